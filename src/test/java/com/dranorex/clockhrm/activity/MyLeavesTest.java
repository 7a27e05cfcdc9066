/*
 * Robolectric tests of the leave hub as employee 103: the history screen lists approved leaves,
 * and the pending screen lists pending and refused leaves with a delete button only where deletion
 * is allowed. Each test builds its activity, polls until the asynchronously loaded adapter reaches
 * the expected size, then inflates rows through the adapter to read their fields.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The leave hub's history and pending leaves: approved leaves listed; a pending or refused one deleted. */
public class MyLeavesTest extends AppTest {

    @Test
    public void historyListsApprovedLeaves() {
        loginAs("103", "13");
        ViewLeaveActivity screen = Robolectric.buildActivity(ViewLeaveActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_item);
        waitUntil(() -> list.getAdapter() != null);
        // The history holds two approved leaves for this employee, and row 0 is a paid casual
        // leave.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Casual Leave", ((TextView) row.findViewById(R.id.leave_type)).getText().toString());
        assertEquals("Paid", ((TextView) row.findViewById(R.id.paid)).getText().toString());
    }

    @Test
    public void onlyPendingOrRefusedLeaveCanBeDeleted() {
        loginAs("103", "13");
        PendingLeave screen = Robolectric.buildActivity(PendingLeave.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Four leaves are waiting. Row 0's delete button is GONE, so that leave cannot be removed.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.delete).getVisibility());

        // Row 3 is the refused leave. Deleting it shrinks the list from four rows to three once
        // the reload arrives.
        View refused = list.getAdapter().getView(3, null, list);
        assertEquals("Bank work", ((TextView) refused.findViewById(R.id.remark)).getText().toString());
        refused.findViewById(R.id.delete).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 3);
    }
}
