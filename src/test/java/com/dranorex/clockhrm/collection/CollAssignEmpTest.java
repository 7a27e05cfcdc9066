/*
 * Logs in as a manager and opens the centre assignment screen, which lists two employees with
 * their centres. It then picks the second employee and saves first with no centre chosen, which is
 * refused, and then with centre C202 chosen. After the save, C202 moves to the second employee's
 * list and is gone from the first's.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dranorex.clockhrm.R;

import org.junit.Test;

public class CollAssignEmpTest extends CollTest {

    /** The manager picks an employee, selects a centre and saves; the list then shows the new centres. */
    @Test
    public void assignCentreToEmployee() {
        loginAs("102", "12");
        CollAssignEmp screen = open(CollAssignEmp.class);
        // Before the change, row 0 holds C201 and C202; after it, row 0 keeps only C201 and row 1
        // reads C101, C202.
        waitUntil(() -> count(screen, R.id.recyclerView1) == 2);
        assertEquals("Centers : C201, C202", rowText(screen, R.id.recyclerView1, 0, R.id.item1));
        row(screen, R.id.recyclerView1, 1).performClick();
        // The save button shows only once the centre list for the tapped employee is on screen.
        waitUntil(() -> screen.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.save).performClick();
        assertEquals("Atleast 1 center selected!", alert());
        assertEquals("Center Id : C202", rowText(screen, R.id.recyclerView2, 1, R.id.name));
        row(screen, R.id.recyclerView2, 1).performClick();
        screen.findViewById(R.id.save).performClick();
        // After a good save the screen switches back to the employee list, so the wait is for that
        // list to show before its rows are read.
        waitUntil(() -> screen.findViewById(R.id.recyclerView1).getVisibility() == View.VISIBLE);
        waitUntil(() -> rowText(screen, R.id.recyclerView1, 1, R.id.item1).equals("Centers : C101, C202"));
        assertEquals("Centers : C201", rowText(screen, R.id.recyclerView1, 0, R.id.item1));
    }
}
