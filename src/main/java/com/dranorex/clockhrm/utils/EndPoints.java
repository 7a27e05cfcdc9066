// The server addresses for code that has no preferences of its own (the ones SplashActivity stores).
package com.dranorex.clockhrm.utils;

import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

public class EndPoints {
    public static AppSharedPreferences appSharedPreferences = AppSharedPreferences.getsharedprefInstances(ApplicationClass.getAppContext());
    /** Uploads go to the API's folder, e.g. https://portal.example/webapi/api/image_file_upload.php. */
    public static String UPLOAD_URL = appSharedPreferences.getApi();
}
