package com.nortenia.matmsdk.dmtModule;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/** The signed-in user of the module, kept in the "AuthData" preferences. */
public class SessionManager {
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("AuthData", Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getUserSession() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : new String[]{"userName", "userType", "userBalance", "adminName", "mposNumber"}) {
            user.put(key, preferences.getString(key, ""));
        }
        return user;
    }

    public HashMap<String, String> getUserDetails() {
        return getUserSession();
    }
}
