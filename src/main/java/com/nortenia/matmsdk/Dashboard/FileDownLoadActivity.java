/*
 * Checks that a card reader was paired, then connects to it on a background thread and shows
 * whether it is ready. The name and address saved by the pairing screen are rebuilt into a
 * Bluetooth DeviceInfo.
 */
package com.nortenia.matmsdk.Dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;

import isumatm.androidsdk.equitas.R;

/** Downloads to the card reader: needs the paired reader ("AuthData") to be reachable first. */
public class FileDownLoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_status);
        TextView status = findViewById(R.id.reader_status);
        SharedPreferences auth = getSharedPreferences("AuthData", Context.MODE_PRIVATE);
        if (!auth.contains("DEVICE_MAC")) {
            status.setText("Pair the card reader first (Settings, PAX Bluetooth Pair)");
            return;
        }
        status.setText("Connecting to the card reader...");
        DeviceInfo info = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, auth.getString("DEVICE_NAME", ""), auth.getString("DEVICE_MAC", ""));
        // The connect call runs off the main thread, and its result is posted back with
        // runOnUiThread because only the UI thread may touch the TextView. A return of 0 counts as
        // connected; any other value is shown.
        new Thread(() -> {
            int ret = EasyLinkSdkManager.getInstance(this).connect(info);
            runOnUiThread(() -> status.setText(ret == 0 ? "Card reader ready for download" : "Card reader not connected (" + ret + ")"));
        }).start();
    }
}
