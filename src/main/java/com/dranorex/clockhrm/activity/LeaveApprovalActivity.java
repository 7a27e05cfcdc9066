/*
 * Shows the leave applications that the server returns and lets the user approve or disapprove
 * each one. On creation a Volley POST sends the user and employee ids, and the returned array
 * becomes LeaveApprovalBean rows, which the inner adapter shows as cards with approve and
 * disapprove buttons. Each button opens a dialog that collects a remark. Submitting it runs an
 * AsyncTask that posts with Apache HttpClient on a background thread. After an approval, a push
 * notification goes to the row's push id; the list is fetched again after that notification or
 * after a successful disapproval.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.LeaveApprovalBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApprovalActivity extends AppCompatActivity {

    ListView leaveapproval;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    RequestQueue requestQueue;

    /**
     * Kept as the context for dialogs and toasts created inside the adapter and its AsyncTasks,
     * where `this` would refer to the inner object.
     */
    Activity activityThis = this;
    /**
     * Replaced, not cleared, on each successful list response; the adapter ends up holding the
     * same list reference.
     */
    ArrayList<LeaveApprovalBean> arrayList=new ArrayList<>();
    /**
     * Built at field initialisation, before onCreate, so it can be attached to the ListView as
     * soon as the view is found; it starts with an empty list, so zero rows show until the first
     * response arrives.
     */
    LeaveApprovalAdapter adapter=new LeaveApprovalAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval);

        loadingBox=new LoadingBox(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Two preference singletons are used: the plural one supplies the API base URL, and the
        // singular one supplies the user and employee ids.
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());


        leaveapproval=(ListView) findViewById(R.id.leaveapproval);
        leaveapproval.setAdapter(adapter);


        // First load; later reloads are triggered only from the notification callbacks and from a
        // successful disapproval.
        getappliedleaves();
    }

    @Override
    protected void onDestroy() {
        // The queue is created lazily, so it can still be null here if no request was ever made.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Posts userid and emp_id, then fills the adapter from the response; it is called again after
     * each approval notification and each successful disapproval to refresh the rows.
     */
    private void getappliedleaves(){

        // The base URL from getApi() is used as a plain prefix, so the endpoint name is appended
        // directly to whatever it returns.
        String url=appSharedPreferences.getApi()+"getappliedleaves";

        loadingBox.show();
        JSONObject request_data = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate behaves like put because neither key exists yet;
            // if it throws, the request is still sent with whatever keys were added.
            request_data.accumulate("userid", appSharedPreference.getUserId());
            request_data.accumulate("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Creating request queue
        if (requestQueue==null) requestQueue= Volley.newRequestQueue(LeaveApprovalActivity.this);

        //creteing new jsonRequest
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, url, request_data,
                response -> {

                    //Disable the loading spinner
                    loadingBox.hide();
                    // A new list is built so that the adapter keeps showing the old rows until
                    // update() swaps in the new one.
                    arrayList=new ArrayList<>();

                    try {
                        // A missing array key throws at once and leaves the new list empty; a
                        // missing field in a later element stops the loop, keeping the rows parsed
                        // before it.
                        JSONArray details_array = response.getJSONArray("GET_APPLIED_LEAVE_DETAILS");

                        for (int i = 0; i < details_array.length(); i++) {
                            JSONObject jsonobject = details_array.getJSONObject(i);

                            LeaveApprovalBean leaveApprovalBean=new LeaveApprovalBean();
                            leaveApprovalBean.setEmp_name(jsonobject.getString("emp_name"));
                            leaveApprovalBean.setStart_date(jsonobject.getString("start_date"));
                            leaveApprovalBean.setEnd_date(jsonobject.getString("end_date"));
                            leaveApprovalBean.setReason(jsonobject.getString("reason"));
                            leaveApprovalBean.setLeavetype(jsonobject.getString("leave_name"));
                            // leave_sum is stored as text and shown as the day count; for example,
                            // a value of 2 renders as "(2 day(s))".
                            leaveApprovalBean.setNo_days(jsonobject.getString("leave_sum"));
                            leaveApprovalBean.setEmployee_id(jsonobject.getString("employee_id"));
                            leaveApprovalBean.setEmployee_leave_types_id(jsonobject.getString("employee_leave_types_id"));
                            leaveApprovalBean.setId(jsonobject.getString("id"));
                            leaveApprovalBean.setLeave_type_id(jsonobject.getString("leave_type"));
                            leaveApprovalBean.setApproving_manager(jsonobject.getString("approving_manager"));
                            // push_notify_id is the target later sent as pushindid when this row
                            // is approved.
                            leaveApprovalBean.setFirebase_id(jsonobject.getString("push_notify_id"));
                            // Records the zero-based position of the row in the response array.
                            leaveApprovalBean.setNo(i);
                            arrayList.add(leaveApprovalBean);





                        }//for

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse failure, so a bad response replaces the list with
                    // the rows parsed so far, possibly none.
                    adapter.update(arrayList);

                }, error -> {

            //Disable the loading spinner
            loadingBox.hide();
            // Any Volley error, whether a timeout, a network failure or an HTTP error status,
            // shows this same message; the adapter is not updated, so the previous rows stay on
            // screen.
            Toast.makeText(LeaveApprovalActivity.this, "No Applied leave", Toast.LENGTH_SHORT).show();

        });

        //increase time to 5 seconds, by default it is 2500 millis secondes
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,//Time in miliseconds
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//Backoff Multiplier
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, so they can touch views directly.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Besides the row list, it holds two fields that link the dialogs to the notification step:
     * firebas_id, the push id of the row being approved, and st_reason, the remark from the last
     * submitted approval dialog.
     */
    public class LeaveApprovalAdapter extends BaseAdapter {
        private ArrayList<LeaveApprovalBean> myList = new ArrayList<>();
        String firebas_id;
        String st_reason;

        /**
         * Stores the caller's list reference without copying it, then asks the ListView to redraw
         * from it.
         */
        public void update(ArrayList<LeaveApprovalBean> arrayList) {
            this.myList = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int i) {
            return  myList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int postion, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so the listeners set below always belong to
            // this position's bean.
            View view1 = getLayoutInflater().inflate(R.layout.custom_leave_approval, viewGroup, false);

            TextView emp_name = (TextView)view1.findViewById(R.id.emp_name);
            TextView range = (TextView)view1.findViewById(R.id.range);
            TextView reason = (TextView)view1.findViewById(R.id.reason);
            CardView approved=(CardView)view1.findViewById(R.id.approved);
            CardView disapprove=(CardView)view1.findViewById(R.id.disapprove);


            final LeaveApprovalBean teamListData = (LeaveApprovalBean) getItem(postion);

            // For a bean with name A and leave type Sick this reads "A Applied leave for Sick";
            // the same strings are rebuilt as the dialog title and range when a button is clicked.
            emp_name.setText(teamListData.getEmp_name()+" Applied leave for "+teamListData.getLeavetype());
            range.setText(teamListData.getStart_date()+" "+teamListData.getEnd_date()+" ("+teamListData.getNo_days()+" day(s))");
            // This field ends up holding the push id of the last row rendered, which is why the
            // approve handler sets it again from its own bean.
            firebas_id=teamListData.getFirebase_id();
            reason.setText(teamListData.getReason());

            approved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // notify the employee of the clicked row, not the last rendered one
                   firebas_id=teamListData.getFirebase_id();
                   DialogBoxApproved(teamListData.getEmp_name()+" Applied leave for "+teamListData.getLeavetype(),
                           teamListData.getStart_date()+" "+teamListData.getEnd_date()+" ("+teamListData.getNo_days()+" day(s))",
                           teamListData.getReason(),
                           teamListData.getEmployee_id(), teamListData.getEmployee_leave_types_id(),teamListData.getStart_date(),
                           teamListData.getEnd_date(),teamListData.getNo_days(),teamListData.getId(),teamListData.getLeave_type_id(),
                           teamListData.getApproving_manager());
                }
            });

            disapprove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBoxDisspproved(teamListData.getEmp_name()+" Applied leave for "+teamListData.getLeavetype(),
                            teamListData.getStart_date()+" "+teamListData.getEnd_date()+" ("+teamListData.getNo_days()+" day(s))",
                            teamListData.getReason(),teamListData.getId());
                }
            });



            return view1;
        }

        /**
         * The bean's values pass through unchanged into approve_leave. push_id is read from
         * firebas_id at dialog creation, which the click handler has just set to the clicked row's
         * push id.
         */
        private void DialogBoxApproved(String title, String range, String reason,
                                       String employee_id, String employee_leave_types_id,String s_date, String e_date,String leave_count,String applyleaveid  ,String lea_id,String approving_manager) {
            String push_id=firebas_id;
            Dialog dialog = new Dialog(activityThis);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_approved);

            TextView txt = (TextView) dialog.findViewById(R.id.customdlg_TXT_title);

            TextView emp_name = (TextView) dialog.findViewById(R.id.text_emp_name);
            TextView text_range = (TextView) dialog.findViewById(R.id.text_range);
            TextView text_reason = (TextView) dialog.findViewById(R.id.text_reason);


            Button submit = (Button) dialog.findViewById(R.id.submit);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            EditText et_reason=(EditText) dialog.findViewById(R.id.reason);


            // The dialog can only be closed with the submit or cancel button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            txt.setText("Approval");
            emp_name.setText(title);
            text_range.setText(range);
            text_reason.setText(reason);



            submit.setOnClickListener(v -> {
                    //receive fields
                    et_reason.getText().toString();
                    // Stored in the adapter field rather than a local, because SendNotification
                    // reads it as the push message after the approve task finishes.
                    st_reason=et_reason.getText().toString();

                    // Dismissed before the task starts, so the loading box shown in onPreExecute
                    // is the only feedback while the post runs.
                    dialog.dismiss();

                    // The argument order must match the params indices read in doInBackground: ids
                    // and dates first, then remark at index 8 and push id at index 9.
                    new approve_leave().execute(employee_id, employee_leave_types_id,s_date,e_date,
                            leave_count,applyleaveid,lea_id,approving_manager,st_reason,push_id);

                }
            );

            // Cancelling sends nothing and leaves st_reason and the list as they were.
            cancel.setOnClickListener(v -> dialog.dismiss());

            Window window = dialog.getWindow();
            dialog.show();

        }

        /**
         * Uses the same layout as the approval dialog and changes only the title text; only the
         * application id and the remark go to the server.
         */
        private void DialogBoxDisspproved(String title, String range, String reason,String applyleaveid) {
            Dialog dialog = new Dialog(activityThis);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_approved);

            TextView txt = (TextView) dialog.findViewById(R.id.customdlg_TXT_title);

            TextView emp_name = (TextView) dialog.findViewById(R.id.text_emp_name);
            TextView text_range = (TextView) dialog.findViewById(R.id.text_range);
            TextView text_reason = (TextView) dialog.findViewById(R.id.text_reason);


            Button submit = (Button) dialog.findViewById(R.id.submit);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            EditText et_reason=(EditText) dialog.findViewById(R.id.reason);


            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            txt.setText("Dissapproval");
            emp_name.setText(title);
            text_range.setText(range);
            text_reason.setText(reason);



            submit.setOnClickListener(v -> {
                    //receive fields
                    et_reason.getText().toString();
                    // An empty remark is sent as an empty string; the code does not check it.
                    String remark=et_reason.getText().toString();

                    dialog.dismiss();

                    // Arguments are read as params[0] = id and params[1] = remark in
                    // disapprove_leave.
                    new disapprove_leave().execute(applyleaveid,remark);

            });

            cancel.setOnClickListener(v -> dialog.dismiss());

            Window window = dialog.getWindow();
            dialog.show();

        }

        /**
         * Posts the approval. push_id is set in doInBackground and read in onPostExecute;
         * AsyncTask makes the background write visible on the main thread.
         */
        private class approve_leave extends AsyncTask<String, String, String> {
            String push_id;

            @Override
            protected void onPreExecute() {
                loadingBox.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // Stays empty when an exception is caught.
                String result = "";
                String employee_id=params[0];
                String employee_leave_type_id=params[1];
                String leave_date=params[2];
                String leave_end_date=params[3];
                String leave_count=params[4];
                String apply_leave_id=params[5];
                // params[6] is the row's leave type id, posted as "leave_type"; params[5] is the
                // row's own id, posted as "apply_leave_id".
                String leave_type=params[6];
                String approving_manager=params[7];
                String remark=params[8];
                push_id=params[9];

                try {

                    // A new client is created for each task, and execute blocks this background
                    // thread until the server answers or fails.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(appSharedPreferences.getApi()+"approvedappliedleave");

                    //Post Data
                    JSONObject json = new JSONObject();
                    json.accumulate("user_id", appSharedPreference.getUserId());
                    json.accumulate("employee_id", employee_id);
                    json.accumulate("employee_leave_type_id", employee_leave_type_id);
                    json.accumulate("leave_date", leave_date);
                    json.accumulate("leave_end_date", leave_end_date);
                    json.accumulate("leave_count", leave_count);
                    json.accumulate("apply_leave_id", apply_leave_id);
                    json.accumulate("leave_type", leave_type);
                    json.accumulate("approving_manager", approving_manager);
                    json.accumulate("remark", remark);

                    // 4. convert JSONObject to JSON to String
                    String json_string = json.toString();

                    StringEntity se = new StringEntity(json_string);

                    //4. setting post request
                    httppost.setEntity(se);


                    //setting the headers
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpclient.execute(httppost);


                    InputStream inputStream;
                    inputStream = httpResponse.getEntity().getContent();

                    // The text "Did not work!" is not JSON, so this branch also ends in the
                    // failure toast in onPostExecute.
                    if (inputStream != null)

                        result = Utils.convertInputStreamToString(inputStream);
                    else
                        result = "Did not work!";

                } catch (Exception e) {
                }

                // On any exception the result stays "", so onPostExecute's JSON parse fails and
                // only the spinner is hidden and a failure toast is shown, with no notification.
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Hidden before parsing, so the spinner closes on both the success path and the
                // failure path.
                loadingBox.hide();

                try {
                    // Success is judged only by a JSON body with a "message" key; whatever that
                    // message says is shown, and the notification is then sent.
                    JSONObject jobj = new JSONObject(result);
                    String sucess_msg = jobj.getString("message");

                    Toast.makeText(activityThis, sucess_msg, Toast.LENGTH_SHORT).show();

                    //Sending res notify
                    SendNotification(push_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On this path neither a notification nor a reload happens, so the approved
                    // row stays listed until something else triggers a refresh.
                    Toast.makeText(activityThis, "Could not approve leave", Toast.LENGTH_SHORT).show();
                }


            }

        }

        /**
         * Sends the approval remark to one push id; both the success callback and the error
         * callback reload the list, so the approved row is refreshed either way.
         */
        private void SendNotification(String pushindid){

            String url=appSharedPreferences.getApi()+"pushindivisualuser";

            // The loading box shows again here, right after approve_leave hid it, and stays up
            // until this request completes.
            loadingBox.show();
            JSONObject request_data = new JSONObject();
            try {
                // The type id and title are fixed values posted exactly as written.
                request_data.accumulate("type_id", 3);
                request_data.accumulate("pushtitle", "Leave Approval");
                // Reads the adapter field last set by an approval dialog submit, not a value
                // passed in.
                request_data.accumulate("pushmessage",  st_reason);
                request_data.accumulate("pushindid", pushindid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logs the full payload, including the remark and push id, at error level.
            Log.e("jsonpostdata", "" + request_data);
            //Creating request queue
            if (requestQueue==null) requestQueue= Volley.newRequestQueue(activityThis);

            //creteing new jsonRequest
            JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, url, request_data,
                    response -> {

                        //Disable the loading spinner
                        loadingBox.hide();
                        // Calling getappliedleaves shows the loading box again and replaces the
                        // rows with the server's current list.
                        getappliedleaves();

                    }, error -> {

                //Disable the loading spinner
                loadingBox.hide();
                getappliedleaves();

            });

            //increase time to 5 seconds, by default it is 2500 millis secondes
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,//Time in miliseconds
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//Backoff Multiplier
            requestQueue.add(jsonObjectRequest);

        }
        /**
         * Posts a disapproval with just the leave id and remark. On success it shows the server
         * message and reloads the list.
         */
        private class disapprove_leave extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                // Shown on the main thread before the background post starts; onPostExecute hides
                // it.
                loadingBox.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // The empty default reaches onPostExecute whenever the post throws, because the
                // catch block leaves it unchanged.
                String result="";
                String apply_leave_id=params[0];
                String remark=params[1];

                try {

                    HttpClient httpclient = new DefaultHttpClient();
                    // The endpoint is built from the same base URL as every other call in this
                    // class.
                    HttpPost httppost = new HttpPost(appSharedPreferences.getApi()+"disapprovedappliedleave");

                    //Post Data
                    JSONObject json = new JSONObject();
                    json.accumulate("user_id", appSharedPreference.getUserId());
                    json.accumulate("apply_leave_id", apply_leave_id);
                    json.accumulate("remark", remark);

                    // 4. convert JSONObject to JSON to String
                    String json_string = json.toString();

                    StringEntity se = new StringEntity(json_string);

                    //4. setting post request
                    httppost.setEntity(se);


                    //setting the headers
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");

                    // This blocking call runs on the AsyncTask worker thread, never on the main
                    // thread.
                    HttpResponse httpResponse = httpclient.execute(httppost);


                    InputStream inputStream;
                    inputStream = httpResponse.getEntity().getContent();

                    if (inputStream != null)

                        result = Utils.convertInputStreamToString(inputStream);
                    else
                        result = "Did not work!";

                } catch (Exception e) {
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                loadingBox.hide();

                try {
                    // An empty result after a failed request throws here, so the user sees a
                    // failure message.
                    JSONObject jobj = new JSONObject(result);
                    String sucess_msg = jobj.getString("message");

                    Toast.makeText(activityThis, sucess_msg, Toast.LENGTH_SHORT).show();
                    // The reload happens only on a parsed success; after a failure the toast below
                    // is shown and the row stays on screen.
                    getappliedleaves();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activityThis, "Could not disapprove leave", Toast.LENGTH_SHORT).show();
                }


            }

        }
    }
}
