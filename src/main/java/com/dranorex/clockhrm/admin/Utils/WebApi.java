/*
 * Constructing a WebApi sends one JSON POST straight away. If the connectivity check fails, it
 * shows the InternetError dialog instead and sends nothing. On success, it hides the optional
 * loading box and passes the JSON body to WebApiCompleteListener. On failure, it maps the Volley
 * error type to a message, hands it to ErrorListener, and also shows it in a non-cancelable
 * dialog. Every instance shares one process-wide request queue. Both listeners must be ready
 * before construction, and the context must be able to host dialogs.
 */
package com.dranorex.clockhrm.admin.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONObject;

public class WebApi {

    private Context context;
    private WebApiCompleteListener webApiCompleteListener;
    private ErrorListener errorListener;
    private LoadingBox loading;
    private InternetError internetError;
    /**
     * One queue for the whole process, created lazily from the application context so it does not
     * hold on to any Activity.
     */
    private static RequestQueue sharedQueue;

    /**
     * Synchronized so that two threads racing on the first call cannot each create a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedQueue == null)
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    /**
     * The request is sent from inside the constructor. When show is false, no loading box appears,
     * though the callbacks still call hide on it.
     */
    public WebApi(WebApiCompleteListener webApiCompleteListener, ErrorListener errorListener, Context context, String url, JSONObject params, Boolean show) {
        this.context = context;
        this.webApiCompleteListener = webApiCompleteListener;
        this.errorListener = errorListener;
        loading = new LoadingBox(context);
        boolean isInternet = InternetError.checkConnection(context);
        if (isInternet) {
            if (show)
                loading.show();
            sendRequest(url, params);
        } else {
            // Passing false means OK only closes the "no internet" dialog and leaves the Activity
            // running.
            internetError = new InternetError(context, false);
            internetError.showInternetErrorDialog();
        }
    }

    private void sendRequest(String url, JSONObject params) {
        // params must not be null, because it is logged before the request is built.
        Log.d("TAG_req", params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            Log.d("TAG_res", response.toString());
            // The loading box is hidden before the listener runs, so the listener may open its own
            // dialogs.
            loading.hide();
            webApiCompleteListener.onTaskComplete(response);
        }, error -> {
            loading.hide();
            NetworkResponse networkResponse = error.networkResponse;
            String errorMessage = "Unknown Error!";
            // Each branch tests instanceof in order. Any VolleyError that matches none of them,
            // such as a generic network error, keeps "Unknown Error!". AuthFailureError shares the
            // same message as NoConnectionError.
            if (error instanceof ServerError) {
                errorMessage = "No Record found, Please try again after some time!!";
            } else if (error instanceof AuthFailureError) {
                errorMessage = "Cannot connect to Internet...Please check your connection!";
            } else if (error instanceof ParseError) {
                errorMessage = "Parsing error! Please try again after some time!!";
            } else if (error instanceof NoConnectionError) {
                errorMessage = "Cannot connect to Internet...Please check your connection!";
            } else if (error instanceof TimeoutError) {
                errorMessage = "Connection TimeOut! Please check your internet connection.";
            }
            errorListener.onError(errorMessage);
            // The same message reaches both the listener and a dialog, with finish false so the
            // Activity stays open.
            responseError(context, errorMessage, false);
        });
        // All calls share one request queue.
        RequestQueue requestQueue = getRequestQueue(context);
        int timeoutss = 10000; //Time in miliseconds
        int maxRetries = 1;
        float backOff = 1f;
        // The first attempt times out after 10 s. Volley then allows one retry and grows the
        // timeout by timeout × 1, so the retry waits 20 s, about 30 s in the worst case.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutss, maxRetries, backOff);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows any message in a non-cancelable dialog; finish true makes OK finish the context, which
     * must then be an Activity.
     */
    public void responseError(Context context, String response, Boolean finish) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(R.layout.response_error);
        dialog.setCancelable(false);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.alerterror);

        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Sets the width to 90% of the screen, for example 720 px minus 72 gives 648 px.
        layoutParams.width = metrics.widthPixels - (10 * metrics.widthPixels / 100);
        linearLayout.setLayoutParams(layoutParams);

        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        TextView okbtn = (TextView) dialog.findViewById(R.id.ok);
        msg.setText(response);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (finish)
                    ((Activity) context).finish();
            }
        });
        dialog.show();
    }

    /**
     * Casts each byte straight to a char. Bytes 0x00 to 0x7F map to the same character. Negative
     * bytes are sign-extended, so 0xC3 (-61) becomes U+FFC3, which means only ASCII text comes
     * back unchanged. An empty array gives "".
     */
    public String getStringFromByteArray(byte[] res) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : res) {
            char aChar = (char) b;
            stringBuilder.append(aChar);
        }
        return stringBuilder.toString();
    }
}
