/*
 * Helpers for attendance screens that open a month-year picker and fill their lists only after
 * layout. pickMonth finds the picker dialog's two NumberPickers, sets them and confirms;
 * waitFramesUntil advances the main looper's clock in 20 ms steps until a condition holds.
 */
package com.dranorex.clockhrm.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dranorex.clockhrm.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Base of the attendance area's tests: picks a month in the month-year picker a screen opened; lets layout run. */
public abstract class AttTest extends AppTest {

    protected static void pickMonth(int year, int month) {
        // Idling first lets a dialog the screen posted be shown, so that it is the latest dialog.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // find collects NumberPickers depth-first in view order; the first is taken as the month
        // and the second as the year, and fewer than two throws IndexOutOfBoundsException.
        find(dialog.getWindow().getDecorView(), pickers);
        // Month values start at 0, so pickMonth(2026, 10) selects November 2026.
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits while the main looper's clock runs, so that layout passes (spinner selections) happen. */
    protected static void waitFramesUntil(BooleanSupplier done) {
        // Unlike waitUntil, this moves the looper's clock forward with idleFor, so delayed posts
        // such as layout passes run; real time is capped at 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void find(View v, List<NumberPicker> into) {
        // Non-picker leaves end the recursion; only ViewGroups are searched further.
        if (v instanceof NumberPicker) into.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), into);
    }
}
