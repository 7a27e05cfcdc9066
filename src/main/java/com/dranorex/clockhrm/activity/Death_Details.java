/*
 * Shows a paged list of death records for either loans or arrears, chosen by the pagetype extra,
 * and lets the user open the nominee or document screen for each record. loadDeathRecords posts
 * the current list length as an offset to the matching endpoint and appends each returned item to
 * jsonArray. The inner adapter reads jsonArray directly for its count and its rows. A fresh load
 * swaps in a new empty array, and each response checks that the array it was started for is still
 * current before touching the views. A scroll listener asks for the next page when the last rows
 * come within visibleThreshold of the screen.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Death_Details extends AppCompatActivity {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ImageView back;
    Activity thisActivity;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * previousTotal, loading and visibleThreshold together gate paging: loading stays true until
     * the adapter count grows past previousTotal, so a new page is not asked for until the
     * previous one has added rows.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    TextView loadingAlert;
    Integer totalVal = 0;
    String searchVal = "";
    private Context mcontext;
    String pageType="";
    /**
     * Single source of rows for the adapter; it is replaced rather than cleared on every fresh
     * load, so late responses for the old array can be recognised and dropped.
     */
    private JSONArray jsonArray = new JSONArray();
    private ListAdater listAdater = new ListAdater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_details);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        back=findViewById(R.id.back);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(listAdater);
        loadingAlert = findViewById(R.id.loadingAlert);
        back.setOnClickListener(view -> onBackPressed());
        // Pull-to-refresh starts over from offset zero; loadDeathRecords(false) replaces the array
        // again and resets the paging state.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            jsonArray=new JSONArray();
            loadDeathRecords(false);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: after a first page of 10 rows, previousTotal is 0, so loading turns
                // false and previousTotal becomes 10; with 6 rows visible from position 0, 10 - 6
                // = 4 is at most 0 + 5, so the next page is requested at once.
                visibleItemCount = llm.getChildCount();
                totalItemCount = llm.getItemCount();
                firstVisibleItem = llm.findFirstVisibleItemPosition();
                if (loading) {
                    // If a page adds no rows the count never passes previousTotal, loading stays
                    // true and scrolling asks for no further pages.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    // Near the end of the list: load the next page
                    loadDeathRecords(true);
                    // Set after the call so that further scroll events cannot queue a second
                    // request before the row count grows.
                    loading = true;
                }
            }
        });
        // The first page is fetched as soon as the screen is built, with the refresh spinner
        // already showing.
        swipeRefreshLayout.setRefreshing(true);
        loadDeathRecords(false);
    }

    /**
     * Reloads from the first page; searchVal is stored and index is only written to the log.
     */
    public void get(int index,String searchVal) {
        Log.d("TAG",searchVal+index);
        this.searchVal = searchVal;
          jsonArray = new JSONArray();
            loadDeathRecords(false);
    }


    /**
     * With loadMore true it keeps the current rows and shows the footer alert; otherwise it resets
     * the array, the paging counters and the spinner before requesting offset zero.
     */
    private void loadDeathRecords(Boolean loadMore) {
        if (loadMore) {
            loadingAlert.setVisibility(View.VISIBLE);

        } else {
            loadingAlert.setVisibility(View.GONE);


            jsonArray = new JSONArray();
            listAdater.notifyDataSetChanged();
            previousTotal = 0;
            loading = true;
            swipeRefreshLayout.setRefreshing(true);
        }
        // Captures the array this request fills; the response callback compares by identity to
        // ignore results that arrive after a refresh or reload has swapped in a new array.
        final JSONArray requestArray = jsonArray;



        String urlRequest="";
        // The pagetype extra must be present: "1" selects the loan endpoint and "2" the arrear
        // endpoint, and any other value leaves the URL empty.
        if(getIntent().getStringExtra("pagetype").equals("1")) {
            urlRequest = appSharedPreferences.getApi() + "fetch_loan_death";
        }
        else if(getIntent().getStringExtra("pagetype").equals("2")) {
            urlRequest = appSharedPreferences.getApi() + "fetch_arrear_death";
        }

            JSONObject jsonObject = new JSONObject();
            try {
                // num is the offset for the server, equal to the rows already held: 0 after a
                // reset, 10 after one page of 10.
                jsonObject.put("num", jsonArray.length());
                jsonObject.put("staffid", appSharedPreference.getEmpNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }


            new WebService(this, urlRequest, jsonObject, false, result -> {
                // A stale response returns here without touching the spinner or the alert, since a
                // newer request now owns them.
                if (requestArray != jsonArray) return;
                swipeRefreshLayout.setRefreshing(false);
                loadingAlert.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject1 = new JSONObject(result);

                    // Only status 1 appends rows; any other status shows the server's message and
                    // leaves the list as it is.
                    if (jsonObject1.getInt("status") == 1) {

                        if (jsonObject1.has("total")) {
                            totalVal = jsonObject1.getInt("total");
                        }


                        JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject data = jsonArray1.getJSONObject(i);
                            // Each item gets a checked flag of false before it is appended.
                            data.put("checked", false);
                            jsonArray.put(data);
                        }
                    } else {
                        Toast.makeText(this, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    listAdater.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                // On a network error only the footer and the spinner are cleared; rows already
                // shown stay.
                loadingAlert.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            });


    }


    /**
     * Binds rows straight from the activity's jsonArray, so every change to that array must be
     * followed by notifyDataSetChanged.
     */
    private class ListAdater extends RecyclerView.Adapter<ListAdater.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(Death_Details.this).inflate(R.layout.custom_death_details, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // id, death_status and branch_mng_app are read with JSONObject.getString, so a row
                // missing any of them throws and binding stops at that step; the other fields go
                // through the null-tolerant helper.
                JSONObject notificationData = jsonArray.getJSONObject(position);
                final String id=notificationData.getString("id");
                String status = notificationData.getString("death_status");
                if(getIntent().getStringExtra("pagetype").equals("1")) {
                    holder.death_person.setText(getString(notificationData, "name"));
                }
                else if(getIntent().getStringExtra("pagetype").equals("2")) {
                    holder.death_person.setText(getString(notificationData, "customername"));
                }

                // A branch manager value of "2" shows the remark block and any other value hides
                // it, which also resets a recycled holder that still has it visible.
                if(notificationData.getString("branch_mng_app").equals("2")){

                    holder.layy1.setVisibility(View.VISIBLE);
                    holder.remark.setText(notificationData.getString("branch_mng_remark"));
                }else{

                    holder.layy1.setVisibility(View.GONE);
                }

                holder.date.setText(getString(notificationData,"death_date"));
                holder.cus_id.setText("Loan Id:"+getString(notificationData,"customerid"));

                // death_status "1" marks the borrower; every other value is shown as co-borrower.
                if(status.equals("1")){
                    holder.death_type.setText("Borrower");
                }else{
                    holder.death_type.setText("Co-Borrower");
                }



                // Both buttons pass on the row id and the same pagetype; Death_Doc uses that
                // pagetype to choose its loan or arrear endpoint.
                holder.update_nominee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Death_Details.this, Nominee_Details.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                        startActivity(intent);


                    }
                });


                holder.update_death_doc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Death_Details.this, Death_Doc.class);
                        intent.putExtra("id", id);
                        intent.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                        startActivity(intent);




                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private CheckBox checkbox;
            private TextView  death_person,cus_id,date,remark,death_type,update_nominee,update_death_doc;
            private LinearLayout layy1;

            public ViewHolder(View view) {
                super(view);
                death_person = view.findViewById(R.id.death_person);
                cus_id = view.findViewById(R.id.cus_id);
                date = view.findViewById(R.id.date);
                remark = view.findViewById(R.id.remark);
                death_type = view.findViewById(R.id.death_type);
                update_nominee = view.findViewById(R.id.update_nominee);
                update_death_doc = view.findViewById(R.id.update_death_doc);
                layy1 = view.findViewById(R.id.layy1);

            }
        }
    }

    /**
     * Returns an empty string when the key is absent or holds JSON null, so text views never show
     * "null".
     */
    private String getString(JSONObject job, String key) {
        try {
            if (job.isNull(key))
                return "";
            return job.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
