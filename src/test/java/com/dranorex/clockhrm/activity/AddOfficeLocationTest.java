/*
 * Checks that the office-location screen saves the device's last known GPS fix for the logged-in
 * manager's branch. A fix is put into the shadow LocationManager, the screen is started and its
 * save button clicked. The test then waits for the screen to finish before reading the branch
 * record back from Store.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** Home menu 14: the branch manager saves the current place as the office location. */
public class AddOfficeLocationTest extends AppTest {

    @Test
    public void savesCurrentPlaceAsBranchOffice() {
        loginAs("102", "12");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        // The screen reads this last known fix; 18.52 is the latitude the final assertion expects
        // back as text.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity screen = Robolectric.buildActivity(AddOfficeLocation.class).setup().get();
        screen.findViewById(R.id.save).performClick();
        // Finishing marks the answered save request; waitUntil runs the main looper, where that
        // answer arrives.
        waitUntil(screen::isFinishing);

        assertEquals("18.52", Store.str(Store.find("branches", "branch_id", "1"), "lat"));
    }
}
