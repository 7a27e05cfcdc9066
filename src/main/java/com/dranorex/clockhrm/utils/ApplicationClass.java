// The app's Application (named in the manifest): keeps the application context for code without one.
package com.dranorex.clockhrm.utils;

import android.content.Context;

public class ApplicationClass extends com.dranorex.clockhrm.admin.Utils.ApplicationClass {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
