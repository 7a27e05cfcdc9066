// Stand-in for Fast Android Networking's ANRequest and builders: HttpURLConnection on a background thread, answers on the main looper
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ANRequest");
        thread.setDaemon(true);
        return thread;
    });
    private final String method;
    private final String url;
    private String body;
    private String contentType = "application/json; charset=utf-8";

    public ANRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /** All requests start at once here. */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest addJSONObjectBody(JSONObject body) {
        this.body = body.toString();
        return this;
    }

    public ANRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                // Responses of 400 and up go to onError with the body as error body, but this
                // stub's ANError carries no error code, unlike the library's, which records the
                // HTTP status.
                if (code >= 400) {
                    ANError error = new ANError(text, null);
                    main.post(() -> listener.onError(error));
                } else {
                    JSONObject response = new JSONObject(text);
                    main.post(() -> listener.onResponse(response));
                }
            } catch (Exception e) {
                ANError error = new ANError(null, e);
                main.post(() -> listener.onError(error));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
