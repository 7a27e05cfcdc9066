/*
 * Shows the signed-in employee's team in one of three modes (team list, daily reports for a chosen
 * date, and today's tasks), each mode backed by its own server endpoint. The tab handlers in
 * onCreate and the date picker set the api field and call getallteammember, which posts the date
 * and stored ids, parses the reply according to api, and hands a JSONArray to EmpAdapter. The
 * adapter reads the same api field when drawing rows to pick a layout, so parsing and rendering
 * must agree on the mode. One Volley queue is created lazily and stopped in onDestroy.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;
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

public class TeamActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Supplies the employee name and the ids sent in each request body.
     */
    AppSharedPreference appSharedPreference;
    /**
     * Supplies the base API URL that endpoint names are appended to, and the base image URL used
     * for task rows.
     */
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    ListView listView;
    LinearLayout calender;
    TextView date, task, report, activeTask;
    /**
     * Built in the constructor, so it exists before any response callback calls updatepAdapter.
     */
    TeamActivity.EmpAdapter adapter;
    /**
     * Created on the first request and reused afterwards; onDestroy stops it and sets it back to
     * null.
     */
    RequestQueue rq;
    Activity thisActivity = this;
    /**
     * Drives the date picker's default and its ±3 year range; onDateSet moves it to the picked
     * day.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    /**
     * Endpoint name appended to the base URL; it also selects the parse branch in getallteammember
     * and the row layout in getView, with "getallteammember", "reporting_manager" or
     * "task_display_reporting".
     */
    String api = "getallteammember";
    public TeamActivity() {
        adapter = new EmpAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);

        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        listView = (ListView) findViewById(R.id.listView);

        mToolbar.setTitle(appSharedPreference.getEmpName());
        calender = (LinearLayout) findViewById(R.id.calender);
        date = (TextView) findViewById(R.id.date);
        activeTask = (TextView) findViewById(R.id.activeTask);
        report = (TextView) findViewById(R.id.report);
        task = (TextView) findViewById(R.id.task);
        // Calendar.MONTH is zero-based, so March reads as 2 and the +1 turns it into 3.
        date.setText(cal.get(Calendar.YEAR) + "-" +
                Utils.getFormat(cal.get(Calendar.MONTH ) + 1) + "-" + Utils.getFormat(cal.get(Calendar.DATE)));
        calender.setOnClickListener(this);

        // Before 6 PM, show the previous day's data
        if (cal.get(Calendar.HOUR_OF_DAY) < 18) {
            // At 17:59 on the 10th, this replaces the text with the 9th. cal itself is not moved
            // back, so the picker still opens on today.
            date.setText(getCalculatedDate("yyyy-MM-dd", -1));
        }

        // First load runs in team mode with the date text set above; the date strip is hidden
        // because only the reporting_manager tab uses it.
        getallteammember();
        calender.setVisibility(View.GONE);

        // Each tab handler highlights its own tab, clears the other two, switches api, reloads the
        // list and shows the date strip only for reporting_manager.
        report.setOnClickListener(v -> {
            report.setBackgroundResource(R.drawable.tabselector);
            task.setBackgroundResource(R.color.transparent);
            activeTask.setBackgroundResource(R.color.transparent);
            api = "getallteammember";
            getallteammember();
            calender.setVisibility(View.GONE);
        });

        task.setOnClickListener(v -> {
            report.setBackgroundResource(R.color.transparent);
            task.setBackgroundResource(R.drawable.tabselector);
            activeTask.setBackgroundResource(R.color.transparent);
            api = "reporting_manager";
            getallteammember();
            calender.setVisibility(View.VISIBLE);
        });

        activeTask.setOnClickListener(v -> {
            report.setBackgroundResource(R.color.transparent);
            task.setBackgroundResource(R.color.transparent);
            activeTask.setBackgroundResource(R.drawable.tabselector);
            api = "task_display_reporting";
            getallteammember();
            calender.setVisibility(View.GONE);
        });

        // Assigning the adapter after the request is queued is harmless: Volley delivers responses
        // on the main thread, so they arrive only after onCreate has returned.
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so no response is delivered to a
        // destroyed screen.
        if (rq != null) {
            rq.stop();
            rq = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the date strip is registered with this listener, so other views never reach it.
        if (v == calender) {
            datepicker();
        }
    }

    /**
     * Opens a spinner date picker centred on cal, limited to three years either side of it.
     * Picking a date writes it to the date text and to cal, forces reporting_manager mode and
     * reloads.
     */
    private void datepicker() {
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder();
        builder.context(this);
        builder.callback(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.setText(year + "-" + Utils.getFormat(monthOfYear + 1) + "-" + Utils.getFormat(dayOfMonth));
                // Only year, month and day are replaced; the time-of-day fields keep their earlier
                // values, and only the date text is sent.
                cal.set(year, monthOfYear, dayOfMonth);
                api = "reporting_manager";
                report.setBackgroundResource(R.color.transparent);
                task.setBackgroundResource(R.drawable.tabselector);
                getallteammember();
            }
        })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH ), cal.get(Calendar.DATE))
                .maxDate(cal.get(Calendar.YEAR) + 3, cal.get(Calendar.MONTH ), cal.get(Calendar.DATE))
                .minDate(cal.get(Calendar.YEAR) - 3, cal.get(Calendar.MONTH ), cal.get(Calendar.DATE))
                .build().show();
    }

    /**
     * Moves the current time by the given number of days and formats it with the given pattern in
     * the default locale. Calendar.add carries across month and year ends, so -1 on the 1st of
     * March gives the last day of February.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }



    private void getallteammember() {
        // For example, a base URL ending in a slash plus "reporting_manager" gives the full
        // endpoint.
        String url = appSharedPreferences.getApi() + api;
        JSONObject jsonObject = new JSONObject();
        try {
            // The server receives the displayed date text, not cal, so the earlier-than-6-PM shift
            // applies to the first load. The same employee id is sent under emp_id, empid and
            // report_mng.
            jsonObject.accumulate("date1", date.getText().toString());
            jsonObject.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonObject.accumulate("empid", appSharedPreference.getEmpId());
            jsonObject.accumulate("user_id",appSharedPreference.getUserId());
            jsonObject.accumulate("report_mng", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request is queued and hidden in both the success and the error
        // callback.
        loadingBox.show();
        if (rq == null) {
            rq = Volley.newRequestQueue(this);
        }
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();
                    // Starts empty, so a parse failure or a non-1 status clears the list rather
                    // than leaving the previous mode's rows.
                    JSONArray jsonArray = new JSONArray();
                    try {

                        if (api.equalsIgnoreCase("getallteammember")) {
                            jsonArray = response.getJSONArray("All_TEAMEMP_Details");

                        } else if (api.equalsIgnoreCase("task_display_reporting")) {
                            // Keeps only rows whose emp_name is not the text "null" (compared
                            // ignoring case) and adds two flags: present, set from punchingcode,
                            // and activeTask, set from task_name. taskView depends on both flags.
                            jsonArray = response.getJSONArray("DATA");
                            JSONArray tmpArray = new JSONArray();
                            for (int i = 0; i < jsonArray.length(); i ++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                if (!jsonObject1.getString("emp_name").equalsIgnoreCase("null")) {
                                    jsonObject1.put("activeTask", false);
                                    jsonObject1.put("present", false);

                                    if (!jsonObject1.getString("punchingcode").equalsIgnoreCase("null")) {
                                        jsonObject1.put("present", true);
                                    }


                                    if (!jsonObject1.getString("task_name").equalsIgnoreCase("null")) {
                                        jsonObject1.put("activeTask", true);

                                    }
                                    tmpArray.put(jsonObject1);
                                }
                            }
                            // If any row throws first, the catch leaves jsonArray pointing at the
                            // unfiltered DATA array. Rows in it that lack the flags then fail
                            // inside taskView and draw as empty layouts.
                            jsonArray = tmpArray;

                        } else {
                            // Only reporting_manager reaches this branch. A status of 1 yields the
                            // data array; any other status shows the server's message and leaves
                            // the list empty.
                            if (response.getInt("status") == 1) {
                                jsonArray = response.getJSONArray("data");
                            } else {
                                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException error) {
                        error.printStackTrace();
                    }
                    // Runs after every parse outcome, so the list always reflects the latest
                    // response.
                    adapter.updatepAdapter(jsonArray);
                },
                error -> {
                    // On a network or server error the list is cleared and a short toast is shown.
                    JSONArray jsonArray = new JSONArray();
                    adapter.updatepAdapter(jsonArray);
                    Toast.makeText(this, "Not Available", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        // Timeout 5000 ms with one retry. Volley grows the timeout by timeout × multiplier, so the
        // retry waits 10000 ms, for up to about 15 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        rq.add(stringRequest);
    }

    /**
     * Holds the current rows as a JSONArray and draws each one with the layout that matches the
     * outer api field.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray jsonArray;
        public EmpAdapter() {
            jsonArray = new JSONArray();
        }

        /**
         * Replaces the array reference outright, without merging, and triggers a redraw.
         */
        public void updatepAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row's JSONObject.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // reporting_manager has no branch of its own and falls through to reportView.
            if (api.equalsIgnoreCase("getallteammember")) {
                return teamView(view, i);
            } else if (api.equalsIgnoreCase("task_display_reporting")) {
                return taskView(view, i);
            } else
                return reportView(view, i);
        }

        /**
         * Inflates a new row on every call and ignores the recycled view. Reads the present and
         * activeTask flags added while parsing; task and project text are filled only when
         * activeTask is true.
         */
        public View taskView(View view, int i) {
            view = getLayoutInflater().inflate(R.layout.daily_emp_task, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView task = (TextView) view.findViewById(R.id.task);
            TextView project = (TextView) view.findViewById(R.id.project);
            TextView activeTask = (TextView) view.findViewById(R.id.taskStatus);
            TextView presentTxt = (TextView) view.findViewById(R.id.attendance);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name.setText(jsonObject.getString("emp_name"));
                if (jsonObject.getBoolean("present")) {
                    presentTxt.setText("Present");
                    presentTxt.setBackgroundResource(R.color.green);
                } else {
                    presentTxt.setText("Absent");
                    presentTxt.setBackgroundResource(R.color.red);
                }

                if (jsonObject.getBoolean("activeTask")) {
                    activeTask.setBackgroundResource(R.color.green);
                    activeTask.setText("Active");
                    task.setText(jsonObject.getString("task_name"));
                    project.setText(jsonObject.getString("project_name"));
                } else {
                    activeTask.setBackgroundResource(R.color.red);
                    activeTask.setText("Inactive");
                    task.setText("");
                    project.setText("");
                }

                // The photo URL is the stored image base URL followed by the row's
                // photo_file_name.
                String imageUrl = appSharedPreferences.getImageUrl() + jsonObject.getString("photo_file_name");
                ImageLoading.setImageviewwitoutLoader(thisActivity, imageUrl, image);
                view.setOnClickListener(v -> {
                });
            } catch (Exception e) { e.printStackTrace();}
            return view;
        }

        /**
         * Shows name, employee number, department and mobile. A tap opens UserMonthlyReport with
         * the row's user_id, emp_name and employee_number as the userid, emp_name and emp_no
         * extras.
         */
        private View teamView(View view, int i) {
            view = getLayoutInflater().inflate(R.layout.myteam_list, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView empid = (TextView) view.findViewById(R.id.empid);
            TextView dept = (TextView) view.findViewById(R.id.dept);
            TextView mobile = (TextView) view.findViewById(R.id.mobile);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name.setText(jsonObject.getString("emp_name"));
                empid.setText(jsonObject.getString("employee_number"));
                dept.setText("Dept :  " + jsonObject.getString("dept"));
                mobile.setText("Mob :  " + jsonObject.getString("mob"));

                // The extras are read when the row is tapped; if a key is missing, the exception
                // is caught and no screen opens.
                view.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent(thisActivity, UserMonthlyReport.class);
                        intent.putExtra("userid", jsonObject.getString("user_id"));
                        intent.putExtra("emp_name", jsonObject.getString("emp_name"));
                        intent.putExtra("emp_no", jsonObject.getString("employee_number"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) { e.printStackTrace();}
            return view;
        }

        /**
         * Renders the report text as HTML. Tapping "more" removes the line limit and hides itself;
         * because rows are re-inflated, a row that scrolls out of view loses the expansion.
         */
        private View reportView(View view, int i) {
            view = getLayoutInflater().inflate(R.layout.daily_emp_report, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView empid = (TextView) view.findViewById(R.id.empid);
            TextView report_txt = (TextView) view.findViewById(R.id.report);
            LinearLayout more = (LinearLayout) view.findViewById(R.id.more);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name.setText(jsonObject.getString("emp_name"));
                empid.setText("Emp ID :  " + jsonObject.getString("employee_number"));
                report_txt.setText(Html.fromHtml((jsonObject.getString("report"))));
                more.setOnClickListener(v -> {
                    more.setVisibility(View.GONE);
                    report_txt.setMaxLines(Integer.MAX_VALUE);
                });
                // Opens the same monthly report screen with the same extras as a team row.
                view.setOnClickListener(v -> {
                    try {
                        Intent intent = new Intent(thisActivity, UserMonthlyReport.class);
                        intent.putExtra("userid", jsonObject.getString("user_id"));
                        intent.putExtra("emp_name", jsonObject.getString("emp_name"));
                        intent.putExtra("emp_no", jsonObject.getString("employee_number"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) { e.printStackTrace();}
            return view;
        }
    }
}
