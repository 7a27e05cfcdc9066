package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** Restricted holidays: the manager approves a team member's application. */
public class RestrictedLeaveTest extends AppTest {

    @Test
    public void managerApprovesApplication() {
        loginAs("102", "12");
        RH_Approval screen = Robolectric.buildActivity(RH_Approval.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Festival at home", ((TextView) row.findViewById(R.id.remark)).getText().toString());

        row.findViewById(R.id.approve).performClick();
        waitUntil(() -> Store.str(Store.find("rh_applications", "id", "1"), "status").equals("1"));
    }
}
