// Stand-in for the EasyLink card-reader SDK's EasyLinkSdkManager: a reader the phone has paired (a bonded Bluetooth device at that address) connects; no other reader can be reached, nor keys written
package com.tortebex.easylink.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;

import java.util.Set;

public class EasyLinkSdkManager {
    /** Result code of a call that needs a connected reader. 0 means success. */
    private static final int ERR_NOT_CONNECTED = -1;
    private static EasyLinkSdkManager instance;

    public static synchronized EasyLinkSdkManager getInstance(Context context) {
        if (instance == null) instance = new EasyLinkSdkManager();
        return instance;
    }

    public int connect(DeviceInfo deviceInfo) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = adapter == null ? null : adapter.getBondedDevices();
        for (BluetoothDevice d : paired == null ? Set.<BluetoothDevice>of() : paired) {
            if (d.getAddress().equalsIgnoreCase(deviceInfo.getIdentifier())) return 0;
        }
        Log.w("EasyLink", "no paired card reader at " + deviceInfo.getIdentifier());
        return ERR_NOT_CONNECTED;
    }

    public int writeKey(KeyInfo keyInfo, KcvInfo kcvInfo, int timeoutSec) {
        return ERR_NOT_CONNECTED;
    }
}
