package com.dranorex.clockhrm.loanactivity;

import android.content.Intent;

/** Hands a screen's activity result on to its list adapter. */
public interface OnIntentReceived {
    void onIntent(Intent data, int requestCode);
}
