/*
 * Callback for receiving an Intent together with an int id.
 */
package com.dranorex.clockhrm.loanactivity;

import android.content.Intent;

public interface IntentRecivedForCoapplicant {

        void onCoIntent(Intent myintent, int id);

}
