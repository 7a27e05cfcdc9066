/*
 * Checks the out-duty history screen as employee 103 with bio id 1103. On opening, the current
 * month's load reports no punches by toast. After November 2026 is picked, the screen adds one
 * child view per punch to a LinearLayout, each showing address and approval state.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Mark Attendance tab's history: my out-duty punches of a month with their approval state. */
public class Emp_OD_AllTest extends AttTest {

    @Test
    public void showsMonthsOdPunchesWithTheirState() {
        loginAs("103", "13");
        // Set after loginAs, which clears preferences first.
        AppSharedPreference.getsharedprefInstance(app()).setBioid("1103");
        Emp_OD_All screen = Robolectric.buildActivity(Emp_OD_All.class).setup().get();
        // Waits until the opening load has answered before the calendar is clicked, so its answer
        // is not mixed with the picked month's.
        waitUntil(() -> "No OD punch in this month".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.calender).performClick();
        pickMonth(2026, 10);
        LinearLayout rows = screen.findViewById(R.id.lay);
        // The punches are child views of a LinearLayout, not an adapter list, so the child count
        // is polled.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("4 College Road, Nashik", ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString());
        assertEquals("Pending . . .", ((TextView) rows.getChildAt(0).findViewById(R.id.status)).getText().toString());
        // The second punch is approved, shown with a double tick, while the first is still
        // pending.
        assertEquals("✓✓ Approved", ((TextView) rows.getChildAt(1).findViewById(R.id.status)).getText().toString());
    }
}
