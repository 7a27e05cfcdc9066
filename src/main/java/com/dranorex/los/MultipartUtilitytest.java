/*
 * Sends one multipart POST built from a list of MultiPartModel entries on a background thread and
 * returns the reply body through listeners. Type 1 entries go out as text fields and type 2
 * entries as the contents of the file at the given path; other types are skipped. The sizes of all
 * type 2 files are summed first so file parts can report an overall percentage. onProgressUpdate
 * and onPostExecute call the listeners without a null check, so setListner has to be called on the
 * main thread right after construction.
 */
package com.dranorex.los;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MultipartUtilitytest extends AsyncTask<String, Integer, String> {
    private HttpURLConnection httpURLConnection;
    private OutputStream outputStream;
    private PrintWriter printWriter;
    private String LINE_FEED = "\r\n";
    private String boundary;
    private String charset = "UTF-8";
    private String BASE_URL = "";
    private ArrayList<MultiPartModel> arrayList;
    /**
     * Only logged in onPostExecute; it decides whether the error or normal stream is read.
     */
    private Integer responseCode = 0;
    /**
     * Bytes written so far across all file parts, not reset between files.
     */
    private Integer progress = 0;
    /**
     * Sum of all type 2 file sizes, used as the divisor for the percentage.
     */
    private long contentLength = 0L;

    private ResponseListner responseListner;
    private ProgressingListner progressingListner;


    public interface ResponseListner {
        public void onResponse(String response);
    }

    public interface ProgressingListner {
        public void onProgressing(int progressing);
    }

    public void setListner(ResponseListner responseListner, ProgressingListner progressingListner) {
        this.responseListner = responseListner;
        this.progressingListner = progressingListner;
    }


    public MultipartUtilitytest(ArrayList<MultiPartModel> arrayList, String BASE_URL) {
        this.arrayList = arrayList;
        this.BASE_URL = BASE_URL;
        // The task starts as soon as it is constructed, so as with any AsyncTask it must be
        // created on the main thread.
        execute();
    }

    @Override
    protected String doInBackground(String... strings) {

        return initialize();
    }

    public String initialize() {

        StringBuffer response = new StringBuffer();
        BufferedReader reader = null;

        try {
            boundary = "===" + System.currentTimeMillis() + "===";
            httpURLConnection = (HttpURLConnection) new URL(BASE_URL).openConnection();
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            outputStream = httpURLConnection.getOutputStream();
            printWriter = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

            // type 1 is a plain form field, type 2 a file path
            for (MultiPartModel multiPartModel : arrayList) {
                if ((multiPartModel.getType()) == 2) {
                    // File.length returns 0 for a path that does not exist, so such an entry adds
                    // nothing to the total.
                    contentLength += new File(multiPartModel.getValue()).length();
                }
            }
            for (MultiPartModel multiPartModel : arrayList) {
                if ((multiPartModel.getType()) == 1) {
                    addFormField(multiPartModel.getFieldName(), multiPartModel.getValue());
                } else if ((multiPartModel.getType()) == 2) {
                    addFilePart(multiPartModel.getFieldName(), multiPartModel.getValue());
                }
            }


            printWriter.flush();
            // The final boundary closes the body after all parts; closing the writer also closes
            // the output stream.
            printWriter.append("--" + boundary + "--").append(LINE_FEED);
            printWriter.close();

            responseCode = httpURLConnection.getResponseCode();

            // Error replies are read from the error stream so their body is still returned; a null
            // stream leaves the response empty.
            InputStream responseStream = responseCode >= 400 ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
            if (responseStream != null) {
                reader = new BufferedReader(new InputStreamReader(responseStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
        } catch (Exception e) {
            // Failures are swallowed, and whatever was read so far, possibly an empty string, is
            // returned.
            e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return response.toString();
    }

    /**
     * Each field part is a boundary line, a disposition header, a text/plain header, a blank line,
     * then the value.
     */
    public void addFormField(String name, String value) {
        printWriter.append("--" + boundary).append(LINE_FEED);
        printWriter.append("Content-Disposition: form-data; name=\"" + name + "\"").append(LINE_FEED);
        printWriter.append("Content-Type: text/plain; charset=" + charset).append(LINE_FEED);
        printWriter.append(LINE_FEED);
        printWriter.append(value).append(LINE_FEED);
        printWriter.flush();

    }

    /**
     * Writes the part headers through the writer and flushes them, then copies the file in
     * 4096-byte chunks straight to outputStream, publishing progress after each chunk.
     */
    public void addFilePart(String fieldName, String uploadFile) throws IOException {


        File file = new File(uploadFile);
        String fileName = file.getName();
        printWriter.append("--" + boundary).append(LINE_FEED);
        printWriter.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
        printWriter.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
        printWriter.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        printWriter.append(LINE_FEED);
        printWriter.flush();

        FileInputStream inputStream = new FileInputStream(file);

        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                progress = progress + bytesRead;

                // The multiply is done in long to avoid int overflow. For example, files of 1000
                // and 3000 bytes give contentLength 4000, so progress reaches 25 after the first
                // file and 100 at the end.
                int calculatedProgress = (int) ((progress * 100L) / contentLength);
                publishProgress(calculatedProgress);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        printWriter.append(LINE_FEED);
        printWriter.flush();
    }

    public void addHeaderField(String name, String value) {
        printWriter.append(name + ": " + value).append(LINE_FEED);
        printWriter.flush();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        Log.d("onProgressing", values[0] + "");

        // Runs on the main thread with the percentage computed in addFilePart.
        progressingListner.onProgressing(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        Log.d("responseCode", responseCode + "");
        Log.d("onResponse", s);


        // Receives the reply body, or an empty string if nothing was read.
        responseListner.onResponse(s);
    }

}
