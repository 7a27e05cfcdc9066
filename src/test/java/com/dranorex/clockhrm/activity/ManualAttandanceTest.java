/*
 * Robolectric tests of the manual punch screen, run as employee 103 with a biometric id set and a
 * known GPS position. Setup grants fine location and plants a last-known fix on the shadowed
 * location manager, so the screen can read a position when it starts. punch builds the screen,
 * lets its startup work run, types a remark and taps save. One test reads the result from the
 * history layout; the other sends the request to an unusable API path and reads it from the local
 * preference queue.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.SharedPreferenceLocal;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Home menu 10: a manual punch with a remark, its history, and the queue when the server fails. */
public class ManualAttandanceTest extends AttTest {

    @Before
    public void atTheBranch() {
        loginAs("103", "13");
        AppSharedPreference.getsharedprefInstance(app()).setBioid("1103");
        // The permission is granted before the fix is planted, so a permission check made as the
        // screen starts already passes.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.9975);
        here.setLongitude(73.7898);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is switched on as well as given a last-known location, so the fix is not
        // tied to a disabled provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private ManualAttandance punch(String remark) {
        ManualAttandance screen = Robolectric.buildActivity(ManualAttandance.class).setup().get();
        // Idling the main looper runs whatever the screen posted during setup before the remark is
        // typed; otherwise a later startup step could act on an unfilled form.
        shadowOf(getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.remark)).setText(remark);
        screen.findViewById(R.id.save).performClick();
        return screen;
    }

    @Test
    public void savedPunchShowsInHistory() {
        ManualAttandance screen = punch("Biometric device down at Nashik");
        LinearLayout history = screen.findViewById(R.id.lay2);
        // Saving and reloading the history are asynchronous, so the test polls until exactly one
        // row is present instead of checking right after the click.
        waitUntil(() -> history.getChildCount() == 1);
        assertEquals("Biometric device down at Nashik", ((TextView) history.getChildAt(0).findViewById(R.id.remark)).getText().toString());
        assertEquals("Pending", ((TextView) history.getChildAt(0).findViewById(R.id.status)).getText().toString());

        // Picking another month through the calendar reloads the history, and the first row's
        // remark changes to the one stored for that month.
        screen.findViewById(R.id.calender).performClick();
        pickMonth(2026, 10);
        waitUntil(() -> ((TextView) history.getChildAt(0).findViewById(R.id.remark)).getText().toString().equals("Biometric device down"));
    }

    @Test
    public void punchIsQueuedWhenServerFails() {
        // The API base is replaced by a path that cannot serve the punch, so the save fails and
        // the screen stores the punch locally.
        AppSharedPreferences.getsharedprefInstances(app()).setApi("https://portal.example/webapi/none/");
        punch("Server down");
        SharedPreferenceLocal queue = new SharedPreferenceLocal(app());
        waitUntil(() -> !queue.getKeyValues().isEmpty());
        // The first queued entry's key must carry the manual punch prefix, which ties the queued
        // item to this screen's punch.
        assertTrue(queue.getKeyValues().get(0).getItem1().startsWith("manual_punch2_-"));
    }
}
