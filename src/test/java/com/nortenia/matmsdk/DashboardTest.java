package com.nortenia.matmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.nortenia.matmsdk.Bluetooth.BluetoothActivity;
import com.nortenia.matmsdk.Dashboard.MainActivity;
import com.nortenia.matmsdk.Error.Error2Activity;
import com.nortenia.matmsdk.UserProfile.UserProfileActivity;
import com.nortenia.matmsdk.Utils.EnvData;

import isumatm.androidsdk.equitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTest {

    @Test
    public void dashboardShowsTheUserAndReconnectsTheReader() {
        app().getSharedPreferences("AuthData", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_NAME", "D180").putString("DEVICE_MAC", "00:11:22:33:44:55").apply();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.userFullName);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        assertEquals("@YOUR_AEPS_LOGIN_ID", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("RETAILER", EnvData.UserType);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Card reader not connected"));

        RecyclerView settings = main.findViewById(R.id.settinglist);
        settings.measure(0, 0);
        settings.layout(0, 0, 1000, 2000);
        assertEquals(4, settings.getAdapter().getItemCount());
        // "Logout" forgets the stored reader.
        tap(settings, 1);
        assertTrue(!app().getSharedPreferences("AuthData", Context.MODE_PRIVATE).contains("DEVICE_MAC"));
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(settings, 0);
        Intent pairing = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), pairing.getComponent().getClassName());
    }

    @Test
    public void profileOpensFromTheDashboard() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((TextView) main.findViewById(R.id.userFullName)).getText().length() > 0);
        main.findViewById(R.id.profileEdit).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(RecyclerView list, int row) {
        android.view.View child = list.getChildAt(row);
        long t = android.os.SystemClock.uptimeMillis();
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void errorScreenShowsTheErrorAndCloses() {
        Activity error = Robolectric.buildActivity(Error2Activity.class,
                new Intent().putExtra("errorResponse", "Session expired")).setup().get();
        assertEquals("Session expired", ((TextView) error.findViewById(R.id.error_txt)).getText().toString());
        error.findViewById(R.id.closeView).performClick();
        assertTrue(error.isFinishing());
    }
}
