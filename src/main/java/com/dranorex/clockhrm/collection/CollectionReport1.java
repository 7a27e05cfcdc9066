/*
 * Shows one level of a drill-down collection report, with header sections for EMI collection,
 * arrears and their combined totals above a list of rows loaded from the server. onCreate maps the
 * "api_url_type" extra to page_type and to the request parameters in arrReq. Below the state level
 * it also fills the header from row JSON passed in by the parent screen. all_state then fills the
 * spinner, and a spinner selection or a picked date calls api_calling. That call posts to api_url
 * + api_url_type, and setResponse hands the "EMI" and "Arrer" arrays to SearchAdapter. Tapping a
 * row opens either this activity one level deeper or CollReport_EMIArr, carrying page_type,
 * clickTyep and dateStr along.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionReport1 extends AppCompatActivity implements Handler.Callback,
        AdapterView.OnItemSelectedListener {
    ImageView back;
    TextView title;
    /**
     * lay1 and lay2 are the header's EMI and arrear sections, shown by layVisible123. setValue
     * hides lay3. lay4 holds the staff name and number and is shown only for
     * "collection_customer".
     */
    LinearLayout lay1, lay2, lay3, lay4;
    LinearLayout linear_spinner;

    /**
     * Header views grouped by suffix: 1 holds the EMI figures, 2 the arrear figures and 3 the sum
     * of both.
     */
    TextView total1, recived1, remain1, percnatege1, total_center1, total_client1;
    TextView total2, recived2, remain2, percnatege2, total_center2, total_client2;
    TextView total3, recived3, remain3, percnatege3, total_center3, total_client3;

    ProgressBar progressBar1, progressBar2, progressBar3;

    /**
     * Attendance block of the header, filled in setValue from the EMI object only.
     */
    LinearLayout attandanceLay;
    ProgressBar abProgressBar;
    TextView abPercnatege;
    TextView presentAttandance, absentAttandance, pendingAttandance;

    /**
     * Holds the EMI and arrear tab buttons. Only the center-level and staff-level branches of
     * onCreate (page_type 3 or 5) make it visible.
     */
    LinearLayout collArrlay;
    TextView colClick, arrClick;
    TextView date, flo_name, flo_mobile;
    /**
     * Selected date as year, month and day joined with hyphens. Only "collection_by_state",
     * "collection_by_location" and "collection_by_center" send it to the server, but it is always
     * passed on to child screens.
     */
    String dateStr;
    /**
     * Read with a false default, so it is never null when unboxed. When false it hides the date
     * field, and clicktype35 forwards it.
     */
    Boolean datetime_show;
    /**
     * Either "EMI" or "Arrer". The tab listeners set it, and it decides which adapter array is
     * counted and bound. clicktype35 forwards it as "emi_arr".
     */
    String clickTyep = "EMI";

    /**
     * Header figures kept as fields. setValue fills the 1 and 2 sets from JSON and derives each 3
     * value as their sum.
     */
    Integer totalCenter1 = 0, totalCenter2 = 0, totalCenter3 = 0;
    Integer totalClient1 = 0, totalClient2 = 0, totalClient3 = 0;

    Double totalVal1 = 0.0, recivedVal1 = 0.0, remainVal1 = 0.0;
    Double totalVal2 = 0.0, recivedVal2 = 0.0, remainVal2 = 0.0;
    Double totalVal3 = 0.0, recivedVal3 = 0.0, remainVal3 = 0.0;

    Spinner spinner;
    /**
     * Text of the last spinner item selected. It goes into the request as "state" only for
     * "collection_by_state".
     */
    String state;

    RecyclerView recyclerView;
    Activity thisActivity = this;
    SearchAdapter searchAdapter = new SearchAdapter();

    /**
     * api_url is the base address from preferences, and api_url_type is appended to it to name the
     * endpoint. onCreate calls equalsIgnoreCase on api_url_type, so the extra must be supplied.
     */
    String api_url = "", api_url_type = "";
    /**
     * Key/value pairs that api_calling copies into every request body. The emi, arrer and user_id
     * entries are always present, and onCreate appends the filter ids for the level.
     */
    ArrayList<Model> arrReq = new ArrayList<>();
    /**
     * Created on the first api_calling, reused by later calls and stopped in onDestroy. all_state
     * uses a separate queue of its own.
     */
    RequestQueue reportQueue;

    /**
     * Besides the endpoint family, this value picks the row layout, which fields a row binds and
     * where a row click leads.
     */
    int page_type = 0;  //  { 1:State, 2:Location, 3:Center, 4:Customer, 5:Staff }
    /**
     * Java's DecimalFormat applies only the rightmost grouping size, so numbers group in threes
     * with one decimal place: 1234567.89 prints as "1,234,567.9" and 0 prints as "0.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    /**
     * calendar tracks the selected date and seeds the picker. calendarToday is fixed when the
     * activity is created and sets the picker's bounds.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    Calendar calendarToday = Calendar.getInstance(TimeZone.getDefault());
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * Spinner items. all_state appends "Select State" and then every state from the server,
     * without clearing what is already there.
     */
    List<String> categories = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_report1);

        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        // Base address shared by all_state and api_calling.
        api_url = appSharedPreferences.getApi();

        api_url_type = getIntent().getStringExtra("api_url_type");
        datetime_show = getIntent().getBooleanExtra("datetime_show", false);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay4 = (LinearLayout) findViewById(R.id.lay4);
        date = (TextView) findViewById(R.id.date);

        collArrlay = (LinearLayout) findViewById(R.id.collArrlay);
        colClick = (TextView) findViewById(R.id.colClick);
        arrClick = (TextView) findViewById(R.id.arrClick);
        linear_spinner = (LinearLayout) findViewById(R.id.linear_spinner);
        spinner = findViewById(R.id.select_state);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        total1 = (TextView) findViewById(R.id.total1);
        recived1 = (TextView) findViewById(R.id.recived1);
        remain1 = (TextView) findViewById(R.id.remain1);
        percnatege1 = (TextView) findViewById(R.id.percnatege1);
        total_center1 = (TextView) findViewById(R.id.total_center1);
        total_client1 = (TextView) findViewById(R.id.total_client1);

        total2 = (TextView) findViewById(R.id.total2);
        recived2 = (TextView) findViewById(R.id.recived2);
        remain2 = (TextView) findViewById(R.id.remain2);
        percnatege2 = (TextView) findViewById(R.id.percnatege2);
        total_center2 = (TextView) findViewById(R.id.total_center2);
        total_client2 = (TextView) findViewById(R.id.total_client2);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);

        flo_name = (TextView) findViewById(R.id.flo_name);
        flo_mobile = (TextView) findViewById(R.id.flo_mobile);

        total3 = (TextView) findViewById(R.id.total3);
        recived3 = (TextView) findViewById(R.id.recived3);
        remain3 = (TextView) findViewById(R.id.remain3);
        percnatege3 = (TextView) findViewById(R.id.percnatege3);
        total_center3 = (TextView) findViewById(R.id.total_center3);
        total_client3 = (TextView) findViewById(R.id.total_client3);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);

        attandanceLay = (LinearLayout) findViewById(R.id.attandanceLay);
        abProgressBar = (ProgressBar) findViewById(R.id.abProgressBar);
        abPercnatege = (TextView) findViewById(R.id.abPercnatege);
        presentAttandance = (TextView) findViewById(R.id.presentAttandance);
        absentAttandance = (TextView) findViewById(R.id.absentAttandance);
        pendingAttandance = (TextView) findViewById(R.id.pendingAttandance);

        back.setOnClickListener(view -> onBackPressed());

        // Base parameters present in every report request, whatever the level.
        arrReq.add(new Model("emi", "1"));
        arrReq.add(new Model("arrer", "1"));
        arrReq.add(new Model("user_id", appSharedPreference.getUserId()));

        String title_get = getIntent().getStringExtra("title");
        dateStr = getIntent().getStringExtra("dateStr");
        // A passed date must be three hyphen-separated integers. Any other shape throws inside
        // onCreate, where nothing catches it.
        if (dateStr != null) {
            String[] dateStrAr = dateStr.split("-");
            // the string holds a 1-based month, Calendar expects 0-based
            calendar.set(Integer.parseInt(dateStrAr[0]), Integer.parseInt(dateStrAr[1]) - 1, Integer.parseInt(dateStrAr[2]));
        } else {
            // With no passed date the report defaults to today. MONTH is 0-based, so 1 is added
            // for display and for the server.
            dateStr = calendar.get(Calendar.YEAR) + "-" + Utils.getFormat(calendar.get(Calendar.MONTH) + 1) +
                    "-" + Utils.getFormat(calendar.get(Calendar.DAY_OF_MONTH));
        }

        date.setText(dateStr);
        // A missing title falls back to a fixed heading. Child screens pass the state or location
        // name here.
        if (title_get == null) {
            title.setText("Collection Arrear");
        } else {
            title.setText(title_get);
        }

        if (!datetime_show) {
            date.setVisibility(View.GONE);
        }

        // Hidden by default; only the center and staff branches below show the tabs again.
        collArrlay.setVisibility(View.GONE);
        lay4.setVisibility(View.GONE);

        // Each recognised endpoint sets page_type and adds the filter ids that level needs. The
        // admin, plain state and location variants leave lay1 and lay2 at their layout defaults,
        // because they skip layVisible123.
        if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
            page_type = 1;
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type = 2;
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type = 3;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("collection_customer")) {
            arrReq.add(new Model("staff_id", getIntent().getStringExtra("staff_id")));
            arrReq.add(new Model("center_id", getIntent().getStringExtra("centreid")));
            page_type = 4;
            lay4.setVisibility(View.VISIBLE);
            String staff_number = getIntent().getStringExtra("staff_number");
            flo_name.setText(getIntent().getStringExtra("staff_name"));
            // The number is shown italic and underlined through Html.fromHtml.
            flo_mobile.setText(Html.fromHtml("<i><u>" + staff_number));
            Utils.callingNo(thisActivity, flo_mobile, staff_number);

        } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")) {
            page_type = 1;
        } else if (api_url_type.equalsIgnoreCase("collection_by_state")) {
            page_type = 1;
        } else if (api_url_type.equalsIgnoreCase("collection_by_location")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type = 2;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location_for_admin")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type = 2;
        } else if (api_url_type.equalsIgnoreCase("collection_by_center")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type = 5;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_staff_location")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type = 5;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center_staff")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid", getIntent().getStringExtra("staffid")));
            page_type = 3;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else {
            // An unrecognised endpoint ends setup here. The tab and date listeners, the header
            // fill and the state load never happen.
            return;
        }

        //--------------------------------------------------------------------------

        colClick.setOnClickListener(v -> {
            // Switching tabs changes only clickTyep and rebinds the rows from the arrays already
            // loaded. No new request is sent, so the EMI and arrear lists must both come from the
            // same response.
            colClick.setBackgroundResource(R.drawable.tabselector);
            arrClick.setBackgroundResource(R.color.trans);
            clickTyep = "EMI";
            searchAdapter.notifyDataSetChanged();
        });
        arrClick.setOnClickListener(v -> {
            colClick.setBackgroundResource(R.color.trans);
            arrClick.setBackgroundResource(R.drawable.tabselector);
            clickTyep = "Arrer";
            searchAdapter.notifyDataSetChanged();
        });
        // The date field opens the picker, and a picked date reloads the report.
        date.setOnClickListener(view -> datepicker());

        //--------------------------------------------------------------------------

        if (page_type != 1) {
            // Below the state level the header comes from the row JSON the parent screen sent. The
            // state level instead takes its header from the first element of each response array,
            // in setResponse.
            String dataJSON1 = getIntent().getStringExtra("dataJSON1");
            String dataJSON2 = getIntent().getStringExtra("dataJSON2");
            setValue(dataJSON1, dataJSON2);
        }

        spinner.setOnItemSelectedListener(this);
        // The selection listener that does the work: it styles the collapsed spinner text and
        // decides whether to reload.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                ((TextView) parent.getChildAt(0)).setTextSize(13);
                // Stored so api_calling can send it for "collection_by_state".
                state = parent.getItemAtPosition(position).toString();

                // At the state level the "Select State" placeholder at index 0 triggers no
                // request. Other levels reload on any selection.
                if (page_type == 1) {
                    if (!state.equals("Select State")) {
                        api_calling();
                    }
                } else {
                    api_calling();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts the state list load; the spinner's listener above then drives the report
        // requests.
        all_state();
    }

    //====================================================================================================
    // date
    //====================================================================================================

    private void datepicker() {
        // The picker allows dates from one year before today up to today, both taken from
        // calendarToday, and opens on the currently selected date.
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is 0-based, so 1 is added for the string that goes to the
                        // server.
                        dateStr = Utils.getFormat(year) + "-" + Utils.getFormat(monthOfYear + 1) + "-" + Utils.getFormat(dayOfMonth);
                        // Keeps calendar in step with dateStr, so the picker reopens on the date
                        // just chosen.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date.setText(dateStr);
                        // Each confirmed date sends a fresh request with the new dateStr.
                        api_calling();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .minDate(calendarToday.get(Calendar.YEAR) - 1, calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .build().show();
    }

    //====================================================================================================
    // layVisible
    //====================================================================================================

    private void layVisible123() {
        // Shows the header's EMI and arrear sections, for the levels that call it.
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.VISIBLE);
    }

    //====================================================================================================
    // set value
    //====================================================================================================

    private void setValue(String json1, String json2) {
        // json1 must be an EMI object and json2 an arrear object, each with the keys read below. A
        // bad string or a missing key throws. The catch only prints it, so every view after the
        // failing step keeps its earlier text.
        try {
            JSONObject jsonObject1 = new JSONObject(json1);
            JSONObject jsonObject2 = new JSONObject(json2);

            // These keys are required, because getDouble and getInt throw when a key is absent.
            totalVal1 = jsonObject1.getDouble("tot_collection");
            recivedVal1 = jsonObject1.getDouble("collection_done");
            remainVal1 = jsonObject1.getDouble("balance");
            totalCenter1 = jsonObject1.getInt("tot_center");
            totalClient1 = jsonObject1.getInt("tot_client");
            // "coll_per" may be JSON null, in which case it counts as 0.
            Double collPercentage = 0.0;
            if (!jsonObject1.isNull("coll_per")) {
                collPercentage = jsonObject1.getDouble("coll_per");
            }
            Double attendancePer = 0.0;
            if (!jsonObject1.isNull("atten_per")) {
                attendancePer = jsonObject1.getDouble("atten_per");
            }
            // With a maximum of 100 the percentage maps straight onto the bar. intValue truncates,
            // so 87.6 fills 87 while the text reads "87.6%".
            abProgressBar.setMax(100);
            abProgressBar.setProgress(attendancePer.intValue());
            abPercnatege.setText(decimalFormat.format(attendancePer) + "%");
            // These attendance counts are required keys and are shown as the raw strings.
            presentAttandance.setText(jsonObject1.getString("tot_present"));
            absentAttandance.setText(jsonObject1.getString("tot_absent"));
            pendingAttandance.setText(jsonObject1.getString("tot_pending"));

            //--------------------------------------------------------------------------

            totalVal2 = jsonObject2.getDouble("tot_collection_arr");
            // Arrear objects use the "_arr" suffix for the total and received amounts but share
            // the plain "balance" key.
            recivedVal2 = jsonObject2.getDouble("collection_done_arr");
            remainVal2 = jsonObject2.getDouble("balance");
            totalCenter2 = jsonObject2.getInt("tot_center");
            totalClient2 = jsonObject2.getInt("tot_client");
            Double arrerPer = 0.0;
            if (!jsonObject2.isNull("arrer_per")) {
                arrerPer = jsonObject2.getDouble("arrer_per");
            }

            // Amounts are shown in rupees through the shared decimalFormat.
            total1.setText("₹ " + decimalFormat.format(totalVal1));
            recived1.setText("₹ " + decimalFormat.format(recivedVal1));
            remain1.setText("₹ " + decimalFormat.format(remainVal1));
            // Html.fromHtml renders the count in bold after the label.
            total_center1.setText(Html.fromHtml("Total Center : <b>" + totalCenter1));
            total_client1.setText(Html.fromHtml("Total Client : <b>" + totalClient1));

            progressBar1.setMax(100);
            progressBar1.setProgress(collPercentage.intValue());
            percnatege1.setText(decimalFormat.format(collPercentage) + "%");

            total2.setText("₹ " + decimalFormat.format(totalVal2));
            recived2.setText("₹ " + decimalFormat.format(recivedVal2));
            remain2.setText("₹ " + decimalFormat.format(remainVal2));
            total_center2.setText(Html.fromHtml("Total Center : <b>" + totalCenter2));
            total_client2.setText(Html.fromHtml("Total Client : <b>" + totalClient2));

            progressBar2.setMax(100);
            progressBar2.setProgress(arrerPer.intValue());
            percnatege2.setText(decimalFormat.format(arrerPer) + "%");

            //--------------------------------------------------------------------------

            totalVal3 = totalVal1 + totalVal2;
            // Combined figures are plain sums. For example, totals of 1000 and 500 give 1500, and
            // received amounts of 600 and 100 give 700.
            recivedVal3 = recivedVal1 + recivedVal2;
            remainVal3 = remainVal1 + remainVal2;
            totalCenter3 = totalCenter1 + totalCenter2;
            totalClient3 = totalClient1 + totalClient2;

            total3.setText("₹ " + decimalFormat.format(totalVal3));
            recived3.setText("₹ " + decimalFormat.format(recivedVal3));
            remain3.setText("₹ " + decimalFormat.format(remainVal3));
            total_center3.setText(Html.fromHtml("Total Center : <b>" + totalCenter3));
            total_client3.setText(Html.fromHtml("Total Client : <b>" + totalClient3));

            // The division happens only when something was received, so a zero received amount
            // shows 0%. For the sums above, 700 * 100 / 1500 is 46.67 and prints as "46.7%".
            Double arre = 0.0;
            if (recivedVal3 > 0) {
                arre = (recivedVal3 * 100) / totalVal3;
            }

            // Unlike the other bars, this one uses the raw amounts, truncated to int, as maximum
            // and progress. The percentage is shown only as text.
            progressBar3.setMax(totalVal3.intValue());
            progressBar3.setProgress(recivedVal3.intValue());
            percnatege3.setText(decimalFormat.format(arre) + "%");

            // Hides the header's combined section once all values are set.
            lay3.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================================================================================================
    // api calling
    //====================================================================================================

    private void all_state() {
        // Posts an empty JSON body to the "all_state" endpoint and reads "data" as an array of
        // objects, each with a "state" string. The spinner gets "Select State" followed by those
        // names.
        String getURL = api_url + "all_state";
        JSONObject jsonObject = new JSONObject();
        loadingBox.show();
        // A new queue is made for each call here rather than reusing reportQueue, so onDestroy
        // does not stop this one.
        RequestQueue queue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getURL, jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");

                        // The placeholder always sits at index 0, which the selection listener
                        // checks for at the state level.
                        categories.add("Select State");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String state = jsonObject1.getString("state");
                            categories.add(state);
                        }

                        // Inside this lambda, this is the activity, so the adapter gets an
                        // activity context. Setting it lets the selection listener start the
                        // report load.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(dataAdapter);

                    } catch (Exception e) {
                        Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }
        );
        // 15-second timeout with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Builds the request body from arrReq plus date and state fields for some endpoints, then
     * posts it to api_url + api_url_type. A "status" of "0" hides the list; any other status goes
     * to setResponse.
     */
    private void api_calling() {
        String getURL = api_url + api_url_type;
        JSONObject jsonObject = new JSONObject();
        try {

            // JSONObject.put replaces an existing key, so if two arrReq entries share a key, the
            // later one wins.
            for (int i = 0; i < arrReq.size(); i++) {
                Model model = arrReq.get(i);
                jsonObject.put(model.getItem1(), model.getItem2());
            }

            // Unlike onCreate, these checks use case-sensitive equals. Only these three endpoints
            // get "dateStr", and only the state one gets "state".
            if (api_url_type.equals("collection_by_state")) {
                jsonObject.put("dateStr", dateStr);
                jsonObject.put("state", state);
            } else if (api_url_type.equals("collection_by_location")) {
                // At the location and center levels the state spinner is hidden once the first
                // request is built.
                linear_spinner.setVisibility(View.GONE);
                jsonObject.put("dateStr", dateStr);
            } else if (api_url_type.equals("collection_by_center")) {
                linear_spinner.setVisibility(View.GONE);
                jsonObject.put("dateStr", dateStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading box stays up until either response callback hides it.
        loadingBox.show();
        // One queue serves every report request of this screen, so onDestroy can stop it.
        if (reportQueue == null) {
            reportQueue = Volley.newRequestQueue(thisActivity);
        }
        RequestQueue queue = reportQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, getURL, jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        String status = response.getString("status");
                        // A "0" status hides the list. The adapter's arrays are not cleared, so
                        // switching tabs still binds the previous rows even while the list stays
                        // hidden.
                        if (status.equals("0")) {
                            searchAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            setResponse(response);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }
        );
        // Report requests get a 60-second timeout, longer than the state list's.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * The response must hold both "EMI" and "Arrer" arrays. At the state level the first element
     * of each is the overall total. It fills the header and is then removed, so the list shows
     * only the per-state rows. A missing array shows the JSON error in a toast.
     */
    private void setResponse(JSONObject response) {
        try {
            JSONArray jsonArray1 = response.getJSONArray("EMI");
            JSONArray jsonArray2 = response.getJSONArray("Arrer");

            if (page_type == 1) {
                setValue(jsonArray1.getJSONObject(0).toString(), jsonArray2.getJSONObject(0).toString());
                // Removal must come after setValue has read index 0. Without it the totals would
                // also appear as a list row.
                jsonArray1.remove(0);
                jsonArray2.remove(0);
            }

            // The adapter keeps references to these arrays, and both tabs read from them.
            searchAdapter.update(jsonArray1, jsonArray2);

        } catch (JSONException e) {
            Toast.makeText(thisActivity, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //====================================================================================================
    // spinner
    //====================================================================================================

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Both interface methods are empty, because the anonymous listener registered in onCreate
     * handles selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //====================================================================================================
    // adapter
    //====================================================================================================

    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Both arrays start empty, so the list shows nothing until the first successful response.
         */
        private JSONArray jsonArray1 = new JSONArray();
        private JSONArray jsonArray2 = new JSONArray();

        public SearchAdapter() {
        }

        /**
         * Replaces the array references as given and redraws every row.
         */
        public void update(JSONArray jsonArray1, JSONArray jsonArray2) {
            this.jsonArray1 = jsonArray1;
            this.jsonArray2 = jsonArray2;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mView;

            // page_type picks the row layout: state and location rows show EMI, arrear and
            // combined figures together, while center and staff rows show one tab's figures.
            if (page_type == 1 || page_type == 2) {
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_arr_both_list, parent, false);
                return new ViewHolderCollArr(mView);
            } else if (page_type == 3 || page_type == 5) {
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_report_center_list, parent, false);
                return new ViewHolderCenter(mView);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch goes by the holder class that onCreateViewHolder chose for the current
            // page_type.
            if (holder instanceof ViewHolderCollArr) {
                setStateBranch((ViewHolderCollArr) holder, position);
            } else if (holder instanceof ViewHolderCenter) {
                setCenterArr((ViewHolderCenter) holder, position);
            } else if (holder instanceof HolderCenterCustomer) {
            }
        }

        /*----------------------------------------------------------------------------------------------------*/
        // set Center / Staff

        private void setCenterArr(ViewHolderCenter holder, Integer position) {
            // Binds a center row (page_type 3) or staff row (page_type 5) from the array of the
            // active tab at the same position. The arrear objects spell the id key "centerid" and
            // use the "_arr" amount keys. Any missing key throws, and the catch leaves the
            // recycled row partly bound.
            try {
                Double totalC = 0.0;
                Double recivedC = 0.0;
                Double remainC = 0.0;
                Double arreC = 0.0;
                JSONObject jsonObject = new JSONObject();

                if (clickTyep.equals("EMI")) {
                    // Attendance is shown only on the EMI tab; the arrear branch hides it again
                    // because holders are recycled.
                    holder.attandanceLay.setVisibility(View.VISIBLE);
                    jsonObject = jsonArray1.getJSONObject(position);
                    if (page_type == 3) {
                        holder.name1.setText(Html.fromHtml("Center Id : <b>" + jsonObject.getString("centreid") + "</b>"));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name") + "(<b>" + jsonObject.getString("tot_client") + "</b>)"));
                        holder.name3.setText(jsonObject.getString("centeraddress"));
                        holder.name4.setText("Meeting Time - " + jsonObject.getString("centertime"));

                        // Each branch sets the visibility of every optional view explicitly,
                        // because a recycled holder may still have them hidden from an earlier
                        // bind.
                        holder.viewPhotos.setVisibility(View.VISIBLE);
                        holder.name3.setVisibility(View.VISIBLE);
                        holder.name4.setVisibility(View.VISIBLE);
                        // A null or non-positive "photo_status" gives the red background, and any
                        // positive value gives the green one.
                        if (jsonObject.isNull("photo_status")) {
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        } else if (jsonObject.getInt("photo_status") > 0) {
                            holder.viewPhotos.setBackgroundResource(R.drawable.green_primary_button);
                        } else {
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        }

                        holder.name3.setBackgroundResource(R.drawable.custom_trans_button);
                        // Tapping the address opens a maps directions URL with the encoded address
                        // as destination, through ACTION_VIEW. The address is read from the view
                        // when tapped, so it matches the row as currently bound.
                        holder.name3.setOnClickListener(view -> {
                            android.net.Uri gmmIntentUri = android.net.Uri.parse("http://maps.google.com/maps?daddr="+android.net.Uri.encode(holder.name3.getText().toString()));
                            android.content.Intent mapIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, gmmIntentUri);
                            startActivity(mapIntent);
                        });


                    } else if (page_type == 5) {
                        // Staff rows show the name and the center and client counts, and hide the
                        // photo button and meeting time.
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getInt("tot_client")));

                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }

                    // As in setValue, a null "atten_per" falls back to 0.
                    Double attendancePer = 0.0;
                    if (!jsonObject.isNull("atten_per")) {
                        attendancePer = jsonObject.getDouble("atten_per");
                    }
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(attendancePer.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(attendancePer) + "%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));

                    // EMI rows read the plain amount keys.
                    totalC = jsonObject.getDouble("tot_collection");
                    recivedC = jsonObject.getDouble("collection_done");

                } else if (clickTyep.equals("Arrer")) {
                    // The arrear tab hides attendance and, for centers, the address, meeting time
                    // and photo button.
                    holder.attandanceLay.setVisibility(View.GONE);
                    jsonObject = jsonArray2.getJSONObject(position);
                    if (page_type == 3) {
                        holder.name1.setText(Html.fromHtml("Center Id : <b>" + jsonObject.getString("centerid")));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name") + "(<b>" + jsonObject.getString("tot_client") + "</b>)"));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name3.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    } else if (page_type == 5) {
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getInt("tot_client")));

                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }
                    // Arrear rows read the "_arr" amount keys.
                    totalC = jsonObject.getDouble("tot_collection_arr");
                    recivedC = jsonObject.getDouble("collection_done_arr");
                }

                // Both kinds of object use the same "balance" key, read after either branch.
                remainC = jsonObject.getDouble("balance");
                holder.total.setText("₹ " + decimalFormat.format(totalC));
                holder.recived.setText("₹ " + decimalFormat.format(recivedC));
                holder.remain.setText("₹ " + decimalFormat.format(remainC));

                // Same guard as the header: for example, 250 received of 1000 gives 25.0%, and
                // nothing received gives 0% without dividing.
                if (recivedC > 0) {
                    arreC = (recivedC * 100) / totalC;
                }

                // The bar is scaled by the raw amounts truncated to int, not by the percentage.
                holder.progressBar.setMax(totalC.intValue());
                holder.progressBar.setProgress(recivedC.intValue());
                holder.percnatege.setText(decimalFormat.format(arreC) + "%");

                // The lambdas below need an effectively final copy of the row object chosen above.
                JSONObject finalJsonObject = jsonObject;
                // The click target depends on page_type and on the tab active when the click
                // happens; see clicktype35.
                holder.click.setOnClickListener(v -> clicktype35(finalJsonObject));

                // Opens CollUploadCenter with page_type 4 and the row JSON. The listener is
                // attached on every bind, even where the button is hidden.
                holder.viewPhotos.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), CollUploadCenter.class);
                    intent.putExtra("page_type", 4);
                    intent.putExtra("data", finalJsonObject.toString());
                    startActivity(intent);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*----------------------------------------------------------------------------------------------------*/
        // set State / Branch

        private void setStateBranch(ViewHolderCollArr holder, Integer position) {
            // Row i of the EMI array and row i of the arrear array describe the same state or
            // location, so both arrays must be the same length and in the same order. As in the
            // header, a null "coll_per" counts as 0. A missing key throws and leaves the row with
            // whatever a recycled holder last showed.
            try {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(position);
                JSONObject jsonObject2 = jsonArray2.getJSONObject(position);

                // Hides the row's combined section, though it is still filled below.
                holder.lay3.setVisibility(View.GONE);

                // These locals shadow the activity fields of the same names, so binding a row
                // never changes the header values.
                Integer totalCenter1 = 0, totalCenter2 = 0, totalCenter3 = 0;
                Integer totalClient1 = 0, totalClient2 = 0, totalClient3 = 0;

                Double totalVal1 = 0.0, recivedVal1 = 0.0, remainVal1 = 0.0, collPercentage = 0.0;
                Double totalVal2 = 0.0, recivedVal2 = 0.0, remainVal2 = 0.0, arrerPer = 0.0;
                Double totalVal3 = 0.0, recivedVal3 = 0.0, remainVal3 = 0.0, arre = 0.0;

                // These keys are required and throw when absent, while "coll_per" and "arrer_per"
                // may be null.
                totalClient1 = jsonObject1.getInt("tot_client");
                totalCenter1 = jsonObject1.getInt("tot_center");
                totalVal1 = jsonObject1.getDouble("tot_collection");
                recivedVal1 = jsonObject1.getDouble("collection_done");
                remainVal1 = jsonObject1.getDouble("balance");
                if (!jsonObject1.isNull("coll_per")) {
                    collPercentage = jsonObject1.getDouble("coll_per");
                }

                totalClient2 = jsonObject2.getInt("tot_client");
                totalCenter2 = jsonObject2.getInt("tot_center");
                totalVal2 = jsonObject2.getDouble("tot_collection_arr");
                recivedVal2 = jsonObject2.getDouble("collection_done_arr");
                remainVal2 = jsonObject2.getDouble("balance");
                if (!jsonObject2.isNull("arrer_per")) {
                    arrerPer = jsonObject2.getDouble("arrer_per");
                }

                // As in the header, attendance is read only from the EMI object.
                Double attendancePer = 0.0;
                if (!jsonObject1.isNull("atten_per")) {
                    attendancePer = jsonObject1.getDouble("atten_per");
                }
                holder.abProgressBar.setMax(100);
                holder.abProgressBar.setProgress(attendancePer.intValue());
                holder.abPercnatege.setText(decimalFormat.format(attendancePer) + "%");
                holder.presentAttandance.setText(jsonObject1.getString("tot_present"));
                holder.absentAttandance.setText(jsonObject1.getString("tot_absent"));
                holder.pendingAttandance.setText(jsonObject1.getString("tot_pending"));

                holder.total_center1.setText(Html.fromHtml("Total Center : <b>" + totalCenter1));
                holder.total_client1.setText(Html.fromHtml("Total Client : <b>" + totalClient1));

                holder.total1.setText("₹ " + decimalFormat.format(totalVal1));
                holder.recived1.setText("₹ " + decimalFormat.format(recivedVal1));
                holder.remain1.setText("₹ " + decimalFormat.format(remainVal1));

                // The row label key depends on the level: "state" at the state level and
                // "loc_name" at the location level.
                if (page_type == 1) {
                    holder.name.setText(jsonObject1.getString("state"));
                } else if (page_type == 2) {
                    holder.name.setText(jsonObject1.getString("loc_name"));
                }

                holder.progressBar1.setMax(100);
                holder.progressBar1.setProgress(collPercentage.intValue());
                holder.percnatege1.setText(decimalFormat.format(collPercentage) + "%");

                holder.total2.setText("₹ " + decimalFormat.format(totalVal2));
                holder.recived2.setText("₹ " + decimalFormat.format(recivedVal2));
                holder.remain2.setText("₹ " + decimalFormat.format(remainVal2));

                holder.total_center2.setText(Html.fromHtml("Total Center : <b>" + totalCenter2));
                holder.total_client2.setText(Html.fromHtml("Total Client : <b>" + totalClient2));

                holder.progressBar2.setMax(100);
                holder.progressBar2.setProgress(arrerPer.intValue());
                holder.percnatege2.setText(decimalFormat.format(arrerPer) + "%");

                //----------------------------------------------------------------------------

                totalVal3 = totalVal1 + totalVal2;
                // Combined figures are the element-wise sums of the two objects for this row.
                recivedVal3 = recivedVal1 + recivedVal2;
                remainVal3 = remainVal1 + remainVal2;

                totalCenter3 = totalCenter1 + totalCenter2;
                totalClient3 = totalClient1 + totalClient2;

                holder.total3.setText("₹ " + decimalFormat.format(totalVal3));
                holder.recived3.setText("₹ " + decimalFormat.format(recivedVal3));
                holder.remain3.setText("₹ " + decimalFormat.format(remainVal3));

                holder.total_center3.setText(Html.fromHtml("Total Center : <b>" + totalCenter3));
                holder.total_client3.setText(Html.fromHtml("Total Client : <b>" + totalClient3));

                // The division happens only when something was received, so a row with nothing
                // received shows 0%.
                arre = 0.0;
                if (recivedVal3 > 0) {
                    arre = (recivedVal3 * 100) / totalVal3;
                }

                // Like the header, this bar is scaled by the raw amounts rather than by 100.
                holder.progressBar3.setMax(totalVal3.intValue());
                holder.progressBar3.setProgress(recivedVal3.intValue());
                holder.percnatege3.setText(decimalFormat.format(arre) + "%");

                // Both row objects are captured, so the child screen gets the EMI and arrear
                // figures for its header.
                holder.click.setOnClickListener(v -> clicktype12(jsonObject1, jsonObject2));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens this same activity one level deeper. A state row leads to locations in that state,
         * and a location row leads to centers or staff for that branch. The selected date and the
         * staffbyreport flag go along unchanged.
         */
        private void clicktype12(JSONObject jsonObject1, JSONObject jsonObject2) {
            try {

                // Read again from the launching intent, so the flag set by the first screen
                // carries through every level.
                Boolean staffbyreport = getIntent().getBooleanExtra("staffbyreport", false);
                Intent intent = new Intent(thisActivity, CollectionReport1.class);
                // The state level maps "collection_by_state" to "collection_by_location", the
                // "_user" variant to "all_collection_by_location" and the admin variant to its
                // admin location endpoint.
                if (page_type == 1) {
                    if (api_url_type.equalsIgnoreCase("collection_by_state")) {
                        intent.putExtra("api_url_type", "collection_by_location");
                    } else if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
                        intent.putExtra("api_url_type", "all_collection_by_location");
                    } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")) {
                        intent.putExtra("api_url_type", "all_collection_by_location_for_admin");
                    }
                    // The state name serves both as the child's "state_name" filter and as its
                    // title.
                    intent.putExtra("state_name", jsonObject1.getString("state"));
                    intent.putExtra("title", jsonObject1.getString("state"));
                } else if (page_type == 2) {
                    // With staffbyreport set, the child lists staff (page_type 5); otherwise it
                    // lists centers (page_type 3).
                    if (staffbyreport) {
                        intent.putExtra("api_url_type", "collection_by_center");
                    } else {
                        intent.putExtra("api_url_type", "all_collection_by_center");
                    }
                    // The location id becomes the child's "branchid" filter.
                    intent.putExtra("branchid", jsonObject1.getString("loc_id"));
                    intent.putExtra("title", jsonObject1.getString("loc_name") + ", " + jsonObject1.getString("state"));
                } else {
                    // Other levels have no deeper report of this kind, so the click does nothing.
                    return;
                }

                // The child fills its header from these row objects through setValue instead of
                // making a request. It parses dateStr back into its calendar.
                intent.putExtra("dataJSON1", jsonObject1.toString());
                intent.putExtra("dataJSON2", jsonObject2.toString());
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("staffbyreport", staffbyreport);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens CollReport_EMIArr for a center (page_type 3) or staff (page_type 5) row. The
         * active tab goes along as "emi_arr" with the row JSON, date and flags. A missing required
         * key throws, and the catch prints it without navigating.
         */
        private void clicktype35(JSONObject jsonObject) {
            try {

                Boolean staffbyreport = getIntent().getBooleanExtra("staffbyreport", false);
                Intent intent = new Intent(thisActivity, CollReport_EMIArr.class);
                // Center rows open the customer list for that center and its staff member.
                if (page_type == 3) {
                    intent.putExtra("api_url_type", "collection_customer");
                    String centerid = "";
                    // Accepts both id spellings used by the EMI and arrear objects. If both are
                    // present, "centerid" wins because it is checked second. If neither is
                    // present, the id stays empty.
                    if (jsonObject.has("centreid")) {
                        centerid = jsonObject.getString("centreid");
                    }
                    if (jsonObject.has("centerid")) {
                        centerid = jsonObject.getString("centerid");
                    }

                    intent.putExtra("centreid", centerid);
                    // "staffid", "staff_number" and "staff_name" must be present, or getString
                    // throws and nothing opens.
                    intent.putExtra("staff_id", jsonObject.getString("staffid"));
                    intent.putExtra("staff_number", jsonObject.getString("staff_number"));
                    intent.putExtra("staff_name", jsonObject.getString("staff_name"));
                    intent.putExtra("title", "Center Id : " + centerid);
                } else if (page_type == 5) {
                    // Staff rows open the center-level report filtered by staff, center and
                    // branch.
                    intent.putExtra("api_url_type", "collection_by_center");

                    String centerid = "";
                    if (jsonObject.has("centreid")) {
                        centerid = jsonObject.getString("centreid");
                    }
                    if (jsonObject.has("centerid")) {
                        centerid = jsonObject.getString("centerid");
                    }
                    intent.putExtra("centreid", centerid);
                    intent.putExtra("staffid", jsonObject.getString("staffid"));
                    intent.putExtra("branchid", jsonObject.getString("branchid"));
                    intent.putExtra("title", centerid + jsonObject.getString("staff_name"));
                } else {
                    return;
                }
                // Common extras for both levels, including the active tab as "emi_arr".
                intent.putExtra("staffbyreport", staffbyreport);
                intent.putExtra("emi_arr", clickTyep);
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("dataJSON", jsonObject.toString());
                intent.putExtra("datetime_show", datetime_show);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /*----------------------------------------------------------------------------------------------------*/
        // view holder

        private class ViewHolderCollArr extends RecyclerView.ViewHolder {
            /**
             * Views of the coll_arr_both_list row, mirroring the header's three sections and
             * attendance block.
             */
            private LinearLayout lay1, lay2, lay3, click;
            private TextView name;
            private ProgressBar progressBar1, progressBar2, progressBar3;
            private TextView total1, recived1, remain1, percnatege1, total_center1, total_client1;
            private TextView total2, recived2, remain2, percnatege2, total_center2, total_client2;
            private TextView total3, recived3, remain3, percnatege3, total_center3, total_client3;

            private LinearLayout attandanceLay;
            private ProgressBar abProgressBar;
            private TextView abPercnatege;
            private TextView presentAttandance, absentAttandance, pendingAttandance;

            private ViewHolderCollArr(View itemView) {
                super(itemView);
                lay1 = (LinearLayout) itemView.findViewById(R.id.lay1);
                lay2 = (LinearLayout) itemView.findViewById(R.id.lay2);
                lay3 = (LinearLayout) itemView.findViewById(R.id.lay3);
                name = (TextView) itemView.findViewById(R.id.name);
                click = (LinearLayout) itemView.findViewById(R.id.click);

                progressBar1 = (ProgressBar) itemView.findViewById(R.id.progressBar1);
                total1 = (TextView) itemView.findViewById(R.id.total1);
                recived1 = (TextView) itemView.findViewById(R.id.recived1);
                remain1 = (TextView) itemView.findViewById(R.id.remain1);
                percnatege1 = (TextView) itemView.findViewById(R.id.percnatege1);
                total_center1 = (TextView) itemView.findViewById(R.id.total_center1);
                total_client1 = (TextView) itemView.findViewById(R.id.total_client1);

                total2 = (TextView) itemView.findViewById(R.id.total2);
                recived2 = (TextView) itemView.findViewById(R.id.recived2);
                remain2 = (TextView) itemView.findViewById(R.id.remain2);
                percnatege2 = (TextView) itemView.findViewById(R.id.percnatege2);
                total_center2 = (TextView) itemView.findViewById(R.id.total_center2);
                progressBar2 = (ProgressBar) itemView.findViewById(R.id.progressBar2);
                total_client2 = (TextView) itemView.findViewById(R.id.total_client2);

                total3 = (TextView) itemView.findViewById(R.id.total3);
                recived3 = (TextView) itemView.findViewById(R.id.recived3);
                remain3 = (TextView) itemView.findViewById(R.id.remain3);
                percnatege3 = (TextView) itemView.findViewById(R.id.percnatege3);
                total_center3 = (TextView) itemView.findViewById(R.id.total_center3);
                progressBar3 = (ProgressBar) itemView.findViewById(R.id.progressBar3);
                total_client3 = (TextView) itemView.findViewById(R.id.total_client3);

                attandanceLay = (LinearLayout) itemView.findViewById(R.id.attandanceLay);
                abProgressBar = (ProgressBar) itemView.findViewById(R.id.abProgressBar);
                abPercnatege = (TextView) itemView.findViewById(R.id.abPercnatege);
                presentAttandance = (TextView) itemView.findViewById(R.id.presentAttandance);
                absentAttandance = (TextView) itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = (TextView) itemView.findViewById(R.id.pendingAttandance);
            }
        }

        /**
         * Views of the coll_report_center_list row: four text lines, one amount set for the active
         * tab, the photo button and attendance.
         */
        private class ViewHolderCenter extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name1, name2, name3, name4;
            private ProgressBar progressBar;
            private TextView total, recived, remain, percnatege;
            private TextView viewPhotos;

            private LinearLayout attandanceLay;
            private ProgressBar abProgressBar;
            private TextView abPercnatege;
            private TextView presentAttandance, absentAttandance, pendingAttandance;

            private ViewHolderCenter(View itemView) {
                super(itemView);
                click = (LinearLayout) itemView.findViewById(R.id.click);

                name1 = (TextView) itemView.findViewById(R.id.name1);
                name2 = (TextView) itemView.findViewById(R.id.name2);
                name3 = (TextView) itemView.findViewById(R.id.name3);
                name4 = (TextView) itemView.findViewById(R.id.name4);

                total = (TextView) itemView.findViewById(R.id.total);
                recived = (TextView) itemView.findViewById(R.id.recived);
                remain = (TextView) itemView.findViewById(R.id.remain);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                percnatege = (TextView) itemView.findViewById(R.id.percnatege);

                viewPhotos = (TextView) itemView.findViewById(R.id.viewPhotos);

                attandanceLay = (LinearLayout) itemView.findViewById(R.id.attandanceLay);
                abProgressBar = (ProgressBar) itemView.findViewById(R.id.abProgressBar);
                abPercnatege = (TextView) itemView.findViewById(R.id.abPercnatege);
                presentAttandance = (TextView) itemView.findViewById(R.id.presentAttandance);
                absentAttandance = (TextView) itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = (TextView) itemView.findViewById(R.id.pendingAttandance);
            }
        }

        private class HolderCenterCustomer extends RecyclerView.ViewHolder {
            private LinearLayout click, apbsentPresentLay;
            private TextView name1, name2, name3, name4;
            private ProgressBar progressBar;
            private TextView total, recived, remain, percnatege;
            private TextView present, absent;

            private HolderCenterCustomer(View itemView) {
                super(itemView);
                click = (LinearLayout) itemView.findViewById(R.id.click);
                apbsentPresentLay = (LinearLayout) itemView.findViewById(R.id.apbsentPresentLay);

                name1 = (TextView) itemView.findViewById(R.id.name1);
                name2 = (TextView) itemView.findViewById(R.id.name2);
                name3 = (TextView) itemView.findViewById(R.id.name3);

                total = (TextView) itemView.findViewById(R.id.total);
                recived = (TextView) itemView.findViewById(R.id.recived);
                remain = (TextView) itemView.findViewById(R.id.remain);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                percnatege = (TextView) itemView.findViewById(R.id.percnatege);

                name4 = (TextView) itemView.findViewById(R.id.name4);
                present = (TextView) itemView.findViewById(R.id.present);
                absent = (TextView) itemView.findViewById(R.id.absent);
            }
        }

        /*----------------------------------------------------------------------------------------------------*/

        @Override
        public int getItemViewType(int position) {
            // Every row on a screen shares one view type equal to page_type, so holders are
            // recycled only within a single layout.
            return page_type;
        }

        @Override
        public int getItemCount() {
            // The count follows the active tab, because center and staff rows bind from the
            // matching array only. The EMI and arrear lists may therefore differ in length.
            if (clickTyep.equals("EMI")) {
                return jsonArray1.length();
            } else if (clickTyep.equals("Arrer")) {
                return jsonArray2.length();
            } else {
                return jsonArray1.length();
            }
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Returning false tells the Handler this callback did not consume the message.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared report queue when the screen is destroyed. The queue exists only after
        // a first report request.
        if (reportQueue != null) {
            reportQueue.stop();
        }
        super.onDestroy();
    }
}
