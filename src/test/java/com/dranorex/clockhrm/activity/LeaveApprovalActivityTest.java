package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Approvals hub, "Paid-Generate": the manager's list of the team's pending leaves; one approved with a remark. */
public class LeaveApprovalActivityTest extends AppTest {

    @Test
    public void listsTeamsPendingLeavesAndApprovesOne() {
        loginAs("102", "12");
        LeaveApprovalActivity screen = Robolectric.buildActivity(LeaveApprovalActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.leaveapproval);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Vikram Singh Applied leave for Casual Leave", ((TextView) row.findViewById(R.id.emp_name)).getText().toString());

        row.findViewById(R.id.approved).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.reason)).setText("Enjoy the trip");
        dialog.findViewById(R.id.submit).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Enjoy the trip", Store.str(Store.find("leave_applications", "id", "3"), "remark"));
        assertEquals("1", Store.str(Store.find("leave_applications", "id", "3"), "approved"));
    }
}
