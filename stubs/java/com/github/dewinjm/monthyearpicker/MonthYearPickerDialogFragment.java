// Stand-in for the dewinjm MonthYearPickerDialogFragment: a DialogFragment showing the MonthYearPickerDialog
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class MonthYearPickerDialogFragment extends DialogFragment {
    private MonthYearPickerDialog.OnDateSetListener listener;

    /** monthOfYear is 0-based, as in Calendar. */
    public static MonthYearPickerDialogFragment getInstance(int monthOfYear, int year) {
        Bundle args = new Bundle();
        args.putInt("month", monthOfYear);
        args.putInt("year", year);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MonthYearPickerDialog(requireContext(), requireArguments().getInt("year"), requireArguments().getInt("month"),
                (year, monthOfYear) -> {
                    if (listener != null) listener.onDateSet(year, monthOfYear);
                });
    }
}
