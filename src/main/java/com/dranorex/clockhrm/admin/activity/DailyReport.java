/*
 * Shows the daily work reports that all employees filed for one date, with a count of reports and
 * a count of employees present. The date lives as text in the date TextView, and both fetches read
 * it when they are called. totalpresentdate fills the present count, and all_emp_daily_report
 * fills the list and the report count through EmpAdapter. The first load uses today's date, or
 * yesterday's before 18:00; picking a date rewrites the text and moves cal, then runs both fetches
 * again. Both requests share one lazily created Volley queue that onDestroy stops, and tapping a
 * row opens UserReportActivity for that employee.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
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

public class DailyReport extends AppCompatActivity implements View.OnClickListener {
    TextView date,reportCount, empCount;
    ListView listView;
    LinearLayout calender;
    LoadingBox loadingBox;
    /**
     * Lets the anonymous listeners and the inner adapter use the activity as a Context.
     */
    Activity thisActivity = this;
    Toolbar toolbar;
    EmpAdapter empAdapter = new EmpAdapter();
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * Sets the picker's default date and range; only a pick moves it, so the 18:00 rollback in
     * onCreate leaves it on today.
     */
    Calendar cal;
    /**
     * Shared by both fetches; getRequestQueue creates it on demand and onDestroy clears it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        loadingBox = new LoadingBox(thisActivity);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cal = Calendar.getInstance(TimeZone.getDefault());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        calender = findViewById(R.id.calender);
        date = findViewById(R.id.date);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);
        reportCount = findViewById(R.id.reportCount);
        empCount = findViewById(R.id.empCount);
        // Calendar.MONTH is zero-based, hence the +1.
        date.setText(cal.get(cal.YEAR)+"-"+ UserReportActivity.getFormat(cal.get(cal.MONTH) + 1)+"-"+ UserReportActivity.getFormat(cal.get(cal.DAY_OF_MONTH)));
        calender.setOnClickListener(this);



        // Before 18:00 the report shown is the previous day's
        Integer time = cal.get(cal.HOUR_OF_DAY);
        // HOUR_OF_DAY runs 0 to 23, so 17:59 still rolls back and 18:00 does not; at 09:00 on 1
        // March the text becomes the last day of February.
        if (time < 18){
            String dateData = getCalculatedDate("yyyy-MM-dd",-1);
            date.setText(dateData);
        }

        // Both fetches send the date text set above, so they must run after it.
        totalpresentdate();
        all_emp_daily_report();

    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
            // Nulling the field keeps getRequestQueue from handing out the stopped queue.
            queue = null;
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        // Built once on first use and then reused by both fetches.
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        return queue;
    }

    @Override
    public void onClick(View view) {
        // Only the calendar layout is registered with this listener; any other view is ignored.
        if (view == calender) {
                datepicker();
        }
    }

    /**
     * Shifts a fresh Calendar for the current moment by the given number of days and formats it in
     * the default locale and time zone; adding to DAY_OF_YEAR carries across months and years, so
     * -1 on 1 January gives 31 December of the year before.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    private void datepicker() {
        // The dialog opens on cal's date and allows three years either side of it; a pick moves
        // cal, so the allowed range moves with it.
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The text is written first because both fetches below send it as their
                        // date.
                        date.setText(year + "-" + UserReportActivity.getFormat(monthOfYear + 1) + "-" + UserReportActivity.getFormat(dayOfMonth));
                        cal.set(year, monthOfYear, dayOfMonth);
                        all_emp_daily_report();
                        totalpresentdate();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal.get(Calendar.YEAR)+3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .minDate(cal.get(Calendar.YEAR)-3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .build().show();
    }


    private void totalpresentdate() {
        // Reset so that a failed or unparsable response leaves 0 rather than the earlier date's
        // count.
        empCount.setText("0");
        String url = appSharedPreferences.getApi()+ "totalpresentdate";
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("date1",date.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try{
                    // Takes present from the first element of Total_Present; an empty array or a
                    // missing key throws, and the count stays 0.
                    empCount.setText(response.getJSONArray("Total_Present").getJSONObject(0).getString("present"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors leave the count at 0; this fetch does not use the
                // loading box.
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        // 15-second timeout per attempt, with Volley's default retries and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));;
        requestQueue.add(jsonObjectRequest);
    }


    private void all_emp_daily_report() {
        // Cleared before the request so the count never shows an earlier date's value.
        reportCount.setText("0");
        String url = appSharedPreferences.getApi()+ "all_emp_daily_report";
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("date",date.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        loadingBox.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try{
                    // The list is swapped before ROW_COUNT is read, so a response with DATA but no
                    // ROW_COUNT still reaches the catch, which then empties the list.
                    empAdapter.updatepAdapter(response.getJSONArray("DATA"));
                    reportCount.setText(response.getString("ROW_COUNT"));
                }catch (JSONException e){
                    e.printStackTrace();
                    empAdapter.updatepAdapter(new JSONArray());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                loadingBox.hide();
                // An error empties the list so rows from an earlier date are not left showing.
                empAdapter.updatepAdapter(new JSONArray());
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        requestQueue.add(jsonObjectRequest);
    }

    public class EmpAdapter extends BaseAdapter{

        /**
         * Starts empty so getCount returns 0 until the first response arrives.
         */
        private JSONArray jsonArray = new JSONArray() ;
        /**
         * Replaces the rows as a whole and redraws; callers pass an empty array to clear the list.
         */
        public  void updatepAdapter(JSONArray jsonArray1){
            jsonArray = jsonArray1;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row object.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and the passed-in view is not reused, so
            // listeners and the expanded state never carry over between rows.
            view =  getLayoutInflater().inflate(R.layout.daily_emp_report_,null);
            TextView name = view.findViewById(R.id.name);
            TextView timE = view.findViewById(R.id.time);
            TextView empId = view.findViewById(R.id.empid);
            TextView report = view.findViewById(R.id.report);
            LinearLayout more = view.findViewById(R.id.more);

            try {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                name.setText(jsonObject.getString("emp_name"));
                timE.setText(jsonObject.getString("date"));
                empId.setText("Emp ID :  "+jsonObject.getString("emp_no"));
                // The report is rendered as HTML, so tags in it show as formatting.
                report.setText(Html.fromHtml(jsonObject.getString("report")));
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expand only goes one way: the more button disappears and the line
                        // limit is lifted, and the row collapses again only when it is rebuilt.
                        more.setVisibility(View.GONE);
                        report.setMaxLines(Integer.MAX_VALUE);
                    }
                });
                // Tapping elsewhere in the row opens UserReportActivity; if a key is missing the
                // exception is logged and nothing opens.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(thisActivity,UserReportActivity.class);
                            intent.putExtra("userid", jsonObject.getString("userid"));
                            intent.putExtra("emp_name", jsonObject.getString("emp_name"));
                            intent.putExtra("emp_no", jsonObject.getString("emp_no"));
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }catch (Exception e){
                // A missing key is logged and the row is returned with only the fields set before
                // it.
                e.printStackTrace();
            }
            return view;
        }
    }
}
