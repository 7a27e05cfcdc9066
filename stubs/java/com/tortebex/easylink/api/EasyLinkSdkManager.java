// Stand-in for the EasyLink card-reader SDK's EasyLinkSdkManager: no reader can be reached, so every call reports it
package com.tortebex.easylink.api;

import android.content.Context;
import android.util.Log;

import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;

public class EasyLinkSdkManager {
    /** Result code of a call that needs a connected reader. 0 would mean success. */
    private static final int ERR_NOT_CONNECTED = -1;
    private static EasyLinkSdkManager instance;

    public static synchronized EasyLinkSdkManager getInstance(Context context) {
        if (instance == null) instance = new EasyLinkSdkManager();
        return instance;
    }

    public int connect(DeviceInfo deviceInfo) {
        Log.w("EasyLink", "no card reader in this build, cannot connect to " + deviceInfo.getIdentifier());
        return ERR_NOT_CONNECTED;
    }

    public int writeKey(KeyInfo keyInfo, KcvInfo kcvInfo, int timeoutSec) {
        return ERR_NOT_CONNECTED;
    }
}
