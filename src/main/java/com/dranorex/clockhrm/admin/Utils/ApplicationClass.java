/*
 * Application subclass whose onCreate only runs the framework's default startup.
 */
package com.dranorex.clockhrm.admin.Utils;

import android.app.Application;

public class ApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
