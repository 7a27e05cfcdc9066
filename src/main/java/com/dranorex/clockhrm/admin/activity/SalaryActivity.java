/*
 * Shows an admin view of payroll by year, month and salary status, fetched as JSON with Volley.
 * Choosing a year in the spinner calls totalsalary(), which fills one row per returned month, a
 * last-month summary and a graph of estimated against generated pay. Tapping a month row stores
 * its number in month and calls specificemployeesalary(), which fills EmpAdapter and reveals lay3.
 * netsalary() fills five status totals in lay2, whose cards call specificemployeesalary() with
 * codes 0 to 4. The layouts lay1, lay2 and lay3 act as stacked screens that onBackPressed() steps
 * back through, and request bodies read the year from yearClick and the month from month.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.ImageLoading;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener for the views wired in onCreate(); onClick() tells them apart by
 * comparing references.
 */
public class SalaryActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar1, toolbar2,toolbar3;
    LinearLayout addview;
    ImageView calender;
    LoadingBox loadingBox;
    ListView listView2;
    TextView date, pending, approve, disapprove, yearClick, paid, hold;
    /**
     * Single adapter bound to listView2 once in onCreate(); later results replace its data through
     * update() instead of creating a new adapter.
     */
    EmpAdapter empAdapter = new EmpAdapter();
    Spinner spinner;
    LinearLayout pendingClick, approveClick, disapproveClick, paidClick, holdClick;
    LinearLayout lay0, lay1, lay2,lay3;
    /**
     * DecimalFormat applies only the last grouping interval, so this pattern groups by three:
     * 1234567.5 formats as 1,234,567.50, always with two decimals.
     */
    DecimalFormat format = new DecimalFormat("##,##,##0.00");
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Month number 1 to 12 taken from the tapped month row's view id; it stays 0 until a row is
     * tapped, and month-level requests and titles index monthNameArr with month - 1.
     */
    Integer month = 0;
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    Activity thisActivity = this;
    /**
     * Created lazily by getQueue() and stopped in onDestroy().
     */
    RequestQueue requestQueue;
    /**
     * v1 and v2 show the summary for the last month returned by totalsalary(); its response
     * handler reaches them through this. because it declares locals with the same names.
     */
    TextView v1, v2, v3;
    GraphView graph;
    /**
     * Indexed with the API's 1-based Month value minus one, so Month 3 maps to March.
     */
    String[] monthNameArr = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    /**
     * Year labels shown in the spinner; onItemSelected reads the chosen year back by position from
     * this list.
     */
    ArrayList<String> yearArr = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar2);
        toolbar3 = (Toolbar) findViewById(R.id.toolbar3);
        addview = (LinearLayout) findViewById(R.id.addview);
        listView2 = (ListView) findViewById(R.id.listView2);
        calender = (ImageView) findViewById(R.id.calender);
        pending = (TextView) findViewById(R.id.pending);
        approve = (TextView) findViewById(R.id.approve);
        disapprove = (TextView) findViewById(R.id.disapprove);
        yearClick = (TextView) findViewById(R.id.yearClick);
        paid = (TextView) findViewById(R.id.paid);
        hold = (TextView) findViewById(R.id.hold);
        spinner = (Spinner) findViewById(R.id.spinner);
        v1 = (TextView) findViewById(R.id.v1);
        v2 = (TextView) findViewById(R.id.v2);
        v3 = (TextView) findViewById(R.id.v3);
        graph = (GraphView) findViewById(R.id.graph);
        pendingClick = (LinearLayout) findViewById(R.id.pendingClick);
        approveClick = (LinearLayout) findViewById(R.id.approveClick);
        disapproveClick = (LinearLayout) findViewById(R.id.disapproveClick);
        paidClick = (LinearLayout) findViewById(R.id.paidClick);
        holdClick = (LinearLayout) findViewById(R.id.holdClick);
        lay0 = (LinearLayout) findViewById(R.id.lay0);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);

        // Each stacked screen has its own toolbar, and all three send the navigation icon to
        // onBackPressed() so the arrow behaves like the back key.
        toolbar1.setNavigationOnClickListener(v -> onBackPressed());
        toolbar2.setNavigationOnClickListener(v -> onBackPressed());
        toolbar3.setNavigationOnClickListener(v -> onBackPressed());
        // The year label only opens the spinner; the spinner's listener is what updates the label
        // and reloads data.
        yearClick.setOnClickListener(v -> spinner.performClick());

        date = (TextView) findViewById(R.id.date);
        listView2.setAdapter(empAdapter);
        // Calendar.MONTH is zero-based, so it indexes the name array directly without subtracting
        // one.
        date.setText(UserReportActivity.monthNames[cal.get(Calendar.MONTH) ] + " "+ cal.get(Calendar.YEAR));

        calender.setOnClickListener(this);
        pendingClick.setOnClickListener(this);
        approveClick.setOnClickListener(this);
        disapproveClick.setOnClickListener(this);
        paidClick.setOnClickListener(this);
        holdClick.setOnClickListener(this);


        // Only lay1 starts visible; lay0 appears after totalsalary() succeeds, and lay2 and lay3
        // are shown by the netsalary() and specificemployeesalary() responses.
        lay0.setVisibility(View.GONE);
        lay2.setVisibility(View.GONE);
        lay3.setVisibility(View.GONE);

        // last ten years, newest first
        yearArr = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // A fresh instance per pass is needed because add() mutates the calendar; i = 0 gives
            // the current year and i = 9 the year nine back. This local shadows the cal field.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -i);
            yearArr.add(cal.get(Calendar.YEAR) + "");
        }

        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<>(thisActivity, android.R.layout.simple_spinner_item, yearArr);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinlay_);
        spinner.setAdapter(spinnerArrayAdapter);
        // Android delivers onItemSelected for the spinner's initial selection once it is laid out,
        // so the current year's totals load without any user action.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // yearClick must be set before totalsalary() runs, because that method reads the
                // year for its request from this text.
                yearClick.setText(yearArr.get(i));
                toolbar1.setTitle("Salary of "+yearArr.get(i));
                lay0.setVisibility(View.GONE);
                totalsalary();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Both lines use the array index 0, 1, 2… as x, not the month number, so a response whose
     * first entry is April still plots April at x = 0.
     */
    public void initGraph(DataPoint[] estimated, DataPoint[] generated) {

        // Clears earlier series so picking another year redraws instead of layering new lines over
        // old ones.
        graph.removeAllSeries();

        LineGraphSeries<DataPoint> estimatedSeries = new LineGraphSeries<>(estimated);
        LineGraphSeries<DataPoint> generatedSeries = new LineGraphSeries<>(generated);

        estimatedSeries.setTitle("Estimated");
        generatedSeries.setTitle("Generated");


        // styling estimatedSeries
        generatedSeries.setDrawBackground(true);
        // The generated estimatedSeries is drawn in red with a translucent fill, so it stands apart from
        // the default-styled estimate line.
        generatedSeries.setColor(Color.argb(255, 255, 60, 60));
        generatedSeries.setBackgroundColor(Color.argb(100, 204, 119, 119));
        generatedSeries.setDrawDataPoints(true);

        graph.addSeries(estimatedSeries);
        graph.addSeries(generatedSeries);

        estimatedSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
            }
        });

        graph.getLegendRenderer().setTextSize(15);

        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }


    /**
     * From either detail screen, lay2 or lay3, back returns straight to the month list in lay1, so
     * leaving an employee list skips the status totals; only from lay1 does the default behaviour
     * finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (lay3.getVisibility() == View.VISIBLE){
            lay3.setVisibility(View.GONE);
            lay2.setVisibility(View.GONE);
            lay1.setVisibility(View.VISIBLE);
        }
        else if (lay2.getVisibility() == View.VISIBLE){
            lay3.setVisibility(View.GONE);
            lay2.setVisibility(View.GONE);
            lay1.setVisibility(View.VISIBLE);
        }
        else
            super.onBackPressed();
    }


    /**
     * Posts the selected year with the stored emp_id and user_id; on status 1 it rebuilds the
     * month rows in addview, the graph and the last-month summary, and any other status shows the
     * server message as a toast.
     */
    private void totalsalary() {
        String url = appSharedPreferences.getApi() + "totalsalary";

        JSONObject jsonObject = new JSONObject();

        // A JSONException here is only logged, so the request still goes out with whichever fields
        // were already added.
        try {
            jsonObject.put("year",yearClick.getText().toString());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows are removed before the request so an earlier year's months never mix with the new
        // ones.
        addview.removeAllViews();
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    JSONArray jsonArray = response.getJSONArray("salary");

                    DataPoint[] estimated = new DataPoint[jsonArray.length()];
                    DataPoint[] generated = new DataPoint[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        View monthprice = getLayoutInflater().inflate(R.layout.monthprice,null);
                        // The month number is stored as the row's view id so the click handler can
                        // read it back without a separate lookup.
                        monthprice.setId(obj.getInt("Month"));
                        TextView v1 = (TextView) monthprice.findViewById(R.id.v1);
                        TextView v2 = (TextView) monthprice.findViewById(R.id.v2);
                        TextView v3 = (TextView) monthprice.findViewById(R.id.v3);
                        TextView v4 = (TextView) monthprice.findViewById(R.id.v4);
                        ProgressBar progressBar = (ProgressBar) monthprice.findViewById(R.id.progressBar);

                        v1.setText(monthNameArr[obj.getInt("Month")-1]);
                        v3.setText("₹ "+format.format(obj.getDouble("Net_Salary")));
                        v2.setText("₹ "+format.format(obj.getDouble("Current_Net_Salary")));
                        v4.setText("For "+obj.getInt("Total_Employees")+ " number of employee's");
                        // Share of estimated pay already generated, truncated toward zero:
                        // Current_Net_Salary 45000 against Net_Salary 60000 gives 45000*100/60000
                        // = 75.
                        progressBar.setProgress(Double.valueOf(Double.valueOf(Double.valueOf(obj.getDouble("Current_Net_Salary")*100)/ obj.getDouble("Net_Salary"))).intValue());
                        // Opening a month goes straight to the approved list (status 1), and month
                        // is set first because specificemployeesalary() builds date1 and the title
                        // from it.
                        monthprice.setOnClickListener(v -> {
                            month = monthprice.getId();
                            toolbar2.setTitle(monthNameArr[month - 1]+ " " + yearClick.getText().toString());
                            specificemployeesalary(1,"Approve Salary");

                        });
                        // True only on the final element, so the summary reflects whichever month
                        // the server lists last.
                        if (jsonArray.length() == i + 1) {
                            this.v1.setText("₹ " + format.format(obj.getDouble("Current_Net_Salary")));
                            this.v2.setText(Html.fromHtml("For the last month of <b>" +((monthNameArr[obj.getInt("Month")-1]))+"</b>"));
                        }
                        // Estimated and generated values for one month share index i, keeping both
                        // lines aligned on the x axis.
                        estimated[i] = new DataPoint(i, obj.getDouble("Net_Salary"));
                        generated[i] = new DataPoint(i, obj.getDouble("Current_Net_Salary"));

                        addview.addView(monthprice);
                    }
                    // Runs after the loop so the graph gets fully filled arrays; if parsing throws
                    // midway, the catch below skips both the graph and showing lay0.
                    initGraph(estimated, generated);
                    lay0.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // On a network or HTTP failure the loader is hidden and a generic toast shown; no
            // views change.
            loadingBox.hide();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        });

        // 20-second socket timeout with Volley's default retry count and backoff multiplier; the
        // other two requests use the same policy.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);
    }

    /**
     * Requests the five status totals for the selected year and month, and on status 1 switches
     * the screen to lay2.
     */
    private void netsalary() {
        String url = appSharedPreferences.getApi() + "netsalary";

        JSONObject jsonObject = new JSONObject();

        try {
            // date1 is built as year-MM-00 with getFormat() padding the month, so month 3 with
            // year text Y gives Y-03-00; the day part is always 00.
            jsonObject.put("date1", yearClick.getText().toString()+"-"+getFormat(month)+"-00");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Resets every total before the request, so a key that comes back null shows ₹ 0.0 instead
        // of a previous month's figure.
        pending.setText("₹ 0.0");
        approve.setText("₹ 0.0");
        disapprove.setText("₹ 0.0");
        paid.setText("₹ 0.0");
        hold.setText("₹ 0.0");

        loadingBox.show();
        // Creates a new queue per call instead of using getQueue(), so onDestroy() does not stop
        // this one.
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();

            try {
                if (response.getInt("status") == 1) {
                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.VISIBLE);
                    lay3.setVisibility(View.GONE);

                    JSONObject Data = response.getJSONObject("data");

                    // Each total is written only when its key holds a non-null value; otherwise
                    // the zero placeholder set above remains.
                    if (!Data.isNull("pending"))
                        pending.setText("₹  " + format.format(Data.getDouble("pending")));
                    if (!Data.isNull("approve"))
                        approve.setText("₹  " + format.format(Data.getDouble("approve")));
                    if (!Data.isNull("disapprove"))
                        disapprove.setText("₹  " + format.format(Data.getDouble("disapprove")));
                    if (!Data.isNull("paid"))
                        paid.setText("₹  " + format.format(Data.getDouble("paid")));
                    if (!Data.isNull("hold"))
                        hold.setText("₹  " + format.format(Data.getDouble("hold")));


                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            loadingBox.hide();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        });

        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);

    }

    /**
     * Posts a status code with the year-month date1 and, on status 1, loads the returned employees
     * into empAdapter and shows lay3; codes 0 to 4 map to pending, approve, disapprove, paid and
     * hold as chosen in onClick().
     */
    private void specificemployeesalary(int status, String status_name) {
        String url = appSharedPreferences.getApi() + "specificemployeesalary";
        JSONObject jsonObject2 = new JSONObject();

        try {
            jsonObject2.put("status", status);
            // Relies on month being 1 to 12 from a month-row click; the same value indexes
            // monthNameArr in the success handler.
            jsonObject2.put("date1", yearClick.getText().toString()+"-"+getFormat(month)+"-00");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject2, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    JSONArray data = response.getJSONArray("data");
                    // Adapter data is replaced before lay3 becomes visible, so the list does not
                    // show rows from another month or status.
                    empAdapter.update(data);

                    lay1.setVisibility(View.GONE);
                    lay2.setVisibility(View.GONE);
                    lay3.setVisibility(View.VISIBLE);
                    toolbar3.setTitle(monthNameArr[month - 1] + " " + yearClick.getText().toString());
                } else
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        });

        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);
    }


    /**
     * Backs listView2 directly with the server's JSONArray; each position maps to the array entry
     * of the same index.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray jsonArray = new JSONArray();

        /**
         * Replaces the array instead of appending, then notifies the ListView so it asks
         * getCount() and getView() again.
         */
        public void update(JSONArray data) {
            jsonArray = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call, ignoring the recycled view, so no earlier row's
            // text or image carries over.
            view = getLayoutInflater().inflate(R.layout.salaryuserlist, viewGroup, false);

            TextView name = (TextView) view.findViewById(R.id.name);
            TextView est = (TextView) view.findViewById(R.id.Estimated);
            TextView gen = (TextView) view.findViewById(R.id.Generated);
            CircleImageView image = (CircleImageView) view.findViewById(R.id.image);

            // A missing key stops filling this row at that point but the view is still returned,
            // leaving later fields at their layout defaults.
            try {
                JSONObject Obj = jsonArray.getJSONObject(i);
                name.setText(Obj.getString("emp_name") + " / " + Obj.getString("emp_num"));
                est.setText("₹ " + format.format(Obj.getDouble("net_salary")));
                gen.setText("₹ " + format.format(Obj.getDouble("generated_salary")));
                // Photo URL is the configured image base URL followed by the entry's file name.
                String imageFile = appSharedPreferences.getImageUrl()+ Obj.getString("photo_file_name");
                ImageLoading.setImageview(thisActivity,imageFile,image);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Zero-pads to two digits for date1: 3 becomes 03, 11 stays 11.
     */
    private String getFormat(Integer month) {
        if (month < 10)
            return "0" + month;
        return month + "";
    }

    /**
     * Lazily creates one queue, reused by totalsalary() and specificemployeesalary().
     */
    private RequestQueue getQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so it dispatches nothing after the activity is gone; it is null
        // if getQueue() was never called.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == pendingClick) {
            specificemployeesalary(0, "Pending Salary");
        } else if (v == approveClick) {
            specificemployeesalary(1, "Approve Salary");
        } else if (v == disapproveClick) {
            specificemployeesalary(2, "Disapprove Salary");
        }else if (v == paidClick) {
            specificemployeesalary(3, "Paid Salary");
        }
        else if (v == holdClick) {
            specificemployeesalary(4, "Hold Salary");
        }
    }
}
