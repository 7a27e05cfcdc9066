/*
 * Shows one month of the signed-in employee's OD entries as a stack of rows, starting with the
 * current month. The shared Calendar `cal` holds the chosen month. Its year and month are sent to
 * the `employees_monthly_od_list` endpoint, and the month picker rewrites `cal` and reloads. Each
 * reload clears the container `lay`, then fills it with one inflated row per entry in the
 * response. Each row is coloured by its approval state. The single Volley queue is created lazily
 * on the first load, reused on later loads and stopped in `onDestroy`.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.UserReportActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emp_OD_All extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    Activity thisActivity = this;
    LoadingBox loadingBox;

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    LinearLayout calender, lay;
    TextView date;
    RequestQueue requestQueue;
    /**
     * Only the year and month of this calendar are read. They drive both the header text and the
     * request's "date" parameter, so the two always describe the same month.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_my_punch);
        loadingBox = new LoadingBox(this);

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        calender = (LinearLayout) findViewById(R.id.calender);
        lay = (LinearLayout) findViewById(R.id.lay);
        date = (TextView) findViewById(R.id.date);
        calender.setOnClickListener(this);

        // `Calendar.MONTH` is zero-based and is used directly as the index into `monthNames`, so
        // March (2) reads `monthNames[2]`.
        date.setText(UserReportActivity.monthNames[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
        // The first load runs straight from `onCreate` for the current month, with no user action.
        employees_monthly_od_list();


    }

    @Override
    public void onClick(View view) {
        if (view == calender) {
            monlyDatepicker();
        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads once the screen is gone, so queued
        // requests are no longer processed for this activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////
    /*                Month Picker       Start               */
    ////////////////////////////////////////////////////////////
    private void monlyDatepicker() {
        // The picker opens on the month already selected, not on today.
        final MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment
                .getInstance(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));

        dialogFragment.show(getSupportFragmentManager(), null);
        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                date.setText(UserReportActivity.monthNames[monthOfYear] + " " + year);
                // The day is forced to 1 so that a lenient Calendar cannot roll over. Keeping day
                // 31 and picking February would otherwise land in March.
                cal.set(year, monthOfYear, 1);
                employees_monthly_od_list();
            }
        });
    }
    ////////////////////////////////////////////////////////////
    /*                Month Picker       End               */
    ////////////////////////////////////////////////////////////

    private void employees_monthly_od_list() {
        // Old rows are removed before the request, so a failed or empty response leaves the list
        // blank rather than showing the previous month.
        lay.removeAllViews();
        final String serverURL = appSharedPreferences.getApi() + "employees_monthly_od_list";
        final String punchingcode = appSharedPreference.getBioid();
        final String empid = appSharedPreference.getEmpId();

        JSONObject params = new JSONObject() {{
            try {
                put("punch_code", punchingcode);
                // The month is shifted from zero-based to one-based. January, stored as 0, is sent
                // as `Utils.getFormat(1)`, joined to the year with a hyphen.
                put("date", Utils.getFormat(cal.get(Calendar.YEAR)) + "-" + Utils.getFormat(cal.get(Calendar.MONTH) + 1));
                put("emp_id", empid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }};
        loadingBox.show();
        // The queue is created once and reused for every later month change.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverURL, params, new com.android.volley.Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try {
                    if (response.getInt("status") == 1) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            View view = getLayoutInflater().inflate(R.layout.od_all_my_adapter, null);
                            TextView date1 = (TextView) view.findViewById(R.id.date1);
                            TextView date2 = (TextView) view.findViewById(R.id.date2);
                            TextView date3 = (TextView) view.findViewById(R.id.date3);
                            TextView time = (TextView) view.findViewById(R.id.time);
                            TextView distance = (TextView) view.findViewById(R.id.distance);
                            TextView status = (TextView) view.findViewById(R.id.status);
                            TextView address = (TextView) view.findViewById(R.id.address);
                            View sttusColor = view.findViewById(R.id.statusColor);

                            // Only the date part before the space goes to
                            // `Utils.timeStampFormatShow`. Its result is split on ",," and
                            // expected to give at least three pieces, one per date TextView.
                            String dateFormat1[] = Utils.timeStampFormatShow(jsonObject.getString("date_time").split(" ")[0]).split(",,");
                            date1.setText(dateFormat1[0]);
                            date2.setText(dateFormat1[1]);
                            date3.setText(dateFormat1[2]);

                            // The location arrives Base64-encoded and is decoded before display.
                            address.setText(Utils.fromBase64(jsonObject.getString("current_location")));
                            // A `details_update` of 1 means approved (green) and 2 means
                            // disapproved (red). Any other value shows as pending (yellow). The
                            // colour goes to the status text, the middle date piece and the colour
                            // strip.
                            if (jsonObject.getInt("details_update") == 1) {
                                status.setText("✓✓ Approved");
                                status.setTextColor(getResources().getColor(R.color.green));
                                date2.setTextColor(getResources().getColor(R.color.green));
                                sttusColor.setBackgroundColor(getResources().getColor(R.color.green));
                            } else if (jsonObject.getInt("details_update") == 2) {
                                status.setText("XX Disapproved");
                                status.setTextColor(getResources().getColor(R.color.red));
                                date2.setTextColor(getResources().getColor(R.color.red));
                                sttusColor.setBackgroundColor(getResources().getColor(R.color.red));
                            } else {
                                status.setText("Pending . . .");
                                status.setTextColor(getResources().getColor(R.color.yellow));
                                date2.setTextColor(getResources().getColor(R.color.yellow));
                                sttusColor.setBackgroundColor(getResources().getColor(R.color.yellow));
                            }

                            // For a `date_time` shaped like "D T", only T is shown as the time.
                            time.setText(jsonObject.getString("date_time").split(" ")[1]);
                            // Android's `JSONObject.getString` turns a JSON null into the text
                            // "null`"`; in that case the distance view keeps its layout default.
                            if (!jsonObject.getString("distance").equals("null")) {
                                distance.setText(Html.fromHtml("Distance : <b>" + jsonObject.getString("distance") + "</b>"));
                            }
                            lay.addView(view);
                        }
                    } else {
                        // A status other than 1 shows the server's message and adds no rows, so
                        // the list stays empty.
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Emp_OD_All.this, "Error!", Toast.LENGTH_SHORT).show();
                loadingBox.hide();

            }
        });
        // The timeout is 5 seconds, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


}
