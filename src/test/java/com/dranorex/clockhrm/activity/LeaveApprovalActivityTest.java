/*
 * Checks the manager's leave approval list as employee 102. The first test approves the leave in
 * row 1 with a remark through the dialog, then waits for the list to shrink to one row before
 * checking approved "1" and the remark in Store. The second test inserts its own pending "Dentist"
 * leave for approving manager 102, disapproves it and expects it to leave the list with approved
 * "2".
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Approvals hub, "Paid-Generate": the manager's list of the team's pending leaves; one approved with a remark, one disapproved. */
public class LeaveApprovalActivityTest extends AppTest {

    @Test
    public void listsTeamsPendingLeavesAndApprovesOne() {
        loginAs("102", "12");
        LeaveApprovalActivity screen = Robolectric.buildActivity(LeaveApprovalActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.leaveapproval);
        // The adapter is set only once the server answers, so it is null-checked before counting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Vikram Singh Applied leave for Casual Leave", ((TextView) row.findViewById(R.id.emp_name)).getText().toString());

        // The approve button opens a dialog for the remark, taken as the latest dialog.
        row.findViewById(R.id.approved).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Enjoy the trip");
        dialog.findViewById(R.id.submit).performClick();
        // The approved leave drops out of the list, so the count going from 2 to 1 marks the
        // server's answer.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Enjoy the trip", Store.str(Store.find("leave_applications", "id", "3"), "remark"));
        assertEquals("1", Store.str(Store.find("leave_applications", "id", "3"), "approved"));
    }

    @Test
    public void aDisapprovedLeaveLeavesTheList() {
        loginAs("102", "12");
        // The final assertion reads approved from this same returned object.
        JsonObject leave = Store.insert("leave_applications", JsonParser.parseString("{employee_id: '104', user_id: '14', employee_leave_types_id: '2', "
                + "leave_name: 'Sick Leave', leave_type: '1', start_date: '2027-06-14', end_date: '2027-06-14', leave_sum: '1', reason: 'Dentist', "
                + "approved: 0, approving_manager: '102'}").getAsJsonObject());
        LeaveApprovalActivity screen = Robolectric.buildActivity(LeaveApprovalActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.leaveapproval);
        // The row is found by its reason rather than by position, so other pending leaves in the
        // list do not matter.
        waitUntil(() -> dentist(list) != null);

        dentist(list).findViewById(R.id.disapprove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Team is short that day");
        dialog.findViewById(R.id.submit).performClick();
        waitUntil(() -> dentist(list) == null);
        assertEquals("2", Store.str(leave, "approved"));
    }

    /** The shown row of the leave given for "Dentist", or null. */
    private static View dentist(ListView list) {
        // Each row is inflated anew by the adapter; null when no row has reason "Dentist", which
        // the second wait uses to see the leave gone.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.reason)).getText().toString().equals("Dentist")) return row;
        }
        return null;
    }
}
