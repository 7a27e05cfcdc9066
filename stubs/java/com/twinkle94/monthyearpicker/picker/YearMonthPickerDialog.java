// Stand-in for the twinkle94 YearMonthPickerDialog: shows the month-year picker, opening on the last month chosen
package com.twinkle94.monthyearpicker.picker;

import android.content.Context;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;

import java.util.Calendar;

public class YearMonthPickerDialog {

    /** month is 0-based, as in Calendar. */
    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    private final Context context;
    private final OnDateSetListener listener;
    private int year = Calendar.getInstance().get(Calendar.YEAR);
    private int month = Calendar.getInstance().get(Calendar.MONTH);

    public YearMonthPickerDialog(Context context, OnDateSetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        new MonthYearPickerDialog(context, year, month, (year, month) -> {
            this.year = year;
            this.month = month;
            listener.onYearMonthSet(year, month);
        }).show();
    }
}
