/*
 * Shows a drill-down collection report: a header with EMI, arrear and combined totals plus
 * attendance, and below it a list of states, locations, centers or staff, chosen by the
 * api_url_type extra the activity is started with. onCreate maps that extra to a page_type, adds
 * the page's request fields to arrReq and calls api_calling, which POSTs them with dateStr and
 * hands the JSON reply to setResponse. setResponse fills the header on state pages and passes the
 * EMI and Arrer arrays to SearchAdapter, whose getItemViewType returns page_type, so the row
 * layout follows the page. Tapping a row starts either another CollectionReport one level down,
 * carrying the row's figures as its header, or CollReport_EMIArr for center and staff rows. The
 * fields clickTyep, dateStr and page_type are read by both the activity and the adapter, so
 * changing one of them on one side changes what the other side shows.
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
 * One class serves every level of the report. The level is fixed in onCreate and is not changed
 * afterwards, so the adapter can read page_type at any time and get the same answer.
 */
public class CollectionReport extends AppCompatActivity {
    ImageView back;
    TextView title,date;
    String dateStr;
    TextView total1,recived1,remain1,percnatege1,total_center1, total_client1,payment_done,payment_done1;
    TextView total2,recived2,remain2,percnatege2,total_center2, total_client2;
    TextView total3,recived3,remain3,percnatege3,total_center3, total_client3;
    ProgressBar progressBar1,progressBar2,progressBar3;
    /**
     * Header figures: index 1 is the EMI block, 2 the arrear block and 3 their sum. setValue
     * overwrites all of them on each call.
     */
    Integer totalCenter1=0, totalCenter2=0,totalCenter3=0, totalClient1=0, totalClient2=0, totalClient3=0;
    Double totalVal1=0.0,recivedVal1=0.0,remainVal1=0.0;
    Double totalVal2=0.0,recivedVal2=0.0,remainVal2=0.0;
    Double totalVal3=0.0,recivedVal3=0.0,remainVal3=0.0;
    Activity thisActivity = this;
    /**
     * Created with the field so onCreate can attach it before any data arrives; it starts with
     * empty arrays, so the list is empty until the first reply.
     */
    SearchAdapter searchAdapter = new SearchAdapter();
    RecyclerView recyclerView;
    /**
     * api_url is the base prefix from preferences, and api_url_type is both the endpoint appended
     * to it and the key that picks page_type. clickTyep holds "EMI" or "Arrer" and picks which
     * reply array center and staff rows are drawn from.
     */
    String api_url = "", api_url_type = "", clickTyep = "EMI";
    TextView colClick, arrClick;
    LinearLayout collArrlay;
    /**
     * Name/value pairs copied into every POST body. The three base entries are added in onCreate,
     * followed by the entries the chosen endpoint needs.
     */
    ArrayList<Model> arrReq = new ArrayList<>();
    /**
     * Set once in onCreate: 1 for the two state endpoints, 2 for the two location endpoints, 3 for
     * the two center endpoints, 4 for collection_customer and 5 for all_collection_staff_location.
     * It stays 0 when api_url_type matches none of them.
     */
    int page_type=0;
    LoadingBox loadingBox;
    RequestQueue requestQueue;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LinearLayout lay1,lay2,lay3,lay4;
    TextView flo_name,flo_mobile;
    ProgressBar abProgressBar;
    TextView abPercnatege;
    LinearLayout attandanceLay;
    TextView presentAttandance, absentAttandance, pendingAttandance;
    /**
     * One decimal digit, grouped in threes because DecimalFormat applies only the last grouping
     * interval in the pattern; for example 1234567.89 is shown as 1,234,567.9.
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    /**
     * calendar holds the selected report date and seeds the picker's default. calendarToday is
     * fixed when the activity is created and bounds the picker's range.
     */
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    Calendar calendarToday = Calendar.getInstance(TimeZone.getDefault());
    /**
     * When false the date view is hidden, which also removes the only way to open the picker; the
     * value is forwarded to CollReport_EMIArr.
     */
    Boolean datetime_show;

    /**
     * Reads the launch extras, binds the views, builds the request fields for the page and issues
     * the first request. Order matters: arrReq and dateStr must be complete before api_calling
     * runs, and the tab and date listeners are attached only for known page types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_report);

        loadingBox=new LoadingBox(CollectionReport.this);

        // Two preference singletons are used: the API base comes from one and the user id from the
        // other.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        api_url = appSharedPreferences.getApi();
        api_url_type = getIntent().getStringExtra("api_url_type");
        // Defaults to false when the extra is absent, which hides the date.
        datetime_show = getIntent().getBooleanExtra("datetime_show",false);

        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        date = findViewById(R.id.date);

        collArrlay = findViewById(R.id.collArrlay);
        colClick = findViewById(R.id.colClick);
        arrClick = findViewById(R.id.arrClick);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        progressBar1 = findViewById(R.id.progressBar1);
        total1 = findViewById(R.id.total1);
        recived1 = findViewById(R.id.recived1);
        remain1 = findViewById(R.id.remain1);
        percnatege1 = findViewById(R.id.percnatege1);
        total_center1 = findViewById(R.id.total_center1);
        total_client1 = findViewById(R.id.total_client1);
        payment_done = findViewById(R.id.payment_done);
        payment_done1 = findViewById(R.id.payment_done1);

        total2 = findViewById(R.id.total2);
        recived2 = findViewById(R.id.recived2);
        remain2 = findViewById(R.id.remain2);
        percnatege2 = findViewById(R.id.percnatege2);
        total_center2 = findViewById(R.id.total_center2);
        total_client2 = findViewById(R.id.total_client2);
        progressBar2 = findViewById(R.id.progressBar2);

        flo_name = findViewById(R.id.flo_name);
        flo_mobile = findViewById(R.id.flo_mobile);

        total3 = findViewById(R.id.total3);
        recived3 = findViewById(R.id.recived3);
        remain3 = findViewById(R.id.remain3);
        percnatege3 = findViewById(R.id.percnatege3);
        total_center3 = findViewById(R.id.total_center3);
        total_client3 = findViewById(R.id.total_client3);
        progressBar3 = findViewById(R.id.progressBar3);

        attandanceLay = findViewById(R.id.attandanceLay);
        abProgressBar = findViewById(R.id.abProgressBar);
        abPercnatege = findViewById(R.id.abPercnatege);
        presentAttandance = findViewById(R.id.presentAttandance);
        absentAttandance = findViewById(R.id.absentAttandance);
        pendingAttandance = findViewById(R.id.pendingAttandance);

        back.setOnClickListener(v -> onBackPressed());

        // emi and arrer are sent as "1" on every page, together with the logged-in user's id.
        arrReq.add(new Model("emi","1"));
        arrReq.add(new Model("arrer","1"));
        arrReq.add(new Model("user_id",appSharedPreference.getUserId()));

        String page_title=getIntent().getStringExtra("title");
        dateStr = getIntent().getStringExtra("dateStr");
        // A dateStr passed from a parent report keeps the child on the same day. It must be three
        // hyphen-separated integers in year-month-day order, or the split and parseInt calls fail.
        if (dateStr!=null) {
            String [] ar = dateStr.split("-");
            // dateStr carries a 1-based month, Calendar expects a 0-based one
            calendar.set(Integer.parseInt(ar[0]),Integer.parseInt(ar[1])-1,Integer.parseInt(ar[2]));
        } else {
            // No date was passed, so today's date is built from calendar; the month gets +1
            // because Calendar months start at 0.
            dateStr = calendar.get(Calendar.YEAR)+"-"+Utils.getFormat(calendar.get(Calendar.MONTH)+1)+"-"+Utils.getFormat(calendar.get(Calendar.DATE));
        }
        date.setText(dateStr);

        // A parent report passes the state or location name as the title; the fixed title is used
        // at the top level.
        if (page_title==null) {
            title.setText("Collection Arrear");
        } else {
            title.setText(page_title);
        }

        // Hiding the date also hides its click target, so the report stays on the date it was
        // opened with.
        if (!datetime_show) date.setVisibility(View.GONE);

        // The tabs and lay4 start hidden; only the branches below that need them make them visible
        // again.
        collArrlay.setVisibility(View.GONE);
        lay4.setVisibility(View.GONE);

        // Each branch sets page_type and adds the request fields that endpoint expects. The admin
        // state and location variants do not call layVisible123, so lay1 and lay2 keep the
        // visibility the layout gives them.
        if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
            page_type=1;
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type=2;
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type=3;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("collection_customer")) {
            // The intent key centreid is sent under the name center_id.
            arrReq.add(new Model("staff_id", getIntent().getStringExtra("staff_id")));
            arrReq.add(new Model("center_id", getIntent().getStringExtra("centreid")));
            page_type=4;
            lay4.setVisibility(View.VISIBLE);

            String staff_number = getIntent().getStringExtra("staff_number");
            flo_name.setText(getIntent().getStringExtra("staff_name"));
            // Html.fromHtml applies the unclosed italic and underline tags to the end of the text,
            // so the whole number is styled.
            flo_mobile.setText(Html.fromHtml("<i><u>"+staff_number));
            Utils.callingNo(thisActivity, flo_mobile, staff_number);
        } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")) {
            page_type=1;
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_location_for_admin")) {
            arrReq.add(new Model("state_name", getIntent().getStringExtra("state_name")));
            page_type=2;
        } else if (api_url_type.equalsIgnoreCase("all_collection_staff_location")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            page_type=5;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else if (api_url_type.equalsIgnoreCase("all_collection_by_center_staff")) {
            arrReq.add(new Model("branchid", getIntent().getStringExtra("branchid")));
            arrReq.add(new Model("staffid", getIntent().getStringExtra("staffid")));
            page_type=3;
            collArrlay.setVisibility(View.VISIBLE);
            layVisible123();
        } else {
            // An unknown type leaves the screen without tab or date listeners and without making
            // any request.
            return;
        }

        // Switching tabs only changes clickTyep and rebinds the rows. No new request is made,
        // because the adapter already holds both arrays.
        colClick.setOnClickListener(view -> {
            colClick.setBackgroundResource(R.drawable.tabselector);
            arrClick.setBackgroundResource(R.color.trans);
            clickTyep = "EMI";
            searchAdapter.notifyDataSetChanged();
        });

        arrClick.setOnClickListener(view -> {
            colClick.setBackgroundResource(R.color.trans);
            arrClick.setBackgroundResource(R.drawable.tabselector);
            clickTyep = "Arrer";
            searchAdapter.notifyDataSetChanged();
        });

        // A chosen date replaces dateStr and fetches again; see datepicker.
        date.setOnClickListener(view -> datepicker());

        // First fetch, for the dateStr settled above.
        api_calling();

        // Pages below the state level take their header from the parent row's JSON passed in the
        // extras, while state pages get it from the reply in setResponse. On these pages later
        // date changes refresh only the list, since setResponse calls setValue only when page_type
        // is 1.
        if (page_type!=1) setValue(getIntent().getStringExtra("dataJSON1"),getIntent().getStringExtra("dataJSON2"));
    }

    /**
     * Offers dates from one year before today up to today. The month passed is 0-based, as the
     * callback's monthOfYear is.
     */
    private void datepicker() {
        new SpinnerDatePickerDialogBuilder()
                .context(thisActivity)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Written in the same year-month-day form onCreate uses. monthOfYear + 1
                        // turns the picker's 0-based month into the 1-based month sent in the
                        // request body.
                        dateStr = Utils.getFormat(year)+"-"+Utils.getFormat(monthOfYear+1)+"-"+Utils.getFormat(dayOfMonth);
                        // calendar keeps the pick, so the next dialog opens on it.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date.setText(dateStr);
                        // Refetches with the new dateStr; the header is refilled from the reply
                        // only on state pages.
                        api_calling();
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .maxDate(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .minDate(calendarToday.get(Calendar.YEAR)-1, calendarToday.get(Calendar.MONTH), calendarToday.get(Calendar.DAY_OF_MONTH))
                .build()
                .show();
    }

    /**
     * Shows the EMI and arrear header blocks. The combined block lay3 is hidden separately by
     * setValue.
     */
    private void layVisible123() {
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.VISIBLE);
    }

    /**
     * requestQueue is created lazily in api_calling, so it is null if no request was ever made.
     * stop() halts the queue's dispatchers when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Fills the header from two JSON strings: data1 is the EMI object and data2 the arrear object,
     * with the same keys the per-row objects use in setStateBranch. Rows 1 and 2 take their
     * percentages from the server, and row 3 is computed here. Bad JSON or a missing required key
     * throws, and the exception is caught and printed; views set before that point keep their new
     * values and the rest keep their old ones.
     */
    private void setValue(String data1, String data2) {
        try {
            JSONObject jsonObject1 = new JSONObject(data1);
            JSONObject jsonObject2 = new JSONObject(data2);

            totalVal1 = jsonObject1.getDouble("tot_collection");
            recivedVal1 = jsonObject1.getDouble("collection_done");
            remainVal1 = jsonObject1.getDouble("balance");

            totalCenter1 = jsonObject1.getInt("tot_center");
            totalClient1 = jsonObject1.getInt("tot_client");

            // isNull is true both for a JSON null and for a missing key, so either case shows 0%
            // instead of throwing.
            Double per1 = 0.0;
            if (!jsonObject1.isNull("coll_per")) per1 = jsonObject1.getDouble("coll_per");

            Double attendancePer = 0.0;
            if (!jsonObject1.isNull("atten_per")) attendancePer = jsonObject1.getDouble("atten_per");
            // Attendance is read only from the EMI object. intValue truncates, so an atten_per of
            // 87.9 fills the bar to 87 while the text shows 87.9%.
            abProgressBar.setMax(100);
            abProgressBar.setProgress(attendancePer.intValue());
            abPercnatege.setText(decimalFormat.format(attendancePer)+"%");
            presentAttandance.setText(jsonObject1.getString("tot_present"));
            absentAttandance.setText(jsonObject1.getString("tot_absent"));
            pendingAttandance.setText(jsonObject1.getString("tot_pending"));

            // Arrear amounts use the _arr keys; balance, tot_center and tot_client have the same
            // names as in the EMI object.
            totalVal2 = jsonObject2.getDouble("tot_collection_arr");
            recivedVal2 = jsonObject2.getDouble("collection_done_arr");
            remainVal2 = jsonObject2.getDouble("balance");

            totalCenter2 = jsonObject2.getInt("tot_center");
            totalClient2 = jsonObject2.getInt("tot_client");

            Double per2 = 0.0;
            if (!jsonObject2.isNull("arrer_per")) per2 = jsonObject2.getDouble("arrer_per");

            total1.setText("₹ "+decimalFormat.format(totalVal1));
            recived1.setText("₹ "+decimalFormat.format(recivedVal1));
            remain1.setText("₹ "+decimalFormat.format(remainVal1));
            total_center1.setText(Html.fromHtml("Total Center : <b>"+totalCenter1));
            total_client1.setText(Html.fromHtml("Total Client : <b>"+totalClient1));
            // The maximum is 100 because per1 is already a percentage.
            progressBar1.setMax(100);
            progressBar1.setProgress(per1.intValue());
            percnatege1.setText(decimalFormat.format(per1)+"%");

            total2.setText("₹ "+decimalFormat.format(totalVal2));
            recived2.setText("₹ "+decimalFormat.format(recivedVal2));
            remain2.setText("₹ "+decimalFormat.format(remainVal2));
            total_center2.setText(Html.fromHtml("Total Center : <b>"+totalCenter2));
            total_client2.setText(Html.fromHtml("Total Client : <b>"+totalClient2));
            progressBar2.setMax(100);
            progressBar2.setProgress(per2.intValue());
            percnatege2.setText(decimalFormat.format(per2)+"%");

            // Row 3 is the sum of the EMI and arrear rows.
            totalVal3 = totalVal1+totalVal2;
            recivedVal3 = recivedVal1+recivedVal2;
            remainVal3 = remainVal1+remainVal2;
            totalCenter3 = totalCenter1+totalCenter2;
            totalClient3 = totalClient1+totalClient2;
            total3.setText("₹ "+decimalFormat.format(totalVal3));
            recived3.setText("₹ "+decimalFormat.format(recivedVal3));
            remain3.setText("₹ "+decimalFormat.format(remainVal3));
            total_center3.setText(Html.fromHtml("Total Center : <b>"+totalCenter3));
            total_client3.setText(Html.fromHtml("Total Client : <b>"+totalClient3));

            Double per3 = 0.0;
            // per3 is computed only when something was received; otherwise it stays 0 and no
            // division is done. Example: totals 1000 and 500 with 600 and 300 received give 900 of
            // 1500, which is 60.0%.
            if (recivedVal3>0) per3 = (recivedVal3 * 100) / totalVal3;
            // Unlike bars 1 and 2, this bar uses raw amounts truncated to int: with the numbers
            // above its maximum is 1500 and its progress 900.
            progressBar3.setMax(totalVal3.intValue());
            progressBar3.setProgress(recivedVal3.intValue());
            percnatege3.setText(decimalFormat.format(per3)+"%");
            // Row 3 is computed and then hidden; its views still hold the values.
            lay3.setVisibility(View.GONE);

            // Payment counts are shown as done/target, using the strings from the JSON as they
            // are.
            payment_done.setText("Payment : "+jsonObject1.getString("payment_done")+"/"+jsonObject1.getString("target_payment"));
            payment_done1.setText("Payment : "+jsonObject2.getString("payment_done")+"/"+jsonObject2.getString("target_payment"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs arrReq and dateStr as one JSON object to api_url + api_url_type and shows loadingBox
     * until a reply or an error arrives. The body is rebuilt on every call, so it carries the
     * current dateStr.
     */
    private void api_calling() {
        String url = api_url+api_url_type;
        JSONObject data = new JSONObject();
        try {
            for (int i=0; i<arrReq.size(); i++) {
                Model objects = arrReq.get(i);
                data.put(objects.getItem1(), objects.getItem2());
            }
            // Added last; JSONObject.put replaces any earlier entry with the same name.
            data.put("dateStr", dateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // The queue is created once and reused for later date changes; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(thisActivity);
        // Volley delivers both callbacks on the main thread, so they can update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, data, response -> {
            loadingBox.hide();
            setResponse(response);
        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        // 15-second initial timeout, one retry and a backoff multiplier of 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Expects arrays under EMI and Arrer. If either is missing, a JSONException is shown as a
     * toast and the adapter keeps its previous data.
     */
    private void setResponse(JSONObject response) {
        try {
            JSONArray jsonArray1 = response.getJSONArray("EMI");
            JSONArray jsonArray2 = response.getJSONArray("Arrer");

            // On the state page the first entries hold the overall totals
            if (page_type==1) {
                // Index 0 must be read before it is removed.
                setValue(jsonArray1.getJSONObject(0).toString(),jsonArray2.getJSONObject(0).toString());
                // JSONArray.remove shifts the later entries down in both arrays alike, so the EMI
                // and Arrer entries for one row keep sharing an index for setStateBranch.
                jsonArray1.remove(0);
                jsonArray2.remove(0);
            }

            // Replaces both arrays at once; clickTyep decides which one center and staff rows
            // count and draw from.
            searchAdapter.update(jsonArray1, jsonArray2);

        } catch (JSONException e) {
            Toast.makeText(thisActivity, "Error : "+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists rows from the two reply arrays. Because the view type is page_type, every row in one
     * activity uses the same layout. Center and staff rows come from the array of the selected
     * tab, while state and location rows draw on both arrays at once.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Start empty so getItemCount returns 0 before any reply.
         */
        private JSONArray jsonArray1 = new JSONArray(), jsonArray2 = new JSONArray();

        public void update(JSONArray jsonArray1, JSONArray jsonArray2) {
            this.jsonArray1 = jsonArray1;
            this.jsonArray2 = jsonArray2;
            notifyDataSetChanged();
        }

        /**
         * Pages 1 and 2 inflate the layout with EMI, arrear and total blocks; pages 3 and 5
         * inflate the single-block center layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (page_type==1 || page_type==2) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_arr_both_list, parent, false);
                return new ViewHolderCollArr(view);
            } else if (page_type==3 || page_type==5) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_report_center_list, parent, false);
                return new ViewHolderCenter(view);
            } else {
                return null;
            }
        }

        /**
         * Returning page_type makes the viewType handed to onCreateViewHolder equal the page,
         * though that method reads page_type directly.
         */
        public int getItemViewType(int position) {
            return page_type;
        }

        /**
         * Dispatches on the holder class, which was fixed by page_type when the holder was
         * created.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderCollArr) {
                setStateBranch((ViewHolderCollArr) holder, position);
            } else if (holder instanceof ViewHolderCenter) {
                setCenterArr((ViewHolderCenter) holder, position);
            }
        }

        /**
         * Binds a center row (page 3) or staff row (page 5) from the selected tab's array at
         * position. The EMI branch fills the names, attendance and amounts from the tot_collection
         * keys; the Arrer branch hides attendance and uses the _arr keys. Holders are reused
         * across tabs, so the branches set the visibility of their optional views explicitly.
         */
        private void setCenterArr(ViewHolderCenter holder, Integer position) {
            try {
                Double totalVal = 0.0, recivedVal = 0.0, remainVal = 0.0;
                // Replaced by the row from the selected tab in one of the branches below.
                JSONObject jsonObject = new JSONObject();

                if (clickTyep.equals("EMI")) {
                    holder.attandanceLay.setVisibility(View.VISIBLE);
                    jsonObject = jsonArray1.getJSONObject(position);

                    if (page_type==3) {
                        // EMI rows carry the center id under centreid and arrear rows under
                        // centerid; clicktype35 accepts either key.
                        holder.name1.setText(Html.fromHtml("Center Id : <b>"+jsonObject.getString("centreid")+"</b>"));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name")+"(<b>"+jsonObject.getString("tot_client")+"</b>)"));
                        holder.name3.setText(jsonObject.getString("centeraddress"));
                        holder.name4.setText("Meeting Time - "+jsonObject.getString("centertime"));
                        holder.viewPhotos.setVisibility(View.VISIBLE);
                        holder.name3.setVisibility(View.VISIBLE);
                        holder.name4.setVisibility(View.VISIBLE);

                        // A missing photo_status, a JSON null or a value of 0 or less gives the
                        // red button; only a positive value turns it green.
                        if (jsonObject.isNull("photo_status")==true) {
                            holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                        } else {
                            if (jsonObject.getInt("photo_status") > 0) {
                                holder.viewPhotos.setBackgroundResource(R.drawable.green_primary_button);
                            } else {
                                holder.viewPhotos.setBackgroundResource(R.drawable.red_button_background);
                            }
                        }

                        // The address line also acts as a button that opens a maps directions URL
                        // with the address, encoded by Uri.encode, as the destination.
                        holder.name3.setBackgroundResource(R.drawable.custom_trans_button);
                        holder.name3.setOnClickListener(v -> {
                            // The address is read from the view at tap time, so it is whatever was
                            // last bound to this reused holder.
                            String uri = "http://maps.google.com/maps?daddr="+Uri.encode(holder.name3.getText().toString());
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            startActivity(intent);
                        });

                    } else if (page_type==5) {
                        // Staff rows show center and client totals where center rows show the
                        // address and meeting time.
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getInt("tot_client")));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }

                    // As in the header, a null atten_per counts as 0.
                    Double attendancePer = 0.0;
                    if (!jsonObject.isNull("atten_per")) attendancePer = jsonObject.getDouble("atten_per");
                    holder.abProgressBar.setMax(100);
                    holder.abProgressBar.setProgress(attendancePer.intValue());
                    holder.abPercnatege.setText(decimalFormat.format(attendancePer)+"%");
                    holder.presentAttandance.setText(jsonObject.getString("tot_present"));
                    holder.absentAttandance.setText(jsonObject.getString("tot_absent"));
                    holder.pendingAttandance.setText(jsonObject.getString("tot_pending"));

                    // EMI amounts. balance is read after the branches because both tabs use the
                    // same key.
                    totalVal = jsonObject.getDouble("tot_collection");
                    recivedVal = jsonObject.getDouble("collection_done");
                    holder.payment_done.setText("Payment : "+jsonObject.getString("payment_done")+"/"+jsonObject.getString("target_payment"));

                } else if (clickTyep.equals("Arrer")) {
                    // The attendance block is hidden on the arrear tab.
                    holder.attandanceLay.setVisibility(View.GONE);
                    jsonObject = jsonArray2.getJSONObject(position);

                    if (page_type==3) {
                        // Arrear center rows show no address, meeting time or photo button.
                        holder.name1.setText(Html.fromHtml("Center Id : <b>"+jsonObject.getString("centerid")));
                        holder.name2.setText(Html.fromHtml(jsonObject.getString("staff_name")+"(<b>"+jsonObject.getString("tot_client")+"</b>)"));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name3.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    } else if (page_type==5) {
                        holder.name1.setText(jsonObject.getString("staff_name"));
                        holder.name2.setText(Html.fromHtml("Total Center : <b>"+jsonObject.getString("tot_center")));
                        holder.name3.setText(Html.fromHtml("Total Client : <b>"+jsonObject.getInt("tot_client")));
                        holder.viewPhotos.setVisibility(View.GONE);
                        holder.name4.setVisibility(View.GONE);
                    }
                    totalVal = jsonObject.getDouble("tot_collection_arr");
                    recivedVal = jsonObject.getDouble("collection_done_arr");
                    holder.payment_done.setText("Payment : "+jsonObject.getString("payment_done")+"/"+jsonObject.getString("target_payment"));
                }

                // Same key on both tabs, so it is read once here.
                remainVal = jsonObject.getDouble("balance");

                holder.total.setText("₹ "+decimalFormat.format(totalVal));
                holder.recived.setText("₹ "+decimalFormat.format(recivedVal));
                holder.remain.setText("₹ "+decimalFormat.format(remainVal));
                Double per = 0.0;
                // Example: a total of 2000 with 500 received gives 25.0%; when nothing was
                // received per stays 0 without a division.
                if (recivedVal>0) per = (recivedVal * 100) / totalVal;
                // The bar uses raw amounts truncated to int, so the same row fills 500 of 2000.
                holder.progressBar.setMax(totalVal.intValue());
                holder.progressBar.setProgress(recivedVal.intValue());
                holder.percnatege.setText(decimalFormat.format(per)+"%");

                // An effectively final copy for the lambdas. The listeners are replaced on every
                // bind, so a recycled holder opens the row it currently shows.
                JSONObject jsonObjectFinal = jsonObject;
                holder.click.setOnClickListener(view -> {
                    clicktype35(jsonObjectFinal);
                });

                // Opens CollUploadCenter with page_type 4 and the row's JSON.
                holder.viewPhotos.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(),CollUploadCenter.class);
                    intent.putExtra("page_type",4);
                    intent.putExtra("data",jsonObjectFinal.toString());
                    startActivity(intent);
                });

                holder.payment_done_arrier.setText("Payment : "+jsonObject.getString("payment_done")+"/"+jsonObject.getString("target_payment"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binds a state row (page 1) or location row (page 2) from the EMI and Arrer entries at
         * the same position and ignores clickTyep. Both arrays need an entry at that position, or
         * getJSONObject throws and the row is left partly bound. The figures mirror setValue: EMI,
         * arrear and their sum, with the sum block hidden.
         */
        private void setStateBranch(ViewHolderCollArr holder, Integer position) {
            try {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(position);
                JSONObject jsonObject2 = jsonArray2.getJSONObject(position);

                holder.lay3.setVisibility(View.GONE);

                // These locals shadow the activity's header fields of the same names, so binding a
                // row never changes the header figures.
                Double totalVal1 = 0.0, recivedVal1 = 0.0, remainVal1 = 0.0;
                Double totalVal2 = 0.0, recivedVal2 = 0.0, remainVal2 = 0.0;
                Double totalVal3 = 0.0, recivedVal3 = 0.0, remainVal3 = 0.0;
                Integer totalCenter1 = 0, totalCenter2 = 0, totalCenter3 = 0, totalClient1 = 0, totalClient2 = 0, totalClient3 = 0;

                // The arrear payment line comes from the Arrer entry and the EMI line from the EMI
                // entry.
                holder.payment_done_arrier.setText("Payment : "+jsonObject2.getString("payment_done")+"/"+jsonObject2.getString("target_payment"));
                holder.payment_done_emi.setText("Payment : "+jsonObject1.getString("payment_done")+"/"+jsonObject1.getString("target_payment"));

                totalClient1 = jsonObject1.getInt("tot_client");
                totalCenter1 = jsonObject1.getInt("tot_center");
                totalVal1 = jsonObject1.getDouble("tot_collection");
                recivedVal1 = jsonObject1.getDouble("collection_done");
                remainVal1 = jsonObject1.getDouble("balance");
                // coll_per, arrer_per and atten_per may be null and then count as 0.
                Double per1 = 0.0;
                // A null or missing coll_per, arrer_per or atten_per is shown as 0.
                if (!jsonObject1.isNull("coll_per")) per1 = jsonObject1.getDouble("coll_per");

                totalClient2 = jsonObject2.getInt("tot_client");
                totalCenter2 = jsonObject2.getInt("tot_center");
                totalVal2 = jsonObject2.getDouble("tot_collection_arr");
                recivedVal2 = jsonObject2.getDouble("collection_done_arr");
                remainVal2 = jsonObject2.getDouble("balance");

                Double per2 = 0.0;
                if (!jsonObject2.isNull("arrer_per")) per2 = jsonObject2.getDouble("arrer_per");

                Double attendancePer = 0.0;
                // Attendance is taken only from the EMI entry.
                if (!jsonObject1.isNull("atten_per")) attendancePer = jsonObject1.getDouble("atten_per");
                holder.abProgressBar.setMax(100);
                holder.abProgressBar.setProgress(attendancePer.intValue());
                holder.abPercnatege.setText(decimalFormat.format(attendancePer)+"%");
                holder.presentAttandance.setText(jsonObject1.getString("tot_present"));
                holder.absentAttandance.setText(jsonObject1.getString("tot_absent"));
                holder.pendingAttandance.setText(jsonObject1.getString("tot_pending"));

                holder.total_center1.setText(Html.fromHtml("Total Center : <b>"+totalCenter1));
                holder.total_client1.setText(Html.fromHtml("Total Client : <b>"+totalClient1));
                holder.total1.setText("₹ "+decimalFormat.format(totalVal1));
                holder.recived1.setText("₹ "+decimalFormat.format(recivedVal1));
                holder.remain1.setText("₹ "+decimalFormat.format(remainVal1));
                // The label key depends on the page: state on page 1 and loc_name on page 2.
                if (page_type==1) {
                    holder.name.setText(jsonObject1.getString("state"));
                } else if (page_type==2){
                    holder.name.setText(jsonObject1.getString("loc_name"));
                }
                holder.progressBar1.setMax(100);
                holder.progressBar1.setProgress(per1.intValue());
                holder.percnatege1.setText(decimalFormat.format(per1)+"%");

                holder.total2.setText("₹ "+decimalFormat.format(totalVal2));
                holder.recived2.setText("₹ "+decimalFormat.format(recivedVal2));
                holder.remain2.setText("₹ "+decimalFormat.format(remainVal2));
                holder.total_center2.setText(Html.fromHtml("Total Center : <b>"+totalCenter2));
                holder.total_client2.setText(Html.fromHtml("Total Client : <b>"+totalClient2));
                holder.progressBar2.setMax(100);
                holder.progressBar2.setProgress(per2.intValue());
                holder.percnatege2.setText(decimalFormat.format(per2)+"%");

                // Same sums as the header's row 3: for example EMI 1000 and arrear 500 give a
                // total of 1500.
                totalVal3 = totalVal1+totalVal2;
                recivedVal3 = recivedVal1+recivedVal2;
                remainVal3 = remainVal1+remainVal2;
                totalCenter3 = totalCenter1+totalCenter2;
                totalClient3 = totalClient1+totalClient2;
                holder.total3.setText("₹ "+decimalFormat.format(totalVal3));
                holder.recived3.setText("₹ "+decimalFormat.format(recivedVal3));
                holder.remain3.setText("₹ "+decimalFormat.format(remainVal3));
                holder.total_center3.setText(Html.fromHtml("Total Center : <b>"+totalCenter3));
                holder.total_client3.setText(Html.fromHtml("Total Client : <b>"+totalClient3));

                Double per3 = 0.0;
                if (recivedVal3>0) per3 = (recivedVal3 * 100) / totalVal3;
                // Raw amounts here, not percentages, as with the header's third bar.
                holder.progressBar3.setMax(totalVal3.intValue());
                holder.progressBar3.setProgress(recivedVal3.intValue());
                holder.percnatege3.setText(decimalFormat.format(per3)+"%");

                JSONObject jsonObjectFinal1 = jsonObject1;
                JSONObject jsonObjectFinal2 = jsonObject2;
                // Passes both entries so the next level can build its header from them.
                holder.click.setOnClickListener(view -> {
                    clicktype12(jsonObjectFinal1, jsonObjectFinal2);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the next CollectionReport level for a state or location row. The row's two objects
         * are passed as dataJSON1 and dataJSON2 so the child's onCreate can fill its header with
         * setValue, and dateStr is passed so the child opens on the same day. staffbyreport is
         * read from this activity's own launch intent and passed on unchanged, so it holds across
         * all levels; other page types return without starting anything.
         */
        private void clicktype12(JSONObject jsonObject1, JSONObject jsonObject2) {
            try {
                Boolean staffbyreport = getIntent().getBooleanExtra("staffbyreport",false);
                Intent intent = new Intent(thisActivity, CollectionReport.class);
                if (page_type==1) {
                    // The child endpoint follows the current one: the user state list leads to
                    // all_collection_by_location and the admin state list to
                    // all_collection_by_location_for_admin.
                    if (api_url_type.equalsIgnoreCase("collection_by_state_user")) {
                        intent.putExtra("api_url_type", "all_collection_by_location");
                    } else if (api_url_type.equalsIgnoreCase("collection_by_state_admin")) {
                        intent.putExtra("api_url_type", "all_collection_by_location_for_admin");
                    }
                    intent.putExtra("state_name", jsonObject1.getString("state"));
                    intent.putExtra("title", jsonObject1.getString("state"));
                } else if (page_type==2) {
                    // With staffbyreport a location opens a staff list (page 5), otherwise a
                    // center list (page 3); both send the row's loc_id as branchid.
                    if (staffbyreport) {
                        intent.putExtra("api_url_type", "all_collection_staff_location");
                    } else {
                        intent.putExtra("api_url_type", "all_collection_by_center");
                    }

                    intent.putExtra("branchid", jsonObject1.getString("loc_id"));
                    // The title is "loc_name, state".
                    intent.putExtra("title", jsonObject1.getString("loc_name")+", "+jsonObject1.getString("state"));
                } else {
                    return;
                }
                intent.putExtra("dataJSON1", jsonObject1.toString());
                intent.putExtra("dataJSON2", jsonObject2.toString());
                intent.putExtra("dateStr",dateStr);
                intent.putExtra("staffbyreport", staffbyreport);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens CollReport_EMIArr for a center or staff row and passes the current tab as emi_arr,
         * along with the date, the row's JSON and datetime_show. Page 3 targets
         * collection_customer with the center and its staff; page 5 targets
         * all_collection_by_center_staff with the staff and branch. Other page types return
         * without starting anything.
         */
        private void clicktype35(JSONObject jsonObjectFinal) {
            try {
                Boolean staffbyreport = getIntent().getBooleanExtra("staffbyreport",false);
                Intent intent = new Intent(thisActivity, CollReport_EMIArr.class);
                if (page_type==3) {
                    intent.putExtra("api_url_type", "collection_customer");

                    // EMI rows carry centreid and arrear rows carry centerid. When both exist,
                    // centerid wins because it is checked second; when neither exists the id stays
                    // empty.
                    String centreid = "";
                    if (jsonObjectFinal.has("centreid")) centreid = jsonObjectFinal.getString("centreid");
                    if (jsonObjectFinal.has("centerid")) centreid = jsonObjectFinal.getString("centerid");

                    intent.putExtra("centreid", centreid);
                    // The row key staffid is sent under the name staff_id.
                    intent.putExtra("staff_id", jsonObjectFinal.getString("staffid"));

                    intent.putExtra("staff_number", jsonObjectFinal.getString("staff_number"));
                    intent.putExtra("staff_name", jsonObjectFinal.getString("staff_name"));

                    intent.putExtra("title", "Center Id : "+centreid);

                } else if (page_type==5) {
                    intent.putExtra("api_url_type", "all_collection_by_center_staff");

                    String centreid = "";
                    if (jsonObjectFinal.has("centreid")) centreid = jsonObjectFinal.getString("centreid");
                    if (jsonObjectFinal.has("centerid")) centreid = jsonObjectFinal.getString("centerid");

                    intent.putExtra("centreid", centreid);
                    intent.putExtra("staffid", jsonObjectFinal.getString("staffid"));
                    intent.putExtra("branchid", jsonObjectFinal.getString("branchid"));


                    // The title joins the center id, the location name and the staff name with
                    // slashes.
                    intent.putExtra("title", centreid+"/"+jsonObjectFinal.getString("loc_name")+"/"+
                            jsonObjectFinal.getString("staff_name"));

                } else {
                    return;
                }

                intent.putExtra("staffbyreport", staffbyreport);

                // The current tab value, either EMI or Arrer.
                intent.putExtra("emi_arr", clickTyep);
                intent.putExtra("dateStr",dateStr);
                intent.putExtra("dataJSON", jsonObjectFinal.toString());
                intent.putExtra("datetime_show", datetime_show);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Counts the array of the current tab. On pages 1 and 2 the tabs stay hidden, so clickTyep
         * stays EMI and the count follows the EMI array.
         */
        @Override
        public int getItemCount() {
            if (clickTyep.equals("EMI")) {
                return jsonArray1.length();
            } else if (clickTyep.equals("Arrer")) {
                return jsonArray2.length();
            } else {
                return jsonArray1.length();
            }
        }

        /**
         * Caches the views of the state and location row: a name, three amount blocks (EMI, arrear
         * and total) with bars and percentages, the payment lines and the attendance block.
         */
        private class ViewHolderCollArr extends RecyclerView.ViewHolder {
            private LinearLayout lay1,lay2,lay3;
            private TextView name;
            private LinearLayout click;
            private ProgressBar progressBar1;
            private TextView total1,recived1,remain1,percnatege1,total_center1, total_client1;
            private TextView total2,recived2,remain2,percnatege2,total_center2;
            private ProgressBar progressBar2;
            private TextView total_client2,payment_done,payment_done_arrier,payment_done_emi;
            private TextView total3,recived3,remain3,percnatege3,total_center3;
            private ProgressBar progressBar3;
            private TextView total_client3;
            private LinearLayout attandanceLay;
            private ProgressBar abProgressBar;
            private TextView abPercnatege;
            private TextView presentAttandance, absentAttandance, pendingAttandance;

            private ViewHolderCollArr(View itemView) {
                super(itemView);

                lay1 = itemView.findViewById(R.id.lay1);
                lay2 = itemView.findViewById(R.id.lay2);
                lay3 = itemView.findViewById(R.id.lay3);
                name = itemView.findViewById(R.id.name);
                click = itemView.findViewById(R.id.click);

                progressBar1 = itemView.findViewById(R.id.progressBar1);
                total1 = itemView.findViewById(R.id.total1);
                recived1 = itemView.findViewById(R.id.recived1);
                remain1 = itemView.findViewById(R.id.remain1);
                percnatege1 = itemView.findViewById(R.id.percnatege1);
                total_center1 = itemView.findViewById(R.id.total_center1);
                total_client1 = itemView.findViewById(R.id.total_client1);

                total2 = itemView.findViewById(R.id.total2);
                recived2 = itemView.findViewById(R.id.recived2);
                remain2 = itemView.findViewById(R.id.remain2);
                percnatege2 = itemView.findViewById(R.id.percnatege2);
                total_center2 = itemView.findViewById(R.id.total_center2);
                progressBar2 = itemView.findViewById(R.id.progressBar2);
                total_client2 = itemView.findViewById(R.id.total_client2);

                payment_done = itemView.findViewById(R.id.payment_done);
                payment_done_arrier = itemView.findViewById(R.id.payment_done_arrier);
                payment_done_emi = itemView.findViewById(R.id.payment_done_emi);

                total3 = itemView.findViewById(R.id.total3);
                recived3 = itemView.findViewById(R.id.recived3);
                remain3 = itemView.findViewById(R.id.remain3);
                percnatege3 = itemView.findViewById(R.id.percnatege3);
                total_center3 = itemView.findViewById(R.id.total_center3);
                progressBar3 = itemView.findViewById(R.id.progressBar3);
                total_client3 = itemView.findViewById(R.id.total_client3);

                attandanceLay = itemView.findViewById(R.id.attandanceLay);
                abProgressBar = itemView.findViewById(R.id.abProgressBar);
                abPercnatege = itemView.findViewById(R.id.abPercnatege);
                presentAttandance = itemView.findViewById(R.id.presentAttandance);
                absentAttandance = itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = itemView.findViewById(R.id.pendingAttandance);
            }
        }

        /**
         * Caches the views of the center and staff row: four text lines, one amount block with its
         * bar, the photo button, the payment text and the attendance block.
         */
        private class ViewHolderCenter extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name1, name2, name3, name4, total, recived, remain, percnatege;
            private ProgressBar progressBar;
            private TextView viewPhotos, payment_done,payment_done_arrier;
            private LinearLayout attandanceLay;
            private ProgressBar abProgressBar;
            private TextView abPercnatege;
            private TextView presentAttandance, absentAttandance, pendingAttandance;

            private ViewHolderCenter(View itemView) {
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
                payment_done_arrier = itemView.findViewById(R.id.payment_done_emi);

                attandanceLay = itemView.findViewById(R.id.attandanceLay);
                abProgressBar = itemView.findViewById(R.id.abProgressBar);
                abPercnatege = itemView.findViewById(R.id.abPercnatege);
                presentAttandance = itemView.findViewById(R.id.presentAttandance);
                absentAttandance = itemView.findViewById(R.id.absentAttandance);
                pendingAttandance = itemView.findViewById(R.id.pendingAttandance);
            }
        }

        /**
         * Caches the views of a row with four text lines, one amount block with its bar, and
         * present and absent texts inside apbsentPresentLay.
         */
        private class HolderCenterCustomer extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private LinearLayout apbsentPresentLay;
            private TextView name1, name2, name3, name4, total, recived, remain, percnatege;
            private ProgressBar progressBar;
            private TextView present, absent;

            private HolderCenterCustomer(View itemView) {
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
            }
        }
    }
}
