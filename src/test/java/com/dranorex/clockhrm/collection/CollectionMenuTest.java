/*
 * Checks that the collection menu shows or hides its PAN India cards by the logged-in employee's
 * collection role, and that the approval card opens a one-row approvals list.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dranorex.clockhrm.R;

import org.junit.Test;

public class CollectionMenuTest extends CollTest {

    /** The PAN India cards show only for an employee whose collection role is 1; a card opens its screen. */
    @Test
    public void panIndiaCardsFollowTheCollectionRole() {
        loginAs("103", "13");
        CollectionMenu officer = open(CollectionMenu.class);
        // The wait also requires that no activity was started, so the officer stays on the menu
        // with the news card hidden once the role has loaded.
        waitUntil(() -> shadowOf(officer).getNextStartedActivity() == null && officer.findViewById(R.id.news).getVisibility() == View.GONE);
        assertEquals(View.GONE, officer.findViewById(R.id.pan_approval_Disapproval).getVisibility());

        loginAs("102", "12");
        CollectionMenu manager = open(CollectionMenu.class);
        waitUntil(() -> manager.findViewById(R.id.news).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.pan_approval_Disapproval).getVisibility());
        // pan_india_report stays hidden even for the manager, so the role does not reveal every
        // card.
        assertEquals(View.GONE, manager.findViewById(R.id.pan_india_report).getVisibility());
        manager.findViewById(R.id.approval_Disapproval).performClick();
        // The approval card starts CollectionEmp, whose list is expected to hold a single pending
        // row.
        CollectionEmp approvals = next(manager);
        waitUntil(() -> count(approvals, R.id.recyclerView) == 1);
    }
}
