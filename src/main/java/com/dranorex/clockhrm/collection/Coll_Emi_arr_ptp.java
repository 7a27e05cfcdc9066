/*
 * Shows collection figures for one date: total, received and balance amounts with a progress bar,
 * in either an arrears section or a PTP section, and a list of customer rows below them. onCreate
 * reads intent extras, binds the views and fills the header once from JSON strings passed in the
 * intent. It then calls data(), which appends request flags to arrReq and calls api_calling().
 * api_calling() POSTs arrReq plus dateStr and hands the response to setResponse, which feeds
 * SearchAdapter. Picking a new date in the picker updates dateStr and calendar and sends the same
 * request again; the header is not refilled.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.content.Intent;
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
 * The clickTyep extra decides which of the two summary sections stays visible and how the response
 * is read. The emi_arr extra decides the request flags and how each list row is filled.
 */
public class Coll_Emi_arr_ptp extends AppCompatActivity {
    TextView title;
    ImageView back1;
    RecyclerView recyclerView;
    TextView date, total, recived, remain, percnatege, total_center, total_client,
            flo_name, total_ptp, recived_ptp, remain_ptp, total_center_ptp, total_client_ptp, flo_mobile, payment_done, payment_done_ptp;
    /**
     * api_url is the base address read from shared preferences, and api_url_type is appended to it
     * as the endpoint. emi_arr is also the key of the array that setResponse reads in "Arrer"
     * mode.
     */
    String api_url = "", api_url_type = "", emi_arr = "";
    /**
     * Key/value pairs sent as the JSON body of every request. onCreate adds user_id first and
     * data() appends the rest. data() runs only from onCreate, so the entries are not added twice.
     */
    ArrayList<Model> arrReq = new ArrayList<>();
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    ProgressBar progressBar, progressBar_ptp;
    Activity thisActivity = this;

    /**
     * This field is re-read from the intent at the start of data(), setValue and setResponse, so
     * the extra always wins over any earlier value.
     */
    String clickTyep = "";

    LoadingBox loadingBox;
    RequestQueue queue;
    /**
     * Holds the date currently selected and is kept in step with dateStr. calendarToday is fixed
     * when the activity is created and sets the limits of the date picker.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    Calendar calendarToday = Calendar.getInstance(TimeZone.getDefault());
    String dateStr;
    LinearLayout attandanceLay, arier_top, arier_down, ptp_top, ptp_down, lay4, collArrlay;
    ProgressBar abProgressBar;
    TextView abPercnatege, presentAttandance, absentAttandance, pendingAttandance;
    /**
     * DecimalFormat uses only the last grouping interval in a pattern, so this one groups by
     * three: 1234567.5 formats as "1,234,567.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.00");
    /**
     * Starts with empty arrays, so the list shows zero rows until the first successful response
     * calls update.
     */
    SearchAdapter searchAdapter = new SearchAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coll__emi_arr_ptp);
        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        api_url = appSharedPreferences.getApi();
        // These extras must be supplied: data() and setValue call equals on emi_arr, api_url_type
        // and clickTyep directly.
        api_url_type = getIntent().getStringExtra("api_url_type");
        emi_arr = getIntent().getStringExtra("emi_arr");
        clickTyep = getIntent().getStringExtra("clickTyep");
        title = (TextView) findViewById(R.id.title);
        back1 = (ImageView) findViewById(R.id.back1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached before any data arrives. getItemCount is 0 until update replaces
        // its arrays.
        recyclerView.setAdapter(searchAdapter);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        date = (TextView) findViewById(R.id.date);
        total_client = (TextView) findViewById(R.id.total_client);
        flo_name = (TextView) findViewById(R.id.flo_name);
        flo_mobile = (TextView) findViewById(R.id.flo_mobile);
        total = (TextView) findViewById(R.id.total);
        recived = (TextView) findViewById(R.id.recived);
        remain = (TextView) findViewById(R.id.remain);
        percnatege = (TextView) findViewById(R.id.percnatege);
        total_center = (TextView) findViewById(R.id.total_center);
        attandanceLay = (LinearLayout) findViewById(R.id.attandanceLay);
        abProgressBar = (ProgressBar) findViewById(R.id.abProgressBar);
        abPercnatege = (TextView) findViewById(R.id.abPercnatege);
        presentAttandance = (TextView) findViewById(R.id.presentAttandance);
        absentAttandance = (TextView) findViewById(R.id.absentAttandance);
        pendingAttandance = (TextView) findViewById(R.id.pendingAttandance);

        arier_top = (LinearLayout) findViewById(R.id.arier_top);
        arier_down = (LinearLayout) findViewById(R.id.arier_down);

        ptp_top = (LinearLayout) findViewById(R.id.ptp_top);
        ptp_down = (LinearLayout) findViewById(R.id.ptp_down);
        recived_ptp = (TextView) findViewById(R.id.recived_ptp);
        percnatege_ptp = (TextView) findViewById(R.id.percnatege_ptp);
        remain_ptp = (TextView) findViewById(R.id.remain_ptp);
        total_ptp = (TextView) findViewById(R.id.total_ptp);
        progressBar_ptp = (ProgressBar) findViewById(R.id.progressBar_ptp);
        payment_done_ptp = (TextView) findViewById(R.id.payment_done_ptp);

        total_center_ptp = (TextView) findViewById(R.id.total_center_ptp);
        total_client_ptp = (TextView) findViewById(R.id.total_client_ptp);

        collArrlay = (LinearLayout) findViewById(R.id.collArrlay);
        payment_done = (TextView) findViewById(R.id.payment_done);
        back1.setOnClickListener(view -> onBackPressed());
        // user_id goes in first. data() appends its pairs after it, and api_calling sends all of
        // them in this order.
        arrReq.add(new Model("user_id", appSharedPreference.getUserId()));
        dateStr = getIntent().getStringExtra("dateStr");
        String title1 = getIntent().getStringExtra("title");

        // A supplied dateStr must have three dash-separated numeric parts: year, month, day.
        // Otherwise parseInt or the array index throws and the activity fails to start.
        if (dateStr != null) {
            String[] date1 = dateStr.split("-");
            // the month in dateStr is 1-based, Calendar expects 0-based
            calendar.set(Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
        } else {
            // With no date in the intent, today's date is used. Month and day go through
            // Utils.getFormat, but the year is appended as a plain int.
            dateStr = calendar.get(Calendar.YEAR) + "-" +
                    Utils.getFormat(calendar.get(Calendar.MONTH) + 1) + "-" +
                    Utils.getFormat(calendar.get(Calendar.DAY_OF_MONTH));
        }
        title.setText(title1);
        date.setText(dateStr);
        // Must run after the views are bound and user_id is added, because it changes visibility,
        // appends to arrReq and starts the first request.
        data();
        String dataJSON = getIntent().getStringExtra("dataJSON");
        String dataJSON1 = getIntent().getStringExtra("dataJSON1");
        // The header figures come only from these intent strings. Later network responses fill the
        // list, not the header.
        setValue(dataJSON, dataJSON1);
    }


    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still pending are not sent once the activity
        // is destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void data() {
        clickTyep = getIntent().getStringExtra("clickTyep");
        // "EMI" adds emi=1 and arrer=0, and "Arrer" adds emi=1 and arrer=1. Any other value adds
        // neither flag.
        if (emi_arr.equals("EMI")) {
            arrReq.add(new Model("emi", "1"));
            arrReq.add(new Model("arrer", "0"));
        } else if (emi_arr.equals("Arrer")) {
            arrReq.add(new Model("emi", "1"));
            arrReq.add(new Model("arrer", "1"));
        }

        // Only the customer PTP endpoint gets the staff and centre ids, the staff name and number,
        // and the hiding of one section. For other endpoints both sections stay visible.
        if (api_url_type.equalsIgnoreCase("collection_customer_ptp")) {
            arrReq.add(new Model("staff_id", getIntent().getStringExtra("staff_id")));
            arrReq.add(new Model("center_id", getIntent().getStringExtra("centreid")));

            String staff_number = getIntent().getStringExtra("staff_number");

            flo_name.setText(getIntent().getStringExtra("staff_name"));
            // The number is shown italic and underlined, then the view and number are passed to
            // Utils.callingNo.
            flo_mobile.setText(Html.fromHtml("<i><u>" + staff_number));

            Utils.callingNo(thisActivity, flo_mobile, staff_number);

            // "Arrer" hides the PTP views. Any other clickTyep hides the arrears views instead.
            if (clickTyep.equals("Arrer")) {
                ptp_top.setVisibility(View.GONE);
                ptp_down.setVisibility(View.GONE);
            } else {
                arier_top.setVisibility(View.GONE);
                arier_down.setVisibility(View.GONE);
            }
        }

        // The first request is sent here, after the listener is set. Later requests come only from
        // the date picker.
        date.setOnClickListener(view -> datepicker());
        api_calling();
    }

    TextView percnatege_ptp;

    /**
     * The picker opens at the selected date. It allows dates from one year before creation day up
     * to creation day.
     */
    private void datepicker() {
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Unlike the fallback in onCreate, the year also goes through
                        // Utils.getFormat here. monthOfYear is 0-based, hence the +1.
                        dateStr = Utils.getFormat(year) + "-" +
                                Utils.getFormat(monthOfYear + 1) + "-" +
                                Utils.getFormat(dayOfMonth);
                        // Updating calendar makes the next picker open at this date.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date.setText(dateStr);
                        // Re-sends the same arrReq with the new dateStr. The header values from
                        // setValue are not refreshed.
                        api_calling();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .minDate(calendarToday.get(Calendar.YEAR) - 1, calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH)).build().show();

    }

    /**
     * In "Arrer" mode only dataJSON is read. Otherwise only dataJSON1 is read. A null string or
     * any missing key throws; the fields set before the failing key keep their new text and the
     * rest stay as they were.
     */
    private void setValue(String dataJSON, String dataJSON1) {
        try {
            clickTyep = getIntent().getStringExtra("clickTyep");
            JSONObject jsonObject = new JSONObject(dataJSON);
            if (clickTyep.equals("Arrer")) {
                total.setText("\u20b9 " + decimalFormat.format(jsonObject.getDouble("tot_collection_arr")));
                recived.setText("\u20b9 " + decimalFormat.format(jsonObject.getDouble("collection_done_arr")));
                remain.setText("\u20b9 " + decimalFormat.format(jsonObject.getDouble("balance")));

                total_center.setText(Html.fromHtml("Total Center : <b>" + jsonObject.getString("tot_center")));
                total_client.setText(Html.fromHtml("Total Client : <b>" + jsonObject.getString("tot_client")));


                // A null or absent arrer_per shows as 0. intValue truncates, so 67.8 gives
                // progress 67 and the text "67.80%".
                Double val = 0.0;
                if (!jsonObject.isNull("arrer_per")) {
                    val = jsonObject.getDouble("arrer_per");
                }
                progressBar.setMax(100);
                progressBar.setProgress(val.intValue());
                percnatege.setText(decimalFormat.format(val) + "%");
                payment_done.setText(Html.fromHtml("Payment : " + jsonObject.getString("payment_done") + "/" + jsonObject.getString("target_payment")));
            } else {
                // dataJSON1 is parsed only here, so in "Arrer" mode it may be absent.
                JSONObject jsonObject1 = new JSONObject(dataJSON1);
                total_ptp.setText("\u20b9 " + decimalFormat.format(jsonObject1.getDouble("tot_collection_arr")));
                recived_ptp.setText("\u20b9 " + decimalFormat.format(jsonObject1.getDouble("collection_done_arr")));
                remain_ptp.setText("\u20b9 " + decimalFormat.format(jsonObject1.getDouble("balance")));

                total_center_ptp.setText(Html.fromHtml("Total Center : <b>" + jsonObject1.getString("tot_center")));
                total_client_ptp.setText(Html.fromHtml("Total Client : <b>" + jsonObject1.getString("tot_client")));

                payment_done_ptp.setText(Html.fromHtml("Payment : " + jsonObject1.getString("payment_done") + "/" + jsonObject1.getString("target_payment")));

                Double val = 0.0;
                if (!jsonObject1.isNull("arrer_per")) {
                    val = jsonObject1.getDouble("arrer_per");
                }
                progressBar_ptp.setMax(100);
                progressBar_ptp.setProgress(val.intValue());
                percnatege_ptp.setText(decimalFormat.format(val) + "%");
            }
        } catch (Exception e) {
            // Any parse failure is only printed, and the screen stays partly filled.
            e.printStackTrace();
        }
    }

    private void api_calling() {
        // The endpoint is joined to the base address by simple string concatenation, with no
        // separator added.
        String urlString = api_url + api_url_type;
        JSONObject jsonObject = new JSONObject();
        try {
            // Each Model becomes a top-level key. A later pair with the same key would overwrite
            // an earlier one.
            for (int c = 0; c < arrReq.size(); c++) {
                Model m = arrReq.get(c);
                jsonObject.put(m.getItem1(), m.getItem2());
            }
            // Put last, so the current dateStr overrides any arrReq pair with the same key.
            jsonObject.put("dateStr", dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued and hidden in both the success and error callbacks.
        loadingBox.show();
        // Created on first use and reused for every later date change until onDestroy stops it.
        if (queue == null) {
            queue = Volley.newRequestQueue(thisActivity);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, urlString, jsonObject, response -> {
            loadingBox.hide();
            setResponse(response);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();

        }
        );
        // 15-second timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void setResponse(JSONObject response) {
        JSONArray jsonArray1, jsonArray2;
        try {
            clickTyep = getIntent().getStringExtra("clickTyep");
            Log.e("rrrrr", clickTyep);
            // In "Arrer" mode a status other than 1 does nothing: no toast, and the list keeps its
            // previous rows.
            if (clickTyep.equals("Arrer")) {
                if (response.getInt("status") == 1) {
                    jsonArray1 = response.getJSONArray(emi_arr);
                    try {
                        // A missing "Ptp" array is treated as empty rather than as an error.
                        jsonArray2 = response.getJSONArray("Ptp");
                    } catch (Exception e) {
                        jsonArray2 = null;
                    }
                    String dataPtp = jsonArray2 == null ? "[]" : jsonArray2.toString();
                    // Both branches pass the same arrays to the adapter. In this one, an empty
                    // main array makes getJSONObject(0) throw, so the outer catch hides the list
                    // and shows the error toast.
                    if (dataPtp.equals("[]")) {
                        String data1 = jsonArray1.getJSONObject(0).toString();
                        searchAdapter.update(jsonArray1, jsonArray2);
                    } else {
                        // Here an empty main array is tolerated, and "Ptp" is known to be
                        // non-empty, so its index 0 exists.
                        try {
                            String data1 = jsonArray1.getJSONObject(0).toString();
                        } catch (Exception e) {

                        }
                        String data2 = jsonArray2.getJSONObject(0).toString();
                        searchAdapter.update(jsonArray1, jsonArray2);
                    }
                }
            } else if (clickTyep.equals("Ptp")) {
                if (response.getInt("status") == 1) {
                    jsonArray2 = response.getJSONArray("Ptp");
                    String data2 = jsonArray2.getJSONObject(0).toString();
                    searchAdapter.update(jsonArray2, jsonArray2);
                } else {
                    Toast.makeText(thisActivity, "No Data", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Hides the list until a later successful response calls update, which makes it
            // visible again.
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(thisActivity, "Error : NO VALUE", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds row i from jsonArray[i] and, when present, jsonArray1[i]. The row count comes from the
     * first array only.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray jsonArray = new JSONArray();
        private JSONArray jsonArray1 = new JSONArray();

        /**
         * Stores the given arrays by reference, with no copying, then redraws every row and makes
         * the list visible again.
         */
        public void update(JSONArray jsonArray, JSONArray jsonArray1) {
            this.jsonArray = jsonArray;
            this.jsonArray1 = jsonArray1;
            notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One layout serves every row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_report_center_customer_list, parent, false);
            return new HolderCenterCustomer(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HolderCenterCustomer)
                setCenterCustomer((HolderCenterCustomer) holder, position);
        }

        private void setCenterCustomer(HolderCenterCustomer holderCenterCustomer, Integer position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                JSONObject jsonObject1 = null;
                // If the second array is null or shorter than the first, jsonObject1 stays null
                // and the row is still bound.
                try {
                    jsonObject1 = jsonArray1.getJSONObject(position);
                } catch (Exception e) {

                }
                String name = "";

                // These defaults apply when emi_arr is not "Arrer": the name stays empty and the
                // total, received and percentage show 0.
                Double total = 0.0, recived = 0.0, remain = 0.0, val = 0.0;


                {
                    // Only in "Arrer" mode does the row read its name, total, received and
                    // percentage. It also hides name3 and shows apbsentPresentLay.
                    if (emi_arr.equals("Arrer")) {
                        holderCenterCustomer.name3.setVisibility(View.GONE);
                        holderCenterCustomer.apbsentPresentLay.setVisibility(View.VISIBLE);
                        name = jsonObject.getString("customername");
                        total = jsonObject.getDouble("tot_collection_arr");
                        recived = jsonObject.getDouble("collection_done_arr");
                        val = jsonObject.getDouble("arrer_per");
                    }
                    // Read for every row whatever the mode, so a missing reschedule_date stops
                    // binding the row here.
                    holderCenterCustomer.reshidule_date.setText(jsonObject.getString("reschedule_date"));
                }

                String contact = jsonObject.getString("contact");
                holderCenterCustomer.name4.setText(Html.fromHtml("Mobile No : <u>" + contact));
                holderCenterCustomer.name1.setText(Html.fromHtml("Name : <b>" + name));
                String customerId = jsonObject.getString("customerid");
                holderCenterCustomer.name2.setText(Html.fromHtml("Loan Id : <b>" + customerId));

                Utils.callingNo(thisActivity, holderCenterCustomer.name4, contact);

                // The balance comes straight from the row's "balance" value and is not computed as
                // total minus received.
                Double balanceDouble2 = jsonObject.getDouble("balance");
                holderCenterCustomer.total.setText("\u20b9 " + decimalFormat.format(total));
                holderCenterCustomer.recived.setText("\u20b9 " + decimalFormat.format(recived));
                holderCenterCustomer.remain.setText("\u20b9 " + decimalFormat.format(balanceDouble2));

                holderCenterCustomer.progressBar.setMax(100);
                holderCenterCustomer.progressBar.setProgress(val.intValue());
                // Like the header, the bar truncates the percentage while the text keeps two
                // decimals.
                holderCenterCustomer.percnatege.setText(decimalFormat.format(val) + "%");

                // Tapping the loan id opens CollSlip with this row's customerid under the "id"
                // extra.
                holderCenterCustomer.name2.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, CollSlip.class);
                    intent.putExtra("id", customerId);
                    startActivity(intent);
                });
                String payment_done = jsonObject.getString("payment_done");
                String target_payment = jsonObject.getString("target_payment");
                holderCenterCustomer.payment_done.setText("Payment : " + payment_done + "/" + target_payment);
            } catch (Exception e) {
                // A missing key stops binding partway through. Views not yet reached keep whatever
                // a recycled holder showed for an earlier row.
                e.printStackTrace();
            }

        }


        /**
         * Every row reports the same type, the current row count. onCreateViewHolder ignores
         * viewType, so all rows are built the same way.
         */
        @Override
        public int getItemViewType(int position) {
            return jsonArray.length();
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        /**
         * Looks up its views once per inflated row, so binding only sets their text, visibility
         * and listeners.
         */
        private class HolderCenterCustomer extends RecyclerView.ViewHolder {
            private LinearLayout click, apbsentPresentLay;
            private TextView name1, name2, name3, total, reshidule_date;
            private TextView recived, remain;
            private ProgressBar progressBar;
            private TextView percnatege, name4, present, absent, payment_done;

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
                payment_done = (TextView) itemView.findViewById(R.id.payment_done);
                reshidule_date = (TextView) itemView.findViewById(R.id.reshidule_date);
            }
        }


    }

}
