// A blocking JSON POST over HttpURLConnection (call it off the main thread).
package com.dranorex.clockhrm.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * sendJson writes the body, reads the reply, then parses it; any reply that isn't JSON, including
 * an empty one, throws JSONException.
 */
public class JsonPostParser {

    public JSONObject sendJson(String url, JSONObject body) throws IOException, JSONException {
        return new JSONObject(read(post(url, body.toString())));
    }

    static HttpURLConnection post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // Allows 15 seconds each for connecting and for reading; past either limit an IOException
        // is thrown.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // try-with-resources closes the output stream, so the body is fully written before the
        // status is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /** The reply body, from the error stream when the status is an error. */
    static String read(HttpURLConnection connection) throws IOException {
        // Codes of 400 and above read the error stream, so a server error body is still returned;
        // a null error stream gives "".
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : Utils.convertInputStreamToString(in);
    }
}
