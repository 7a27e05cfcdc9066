/*
 * Robolectric tests of restricted holidays. Employee 104 opens the holiday list, taps Apply on the
 * free holiday, fills the form shown on the same screen and submits it, then waits for that row's
 * button to read Applied. Manager 102 opens the approval screen, approves the first application,
 * and the test confirms the change in the stub server's store rather than on screen.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** Restricted holidays: the employee applies for a free one; the manager approves an application. */
public class RestrictedLeaveTest extends AppTest {

    /**
     * Each call inflates a fresh row view from the adapter, so the label shows the adapter's
     * current data rather than a stale view.
     */
    private static String label(ListView list, int row) {
        return ((Button) list.getAdapter().getView(row, null, list).findViewById(R.id.apply)).getText().toString();
    }

    @Test
    public void applyForFreeHoliday() {
        loginAs("104", "14");
        RHLeave screen = Robolectric.buildActivity(RHLeave.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the holiday not yet applied for, so its button reads Apply.
        assertEquals("Apply", label(list, 1));

        // Tapping a row's Apply fills the form with that holiday's name.
        list.getAdapter().getView(1, null, list).findViewById(R.id.apply).performClick();
        assertEquals("Christmas Eve", ((TextView) screen.findViewById(R.id.hName)).getText().toString());
        ((EditText) screen.findViewById(R.id.remark)).setText("Church service");
        // the rows' buttons share the id "apply": the form's own is inside lay
        screen.findViewById(R.id.lay).findViewById(R.id.apply).performClick();
        // After submitting, the list still has two rows and row 1's button reads Applied, so the
        // reload changes the row in place rather than adding one.
        waitUntil(() -> list.getAdapter().getCount() == 2 && label(list, 1).equals("Applied"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void managerApprovesApplication() {
        loginAs("102", "12");
        // The approval screen is opened through ApprovalsTest.tile with 5.
        RH_Approval screen = ApprovalsTest.tile(RH_Approval.class, 5);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Festival at home", ((TextView) row.findViewById(R.id.remark)).getText().toString());

        row.findViewById(R.id.approve).performClick();
        // Approval is checked in the stub store: application 1's status must become "1".
        waitUntil(() -> Store.str(Store.find("rh_applications", "id", "1"), "status").equals("1"));
    }
}
