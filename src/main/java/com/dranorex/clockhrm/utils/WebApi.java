// The JSON POST with a loading box (api.WebApi) whose reply is handed on as a JSONObject.
package com.dranorex.clockhrm.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class WebApi extends com.dranorex.clockhrm.api.WebApi {

    public interface Listener {
        void onResponse(JSONObject result);
    }

    public WebApi(Context context, String url, JSONObject body, Listener listener) {
        super(context, url, body, true, response -> {
            try {
                listener.onResponse(new JSONObject(response));
            } catch (JSONException e) {
                Toast.makeText(context, "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
