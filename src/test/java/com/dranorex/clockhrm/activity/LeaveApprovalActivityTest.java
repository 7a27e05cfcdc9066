package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Approvals hub, "Paid-Generate": the manager's list of the team's pending leaves. */
public class LeaveApprovalActivityTest extends AppTest {

    @Test
    public void listsTeamsPendingLeaves() {
        loginAs("102", "12");
        LeaveApprovalActivity screen = Robolectric.buildActivity(LeaveApprovalActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.leaveapproval);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Vikram Singh Applied leave for Casual Leave", ((TextView) row.findViewById(R.id.emp_name)).getText().toString());

    }
}
