/*
 * Hosts the dashboard and settings fragments, shows card reader connection results received over
 * EventBus, and lets the user pick a bonded Bluetooth device as the receipt printer. The chosen
 * printer is stored in the static SdkConstants.bluetoothDevice, where other code reads it.
 * EventBus registration spans onCreate to onDestroy.
 */
package com.nortenia.matmsdk.Dashboard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.nortenia.matmsdk.Utils.ResultEvent;
import com.nortenia.matmsdk.Utils.SdkConstants;

import isumatm.androidsdk.equitas.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Set;

/**
 * The mPOS home: the dashboard and the settings, the card reader's reconnect result, and the
 * receipt printer (a paired Bluetooth device) for the transfer receipts.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_main);
        // Fragments are added only on first creation. After a recreate the fragment manager
        // restores them, and adding them again would stack duplicates in the containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_container, new DashboardFragment())
                    .add(R.id.setting_container, new SettingFragment()).commit();
        }
        findViewById(R.id.connect_printer).setOnClickListener(v -> connectPrinter());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so toasts can be shown. Statuses other than the two connect
     * results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ResultEvent event) {
        if (event.getStatus() == ResultEvent.Status.CONNECT_SUCCESS) {
            Toast.makeText(this, "Card reader connected", Toast.LENGTH_SHORT).show();
        } else if (event.getStatus() == ResultEvent.Status.CONNECT_FAILED) {
            Toast.makeText(this, "Card reader not connected (" + event.getData() + ")", Toast.LENGTH_SHORT).show();
        }
    }

    private void connectPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth. That case and an empty bonded set both
        // lead to the pairing hint.
        Set<BluetoothDevice> paired = adapter == null ? null : adapter.getBondedDevices();
        if (paired == null || paired.isEmpty()) {
            Toast.makeText(this, "Pair the printer in the phone's Bluetooth settings", Toast.LENGTH_SHORT).show();
        } else {
            // The array fixes an order, so the dialog's index which maps back to the same device
            // whose name was listed at that position.
            BluetoothDevice[] devices = paired.toArray(new BluetoothDevice[0]);
            String[] names = new String[devices.length];
            for (int i = 0; i < devices.length; i++) names[i] = devices[i].getName();
            new AlertDialog.Builder(this).setTitle("Receipt printer").setItems(names, (dialog, which) -> {
                SdkConstants.bluetoothDevice = devices[which];
                Toast.makeText(this, "Printer: " + SdkConstants.bluetoothDevice.getName(), Toast.LENGTH_SHORT).show();
            }).show();
        }
    }
}
