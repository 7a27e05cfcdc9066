/*
 * Shows a date-selectable attendance summary with one row per state. onCreate records today's date
 * as the picker's upper bound, builds the request date and starts the first fetch. total_by_state1
 * posts that date and the stored employee and user ids to an endpoint named in the launching
 * intent. On success it swaps the shared jsonArray that EmpAdapter reads from. Each date picked in
 * the dialog updates dateStr and cal and fetches again, and tapping a state row opens
 * AttendanceReport for that state and date, forwarding a second endpoint name from the same
 * intent.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReportState extends AppCompatActivity{

    /**
     * Lets the anonymous listeners and the inner adapter use the activity as a Context.
     */
    Activity thisActivity = this;
    Toolbar toolbar;
    TextView text_date;
    Calendar cal;
    RelativeLayout monthClick;
    /**
     * Holds the rows of the current response and is replaced as a whole on each successful fetch;
     * EmpAdapter reads it directly, and it starts empty so the list shows no rows before the first
     * response.
     */
    JSONArray jsonArray = new JSONArray();
    EmpAdapter empAdapter = new EmpAdapter();
    ListView listView;
    /**
     * Today's date, captured once in onCreate; later picks move cal but not these, so they keep
     * bounding the picker.
     */
    Integer curYear,curMonth, curDay;
    /**
     * Date sent as rec_date and passed on to AttendanceReport, in year-month-day order with a
     * one-based month.
     */
    String dateStr = "";
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    String api_name1;
    /**
     * Created on the first fetch, reused by later ones and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_report_state);
        loadingBox = new LoadingBox(this);
        cal = Calendar.getInstance(TimeZone.getDefault());
        // Endpoint name that total_by_state1 appends to the stored API base; it must be supplied
        // by the launching intent.
        api_name1 = getIntent().getStringExtra("api_name1");
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        monthClick = findViewById(R.id.monthClick);
        text_date = findViewById(R.id.text_date);
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);

        curYear = cal.get(cal.YEAR);
        curMonth = cal.get(cal.MONTH);
        curDay   = cal.get(cal.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1 for the request string, while the display
        // text below indexes monthNames with the raw zero-based month.
        dateStr = cal.get(cal.YEAR)+"-"+UserReportActivity.getFormat(cal.get(cal.MONTH) + 1)+"-"+UserReportActivity.getFormat(cal.get(cal.DAY_OF_MONTH));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_date.setText(UserReportActivity.getFormat(cal.get(cal.DAY_OF_MONTH))+" "+UserReportActivity.monthNames[cal.get(cal.MONTH)]+" "+cal.get(cal.YEAR));
        monthClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();
            }
        });
        // The first fetch uses today's date.
        total_by_state1();
    }



    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are no longer processed
            // once the activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // Open Date Picker
    private void datepicker() {
        // The dialog opens on cal's date, so after a pick it reopens on that pick; the allowed
        // range runs from five years before today up to today, e.g. on 10 March 2024 it is 10
        // March 2019 to 10 March 2024.
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        text_date.setText(UserReportActivity.getFormat(dayOfMonth) + " " +UserReportActivity.monthNames[monthOfYear] + " " + year);
                        // Rebuilds the request date from the picked values; monthOfYear is
                        // zero-based, so a March pick puts 3 in the string.
                        dateStr = Utils.getFormat(year)+"-"+Utils.getFormat(monthOfYear+1)+"-"+Utils.getFormat(dayOfMonth);
                        // Moving cal makes the next dialog default to this date.
                        cal.set(year, monthOfYear, dayOfMonth);
                        total_by_state1();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH))
                .maxDate(curYear, curMonth, curDay)
                .minDate(curYear-5, curMonth, curDay)
                .build().show();
    }

    // Fetch data state wise for Employee Count
    private void total_by_state1() {
        // The body is built from dateStr at call time, so dateStr must be set before calling; a
        // failure to put a key is only logged and the request still goes out.
        String url = appSharedPreferences.getApi()+ api_name1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rec_date", dateStr);
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
            jsonObject.put("user_id",appSharedPreference.getUserId());
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The loading box is hidden again in both the success and the error listener.
        loadingBox.show();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try{
                    // Only status 1 replaces the rows; any other status keeps the earlier rows and
                    // shows the server's message.
                    if(response.getInt("status")==1){
                        jsonArray = response.getJSONArray("data");
                    }
                    else{
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Runs after every response, parsable or not, so the list is redrawn from whatever
                // jsonArray now holds.
                empAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                // A network or server error leaves the previous rows in place.
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_LONG).show();
            }
        });
        // 20-second timeout per attempt, with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Reads the activity's jsonArray field directly instead of keeping its own copy, so swapping
     * the field and calling notifyDataSetChanged is enough to refresh the list.
     */
    public class EmpAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row object; getView reads rows straight from
            // jsonArray.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Only a newly inflated row looks up its views and caches them in a ViewHolder tag; a
            // recycled row reuses the cached ones.
            if (view == null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                view =  layoutInflater.inflate(R.layout.attandance_report_state_list,null);
                viewHolder = new ViewHolder();
                viewHolder.lay = view.findViewById(R.id.lay);
                viewHolder.totalB = view.findViewById(R.id.totalB);
                viewHolder.presentB = view.findViewById(R.id.presentB);
                viewHolder.leaveB = view.findViewById(R.id.leaveB);
                viewHolder.absentB = view.findViewById(R.id.absentB);
                viewHolder.loc_nameV = view.findViewById(R.id.loc_name);
                viewHolder.total_empV = view.findViewById(R.id.total_emp);
                viewHolder.present_empV = view.findViewById(R.id.present_emp);
                viewHolder.absent_empV = view.findViewById(R.id.absent_emp);
                viewHolder.leave_empV = view.findViewById(R.id.leave_emp);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Integer totalEmp = jsonObject.getInt("tol_emp");
                Integer totalPresent = jsonObject.getInt("tot_present");
                Integer totalLeave =  jsonObject.getInt("total_leave");
                // Absent counts whoever is neither present nor on leave, e.g. tol_emp 50,
                // tot_present 40 and total_leave 3 give 7; it goes negative if present plus leave
                // exceed the total.
                Integer totalAbsent =  totalEmp- (totalPresent + totalLeave);

                // Numbering is one-based, so position 0 shows as "1. " followed by the state.
                viewHolder.loc_nameV.setText((i + 1)+". "+jsonObject.getString("state"));
                viewHolder.total_empV.setText(String.valueOf(totalEmp));
                viewHolder.present_empV.setText(String.valueOf(totalPresent));
                viewHolder.leave_empV.setText(String.valueOf(totalLeave));
                viewHolder.absent_empV.setText(String.valueOf(totalAbsent));
                // A listener is set on every bind, so a recycled row opens the state it currently
                // shows.
                viewHolder.lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(thisActivity, AttendanceReport.class);
                        try
                        {
                            intent.putExtra("state",jsonObject.getString("state"));
                            // dateStr is read when the row is tapped, not when the row is bound.
                            intent.putExtra("date",dateStr);
                            // Forwards the second endpoint name unchanged from this activity's
                            // intent.
                            intent.putExtra("api_name2",getIntent().getStringExtra("api_name2"));
                            startActivity(intent);
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                });


            }catch (JSONException e){
                // A missing or mistyped key is logged and the row is returned as it stands.
                e.printStackTrace();
            }

            return view;
        }
        public class ViewHolder{
            LinearLayout lay,totalB,presentB,leaveB,absentB;
            TextView loc_nameV, total_empV, absent_empV, leave_empV, present_empV;
        }
        /**
         * Opens AttendanceReportEmp with the row serialized as a JSON string, the type label, and
         * cal's date as separate year, zero-based month and day extras.
         */
        private void setClick(JSONObject jsonObject, String totalEmp) {
            Intent intent = new Intent(thisActivity, AttendanceReportEmp.class);
            intent.putExtra("type",totalEmp);
            intent.putExtra("data",jsonObject.toString());
            intent.putExtra("year",cal.get(cal.YEAR));
            intent.putExtra("month",cal.get(cal.MONTH));
            intent.putExtra("day",cal.get(cal.DAY_OF_MONTH));
            startActivity(intent);

        }
    }
}
