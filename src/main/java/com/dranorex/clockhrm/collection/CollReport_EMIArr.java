/*
 * Shows a drill-down collection report for either EMI or arrear amounts, one list level per
 * screen. onCreate reads the endpoint name, mode and filters from the launching Intent and turns
 * them into a page_type and a list of request parameters. It then posts them with the chosen date
 * to the API. setResponse puts the returned rows into SearchAdapter, which picks a row layout by
 * page_type. Tapping a row starts this same activity one level deeper, passing the row's JSON so
 * the child screen can fill its header before its own request returns. Changing the date sends the
 * request again.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import com.android.volley.RetryPolicy;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is one level of the report; the level is fixed by the "api_url_type" extra and
 * does not change for the life of the screen.
 */
public class CollReport_EMIArr extends AppCompatActivity {
    /**
     * Header views for the summary of the whole level; setValue fills them from either the passed
     * dataJSON or the first row of a page_type 1 response.
     */
    TextView title,date,flo_name,flo_mobile,total,recived,remain,percnatege,total_center,
            total_client,presentAttandance,absentAttandance,pendingAttandance,abPercnatege,payment_done;
    ImageView back;
    RecyclerView recyclerView;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * api_url is the base URL and api_url_type is appended to it as the endpoint. emi_arr must be
     * "EMI" or "Arrer", because it picks the JSON keys to read and names the response array.
     * dateStr is always kept in year-month-day order with a 1-based month.
     */
    String api_url="",api_url_type="",dateStr,emi_arr="";
    Activity thisActivity = this;
    RequestQueue requestQueue;
    /**
     * Created with the activity so the RecyclerView has an adapter from the start; it shows no
     * rows until update() is called.
     */
    SearchAdapter searchAdapter = new SearchAdapter();
    ProgressBar progressBar,abProgressBar;
    LinearLayout lay4,attandanceLay;
    /**
     * Key/value pairs sent as the request body. They are built once in onCreate, and each call to
     * api_calling copies them into a fresh JSON object.
     */
    ArrayList<Model> arrReq = new ArrayList<Model>();
    /**
     * 1 lists states, 2 locations, 3 centers, 4 customers of one center, 5 staff of one location,
     * judging by the keys each binder reads. It stays 0 only when the endpoint name is not
     * recognised.
     */
    int page_type = 0;
    /**
     * Always prints one fractional digit, so 50 shows as "50.0" and a percentage of 72.456 as
     * "72.5".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    /**
     * Holds the currently selected report date; it seeds the picker's default and is updated on
     * every pick.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Captured once when the activity is created and used only to bound the picker, so the range
     * does not move if the screen stays open past midnight.
     */
    Calendar calendarToday = Calendar.getInstance(TimeZone.getDefault());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coll_report_emi_arr);
        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        // Base URL read from the app's shared preferences.
        api_url = appSharedPreferences.getApi();

        // These extras are dereferenced below without null checks, so every caller must supply
        // both "api_url_type" and "emi_arr".
        api_url_type = getIntent().getStringExtra("api_url_type");
        emi_arr = getIntent().getStringExtra("emi_arr");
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
        payment_done = findViewById(R.id.payment_done);

        back.setOnClickListener(view -> onBackPressed());

        // The user id goes into every request at every level.
        arrReq.add(new Model("user_id",appSharedPreference.getUserId()));

        dateStr = getIntent().getStringExtra("dateStr");
        // A child screen gets the parent's date in "dateStr" so the whole drill-down stays on one
        // day; only the top level starts from today.
        if (dateStr!=null){
            String[] dateSplit = dateStr.split("-");
            // dateStr holds a 1-based month, Calendar expects a 0-based one
            calendar.set(Integer.parseInt(dateSplit[0]),Integer.parseInt(dateSplit[1]) - 1,Integer.parseInt(dateSplit[2]));
        }else{
            // Rebuilds today's date in the same year-month-day shape, adding 1 because Calendar
            // months are 0-based; month index 4 becomes 5.
            dateStr = calendar.get(Calendar.YEAR) + "-" + Utils.getFormat(calendar.get(Calendar.MONTH) +1) + "-" + Utils.getFormat(calendar.get(Calendar.DATE));
        }

        date.setText(dateStr);

        // The emi/arrer flags tell the server which amounts to return. Attendance only applies to
        // EMI, so its header block is hidden for arrears.
        if (emi_arr.equals("EMI")){
            arrReq.add(new Model("emi","1"));
            arrReq.add(new Model("arrer","0"));
            attandanceLay.setVisibility(View.VISIBLE);
        }else if (emi_arr.equals("Arrer")){
            arrReq.add(new Model("emi","0"));
            arrReq.add(new Model("arrer","1"));
            attandanceLay.setVisibility(View.GONE);
        }

        // The staff header is hidden by default and shown only on the customer level below.
        lay4.setVisibility(View.GONE);
        // A missing title extra means this is the top level, which gets a fixed caption.
        String titleStr = getIntent().getStringExtra("title");
        if (titleStr==null){
            title.setText("Collection/Arrear");
        }else{
            title.setText(titleStr);
        }

        // User and admin endpoints map onto the same page types; only the endpoint name and the
        // filter extras differ. For example "collection_by_state_admin" still yields page_type 1,
        // and clicktype later maps it to the admin location endpoint.
        if (api_url_type.equalsIgnoreCase("collection_by_state_user")){
            page_type = 1;
        }else if (api_url_type.equalsIgnoreCase("all_collection_by_location")){
            arrReq.add(new Model("state_name",getIntent().getStringExtra("state_name")));
            page_type = 2;
        }else if (api_url_type.equalsIgnoreCase("all_collection_by_center")){
            arrReq.add(new Model("branchid",getIntent().getStringExtra("branchid")));
            page_type = 3;
        } else if (api_url_type.equalsIgnoreCase("collection_customer")) {
            // The incoming extra is named "centreid" but is sent to the server under the key
            // "center_id".
            arrReq.add(new Model("staff_id",getIntent().getStringExtra("staff_id")));
            arrReq.add(new Model("center_id",getIntent().getStringExtra("centreid")));
            page_type = 4;
            // Only the customer level shows the staff header, and the staff number is shown
            // underlined and italic and handed to Utils.callingNo with the view.
            lay4.setVisibility(View.VISIBLE);

            String staff_number = getIntent().getStringExtra("staff_number");
            flo_name.setText(getIntent().getStringExtra("staff_name"));
            flo_mobile.setText(Html.fromHtml("<i><u>"+staff_number));

            Utils.callingNo(thisActivity,flo_mobile,staff_number);
        }else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")){
            page_type = 1;
        }else if (api_url_type.equalsIgnoreCase("all_collection_by_location_for_admin")){
            arrReq.add(new Model("state_name",getIntent().getStringExtra("state_name")));
            page_type = 2;
        }else if (api_url_type.equalsIgnoreCase("all_collection_staff_location")){
            arrReq.add(new Model("branchid",getIntent().getStringExtra("branchid")));
            page_type = 5;
        }else if (api_url_type.equalsIgnoreCase("all_collection_by_center_staff")){
            arrReq.add(new Model("branchid",getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid",getIntent().getStringExtra("staffid")));
            page_type = 3;
        }else if (api_url_type.equalsIgnoreCase("collection_by_center")){
            arrReq.add(new Model("branchid",getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid",getIntent().getStringExtra("staffid")));
            page_type = 3;
        }else{
            // An unrecognised endpoint stops setup here, so no date listener is attached and no
            // request is sent.
            return;
        }

        // Below the top level, the header comes from the row tapped on the parent screen, passed
        // as "dataJSON". The top level instead takes its header from the first element of its own
        // response.
        if (page_type != 1){
            String dataJSON = getIntent().getStringExtra("dataJSON");
            setValue(dataJSON);
        }

        // Attached after the header is filled so that a date change always goes through datepicker
        // and then api_calling.
        date.setOnClickListener(view -> datepicker());

        // Initial load for the chosen date; later loads are triggered only by the date picker.
        api_calling();
    }

    @Override
    protected void onDestroy() {
        // The queue is created lazily in api_calling, so it may not exist yet. Stopping it halts
        // its dispatchers so queued requests are not processed after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void datepicker() {
        // The picker opens on the current selection and allows only dates from one year before
        // today up to today. On a pick, dateStr and calendar are updated together and the report
        // is reloaded.
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based as in Calendar, hence the +1 for the text form;
                        // calendar.set below takes the raw value.
                        dateStr = Utils.getFormat(year) +"-"+ Utils.getFormat(monthOfYear+1) +"-"+ Utils.getFormat(dayOfMonth);
                        calendar.set(year,monthOfYear,dayOfMonth);
                        date.setText(dateStr);
                        // Reuses the same arrReq filters, so only the date in the request changes.
                        api_calling();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .maxDate(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DATE))
                .minDate(calendarToday.get(Calendar.YEAR)-1, calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DATE))
                .build()
                .show();
    }

    /**
     * Fills the header from one summary object. Each getDouble or getString throws if its key is
     * missing, and the catch then leaves the remaining header views as they were. A null or
     * unparsable data string fails the same way on the first line.
     */
    private void setValue(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);

            // In EMI mode the object uses tot_collection/collection_done and has attendance
            // counts; in arrear mode it uses the _arr keys and has no attendance.
            if (emi_arr.equals("EMI")){
                total.setText("₹ "+decimalFormat.format(jsonObject.getDouble("tot_collection")));
                recived.setText("₹ "+decimalFormat.format(jsonObject.getDouble("collection_done")));
                remain.setText("₹ "+decimalFormat.format(jsonObject.getDouble("balance")));
                total_center.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                total_client.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getString("tot_client")));
                // Shown as done/target, for example payment_done 12 and target_payment 20 give
                // "Payment : 12/20".
                payment_done.setText(Html.fromHtml("Payment : "+jsonObject.getString("payment_done") +"/"+jsonObject.getString("target_payment")));

                // A JSON null in coll_per leaves the bar at 0 instead of throwing. The bar runs 0
                // to 100 and takes the integer part, so 72.9 fills 72 while the text shows
                // "72.9%".
                Double percentage = 0.0;
                if (!jsonObject.isNull("coll_per")){
                    percentage = jsonObject.getDouble("coll_per");
                }
                progressBar.setMax(100);
                progressBar.setProgress(percentage.intValue());
                percnatege.setText(decimalFormat.format(percentage)+"%");

                // Unlike coll_per, atten_per has no null check, so a null here ends the fill
                // through the catch.
                Double percentage2 = jsonObject.getDouble("atten_per");
                abProgressBar.setMax(100);
                abProgressBar.setProgress(percentage2.intValue());
                abPercnatege.setText(decimalFormat.format(percentage2)+"%");
                presentAttandance.setText(jsonObject.getString("tot_present"));
                absentAttandance.setText(jsonObject.getString("tot_absent"));
                pendingAttandance.setText(jsonObject.getString("tot_pending"));
            } else if (emi_arr.equals("Arrer")) {
                total.setText("₹ "+decimalFormat.format(jsonObject.getDouble("tot_collection_arr")));
                recived.setText("₹ "+decimalFormat.format(jsonObject.getDouble("collection_done_arr")));
                remain.setText("₹ "+decimalFormat.format(jsonObject.getDouble("balance")));
                total_center.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                total_client.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getString("tot_client")));

                Double percentage = 0.0;
                if (!jsonObject.isNull("arrer_per")){
                    percentage = jsonObject.getDouble("arrer_per");
                }
                progressBar.setMax(100);
                progressBar.setProgress(percentage.intValue());
                percnatege.setText(decimalFormat.format(percentage)+"%");

                payment_done.setText(Html.fromHtml("Payment : "+jsonObject.getString("payment_done") +"/"+jsonObject.getString("target_payment")));
            }

        }catch (Exception e){
            // Errors are only logged, so a bad summary leaves the header blank or partly filled
            // without telling the user.
            e.printStackTrace();
        }
    }

    /**
     * Posts the filters plus the date to base URL + endpoint name and hands a successful response
     * to setResponse. The loading box is shown before the request and hidden on both success and
     * error.
     */
    private void api_calling(){
        String REQUEST_URL = api_url+api_url_type;

        JSONObject jsonReq = new JSONObject();
        try {
            // Each Model pair becomes one JSON field, item1 as the key and item2 as the value.
            for (int i=0;i<arrReq.size();i++){
                Model model = arrReq.get(i);
                jsonReq.put(model.getItem1(),model.getItem2());
            }

            // The date is added on each call rather than stored in arrReq, so a new pick replaces
            // it without leaving duplicates.
            jsonReq.put("dateStr", dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // One queue per activity, created on first use and reused for every reload.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Both callbacks run on the main thread, so setResponse can touch views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, REQUEST_URL, jsonReq, response -> {
            loadingBox.hide();
            setResponse(response);
        }, error -> {
            Toast.makeText(thisActivity,"Error!",Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        int socketTimeout = 15000;
        // 15-second socket timeout; a backoff multiplier of 1 keeps the same timeout on each retry
        // instead of growing it.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Only status 1 is treated as data; any other status leaves the list and header unchanged,
     * with no message.
     */
    private void setResponse(JSONObject response){
        try {
            int status = response.getInt("status");
            if (status==1){
                // The rows sit under a key named exactly like the mode, "EMI" or "Arrer".
                JSONArray jsonArray = response.getJSONArray(emi_arr);
                // At the top level the server puts the overall totals first. They go to the header
                // and are then removed, so the adapter sees only state rows.
                if (page_type==1){
                    setValue(jsonArray.getJSONObject(0).toString());
                    jsonArray.remove(0);
                }
                // Replaces the adapter's whole array; rows from an earlier date are not kept.
                searchAdapter.update(jsonArray);
            }
        } catch (JSONException e) {
            // A missing status, missing array or wrong type reaches here and is shown as a toast.
            Toast.makeText(thisActivity, "Error : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds one JSONArray to rows. All rows share one view type equal to page_type, and the holder
     * class created for that type decides which binder runs.
     */
    private  class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private JSONArray jsonArray = new JSONArray();
        /**
         * Keeps a reference to the given array instead of copying it, then redraws every row.
         */
        public void update(JSONArray jsonArray1){
            jsonArray = jsonArray1;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Page types 1 and 2 share the state/location layout; 3 and 5 share the center/staff
            // layout; 4 uses the customer layout.
            if (page_type == 1 || page_type == 2){
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coll_arr_both_list, viewGroup, false);
                return new ViewHolderCollArr(view);
            }else if (page_type == 3 || page_type == 5){
               View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coll_report_center_list, viewGroup, false);
               return new ViewHolderCenter(view);
            }else if (page_type == 4){
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coll_report_center_customer_list, viewGroup, false);
                return new HolderCenterCustomer(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch by holder class rather than by page_type, so each binder receives the
            // holder shape its layout provides.
            if (holder instanceof ViewHolderCollArr){
                setStateBranch((ViewHolderCollArr) holder,position);
            }else if (holder instanceof ViewHolderCenter){
                setCenterArr((ViewHolderCenter) holder,position);
            }else if (holder instanceof HolderCenterCustomer){
                setCenterCustomer((HolderCenterCustomer) holder,position);
            }
        }

        /**
         * Returning page_type for every position gives one view type per screen, which
         * onCreateViewHolder uses to choose the layout.
         */
        @Override
        public int getItemViewType(final int position) {
            return page_type;
        }

        @Override
        public int getItemCount() {
            // Row count follows the current array; after setResponse removes the summary at
            // page_type 1, it is one less than the server sent.
            return jsonArray.length();
        }

        /**
         * Holder for state and location rows; lay2 and lay3 are found here but setStateBranch
         * always hides them.
         */
        private class ViewHolderCollArr extends RecyclerView.ViewHolder {
            private LinearLayout lay1,lay2,lay3,click,attandanceLay;
            private TextView name,total,recived,remain,percnatege,total_center,total_client,abPercnatege,presentAttandance,absentAttandance,pendingAttandance,payment_done;

            private ProgressBar progressBar,abProgressBar;

            private ViewHolderCollArr(View v) {
                super(v);
                lay1 = v.findViewById(R.id.lay1);
                lay2 = v.findViewById(R.id.lay2);
                lay3 = v.findViewById(R.id.lay3);
                name = v.findViewById(R.id.name);
                click = v.findViewById(R.id.click);
                progressBar = v.findViewById(R.id.progressBar1);
                total = v.findViewById(R.id.total1);
                recived = v.findViewById(R.id.recived1);
                remain = v.findViewById(R.id.remain1);
                percnatege = v.findViewById(R.id.percnatege1);
                total_center = v.findViewById(R.id.total_center1);
                total_client = v.findViewById(R.id.total_client1);
                attandanceLay = v.findViewById(R.id.attandanceLay);
                abProgressBar = v.findViewById(R.id.abProgressBar);
                abPercnatege = v.findViewById(R.id.abPercnatege);
                presentAttandance = v.findViewById(R.id.presentAttandance);
                absentAttandance = v.findViewById(R.id.absentAttandance);
                pendingAttandance = v.findViewById(R.id.pendingAttandance);
                payment_done = v.findViewById(R.id.payment_done);
            }
        }

        /**
         * Holder for center and staff rows, including the photo button and an attendance block
         * shown only in EMI mode.
         */
        private class ViewHolderCenter extends RecyclerView.ViewHolder {
            private LinearLayout click,attandanceLay;
            private TextView name1,name2,name3,name4,death_date1,total,recived,remain,percnatege,viewPhotos,payment_done,
                    abPercnatege,presentAttandance,absentAttandance,pendingAttandance;

            private ProgressBar progressBar,abProgressBar;
            private ViewHolderCenter(View v) {
                super(v);
                click = v.findViewById(R.id.click);
                name1 = v.findViewById(R.id.name1);
                name2 = v.findViewById(R.id.name2);
                name3 = v.findViewById(R.id.name3);
                name4 = v.findViewById(R.id.name4);
                death_date1 = v.findViewById(R.id.death_date);
                total = v.findViewById(R.id.total);
                recived = v.findViewById(R.id.recived);
                remain = v.findViewById(R.id.remain);
                progressBar = v.findViewById(R.id.progressBar);
                percnatege = v.findViewById(R.id.percnatege);
                viewPhotos = v.findViewById(R.id.viewPhotos);
                payment_done = v.findViewById(R.id.payment_done);

                attandanceLay = v.findViewById(R.id.attandanceLay);
                abProgressBar = v.findViewById(R.id.abProgressBar);
                abPercnatege = v.findViewById(R.id.abPercnatege);
                presentAttandance = v.findViewById(R.id.presentAttandance);
                absentAttandance = v.findViewById(R.id.absentAttandance);
                pendingAttandance = v.findViewById(R.id.pendingAttandance);
            }
        }

        /**
         * Holder for customer rows, with present/absent markers, reschedule date and an optional
         * death date.
         */
        private class HolderCenterCustomer extends RecyclerView.ViewHolder {
            private LinearLayout click,apbsentPresentLay;
            private TextView name1,name2,name3,death_date1,total,recived,remain,percnatege,name4,present,absent,payment_done,reshidule_date;

            private ProgressBar progressBar;
            private HolderCenterCustomer(View v) {
                super(v);
                click = v.findViewById(R.id.click);
                apbsentPresentLay = v.findViewById(R.id.apbsentPresentLay);
                name1 = v.findViewById(R.id.name1);
                name2 = v.findViewById(R.id.name2);
                name3 = v.findViewById(R.id.name3);
                death_date1 = v.findViewById(R.id.death_date);
                total = v.findViewById(R.id.total);
                recived = v.findViewById(R.id.recived);
                remain = v.findViewById(R.id.remain);
                progressBar = v.findViewById(R.id.progressBar);
                percnatege = v.findViewById(R.id.percnatege);
                name4 = v.findViewById(R.id.name4);
                present = v.findViewById(R.id.present);
                absent = v.findViewById(R.id.absent);
                payment_done = v.findViewById(R.id.payment_done);
                reshidule_date = v.findViewById(R.id.reshidule_date);
            }
        }

        /**
         * Binds one customer row. The mode picks the name, amount and percentage keys, while the
         * attendance colours, phone, death date, loan id and payment fields are read the same way
         * in both modes. Any missing key stops binding at that point through the catch, leaving
         * the rest of the recycled row as it was.
         */
        private void setCenterCustomer(HolderCenterCustomer holder,Integer position){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Double total_c=0.0,recived_c=0.0,remain_c=0.0,percentage = 0.0;
                String customer_name="";

                // EMI rows carry the customer under "name" and show the instalment count; arrear
                // rows use "customername" and hide that line.
                if (emi_arr.equals("EMI")){
                    holder.name3.setVisibility(View.VISIBLE);
                    holder.apbsentPresentLay.setVisibility(View.VISIBLE);
                    customer_name = jsonObject.getString("name");
                    // Rendered as done/period, for example doneinst 4 and period 24 give "EMI No :
                    // 4/24".
                    holder.name3.setText(Html.fromHtml("EMI No : <b>"+jsonObject.getString("doneinst")+"/"+jsonObject.getString("period")));
                    total_c = jsonObject.getDouble("tot_collection");
                    recived_c = jsonObject.getDouble("collection_done");
                    percentage = jsonObject.getDouble("coll_per");
                    // ab_status "1" highlights the present marker in green and "2" the absent
                    // marker in red. Any other value, including null, resets both to the plain
                    // border so a recycled row keeps no stale colour.
                    if (jsonObject.getString("ab_status").equals("1")){
                        holder.present.setBackgroundResource(R.drawable.green_primary_button);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.white));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    }else if (jsonObject.getString("ab_status").equals("2")){
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.red_button_background);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    }
                }else if (emi_arr.equals("Arrer")){
                    holder.name3.setVisibility(View.GONE);
                    holder.apbsentPresentLay.setVisibility(View.VISIBLE);
                    customer_name = jsonObject.getString("customername");
                    total_c = jsonObject.getDouble("tot_collection_arr");
                    recived_c = jsonObject.getDouble("collection_done_arr");
                    percentage = jsonObject.getDouble("arrer_per");
                    if (jsonObject.getString("ab_status").equals("1")){
                        holder.present.setBackgroundResource(R.drawable.green_primary_button);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.white));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    }else if (jsonObject.getString("ab_status").equals("2")){
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.red_button_background);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        holder.present.setBackgroundResource(R.drawable.background_border1);
                        holder.absent.setBackgroundResource(R.drawable.background_border1);
                        holder.present.setTextColor(getResources().getColor(R.color.black));
                        holder.absent.setTextColor(getResources().getColor(R.color.black));
                    }
                }
                // The reschedule date is shown exactly as the server sends it.
                holder.reshidule_date.setText(jsonObject.getString("reschedule_date"));
                String mobile_update = jsonObject.getString("mobile_update");
                // A mobile_update of "1" turns the phone number red; every other value sets black,
                // again overwriting any colour left from recycling.
                if (mobile_update.equals("1")){
                    holder.name4.setTextColor(getResources().getColor(R.color.red));
                }else{
                    holder.name4.setTextColor(getResources().getColor(R.color.black));
                }

                // getString turns a JSON null into the text "null", which is why that string is
                // compared here to hide the field.
                String death_date = jsonObject.getString("death_date");
                if (death_date.equals("null")){
                    holder.death_date1.setVisibility(View.GONE);
                }else{
                    holder.death_date1.setVisibility(View.VISIBLE);

                    // Converts year-month-day into day-month-year order for display; if parsing
                    // fails the raw server text is shown instead.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date dateF = originalFormat.parse(death_date);
                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                        death_date = targetFormat.format(dateF);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.death_date1.setText(Html.fromHtml("Death Date:<b>"+death_date));
                }
                String contact = jsonObject.getString("contact");
                holder.name4.setText(Html.fromHtml("Mobile No : <u>"+contact));
                holder.name1.setText(Html.fromHtml("Name : <b>"+customer_name));
                String loanId = jsonObject.getString("customerid");
                holder.name2.setText(Html.fromHtml("Loan Id : <b>"+loanId));

                // The visible phone number is handed to Utils.callingNo with the row's view.
                Utils.callingNo(thisActivity,holder.name4,contact);

                Double balance = jsonObject.getDouble("balance");
                holder.total.setText("₹ "+decimalFormat.format(total_c));
                holder.recived.setText("₹ "+decimalFormat.format(recived_c));
                holder.remain.setText("₹ "+decimalFormat.format(balance));
                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(percentage.intValue());
                holder.percnatege.setText(decimalFormat.format(percentage)+"%");
                // Both listeners capture this row's own JSON object, so a recycled holder always
                // acts on the row it was last bound to. clicktype does nothing at this level.
                holder.click.setOnClickListener(view -> clicktype(jsonObject));
                // Tapping the loan id opens CollSlip with that id as the "id" extra.
                holder.name2.setOnClickListener(view -> {
                    Intent i = new Intent(thisActivity,CollSlip.class);
                    i.putExtra("id",loanId);
                    startActivity(i);
                });

                holder.payment_done.setText("Payment : "+jsonObject.getString("payment_done") +"/"+jsonObject.getString("target_payment"));

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Binds a center row (page_type 3) or a staff row (page_type 5); the mode decides which
         * keys are read and whether attendance is shown. Visibility is set on every bind so a
         * recycled holder keeps nothing from its previous row.
         */
        private void setCenterArr(ViewHolderCenter holder,Integer position){
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Double total_c=0.0,recived_c=0.0,remain_c=0.0,percentage = 0.0;

                if (emi_arr.equals("EMI")){
                    // EMI center rows read "centreid" while arrear center rows read "centerid";
                    // clicktype accepts either spelling.
                    if (page_type == 3){
                        holder.name1.setText(Html.fromHtml("Center Id : <b>"+jsonObject.getString("centreid")));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name")+"(<b>"+jsonObject.getString("tot_client")+"</b>)"));
                        holder.name3.setText(jsonObject.getString("centeraddress"));
                        holder.name4.setText("Meeting Time - "+jsonObject.getString("centertime"));
                        holder.viewPhotos.setVisibility(View.VISIBLE);
                        holder.name4.setVisibility(View.VISIBLE);

                        // The photo button is green only when photo_status is a number above 0;
                        // null or 0 turns it red.
                        if (jsonObject.isNull("photo_status")){
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        }else if (jsonObject.getInt("photo_status")>0){
                            holder.viewPhotos.setBackgroundResource(R.drawable.green_primary_button);
                        }else{
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        }

                        // The address becomes a button that opens a map directions search for the
                        // shown address text, URL-encoded so spaces and commas survive.
                        holder.name3.setBackgroundResource(R.drawable.custom_trans_button);
                        holder.name3.setOnClickListener(view -> {
                            String addr = "http://maps.google.com/maps?daddr="+Uri.encode(holder.name3.getText().toString());
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
                            startActivity(i);
                        });
                    }else if(page_type == 5){
                        // Staff rows reuse the center layout: name1 holds the staff name, name2
                        // and name3 hold the counts, and the photo button and meeting time are
                        // hidden.
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getInt("tot_client")));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }

                    //Attandance
                    holder.attandanceLay.setVisibility(View.VISIBLE);

                    // As in the header, atten_per has no null check, so a null value ends binding
                    // through the catch.
                    Double percentage2 = jsonObject.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(percentage2.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(percentage2)+"%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));

                    total_c = jsonObject.getDouble("tot_collection");
                    recived_c = jsonObject.getDouble("collection_done");
                    percentage = jsonObject.getDouble("coll_per");
                } else if (emi_arr.equals("Arrer")) {
                    // Arrear rows never show attendance, and at the center level they also hide
                    // the address, meeting time and photo button.
                    holder.attandanceLay.setVisibility(View.GONE);
                    if (page_type == 3){
                        holder.name1.setText(Html.fromHtml("Center Id : <b>"+jsonObject.getString("centerid")));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name")+"(<b>"+jsonObject.getString("tot_client")+"</b>)"));

                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name3.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }else if(page_type == 5){
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getInt("tot_client")));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }
                    total_c = jsonObject.getDouble("tot_collection_arr");
                    recived_c = jsonObject.getDouble("collection_done_arr");
                    percentage = jsonObject.getDouble("arrer_per");
                }
                // Balance comes from the same key in both modes. The bar uses the 0 to 100 scale
                // and the integer part of the percentage.
                Double balance = jsonObject.getDouble("balance");
                holder.total.setText("₹ "+decimalFormat.format(total_c));
                holder.recived.setText("₹ "+decimalFormat.format(recived_c));
                holder.remain.setText("₹ "+decimalFormat.format(balance));

                holder.payment_done.setText("Payment : "+jsonObject.getString("payment_done")+"/"+jsonObject.getString("target_payment"));

                holder.progressBar.setMax(100);
                holder.progressBar.setProgress(percentage.intValue());
                holder.percnatege.setText(decimalFormat.format(percentage)+"%");
                holder.click.setOnClickListener(view -> clicktype(jsonObject));

                // Opens CollUploadCenter with page_type 4 and this row's JSON. The listener is set
                // even when the button is hidden.
                holder.viewPhotos.setOnClickListener(v->{
                    Intent i = new Intent(getApplicationContext(),CollUploadCenter.class);
                    i.putExtra("page_type",4);
                    i.putExtra("data",jsonObject.toString());
                    startActivity(i);
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Binds a state row (page_type 1) or a location row (page_type 2); only the name key
         * differs between them. lay1 is forced visible and lay2/lay3 hidden on every bind.
         */
        private void setStateBranch(ViewHolderCollArr holder,Integer position){
            try {
                holder.lay1.setVisibility(View.VISIBLE);
                holder.lay2.setVisibility(View.GONE);
                holder.lay3.setVisibility(View.GONE);

                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Double total_c=0.0,recived_c=0.0,remain_c=0.0,percentage = 0.0;

                // The payment line is set first, so a row with a bad amount key still shows its
                // done/target count.
                holder.payment_done.setText("Payment : "+jsonObject.getString("payment_done") +"/"+jsonObject.getString("target_payment"));

                if (emi_arr.equals("EMI")){
                    holder.attandanceLay.setVisibility(View.VISIBLE);
                    total_c = jsonObject.getDouble("tot_collection");
                    recived_c = jsonObject.getDouble("collection_done");
                    // A null percentage leaves 0 so the text reads "0.0%"; attendance in EMI mode
                    // has no such guard.
                    if (!jsonObject.isNull("coll_per")){
                        percentage = jsonObject.getDouble("coll_per");
                    }

                    //Attandance
                    Double percentage2 = jsonObject.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(percentage2.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(percentage2)+"%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));
                } else if (emi_arr.equals("Arrer")) {
                    total_c = jsonObject.getDouble("tot_collection_arr");
                    recived_c = jsonObject.getDouble("collection_done_arr");

                    holder.attandanceLay.setVisibility(View.GONE);

                    if (!jsonObject.isNull("arrer_per")){
                        percentage = jsonObject.getDouble("arrer_per");
                    }
                }
                Double balance = jsonObject.getDouble("balance");

                // State rows are named by "state" and location rows by "loc_name"; no other page
                // type uses this holder.
                if (page_type==1){
                    holder.name.setText(jsonObject.getString("state"));
                }else if (page_type==2){
                    holder.name.setText(jsonObject.getString("loc_name"));
                }

                holder.total.setText("₹ "+decimalFormat.format(total_c));
                holder.recived.setText("₹ "+decimalFormat.format(recived_c));
                holder.remain.setText("₹ "+decimalFormat.format(balance));
                holder.total_center.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getInt("tot_center")));
                holder.total_client.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getInt("tot_client")));
                // Unlike the other rows, this bar is scaled to the amounts themselves: total 50000
                // and received 20000 give max 50000 and progress 20000, a 40% fill, independent of
                // the printed percentage. Fractions are cut off by intValue.
                holder.progressBar.setMax(total_c.intValue());
                holder.progressBar.setProgress(recived_c.intValue());
                holder.percnatege.setText(decimalFormat.format(percentage)+"%");
                holder.click.setOnClickListener(view -> clicktype(jsonObject));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Opens the next level for the tapped row by starting this activity again with a new
         * endpoint name and matching filter extras. The path runs state to location, location to
         * center or staff, staff to center, and center to customer; the customer level returns
         * without opening anything.
         */
        private void clicktype(JSONObject jsonObject){
            try {
                // Passed down unchanged at every level, so the choice of staff lists made at the
                // top holds for the whole drill-down.
                Boolean staffbyreport = getIntent().getBooleanExtra("staffbyreport",false);
                Intent intent = new Intent(thisActivity,CollReport_EMIArr.class);

                // A user state list leads to the user location endpoint and an admin one to the
                // admin location endpoint; the tapped state becomes both filter and title.
                if (page_type==1){
                    if (api_url_type.equalsIgnoreCase("collection_by_state_user")){
                        intent.putExtra("api_url_type", "all_collection_by_location");
                    } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")){
                        intent.putExtra("api_url_type", "all_collection_by_location_for_admin");
                    }
                    intent.putExtra("state_name",jsonObject.getString("state"));
                    intent.putExtra("title",jsonObject.getString("state"));
                }else if (page_type==2){
                    // With staffbyreport the location opens a staff list (page_type 5); otherwise
                    // it opens its centers directly (page_type 3). Both use loc_id as branchid.
                    if (staffbyreport){
                        intent.putExtra("api_url_type", "all_collection_staff_location");
                    }else{
                        intent.putExtra("api_url_type", "all_collection_by_center");
                    }
                    intent.putExtra("branchid",jsonObject.getString("loc_id"));
                    intent.putExtra("title",jsonObject.getString("loc_name")+", "+jsonObject.getString("state"));
                }else if (page_type==3){
                    intent = new Intent(thisActivity,CollReport_EMIArr.class);
                    intent.putExtra("api_url_type","collection_customer");

                    String center_id="";
                    // "centerid" is checked second, so when both spellings exist its value wins;
                    // when neither exists the id is the empty string.
                    if (jsonObject.has("centreid")){
                        center_id =jsonObject.getString("centreid");
                    }

                    if (jsonObject.has("centerid")){
                        center_id =jsonObject.getString("centerid");
                    }

                    intent.putExtra("centreid",center_id);
                    intent.putExtra("staff_id",jsonObject.getString("staffid"));
                    intent.putExtra("staff_number",jsonObject.getString("staff_number"));
                    intent.putExtra("staff_name",jsonObject.getString("staff_name"));
                    intent.putExtra("title", "Center Id : "+center_id);
                }else if (page_type==5){
                    intent = new Intent(thisActivity,CollReport_EMIArr.class);
                    intent.putExtra("api_url_type","all_collection_by_center_staff");

                    String center_id="";
                    if (jsonObject.has("centreid")){
                        center_id =jsonObject.getString("centreid");
                    }

                    if (jsonObject.has("centerid")){
                        center_id =jsonObject.getString("centerid");
                    }

                    intent.putExtra("centreid",center_id);
                    intent.putExtra("staffid",jsonObject.getString("staffid"));
                    intent.putExtra("branchid",jsonObject.getString("branchid"));
                    intent.putExtra("title",center_id+"/"+jsonObject.getString("loc_name")+"/"+jsonObject.getString("staff_name"));
                }else{
                    return;
                }

                // These extras are added at every level, so the child keeps the mode, date and
                // staff flag. It also gets the tapped row as "dataJSON" to fill its header.
                intent.putExtra("staffbyreport",staffbyreport);
                intent.putExtra("emi_arr",emi_arr);
                intent.putExtra("dateStr",dateStr);
                intent.putExtra("dataJSON",jsonObject.toString());
                // The current page_type is used as the request code.
                startActivityForResult(intent,page_type);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
