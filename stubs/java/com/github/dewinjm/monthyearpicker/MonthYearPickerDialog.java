// Stand-in for the dewinjm MonthYearPickerDialog: an AlertDialog with a month and a year NumberPicker
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthYearPickerDialog extends AlertDialog {

    /** monthOfYear is 0-based, as in Calendar. */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    public MonthYearPickerDialog(Context context, int year, int monthOfYear, OnDateSetListener listener) {
        super(context);
        NumberPicker month = new NumberPicker(context);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        month.setValue(monthOfYear);
        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(month);
        pickers.addView(yearPicker);
        setView(pickers);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            month.clearFocus();
            yearPicker.clearFocus();
            listener.onDateSet(yearPicker.getValue(), month.getValue());
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> cancel());
    }
}
