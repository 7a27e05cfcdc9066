/*
 * Checks the manager's centre reassignment screen. Typing lower-case c202 into the search narrows
 * three rows to one, and that centre is handed to the second of two officers offered. Its meeting
 * time is then changed through a time picker, and the saved time is shown back with seconds added.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CollectionChangeEmpTest extends CollTest {

    /** The manager finds a centre, gives it to another officer of its branch and moves its meeting time. */
    @Test
    public void changeCentreStaffAndMeetingTime() {
        loginAs("102", "12");
        CollectionChangeEmp screen = open(CollectionChangeEmp.class);
        waitUntil(() -> count(screen, R.id.recyclerView) == 3);
        ((EditText) screen.findViewById(R.id.search)).setText("c202");
        // The filter is asserted straight after setText, so it is expected to apply on the text
        // change without waiting for the server.
        assertEquals(1, count(screen, R.id.recyclerView));
        assertEquals("Priya Sharma", rowText(screen, R.id.recyclerView, 0, R.id.name));
        row(screen, R.id.recyclerView, 0).findViewById(R.id.change).performClick();
        waitUntil(() -> screen.arrayEmp.size() == 2);
        // Index 1 is the other officer offered. The row's name changes only after the server
        // answers, hence the wait.
        pick(1);
        waitUntil(() -> rowText(screen, R.id.recyclerView, 0, R.id.name).equals("Vikram Singh"));

        row(screen, R.id.recyclerView, 0).findViewById(R.id.meetingTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15 hours and 5 minutes come back on the row as 15:05:00, with seconds appended.
        picker.updateTime(15, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("Meeting time updated");
        assertEquals("Meeting Time - 15:05:00", rowText(screen, R.id.recyclerView, 0, R.id.meetingTime));
    }
}
