/*
 * Shows a loan collection workload, fetched by POST from a server base URL kept in shared
 * preferences, in one RecyclerView whose row layout follows the "page_type" extra. Page 1 lists
 * the staff's centres under an EMI tab and an arrear tab. Tapping a centre reopens this activity
 * as page 2 for that centre's clients, with header totals, meeting start and close through a map
 * dialog, present or absent marks and reschedule dates. Page 4 lists collections that a manager
 * approves or disapproves. The string collection_arrear picks endpoints, JSON keys and row
 * binding, and child screens return through onActivityResult, which refetches the current tab.
 */
package com.dranorex.clockhrm.collection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.service.LocationAddress;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler.Callback and OnItemSelectedListener methods this class implements do no work.
 * handleMessage returns false, and the spinner's listener is replaced by an anonymous one in
 * onCreate, so the activity's own selection callbacks are never the active listener.
 */
public class CollectionEmp extends AppCompatActivity implements Handler.Callback, AdapterView.OnItemSelectedListener {
    RecyclerView recyclerView;
    /**
     * ptp_status holds "0" for Arrear or "1" for PTP after a spinner pick. The arrear requests
     * read the shared preference copy instead, so this field matters only where clicktype writes
     * it back before opening page 2.
     */
    String api_url, ptp_status, staffid;
    AppSharedPreferences appSharedPreferences;
    TextView branch_name, center_name, center_time, start_time, close_time, total, recived, remain, percnatege, note, title;
    ProgressBar progressBar;
    LoadingBox loadingBox;
    /**
     * These hold the centre, branch and staff ids for the arrear tab.
     * fetch_total_center_collection and fetch_center_arrear fill them, and meeting_start_end sends
     * them when the arrear meeting starts or closes. centreId is also passed to the payment screen
     * as "centerId".
     */
    String centreId = "", branchId = "", staffId = "";
    String centreTime = "";
    Activity thisActivity = this;
    AppSharedPreference appSharedPreference;
    /**
     * Selects both the screen mode and the RecyclerView view type: 1 for the centre list, 2 for
     * one centre's clients, 4 for approvals. It is 0 when the extra is absent, and 0 matches none
     * of the branches in onCreate.
     */
    int page_type = 0;
    SearchAdapter searchAdapter = new SearchAdapter();
    String pay_emiVal = "", client_id = "", customerid = "";
    /**
     * centre_id, branch_id and staffid are filled from the EMI totals response. meeting_start_end
     * sends them for the EMI tab, while the arrear tab uses centreId, branchId and staffId.
     */
    String push_notify_id = "", emi_id = "", arr_id = "", contact_noVal = "", centre_id, branch_id;
    /**
     * DecimalFormat uses only the last grouping interval, so this pattern groups in threes. For
     * example, 1234567.89 prints as "1,234,567.9", and 0 prints as "0.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    /**
     * Holds "start_time" or "close_time" from the last header tap. pickLocation reads it to label
     * the button, and meeting_start_end reads it to choose the endpoint and the latlong and
     * address keys.
     */
    String clickVal = "";
    /**
     * Stays null until the map dialog's first my-location callback. The save button refuses to
     * send while it is null or at 0,0.
     */
    LatLng latLng;
    /**
     * Holds "collectionClick" for the EMI tab or "arrearClick" for the arrear tab. Nearly every
     * request and bind branches on it, so it must be set before a fetch or rebind starts.
     */
    String collection_arrear = "";
    TextView arrearClick, collectionClick;
    /**
     * Holds "emi" or "arrear". The spinner uses it to decide whether a pick refetches, and it is
     * forwarded to the payment screen.
     */
    private String collectionType = "";
    LinearLayout lay1, lay2, linear_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_emp);

        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        api_url = appSharedPreferences.getApi();

        // A missing extra gives 0, so no branch below fetches anything.
        page_type = getIntent().getIntExtra("page_type", 0);
        collection_arrear = getIntent().getStringExtra("collection_arrear");
        // Replacing null with "" lets the many collection_arrear.equals calls run without a null
        // check. On page 2, "" matches neither tab, so no header or list request is made.
        if (collection_arrear == null)
            collection_arrear = "";


        title = (TextView) findViewById(R.id.title);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        arrearClick = (TextView) findViewById(R.id.arrearClick);
        collectionClick = (TextView) findViewById(R.id.collectionClick);
        branch_name = (TextView) findViewById(R.id.branch_name);
        center_name = (TextView) findViewById(R.id.center_name);
        center_time = (TextView) findViewById(R.id.center_time);
        start_time = (TextView) findViewById(R.id.start_time);
        close_time = (TextView) findViewById(R.id.close_time);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        total = (TextView) findViewById(R.id.total);
        recived = (TextView) findViewById(R.id.recived);
        remain = (TextView) findViewById(R.id.remain);
        percnatege = (TextView) findViewById(R.id.percnatege);
        note = (TextView) findViewById(R.id.note);
        linear_spinner = findViewById(R.id.linear_spinner);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is attached before any data arrives, so getItemCount reads the adapter's
        // initial empty array until a fetch calls update.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        // All three header blocks start hidden. The page_type dispatch below shows lay1 for pages
        // 1 and 4 and lay2 for page 2, and the arrear tab shows the spinner.
        linear_spinner.setVisibility(View.GONE);
        lay1.setVisibility(View.GONE);
        lay2.setVisibility(View.GONE);


        // The spinner holds two entries: position 0 is "Arrear" and position 1 is "PTP". When
        // first laid out, a Spinner reports its initial selection, so each opening writes "0" into
        // the ptp_status preference before any later pick.
        Spinner spinner = findViewById(R.id.select_type);
        // This registration is replaced by the anonymous listener set a few lines below. A Spinner
        // keeps only its last listener.
        spinner.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<>();
        categories.add("Arrear");
        categories.add("PTP");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();

                // The chosen type is written to shared preferences before fetching, because
                // fetch_arrear_staff and fetch_center_arrear read ptp_status from the preference,
                // not from the field. "0" means Arrear and "1" means PTP. Only page 1's arrear tab
                // lists arrear staff; elsewhere the pick is kept for the next arrear fetch.
                if (item.equals("Arrear")) {
                    ptp_status = "0";
                    appSharedPreference.setptp_status(ptp_status);
                    // Reading the value back right after writing it keeps the field equal to what
                    // the arrear requests will send.
                    ptp_status = appSharedPreference.getptp_status();
                    if (page_type == 1 && collectionType.equals("arrear")) fetch_arrear_staff();
                } else if (item.equals("PTP")) {
                    ptp_status = "1";
                    appSharedPreference.setptp_status(ptp_status);
                    ptp_status = appSharedPreference.getptp_status();
                    if (page_type == 1 && collectionType.equals("arrear")) fetch_arrear_staff();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Handle nothing selected, if needed
            }
        });


        // Page 1 opens on the EMI tab and fetches the staff's centres. Page 4 also opens on the
        // EMI tab, with the endpoint name taken from the "api_type_coll" extra.
        if (page_type == 1) {
            collection_arrear = "collectionClick";
            collectionType = "emi";
            fetch_loan_staff();
            note.setVisibility(View.GONE);
            lay1.setVisibility(View.VISIBLE);
        } else if (page_type == 2) {
            lay2.setVisibility(View.VISIBLE);
            // On page 2 the tab comes from the extra that clicktype passed from page 1. Each tab
            // sends two independent requests, one for the header totals and one for the client
            // rows, and both read the centre from the "data" extra.
            if (collection_arrear.equals("collectionClick")) {
                collectionType = "emi";
                fetch_total_center_collection("fetch_total_center_collection");
                fetch_center_data();
            } else if (collection_arrear.equals("arrearClick")) {
                collectionType = "arrear";
                fetch_total_center_collection("fetch_total_arrear_center_collection");
                fetch_center_arrear();
            }
        } else if (page_type == 4) {
            lay1.setVisibility(View.VISIBLE);
            collection_arrear = "collectionClick";
            collectionType = "emi";
            client_loan_approval_api(getIntent().getStringExtra("api_type_coll"));
        }

        String titles = getIntent().getStringExtra("title");
        if (titles != null)
            title.setText(titles);

        // The tab state is set before any fetch because the request builders and the row binding
        // read collection_arrear. Page 2 has no refetch here, since its tab is fixed when the
        // screen opens.
        collectionClick.setOnClickListener(v -> {
            linear_spinner.setVisibility(View.GONE);
            collectionClick.setBackgroundResource(R.drawable.tabselector);
            arrearClick.setBackgroundResource(R.color.trans);

            collection_arrear = "collectionClick";
            collectionType = "emi";
            String activity = getIntent().getStringExtra("activity_name");

            // The "activity_name" extra decides whether the PTP spinner appears. When it is
            // "ApprovalORDisapproval" the spinner and its row stay hidden on both tabs.
            if (activity.equals("ApprovalORDisapproval")) {
                linear_spinner.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
            } else {
                linear_spinner.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
            }
            if (page_type == 1) {
                fetch_loan_staff();
            } else if (page_type == 4) {
                client_loan_approval_api(getIntent().getStringExtra("api_type_coll"));
            }
        });

        // Switching to arrear marks this tab as selected and reloads. Page 1 lists arrear staff
        // using the stored ptp_status, and page 4 calls the endpoint named by the "api_type_arr"
        // extra.
        arrearClick.setOnClickListener(v -> {
            linear_spinner.setVisibility(View.VISIBLE);
            collectionClick.setBackgroundResource(R.color.trans);
            arrearClick.setBackgroundResource(R.drawable.tabselector);
            collection_arrear = "arrearClick";
            collectionType = "arrear";

            String activity = getIntent().getStringExtra("activity_name");

            if (activity.equals("ApprovalORDisapproval")) {
                linear_spinner.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
            } else {
                linear_spinner.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.VISIBLE);
            }
            if (page_type == 1) {
                fetch_arrear_staff();
            } else if (page_type == 4) {
                client_loan_approval_api(getIntent().getStringExtra("api_type_arr"));
            }
        });

        // Both header times lead through the permission and provider checks into the map dialog.
        // Once the server reports a time other than "00:00:00", the control is disabled and stops
        // taking taps.
        start_time.setOnClickListener(view -> {
            clickVal = "start_time";
            setMapPermission();
        });
        close_time.setOnClickListener(view -> {
            clickVal = "close_time";
            setMapPermission();
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned even on a plain back press. The opener's onActivityResult
        // therefore reloads its list whenever this screen closes.
        Intent data1 = new Intent();
        setResult(RESULT_OK, data1);
        finish();
    }

    public void back(View view) {
        Intent data1 = new Intent();
        setResult(RESULT_OK, data1);
        finish();
    }

    private RequestQueue volleyQueue;

    /** One queue serves every request of this screen; onDestroy stops its threads. */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy so its threads stop with the activity. A
        // screen that never sent a request has no queue and skips this.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * api_type is appended to the base URL as the endpoint name. The body carries the user id as
     * report_mng_id and the employee number as staff_id.
     */
    private void client_loan_approval_api(String api_type) {
        String api_url_ = api_url + api_type;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("report_mng_id", appSharedPreference.getUserId());
            jsonObject.put("staff_id", appSharedPreference.getEmpNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            loadingBox.hide();
            // The list is replaced even when the status is not 1 or the JSON cannot be parsed. In
            // those cases the empty array clears the rows instead of keeping stale ones.
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter.update(jsonArray);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        // The arguments are a 15000 ms timeout, one retry and a backoff multiplier of 1. Volley
        // grows the timeout by timeout × multiplier, so the single retry waits 30000 ms.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * Fills page 1's arrear tab. It is called from the arrear tab, the spinner and
     * onActivityResult, and each call replaces the whole list.
     */
    private void fetch_arrear_staff() {
        // Get the URL for the API endpoint
        String api_url_ = api_url + "fetch_arrear_staff";

        // Create a JSONObject to hold the request parameters
        JSONObject jsonObject = new JSONObject();

        try {
            // Add the user ID, employee number and PTP status from the shared preference to the request parameters
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("employee_number", appSharedPreference.getEmpNo());
            jsonObject.put("ptp_status", appSharedPreference.getptp_status());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Show a loading indicator while the request is being sent
        loadingBox.show();

        // The screen's request queue
        RequestQueue requestQueue = getVolleyQueue();

        // Create a new JsonObjectRequest object with the POST method and the request parameters
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            // Hide the loading indicator when the response is received
            loadingBox.hide();

            // Create a new JSONArray to hold the response data
            JSONArray jsonArray = new JSONArray();

            try {
                // Check the status code of the response
                if (response.getInt("status") == 1) {
                    // If the status code is 1, get the data from the response
                    jsonArray = response.getJSONArray("data");
                } else {
                    // If the status code is not 1, show a toast with the error message
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // If there is an error parsing the response, print the error message
                e.printStackTrace();
            }

            // Update the UI with the response data
            searchAdapter.update(jsonArray);
        }, error -> {
            // If there is an error sending the request, show an error toast
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();

            // Hide the loading indicator
            loadingBox.hide();
        });

        // Set a retry policy for the request
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));

        // Add the request to the request queue
        requestQueue.add(objectRequest);
    }


    /**
     * Fills page 1's EMI tab. It sends only the user id, so the server decides which centres
     * belong to this user.
     */
    private void fetch_loan_staff() {
        String api_url_ = api_url + "fetch_loan_staff";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter.update(jsonArray);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * The EMI client list reads the centre from the "data" extra under "centreid". The arrear rows
     * spell the key "centerid", so the two tabs' rows are not interchangeable.
     */
    private void fetch_center_data() {
        String api_url_ = api_url + "fetch_center_data";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject(getIntent().getStringExtra("data"));
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("centreid", jsonObject1.getString("centreid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter.update(jsonArray);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * Besides sending it, this stores the arrear centre id in centreId. meeting_start_end and the
     * payment screen later read that field.
     */
    private void fetch_center_arrear() {
        String api_url_ = api_url + "fetch_center_arrear";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject(getIntent().getStringExtra("data"));
            centreId = jsonObject1.getString("centerid");
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("centreid", centreId);
            jsonObject.put("ptp_status", appSharedPreference.getptp_status());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    jsonArray = response.getJSONArray("data");
                    Double amountEMI = 0.0, amntRecevied = 0.0, collect_amnt = 0.0;
                    // Rows that carry a non-zero start or end time fill and lock the header
                    // controls. A later row overwrites an earlier one, so the last row with a time
                    // is the one shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        if (!jsonObject2.getString("start_time").equals("00:00:00")) {
                            start_time.setText(jsonObject2.getString("start_time"));
                            start_time.setEnabled(false);
                        }
                        if (!jsonObject2.getString("end_time").equals("00:00:00")) {
                            close_time.setText(jsonObject2.getString("end_time"));
                            close_time.setEnabled(false);
                        }
                    }
                    // The header's figures come from fetch_total_center_collection; with no amounts
                    // summed here, 0 / 0 would overwrite its percentage with 0%.
                    if (amountEMI > 0) {
                        Integer percntege = (int) ((amntRecevied * 100) / amountEMI);
                        progressBar.setMax(100);
                        progressBar.setProgress(percntege);
                        percnatege.setText(percntege + "%");
                    }
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            searchAdapter.update(jsonArray);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * url picks the EMI or arrear totals endpoint. No loading box is shown, and the empty error
     * handler leaves the header unchanged when the request fails.
     */
    private void fetch_total_center_collection(String url) {
        String api_url_ = api_url + url;
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject(getIntent().getStringExtra("data"));
            jsonObject.put("user_id", appSharedPreference.getUserId());
            // branchId and staffId come from the page 1 row passed in "data". The arrear meeting
            // requests reuse them.
            branchId = jsonObject1.getString("branchid");
            staffId = jsonObject1.getString("staffid");
            // The centre id key depends on the tab: "centreid" for EMI and "centerid" for arrear.
            // With no matching tab, the body is sent without a centre.
            if (collection_arrear.equals("collectionClick")) {
                jsonObject.put("centreid", jsonObject1.getString("centreid"));
            } else if (collection_arrear.equals("arrearClick")) {
                jsonObject.put("centreid", jsonObject1.getString("centerid"));
            }
            jsonObject.put("branchid", branchId);
            jsonObject.put("ptp_status", appSharedPreference.getptp_status());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            try {
                if (response.getInt("status") == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Only the first element of "data" is read, as one summary row for the centre.
                    // An empty array throws JSONException here, and the catch below leaves the
                    // header as it was.
                    JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                    Double amountEMI = 0.0, amntRecevied = 0.0, collect_amnt = 0.0;
                    Double balance = 0.0;

                    if (collection_arrear.equals("collectionClick")) {
                        branch_name.setText("Branch Name : " + jsonObject2.getString("loc_name"));
                        center_time.setText("Center Time : " + centreTime);
                        // These ids are kept for the EMI meeting requests. They are set only when
                        // this EMI response succeeds, so a meeting cannot carry them before the
                        // header has loaded.
                        centre_id = jsonObject2.getString("centreid");
                        branch_id = jsonObject2.getString("branchid");
                        staffid = jsonObject2.getString("staffid");
                        amountEMI = 0.0;
                        amntRecevied = 0.0;
                        collect_amnt = 0.0;

                        if (!jsonObject2.getString("start_time").equals("00:00:00")) {
                            start_time.setText(jsonObject2.getString("start_time"));
                            start_time.setEnabled(false);
                        }
                        if (!jsonObject2.getString("end_time").equals("00:00:00")) {
                            close_time.setText(jsonObject2.getString("end_time"));
                            close_time.setEnabled(false);
                        }
                        start_time.setVisibility(View.VISIBLE);
                        close_time.setVisibility(View.VISIBLE);
                        center_name.setText("Center Id : " + centre_id);
                        amountEMI = jsonObject2.getDouble("sum_emi");
                        total.setText("₹ " + decimalFormat.format(amountEMI));
                        collect_amnt = jsonObject2.getDouble("collect_amnt");
                        amntRecevied = collect_amnt;
                        recived.setText("₹ " + decimalFormat.format(collect_amnt));
                        balance = jsonObject2.getDouble("balance");
                        remain.setText("₹ " + decimalFormat.format(balance));
                    } else if (collection_arrear.equals("arrearClick")) {
                        amountEMI = 0.0;
                        amntRecevied = 0.0;
                        collect_amnt = 0.0;
                        branch_name.setText("Branch Name : " + jsonObject2.getString("loc_name"));
                        centreId = jsonObject2.getString("centerid");

                        // The arrear header totals "sum_arrear" rather than "sum_emi". Received
                        // and balance come from the same keys as on the EMI tab.
                        amountEMI = jsonObject2.getDouble("sum_arrear");
                        if (!jsonObject2.getString("start_time").equals("00:00:00")) {
                            start_time.setText(jsonObject2.getString("start_time"));
                            start_time.setEnabled(false);
                        }
                        if (!jsonObject2.getString("end_time").equals("00:00:00")) {
                            close_time.setText(jsonObject2.getString("end_time"));
                            close_time.setEnabled(false);
                        }
                        start_time.setVisibility(View.VISIBLE);
                        close_time.setVisibility(View.VISIBLE);

                        center_name.setText("Center Id : " + centreId);
                        total.setText("₹ " + decimalFormat.format(jsonObject2.getDouble("sum_arrear")));
                        collect_amnt = jsonObject2.getDouble("collect_amnt");
                        amntRecevied = collect_amnt;
                        recived.setText("₹ " + decimalFormat.format(collect_amnt));

                        balance = jsonObject2.getDouble("balance");
                        remain.setText("₹ " + decimalFormat.format(balance));
                    }
                    // The ratio is computed only when something was received, so a zero total with
                    // nothing received shows "0.0%" instead of dividing. For example, sum_emi
                    // 12000 and collect_amnt 3000 give "25.0%".
                    Double percentDouble = 0.0;
                    if (amntRecevied > 0) {
                        percentDouble = (amntRecevied * 100) / amountEMI;
                    }
                    // The bar uses whole amounts rather than a 0 to 100 scale. With the figures
                    // above, max is 12000 and progress is 3000; intValue drops any paise before
                    // the bar is set.
                    progressBar.setMax(Integer.valueOf(amountEMI.intValue()));
                    progressBar.setProgress(Integer.valueOf(amntRecevied.intValue()));
                    percnatege.setText(decimalFormat.format(percentDouble) + "%");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Returning false reports every message as unhandled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the page_type values that clicktype passes. Code 1 is a page 2
        // screen returning to page 1, and code 2 is the payment screen returning to page 2. The
        // upload screen's code 1000 matches neither, so no reload follows an upload.
        if (resultCode == RESULT_OK) {
            if (1 == requestCode) {
                if (collection_arrear.equals("collectionClick")) {
                    fetch_loan_staff();
                } else if (collection_arrear.equals("arrearClick")) {
                    fetch_arrear_staff();
                }
            } else if (2 == requestCode) {
                if (collection_arrear.equals("collectionClick")) {
                    fetch_total_center_collection("fetch_total_center_collection");
                    fetch_center_data();
                } else if (collection_arrear.equals("arrearClick")) {
                    // Both requests are asynchronous, so their replies can arrive in either order.
                    // The header and the list each update their own views.
                    fetch_center_arrear();
                    fetch_total_center_collection("fetch_total_arrear_center_collection");
                }
            }
        }
    }

    /**
     * The spinner uses the anonymous listener set in onCreate, so this callback does no work.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Absent_present is "1" for present or "2" for absent, and the row's "id" goes to the EMI or
     * arrear endpoint depending on the tab.
     */
    private void absent_present_client(String Absent_present, JSONObject jsonObject) {
        String api_url1 = "";
        if (collection_arrear.equals("collectionClick"))
            api_url1 = api_url + "absent_present_client";
        else if (collection_arrear.equals("arrearClick"))
            api_url1 = api_url + "arrear_absent_present_client";
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("status", Absent_present);
            jsonObject1.put("id", jsonObject.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url1, jsonObject1, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    // The new status is written into the very JSONObject held in the adapter's
                    // array. The rebind that follows recolours the two buttons without refetching
                    // the list.
                    jsonObject.put("ab_status", Absent_present);
                    searchAdapter.notifyDataSetChanged();
                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * Holds the last fetched JSONArray and binds it in place. The activity mutates the row objects
     * directly, through approve_status and ab_status, and then calls notifyDataSetChanged.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        JSONArray jsonArray = new JSONArray();
        /**
         * mYear, mMonth and mDay are shared by every row's calendar. Each tap resets them to today
         * before the picker opens.
         */
        private int mYear, mMonth, mDay;

        public SearchAdapter() {
        }

        public void update(JSONArray m) {
            // The reference is swapped instead of copied, and notifyDataSetChanged rebinds every
            // row, because the row count and content can both change.
            jsonArray = m;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types 1, 2 and 4 map to the centre, client and approval layouts. Any other
            // page_type produces no holder.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_center_list, parent, false);
                return new ViewHolderCenter(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_center_byuser_list, parent, false);
                return new ViewHolder2(itemView);
            } else if (viewType == 4) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_appoval_list_, parent, false);
                return new ViewHolder4(itemView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderCenter) {
                setPage1CollectionArrearHolder((ViewHolderCenter) holder, position);
            } else if (holder instanceof ViewHolder2) {
                // Page 2 shares one holder class for both tabs. The binder is chosen by the tab,
                // because the two tabs use different JSON keys and reschedule endpoints.
                if (collection_arrear.equals("collectionClick")) {
                    setPage2CollectionHolder((ViewHolder2) holder, position);
                } else if (collection_arrear.equals("arrearClick")) {
                    setPage2ArrearHolder((ViewHolder2) holder, position);
                }
            } else if (holder instanceof ViewHolder4) {
                collectionApproveDisapprove((ViewHolder4) holder, position);
            }
        }

        /**
         * Both tabs read the total from "sum_emi". A JSON null in "collect_amnt" or "balance"
         * counts as 0 instead of throwing.
         */
        private void setPage1CollectionArrearHolder(ViewHolderCenter holder, Integer position) {
            try {
                JSONObject j = jsonArray.getJSONObject(position);
                Double amountEMI = 0.0, amntRecevied = 0.0, balance = 0.0;
                Integer percntege = 0;
                if (collection_arrear.equals("collectionClick")) {
                    holder.center.setText("Center : " + j.getString("centreid"));
                    holder.center_time.setText("Center Time : " + j.getString("centertime"));
                    holder.upload.setText(Html.fromHtml("<u>Upload</b>"));
                    holder.upload.setVisibility(View.VISIBLE);
                } else if (collection_arrear.equals("arrearClick")) {
                    JSONObject jsonObject3 = jsonArray.getJSONObject(position);
                    // Binding an arrear row also writes the activity's centreId. The field
                    // therefore holds the centre of the most recently bound row.
                    centreId = jsonObject3.getString("centerid");
                    holder.center.setText("Center : " + centreId);
                    holder.upload.setText(Html.fromHtml("<u>Upload</b>"));
                    holder.upload.setVisibility(View.VISIBLE);
                }
                amountEMI = j.getDouble("sum_emi");
                holder.total.setText("₹ " + decimalFormat.format(amountEMI));

                if (!j.isNull("collect_amnt")) {
                    amntRecevied = j.getDouble("collect_amnt");
                } else {
                    amntRecevied = 0.0;
                }
                if (!j.isNull("balance")) {
                    balance = j.getDouble("balance");
                } else {
                    balance = 0.0;
                }
                holder.recived.setText("₹ " + decimalFormat.format(amntRecevied));
                holder.remain.setText("₹ " + decimalFormat.format(balance));

                // The cast truncates the percentage. For example, 1999 received of a 5000 total
                // gives 39.98 and shows "39%", on a bar scaled to 100.
                percntege = (int) ((amntRecevied * 100) / amountEMI);
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(percntege);
                holder.percnatege.setText(percntege + "%");

                holder.click.setOnClickListener(view -> {
                    clicktype(j);
                });
                // The upload screen gets the row, the tab and page_type 1, and is started with
                // request code 1000.
                holder.upload.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, CollUploadCenter.class);
                    intent.putExtra("clickType", collection_arrear);
                    intent.putExtra("page_type", 1);
                    intent.putExtra("data", j.toString());
                    startActivityForResult(intent, 1000);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class ViewHolderCenter extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView center, upload, center_time, total, recived, remain, percnatege;
            private ProgressBar progressBar;

            private ViewHolderCenter(View view) {
                super(view);
                click = (LinearLayout) view.findViewById(R.id.click);
                center = (TextView) view.findViewById(R.id.center);
                upload = (TextView) view.findViewById(R.id.upload);
                center_time = (TextView) view.findViewById(R.id.center_time);
                total = (TextView) view.findViewById(R.id.total);
                recived = (TextView) view.findViewById(R.id.recived);
                remain = (TextView) view.findViewById(R.id.remain);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                percnatege = (TextView) view.findViewById(R.id.percnatege);
            }
        }

        /**
         * Name and centre keys differ by tab: "name" and "centreid" for EMI, "customername" and
         * "centerid" for arrear. The other fields share keys.
         */
        private void collectionApproveDisapprove(ViewHolder4 holder, Integer position) {
            try {
                JSONObject j = jsonArray.getJSONObject(position);
                if (collection_arrear.equals("collectionClick")) {
                    holder.name.setText(j.getString("name"));
                    holder.center_id.setText(j.getString("centreid"));
                    holder.mobile_no.setText(j.getString("contact"));
                } else if (collection_arrear.equals("arrearClick")) {
                    holder.name.setText(j.getString("customername"));
                    holder.center_id.setText(j.getString("centerid"));
                    holder.mobile_no.setText(j.getString("contact"));
                }
                holder.cus_id.setText(j.getString("customerid"));

                holder.branch.setText(j.getString("loc_name"));
                holder.state.setText(j.getString("state"));

                holder.amount.setText("₹ " + decimalFormat.format(j.getDouble("emi")));
                String recived_amount = j.getString("amnt_received");
                CharSequence recived_amnt = decimalFormat.format(Double.valueOf(recived_amount));
                holder.recived.setText("₹ " + recived_amnt);

                holder.click.setOnClickListener(view -> {
                    clicktype(j);
                });

                // approve_status "0" is pending, "1" approved and "2" disapproved. Each branch
                // sets text, background and enabled state for both buttons, so a recycled view
                // keeps nothing from the row it showed before.
                if (j.getString("approve_status").equals("0")) {
                    holder.approve.setText("Approve");
                    holder.disApprove.setText("Disapprove");

                    // Enable both buttons
                    holder.approve.setEnabled(true);
                    holder.disApprove.setEnabled(true);

                    holder.approve.setBackgroundResource(R.drawable.green_primary_button);
                    holder.disApprove.setBackgroundResource(R.drawable.red_button_background);

                    // Approval goes through a dialog where the manager can change the received
                    // amount before sending status 1.
                    holder.approve.setOnClickListener(view -> {
                        dialogEditAmount(j);
                    });

                    holder.disApprove.setOnClickListener(view -> {
                        // Call client_loan_approved for disapproval
                        client_loan_approved(2, recived_amount, j);
                    });
                } else if (j.getString("approve_status").equals("1")) {
                    holder.approve.setText("Approved");
                    holder.disApprove.setText("Disapprove");
                    holder.approve.setBackgroundResource(R.drawable.green_primary_button);
                    holder.disApprove.setBackgroundResource(R.drawable.gray_button_background);
                    holder.approve.setEnabled(false);
                    holder.disApprove.setEnabled(false);

                } else if (j.getString("approve_status").equals("2")) {
                    holder.approve.setText("Approve");
                    holder.disApprove.setText("Disapproved");
                    holder.approve.setBackgroundResource(R.drawable.gray_button_background);
                    holder.disApprove.setBackgroundResource(R.drawable.red_button_background);
                    holder.approve.setEnabled(false);
                    holder.disApprove.setEnabled(false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds a page 2 EMI client row from the client's name, EMI, loan id, start time,
         * reschedule date and received amount.
         */
        private void setPage2CollectionHolder(ViewHolder2 holder, Integer position) {
            try {
                JSONObject j = jsonArray.getJSONObject(position);
                holder.center.setText(j.getString("name"));
                holder.inr.setText("₹ " + decimalFormat.format(j.getDouble("emi")));
                holder.cus_id.setText(Html.fromHtml("Loan Id <b>: " + j.getString("customerid")));

                String start_latlong = j.getString("start_latlong");
                String start_address = j.getString("start_address");
                String id = j.getString("id");

                // A start time of "00:00:00" marks a meeting that has not started. While it lasts,
                // the loan id tap that opens payment and the attendance and calendar controls are
                // all withheld.
                if (j.getString("start_time").equals("00:00:00")) {
                    holder.cus_id.setEnabled(false);
                    holder.present.setVisibility(View.GONE);
                    holder.absent.setVisibility(View.GONE);
                    holder.calender.setVisibility(View.GONE);
                } else {
                    holder.cus_id.setEnabled(true);
                    holder.present.setVisibility(View.VISIBLE);
                    holder.absent.setVisibility(View.VISIBLE);
                    holder.calender.setVisibility(View.VISIBLE);
                }
                holder.cus_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clicktype(j);
                    }
                });

                // For a JSON null, org.json's getString returns the text "null", so that string
                // means no reschedule date.
                if (j.getString("reschedule_date").equals("null")) {
                    holder.dates.setText("");
                } else
                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + j.getString("reschedule_date")));

                // With org.json, amnt_received reads as "null" when nothing was received. The
                // calendar opens for such rows, and for rows where the received amount differs
                // from the EMI; a tap on a fully paid row does nothing.
                String amnt = j.getString("amnt_received");

                holder.calender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (amnt.equals("null")) {
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionEmp.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month,
                                                                  int dayOfMonth) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                                                try {
                                                    // DatePicker months count from 0, hence the +1.
                                                    // Month index 2 becomes "3", which is then parsed
                                                    // and shown as dd-MMM-yyyy and sent to the server as
                                                    // yyyy-MM-dd.
                                                    Date date1 = sdf.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
                                                    String date = sdf2.format(date1);
                                                    holder.dates.setText(date);
                                                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + date));
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                                    String date2 = sdf1.format(date1);
                                                    update_reshudeled_date(date2, id);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, mYear, mMonth, mDay);


                                // The picker's earliest date is set just after
                                // CommonMethods.currentDate(), so the user cannot pick a date
                                // before that point.
                                datePickerDialog.getDatePicker().setMinDate(CommonMethods.currentDate() + 1L);
                                datePickerDialog.show();
                            } else if (j.getDouble("amnt_received") != j.getDouble("emi")) {
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionEmp.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month,
                                                                  int dayOfMonth) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                                                try {
                                                    Date date1 = sdf.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
                                                    String date = sdf2.format(date1);
                                                    holder.dates.setText(date);
                                                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + date));
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                                    String date2 = sdf1.format(date1);
                                                    update_reshudeled_date(date2, id);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, mYear, mMonth, mDay);

                                datePickerDialog.getDatePicker().setMinDate(CommonMethods.currentDate() + 1L);
                                datePickerDialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.click.setOnClickListener(view -> {
                });
                // A status of "2" shows the received amount as is. A status of "1" shows it only
                // when both approve_status and cnfirm_status are "1". Any other combination shows
                // ₹ 0.
                if (j.getString("status").equals("2")) {
                    holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                } else if (j.getString("status").equals("1")) {
                    if ((j.getString("approve_status").equals("1")) && (j.getString("cnfirm_status").equals("1"))) {
                        holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                    } else {
                        holder.recived.setText("₹ 0");
                    }
                } else {
                    holder.recived.setText("₹ 0");
                }

                // ab_status "1" highlights present in green and "2" highlights absent in red. Any
                // other value leaves both neutral, and every branch resets all four properties so
                // recycled rows do not keep old colours.
                if (j.getString("ab_status").equals("1")) {
                    holder.present.setBackgroundResource(R.drawable.green_primary_button);
                    holder.absent.setBackgroundResource(R.drawable.background_border1);
                    holder.present.setTextColor(getResources().getColor(R.color.white));
                    holder.absent.setTextColor(getResources().getColor(R.color.black));
                } else if (j.getString("ab_status").equals("2")) {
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
                holder.present.setOnClickListener(view -> {
                    absent_present_client("1", j);
                });
                holder.absent.setOnClickListener(view -> {
                    absent_present_client("2", j);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends a new date for an arrear row. accumulate on a fresh object stores a plain value,
         * the same as put.
         */
        public void update_reshudeled_date_arrear(String reshudeledDate, String ids_) {
            String arrear_api_url = api_url + "update_arrear_reschedule_date";
            loadingBox.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("re_date", reshudeledDate);
                jsonObject.accumulate("id", ids_);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Volley post request with parameters
            RequestQueue requestQueue = getVolleyQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, arrear_api_url, jsonObject,
                    response -> {
                        loadingBox.hide();
                        // Only the server message is shown. The row already shows the picked date
                        // locally, and the list is not reloaded.
                        try {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        loadingBox.hide();
                        Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                    }
            );
            // This uses a 5000 ms timeout with one retry, which grows to 10000 ms under the
            // multiplier of 1.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
            requestQueue.add(jsonObjectRequest);
        }

        /**
         * reshudeledDate is the yyyy-MM-dd date sent as re_date, and ids is the row id.
         */
        public void update_reshudeled_date(String reshudeledDate, String ids) {
            // This is the EMI tab's reschedule endpoint, called from setPage2CollectionHolder's
            // date picker. The arrear rows call update_reshudeled_date_arrear instead.
            String uniqueApi = api_url + "update_reschedule_date";
            loadingBox.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("re_date", reshudeledDate);
                jsonObject.accumulate("id", ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Volley post request with parameters
            RequestQueue requestQueue = getVolleyQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, uniqueApi, jsonObject,
                    response -> {
                        loadingBox.hide();
                        try {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        loadingBox.hide();
                        Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                    }
            );
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
            requestQueue.add(jsonObjectRequest);
        }

        private class ViewHolder2 extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private CardView cardView;
            private TextView center, recived, inr, cus_id;
            private TextView present, absent, dates;
            LinearLayout calender;

            private ViewHolder2(View view) {
                super(view);
                click = (LinearLayout) view.findViewById(R.id.click);
                cardView = (CardView) view.findViewById(R.id.cardView);
                center = (TextView) view.findViewById(R.id.center);
                recived = (TextView) view.findViewById(R.id.recived);
                inr = (TextView) view.findViewById(R.id.inr);
                cus_id = (TextView) view.findViewById(R.id.cus_id);
                present = (TextView) view.findViewById(R.id.present);
                absent = (TextView) view.findViewById(R.id.absent);
                dates = (TextView) view.findViewById(R.id.date);
                calender = (LinearLayout) view.findViewById(R.id.calender);
            }
        }

        /**
         * Binds a page 2 arrear client row like the EMI binder, but reads "customername" and sends
         * reschedules to the arrear endpoint.
         */
        private void setPage2ArrearHolder(ViewHolder2 holder, Integer position) {
            try {
                JSONObject j = jsonArray.getJSONObject(position);
                holder.center.setText(j.getString("customername"));
                holder.inr.setText("₹ " + decimalFormat.format(j.getDouble("emi")));
                holder.cus_id.setText(Html.fromHtml("Loan Id <b>: " + j.getString("customerid")));

                String stime = j.getString("start_time");

                holder.cus_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clicktype(j);
                    }
                });

                if (j.getString("status").equals("2")) {
                    holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                } else if (j.getString("status").equals("1")) {
                    if ((j.getString("approve_status").equals("1")) && (j.getString("cnfirm_status").equals("1"))) {
                        holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                    } else {
                        holder.recived.setText("₹ 0");
                    }
                } else {
                    holder.recived.setText("₹ 0");
                }

                if (stime.equals("00:00:00")) {
                    holder.cus_id.setEnabled(false);
                    holder.present.setVisibility(View.GONE);
                    holder.absent.setVisibility(View.GONE);
                    holder.calender.setVisibility(View.GONE);
                } else {
                    holder.cus_id.setEnabled(true);
                    holder.calender.setVisibility(View.VISIBLE);
                    holder.present.setVisibility(View.VISIBLE);
                    holder.absent.setVisibility(View.VISIBLE);
                }
                if (j.getString("reschedule_date").equals("null")) {
                    holder.dates.setText("");
                } else
                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + j.getString("reschedule_date")));
                // Attendance buttons are shown again after the start-time check, so on arrear rows
                // they appear even before the meeting starts, while the calendar and loan id tap
                // stay gated.
                holder.present.setVisibility(View.VISIBLE);
                holder.absent.setVisibility(View.VISIBLE);

                String id = j.getString("id");
                String amnt = j.getString("amnt_received");

                holder.calender.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (amnt.equals("null")) {
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionEmp.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month,
                                                                  int dayOfMonth) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                                                try {
                                                    Date date1 = sdf.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
                                                    String date = sdf2.format(date1);
                                                    holder.dates.setText(date);
                                                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + date));
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                                    String date2 = sdf1.format(date1);
                                                    update_reshudeled_date_arrear(date2, id);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, mYear, mMonth, mDay);


                                datePickerDialog.getDatePicker().setMinDate(CommonMethods.currentDate() + 1L);

                                datePickerDialog.show();
                            } else if (j.getDouble("amnt_received") != j.getDouble("emi")) {
                                final Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog datePickerDialog = new DatePickerDialog(CollectionEmp.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int month,
                                                                  int dayOfMonth) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                                                try {
                                                    Date date1 = sdf.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
                                                    String date = sdf2.format(date1);
                                                    holder.dates.setText(date);
                                                    holder.dates.setText(Html.fromHtml("Sch Date <b>: " + date));
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                                    String date2 = sdf1.format(date1);
                                                    update_reshudeled_date_arrear(date2, id);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, mYear, mMonth, mDay);

                                datePickerDialog.getDatePicker().setMinDate(CommonMethods.currentDate() + 1L);
                                datePickerDialog.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.click.setOnClickListener(view -> {
                });

                if (j.getString("status").equals("2")) {
                    holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                } else if (j.getString("status").equals("1")) {
                    if ((j.getString("approve_status").equals("1")) && (j.getString("cnfirm_status").equals("1"))) {
                        holder.recived.setText("₹ " + decimalFormat.format(j.getDouble("amnt_received")));
                    } else {
                        holder.recived.setText("₹ 0");
                    }
                } else {
                    holder.recived.setText("₹ 0");
                }

                // Set background and text color based on ab_status
                if (j.getString("ab_status").equals("1")) {
                    holder.present.setBackgroundResource(R.drawable.green_primary_button);
                    holder.absent.setBackgroundResource(R.drawable.background_border1);
                    holder.present.setTextColor(getResources().getColor(R.color.white));
                    holder.absent.setTextColor(getResources().getColor(R.color.black));
                } else if (j.getString("ab_status").equals("2")) {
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
                holder.present.setOnClickListener(view -> {
                    absent_present_client("1", j);
                });
                holder.absent.setOnClickListener(view -> {
                    absent_present_client("2", j);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private class ViewHolder4 extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView center_id, cus_id, name, recived;
            private Button approve, disApprove;
            private TextView amount, branch, state, mobile_no;

            private ViewHolder4(View view) {
                super(view);
                click = (LinearLayout) view.findViewById(R.id.click);
                center_id = (TextView) view.findViewById(R.id.center_id);
                cus_id = (TextView) view.findViewById(R.id.cus_id);
                name = (TextView) view.findViewById(R.id.name);
                recived = (TextView) view.findViewById(R.id.recived);
                approve = (Button) view.findViewById(R.id.approve);
                disApprove = (Button) view.findViewById(R.id.disApprove);
                amount = (TextView) view.findViewById(R.id.amount);
                branch = (TextView) view.findViewById(R.id.branch);
                state = (TextView) view.findViewById(R.id.state);
                mobile_no = (TextView) view.findViewById(R.id.mobile_no);
            }
        }

        public String getValueFor(String value) {
            // Any casing of "null", as org.json returns for a JSON null, becomes an empty extra.
            return (value.equalsIgnoreCase("null")) ? "" : value;
        }

        private void clicktype(JSONObject j) {
            try {
                Intent intent;
                // From page 1, this opens page 2 of this activity with request code 1 and the row
                // as "data". ptp_status is saved first so the new screen's arrear request sends
                // the same PTP choice.
                if (page_type == 1) { //for client details
                    appSharedPreference.setptp_status(ptp_status);
                    intent = new Intent(thisActivity, CollectionEmp.class);
                    intent.putExtra("page_type", 2);
                    intent.putExtra("collection_arrear", collection_arrear);
                    intent.putExtra("data", j.toString());
                    startActivityForResult(intent, page_type);
                } else if (page_type == 2) { //for payment
                    intent = new Intent(thisActivity, CollEmiArrPayment.class);
                    intent.putExtra("page_type", 3);
                    intent.putExtra("collection_arrear", collection_arrear);
                    intent.putExtra("id", j.getString("id"));
                    intent.putExtra("data", j.toString());
                    intent.putExtra("mobile_no", getValueFor(j.getString("mobile_no")));
                    intent.putExtra("death_date", getValueFor(j.getString("death_date")));
                    intent.putExtra("mobile_update", j.getString("mobile_update"));
                    intent.putExtra("customerid", j.getString("customerid"));
                    intent.putExtra("branchid", j.getString("branchid"));
                    intent.putExtra("collectionType", collectionType);
                    intent.putExtra("centerId", centreId);
                    startActivityForResult(intent, page_type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row takes the page's view type, so one screen never mixes layouts.
            return page_type;
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }
    }

    public void dialogEditAmount(JSONObject j) {
        Dialog dialog = new Dialog(CollectionEmp.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so the only way out is saving a non-empty amount.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.coll_edit_amount_by_mng);
        TextView emi = (TextView) dialog.findViewById(R.id.emi);
        EditText amount = (EditText) dialog.findViewById(R.id.amount);
        Button save = (Button) dialog.findViewById(R.id.save);
        try {
            if (collection_arrear.equals("collectionClick")) {
                emi.setText("₹ " + j.getString("emi"));
            } else if (collection_arrear.equals("arrearClick")) {
                emi.setText(j.getString("customername"));
            }

            // The field starts with the amount the collector recorded. The manager may change it,
            // and the edited text is what gets approved.
            amount.setText(j.getString("amnt_received"));
            save.setOnClickListener(v -> {
                if (amount.getText().toString().isEmpty()) {
                    amount.setError("Can't be blank");
                } else {
                    dialog.dismiss();
                    client_loan_approved(1, amount.getText().toString(), j);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * approve_status is 1 for approve, with the dialog's amount, or 2 for disapprove, with the
     * row's original received amount. The tab chooses the endpoint and whether the row's emi_id or
     * arr_id is sent.
     */
    private void client_loan_approved(Integer approve_status, String amount, JSONObject j) {
        String api_url_ = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (collection_arrear.equals("collectionClick")) {
                api_url_ = api_url + "client_loan_approved";
                jsonObject.put("emi_id", j.getString("emi_id"));
            } else if (collection_arrear.equals("arrearClick")) {
                api_url_ = api_url + "client_arrear_approved";
                jsonObject.put("arr_id", j.getString("arr_id"));
            }
            // push_notify_id is stored in a field because pushindivisualuser reads it instead of
            // taking it as a parameter.
            push_notify_id = j.getString("push_notify_id");
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("approve_status", approve_status);
            jsonObject.put("amnt_received", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    // The status is stored as an Integer. collectionApproveDisapprove reads it
                    // with getString, which turns 1 into "1", so the rebind shows the approved or
                    // disapproved state.
                    j.put("approve_status", approve_status);
                    searchAdapter.notifyDataSetChanged();
                    // Only the EMI tab notifies the collector through a push message. Arrear
                    // approvals update the row without one.
                    if (collection_arrear.equals("collectionClick")) {
                        if (approve_status == 1) {
                            pushindivisualuser("Collection Payment Approved", "Collection Payment Approved by Reporting Manager " + Utils.idSpilt + j.getString("id"));
                        } else if (approve_status == 2) {
                            pushindivisualuser("Collection Payment Disapproved", "Collection Payment Disapproved by Reporting Manager " + Utils.idSpilt + j.getString("id"));
                        }
                    }
                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(objectRequest);

    }

    /**
     * Sends a push request for the recipient stored in push_notify_id. The reply body is ignored,
     * and only a failure shows a toast.
     */
    public void pushindivisualuser(String pushtitle, String pushmessage) {
        String api_url_ = api_url + "pushindivisualuser";
        loadingBox.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("type_id", 4);
            jsonObject.accumulate("pushtitle", pushtitle);
            jsonObject.accumulate("pushmessage", pushmessage);
            jsonObject.accumulate("pushindid", push_notify_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject,
                response -> {
                    loadingBox.hide();
                },
                error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        requestQueue.add(objectRequest);
    }

    /**
     * YES opens the system location source settings. Nothing rechecks on return, so the user taps
     * the time again to continue.
     */
    private void showLocationSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setMessage("Please enable Location Setting Permission!");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void setMapPermission() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both providers are read before the permission check. They are used only once permission
        // is held, to decide between the settings prompt and the map.
        Boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The request asks for fine and coarse location together, with code 1. Holding either one
        // is enough to skip the request.
        if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, request permission
            ActivityCompat.requestPermissions(thisActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } else {
            // Permission is already granted, check GPS and location providers
            if (!isGPSEnabled && !isNetworkEnabled) {
                showLocationSettingsDialog();
            } else {
                 pickLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, fine location, is checked. On a grant, setMapPermission runs
        // again so the provider check happens before the map opens.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, perform the desired action
            setMapPermission();
        } else {
            // Permission denied, show a message
            Toast.makeText(thisActivity, "Sorry you have denied Location Permission!", Toast.LENGTH_SHORT).show();
        }
    }

    public void pickLocation() {
        Activity context = thisActivity;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displayMetrics);

        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setContentView(R.layout.alert_pick_location);
        dialog.setCancelable(true);

        LinearLayout alerterror = (LinearLayout) dialog.findViewById(R.id.alerterror);
        ViewGroup.LayoutParams params = alerterror.getLayoutParams();
        // The dialog body is set to 90% of the screen width. For example, 1080 px minus 108 px
        // gives 972 px.
        int alertDialogWidth = displayMetrics.widthPixels - displayMetrics.widthPixels * 10 / 100;
        params.width = alertDialogWidth;
        alerterror.setLayoutParams(params);

        LocationServices.getFusedLocationProviderClient(thisActivity);

        MapView mapView = (MapView) dialog.findViewById(R.id.mapView);
        TextView address = (TextView) dialog.findViewById(R.id.address);
        Button save = (Button) dialog.findViewById(R.id.save);
        if (clickVal.equalsIgnoreCase("start_time"))
            save.setText("Start Meeting");
        else if (clickVal.equalsIgnoreCase("close_time"))
            save.setText("Close Meeting");
        // A MapView must receive lifecycle calls to draw, so onCreate and onResume are forwarded
        // here by hand inside a dialog.
        mapView.onCreate(dialog.onSaveInstanceState());
        MapsInitializer.initialize(this);
        mapView.onResume();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // My-location can be turned on here because setMapPermission reaches pickLocation
                // only while a location permission is held.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setZoomGesturesEnabled(true);
                googleMap.getUiSettings().setCompassEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setRotateGesturesEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(true);

                googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        // Each location fix replaces latLng, starts an address lookup into the
                        // address text, and recentres the camera at zoom 15, so the saved position
                        // is the latest fix.
                        latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        LocationAddress.getAddressFromLocation(latLng, thisActivity, new LocationAddress.GeocoderHandler(address));
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(15.0f).build()));
                    }
                });
            }
        });

        save.setOnClickListener(view -> {
            // Three conditions block saving, checked in this order: no fix yet, no address
            // resolved, and a fix at exactly 0,0.
            if (latLng == null) {
                Toast.makeText(thisActivity, "Location not avail please enable setting!", Toast.LENGTH_LONG).show();
            } else if (address.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Address can't be finding . . .", Toast.LENGTH_LONG).show();
            } else if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
                Toast.makeText(thisActivity, "Location not avail", Toast.LENGTH_LONG).show();
            } else {
                meeting_start_end(address.getText().toString(), dialog);
            }
        });
        dialog.show();
    }

    public void meeting_start_end(String address, Dialog dialog) {
        String api_url_ = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // The EMI tab sends the centre, branch and staff ids read from the totals response.
            // The arrear tab sends those taken from the "data" extra and the arrear responses.
            // clickVal decides whether start or end coordinates and address are sent.
            if (collection_arrear.equals("collectionClick")) {
                if (clickVal.equalsIgnoreCase("start_time")) {
                    api_url_ = api_url + "meeting_time_start";
                    jsonObject.accumulate("start_latlong", latLng.latitude + "," + latLng.longitude);
                    jsonObject.accumulate("start_address", address);
                } else if (clickVal.equalsIgnoreCase("close_time")) {
                    api_url_ = api_url + "meeting_time_end";
                    jsonObject.accumulate("end_latlong", latLng.latitude + "," + latLng.longitude);
                    jsonObject.accumulate("end_address", address);
                }
                jsonObject.accumulate("centreid", centre_id);
                jsonObject.accumulate("branchid", branch_id);
                jsonObject.accumulate("staffid", staffid);
            } else if (collection_arrear.equals("arrearClick")) {
                if (clickVal.equalsIgnoreCase("start_time")) {
                    api_url_ = api_url + "arrear_meeting_time_start";
                    jsonObject.accumulate("start_latlong", latLng.latitude + "," + latLng.longitude);
                    jsonObject.accumulate("start_address", address);
                } else if (clickVal.equalsIgnoreCase("close_time")) {
                    api_url_ = api_url + "arrear_meeting_time_end";
                    jsonObject.accumulate("end_latlong", latLng.latitude + "," + latLng.longitude);
                    jsonObject.accumulate("end_address", address);
                }
                jsonObject.accumulate("centreid", centreId);
                jsonObject.accumulate("branchid", branchId);
                jsonObject.accumulate("staffid", staffId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure here skips the request entirely rather than sending a partial body.
            return;
        }
        loadingBox.show();
        RequestQueue requestQueue = getVolleyQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, api_url_, jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        if (response.getInt("status") == 1) {
                            dialog.dismiss();
                            if (collection_arrear.equals("collectionClick")) {
                                fetch_total_center_collection("fetch_total_center_collection");
                            } else if (collection_arrear.equals("arrearClick")) {
                                fetch_total_center_collection("fetch_total_arrear_center_collection");
                            }
                            // finish followed by startActivity with the same intent reopens this
                            // screen with the same extras. Its onCreate then refetches the header
                            // and list, including the new meeting time.
                            finish();
                            startActivity(getIntent());

                        }
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                });
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        requestQueue.add(objectRequest);
    }
}
