/*
 * Shows attendance totals for one selected date, as a list of count rows plus a pie chart of
 * present, absent and leave. loadTotals clears the rows and resets the shared counters. It then
 * inflates one row per entry in the parallel title/API/colour arrays and fires a POST request for
 * every row that has an API name. Each response fills its row, stores total, present or leave, and
 * calls setChart and showAbsent. Those two methods compute absent as total minus present once
 * enough responses have arrived, whatever their order. The drawer's calendar button opens a date
 * picker that sets dateStr and cal and calls loadTotals again. The Volley queue is created on
 * first use and stopped in onDestroy.
 */
package com.dranorex.clockhrm.admin.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.EmployeeDetailsActivity;
import com.dranorex.clockhrm.admin.activity.NavigationDrawer;
import com.dranorex.clockhrm.admin.activity.TotalAbsentActivity;
import com.dranorex.clockhrm.admin.activity.TotalLateActivity;
import com.dranorex.clockhrm.admin.activity.TotalLeaveActivity;
import com.dranorex.clockhrm.admin.activity.TotalOD;
import com.dranorex.clockhrm.admin.activity.TotalPresentActivity;
import com.dranorex.clockhrm.admin.activity.UserReportActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {


    PieChart pieChart;
    /**
     * Holds the currently selected date; it starts as now in the default time zone and is moved by
     * the picker so the picker reopens on the last chosen day.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Today's date, captured in onCreateView; the month is zero-based as Calendar returns it, and
     * these values bound the picker's range.
     */
    Integer curDay, curYear = 0, curMonth = 0;
    /**
     * These counters are written by the response callbacks and read by setChart and showAbsent.
     */
    int total = 0, present = 0, absent = 0, leave = 0;
    LinearLayout addview;
    /**
     * Sent as date1 in every count request and passed to the detail screens; the month part is
     * Calendar's month plus 1 because Calendar months start at 0.
     */
    String dateStr = "";
    /**
     * The colours are applied in entry order, so the first is present, the second absent and the
     * third leave.
     */
    int[] colors = {Color.rgb(0, 105, 92), Color.rgb(183, 28, 28), Color.rgb(3, 155, 229)};
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    private RequestQueue requestQueue;
    TextView absentView;
    View absentViewclick;
    /**
     * titleA, apiA and colorA are indexed together by loadTotals. The loop runs to apiA.length, so
     * the other two arrays must be at least as long. The empty API name at index 2 marks the
     * absent row, which is computed locally. Each non-empty name must match a branch in loadCount,
     * or its row shows 0.
     */
    String[] titleA = {"Total Employee", "Total Present", "Total Absent", "Total Late", "Total Leave", "Total OD"};
    String[] apiA = {"totalemp", "totalpresentdate", "", "totallate", "totalleave", "totallod"};
    /**
     * Color.parseColor accepts both #RRGGBB and #AARRGGBB, so the eight-digit entry carries its
     * own alpha.
     */
    String[] colorA = {"#9C27B0", "#004D40", "#ef2c2c", "#039BE5", "#FF0FB40F", "#3c4d89"};

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());

        addview = view.findViewById(R.id.addview);
        pieChart = view.findViewById(R.id.chart);
        curYear = cal.get(Calendar.YEAR);
        curMonth = cal.get(Calendar.MONTH);
        curDay = cal.get(Calendar.DATE);
        // Example: 5 March 2024 gives year 2024, month index 2 plus 1, and day 5, each passed
        // through getFormat before joining with dashes.
        dateStr = cal.get(Calendar.YEAR) + "-" + UserReportActivity.getFormat((cal.get(Calendar.MONTH) + 1)) + "-" + UserReportActivity.getFormat(cal.get(Calendar.DATE));
        loadTotals();
        // NavigationDrawer.calender is a static view, so each new fragment view replaces its click
        // listener with one bound to this fragment.
        NavigationDrawer.calender.setOnClickListener(v -> datepicker());
        // monthNames is indexed by the zero-based Calendar month.
        NavigationDrawer.date.setText(UserReportActivity.getFormat((cal.get(Calendar.DATE))) + ", " + UserReportActivity.monthNames[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
        return view;
    }


    /**
     * Opens a spinner date picker that starts on the selected date and allows dates from one year
     * before the creation day up to that day; choosing a date relabels the drawer and reloads all
     * totals.
     */
    private void datepicker() {
        new SpinnerDatePickerDialogBuilder().context(getActivity())
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, matching the monthNames index.
                        NavigationDrawer.date.setText(UserReportActivity.getFormat((dayOfMonth)) + ", " + UserReportActivity.monthNames[monthOfYear] + " " + year);
                        // dateStr and cal are updated before loadTotals so the new requests and the
                        // picker default both use the chosen date.
                        dateStr = Utils.getFormat(year) + "-" + Utils.getFormat((monthOfYear + 1)) + "-" + Utils.getFormat(dayOfMonth);
                        cal.set(year, monthOfYear, dayOfMonth);
                        loadTotals();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE))
                .maxDate(curYear, curMonth, curDay)
                .minDate(curYear - 1, curMonth, curDay)
                .build().show();
    }


    /**
     * Rebuilds the chart from the current counters. Present and absent are always added as slices,
     * and leave is added only when it is above 0. For example, present 30, absent 6 and leave 4
     * give three slices; with leave 0 there are two.
     */
    public void setPieChart() {
        pieChart.clear();
        ArrayList<Entry> valsComp1 = new ArrayList<Entry>();
        valsComp1.add(new Entry(present, 1));
        valsComp1.add(new Entry(absent, 2));
        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("Present");
        xVals.add("Absent");
        if (leave > 0) {
            xVals.add("Leave");
            valsComp1.add(new Entry(leave, 3));
        }

        PieDataSet setComp1 = new PieDataSet(valsComp1, "");
        setComp1.setSliceSpace(3);
        setComp1.setValueTextSize(11);
        setComp1.setValueTextColor(Color.WHITE);


        // The x labels and entries are paired into one PieData object, and the colours are set on
        // the data set before the chart is given the data.
        PieData data = new PieData(xVals, setComp1);
        setComp1.setColors(colors);
        pieChart.setDescription("");
        pieChart.setData(data);
        pieChart.setHoleRadius(45);
        pieChart.setTransparentCircleRadius(45);
        pieChart.setRotationEnabled(true);
        pieChart.animateY(2000);

        // A transparent text colour and form size 0 leave the legend in place but invisible.
        Legend legend = pieChart.getLegend();
        legend.setTextColor(Color.TRANSPARENT);
        legend.setXEntrySpace(7);
        legend.setFormSize(0);
        legend.setYEntrySpace(0);
        legend.setYOffset(0);


    }


    /**
     * Rebuilds every row for dateStr and restarts the count requests; rows from the previous date
     * are removed first so they are not duplicated.
     */
    private void loadTotals() {
        addview.removeAllViews();
        pieChart.clear();
        // present is -1 until its response for the selected date arrives.
        total = 0;
        present = -1;
        absent = 0;
        leave = 0;
        // Each pass inflates one row, colours and titles it from the parallel arrays, and either
        // requests its count or marks it as the absent row.
        for (int i = 0; apiA.length > i; i++) {
            // The row is inflated without a parent because addview.addView attaches it at the end
            // of the loop.
            @SuppressLint("InflateParams") View v = getLayoutInflater().inflate(R.layout.emplisttotla, null);
            View color = v.findViewById(R.id.color);
            TextView title = v.findViewById(R.id.title);
            ProgressBar progressbar = v.findViewById(R.id.progressbar);
            TextView count = v.findViewById(R.id.count);
            color.setBackgroundColor(Color.parseColor(colorA[i]));
            title.setText(titleA[i]);
            if (!apiA[i].isEmpty()) {
                loadCount(v, progressbar, apiA[i], count);
            } else {
                // The absent count is derived from total and present, not fetched
                progressbar.setVisibility(View.GONE);
                // Kept so showAbsent can fill the absent row once the total and present responses
                // have arrived.
                absentView = count;
                absentViewclick = v;
            }
            addview.addView(v);
        }
    }

    /**
     * Posts {"date1": dateStr} to the stored API base plus name. The success callback parses the
     * count from the response by name, sets the row's text and click action, and calls showAbsent.
     * On a network error only the spinner is hidden, and the count text is left as inflated.
     */
    private void loadCount(View v, ProgressBar progressbar, String name, TextView countView) {
        String url = appSharedPreferences.getApi() + name;
        JSONObject input = new JSONObject();
        try {
            input.accumulate("date1", dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One queue is reused across reloads; onDestroy sets it back to null so a later call
        // recreates it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, input, response -> {
            // If parsing throws, the row shows no count and gets no click action.
            Integer count = 0;
            try {
                // The total and present responses carry their count inside the first object of a
                // JSON array, and both feed setChart.
                if (name.equalsIgnoreCase("totalemp")) {
                    count = response.getJSONArray("totalemp").getJSONObject(0).getInt("tol_emp");
                    total = count;
                    setChart();
                    if (count > 0) {
                        v.setOnClickListener(v2 -> {
                            Intent i1 = new Intent(getActivity(), EmployeeDetailsActivity.class);
                            i1.putExtra("title", "Total Present");
                            i1.putExtra("date", dateStr);
                            i1.putExtra("url", "totalpresentdatedetails");
                            startActivity(i1);
                        });
                    }
                } else if (name.equalsIgnoreCase("totalpresentdate")) {
                    count = response.getJSONArray("Total_Present").getJSONObject(0).getInt("present");
                    present = count;
                    setChart();
                    if (count > 0) {
                        v.setOnClickListener(v2 -> {
                            Intent i1 = new Intent(getActivity(), TotalPresentActivity.class);
                            i1.putExtra("title", "Total Present");
                            i1.putExtra("date", dateStr);
                            i1.putExtra("url", "totalpresentdatedetails");
                            startActivity(i1);
                        });
                    }
                } else if (name.equalsIgnoreCase("totallate")) {
                    // Late and OD counts are read as plain integers at the top level of the
                    // response and do not affect the chart.
                    count = response.getInt("Total_Late");
                    if (count > 0) {
                        v.setOnClickListener(v2 -> {
                            Intent i1 = new Intent(getActivity(), TotalLateActivity.class);
                            i1.putExtra("date", dateStr);
                            startActivity(i1);
                        });
                    }
                } else if (name.equalsIgnoreCase("totalleave")) {
                    // Leave is stored so setPieChart can add the leave slice.
                    count = response.getJSONArray("Total_Leave").getJSONObject(0).getInt("tol_leave");
                    leave = count;
                    setChart();
                    if (count > 0) {
                        v.setOnClickListener(v2 -> {
                            Intent i1 = new Intent(getActivity(), TotalLeaveActivity.class);
                            i1.putExtra("date", dateStr);
                            startActivity(i1);
                        });
                    }
                } else if (name.equalsIgnoreCase("totallod")) {
                    count = response.getInt("Total_OD");
                    if (count > 0) {
                        v.setOnClickListener(v2 -> {
                            Intent i1 = new Intent(getActivity(), TotalOD.class);
                            i1.putExtra("title", "Total OD");
                            i1.putExtra("date", dateStr);
                            i1.putExtra("url", "totalloddetails");
                            startActivity(i1);
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressbar.setVisibility(View.GONE);
                return;
            }

            // Reached only when parsing succeeded; showAbsent runs after each response so the
            // absent row fills on whichever of total or present arrives last.
            countView.setText("" + count);
            showAbsent(v);
            progressbar.setVisibility(View.GONE);
        }, error -> progressbar.setVisibility(View.GONE)
        );
        // Each attempt times out after 5 seconds, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Writes the derived absent count into the row kept by loadTotals and makes that row open the
     * absent list for dateStr; it runs again after each response and replaces the listener each
     * time.
     */
    public void showAbsent(View view) {
        // Absent is filled only when total is above 0 and present is known. For example, total 40 and
        // present 32 give absent 8. If present is 0, absent equals total.
        if (total > 0 && present >= 0) {
            absent = total - present;
            absentView.setText("" + absent);
            absentViewclick.setOnClickListener(v1 -> {
                Intent i1 = new Intent(getActivity(), TotalAbsentActivity.class);
                i1.putExtra("date", dateStr);
                startActivity(i1);
            });
        }
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still queued when the fragment is
     * destroyed are not run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Example: total 40 with present 0 or still -1 draws no chart, while showAbsent shows 40 once
     * present is 0; total 40 with present 32 sets absent 8 and draws the chart.
     */
    public void setChart() {
        // The chart is not drawn until both total and present are positive.
        if (total > 0 && present > 0) {
            absent = total - present;
            setPieChart();
        }
    }
}
