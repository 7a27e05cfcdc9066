/*
 * Screen that lists, for one chosen date, each employee's attendance and whether they have an
 * active task. onCreate sets the date label to today as year-month-day and calls all_emp_status.
 * That call POSTs the label's text to "<api base>all_emp_status", filters and flags the DATA
 * array, updates the present and active-task counts, and passes the array to EmpAdapter. Picking a
 * date in the spinner dialog updates the label and cal, then repeats the request. The request
 * reads its date from the label, so the label must be updated before each call. The Volley queue
 * belongs to this Activity and is stopped in onDestroy.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.ImageLoading;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveTask extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;

    /**
     * Held so the anonymous listeners below can reach the Activity for toasts, inflating and image
     * loading.
     */
    Activity thisActivity = this;

    LinearLayout calender;
    TextView date, reportCount, empCount;

    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    /**
     * Holds the selected date. It seeds the date picker and rebuilds the label after each
     * response.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Created with the field, before onCreate, and attached to the list there. As an inner class
     * it uses this Activity's inflater and preferences.
     */
    EmpAdapter empAdapter = new EmpAdapter();
    ListView listView;

    /**
     * Created on the first request and reused for later ones, until onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_task);
        loadingBox = new LoadingBox(thisActivity);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this.getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this.getApplicationContext());

        calender = findViewById(R.id.calender);
        date = findViewById(R.id.date);

        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);

        reportCount = findViewById(R.id.reportCount);
        empCount = findViewById(R.id.empCount);

        // Calendar.MONTH is zero-based, so 0 for January is passed as 1 to
        // UserReportActivity.getFormat. The label then serves as the date sent to the server.
        date.setText(cal.get(Calendar.YEAR) + "-" + UserReportActivity.getFormat(cal.get(Calendar.MONTH) + 1) + "-" + UserReportActivity.getFormat((cal.get(Calendar.DAY_OF_MONTH))));

        calender.setOnClickListener(this);

        cal.get(Calendar.HOUR_OF_DAY);

        // First load, for today's date.
        all_emp_status();
    }

    @Override
    protected void onDestroy() {
        // Stops dispatching queued requests once the screen is gone. Setting it to null means a
        // later request would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Formats today shifted by days with the given pattern in the default locale. For example, -1
     * with "yyyy-MM-dd" gives yesterday. DAY_OF_YEAR addition rolls over year boundaries.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    @Override
    public void onClick(View v) {
        // Only the calendar row is handled; clicks from any other view are ignored.
        if (v == calender) {
            datepicker();
        }
    }

    private void datepicker() {
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // The label is set first because all_emp_status reads the date from it, not from
                // cal.
                date.setText(year + "-" + UserReportActivity.getFormat(monthOfYear + 1) + "-" + UserReportActivity.getFormat(dayOfMonth));
                // Only the date fields change; cal keeps its time of day.
                cal.set(year, monthOfYear, dayOfMonth);
                all_emp_status();
            }
        };

        // The picker opens on the selected date. Its range is three years either side of that
        // date, on the same month and day, so the range moves each time a new date is picked.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(ActiveTask.this)
                .callback(callBack)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal.get(Calendar.YEAR) + 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .minDate(cal.get(Calendar.YEAR) - 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        builder.build().show();
    }

    private void all_emp_status() {
        // Counts are reset before the request so stale numbers do not stay on screen while
        // loading, after an error, or after a parse failure.
        reportCount.setText("0");
        empCount.setText("0");
        // The endpoint name is appended directly, so getApi must already end with a path
        // separator.
        String url = appSharedPreferences.getApi() + "all_emp_status";
        JSONObject jsonObject = new JSONObject();
        try {
            // A failure here leaves an empty body, and the request is still sent.
            jsonObject.put("date", date.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingBox.show();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        loadingBox.hide();
                        try {
                            // A missing DATA key throws JSONException, which empties the list and
                            // leaves both counts at 0.
                            JSONArray jsonArray = response.getJSONArray("DATA");
                            JSONArray finalArray = new JSONArray();
                            int taskCount = 0, presentCount = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // entries without an employee name are skipped
                                if (!jsonObject.getString("emp_name").equalsIgnoreCase("null")) {
                                    // Both flags are always written so that getBoolean in getView
                                    // finds them on every kept entry.
                                    jsonObject.put("activeTask", false);
                                    jsonObject.put("present", false);
                                    // getString returns the text "null" for a JSON null, so both a
                                    // JSON null and the literal string count as absent. A missing
                                    // key throws instead and aborts the whole list. For example,
                                    // take three entries: one with a null emp_name, one with
                                    // punchingcode and task_name, and one with neither. That keeps
                                    // two rows, gives present 1 and active tasks 1.
                                    if (!jsonObject.getString("punchingcode").equalsIgnoreCase("null")) {
                                        presentCount++;
                                        jsonObject.put("present", true);
                                    }
                                    if (!jsonObject.getString("task_name").equalsIgnoreCase("null")) {
                                        taskCount++;
                                        jsonObject.put("activeTask", true);
                                    }
                                    finalArray.put(jsonObject);
                                }
                            }
                            empAdapter.updatepAdapter(finalArray);
                            // empCount shows how many kept entries are present; reportCount shows
                            // how many have an active task.
                            empCount.setText(presentCount + "");
                            reportCount.setText(taskCount + "");

                            // Rewrites the label from cal, giving the same year-month-day that was
                            // sent.
                            date.setText(cal.get(Calendar.YEAR) + "-" + UserReportActivity.getFormat(cal.get(Calendar.MONTH) + 1)
                                    + "-" + UserReportActivity.getFormat((cal.get(Calendar.DAY_OF_MONTH))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Counts are written only after the loop, so they stay at the 0 set
                            // before the request.
                            empAdapter.updatepAdapter(new JSONArray());
                        }


                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On a network or server failure the list is emptied and both
                                // counts stay at 0.
                                Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                                loadingBox.hide();
                                empAdapter.updatepAdapter(new JSONArray());
                            }
                        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }
        // The first attempt waits 15 s. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 30 s.
        int timeout = 15000; //Time in milliseconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    public class EmpAdapter extends BaseAdapter {

        private JSONArray jsonArray = new JSONArray();

        /**
         * Replaces the backing array by reference without copying it, then asks the list to
         * redraw.
         */
        public void updatepAdapter(JSONArray myList) {

            this.jsonArray = myList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the JSON entry, so callers must read jsonArray
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView. With a null parent, the
            // root layout params from the XML are dropped.
            convertView = getLayoutInflater().inflate(R.layout.daily_emp_task_, null);
            ImageView image = convertView.findViewById(R.id.image);
            TextView name = convertView.findViewById(R.id.name);
            TextView task = convertView.findViewById(R.id.task);
            TextView project = convertView.findViewById(R.id.project);
            TextView taskStatus = convertView.findViewById(R.id.taskStatus);
            TextView attendance = convertView.findViewById(R.id.attendance);
            try {
                // Any JSON error is caught, and the row is returned with only the fields set
                // before the failure.
                JSONObject jsonObject = jsonArray.getJSONObject(position);

                name.setText(jsonObject.getString("emp_name"));
                if (jsonObject.getBoolean("present")) {
                    attendance.setText("Present");
                    attendance.setBackgroundResource(R.color.green);
                } else {
                    attendance.setText("Absent");
                    attendance.setBackgroundResource(R.color.red);
                }
                if (jsonObject.getBoolean("activeTask")) {
                    taskStatus.setBackgroundResource(R.color.green);
                    taskStatus.setText("Active");
                    task.setText(jsonObject.getString("task_name"));
                    // A missing project_name throws here, so that row's photo is never loaded.
                    project.setText(jsonObject.getString("project_name"));
                } else {
                    taskStatus.setBackgroundResource(R.color.red);
                    taskStatus.setText("Inactive");
                    task.setText("");
                    project.setText("");
                }

                // The photo URL is the image base plus the file name; a JSON null name is appended
                // as the text "null".
                String imageUrl = appSharedPreferences.getImageUrl() + jsonObject.getString("photo_file_name");
                ImageLoading.setImageviewwitoutLoader(thisActivity, imageUrl, image);

                convertView.setOnClickListener(v -> {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
