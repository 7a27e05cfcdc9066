/*
 * Robolectric tests of the start and home flow, run against the stubserver Store data: splash to
 * login to OTP, the home grid built from each employee's server flags, logout, sending of punches
 * queued offline, and GPS punches from the map tab. Robolectric does not launch started activities
 * itself, so next() reads the intent the app asked to start, and each test builds the target
 * activity with it. Home tests log in with loginAs and then build MainActivity. They use waitUntil
 * to poll a condition while background requests finish.
 */
package com.dranorex.clockhrm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.LoginMainActivity;
import com.dranorex.clockhrm.activity.MainActivity;
import com.dranorex.clockhrm.activity.OtpActivity2;
import com.dranorex.clockhrm.activity.SplashActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.model.MenuButtonModel;
import com.dranorex.clockhrm.utils.SharedPreferenceLocal;

import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Extends AppTest, which supplies app(), loginAs and waitUntil.
 */
public class StartHomeTest extends AppTest {

    /**
     * Takes the next intent the application asked to start, or null. Each call consumes one, so a
     * later call sees only the starts after it.
     */
    private static Intent next() {
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    private static Intent waitForStart() {
        // A one-element array lets the lambda keep the intent it consumed, because a local
        // captured by a lambda must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next()) != null);
        return started[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensLoginAndTheOtpLogsIn() {
        // With the preferences cleared there is no logged-in employee, and the test expects the
        // splash to route to login.
        AppSharedPreference.getsharedprefInstance(app()).clearallSharedPrefernce();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginMainActivity.class.getName(), waitForStart().getComponent().getClassName());

        // The login screen is built directly, because the intent above was only recorded and not
        // launched.
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        TextView mobile = login.findViewById(R.id.mobile);
        // Nine digits are refused on the field itself, so the error is already set when
        // performClick returns.
        mobile.setText("987650010");
        login.findViewById(R.id.login).performClick();
        assertEquals("Invalid Mobile No.", mobile.getError().toString());
        // Ten digits but not a registered number: the refusal comes back as a toast, so the test
        // waits for it.
        mobile.setText("9876500199");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is not registered", ShadowToast.getTextOfLatestToast());

        mobile.setText("9876500102");
        login.findViewById(R.id.login).performClick();
        Intent otpIntent = waitForStart();
        OtpActivity2 otp = Robolectric.buildActivity(OtpActivity2.class, otpIntent).setup().get();
        TextView field = otp.findViewById(R.id.otp);
        // A wrong OTP sets a field error and starts nothing, which the assertNull below confirms.
        field.setText("0");
        otp.findViewById(R.id.verify).performClick();
        assertEquals("Invalid OTP", field.getError().toString());
        assertNull(next());

        AppSharedPreference prefs = AppSharedPreference.getsharedprefInstance(app());
        // The correct OTP is read from the employees record with emp_id 102, so the test follows
        // whatever the stub data holds.
        field.setText(Store.str(Store.find("employees", "emp_id", "102"), "otp"));
        otp.findViewById(R.id.verify).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // A successful login stores both ids, emp 102 and user 12. This is the pair that later
        // tests pass to loginAs.
        assertEquals("102", prefs.getEmpId());
        assertEquals("12", prefs.getUserId());
    }

    @Test
    public void homeShowsTheProfileAndTheMenuFromTheServerFlags() {
        loginAs("102", "12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_view);
        // Rahul: location_status 1 adds Location, lead_status 2 adds LEADS (shared leads); no admin.
        waitUntil(() -> grid.getCount() == 18 && text(main, R.id.user_name).equals("Rahul Nair"));
        assertEquals("98765 00102", text(main, R.id.mobile));
        // Cells 16 and 17 are the last two of the 18. menu() maps each cell's label back to its
        // model so the test can read its id.
        assertEquals(14, ((MenuButtonModel) menu(grid, 16)).getId().intValue());
        assertEquals(13, ((MenuButtonModel) menu(grid, 17)).getId().intValue());
        assertTrue(AppSharedPreference.getsharedprefInstance(app()).getLeadShared());

        // Each cell opens its screen: Leave (the second cell).
        grid.getAdapter().getView(1, null, grid).performClick();
        // getView builds a fresh cell whose own click listener starts the screen.
        assertEquals("com.dranorex.clockhrm.activity.LeaveDetailsActivity", next().getComponent().getClassName());
    }

    /**
     * Builds the full menu for ids 0 to 21 and returns the model whose name equals the cell's
     * label text. Returns null when no name matches, and callers cast the result to
     * MenuButtonModel.
     */
    private static Object menu(GridView grid, int position) {
        TextView label = grid.getAdapter().getView(position, null, grid).findViewById(R.id.text);
        for (MenuButtonModel m : new MenuButtonModel().getMenu("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21"))
            if (m.getName().equals(label.getText().toString())) return m;
        return null;
    }

    @Test
    public void adminSeesTheAdminCellFirst() {
        loginAs("101", "11");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_view);
        // The admin sees 20 cells against 18 for Rahul, and the admin cell, id 0, is at position
        // 0.
        waitUntil(() -> grid.getCount() == 20);
        assertEquals(0, ((MenuButtonModel) menu(grid, 0)).getId().intValue());
    }

    @Test
    public void logoutClearsTheStoresAndReturnsToTheStart() {
        loginAs("102", "12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logout).performClick();
        // The logout confirmation dialog: its submit button carries out the logout, and the
        // assertions then check the cleared preferences and that the activity is finishing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        // After the clear, getEmpId returns an empty string.
        assertEquals("", AppSharedPreference.getsharedprefInstance(app()).getEmpId());
        assertTrue(main.isFinishing());
    }

    @Test
    public void punchesQueuedOfflineAreSentWhenHomeOpens() {
        loginAs("102", "12");
        SharedPreferenceLocal queue = new SharedPreferenceLocal(app());
        // Queue keys begin with punch_od_ and hold a JSON body. The address is Base64 text, like
        // the current_location that the GPS test decodes.
        queue.putString("punch_od_-16-12-2026 09:05:00", "{\"punchid\":\"1102\",\"date1\":\"2026-12-16\",\"time1\":\"09:05:00\","
                + "\"curaddress\":\"RkMgUm9hZCwgUHVuZQ==\",\"lat\":18.53,\"lng\":73.85}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening home sends the queue. The test waits until every entry is removed, then finds
        // the server row by the punch's date and time.
        waitUntil(() -> queue.getKeyValues().isEmpty());
        assertEquals(1, Store.where("od_punches", "date_time", "2026-12-16 09:05:00").size());
    }

    /** The map tab with location allowed and GPS on, for Rahul. */
    private static MainActivity markAttendance() {
        // Bio id 1102 is the punchingcode later matched in od_punches. Both location permissions
        // are granted and GPS is enabled before home is built. Clicking l2 opens the map tab, and
        // idling the main looper runs its setup.
        loginAs("102", "12");
        AppSharedPreference.getsharedprefInstance(app()).setBioid("1102");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.l2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void fix(boolean mock) {
        // Delivers one GPS fix at a fixed point. The mock flag marks it as coming from a mock
        // provider.
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(18.5362);
        at.setLongitude(73.8940);
        at.setTime(System.currentTimeMillis());
        at.setMock(mock);
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(at);
    }

    @Test
    public void gpsPunchReachesTheServer() {
        MainActivity main = markAttendance();
        fix(false);
        TextView address = main.findViewById(R.id.address);
        // Punching only after the address shows lets the test compare the sent location with the
        // shown text.
        waitUntil(() -> address.length() > 0);
        // Counting rows before the punch lets the wait notice the new row even if rows for 1102
        // already exist.
        int before = Store.where("od_punches", "punchingcode", "1102").size();
        main.findViewById(R.id.punchInButton).performClick();
        waitUntil(() -> Store.where("od_punches", "punchingcode", "1102").size() > before);
        // The answer is shown: the loading box gives way to the success dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof com.dranorex.clockhrm.sweetalert.LoadingBox));
        List<com.google.gson.JsonObject> mine = Store.where("od_punches", "punchingcode", "1102");
        // The newest row's current_location, decoded from Base64, must equal the shown address.
        assertEquals(address.getText().toString(), new String(Base64.getDecoder().decode(Store.str(mine.get(mine.size() - 1), "current_location"))));
    }

    @Test
    public void aPunchTheServerRefusesIsShownAsAnErrorAndNotQueued() {
        MainActivity main = markAttendance();
        // Bio id 1999 is set after setup, and the test expects the server to refuse punches under
        // that code.
        AppSharedPreference.getsharedprefInstance(app()).setBioid("1999");
        fix(false);
        TextView address = main.findViewById(R.id.address);
        waitUntil(() -> address.length() > 0);
        main.findViewById(R.id.punchInButton).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The refused punch must not be left in the offline queue.
        assertTrue(new SharedPreferenceLocal(app()).getKeyValues().isEmpty());
    }

    @Test
    public void aMockLocationHidesThePunchButton() {
        MainActivity main = markAttendance();
        fix(true);
        // Idling delivers the location callback before visibility is checked. A real fix then
        // brings the button back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.punchInButton).getVisibility());
        fix(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.punchInButton).getVisibility());
    }
}
