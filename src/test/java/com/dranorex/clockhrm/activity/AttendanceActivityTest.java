/*
 * Checks the monthly attendance screen as employee 103. After November 2026 is picked, the list
 * holds two days; the first row shows first punch, last punch and worked time, and clicking that
 * day opens a dialog with one child view per punch. A second test points the API preference at a
 * path the server does not serve and expects the failure toast.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home menu 2: a month's days with first and last punch and worked time; a day shows its punches. */
public class AttendanceActivityTest extends AttTest {

    @Test
    public void showsMonthsDaysAndADaysPunches() {
        loginAs("103", "13");
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_item);
        screen.findViewById(R.id.monthClick).performClick();
        // 10 means November because the picker's months start at 0, as the "Nov 2026" heading
        // checked below shows.
        pickMonth(2026, 10);
        // Uses waitFramesUntil because the list fills only once layout passes run on the advancing
        // clock.
        waitFramesUntil(() -> list.getAdapter().getCount() == 2);

        View day = list.getAdapter().getView(0, null, list);
        assertEquals("09:15:00", ((TextView) day.findViewById(R.id.inTime)).getText().toString());
        assertEquals("18:20:05", ((TextView) day.findViewById(R.id.outTime)).getText().toString());
        // From 09:15:00 to 18:20:05 is 9 h 5 min 5 s, shown without zero padding as "9:5:5".
        assertEquals("9:5:5", ((TextView) day.findViewById(R.id.totalTime)).getText().toString());
        assertEquals("Nov 2026", ((TextView) screen.findViewById(R.id.text_date)).getText().toString());

        day.performClick();
        Dialog punches = ShadowDialog.getLatestDialog();
        assertEquals(3, ((LinearLayout) punches.findViewById(R.id.addview)).getChildCount());
    }

    @Test
    public void failedLoadIsReported() {
        loginAs("103", "13");
        // loginAs has just cleared and set the URLs, so this override holds for this test only;
        // the next loginAs sets the API back.
        AppSharedPreferences.getsharedprefInstances(app()).setApi("https://portal.example/webapi/none/");
        Robolectric.buildActivity(AttendanceActivity.class).setup();
        waitFramesUntil(() -> "Could not load the report".equals(ShadowToast.getTextOfLatestToast()));
    }
}
