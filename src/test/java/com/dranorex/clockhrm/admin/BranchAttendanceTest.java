/*
 * Drives the attendance report screens under Robolectric, building each screen from the intent
 * that the previous one started, so extras pass along as the app sets them. The first test starts
 * the state screen with the manager's endpoint names, picks a day and taps the state row. It then
 * opens the second branch's present list and checks the one employee row. The second test reaches
 * the same state screen through the admin dashboard card instead of the menu extras. Rows are read
 * by calling each adapter's getView directly, with no layout pass.
 */
package com.dranorex.clockhrm.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.AttendanceReport;
import com.dranorex.clockhrm.admin.activity.AttendanceReportEmp;
import com.dranorex.clockhrm.admin.activity.AttendanceReportState;
import com.dranorex.clockhrm.admin.activity.NavigationDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/**
 * Home menu 16: a day's attendance by state, then by branch, then a branch's present employees;
 * the admin dashboard's card opens the same report under the admin's endpoint names.
 */
public class BranchAttendanceTest extends AdminTest {

    /**
     * Reads the text of the TextView with this id inside a row or a screen; the cast fails if id
     * names another kind of view.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void presentEmployeesOfABranchOnAPickedDay() {
        // Both endpoint names go in as string extras, the same way the home menu entry passes them
        // to the state screen.
        Intent menu = new Intent(app(), AttendanceReportState.class)
                .putExtra("api_name1", "total_by_state_manager").putExtra("api_name2", "all_emp_detail_state_manager");
        AttendanceReportState states = Robolectric.buildActivity(AttendanceReportState.class, menu).setup().get();
        awaitOpenRequests();
        // The state list is checked only after this pick, so the row and its present count belong
        // to 3 November 2026.
        pickDate(states.findViewById(R.id.monthClick), LocalDate.of(2026, 11, 3));
        ListView list = states.findViewById(R.id.listView);
        // Waits for exactly one state row whose present count reads 1, so the tap below lands on
        // the answer for the picked day.
        waitUntil(() -> list.getAdapter().getCount() == 1 && text(list.getAdapter().getView(0, null, list), R.id.present_emp).equals("1"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.lay).performClick();

        // The branch screen is built from the intent that the state row's tap actually started, so
        // it gets exactly the extras that tap put there.
        AttendanceReport branches = Robolectric.buildActivity(AttendanceReport.class, shadowOf(states).getNextStartedActivity()).setup().get();
        ListView list2 = branches.findViewById(R.id.listView);
        waitUntil(() -> list2.getAdapter().getCount() == 2);
        // Adapter position 1 is the second branch, and its label carries the 1-based number 2
        // before the name.
        View nashik = list2.getAdapter().getView(1, null, list2);
        assertEquals("2. Nashik Branch", text(nashik, R.id.loc_name));
        // Tapping the presentB view inside the row, not the row itself, starts the
        // present-employee screen for this branch.
        nashik.findViewById(R.id.presentB).performClick();

        AttendanceReportEmp present = Robolectric.buildActivity(AttendanceReportEmp.class, shadowOf(branches).getNextStartedActivity()).setup().get();
        ListView list3 = present.findViewById(R.id.listView);
        waitUntil(() -> list3.getAdapter().getCount() == 1);
        // The expected string is the row's visible texts in order as texts() joins them: number
        // and name, department, role, phone, mail, then the in and out times.
        assertEquals("1. Priya Sharma|Collections|Field Officer|9876500103|priya.sharma@company.example|IN : 09:40:00|OUT : 17:45:30|", texts(list3.getAdapter().getView(0, null, list3)));
    }

    @Test
    public void theAdminDashboardCardListsTheStates() {
        NavigationDrawer a = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        a.findViewById(R.id.nav_dashboard).performClick();
        // Running the main looper's pending work lets the dashboard opened by the drawer click
        // finish setting up before its attendance card is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.findViewById(R.id.attendance).performClick();
        // No extras are set here, so the state screen runs on whatever the dashboard card put in
        // the intent it started.
        AttendanceReportState states = Robolectric.buildActivity(AttendanceReportState.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = states.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("1. Maharashtra", text(list.getAdapter().getView(0, null, list), R.id.loc_name));
    }
}
