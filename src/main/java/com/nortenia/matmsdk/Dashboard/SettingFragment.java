/*
 * Builds a settings screen that lists four fixed entries in a RecyclerView and runs an action when
 * one is tapped, choosing the action by the entry's title. Pairing opens the Bluetooth screen once
 * coarse location permission is held. Logout clears the stored login session, and download opens a
 * file download screen. Key inject writes three keys to a card reader through the EasyLink SDK on
 * a worker thread. The entry list is filled in onCreateView and emptied in onDestroyView, so each
 * created view gets one set of entries.
 */
package com.nortenia.matmsdk.Dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortenia.matmsdk.Adapters.Settings.SettingRecyclerAdapter;
import com.nortenia.matmsdk.Bluetooth.BluetoothActivity;
import com.nortenia.matmsdk.Model.SettingList;
import com.nortenia.matmsdk.Service.LoginSession;
import com.nortenia.matmsdk.Service.RecyclerTouchListener;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {

    /**
     * Entries in display order. The click handler looks up the tapped entry here by position, and
     * this is the list handed to the adapter.
     */
    private List<SettingList> settingLists = new ArrayList<>();
    private SettingRecyclerAdapter settingRecyclerAdapter;
    private EasyLinkSdkManager manager;

    private RecyclerView recyclerView;
    @Override
    public void onDestroyView() {
        // Clearing is needed because onCreateView appends the four entries every time it runs;
        // without it, a rebuilt view would list every entry again after the first set.
        settingLists.clear();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View setting = inflater.inflate(R.layout.fragment_setting, container, false);
        // The SDK manager is fetched each time the view is created and is what the three key write
        // methods call.
        manager = EasyLinkSdkManager.getInstance(getActivity());
        recyclerView = (RecyclerView)setting.findViewById(R.id.settinglist);
        settingRecyclerAdapter = new SettingRecyclerAdapter(settingLists);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(settingRecyclerAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions follow prepareItem's add order, so position 0 is pairing and 3 is key
                // inject.
                final SettingList settingList = settingLists.get(position);
                if (settingList.getTitle() == "PAX Bluetooth Pair" ) {

                    Intent intent = new Intent(getContext(), BluetoothActivity.class);

                    // When coarse location is denied, all four permissions are requested with
                    // request code 1001 and the pairing screen is not opened on this tap; the user
                    // has to tap again after granting.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_DENIED){
                        requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.BLUETOOTH,
                                Manifest.permission.BLUETOOTH_ADMIN,
                                Manifest.permission.BLUETOOTH_PRIVILEGED
                        }, 1001);
                        Toast.makeText(getContext(), "Please Grant all the permissions",Toast.LENGTH_LONG).show();
                    } else {
                        startActivity(intent);
                    }

                } else if (settingList.getTitle() == "Logout") {
                    // Only the stored session data is cleared; this handler does not leave the
                    // screen.
                    logout();
                }
                else if (settingList.getTitle() == "Download") {
                    Intent intent2 = new Intent(getActivity(), FileDownLoadActivity.class);
                    startActivity(intent2);
                } else if (settingList.getTitle() == "Key Inject") {

                    // The TMK must be written first: the TDK and TPK writes below use slot 30,
                    // type 2 (where the TMK goes) as their source key. Each write blocks for up to
                    // 60 s, so they run in order off the main thread.
                    new Thread(() -> {
                        testWriteKey_TMK();

                        testWriteKey_EncryptTDK();
                        testWriteKey_EncryptTPK();
                    }).start();


                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Filling the list after the adapter is attached lets the notifyDataSetChanged call in
        // prepareItem redraw the list with the new entries.
        prepareItem();
        return setting;

    }

    /**
     * The titles created here are the strings the click handler matches, so renaming an entry
     * means changing its branch in onClick too.
     */
    private void prepareItem() {
        SettingList set1 = new SettingList(R.drawable.ic_bluetooth_logo, "PAX Bluetooth Pair");
        SettingList set2 = new SettingList(R.drawable.ic_home_black_24dp, "Logout");
        SettingList set3 = new SettingList(R.drawable.ic_download, "Download");
        SettingList set4 = new SettingList(R.drawable.ic_download, "Key Inject");

        settingLists.add(set1);
        settingLists.add(set2);
        settingLists.add(set3);
        settingLists.add(set4);
        settingRecyclerAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(settingRecyclerAdapter);
    }
    private void logout(){
        LoginSession.clearData(getContext());
    }

    //Write a TMK
    private void testWriteKey_TMK() {

        // Two hex digits make one byte, so the key keeps the hex string's length and its leading
        // zero bytes.
        byte[] key1 = Convert.strToBcd("<TMK_HEX_PLACEHOLDER>", Convert.EPaddingPosition.PADDING_LEFT);

        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 0);
        keyInfo.setSrcKeyType((byte) 0);
        keyInfo.setDstKeyIndex((byte) 30);
        // The length is taken from the converted array.
        keyInfo.setDstKeyLen((byte) key1.length);
        keyInfo.setDstKeyType((byte) 2);
        keyInfo.setDstKeyValue(key1);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);
        // writeKey waits up to 60 and returns a status code that is only logged; the worker thread
        // calls the next write whatever this returns, so a failed TMK write still goes on to the
        // TDK and TPK writes.
        int   k = manager.writeKey(keyInfo, kcvInfo, 60);
        Log.d("MPOS", "testWriteKey_TMK = " + k);

    }

    //Write a Encrypted TPK
    private void testWriteKey_EncryptTPK() {

        byte[] key1 = Convert.strToBcd("<TPK_HEX_PLACEHOLDER>", Convert.EPaddingPosition.PADDING_LEFT);

        KeyInfo keyInfo = new KeyInfo();
        // Source slot 30 and type 2 match the destination of testWriteKey_TMK, so the key loaded
        // there is this write's source key.
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        keyInfo.setDstKeyIndex((byte) 32);
        keyInfo.setDstKeyLen((byte) key1.length);
        keyInfo.setDstKeyType((byte) 3);
        keyInfo.setDstKeyValue(key1);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);
        int  k = manager.writeKey(keyInfo, kcvInfo, 60);
        Log.d("MPOS", "testWriteKey_EncryptTPK = " + k);
    }

    //Write a Encrypted TDK

    private void testWriteKey_EncryptTDK() {

        byte[] key1 = Convert.strToBcd("<TDK_HEX_PLACEHOLDER>", Convert.EPaddingPosition.PADDING_LEFT);


        KeyInfo keyInfo = new KeyInfo();
        keyInfo.setSrcKeyIndex((byte) 30);
        keyInfo.setSrcKeyType((byte) 2);
        // Same source as the TPK write, but the destination is slot 37 with type 5, apart from the
        // TPK's slot 32.
        keyInfo.setDstKeyIndex((byte) 37);
        keyInfo.setDstKeyLen((byte) key1.length);
        keyInfo.setDstKeyType((byte) 5);
        keyInfo.setDstKeyValue(key1);

        KcvInfo kcvInfo = new KcvInfo();
        kcvInfo.setCheckMode(0);
        int  k = manager.writeKey(keyInfo, kcvInfo, 60);
        Log.d("MPOS", "testWriteKey_EncryptTDK = " + k);
    }


    /**
     * Turns each byte into two uppercase hex characters, high nibble first, so the result is twice
     * as long as the input; null gives an empty string.
     */
    public String bcd2Str(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            char[] temp = new char[bytes.length * 2];
            for(int i = 0; i < bytes.length; ++i) {
                // Nibbles 0 to 9 become '0' to '9' by adding 48, and 10 to 15 become 'A' to 'F' by
                // adding 55; for byte 0x3A the high nibble 3 gives '3' and the low nibble 10 gives
                // 'A', making "3A". The masks keep a negative byte such as 0xF0 from
                // sign-extending, so it gives "F0".
                char val = (char)((bytes[i] & 240) >> 4 & 15);
                temp[i * 2] = (char)(val > 9 ? val + 65 - 10 : val + 48);
                val = (char)(bytes[i] & 15);
                temp[i * 2 + 1] = (char)(val > 9 ? val + 65 - 10 : val + 48);
            }

            return new String(temp);
        }
    }

}
