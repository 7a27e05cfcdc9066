/*
 * Shows a manager the manual punch requests for one month and lets them approve pending ones.
 * onCreate builds the list and loads the current month. Picking a month moves cal1 to the first of
 * that month and reloads. Tapping the status of an unapproved row starts Punch, which posts the
 * punch. When the server answers "1", update_manual_odmark marks the request; on status 1 that
 * sends a push through pushindivisualuser, and the list is reloaded either way. cal1 holds the
 * selected month, the adapter holds the shown rows, and loadingBox is shown around each request.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualPunchReport_Mngr extends AppCompatActivity{
   TextView date;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so MONTH 5 gives "June"; the twelve entries
     * cover indexes 0 to 11.
     */
    public static String[] monthNames={"Jan", "Feb","Mar","Apr","May","June","Jul","Aug","Sep","Oct","Nov","Dec"};
    Calendar cal1;
    LinearLayout calender;
    /**
     * Used as the context inside lambdas and the inner adapter, where this would name the listener
     * or adapter instead.
     */
    Activity thisActivity = ManualPunchReport_Mngr.this;
    ListView listView;
    PunchDailyAdapter adapter;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    RequestQueue requestQueue;
    JSONArray jsonArray = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the year and month of cal1 are sent to the server; the day matters only to the day
        // picker.
        cal1=Calendar.getInstance(TimeZone.getDefault());
        setContentView(com.dranorex.clockhrm.R.layout.manualpunchreport_mngr);
        loadingBox=new LoadingBox(this);
        Toolbar toolbar = (Toolbar)findViewById(com.dranorex.clockhrm.R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView=findViewById(com.dranorex.clockhrm.R.id.listView);
        adapter = new PunchDailyAdapter();
        listView.setAdapter(adapter);
        calender=(LinearLayout)findViewById(com.dranorex.clockhrm.R.id.calender) ;
        date=(TextView)findViewById(com.dranorex.clockhrm.R.id.date);
        // show_manual_od_r reads appSharedPreferences, loadingBox and adapter, so it has to run
        // after they are assigned above.
        show_manual_od_r();
        calender.setOnClickListener(v -> {
            monlyDatepicker();
        });
        // The label is the short month name and the year, built the same way as in the month
        // picker's callback.
        date.setText(monthNames[cal1.get(Calendar.MONTH)] + " " + cal1.get(Calendar.YEAR));

    }

    @Override
    protected void onDestroy() {
        // Stops only the queue kept by show_manual_od_r, dropping a pending list load; the queues
        // made in update_manual_odmark and pushindivisualuser are separate and are not stopped
        // here.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Day-level picker limited to three years either side of cal1. It labels the date as
     * year-month-day, but the reload still sends only the year and month.
     */
    private void datepicker() {
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so a March pick (2) is shown as 3.
                        String month = Utils.getFormat(monthOfYear+1);
                        String day = Utils.getFormat(dayOfMonth);
                        date.setText(year+"-"+month+"-"+day);
                        // cal1 is updated before the reload because show_manual_od_r builds its
                        // request body from it.
                        cal1.set(year, monthOfYear,dayOfMonth);
                        show_manual_od_r();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal1.get(Calendar.YEAR)+3, cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH))
                .minDate(cal1.get(Calendar.YEAR)-3, cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH))
                .build()
                .show();
    }

    private void monlyDatepicker(){
        // Opens on the month and year currently held in cal1, so the picker starts from the month
        // on screen.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance(cal1.get(Calendar.MONTH), cal1.get(Calendar.YEAR));
        dialogFragment.show(getSupportFragmentManager(), null);
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                date.setText(monthNames[monthOfYear]+" "+year);
                // The day is set to 1 because the request uses only the year and month.
                cal1.set(year, monthOfYear,1);
                show_manual_od_r();
            }
        });
    }

    private void show_manual_od_r() {
        String URL = appSharedPreferences.getApi() + "show_manual_od_r";
        JSONObject jsonBody = new JSONObject();
        try {
            // date1 is year-month; the zero-based month gets +1, so January (0) is sent as 1
            // through Utils.getFormat.
            jsonBody.put("date1",Utils.getFormat(cal1.get(Calendar.YEAR)) + "-" + Utils.getFormat(cal1.get(Calendar.MONTH) + 1));
            jsonBody.put("empid",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // One queue is created on first use and shared by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }
        RequestQueue requestQueue2 = requestQueue;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonBody, response -> {
            loadingBox.hide();
            // Starts empty so that a status other than 1, or a parse error, clears the list rather
            // than leaving the previous month's rows.
            JSONArray array = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    array = response.getJSONArray("data");
                }else{
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.updatepAdapter(array);
        }, error -> {
            loadingBox.hide();
            // On a network error the adapter is not updated, so the rows already shown remain.
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
        });
        //setting retry policy
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue2.add(jsonObjReq);
    }

    /**
     * Only the row's id is sent. The server's message is always shown, the push goes out only on
     * status 1, and the list is reloaded in both cases so the row's status follows the server.
     */
    private void update_manual_odmark(JSONObject values) {
        String URL = appSharedPreferences.getApi() + "update_manual_odmark";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("id", values.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // A new queue is made for each call here, unlike the shared queue used for list loads.
        RequestQueue requestQueue2 = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonBody, response -> {
            loadingBox.hide();
            try {
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                if(response.getInt("status")==1){
                    pushindivisualuser(values);
                }
                // Runs after the push request is queued, so both requests are in flight together.
                show_manual_od_r();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, "Parsing Error! " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
        });
        //setting retry policy
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue2.add(jsonObjReq);
    }

    /**
     * Sends the approval notice and ignores both the reply and any error.
     */
    public void pushindivisualuser(JSONObject items){
        final String saveurl=appSharedPreferences.getApi()+"pushindivisualuser";
        final JSONObject jsonobj = new JSONObject();
        RequestQueue requestQueue_saveob_one= Volley.newRequestQueue(thisActivity);
        try{
            jsonobj.accumulate("type_id", 3);
            jsonobj.put("pushtitle", "Manual Punch Approved");
            // The message embeds the row's raw date_time1 value.
            jsonobj.put("pushmessage","Your Manual punch ("+items.getString("date_time1")+") has been Approved.");
            // If a key is missing, the exception stops the remaining puts, but the request is
            // still sent with whatever fields were set before it.
            jsonobj.put("pushindid",items.getString("push_notify_id"));
        }  catch (Exception ex){
            ex.printStackTrace();
        }
        JsonObjectRequest alterquest;
        alterquest=new JsonObjectRequest(Request.Method.POST, saveurl, jsonobj, response -> {
        }, error -> {

        });
        // This request waits up to 20000 ms per try, longer than the other calls.
        alterquest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue_saveob_one.add(alterquest);
    }

    /**
     * Backs the list with the JSON array from the last load; each row is read from it by position.
     */
    public class PunchDailyAdapter extends BaseAdapter {
        JSONArray jsonArray = new JSONArray();
        public void updatepAdapter(JSONArray punchDailyArrays) {
            // The array reference is kept as given, and notifyDataSetChanged redraws the rows.
            jsonArray = punchDailyArrays;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the JSON row; the rows are read directly from jsonArray in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(com.dranorex.clockhrm.R.layout.punch_manual_report_mng_list, parent, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView dateTime = (TextView) view.findViewById(R.id.dateTime);
            TextView remark = (TextView) view.findViewById(R.id.remark);
            TextView statusCheck = (TextView) view.findViewById(R.id.status);
            CircleImageView image = (CircleImageView) view.findViewById(R.id.image);
            try {
                // Fields are filled in order (remark, time, name, photo, status); a missing key
                // stops at that point and leaves the later views at their layout defaults.
                JSONObject item = jsonArray.getJSONObject(position);
                remark.setText(item.getString("remark"));
                dateTime.setText(Utils.timeStampFormat(item.getString("date_time1")));
                name.setText(item.getString("emp_name"));
                ImageLoading.setImageviewwitoutLoader(thisActivity,appSharedPreferences.getImageUrl()+item.getString("photo_file_name"),image);
                // A details_update of "1" shows the approved mark in green with no click handler;
                // any other value makes the status tappable.
                if (item.getString("details_update").equalsIgnoreCase("1")) {
                    statusCheck.setText("✓ Approved");
                    statusCheck.setTextColor(getResources().getColor(R.color.green));
                } else {
                    statusCheck.setOnClickListener(v -> {
                        // The constructor runs the task, so no execute call is needed here.
                        new Punch(item);
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    // Posts the manual punch for the employee; starts itself on construction
    private class Punch extends AsyncTask<String, String, String> {
        /**
         * Holds the row object; it is read in the background for the punch fields and again in
         * onPostExecute to mark the request.
         */
        JSONObject jsonObject;

        public Punch(JSONObject jsonObject) {
            this.jsonObject=jsonObject;
            // Each instance is started exactly once, from its constructor; AsyncTask allows only a
            // single execute per instance.
            execute();
        }

        @Override
        protected void onPreExecute() {
            loadingBox.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if anything throws, which onPostExecute treats as a failed punch.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(appSharedPreferences.getApi() + "punch");
                JSONObject jsonObj=jsonObject;
                JSONObject json = new JSONObject();
                // The punch is built from the row's punchingcode, date, time, lat and lng fields;
                // a missing field throws and leaves result empty.
                json.accumulate("baseurl",appSharedPreferences.getDomainName());
                json.accumulate("punchid",jsonObj.getString("punchingcode"));
                json.accumulate("date1",jsonObj.getString("date"));
                json.accumulate("time1",jsonObj.getString("time"));
                json.accumulate("punch_type", 1);
                json.accumulate("curaddress", "");
                json.accumulate("lat", jsonObj.getString("lat"));
                json.accumulate("lng", jsonObj.getString("lng"));
                String jsonStr = json.toString();
                StringEntity se = new StringEntity(jsonStr);
                httpPost.setEntity(se);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-type", "application/json");

                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                // The whole response body becomes the result, and "Did not work!" is used when
                // there is no stream.
                result = inputStream != null ? Utils.convertInputStreamToString(inputStream) : "Did not work!";
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingBox.hide();
            // Only a body of exactly "1" counts as success. Marking the request then triggers the
            // push and the reload, and the toast is shown while that request is still pending.
            if (result.equals("1")) {
                update_manual_odmark(jsonObject);
                Toast.makeText(thisActivity, "Punched Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(thisActivity, "Punched Unsuccessfully", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
