// A Volley request that posts form fields and files as multipart/form-data and hands on the raw response.
package com.dranorex.clockhrm.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * One boundary per request, made from the creation time in milliseconds. getBody separates the
     * parts with it and getBodyContentType declares it, so both read this one field.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by field name. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // A subclass overrides this to add files. The default empty map sends only the form
        // fields.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // getParams is Volley's form-field hook. Each field becomes a text part, with its value
        // written in UTF-8.
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"\r\n\r\n" + p.getValue() + "\r\n");
            }
        }
        // Each file part carries its field name and file name and is sent as
        // application/octet-stream, whatever it holds. The bytes go in unchanged, then CRLF before
        // the next boundary.
        for (Map.Entry<String, DataPart> f : getByteData().entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"; filename=\""
                    + f.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(f.getValue().data, 0, f.getValue().data.length);
            write(out, "\r\n");
        }
        // The closing boundary ends with "--". With no fields and no files, the body is this line
        // alone.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response is handed on, with cache headers parsed from it; the listener decodes
        // the body itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * An inner, non-static class, so a DataPart is created through a request instance, for example
     * inside a getByteData override.
     */
    public class DataPart {
        final String fileName;
        final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
