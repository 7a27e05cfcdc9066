/*
 * Posts a JSON object to a URL and hands the raw text reply to a WebApiCompleteListener, with the
 * whole exchange started from the constructor. The constructor checks for a Wi-Fi or mobile
 * network, optionally shows a LoadingBox, and then postJson queues a Volley request on one static
 * queue shared by every instance. Success and failure both hide the box first. Failure then shows
 * a toast chosen by error type and passes the error on to the optional error listener.
 */
package com.dranorex.clockhrm.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class WebApi {

    private Context context;
    private WebApiCompleteListener webApiCompleteListener;
    /**
     * Created only when showLoading is true, which is why both callbacks test showLoading before
     * hiding it.
     */
    private LoadingBox loading;
    private Response.ErrorListener errorListener;
    /**
     * Built lazily by getRequestQueue and kept for the life of the process, so all instances share
     * one queue.
     */
    private static RequestQueue sharedQueue;

    public WebApi(Context context, String apiString, JSONObject object, Boolean showLoading, WebApiCompleteListener webApiCompleteListener) {
        this(context, apiString, object, showLoading, webApiCompleteListener, null);
    }

    public WebApi(Context context, String apiString, JSONObject object, Boolean showLoading, WebApiCompleteListener webApiCompleteListener, Response.ErrorListener errorListener) {
        this.context = context;
        this.webApiCompleteListener = webApiCompleteListener;
        this.errorListener = errorListener;

        // With no network nothing is queued and neither listener is called; the caller only sees
        // the toast.
        if (!checkConnection()) {
            Toast.makeText(context, "No Internet connection. Make sure WI-Fi or Cellular data is turned on, then try again.", Toast.LENGTH_LONG).show();
        } else {
            if (showLoading) {
                loading = new LoadingBox(context);
                loading.show();
            }
            postJson(apiString, object, showLoading);
        }
    }

    private void postJson(String url, final JSONObject postParams, final Boolean showLoading) {
        StringRequest volSR = new StringRequest(Request.Method.POST, url,
                response -> {
                    if (showLoading)
                        loading.hide();
                    webApiCompleteListener.onTaskComplete(response);
                },
                error -> {
                    if (showLoading)
                        loading.hide();

                    Integer statusCode = 0;
                    String message = "";
                    NetworkResponse networkResponse = error.networkResponse;

                    if (networkResponse != null && networkResponse.data != null) {
                        statusCode = networkResponse.statusCode;
                    }

                    // The first matching subclass picks the message; any other VolleyError falls
                    // through to the generic text.
                    if (error instanceof ServerError) {
                        message = "The server could not be found. Please try again after some time!!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof ParseError) {
                        message = "Parsing error! Please try again after some time!!";
                    } else if (error instanceof NoConnectionError) {
                        message = "Cannot connect to Internet...Please check your connection!";
                    } else if (error instanceof TimeoutError) {
                        message = "Connection TimeOut! Please check your internet connection.";
                    } else {
                        message = "Unkwon Error!";
                    }

                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    // The toast is always shown; the extra listener, passed only through the
                    // six-argument constructor, lets callers react as well.
                    if (errorListener != null)
                        errorListener.onErrorResponse(error);
                }) {
            @Override
            public byte[] getBody() {
                // Sends the JSON text itself as the body, UTF-8 encoded, instead of form
                // parameters.
                return getBytes(postParams.toString());
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        RequestQueue requestQueue = getRequestQueue(context);
        // The first attempt has a 15 s timeout and there is one retry with multiplier 1. The
        // retry's timeout grows by 15 s × 1 to 30 s, so an unresponsive server gives up after
        // about 45 s before the error callback runs.
        volSR.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        requestQueue.add(volSR);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null)
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    private byte[] getBytes(String text) {
        try {
            // Matches the charset named in getBodyContentType.
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean checkConnection() {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only Wi-Fi or mobile count as connected; no active network, or any other type such as
        // Ethernet, returns false.
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        }
        return false;
    }

}
