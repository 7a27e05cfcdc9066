/*
 * Callback that delivers one date value as a String to its implementer.
 */
package com.dranorex.clockhrm.callback;

public interface DateCallBack {

    void onDateSelected(String selectedDate);

}
