/*
 * Collects a leave request for one leave type: a start and end date from two pickers, a day count
 * derived from them, an optional half-day flag and a reason. It then checks the request through a
 * series of server calls before posting it. Both pickers write into the one shared myCalendar,
 * whose last picked date (normally the end date) is what several requests send as date1. Network
 * steps are Volley POSTs on one lazily created queue that onDestroy stops. The final submission
 * runs in an AsyncTask through JsonPostParser, and a reply containing "Leave Applied" triggers a
 * push request whose completion closes the screen.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.dranorex.clockhrm.adapter.ApplyLeaveBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.fragment.HomeFragment;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.JsonPostParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leave application screen for one leave type. It needs these extras: "id" (an index into the
 * serialized "list"), "CONSECUTIVE_DAYS", "IS_HALF_DAY", "MAX_LEAVE_PER_MONTH" and "leave_id".
 * Submitting runs a chain of requests, each started only from the previous one's success:
 * checkleaveappliedondate, countleaveinamonth(), getempshiftid, getempshiftholidaydayoff, then
 * ApplyLeave (directly or after countleaveinamonth(start date)), then pushindivisualuser.
 */
public class ApplyActivity extends AppCompatActivity {

    /**
     * Reloaded from the "list" extra here, in countleaveinamonth() and in ApplyLeave; the "id"
     * extra is the index of the leave type in use.
     */
    ArrayList<ApplyLeaveBean> myList = new ArrayList<>();
    EditText reason;
    Button submit, cancel;
    TextView start_date, end_date, no_of_days;
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    CheckBox isHalf;
    /**
     * Inclusive day count of the chosen range, set only by updateLabels and 0 until an end date is
     * picked. Submit compares it with CONSECUTIVE_DAYS, and the half-day listener shows it again
     * when unchecked.
     */
    long numberOfDays = 0;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        HomeFragment.employee_profile(ApplyActivity.this);

        start_date = findViewById(R.id.start_date);
        end_date = findViewById(R.id.end_date);
        no_of_days = findViewById(R.id.no_of_days);
        reason = findViewById(R.id.reason);
        isHalf = findViewById(R.id.isHalf);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);

        getIntent();
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Bundle.getInt gives 0 when "id" is absent, so the first bean then supplies the title.
        int _id = b.getInt("id");
        myList = (ArrayList<ApplyLeaveBean>) intent.getSerializableExtra("list");
        toolbar.setTitle(myList.get(_id).getName());

        // Writes the picked date into the shared calendar and clears the end date and count, so a
        // new start always needs a new end pick and a fresh count.
        DatePickerDialog.OnDateSetListener startDate = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

            start_date.setText(sdf.format(myCalendar.getTime()));
            end_date.setText("");
            no_of_days.setText("");
        };


        // Because both pickers open on myCalendar's current value, the end picker starts on the
        // chosen start date; updateLabels then formats this same calendar as the end date.
        DatePickerDialog.OnDateSetListener endDate = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabels();
        };

        start_date.setOnClickListener(view -> new DatePickerDialog(this, startDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        end_date.setOnClickListener(view -> new DatePickerDialog(this, endDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        // The first empty field gets an error and nothing is sent. With all fields filled, the
        // full day count is checked against CONSECUTIVE_DAYS even when half day is ticked. For
        // example, a limit of "3" and a 4-day range shows "Can not apply for 4 days".
        submit.setOnClickListener(v -> {
            if (start_date.getText().toString().isEmpty()) {
                start_date.setError("Field cat't be empty");
            } else if (end_date.getText().toString().isEmpty()) {
                end_date.setError("Field cat't be empty");
            } else if (no_of_days.getText().toString().isEmpty()) {
                no_of_days.setError("Field cat't be empty");
            } else if (reason.getText().toString().isEmpty()) {
                reason.setError("Field cat't be empty");
            } else {
                String consecutive_days = getIntent().getStringExtra("CONSECUTIVE_DAYS");
                int consecutive_day = Integer.valueOf(consecutive_days);
                if (numberOfDays <= consecutive_day)
                {
                    checkleaveappliedondate();

                } else {
                    Toast.makeText(getApplicationContext(), "Can not apply for " + numberOfDays + " days", Toast.LENGTH_LONG).show();
                }
            }
        });


        cancel.setOnClickListener(v -> finish());

        // Only the label changes here. ApplyLeave sends this label without " Day" as leave_sum, so
        // a ticked box sends 0.5 and an unticked one sends the full count.
        isHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                no_of_days.setText("0.5 Day");
            else
                no_of_days.setText(numberOfDays+" Day");
            }
        });
        // "1" shows the box and "0" hides it while keeping its space; any other value leaves the
        // layout's own visibility. updateLabels later switches to GONE or VISIBLE per range.
        String is_Half_Day = intent.getStringExtra("IS_HALF_DAY");
        if (is_Half_Day.equals("1"))
            isHalf.setVisibility(View.VISIBLE);
        else if (is_Half_Day.equals("0"))
            isHalf.setVisibility(View.INVISIBLE);
    }

    /**
     * For example, 2027-03-10 to 2027-03-12 gives 3 and shows submit. An end before the start
     * gives 0 or less, hides submit and shows a toast. An unparseable start, such as an empty one,
     * also yields 0.
     */
    private void updateLabels() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        end_date.setText(sdf.format(myCalendar.getTime()));
        numberOfDays = getDaysBetweenDates(start_date.getText().toString(), end_date.getText().toString());
        if (numberOfDays <= 0) {
            submit.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No. of Days can't be Negative!!!", Toast.LENGTH_LONG).show();
        } else
            submit.setVisibility(View.VISIBLE);
        // Half day is offered only for a one-day range of a type that allows it, and each new
        // range unchecks it. Unchecking fires the change listener, which rewrites the day text
        // before it is set again below.
        if (numberOfDays == 1 && !"0".equals(getIntent().getStringExtra("IS_HALF_DAY"))) {
            isHalf.setChecked(false);
            isHalf.setVisibility(View.VISIBLE);
        } else {
            isHalf.setChecked(false);
            isHalf.setVisibility(View.GONE);
        }
        // Set after the half-day reset, so the label ends up with the full count even though
        // unchecking rewrote it.
        no_of_days.setText(numberOfDays + " Day");
    }

    /**
     * Both dates are parsed in UTC, so a daylight-saving change inside the range cannot shorten a
     * day. The millisecond gap becomes whole days, and one is added to count both ends; the same
     * date twice gives 1. If either string fails to parse, the catch leaves the result at 0.
     */
    public long getDaysBetweenDates(String sDate1, String sDate2) {
        SimpleDateFormat myFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long numberOfDays = 0;
        try {
            Date d1 = myFormat.parse(sDate1);
            Date d2 = myFormat.parse(sDate2);
            numberOfDays = getUnitBetweenDates(d1, d2, TimeUnit.DAYS) + 1; // returns in a unit passed as last parameter
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numberOfDays;
    }

    /**
     * TimeUnit.convert truncates toward zero. For example, an end one day before the start is
     * -86400000 ms, giving -1, and then 0 after the caller adds one.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts at the current time, since field initializers run before onCreate. After the pickers
     * are used it holds the last picked date, and countleaveinamonth() and getempshiftid send that
     * date as date1.
     */
    Calendar myCalendar = Calendar.getInstance();

    private void getempshiftid() {
        String url = appSharedPreferences.getApi() + "getempshiftid";
        // With three y letters SimpleDateFormat still prints the full year, so date1 has the form
        // 2027-03-12, taken from myCalendar.
        SimpleDateFormat s = new SimpleDateFormat("yyy-MM-dd");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonParam.accumulate("date1", s.format(myCalendar.getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        // Only the first element is read. An empty array throws JSONException,
                        // which is caught here, and the chain stops with an error message.
                        JSONArray jsonArray = response.getJSONArray("GET_EMP_SHIFT_ID_DATE");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String shift_id = jsonObject.getString("shift_id");
                        getempshiftholidaydayoff(shift_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ApplyActivity.this, "Error! ", Toast.LENGTH_LONG).show();
                    }
                }, error -> loadingBox.hide());
        // 5000 ms timeout, one retry and a backoff multiplier of 1.0; every request here uses the
        // same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    Activity thisActivity = this;

    RequestQueue volleyQueue;

    /**
     * Creates one queue on first use, and every request after that shares it. onDestroy stops this
     * queue when the screen goes away.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null)
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        if (volleyQueue != null)
            volleyQueue.stop();
        super.onDestroy();
    }

    /**
     * Asks whether the end date is a holiday or day off for the shift returned by getempshiftid.
     * The end date is read from the label, not from myCalendar.
     */
    private void getempshiftholidaydayoff(String shift_id) {
        String url = appSharedPreferences.getApi() + "getempshiftholidaydayoff";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonParam.accumulate("date1", end_date.getText().toString());
            jsonParam.accumulate("shift_id", shift_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONArray jsonArray = response.getJSONArray("GET_EMP_SHIFT_HOLIDAY-DAYOFF");

                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String holiday = jsonObject.getString("holiday");
                        String dayoff = jsonObject.getString("dayoff");
                        // Only when both flags are "0" does the chain go on; any other value shows
                        // the holiday/day-off message and stops.
                        if (holiday.equals("0") && dayoff.equals("0")) {
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(start_date.getText().toString());
                            String month1 = new SimpleDateFormat("MM").format(date);
                            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(end_date.getText().toString());
                            String month2 = new SimpleDateFormat("MM").format(date1);

                            // Only the two-digit month numbers are compared, so ranges ending in
                            // the same month of different years count as one month. A range
                            // spanning two months has its start month checked too before applying.
                            if (month1.equals(month2)) {
                                new ApplyLeave().execute();
                            } else {
                                // Passes the start date, such as "2027-03-31", as date1.
                                countleaveinamonth(start_date.getText().toString());
                            }
                        } else {
                            Toast.makeText(thisActivity, "Can not apply before Holiday/Dayoff", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }, error -> loadingBox.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * First step of the chain. A status of 0 means no leave exists in the range for this leave_id
     * extra and moves on to the monthly count. A missing status or any other value shows the
     * already-applied message, and a network error shows "No Available".
     */
    private void checkleaveappliedondate() {
        String url = appSharedPreferences.getApi() + "checkleaveappliedondate";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("emp_id", appSharedPreference.getEmpId());
            jsonParam.put("start_date", start_date.getText().toString());
            jsonParam.put("end_date", end_date.getText().toString());
            jsonParam.put("leave_id", getIntent().getStringExtra("leave_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue mRequestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        // The has() check keeps a reply without "status" on the already-applied
                        // branch instead of throwing.
                        if (response.has("status") && response.getInt("status") == 0) {
                            //if zero then apply for leave
                            countleaveinamonth();
                        }
                        else{
                            //already applied
                            Toast.makeText(ApplyActivity.this,
                                    "\nThis date leave has been already applied!" +
                                            "\n",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ApplyActivity.this, "Error! ", Toast.LENGTH_LONG).show();
                    }
                },
                error -> {
                    loadingBox.hide();
                    Toast.makeText(ApplyActivity.this, "No Available", Toast.LENGTH_SHORT).show();

                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Counts leave already taken in the month of myCalendar's date (the end date after a normal
     * pick). The leave_id comes from the bean, not from the "leave_id" extra.
     */
    private void countleaveinamonth() {
        String url = appSharedPreferences.getApi() + "countleaveinamonth";
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");//formy date
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        int _id = b.getInt("id");
        myList = (ArrayList<ApplyLeaveBean>) intent.getSerializableExtra("list");
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonParam.accumulate("date1", s.format(myCalendar.getTime()));
            jsonParam.accumulate("leave_id", myList.get(_id).getLeave_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONArray jsonArray = response.getJSONArray("GET_COUNT_LEAVE");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String leave_count = jsonObject.getString("leave_count");

                        // Uses the intent captured above in this method; the lambda runs later on
                        // the main thread.
                        String max_leave_per_month = intent.getStringExtra("MAX_LEAVE_PER_MONTH");
                        Float count = Float.valueOf(leave_count);
                        Float max_per_month = Float.valueOf(max_leave_per_month);

                        // Strict less-than: counts "2.5" against a maximum of "3" continue, while
                        // "3" against "3" stops. Only leave already taken is compared; the days of
                        // this request are not added.
                        if( count < max_per_month)
                            getempshiftid();
                        else {
                            Toast.makeText(ApplyActivity.this,
                                    "\nApplied leave can't be higher than the maximum leave!" +
                                            "\n",Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A JSON error is only logged. The chain stops without a message because
                        // the box was hidden first.
                        e.printStackTrace();
                    }
                }, error -> {loadingBox.hide();Toast.makeText(this, "No Data found", Toast.LENGTH_SHORT).show();});
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Same endpoint and leave type as the other overload, for the month of the given date; it
     * applies the leave when that month is under the limit.
     */
    private void countleaveinamonth(String date) {
        String url = appSharedPreferences.getApi() + "countleaveinamonth";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonParam.accumulate("date1", date);
            jsonParam.accumulate("leave_id", myList.get(getIntent().getExtras().getInt("id")).getLeave_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONArray jsonArray = response.getJSONArray("GET_COUNT_LEAVE");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String leave_count = jsonObject.getString("leave_count");
                        String max_leave_per_month = getIntent().getStringExtra("MAX_LEAVE_PER_MONTH");
                        Float count = Float.valueOf(leave_count);
                        Float max_per_month = Float.valueOf(max_leave_per_month);
                        // Same strict rule as the other overload, but success posts the leave
                        // directly, since the shift and holiday checks have already passed.
                        if(count < max_per_month)
                            new ApplyLeave().execute();
                        else                            {
                            Toast.makeText(ApplyActivity.this,
                                    "\nApplied leave can't be higher than the maximum leave!" +
                                            "\n",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {loadingBox.hide();Toast.makeText(this, "No Data found", Toast.LENGTH_SHORT).show();});
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Sends the reason as the message of a push to the id taken from the applyleave reply. Both
     * the success and error callbacks finish the activity, so the screen closes once the leave is
     * recorded whatever the push result.
     */
    public void pushindivisualuser(String reporting_manage_push_notify_id) {
        String url = appSharedPreferences.getApi() + "pushindivisualuser";
        loadingBox.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("type_id", 2);
            jsonObject.accumulate("pushtitle", "Applyied Leave");
            jsonObject.accumulate("pushmessage", reason.getText().toString());
            jsonObject.accumulate("pushindid", reporting_manage_push_notify_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue mRequestQueue = getVolleyQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonObject, response -> {
                    loadingBox.hide();
                    finish();
                }, error -> {
                    loadingBox.hide();
                    finish();
                    Toast.makeText(ApplyActivity.this, "error", Toast.LENGTH_SHORT).show();
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * onPreExecute shows the box on the main thread. doInBackground posts applyleave synchronously
     * through JsonPostParser and returns the reply as text, and onPostExecute handles it back on
     * the main thread.
     */
    class ApplyLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBox.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            getIntent();
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            int _id = b.getInt("id");
            myList = (ArrayList<ApplyLeaveBean>) intent.getSerializableExtra("list");
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("emp_id", appSharedPreference.getEmpId());
                jsonParam.put("leave_type", myList.get(_id).getIs_paid());
                jsonParam.put("employee_leave_types_id", myList.get(_id).getLeave_id());
                // Sets 0 first and overwrites it with 1 when the box is ticked, so the key is
                // present in both cases.
                jsonParam.put("is_half_day", 0);
                if (isHalf.isChecked())
                    jsonParam.put("is_half_day", 1);
                jsonParam.put("start_date", start_date.getText().toString());
                jsonParam.put("end_date", end_date.getText().toString());
                // Strips the label suffix: "3 Day" is sent as "3" and "0.5 Day" as "0.5".
                jsonParam.put("leave_sum", no_of_days.getText().toString().replace(" Day", ""));
                jsonParam.put("reason", reason.getText().toString());
                JsonPostParser jsonPostParser = new JsonPostParser();
                JSONObject jsonObject = jsonPostParser.sendJson(appSharedPreferences.getApi() + "applyleave", jsonParam);
                Log.e("respose is:", " " + jsonObject);
                return jsonObject.toString();

            } catch (Exception e) {
                e.printStackTrace();
                // An empty string makes the JSONObject constructor in onPostExecute throw. That is
                // caught, and an error message is shown.
                return "";
            }
        }


        @Override
        protected void onPostExecute(String responce) {
            loadingBox.hide();
            JSONObject jsonResponse = null;
            try {
                jsonResponse = new JSONObject(responce);
                String message = jsonResponse.getString("message");

                // A case-insensitive substring match on the server message. Any other message is
                // shown as a toast and the screen stays open for another try.
                if(message.toLowerCase().contains("Leave Applied".toLowerCase())){
                    // If the reply lacks this key, getString throws before the toast, and the
                    // catch shows "Error!" instead.
                    pushindivisualuser(jsonResponse.getString("reporting_manage_push_notify_id"));
                }
                Toast.makeText(ApplyActivity.this, jsonResponse.getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ApplyActivity.this, "Error! ", Toast.LENGTH_LONG).show();
            }

        }
    }
}
