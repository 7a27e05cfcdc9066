package com.nortenia.matmsdk.Service;

import android.content.Context;

/** The mPOS login kept in the "AuthData" preferences. */
public class LoginSession {
    public static void clearData(Context context) {
        context.getSharedPreferences("AuthData", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
