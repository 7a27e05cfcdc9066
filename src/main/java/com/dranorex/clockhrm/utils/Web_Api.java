// POSTs a JSON text in the background and hands the HTTP status and body to the main thread
// (status 0 and an empty body when the server can't be reached).
package com.dranorex.clockhrm.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

public class Web_Api {

    public interface ResponseListner {
        void onResponse(Integer responseCode, String body);
    }

    public Web_Api(String url, String json, ResponseListner listner) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = 0;
            String body = "";
            try {
                HttpURLConnection connection = JsonPostParser.post(url, json);
                code = connection.getResponseCode();
                body = JsonPostParser.read(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int status = code;
            String reply = body;
            main.post(() -> listner.onResponse(status, reply));
        }).start();
    }
}
