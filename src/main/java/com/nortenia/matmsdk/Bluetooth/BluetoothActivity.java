/*
 * Lists the phone's bonded Bluetooth devices by name and, when one is tapped, saves its name and
 * address to the "AuthData" preferences and closes. Devices reach the list only through update,
 * which appends to both the DeviceInfo list and the name adapter in the same order, so a tapped
 * position indexes both. onSearchFinish shows a hint when nothing was listed.
 */
package com.nortenia.matmsdk.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortenia.matmsdk.Interface.Bluetooth.IObservable;
import com.tortebex.easylink.device.DeviceInfo;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card reader pairing: lists the paired Bluetooth devices; the one tapped is stored in "AuthData"
 * (DEVICE_NAME, DEVICE_MAC), where the dashboard's reconnect reads it.
 */
public class BluetoothActivity extends AppCompatActivity implements IObservable {
    /**
     * Kept parallel to the adapter's rows, so position i in one is position i in the other.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_devices);
        ListView list = findViewById(R.id.device_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            DeviceInfo device = devices.get(position);
            getSharedPreferences("AuthData", Context.MODE_PRIVATE).edit()
                    .putString("DEVICE_NAME", adapter.getItem(position))
                    .putString("DEVICE_MAC", device.getIdentifier()).apply();
            Toast.makeText(this, "Card reader saved", Toast.LENGTH_SHORT).show();
            finish();
        });
        // getDefaultAdapter returns null on a device without Bluetooth. In that case the list
        // stays empty and only the hint shows.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth != null) {
            for (BluetoothDevice d : bluetooth.getBondedDevices()) {
                update(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, d.getName(), d.getAddress()));
            }
        }
        // No scan runs here, so the search counts as finished once the bonded devices are listed.
        onSearchFinish();
    }

    @Override
    public void update(DeviceInfo deviceInfo) {
        devices.add(deviceInfo);
        adapter.add(deviceInfo.getName());
    }

    @Override
    public void onSearchFinish() {
        if (devices.isEmpty()) {
            Toast.makeText(this, "No paired card reader: pair it in the phone's Bluetooth settings", Toast.LENGTH_LONG).show();
        }
    }
}
