// The JSON POST with a text reply (api.WebApi) that also reports Volley errors to the caller.
package com.dranorex.clockhrm.utils;

import android.content.Context;

import com.android.volley.Response;
import com.dranorex.clockhrm.api.WebApiCompleteListener;

import org.json.JSONObject;

public class WebService extends com.dranorex.clockhrm.api.WebApi {

    public WebService(Context context, String url, JSONObject body, Boolean showLoading, WebApiCompleteListener listener, Response.ErrorListener errorListener) {
        super(context, url, body, showLoading, listener, errorListener);
    }
}
