// The offline queue: request bodies kept under "<api>_-<time>" until they can be sent again.
package com.dranorex.clockhrm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranorex.clockhrm.model.Model;

import java.util.ArrayList;
import java.util.Map;

public class SharedPreferenceLocal {
    private final SharedPreferences preferences;

    public SharedPreferenceLocal(Context context) {
        preferences = context.getSharedPreferences("sharedpreflocal", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clearallSharedPrefernce() {
        preferences.edit().clear().apply();
    }

    /** Every stored entry as a Model: item1 the key, item2 the value. */
    public ArrayList<Model> getKeyValues() {
        ArrayList<Model> models = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet())
            models.add(new Model(entry.getKey(), String.valueOf(entry.getValue())));
        return models;
    }
}
