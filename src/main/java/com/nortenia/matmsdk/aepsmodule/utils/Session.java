package com.nortenia.matmsdk.aepsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The AEPS module's stored session. */
public class Session {
    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("AepsSession", Context.MODE_PRIVATE);
    }
}
