/*
 * Sends a blocking POST with an empty body to one URL and keeps the status code and the whole
 * reply text for later reads. ExecutePostRequest must run first, off the main thread; until then
 * getResponseCode returns 0 and getResponse an empty string.
 */
package com.dranorex.clockhrm.admin.activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * A blocking HTTP POST with an empty body, for a background task: keeps the reply's code and text.
 */
public class HttpParseClass {
    String url, response = "";
    int responseCode;

    public HttpParseClass(String url) {
        this.url = url;
    }

    public void ExecutePostRequest() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Opening and closing the output stream sends the empty body, so the request is complete
        // before getResponseCode waits for the reply.
        connection.getOutputStream().close();
        responseCode = connection.getResponseCode();
        // Codes of 400 and up carry their text in the error stream, which can be null; in that
        // case the reply text is set to an empty string.
        try (InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // The \A delimiter makes next() return the entire stream as one token; an empty stream
            // leaves hasNext false, which gives an empty string.
            Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
            response = scanner != null && scanner.hasNext() ? scanner.next() : "";
        }
        connection.disconnect();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }
}
