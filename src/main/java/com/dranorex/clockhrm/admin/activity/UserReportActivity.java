/*
 * Shows one employee's daily reports for a chosen month. onCreate attaches ReportAdapter, requests
 * the current month through monthly_report, and fills the name and id headers from Intent extras.
 * monthly_report POSTs "user_id" and a yyyy-MM-dd "datee" to the "monthly_report" endpoint and
 * replaces the shared jsonArray with the response's "DATA" array, which ReportAdapter reads
 * directly for its count and rows. Tapping the calendar layout opens a month/year picker whose
 * choice sends a new request, updates the date label and moves cal to that month.
 */
package com.dranorex.clockhrm.admin.activity;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserReportActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ListView listView;
    LinearLayout calender;
    ReportAdapter adapter = new ReportAdapter();
    /**
     * Shared by the response handler and the adapter; it is replaced rather than edited on each
     * response, and starts empty so the list shows nothing until the first reply.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so index 0 is January.
     */
    public static String[] monthNames= new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June","Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Tracks the month on screen: it starts at the current moment and is moved to day 1 of each
     * picked month.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    TextView name,id,date;
    AppSharedPreferences appSharedPreferences;
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_);

        loadingBox=new LoadingBox(this);
        appSharedPreference= AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());


        toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        listView=findViewById(R.id.listView);
        calender=findViewById(R.id.calender);

        name=findViewById(R.id.name);
        id=findViewById(R.id.id);
        date=findViewById(R.id.date);



        listView.setAdapter(adapter);

        // Calendar.MONTH is zero-based, hence the +1; month index 2 and day 5 produce the "-03-05"
        // part of the date string.
        monthly_report(cal.get(Calendar.YEAR)+"-"+getFormat(cal.get(Calendar.MONTH)+1)+"-"+getFormat(cal.get(Calendar.DAY_OF_MONTH)));

        date.setText((monthNames[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR)).toString());

        calender.setOnClickListener(this);

        name.setText(getIntent().getStringExtra("emp_name"));
        id.setText(getIntent().getStringExtra("emp_no"));

    }

    private void monthly_report(String datee) {
        String url = appSharedPreferences.getApi()+"monthly_report";
        JSONObject jsonPostData = new JSONObject();


        try {
            jsonPostData.put("user_id", getIntent().getStringExtra("userid"));
            jsonPostData.put("datee", datee);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // Created once on first use and reused for every later picker request; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(UserReportActivity.this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonPostData, response -> {

            loadingBox.hide();

            try {
                // A missing or non-array "DATA" empties the list instead of leaving the previous
                // month's rows on screen.
                jsonArray = response.getJSONArray("DATA");
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                jsonArray=new JSONArray();
                adapter.notifyDataSetChanged();
            }

        }, error -> {
            loadingBox.hide();
            // On a network error the previous month's rows stay in jsonArray and remain shown.
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    public class ReportAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field live, so replacing jsonArray and calling notifyDataSetChanged is
            // enough to refresh the list.
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row data; rows are read from jsonArray in
            // getView.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, so a row expanded with "more" shows its
            // collapsed layout again when rebuilt.
            View v = getLayoutInflater().inflate(R.layout.daily_user_report_,null);
            TextView dayName = v.findViewById(R.id.date1);
            TextView day = v.findViewById(R.id.date2);
            TextView month = v.findViewById(R.id.date3);
            TextView report = v.findViewById(R.id.report);
            LinearLayout moreReport = v.findViewById(R.id.more);

            try {
                JSONObject jsonObject=jsonArray.getJSONObject(position);
                // Only the text before the first space of "date" is parsed, so a "yyyy-MM-dd
                // HH:mm:ss" value keeps just its date; the formatted result splits on commas into
                // day name, day number and "MMM - yyyy". If parsing fails the result is
                // "Exception", which has no commas, so the day-name view shows "Exception" and
                // dateParts[1] throws.
                String date=timeStampFormat(jsonObject.getString("date").split(" ")[0]);
                String[] dateParts=date.split(",");
                dayName.setText(dateParts[0]);
                day.setText(dateParts[1]);
                month.setText(dateParts[2]);
                // The report field is treated as HTML and rendered with its markup applied.
                report.setText(Html.fromHtml(jsonObject.getString("report")));


                // Tapping "more" lifts the line limit on the report and hides the button for this
                // row view.
                moreReport.setOnClickListener(view1 -> {
                    moreReport.setVisibility(View.GONE);
                    report.setMaxLines(Integer.MAX_VALUE);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return v;
        }

        public String timeStampFormat(String date) {
            try {
                // Both formats use the device's default locale, so day and month names follow the
                // device language.
                SimpleDateFormat current = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat needed = new SimpleDateFormat("EEE,dd,MMM - yyyy");
                return needed.format(current.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "Exception";
        }
    }

    private void datepicker() {
        // The picker opens on the month and year currently held in cal.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment.getInstance(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
        dialogFragment.show(getSupportFragmentManager(), null);

        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                // The day comes from cal: the first pick sends today's day of month, and since cal
                // is then set to day 1, later picks send "-01".
                monthly_report(getFormat(year)+"-"+getFormat((monthOfYear+1))+"-"+getFormat(cal.get(Calendar.DAY_OF_MONTH)));

                date.setText((monthNames[monthOfYear] + " " + year).toString());
                // Updated after the request so the next picker opens on the chosen month.
                cal.set(year, monthOfYear,1);

            }
        });
    }

    /**
     * Pads single digits to two characters: 3 becomes "03", 12 stays "12"; a null argument fails
     * when unboxed for the comparison.
     */
    public static String getFormat(Integer number){
        if(number < 10){
            return  "0" + String.valueOf(number);
        }
        return  String.valueOf(number);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the calendar layout registers this activity as its click listener.
        if (v==calender){
            datepicker();
        }
    }
}
