/*
 * Follows the arrear and promise-to-pay report as a manager, from the state totals to branches,
 * then centres, then customers. Each level is a new CollReport_EMIArr1 screen built by next() from
 * the previous tap. The centre screen's arrClick switch changes its totals from arrear to PTP, and
 * tapping a centre's click view opens Coll_Emi_arr_ptp. The test checks that this tap starts only
 * one screen.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dranorex.clockhrm.R;

import org.junit.Test;

public class CollReportPtpTest extends CollTest {

    /** Arrear/PTP report from the state down to a centre's arrear and promise-to-pay customers. */
    @Test
    public void drillDownToPtpCustomers() {
        loginAs("102", "12");
        // Extras name the state-level endpoint, the report kind and the screen title, all as
        // strings.
        CollReport_EMIArr1 states = open(CollReport_EMIArr1.class, "api_url_type", "collection_by_state_admin_ptp", "emi_arr", "Arrer",
                "title", "Pan India Arrear/Ptp report");
        waitUntil(() -> count(states, R.id.recyclerView) == 1);
        // The totals show with the rupee sign, thousands separators and two decimals: 4200 arrear
        // and 1800 PTP.
        assertEquals("₹ 4,200.00", text(states, R.id.total));
        assertEquals("₹ 1,800.00", text(states, R.id.total_ptp));
        row(states, R.id.recyclerView, 0).performClick();

        CollReport_EMIArr1 branches = next(states);
        waitUntil(() -> count(branches, R.id.recyclerView) == 2);
        assertEquals("Nashik Branch", rowText(branches, R.id.recyclerView, 0, R.id.name));
        row(branches, R.id.recyclerView, 0).performClick();

        CollReport_EMIArr1 centres = next(branches);
        waitUntil(() -> count(centres, R.id.recyclerView) == 1);
        assertEquals("₹ 4,200.00", rowText(centres, R.id.recyclerView, 0, R.id.total));
        // arrClick switches the same centre row from its 4,200.00 arrear total to its 1,800.00 PTP
        // total; the wait lets the new list arrive.
        centres.findViewById(R.id.arrClick).performClick();
        waitUntil(() -> rowText(centres, R.id.recyclerView, 0, R.id.total).equals("₹ 1,800.00"));
        row(centres, R.id.recyclerView, 0).findViewById(R.id.click).performClick();

        Coll_Emi_arr_ptp customers = next(centres);
        // After the customer screen has been taken from the centre screen, no further started
        // activity may remain, so one tap starts exactly one customer screen.
        assertNull("the centre opens once", shadowOf(centres).getNextStartedActivity());
        waitUntil(() -> count(customers, R.id.recyclerView) == 1);
        assertEquals("Name : Asha More", rowText(customers, R.id.recyclerView, 0, R.id.name1));
    }
}
