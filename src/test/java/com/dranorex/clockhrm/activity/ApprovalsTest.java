/*
 * Drives the manager's approvals hub as employee 102. Each test opens one tile's screen through
 * tile, which builds the hub, clicks the tile's card at a grid position and starts the activity
 * the hub launched, with that intent's extras. The lists load asynchronously, so a test waits for
 * a matching row through row, clicks a button inside that row, and waits for the row or its label
 * to change. It then checks the changed record in Store.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** The manager's approvals of the hub (home menu 7): a team member's OD punch, C-OFF, manual punch; and purchase orders. */
public class ApprovalsTest extends AttTest {

    /**
     * Runs before each test, so every test starts from preferences cleared by loginAs and logged
     * in as 102.
     */
    @Before
    public void asManager() {
        loginAs("102", "12");
    }

    /** Opens the screen that the hub's tile opens, with the tile's extras. */
    static <T extends Activity> T tile(Class<T> screen, int position) {
        // A new hub is built on each call; only the intent it launches is used afterwards.
        ApprovalActivity hub = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        GridView grid = hub.findViewById(R.id.grid_view);
        // The grid is never laid out here, so the tile view for the position is made directly by
        // the adapter (null convertView inflates a new one) and its card is clicked.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.card_view).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        // Guards the position-to-screen mapping: if the hub's tile order changes, the test fails
        // here rather than in a later wait.
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static String text(View row, int id) {
        // Casts without a check, so the id must name a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row whose view id shows the text, or null. */
    private static View row(ListView list, int id, String shown) {
        // Each call inflates every row anew through the adapter, so the returned row is a new
        // view, not the one the ListView shows; its click listeners are whatever getView set on
        // it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, id).equals(shown)) return v;
        }
        // Null when the list is empty or no row matches; the waits use this both to await a row
        // and to await its removal.
        return null;
    }

    @Test
    public void teamMembersOdPunchIsApproved() {
        Emp_OD_List team = tile(Emp_OD_List.class, 1);
        ListView members = team.findViewById(R.id.listView);
        // The members list fills only after the server answers, so the row is awaited before it is
        // clicked.
        waitUntil(() -> row(members, R.id.name, "Vikram Singh") != null);
        row(members, R.id.name, "Vikram Singh").performClick();
        // The row click starts Emp_OD_Details; the intent it started, with its extras, builds that
        // screen.
        Emp_OD_Details od = Robolectric.buildActivity(Emp_OD_Details.class, shadowOf(team).getNextStartedActivity()).setup().get();
        ListView punches = od.findViewById(R.id.listView);
        waitUntil(() -> row(punches, R.id.address, "Gangapur Road, Nashik") != null);

        row(punches, R.id.address, "Gangapur Road, Nashik").findViewById(R.id.approve).performClick();
        // The row is looked up again on each check because every lookup inflates a new view; the
        // approve button turning GONE marks the answered request.
        waitUntil(() -> row(punches, R.id.address, "Gangapur Road, Nashik").findViewById(R.id.approve).getVisibility() == View.GONE);
        assertEquals("2", Store.str(Store.find("punches", "date", "2026-11-06"), "punch_type"));
    }

    @Test
    public void cOffRequestAndAppliedCOffAreApproved() {
        ListView requests = tile(ComboUser_List.class, 2).findViewById(R.id.listView);
        // The match is on the whole label as the row shows it, "DATE : " prefix and parenthesised
        // part included.
        waitUntil(() -> row(requests, R.id.date, "DATE : 2026-11-22 (1)") != null);
        row(requests, R.id.date, "DATE : 2026-11-22 (1)").findViewById(R.id.requestcombo_off).performClick();
        // The approved request drops out of the list, so waiting for null waits for the server's
        // answer.
        waitUntil(() -> row(requests, R.id.date, "DATE : 2026-11-22 (1)") == null);
        assertEquals("2", Store.str(Store.find("c_off", "id", "3"), "status"));

        // Tile 3 opens the same ComboUser_List class as tile 2; here its rows are the applied
        // C-OFF leaves whose status is checked in c_off_leaves.
        ListView applied = tile(ComboUser_List.class, 3).findViewById(R.id.listView);
        waitUntil(() -> row(applied, R.id.reason, "Reason : Rest after Sunday visit") != null);
        row(applied, R.id.reason, "Reason : Rest after Sunday visit").findViewById(R.id.apply).performClick();
        waitUntil(() -> row(applied, R.id.reason, "Reason : Rest after Sunday visit") == null);
        assertEquals("1", Store.str(Store.find("c_off_leaves", "id", "1"), "status"));
    }

    @Test
    public void manualPunchOfTheMonthIsApproved() {
        ManualPunchReport_Mngr screen = tile(ManualPunchReport_Mngr.class, 4);
        // Lets the screen's first request and its loading box finish before the calendar is
        // clicked, so the month picker is the latest dialog that pickMonth takes.
        awaitOpenRequests();
        screen.findViewById(R.id.calender).performClick();
        // The picker's month values start at 0, so 9 is October, matching the punch of 2026-10-14
        // checked below.
        pickMonth(2026, 9);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> row(list, R.id.remark, "Forgot ID card") != null);
        assertEquals("Vikram Singh", text(row(list, R.id.remark, "Forgot ID card"), R.id.name));

        row(list, R.id.remark, "Forgot ID card").findViewById(R.id.status).performClick();
        waitUntil(() -> text(row(list, R.id.remark, "Forgot ID card"), R.id.status).equals("✓ Approved"));
        assertEquals("1", Store.str(Store.find("punches", "date", "2026-10-14"), "punch_type"));
    }

    @Test
    public void purchaseOrderIsDisapprovedAndShowsWho() {
        // Position 6 of the hub's grid opens PO_Approval, which the assertion inside tile
        // confirms.
        PO_Approval screen = tile(PO_Approval.class, 6);
        ListView list = screen.findViewById(R.id.listView);
        waitUntil(() -> row(list, R.id.no, "PO-2026-041") != null);
        assertEquals("3", text(row(list, R.id.no, "PO-2026-041"), R.id.quantity));

        row(list, R.id.no, "PO-2026-041").findViewById(R.id.disapprove).performClick();
        // After the disapproval the row's message names the approving user, 102's user name.
        waitUntil(() -> text(row(list, R.id.no, "PO-2026-041"), R.id.message).equals("Disapproved By rahul.nair"));
        row(list, R.id.no, "PO-2026-041").performClick();
        // The row click starts PO_Details; its message is spelled "Disapproved by" with a
        // lower-case b, unlike the list's "Disapproved By", and each screen is checked with its
        // own spelling.
        PO_Details details = Robolectric.buildActivity(PO_Details.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Disapproved by rahul.nair", ((TextView) details.findViewById(R.id.message)).getText().toString());
    }
}
