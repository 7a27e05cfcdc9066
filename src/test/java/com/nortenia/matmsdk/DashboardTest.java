/*
 * Robolectric tests for the payments SDK dashboard and its helper screens. pair() puts a named
 * device in the shadow Bluetooth adapter's bonded set, and dashboard() opens MainActivity through
 * the intent that the PaymentsCaller example screen starts. MicroAtmTest reuses both helpers and
 * READER. The main test walks a sequence: pair the reader, pick it on the pairing screen so its
 * address is stored under DEVICE_MAC in the "AuthData" preferences, reopen the dashboard to see it
 * reconnect, then check that both logout paths remove that key. Other tests cover the printer
 * picker, the profile button and the error screen.
 */
package com.nortenia.matmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.host.PaymentsCaller;
import com.nortenia.matmsdk.Bluetooth.BluetoothActivity;
import com.nortenia.matmsdk.Dashboard.MainActivity;
import com.nortenia.matmsdk.Error.Error2Activity;
import com.nortenia.matmsdk.UserProfile.UserProfileActivity;
import com.nortenia.matmsdk.Utils.EnvData;
import com.nortenia.matmsdk.Utils.SdkConstants;

import isumatm.androidsdk.equitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class DashboardTest extends AppTest {

    /**
     * Address of the card reader, shared with MicroAtmTest so both sides pair and look up the same
     * device.
     */
    static final String READER = "00:11:22:33:44:55";

    /** The phone pairs a Bluetooth device, as its Bluetooth settings do. */
    static void pair(String name, String address) {
        // setBondedDevices replaces the whole bonded set, so after a call only this one device is
        // paired.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Set.of(device));
    }

    /** The dashboard as the example caller opens it, once the caller has its session. */
    static MainActivity dashboard() {
        // button2 on the caller screen starts the dashboard once the caller has its session; that
        // start happens asynchronously, so the started intent is polled before MainActivity is
        // built from it.
        Activity caller = Robolectric.buildActivity(PaymentsCaller.class).setup().get();
        caller.findViewById(android.R.id.button2).performClick();
        waitUntil(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void dashboardShowsTheUserAndReconnectsThePairedReader() {
        pair("D180", READER);
        Activity main = dashboard();
        TextView name = main.findViewById(R.id.userFullName);
        // The user's name arrives asynchronously, so the empty TextView is polled before any
        // assertion.
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("@YOUR_AEPS_LOGIN_ID", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("RETAILER", EnvData.UserType);

        RecyclerView settings = main.findViewById(R.id.settinglist);
        // A RecyclerView has no child views until it is measured and laid out, and tap() needs the
        // children's positions.
        settings.measure(0, 0);
        settings.layout(0, 0, 1000, 2000);
        assertEquals(4, settings.getAdapter().getItemCount());
        // The pairing row lists the paired reader; the one picked is what the dashboard reconnects to.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(settings, 0);
        // The pairing screen is built from the intent the tap started, and picking row 0 selects
        // the only bonded device, the D180 reader.
        Activity pairing = Robolectric.buildActivity(BluetoothActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ListView) pairing.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        // A second dashboard is opened, and its connect toast proves the stored reader is
        // reconnected on start.
        dashboard();
        waitUntil(() -> "Card reader connected".equals(ShadowToast.getTextOfLatestToast()));
        // "Logout" forgets the stored reader.
        tap(settings, 1);
        assertTrue(!app().getSharedPreferences("AuthData", Context.MODE_PRIVATE).contains("DEVICE_MAC"));
        // So does the popup menu's "Logout".
        ((ListView) pairing.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        main.findViewById(R.id.top_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item listener is invoked directly with the logout item, which is what a tap on
        // that item would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.logout));
        assertTrue(!app().getSharedPreferences("AuthData", Context.MODE_PRIVATE).contains("DEVICE_MAC"));
    }

    /** With the reader and a printer paired, the dashboard's printer button stores the one the user picks. */
    @Test
    public void receiptPrinterIsPickedAmongThePairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Two devices are bonded here, so the printer dialog has two rows to choose from.
        BluetoothDevice reader = adapter.getRemoteDevice(READER), printer = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(reader).setName("D180");
        shadowOf(printer).setName("BTP-80");
        shadowOf(adapter).setBondedDevices(Set.of(reader, printer));
        Activity main = dashboard();
        main.findViewById(R.id.connect_printer).performClick();
        ListView devices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Set.of gives no fixed iteration order, so the dialog's row order can vary; the printer's
        // row is found by its name.
        int row = "BTP-80".equals(devices.getAdapter().getItem(0)) ? 0 : 1;
        devices.performItemClick(null, row, row);
        try {
            assertEquals(printer, SdkConstants.bluetoothDevice);
        } finally {
            // bluetoothDevice is a static field, so it is cleared even on failure to keep it from
            // reaching other tests.
            SdkConstants.bluetoothDevice = null;
        }
    }

    @Test
    public void profileOpensFromTheDashboard() {
        // Built without the caller's intent, yet the test still waits for the name to load before
        // tapping the profile button.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((TextView) main.findViewById(R.id.userFullName)).getText().length() > 0);
        main.findViewById(R.id.profileEdit).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Synthesizes a tap 5 px inside the row's top-left corner: a down event and then an up event
     * 50 ms later, both with down time t, so the list's item touch handling sees a complete click.
     */
    private static void tap(RecyclerView list, int row) {
        android.view.View child = list.getChildAt(row);
        long t = android.os.SystemClock.uptimeMillis();
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void errorScreenShowsTheErrorAndCloses() {
        // The error text passes through the "errorResponse" extra, and the close button is
        // expected to finish the activity.
        Activity error = Robolectric.buildActivity(Error2Activity.class,
                new Intent().putExtra("errorResponse", "Session expired")).setup().get();
        assertEquals("Session expired", ((TextView) error.findViewById(R.id.error_txt)).getText().toString());
        error.findViewById(R.id.closeView).performClick();
        assertTrue(error.isFinishing());
    }
}
