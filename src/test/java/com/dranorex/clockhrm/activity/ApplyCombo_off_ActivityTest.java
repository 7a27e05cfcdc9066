package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Applying for a granted half C-OFF day: the half day is locked on, a date is required. */
public class ApplyCombo_off_ActivityTest extends AppTest {

    @Test
    public void appliesGrantedHalfDay() {
        loginAs("104", "14"); // 104's granted half day: the home tests apply for 103's
        Intent intent = new Intent(app(), ApplyCombo_off_Activity.class).putExtra("id", "4").putExtra("day", 0.5);
        ApplyCombo_off_Activity screen = Robolectric.buildActivity(ApplyCombo_off_Activity.class, intent).setup().get();
        CheckBox halfDay = screen.findViewById(R.id.halfDay);
        assertFalse(halfDay.isEnabled());
        ((EditText) screen.findViewById(R.id.reason)).setText("Worked on Sunday audit");
        TextView start = screen.findViewById(R.id.start);
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Can't be blank", start.getError().toString());

        start.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 22);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle(); // the dialog's button handler posts the date to the main looper
        screen.findViewById(R.id.submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("0.5", Store.str(Store.find("c_off_leaves", "start_date", "2026-12-22"), "leave_sum"));
    }
}
