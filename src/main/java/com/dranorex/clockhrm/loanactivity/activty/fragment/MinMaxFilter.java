package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Rejects an edit when the text it would produce is not an int within the bounds, and shows a
 * toast.
 */
public class MinMaxFilter implements InputFilter {
    private int mIntMin, mIntMax;
    Context context;

    public MinMaxFilter(int minValue, int maxValue, Context context) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
        this.context = context;
    }

    /**
     * Throws NumberFormatException unless both strings parse as ints.
     */
    public MinMaxFilter(String minValue, String maxValue, Context context) {
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Text that fails to parse, such as a lone "-" or a number past the int range, falls
        // through to rejection. Example: "12" followed by typing "3" gives 123, which is rejected
        // for bounds 1 and 100.
        try {

            // Builds the text the edit would produce and checks the resulting number
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // Clearing the field is allowed: the value is checked again when one is typed
            if (result.isEmpty())
                return null;
            int input = Integer.parseInt(result);
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) {
        }

        Toast.makeText(context, "Enter value b/w" + mIntMin + " to" + mIntMax, Toast.LENGTH_SHORT).show();

        // Returning "" discards the typed text, while the null above keeps it.
        return "";
    }


    // Checks whether value lies between the two bounds, in either order
    private boolean isInRange(int min, int max, int value) {
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
