// Stand-in for the EasyLink card-reader SDK's Logger: writes to the Android log
package com.tortebex.easylink.protocol;

import android.util.Log;

public class Logger {
    private static final String TAG = "EasyLink";

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }
}
