/*
 * Lists the loan application forms saved in the local database and lets the user reopen one for
 * editing or submit a completed one. onResume reloads the forms into jsonArray, which the adapter
 * draws one row per form. Submitting gathers document file names from the form's frag4 applicant
 * lists and uploads each file in a background FileUpload task. Only when every file counts as
 * uploaded is the whole form posted as JSON through a Volley queue held by the fragment. After a
 * successful post the uploaded files and the database row are removed and the list is reloaded.
 */
package com.dranorex.los;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Los_MyApplication extends Fragment {

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * The adapter reads the outer jsonArray on every call, so the list is refreshed by replacing
     * jsonArray and calling notifyDataSetChanged.
     */
    ListAdapter listAdapter = new ListAdapter();
    ListView listView;
    DBHelper dbHelper;
    Activity thisActivity;
    /**
     * Starts empty so getCount returns 0 until onResume loads the forms.
     */
    JSONArray jsonArray = new JSONArray();
    File file = new File("");
    /**
     * File names for the submission in progress; cleared at the start of each submission, handed
     * to FileUpload by reference, and read again by loan_application to delete the files after a
     * successful post.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    String fileName = "";
    File list = new File("");
    LoadingBox loadingBox;
    /**
     * Created on the first submission and stopped and dropped in onDestroy, so requests still
     * pending at that point are not delivered.
     */
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_my_application, container, false);
        thisActivity = getActivity();

        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(listAdapter);
        dbHelper = new DBHelper(thisActivity);
        return view;
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes saved by the form screens when the user comes back to
        // this fragment.
        jsonArray = dbHelper.getAllForms();
        listAdapter.notifyDataSetChanged();
    }

    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the form object; rows read the form from jsonArray
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call, and the recycled view passed in is ignored.
            view = getLayoutInflater().inflate(R.layout.los_my_application_list, parent, false);


            TextView nameId = view.findViewById(R.id.name_id);
            TextView centerNo = view.findViewById(R.id.center_no);
            TextView timestamp = view.findViewById(R.id.timestamp);
            TextView amount = view.findViewById(R.id.amount);
            Button submit = view.findViewById(R.id.submit);

            // A missing key stops filling the row at that point, and the row is still returned
            // with whatever was set before the exception.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);

                timestamp.setText(Utils.timeStampFormat(jsonObject.getString("created_at")));


                view.setOnClickListener(view1 -> openApplication(jsonObject));

                // Status 1 marks a completed form and shows a green Upload button; any other value
                // shows Not Done. Both buttons call sendOnFileData, which rejects incomplete
                // forms.
                if (jsonObject.getInt("status") == 1) {
                    submit.setText("Upload");
                    submit.setBackgroundResource(R.drawable.green_primary_button);
                }else{
                    submit.setText("Not Done");
                    submit.setBackgroundResource(R.drawable.custom_primary_button);

                }


                centerNo.setText(jsonObject.getString("center_no"));
                amount.setText(jsonObject.getString("loan_amount"));
                nameId.setText(jsonObject.getString("name_id"));
                submit.setOnClickListener(view1 -> sendOnFileData(jsonObject));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Copies the form's id, status and frag1 to frag7 strings into shared preferences under
         * the Constants keys, then adds LosFromFrag1 over R.id.frame on the back stack. A missing
         * key throws before the transaction, so no screen opens.
         */
        private void openApplication(JSONObject application) {

            try {
                appSharedPreferences.putString(Constants.los_id, application.getString("id") + "");
                appSharedPreferences.putString(Constants.los_status, application.getString("status"));
                appSharedPreferences.putString(Constants.losFrag1, application.getString("frag1"));
                appSharedPreferences.putString(Constants.losFrag1, application.getString("frag1"));
                appSharedPreferences.putString(Constants.losFrag2, application.getString("frag2"));
                appSharedPreferences.putString(Constants.losFrag3, application.getString("frag3"));
                appSharedPreferences.putString(Constants.losFrag4, application.getString("frag4"));
                appSharedPreferences.putString(Constants.losFrag5, application.getString("frag5"));
                appSharedPreferences.putString(Constants.losFrag6, application.getString("frag6"));
                appSharedPreferences.putString(Constants.losFrag7, application.getString("frag7"));
                // frag8 and frag9 are reset to empty rather than taken from the form.
                appSharedPreferences.putString(Constants.losFrag8, "");
                appSharedPreferences.putString(Constants.losFrag9, "");


                Fragment fragment = new LosFromFrag1();
                Bundle arguments = new Bundle();

                fragment.setArguments(arguments);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack("LosFromFrag1").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the request body from a completed form, collects its document file names into
         * arrayList, and starts the upload. The final post to loan_application happens later in
         * FileUpload.onPostExecute.
         */
        private void sendOnFileData(JSONObject loanApplicantModel) {
            try {

                if (loanApplicantModel.getInt("status") != 1) {
                    Utils.alertError(thisActivity, "Application form not completed! ", false);
                    return;
                }


                arrayList.clear();
                // frag4 is parsed once and used both as the nested body object and as the source
                // of the file lists.
                JSONObject frag4 = new JSONObject(loanApplicantModel.getString("frag4"));

                loanApplicantModel.put("user_id", appSharedPreference.getUserId());
                loanApplicantModel.put("emp_id", appSharedPreference.getEmpId());

                // frag1 to frag4 are stored as JSON strings and replaced by parsed objects, so the
                // posted body nests them as objects; frag5 to frag7 stay strings.
                loanApplicantModel.put("frag1", new JSONObject(loanApplicantModel.getString("frag1")));

                loanApplicantModel.put("frag2", new JSONObject(loanApplicantModel.getString("frag2")));
                loanApplicantModel.put("frag3", new JSONObject(loanApplicantModel.getString("frag3")));
                loanApplicantModel.put("frag4", frag4);


                // Both my_applicant and co_applicant arrays must exist, and every entry needs a
                // fileName. For example, my_applicant names "a.jpg" and "" plus co_applicant
                // "b.jpg" give arrayList [a.jpg, b.jpg].
                JSONArray my_applicant = frag4.getJSONArray("my_applicant");

                for (int j = 0; j < my_applicant.length(); j++) {

                    JSONObject all_my_applicant_doc = my_applicant.getJSONObject(j);

                    fileName = all_my_applicant_doc.getString("fileName");
                    if (!fileName.isEmpty()) {
                        arrayList.add(fileName);
                    }
                }


                JSONArray arr = frag4.getJSONArray("co_applicant");
                for (int i = 0; i < arr.length(); i++) {

                    JSONObject all_my_applicant_doc = arr.getJSONObject(i);

                    fileName = all_my_applicant_doc.getString("fileName");
                    if (!fileName.isEmpty()) {
                        arrayList.add(fileName);
                    }

                }


                // The upload endpoint is built from the stored domain name, while the final post
                // uses the getApi base.
                String BASE_URL = "https://" + appSharedPreferences.getDomainName() + "/webapi/api/upload_image.php";
                // The constructor starts the task itself, so no execute call follows.
                new FileUpload(arrayList, BASE_URL, loanApplicantModel);


            } catch (Exception e) {
                // Any JSON or parsing failure while building the body is shown to the user with
                // its message, and nothing is uploaded.
                Utils.alertError(thisActivity, "Application form Error - " + e.getMessage(), false);
            }


        }


    }

    /**
     * Uploads the given file names one at a time, each as its own multipart request, on a
     * background thread. If all succeed, it posts the form on the main thread.
     */
    public class FileUpload extends AsyncTask<String, Integer, Integer> {

        private HttpURLConnection httpURLConnection;
        private OutputStream outputStream;
        private PrintWriter printWriter;
        private String LINE_FEED = "\r\n";
        private String boundary;
        private String charset = "UTF-8";
        private String BASE_URL = "";
        private ArrayList<String> arrayList;
        private JSONObject postParam;
        /**
         * This dialog is separate from the fragment's loadingBox, which loan_application uses.
         */
        private LoadingBox loadingBox;

        public FileUpload(ArrayList<String> arrayList, String BASE_URL, JSONObject postParam) {
            this.BASE_URL = BASE_URL;

            this.arrayList = arrayList;
            this.postParam = postParam;

            this.loadingBox = new LoadingBox(thisActivity);
            // Runs execute inside the constructor, so as with any AsyncTask the object must be
            // created on the main thread.
            execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.loadingBox.show();
        }

        @Override
        protected Integer doInBackground(String... strings) {

            // Counts files that returned 1. For example, 3 names with 3 successes give 1, and 2
            // successes give 0. An empty list gives 0 == 0, so the form is posted with no uploads.
            Integer i = 0;

            for (int j = 0; j < arrayList.size(); j++) {
                // The index is published before that file is sent, so the first file shows as 0/3.
                publishProgress(j);
                i = i + initialize(arrayList.get(j));
            }

            return i == arrayList.size() ? 1 : 0;
        }


        // Uploads one file as multipart; 1 when the file is missing or the server accepted it, 0 otherwise.
        public Integer initialize(String fileName) {

            StringBuffer response = new StringBuffer();
            // Writes the fragment's shared file field. fileName is then cut to the last path
            // segment for the filename header.
            file = new File(Constants.myAppDir + fileName);
            fileName = file.getName();
            try {

                // An absent file counts as uploaded, so a missing document does not block the
                // form.
                if (!file.exists()) {
                    return 1;
                }

                // A fresh boundary and connection are made for each file.
                boundary = "===" + System.currentTimeMillis() + "===";
                httpURLConnection = (HttpURLConnection) new URL(BASE_URL).openConnection();
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                outputStream = httpURLConnection.getOutputStream();
                // The part headers go through this auto-flushing writer and are flushed before the
                // raw bytes are written straight to outputStream, which keeps the body in order.
                printWriter = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);

                printWriter.append("--" + boundary).append(LINE_FEED);
                printWriter.append("Content-Disposition: form-data; name=\"" + "file" + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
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
                }

                outputStream.flush();
                } finally {
                    inputStream.close();
                }
                printWriter.append(LINE_FEED);
                printWriter.flush();


                // The closing boundary ends the body, and closing the writer also closes the
                // connection's output stream.
                printWriter.append("--" + boundary + "--").append(LINE_FEED);
                printWriter.close();

                // For 4xx and 5xx replies, HttpURLConnection.getInputStream throws, so those
                // uploads end in the catch and return 0.
                int status = httpURLConnection.getResponseCode();

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                try {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                } finally {
                    reader.close();
                }
                httpURLConnection.disconnect();

                // Success needs a JSON reply with status 1; a non-JSON reply or any other status
                // falls through to 0.
                JSONObject jsonObject = new JSONObject(response.toString());
                if (jsonObject.getInt("status") == 1) {
                    return 1;
                }

            } catch (Exception e) {
                // Exceptions are swallowed here, and the method returns 0 below.
                e.getMessage();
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
            // For example, the second of three files shows "Uploading . . . 1/3".
            this.loadingBox.setMessage("Uploading . . . " + values[0] + "/" + arrayList.size());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            this.loadingBox.hide();

            // 1 means every name counted as uploaded, so only then is the form posted.
            if (integer == 1) {
                loan_application(this.postParam);
            } else {
                Utils.alertError(thisActivity, "FIles not uploaded!", false);

            }
        }
    }

    /**
     * Posts the form JSON to getApi() + "loan_application" through the fragment's queue and
     * handles the reply on the main thread.
     */
    private void loan_application(JSONObject postParam) {
        loadingBox.show();
        String BASE_URL = appSharedPreferences.getApi() + "loan_application";

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity.getApplicationContext());
        }
        RequestQueue queue = requestQueue;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, BASE_URL, postParam, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {


                    // Deletes each file named in arrayList that still exists under
                    // Constants.myAppDir.
                    for (int i = 0; i < arrayList.size(); i++) {
                        list = new File(Constants.myAppDir + arrayList.get(i));
                        if (list.exists()) {
                            list.delete();

                        }


                    }
                    // The local row is removed by the form id, then the list is reloaded from the
                    // database.
                    dbHelper.delete(postParam.getString("id"));
                    jsonArray = dbHelper.getAllForms();
                    listAdapter.notifyDataSetChanged();

                    Utils.showDialogSuccess(thisActivity, response.getString("message"));
                } else {
                    // Shows the server's aadharcheck text when present, otherwise a generic error.
                    Utils.alertError(thisActivity, response.optString("aadharcheck", "Application Submiting Error!"), false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {
            loadingBox.hide();
            String message = error.getMessage();
            // The Volley error can carry a null message, so a fixed text is used instead.
            if (message == null) {
                message = "Application Submiting Error!";
            }
            Utils.alertError(thisActivity, message, false);


        });
        // 20000 ms timeout, 1 retry and backoff multiplier 1: the retry waits 20000 + 20000 × 1 =
        // 40000 ms, so there are two attempts at most.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
        queue.add(objectRequest);
    }
}
