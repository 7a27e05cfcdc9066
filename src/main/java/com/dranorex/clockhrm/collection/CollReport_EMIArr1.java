/*
 * Shows one level of a drill-down collection and arrear report for one chosen date: a header card
 * with the parent row's totals, and a list of child rows fetched from the server. The launching
 * intent supplies the endpoint name (api_url_type), the mode (emi_arr), filter ids and the tapped
 * parent row as JSON. data() turns these into page_type and request parameters, api_calling posts
 * them, and setResponse splits the reply between the header (setValue) and SearchAdapter. Each
 * list row pairs the entry at one index of a main array with the entry at the same index of a
 * "Ptp" array. Tapping a row makes clicktype open the next level, either this activity again or
 * Coll_Emi_arr_ptp, passing the date, the mode and the tapped row along.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are read by the adapter's bind methods as well as by the activity. Together,
 * page_type, emi_arr and clickTyep decide which layout each row uses and which JSON keys it reads,
 * so they must be set before any response is bound.
 */
public class CollReport_EMIArr1 extends AppCompatActivity {
    /**
     * Used as the context for the date dialog, the Volley queue, toasts and every intent started
     * from here, including those started from inside the adapter.
     */
    Activity thisActivity = this;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    TextView title;
    ImageView back;
    TextView date;
    RecyclerView recyclerView;
    /**
     * Created with the activity, so the tab listeners and the first response can use it before
     * onCreate finishes. It starts with two empty arrays, so the list stays empty until update is
     * called.
     */
    SearchAdapter searchAdapter = new SearchAdapter();

    /**
     * Base address read from preferences. api_calling appends the endpoint name in api_url_type to
     * it.
     */
    String api_url = "";
    /**
     * emi_arr is "EMI" or "Arrer" and selects which JSON keys and panels are used. Any other value
     * skips every mode-specific branch in data(), setValue and the bind methods.
     */
    String api_url_type = "", emi_arr = "";
    /**
     * Ordered key/value pairs that api_calling copies into the request body. onCreate adds user_id
     * once, and each data() call appends its own pairs again. Because JSONObject.put replaces an
     * existing key, a repeated key sends only the value added last.
     */
    ArrayList<Model> arrReq = new ArrayList<>();

    /**
     * Set by data() from api_url_type: 1 for state rows, 2 for location rows, 3 for center rows, 4
     * for customer rows and 5 for staff rows. It stays 0 if no endpoint matches. It also serves as
     * the adapter's view type and as the request code for child activities.
     */
    int page_type = 0;

    /**
     * Java's DecimalFormat uses only the last grouping interval, which here is three digits. So
     * 1234567.5 formats as "1,234,567.50" and 5 as "5.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.00");
    /**
     * calendar holds the selected report date and is changed by onCreate and the picker.
     * calendarToday is fixed when the activity is created and only bounds the picker.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    Calendar calendarToday = Calendar.getInstance(TimeZone.getDefault());
    LinearLayout lay4;
    TextView flo_name, flo_mobile, total, recived, remain, percnatege, total_center, total_client;
    TextView payment_done_ptp, total_ptp, recived_ptp, remain_ptp, percnatege_ptp, total_center_ptp, total_client_ptp;
    ProgressBar progressBar, progressBar_ptp;
    LinearLayout ptp_top, ptp_down, arier_top, arier_down, attandanceLay;
    /**
     * Year-month-day string sent as the "dateStr" request field and passed on to child screens, so
     * every level reports the same day.
     */
    String dateStr;

    ProgressBar abProgressBar;
    TextView abPercnatege, presentAttandance, absentAttandance, pendingAttandance;

    LinearLayout collArrlay;
    TextView colClick, arrClick, payment_done;
    /**
     * Starts out equal to emi_arr; the tabs then set it to "Arrer" or "Ptp". setResponse branches
     * on it, and the state and location rows use it to pick their heading.
     */
    String clickTyep = "";
    /**
     * Created on the first request and reused afterwards, so all requests from this screen share
     * one queue that onDestroy can stop.
     */
    RequestQueue requestQueue;


    /**
     * Reads the intent and binds the views, then sets the report date. It calls data() to pick the
     * page type and send the first request. For any level below the top, it fills the header from
     * the parent row passed in the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(R.layout.coll_report_emi_arr1);

        loadingBox = new LoadingBox(CollReport_EMIArr1.this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        api_url = appSharedPreferences.getApi();
        // Required extra: data() calls equalsIgnoreCase on this value, so a missing extra throws
        // there.
        api_url_type = getIntent().getStringExtra("api_url_type");

        emi_arr = getIntent().getStringExtra("emi_arr");

        // Before any tab is pressed, setResponse takes its "Arrer" path only when the mode itself
        // is "Arrer".
        clickTyep = emi_arr = getIntent().getStringExtra("emi_arr");

        Log.e("gggggg", clickTyep);

        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        lay4 = findViewById(R.id.lay4);
        progressBar = findViewById(R.id.progressBar);
        date = findViewById(R.id.date);

        total_client = findViewById(R.id.total_client);

        flo_name = findViewById(R.id.flo_name);
        flo_mobile = findViewById(R.id.flo_mobile);
        total = findViewById(R.id.total);
        recived = findViewById(R.id.recived);
        remain = findViewById(R.id.remain);
        percnatege = findViewById(R.id.percnatege);
        total_center = findViewById(R.id.total_center);

        attandanceLay = findViewById(R.id.attandanceLay);
        abProgressBar = findViewById(R.id.abProgressBar);
        abPercnatege = findViewById(R.id.abPercnatege);
        presentAttandance = findViewById(R.id.presentAttandance);
        absentAttandance = findViewById(R.id.absentAttandance);
        pendingAttandance = findViewById(R.id.pendingAttandance);


        arier_top = findViewById(R.id.arier_top);
        arier_down = findViewById(R.id.arier_down);
        ptp_top = findViewById(R.id.ptp_top);
        ptp_down = findViewById(R.id.ptp_down);

        recived_ptp = findViewById(R.id.recived_ptp);
        percnatege_ptp = findViewById(R.id.percnatege_ptp);
        remain_ptp = findViewById(R.id.remain_ptp);
        total_ptp = findViewById(R.id.total_ptp);
        progressBar_ptp = findViewById(R.id.progressBar_ptp);

        payment_done_ptp = findViewById(R.id.payment_done_ptp);
        total_center_ptp = findViewById(R.id.total_center_ptp);
        total_client_ptp = findViewById(R.id.total_client_ptp);

        collArrlay = findViewById(R.id.collArrlay);
        colClick = findViewById(R.id.colClick);
        arrClick = findViewById(R.id.arrClick);
        // The collection tab switches setResponse to the "Arrer" path and requests again.
        // notifyDataSetChanged rebinds the current rows at once, so their headings change before
        // the new reply arrives.
        colClick.setOnClickListener(view -> {
            colClick.setBackgroundResource(R.drawable.tabselector);
            arrClick.setBackgroundResource(R.color.trans);
            clickTyep = "Arrer";
            data();
            searchAdapter.notifyDataSetChanged();
        });
        // The other tab sets "Ptp", which sends replies through setResponse's second path. There
        // the "Ptp" array feeds the list.
        arrClick.setOnClickListener(view -> {
            colClick.setBackgroundResource(R.color.trans);
            arrClick.setBackgroundResource(R.drawable.tabselector);
            clickTyep = "Ptp";
            data();
            searchAdapter.notifyDataSetChanged();
        });


        payment_done = findViewById(R.id.payment_done);

        back.setOnClickListener(view -> onBackPressed());
        // Added only once. data() appends its pairs after this one on every call.
        arrReq.add(new Model("user_id", appSharedPreference.getUserId()));
        dateStr = getIntent().getStringExtra("dateStr");
        // A passed date must be three dash-separated numbers. Any other shape throws while
        // parsing.
        if (dateStr != null) {
            String[] dd = dateStr.split("-");
            // Calendar months count from zero, so a month field of 3 is stored as Calendar month
            // 2.
            calendar.set(Integer.parseInt(dd[0]), Integer.parseInt(dd[1]) - 1, Integer.parseInt(dd[2]));
        } else {
            // With no date passed, the report defaults to today, built from the calendar fields
            // with the month shifted back to 1–12.
            dateStr = calendar.get(Calendar.YEAR) + "-" + Utils.getFormat(calendar.get(Calendar.MONTH) + 1) + "-" + Utils.getFormat(calendar.get(Calendar.DAY_OF_MONTH));
        }
        date.setText(dateStr);
        // data() must run first, because it is what sets page_type for the check below. It also
        // queues the network request, which finishes later.
        data();
        if (page_type != 1) {
            // Top-level pages have no parent row and take their header from the reply instead.
            // Here the parent row's values show right away, and setResponse may replace them once
            // the reply arrives.
            setValue(getIntent().getStringExtra("dataJSON"), getIntent().getStringExtra("dataJSON1"));
        }

    }

    /**
     * Adds the mode flags to the request, sets the title, maps the endpoint name to page_type and
     * its filter parameters, and then sends the request. It runs again on each tab press,
     * appending the same pairs again.
     */
    public void data() {
        // "EMI" sends emi=1, arrer=0 and shows attendance; "Arrer" sends emi=1, arrer=1 and hides
        // attendance. emi_arr must not be null here.
        if (emi_arr.equals("EMI")) {
            arrReq.add(new Model("emi", "1"));
            arrReq.add(new Model("arrer", "0"));
            attandanceLay.setVisibility(View.VISIBLE);
        } else if (emi_arr.equals("Arrer")) {
            arrReq.add(new Model("emi", "1"));
            arrReq.add(new Model("arrer", "1"));
            attandanceLay.setVisibility(View.GONE);
        }
        // Hidden by default; only the customer-level branch below makes the staff panel visible
        // again.
        lay4.setVisibility(View.GONE);

        String title_string = getIntent().getStringExtra("title");
        if (title_string == null) {
            title.setText("Collection/Arrear");
        } else {
            title.setText(title_string);
        }
        // Endpoint names are matched ignoring case. Several names share a page_type and differ
        // only in the filter ids they add from the intent.
        if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
            page_type = 1;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type = 2;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center_ptp")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type = 3;
            // The Arrear/PTP tab bar is shown only for this center-level endpoint.
            collArrlay.setVisibility(View.VISIBLE);
        } else if (api_url_type.equalsIgnoreCase("collection_customer_ptp")) {
            arrReq.add(new Model("staff_id", getIntent().getStringExtra("staff_id")));
            arrReq.add(new Model("center_id", getIntent().getStringExtra("centreid")));
            page_type = 4;
            lay4.setVisibility(View.VISIBLE);
            // Customer-level header: the staff member's name and number come from the intent.
            // Utils.callingNo is given the number view and the number.
            String mobile = getIntent().getStringExtra("staff_number");
            flo_name.setText(getIntent().getStringExtra("staff_name"));
            flo_mobile.setText(Html.fromHtml("<i><u>" + mobile));
            Utils.callingNo(thisActivity, flo_mobile, mobile);
            // Only this branch switches the header between the PTP panels and the arrear panels,
            // based on the current tab.
            if (clickTyep.equals("Ptp")) {
                ptp_top.setVisibility(View.VISIBLE);
                ptp_down.setVisibility(View.VISIBLE);
                arier_down.setVisibility(View.GONE);
                arier_top.setVisibility(View.GONE);
            } else {
                ptp_top.setVisibility(View.GONE);
                ptp_down.setVisibility(View.GONE);
                arier_down.setVisibility(View.VISIBLE);
                arier_top.setVisibility(View.VISIBLE);
            }

        } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin_ptp")) {
            page_type = 1;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location_for_admin_ptp")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type = 2;
        } else if (api_url_type.equalsIgnoreCase("all_collection_staff_location")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type = 5;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center_staff")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid", getIntent().getStringExtra("staffid")));
            page_type = 3;
        } else if (api_url_type.equalsIgnoreCase("collection_by_center")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid", getIntent().getStringExtra("staffid")));
            page_type = 3;
        } else {
            // An endpoint that matches nothing leaves page_type unchanged. No date listener is
            // attached and no request is sent.
            return;
        }
        // Each call replaces the previous listener, so there is only one picker handler.
        date.setOnClickListener(view -> datepicker());
        api_calling();
    }

    /**
     * Opens a spinner date picker on the selected date, limited to the range from one year before
     * today up to today. Choosing a date updates dateStr and calendar and sends a fresh request
     * with the parameters gathered so far.
     */
    private void datepicker() {
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month is zero-based in the callback, hence the +1 for the text.
                        // calendar.set below keeps the zero-based value.
                        dateStr = Utils.getFormat(year) + "-" + Utils.getFormat(monthOfYear + 1) + "-" + Utils.getFormat(dayOfMonth);
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date.setText(dateStr);
                        api_calling();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .minDate(calendarToday.get(Calendar.YEAR) - 1, calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .build()
                .show();
    }

    /**
     * Fills the header card from one JSON row, or from two in arrear mode. responce supplies the
     * main totals. In "Arrer" mode responce2 must also parse, because it fills the PTP panel. Any
     * failure is only printed: views filled before the failing read keep their new text, and the
     * rest keep what they showed before.
     */
    private void setValue(String responce, String responce2) {
        try {
            JSONObject jsonObject = new JSONObject(responce);
            if (emi_arr.equals("EMI")) {
                total.setText("₹ " + decimalFormat.format(jsonObject.getDouble("tot_collection")));
                recived.setText("₹ " + decimalFormat.format(jsonObject.getDouble("collection_done")));
                remain.setText("₹ " + decimalFormat.format(jsonObject.getDouble("balance")));

                total_center.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                total_client.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getString("tot_client")));

                payment_done.setText(Html.fromHtml("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment")));

                // A null coll_per counts as 0. The bar takes the truncated integer and the text
                // keeps two decimals, so 87.6 gives a bar at 87 and "87.60%".
                Double collPer = 0.0;
                if (!jsonObject.isNull("coll_per")) {
                    collPer = jsonObject.getDouble("coll_per");
                }
                progressBar.setMax(100);
                progressBar.setProgress(collPer.intValue());
                percnatege.setText(decimalFormat.format(collPer) + "%");


                // Unlike coll_per, atten_per has no null check. A null or missing value throws,
                // and the attendance figures after it are not updated.
                Double abper = jsonObject.getDouble("atten_per");
                abProgressBar.setMax(100);
                abProgressBar.setProgress(abper.intValue());
                abPercnatege.setText(decimalFormat.format(abper) + "%");

                presentAttandance.setText(jsonObject.getString("tot_present"));
                absentAttandance.setText(jsonObject.getString("tot_absent"));
                pendingAttandance.setText(jsonObject.getString("tot_pending"));

            } else if (emi_arr.equals("Arrer")) {
                total.setText("₹ " + decimalFormat.format(jsonObject.getDouble("tot_collection_arr")));
                recived.setText("₹ " + decimalFormat.format(jsonObject.getDouble("collection_done_arr")));
                remain.setText("₹ " + decimalFormat.format(jsonObject.getDouble("balance")));

                total_center.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                total_client.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getString("tot_client")));

                Double arrerPer = 0.0;
                if (!jsonObject.isNull("arrer_per")) {
                    arrerPer = jsonObject.getDouble("arrer_per");
                }
                progressBar.setMax(100);
                progressBar.setProgress(arrerPer.intValue());
                percnatege.setText(decimalFormat.format(arrerPer) + "%");

                payment_done.setText(Html.fromHtml("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment")));


                // When the caller passes "" for responce2, this parse throws. The arrear half
                // above is already set, and the PTP panel keeps its previous values.
                JSONObject jsonObject1 = new JSONObject(responce2);

                total_ptp.setText("₹ " + decimalFormat.format(jsonObject1.getDouble("tot_collection_arr")));
                recived_ptp.setText("₹ " + decimalFormat.format(jsonObject1.getDouble("collection_done_arr")));
                remain_ptp.setText("₹ " + decimalFormat.format(jsonObject1.getDouble("balance")));

                total_center_ptp.setText(Html.fromHtml("Total Center : <b>" + jsonObject1.getString("tot_center")));
                total_client_ptp.setText(Html.fromHtml("Total Client : <b>" + jsonObject1.getString("tot_client")));

                payment_done_ptp.setText(Html.fromHtml("Payment : " + jsonObject1.getString("payment_done") + "/" + jsonObject1.getString("target_payment")));

                Double arrerPerPtp = 0.0;
                if (!jsonObject1.isNull("arrer_per")) {
                    arrerPerPtp = jsonObject1.getDouble("arrer_per");
                }
                progressBar_ptp.setMax(100);
                progressBar_ptp.setProgress(arrerPerPtp.intValue());
                percnatege_ptp.setText(decimalFormat.format(arrerPerPtp) + "%");

            }
        } catch (Exception e) {
            // Any exception, including a null JSON string from a missing intent extra, ends here
            // without a message to the user.
            e.printStackTrace();
        }
    }


    /**
     * Builds the POST body from arrReq plus dateStr and sends it to the base URL with the endpoint
     * name appended. The loading box stays up until either callback hides it. A successful reply
     * goes to setResponse; a failure shows a short toast.
     */
    private void api_calling() {
        String url = api_url + api_url_type;
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < arrReq.size(); i++) {
                Model model = arrReq.get(i);
                params.put(model.getItem1(), model.getItem2());
            }
            // Put last, so it overrides any "dateStr" pair that arrReq might carry.
            params.put("dateStr", dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // The queue is made lazily and kept, so repeated date or tab changes reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            loadingBox.hide();
            setResponse(response);

        }, error -> {
            // Network and HTTP errors only show this toast. The list and header keep whatever they
            // showed before.
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        // 15 s timeout and at most one retry. With a backoff multiplier of 1, Volley adds the
        // current timeout again, so the retry waits 30 s.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        requestQueue.add(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps it from running further queued requests after the screen is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();


    }

    /**
     * Routes a reply to the header and the list according to the tab (clickTyep) and the level
     * (page_type). A status other than 1 changes nothing. A missing required key shows a toast and
     * hides the list until the next update.
     */
    private void setResponse(JSONObject response) {
        try {
            if (clickTyep.equals("Arrer")) {
                if (response.getInt("status") == 1) {
                    // In this path the main array is looked up under the mode's own name, "EMI" or
                    // "Arrer".
                    JSONArray jsonArray = response.getJSONArray(emi_arr);
                    JSONArray jsonArray1 = null;

                    // "Ptp" is optional here; its absence is swallowed and leaves jsonArray1 null.
                    try {
                        jsonArray1 = response.getJSONArray("Ptp");
                    } catch (Exception e) {
                    }

                    // A missing "Ptp" and an empty one are treated alike.
                    if (((jsonArray1 != null ? jsonArray1.toString() : "[]")).equals("[]")) {
                        String setV = jsonArray.getJSONObject(0).toString();
                        // At the top level, row 0 is a summary: it fills the header and is then
                        // removed from the list.
                        if (page_type == 1) {
                            setValue(setV, "");
                            jsonArray.remove(0);
                            if (jsonArray1 != null) {
                                // Guarded because "Ptp" may be absent in this path.
                                jsonArray1.remove(0);
                            }
                            searchAdapter.update(jsonArray, jsonArray1);
                        } else if (page_type == 4) {
                            // Customer level: the whole array is listed, and the header keeps the
                            // staff and parent values set earlier.
                            searchAdapter.update(jsonArray, jsonArray1);
                        } else {
                            // Other levels list every row, row 0 included, and also show row 0 in
                            // the header; the PTP panel keeps its old values.
                            searchAdapter.update(jsonArray, jsonArray1);
                            setValue(setV, "");
                        }
                    } else if (page_type == 3) {
                        // Center level with PTP data: both row strings are read, but the list gets
                        // the main array in both slots and the header stays as it was.
                        String arrStr = jsonArray.getJSONObject(0).toString();
                        String ptpStr = jsonArray1.getJSONObject(0).toString();

                        searchAdapter.update(jsonArray, jsonArray);
                        if (page_type == 1) {
                            setValue(arrStr, ptpStr);
                            jsonArray.remove(0);
                            jsonArray1.remove(0);
                            searchAdapter.update(jsonArray, jsonArray);
                        }
                    } else {
                        String arrStr = "";
                        // An empty main array leaves arrStr as "". setValue then fails on its
                        // first parse and leaves the header as it was.
                        try {
                            arrStr = jsonArray.getJSONObject(0).toString();
                        } catch (Exception e) {
                        }
                        String ptpStr = jsonArray1.getJSONObject(0).toString();
                        if (page_type == 1) {
                            setValue(arrStr, ptpStr);
                            jsonArray.remove(0);
                            jsonArray1.remove(0);
                            searchAdapter.update(jsonArray, jsonArray1);
                        } else if (page_type == 2) {
                            setValue(arrStr, ptpStr);
                            jsonArray.remove(0);
                            jsonArray1.remove(0);
                            searchAdapter.update(jsonArray, jsonArray1);
                        } else {
                            // Levels other than 1 and 2 have no summary row, so both arrays go to
                            // the list whole, and the header keeps the parent row it was opened with.
                            setValue(getIntent().getStringExtra("dataJSON"), getIntent().getStringExtra("dataJSON1"));
                            searchAdapter.update(jsonArray, jsonArray1);
                        }
                    }
                }
            } else {
                // Used for the "Ptp" tab, and for "EMI" mode before any tab is pressed. Both
                // "Arrer" and "Ptp" must be present, or the catch below runs.
                if (response.getInt("status") == 1) {

                    JSONArray jsonArray = response.getJSONArray("Arrer");
                    JSONArray jsonArray1 = response.getJSONArray("Ptp");
                    if (page_type == 1) {
                        // Top level only: both summary rows go to the header and are removed
                        // before listing.
                        setValue(jsonArray.getJSONObject(0).toString(), jsonArray1.getJSONObject(0).toString());
                        jsonArray.remove(0);
                        jsonArray1.remove(0);
                    }
                    // The list gets the "Ptp" array in both slots, so each row's main and PTP
                    // halves come from the same entry.
                    searchAdapter.update(jsonArray1, jsonArray1);
                }
            }
        } catch (JSONException e) {
            // Hiding the list leaves the header as it is. update() makes the list visible again on
            // the next good reply.
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(thisActivity, "Error : " + "NO VALUE", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds two parallel JSON arrays, the main rows and the PTP rows, where an index means the
     * same row in both. Every row uses one layout, chosen by page_type, and its bind method reads
     * keys according to emi_arr.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray jsonArray = new JSONArray();
        private JSONArray jsonArray1 = new JSONArray();


        public SearchAdapter() {
        }

        /**
         * Replaces both arrays outright and redraws. It also undoes the hiding done by
         * setResponse's error path.
         */
        public void update(JSONArray arr, JSONArray arr1) {
            jsonArray = arr;
            jsonArray1 = arr1;
            notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Picks the row layout for the whole list from page_type. Levels 1 and 2 share the
         * two-panel layout, and 3 and 5 share the center layout. Any other value returns null.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (page_type == 1 || page_type == 2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_arr_both_list_new, parent, false);
                return new ViewHolderCollArr(view);
            } else if (page_type == 3 || page_type == 5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_report_center_list, parent, false);
                return new ViewHolderCenter(view);
            } else if (page_type == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_report_center_customer_list, parent, false);
                return new HolderCenterCustomer(view);
            }
            return null;
        }

        /**
         * Dispatches on the holder's class. That class always follows from page_type, so all rows
         * use the same bind method.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderCollArr) {
                setStateBranch(((ViewHolderCollArr) holder), position);
            } else if (holder instanceof ViewHolderCenter) {
                setCenterArr(((ViewHolderCenter) holder), position);
            } else if (holder instanceof HolderCenterCustomer) {
                setCenterCustomer(((HolderCenterCustomer) holder), position);
            }
        }

        /**
         * Binds one customer row. EMI mode adds the instalment count and an attendance marker;
         * arrear mode uses the "customername" and "_arr" keys. Both modes then read the shared
         * fields. A missing key stops binding at that point, and the fields after it keep whatever
         * the holder showed before.
         */
        private void setCenterCustomer(HolderCenterCustomer holder, Integer position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = jsonArray1.getJSONObject(position);
                } catch (Exception e) {
                }
                Double tot_col_amt, clo_amt, ars_amt, per_amt, abper = 0.0;
                tot_col_amt = clo_amt = ars_amt = per_amt = 0.00;

                clo_amt = 0.00;
                String name = "";

                if (emi_arr.equals("EMI")) {
                    holder.name3.setVisibility(View.VISIBLE);
                    holder.apbsentPresentLay.setVisibility(View.VISIBLE);
                    name = jsonObject.getString("name");
                    // Shows done over total instalments, so doneinst 4 and period 12 read "EMI No
                    // : 4/12".
                    holder.name3.setText(Html.fromHtml("EMI No : <b>" + jsonObject.getString("doneinst") + "/" + jsonObject.getString("period")));

                    tot_col_amt = jsonObject.getDouble("tot_collection");
                    clo_amt = jsonObject.getDouble("collection_done");
                    per_amt = jsonObject.getDouble("coll_per");

                    // Compared as strings, so numeric and string JSON values both match. "1"
                    // highlights present in green, "2" highlights absent in red, and anything else
                    // leaves both neutral.
                    if (jsonObject.getString("ab_status").equals("1")) {
                        holder.present.setBackgroundResource(R.drawable.green_primary_button);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.white));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    } else if (jsonObject.getString("ab_status").equals("2")) {
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.red_button_background);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    }


                } else if (emi_arr.equals("Arrer")) {
                    holder.name3.setVisibility(View.GONE);
                    holder.apbsentPresentLay.setVisibility(View.GONE);
                    name = jsonObject.getString("customername");
                    tot_col_amt = jsonObject.getDouble("tot_collection_arr");
                    clo_amt = jsonObject.getDouble("collection_done_arr");
                    per_amt = jsonObject.getDouble("arrer_per");

                }

                holder.reshidule_date.setText(jsonObject.getString("reschedule_date"));
                String mo = jsonObject.getString("contact");
                holder.name4.setText(Html.fromHtml("Mobile No : <u>" + mo));
                holder.name1.setText(Html.fromHtml("Name : <b>" + name));
                String caId = jsonObject.getString("customerid");
                holder.name2.setText(Html.fromHtml("Loan Id : <b>" + caId));
                Utils.callingNo(thisActivity, holder.name4, mo);
                Double rema = 0.00;
                rema = jsonObject.getDouble("balance");
                holder.total.setText("₹ " + decimalFormat.format(tot_col_amt));
                holder.recived.setText("₹ " + decimalFormat.format(clo_amt));
                holder.remain.setText("₹ " + decimalFormat.format(rema));
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(per_amt.intValue());
                holder.percnatege.setText(decimalFormat.format(per_amt) + "%");

                // At this level page_type is 4, which clicktype does not handle, so a row tap
                // starts nothing. The loan id below is the tappable part.
                holder.click.setOnClickListener(view -> clicktype(jsonObject, jsonObject));
                // Opens CollSlip with the row's customerid as "id".
                holder.name2.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, CollSlip.class);
                    intent.putExtra("id", caId);
                    startActivity(intent);
                });
                holder.payment_done.setText("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds a center row (page_type 3) or a staff row (page_type 5). EMI rows also show
         * attendance, and at center level the address, the meeting time and a photo button. Both
         * modes finish with amounts, a payment count and a percentage bar scaled to 100.
         */
        private void setCenterArr(ViewHolderCenter holder, Integer position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = jsonArray1.getJSONObject(position);
                } catch (Exception e) {
                }
                Double tot_col_amt, clo_amt, ars_amt, per_amt, abper = 0.0;
                tot_col_amt = clo_amt = ars_amt = per_amt = 0.00;

                if (emi_arr.equals("EMI")) {
                    if (page_type == 3) {
                        // EMI center rows carry the id as "centreid"; arrear rows use "centerid".
                        // clicktype accepts either.
                        holder.name1.setText(Html.fromHtml("Center Id : <b>" + jsonObject.getString("centreid")));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name") + "(<b>" + jsonObject.getString("tot_client") + "</b>)"));
                        holder.name3.setText(jsonObject.getString("centeraddress"));
                        holder.name4.setText("Meeting Time - " + jsonObject.getString("centertime"));
                        holder.viewPhotos.setVisibility(View.VISIBLE);
                        holder.name4.setVisibility(View.VISIBLE);

                        // The photo button is green only when photo_status is a number above zero.
                        // Null, zero or negative make it red.
                        if (jsonObject.isNull("photo_status")) {
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        } else if (jsonObject.getInt("photo_status") > 0) {
                            holder.viewPhotos.setBackgroundResource(R.drawable.green_primary_button);
                        } else {
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        }
                        holder.name3.setBackgroundResource(R.drawable.custom_trans_button);
                        // Tapping the address opens a maps directions link to the address text,
                        // encoded for use in a URL.
                        holder.name3.setOnClickListener(view -> {
                            String url = "http://maps.google.com/maps?daddr=" + Uri.encode(holder.name3.getText().toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        });
                    } else if (page_type == 5) {
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                        // tot_client is read with getInt here, so a non-numeric value throws and
                        // stops the binding.
                        holder.name3.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getInt("tot_client")));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }

                    holder.attandanceLay.setVisibility(View.VISIBLE);

                    Double abper1 = jsonObject.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(abper1.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(abper1) + "%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));

                    tot_col_amt = jsonObject.getDouble("tot_collection");
                    clo_amt = jsonObject.getDouble("collection_done");
                    per_amt = jsonObject.getDouble("coll_per");

                } else if (emi_arr.equals("Arrer")) {
                    holder.attandanceLay.setVisibility(View.GONE);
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

                    tot_col_amt = jsonObject.getDouble("tot_collection_arr");
                    clo_amt = jsonObject.getDouble("collection_done_arr");
                    per_amt = jsonObject.getDouble("arrer_per");
                }

                Double rema = 0.00;
                rema = jsonObject.getDouble("balance");
                holder.total.setText("₹ " + decimalFormat.format(tot_col_amt));
                holder.recived.setText("₹ " + decimalFormat.format(clo_amt));
                holder.remain.setText("₹ " + decimalFormat.format(rema));
                holder.payment_done.setText("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment"));
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(per_amt.intValue());
                holder.percnatege.setText(decimalFormat.format(per_amt) + "%");

                // The same row is passed as both the main and the PTP row, so the child screen
                // receives it twice.
                holder.click.setOnClickListener(view -> clicktype(jsonObject, jsonObject));

                // Sends the whole row as JSON to CollUploadCenter with page_type 4. The button is
                // hidden on staff rows.
                holder.viewPhotos.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), CollUploadCenter.class);
                    intent.putExtra("page_type", 4);
                    intent.putExtra("data", jsonObject.toString());
                    startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds a state or location row with two panels. The first panel comes from the main row
         * and the second from the PTP row at the same index. Both panels reuse the same local
         * variables, and the attendance and name views are written twice: the PTP row's values win
         * when its reads succeed.
         */
        private void setStateBranch(ViewHolderCollArr holder, Integer position) {
            try {
                holder.lay1.setVisibility(View.VISIBLE);
                holder.lay2.setVisibility(View.GONE);
                holder.lay3.setVisibility(View.GONE);
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                // With no PTP row (a missing or empty "Ptp") the row is still bound and tappable;
                // only its PTP half, read last, stays unset.
                JSONObject jsonObject1 = jsonArray1 == null || jsonArray1.isNull(position) ? new JSONObject() : jsonArray1.getJSONObject(position);
                Double tot_col_amt, clo_amt, ars_amt, per_amt, abper = 0.0;
                tot_col_amt = clo_amt = ars_amt = per_amt = 0.00;

                // Set before any mode check, so payment_done and target_payment are required in
                // both modes.
                holder.payment_done.setText("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment"));

                if (emi_arr.equals("EMI")) {
                    holder.attandanceLay.setVisibility(View.VISIBLE);
                    tot_col_amt = jsonObject.getDouble("tot_collection");
                    clo_amt = jsonObject.getDouble("collection_done");

                    if (!jsonObject.isNull("coll_per")) {
                        per_amt = jsonObject.getDouble("coll_per");
                    }

                    Double abper1 = jsonObject.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(abper1.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(abper1) + "%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));

                } else if (emi_arr.equals("Arrer")) {
                    tot_col_amt = jsonObject.getDouble("tot_collection_arr");
                    clo_amt = jsonObject.getDouble("collection_done_arr");
                    holder.attandanceLay.setVisibility(View.GONE);
                    if (!jsonObject.isNull("arrer_per")) {
                        per_amt = jsonObject.getDouble("arrer_per");
                    }
                }

                Double rema = 0.00;
                rema = jsonObject.getDouble("balance");

                if (page_type == 1) {
                    // The name key depends on the level: "state" for 1 and "loc_name" for 2.
                    holder.name.setText(jsonObject.getString("state"));
                } else if (page_type == 2) {
                    holder.name.setText(jsonObject.getString("loc_name"));
                }

                holder.total.setText("₹ " + decimalFormat.format(tot_col_amt));
                holder.recived.setText("₹ " + decimalFormat.format(clo_amt));
                holder.remain.setText("₹ " + decimalFormat.format(rema));
                holder.total_center.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getInt("tot_center")));
                holder.total_client.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getInt("tot_client")));

                if (clickTyep.equals("Arrer")) {
                    holder.heading.setText("Arrear");
                } else {
                    holder.heading.setText("PTP");
                }

                // This bar is scaled by amounts, not by percentage. For a total of 2500.75 with
                // 1000.2 collected, max is 2500 and progress 1000, a 40% fill, while the text
                // shows per_amt.
                holder.progressBar.setMax(tot_col_amt.intValue());
                holder.progressBar.setProgress(clo_amt.intValue());
                holder.percnatege.setText(decimalFormat.format(per_amt) + "%");

                // Registered before the PTP reads, so the tap still works when they fail.
                holder.click.setOnClickListener(view -> clicktype(jsonObject, jsonObject1));
                holder.payment_done_emi_ptp.setText("Payment : " + jsonObject1.getString("payment_done") + "/" + jsonObject1.getString("target_payment"));

                // per_amt is not reset here. If the PTP row's percentage is null, its panel
                // repeats the main row's percentage.
                if (emi_arr.equals("EMI")) {
                    holder.attandanceLay.setVisibility(View.VISIBLE);
                    tot_col_amt = jsonObject1.getDouble("tot_collection");
                    clo_amt = jsonObject1.getDouble("collection_done");

                    if (!jsonObject1.isNull("coll_per")) {
                        per_amt = jsonObject1.getDouble("coll_per");
                    }

                    Double abper1 = jsonObject1.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(abper1.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(abper1) + "%");
                    holder.presentAttandance.setText(jsonObject1.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject1.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject1.getString("tot_pending"));

                } else if (emi_arr.equals("Arrer")) {
                    tot_col_amt = jsonObject1.getDouble("tot_collection_arr");
                    clo_amt = jsonObject1.getDouble("collection_done_arr");
                    holder.attandanceLay.setVisibility(View.GONE);
                    if (!jsonObject1.isNull("arrer_per")) {
                        per_amt = jsonObject1.getDouble("arrer_per");
                    }
                }

                rema = jsonObject1.getDouble("balance");

                // Overwrites the name set from the main row, so a PTP row with a different state
                // or location name replaces it.
                if (page_type == 1) {
                    holder.name.setText(jsonObject1.getString("state"));
                } else if (page_type == 2) {
                    holder.name.setText(jsonObject1.getString("loc_name"));
                }

                holder.total_ptp.setText("₹ " + decimalFormat.format(tot_col_amt));
                holder.recived_ptp.setText("₹ " + decimalFormat.format(clo_amt));
                holder.remain_ptp.setText("₹ " + decimalFormat.format(rema));
                holder.total_center_ptp.setText(Html.fromHtml("Total Center : <b>" + jsonObject1.getInt("tot_center")));
                holder.total_client_ptp.setText(Html.fromHtml("Total Client : <b>" + jsonObject1.getInt("tot_client")));

                if (clickTyep.equals("Arrer")) {
                    holder.heading.setText("Arrear");
                } else {
                    holder.heading.setText("PTP");
                }

                holder.progressBar_ptp.setMax(tot_col_amt.intValue());
                holder.progressBar_ptp.setProgress(clo_amt.intValue());
                holder.percnatege_ptp.setText(decimalFormat.format(per_amt) + "%");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the next level for a tapped row. Level 1 opens this activity at location level, 2
         * at staff or center level, 5 at center level, and 3 opens Coll_Emi_arr_ptp. Every handled
         * level forwards the date, the mode, the staffbyreport flag and both rows, which the child
         * shows as its header. Level 4 returns without navigating.
         */
        private void clicktype(JSONObject jsonObject, JSONObject jsonObject1) {
            try {
                // Carried unchanged to every level below, so the choice made at the top keeps
                // steering level 2.
                Boolean staffbyReport = getIntent().getBooleanExtra("staffbyreport", false);
                Intent intent = null;
                if (page_type == 1) {
                    intent = new Intent(thisActivity, CollReport_EMIArr1.class);
                    // The child's endpoint depends on which top-level endpoint this screen used.
                    // Both children map to page_type 2 in data().
                    if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
                        intent.putExtra("api_url_type", "all_collection_by_location");
                    } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin_ptp")) {
                        intent.putExtra("api_url_type", "all_collection_by_location_for_admin_ptp");
                    }

                    intent.putExtra("state_name", jsonObject.getString("state"));
                    intent.putExtra("title", jsonObject.getString("state"));
                } else if (page_type == 2) {
                    // The flag chooses a staff list (page_type 5) or a center list (page_type 3)
                    // for the location's loc_id.
                    intent = new Intent(thisActivity, CollReport_EMIArr1.class);
                    if (staffbyReport) {
                        intent.putExtra("api_url_type", "all_collection_staff_location");
                    } else {
                        intent.putExtra("api_url_type", "all_collection_by_center_ptp");
                    }
                    intent.putExtra("branchid", jsonObject.getString("loc_id"));
                    intent.putExtra("title", jsonObject.getString("loc_name") + ", " + jsonObject.getString("state"));
                } else if (page_type == 3) {
                    // Opens the customer view for the tapped center. It also passes the current
                    // tab as "clickTyep", which the other branches do not.
                    Intent intent1 = new Intent(thisActivity, Coll_Emi_arr_ptp.class);
                    intent = new Intent(thisActivity, Coll_Emi_arr_ptp.class);
                    intent.putExtra("api_url_type", "collection_customer_ptp");
                    String centreid = "";
                    // "centerid" is checked second, so it wins when a row carries both spellings.
                    if (jsonObject.has("centreid")) {
                        centreid = jsonObject.getString("centreid");
                    }
                    if (jsonObject.has("centerid")) {
                        centreid = jsonObject.getString("centerid");
                    }
                    intent.putExtra("centreid", centreid);
                    intent.putExtra("staff_id", jsonObject.getString("staffid"));
                    intent.putExtra("staff_number", jsonObject.getString("staff_number"));
                    intent.putExtra("staff_name", jsonObject.getString("staff_name"));
                    intent.putExtra("clickTyep", clickTyep);
                    intent.putExtra("title", "Center Id : " + centreid);
                    intent.putExtra("dateStr", dateStr);
                    intent.putExtra("emi_arr", emi_arr);
                    intent.putExtra("dataJSON", jsonObject.toString());
                    intent.putExtra("dataJSON1", jsonObject1.toString());
                } else if (page_type == 5) {
                    // From a staff row, reopens this activity at center level, filtered by that
                    // staff member and branch.
                    intent = new Intent(thisActivity, CollReport_EMIArr1.class);
                    intent.putExtra("api_url_type", "all_collection_by_center_staff");
                    String centreid = "";
                    if (jsonObject.has("centreid")) {
                        centreid = jsonObject.getString("centreid");
                    }
                    if (jsonObject.has("centerid")) {
                        centreid = jsonObject.getString("centerid");
                    }
                    intent.putExtra("centreid", centreid);
                    intent.putExtra("staffid", jsonObject.getString("staffid"));
                    intent.putExtra("branchid", jsonObject.getString("branchid"));
                    intent.putExtra("title", centreid + "/" + jsonObject.getString("loc_name") + "/" + jsonObject.getString("staff_name"));
                } else {
                    return;
                }
                // Shared by every handled level. Values already put in the center branch are
                // written again with the same content.
                intent.putExtra("staffbyreport", staffbyReport);
                intent.putExtra("dateStr", dateStr);
                intent.putExtra("emi_arr", emi_arr);
                intent.putExtra("dataJSON", jsonObject.toString());
                intent.putExtra("dataJSON1", jsonObject1.toString());
                // page_type doubles as the request code, which tells the level a child was started
                // from.
                startActivityForResult(intent, page_type);
                Log.e("eeeeee", clickTyep);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Returning page_type for every position gives the whole list one view type.
         */
        @Override
        public int getItemViewType(int position) {
            return page_type;
        }

        /**
         * Counts the main array only. The PTP array is read by index and may be shorter, absent or
         * empty.
         */
        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        /**
         * Views for a center or staff row, found once per inflated layout and reused as rows
         * scroll.
         */
        private class ViewHolderCenter extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name1, name2, name3, name4, total, recived, remain, percnatege, viewPhotos, payment_done;
            private LinearLayout attandanceLay;
            private ProgressBar progressBar;
            private ProgressBar abProgressBar;
            private TextView abPercnatege, presentAttandance, absentAttandance, pendingAttandance;

            private ViewHolderCenter(@NonNull View itemView) {
                super(itemView);
                click = itemView.findViewById(R.id.click);
                name1 = itemView.findViewById(R.id.name1);
                name2 = itemView.findViewById(R.id.name2);
                name3 = itemView.findViewById(R.id.name3);
                name4 = itemView.findViewById(R.id.name4);
                total = itemView.findViewById(R.id.total);
                recived = itemView.findViewById(R.id.recived);
                remain = itemView.findViewById(R.id.remain);
                progressBar = itemView.findViewById(R.id.progressBar);
                percnatege = itemView.findViewById(R.id.percnatege);
                viewPhotos = itemView.findViewById(R.id.viewPhotos);
                payment_done = itemView.findViewById(R.id.payment_done);


                attandanceLay = itemView.findViewById(R.id.attandanceLay);
                abProgressBar = itemView.findViewById(R.id.abProgressBar);
                abPercnatege = itemView.findViewById(R.id.abPercnatege);
                presentAttandance = itemView.findViewById(R.id.presentAttandance);
                absentAttandance = itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = itemView.findViewById(R.id.pendingAttandance);


            }
        }

        /**
         * Views for a customer row, including the present/absent markers and the reschedule date.
         */
        private class HolderCenterCustomer extends RecyclerView.ViewHolder {
            private LinearLayout click, apbsentPresentLay;
            private TextView name1, name2, name3, total, recived, remain, percnatege, name4, present, absent, payment_done, reshidule_date;
            private ProgressBar progressBar;

            private HolderCenterCustomer(@NonNull View itemView) {
                super(itemView);

                click = itemView.findViewById(R.id.click);
                apbsentPresentLay = itemView.findViewById(R.id.apbsentPresentLay);
                name1 = itemView.findViewById(R.id.name1);
                name2 = itemView.findViewById(R.id.name2);
                name3 = itemView.findViewById(R.id.name3);
                total = itemView.findViewById(R.id.total);
                recived = itemView.findViewById(R.id.recived);
                remain = itemView.findViewById(R.id.remain);
                progressBar = itemView.findViewById(R.id.progressBar);
                percnatege = itemView.findViewById(R.id.percnatege);
                name4 = itemView.findViewById(R.id.name4);
                present = itemView.findViewById(R.id.present);
                absent = itemView.findViewById(R.id.absent);
                payment_done = itemView.findViewById(R.id.payment_done);
                reshidule_date = itemView.findViewById(R.id.reshidule_date);

            }
        }

        /**
         * Views for a state or location row. lay1 is the panel that is shown; setStateBranch hides
         * lay2 and lay3.
         */
        private class ViewHolderCollArr extends RecyclerView.ViewHolder {
            private LinearLayout lay1, lay2, lay3, click, attandanceLay;
            private TextView name, heading, payment_done;
            private TextView total, recived, remain, percnatege, total_center, total_client;
            private ProgressBar progressBar;
            private ProgressBar abProgressBar;
            private TextView abPercnatege, presentAttandance, absentAttandance, pendingAttandance;

            private TextView total_ptp, recived_ptp, remain_ptp, percnatege_ptp, total_center_ptp, total_client_ptp, payment_done_emi_ptp;
            private ProgressBar progressBar_ptp;

            private ViewHolderCollArr(@NonNull View itemView) {
                super(itemView);
                lay1 = itemView.findViewById(R.id.lay1);
                lay2 = itemView.findViewById(R.id.lay2);
                lay3 = itemView.findViewById(R.id.lay3);
                name = itemView.findViewById(R.id.name);
                click = itemView.findViewById(R.id.click);
                // The main panel's views use ids ending in "1", which keeps them apart from the
                // PTP panel's "_ptp" ids in the same layout.
                progressBar = itemView.findViewById(R.id.progressBar1);
                total = itemView.findViewById(R.id.total1);
                recived = itemView.findViewById(R.id.recived1);
                remain = itemView.findViewById(R.id.remain1);
                percnatege = itemView.findViewById(R.id.percnatege1);
                total_center = itemView.findViewById(R.id.total_center1);
                total_client = itemView.findViewById(R.id.total_client1);

                heading = itemView.findViewById(R.id.heading);


                attandanceLay = itemView.findViewById(R.id.attandanceLay);
                abProgressBar = itemView.findViewById(R.id.abProgressBar);
                abPercnatege = itemView.findViewById(R.id.abPercnatege);
                presentAttandance = itemView.findViewById(R.id.presentAttandance);
                absentAttandance = itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = itemView.findViewById(R.id.pendingAttandance);

                // The PTP panel's views, filled from the PTP row in the second half of
                // setStateBranch.
                remain_ptp = itemView.findViewById(R.id.remain_ptp);
                recived_ptp = itemView.findViewById(R.id.recived_ptp);
                total_ptp = itemView.findViewById(R.id.total_ptp);
                total_center_ptp = itemView.findViewById(R.id.total_center_ptp);
                total_client_ptp = itemView.findViewById(R.id.total_client_ptp);
                progressBar_ptp = itemView.findViewById(R.id.progressBar_ptp);
                percnatege_ptp = itemView.findViewById(R.id.percnatege_ptp);
                payment_done_emi_ptp = itemView.findViewById(R.id.payment_done_emi_ptp);
                payment_done = itemView.findViewById(R.id.payment_done);

            }
        }

    }
}
