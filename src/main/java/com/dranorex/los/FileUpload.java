/*
 * Uploads each listed file in turn as a multipart POST to one URL and deletes each file the server
 * acknowledges, while a loading box shows progress. The constructor starts the task itself, so
 * callers only construct it. onPreExecute shows the box, doInBackground calls initialize for each
 * path and publishes its index, and onPostExecute hides the box. The connection, writer, stream
 * and boundary fields are overwritten for each file, so uploads must stay sequential, as they are
 * in the loop.
 */
package com.dranorex.los;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class FileUpload extends AsyncTask<String, Integer, Integer> {

    private String LINE_FEED = "\r\n";
    private String charset = "UTF-8";
    private HttpURLConnection httpURLConnection;
    private PrintWriter printWriter;
    private OutputStream outputStream;
    private String boundary;
    private ArrayList<String> arrayList;
    private LoadingBox loadingBox;
    private String BASE_URL = "";


    /**
     * Because execute runs here, an instance can't be reused; AsyncTask allows one execute per
     * instance, so another upload needs a new object.
     */
    public FileUpload(Context context, ArrayList<String> arrayList, String baseUrl) {
        BASE_URL = baseUrl;
        this.arrayList = arrayList;
        this.loadingBox = new LoadingBox(context);
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingBox.show();
    }

    @Override
    protected Integer doInBackground(String... strings) {
        Integer ret = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            // The index is published before the upload starts, so the box shows 0/3 while the
            // first of three files is being sent.
            publishProgress(i);
            ret += initialize(arrayList.get(i));
        }

        // Each uploaded or missing file adds 1, so the result is 1 only if every path returned 1.
        // For example, 3 paths with one failure give ret 2 and a result of 0, and an empty list
        // gives 0 == 0, which is 1.
        return arrayList.size() == ret ? 1 : 0;
    }

    public Integer initialize(String file_paths) {
        StringBuffer response = new StringBuffer();
        File file = new File(file_paths);
        String fileName = file.getName();

        // A missing file counts as already uploaded
        if (!file.exists()) {
            return 1;
        }

        try {

            // A timestamp boundary separates the parts; it is regenerated for each file and must
            // match the Content-Type header set below.
            boundary = "===" + System.currentTimeMillis() + "===";

            URL url = new URL(BASE_URL);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);

            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            outputStream = httpURLConnection.getOutputStream();
            printWriter = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

            String fileType = URLConnection.guessContentTypeFromName(fileName);


            printWriter.append("--" + boundary).append(LINE_FEED);

            printWriter.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"").append(LINE_FEED);
            printWriter.append("Content-Type: " + fileType).append(LINE_FEED);
            printWriter.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
            // The blank line ends the part headers, and the raw file bytes follow directly on the
            // same output stream.
            printWriter.append(LINE_FEED);
            // Flushing the writer before writing bytes to outputStream keeps the header text ahead
            // of the file data.
            printWriter.flush();

            // Read file
            FileInputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead = -1;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();
            } finally {
                inputStream.close();
            }

            printWriter.append(LINE_FEED);
            printWriter.flush();

            // The closing delimiter carries two trailing dashes, and closing the writer also
            // closes the request body.
            printWriter.append("--" + boundary + "--").append(LINE_FEED);
            printWriter.close();

            // Checking response
            httpURLConnection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            httpURLConnection.disconnect();

            JSONObject jsonObject = new JSONObject(response.toString());

            // The local file is deleted only when the JSON status is 1. Any other status, a
            // non-JSON body or an exception leaves the file in place and returns 0, so it can be
            // sent again.
            if (jsonObject.getInt("status") == 1) {
                file.delete();
                return 1;
            }
        } catch (Exception e) {
            Log.e("FileUpload", "Upload failed: " + file_paths, e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        loadingBox.setMessage("Uploading " + values[0] + "/" + arrayList.size());
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        loadingBox.hide();
    }
}
