/*
 * Pages lead records from a server endpoint named in the fragment arguments, shows them in a
 * RecyclerView, and lets the user select rows to share as text or assign to other employees. Every
 * load goes through activity_contact_reports, which sends the current row count as the offset and
 * appends the returned rows to jsonArray, the one array the adapter reads. Pull-to-refresh, search
 * and a successful assignment restart from an empty list, while reaching the last row fetches the
 * next page. Checkbox taps write a "checked" flag into each row object; multishare reads those
 * flags, and the employee picker's result reaches onActivityResult, which posts one assignment per
 * lead and employee pair.
 */
package com.dranorex.leads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsFrag2 extends Fragment {
    Activity thisActivity;
    String url = "";
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar title;
    RecyclerView recyclerView;
    /**
     * Total row count from the server's "length" field, used to number rows downward; it keeps its
     * previous value when a response has no "length".
     */
    Integer totalVal = 0;
    private ListAdater listAdater = new ListAdater();
    /**
     * Loaded rows, shared by the adapter, the scroll trigger, multishare and the load callbacks;
     * replacing this array also marks any pending page request as stale.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Blocks a second scroll request while one is pending; the success and error callbacks of the
     * current request clear it.
     */
    private boolean isLoading = false;
    /**
     * Turns false once a page returns no rows, and every non-scrolling load sets it back to true.
     */
    private boolean hasMore = true;
    String sharebulk = "";
    String searchVal = "";
    /**
     * log_id values of the rows checked at the last multishare call, kept so the employee picker's
     * result can be paired with them later.
     */
    private ArrayList<Integer> leads = new ArrayList<Integer>();

    String actname;
    TextView loadingAlert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_leads_pager, container, false);
        thisActivity = getActivity();
         // The arguments must carry "url", "act_name", "close_id" and "act_type_id"; the url is a
         // path appended to the stored API base on every page request.
         url = getArguments().getString("url");
        actname = getArguments().getString("act_name");
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        title = view.findViewById(R.id.title);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(listAdater);
        loadingAlert = view.findViewById(R.id.loadingAlert);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                jsonArray = new JSONArray();
                activity_contact_reports(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page once the last item is fully visible
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Fires when the last loaded row is fully visible, no page is in flight and
                    // the server has not yet returned an empty page.
                    if (!isLoading && hasMore && layoutManager.findLastCompletelyVisibleItemPosition() == jsonArray.length() - 1) {
                        activity_contact_reports(true);
                    }
                }
            }
        });

        // Shows the spinner and requests the first page, at offset 0, as soon as the view is
        // built.
        swipeRefreshLayout.setRefreshing(true);
        activity_contact_reports(false);
        return view;
    }

    /**
     * Stores the query for all later page requests and restarts from an empty list; position is
     * only logged.
     */
    public void search(int position, String searchVal) {
        Log.d("TAG", searchVal + position);
        this.searchVal = searchVal;
        this.jsonArray = new JSONArray();
        activity_contact_reports(false);
    }

    /**
     * Requests one page. A scroll load (true) keeps the existing rows, shows the bottom loading
     * text and sends the current row count as the offset, so with 20 rows loaded it sends ranges
     * 20. Any other load empties the list, resets hasMore and shows the spinner, so ranges is 0.
     */
    private void activity_contact_reports(Boolean isScrolling) {
        isLoading = true;
        if (isScrolling) {
            loadingAlert.setVisibility(View.VISIBLE);
        } else {
            loadingAlert.setVisibility(View.GONE);
            jsonArray = new JSONArray();
            hasMore = true;
            listAdater.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
        }
        // The callbacks compare this captured array with the current field. If a refresh or search
        // has replaced jsonArray in the meantime, the response is dropped, so old rows are never
        // appended to the new list and the newer request keeps control of isLoading.
        final JSONArray target = jsonArray;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ranges", jsonArray.length());
            jsonObject.put("val", searchVal);
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("close_id", getArguments().getString("close_id"));
            jsonObject.put("act_type_id", getArguments().getString("act_type_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebService(thisActivity, appSharedPreferences.getApi() + url, jsonObject, false, result -> {
            if (target != jsonArray) {
                return;
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingAlert.setVisibility(View.GONE);
            try {

                JSONObject jsonObject1 = new JSONObject(result);
                // When status is not 1, nothing is appended, but the adapter is still refreshed
                // and the loading state has already been cleared above.
                if (jsonObject1.getInt("status") == 1) {
                    if(jsonObject1.has("length")) {
                        totalVal = jsonObject1.getInt("length");
                    }

                    JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                    // An empty page stops further scroll loads until the next non-scrolling load.
                    if (jsonArray1.length() == 0) {
                        hasMore = false;
                    }

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        // Each row is tagged with this fragment's activity name, which is shown in
                        // the row and in share text, and starts unchecked.
                        jsonObject2.put("activity_name", actname);
                        jsonObject2.put("checked", false);
                        jsonArray.put(jsonObject2);
                    }
                }
                listAdater.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            if (target != jsonArray) {
                return;
            }
            isLoading = false;
            loadingAlert.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        });

    }

    /**
     * Reads the fragment's jsonArray directly, so every change to that array needs
     * notifyDataSetChanged before the list reflects it.
     */
    private class ListAdater extends RecyclerView.Adapter<ListAdater.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name, mobile, date, activity, count, shareto;
            private CheckBox checkbox;
            private LinearLayout click;

            public ViewHolder(View view) {
                super(view);
                click = view.findViewById(R.id.click);
                count = view.findViewById(R.id.count);
                name = view.findViewById(R.id.name);
                mobile = view.findViewById(R.id.mobile);
                date = view.findViewById(R.id.date);
                activity = view.findViewById(R.id.activity);
                shareto = view.findViewById(R.id.shareto);
                checkbox = view.findViewById(R.id.checkbox);
            }
        }

        @Override
        public ListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(thisActivity).inflate(R.layout.activity_contact_report_apater, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ListAdater.ViewHolder holder, int position) {
            try {

                // Rows count down from the server total: with totalVal 50, position 0 shows 50 and
                // position 3 shows 47.
                holder.count.setText(String.valueOf(totalVal - position));

                JSONObject jsonObject = jsonArray.getJSONObject(position);
                holder.name.setText(getString(jsonObject, "customer_name"));
                holder.activity.setText(getString(jsonObject, "activity_name") + ", ");
                holder.mobile.setText(getString(jsonObject, "mobile_num"));
                holder.date.setText(getString(jsonObject, "created_at"));

                // This listener is attached before the setChecked call below. Restoring the state
                // on a recycled holder therefore writes this row's own value back to this row, not
                // to the row the holder showed before.
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            jsonObject.put("checked", isChecked);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The "Shared to" line appears only for these two endpoints, whose rows carry
                // "emp_deatils".
                if (!url.equalsIgnoreCase("shared_lead_acc_to_sub_lead") && !url.equalsIgnoreCase("activity_zero_shared")) {
                    holder.shareto.setVisibility(View.GONE);
                } else {
                    holder.shareto.setText(Html.fromHtml("Shared to : <b>" + getString(jsonObject, "emp_deatils")));
                    holder.shareto.setVisibility(View.VISIBLE);
                }

                // Calls the displayed number directly. Without CALL_PHONE it only requests the
                // permission under code 1001 and places no call, so the user must tap again once
                // it is granted.
                holder.mobile.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + holder.mobile.getText().toString()));
                    if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(thisActivity, new String[]{Manifest.permission.CALL_PHONE}, 1001);
                    } else {
                        startActivity(intent);
                    }
                });
                holder.checkbox.setChecked(jsonObject.getBoolean("checked"));
                // Passes the whole row as a JSON string, including the local "checked" and
                // "activity_name" keys.
                holder.click.setOnClickListener(v -> {
                    Intent intent = new Intent(thisActivity, LeadsDetails.class);
                    intent.putExtra("data", jsonObject.toString());
                    startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }
    }

    /**
     * Returns "" when the key is missing or holds JSON null; other values come back in string
     * form.
     */
    private String getString(JSONObject jsonObject, String data) {
        try {
            return jsonObject.isNull(data) ? "" : jsonObject.getString(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rebuilds the selection from the checked flags: each checked row adds its log_id to leads and
     * a labelled text block to sharebulk. id 1 sends that text through the system share chooser;
     * id 2 opens the employee picker with request code 100. With nothing checked it only shows a
     * toast.
     */
    public void multishare(int id) {
        try {
            leads.clear();
            sharebulk = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getBoolean("checked")) {
                    // A checked row without a numeric log_id throws here, and the outer catch ends
                    // the call without sharing anything.
                    leads.add(jsonObject.getInt("log_id"));
                    String message = "\nName : " + getString(jsonObject, "customer_name")
                            + "\nActivity  : " + getString(jsonObject, "activity_name")
                            + "\nEmail  : " + getString(jsonObject, "customer_email")
                            + "\nPhone  : " + getString(jsonObject, "mobile_num")
                            + "\nStatus  : " + getString(jsonObject, "status_name")
                            + "\nSub-Status  : " + getString(jsonObject, "substatus_name")
                            + "\nDate  : " + getString(jsonObject, "created_at")
                            + "\nCall Back  : " + getString(jsonObject, "call_back_date")
                            + "\nRemark  : " + getString(jsonObject, "status_remark")+ "\n";
                    sharebulk += message;
                }
            }
            if (leads.size() == 0) {
                Toast.makeText(thisActivity, "Please select atleast 1 or more", Toast.LENGTH_SHORT).show();
                return;
            }
            if (id == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, sharebulk);
                startActivity(Intent.createChooser(shareIntent, "Share Lead"));
            } else if (id == 2) {
                startActivityForResult(new Intent(thisActivity, SearchEmpLead.class), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result is used; a cancelled picker leaves the selection as it
        // was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            lead_shareby_emp(data.getStringExtra("data"));
        }
    }

    /**
     * Posts one entry per lead and employee pair, so 3 leads and 2 employees give 6 entries, each
     * with lead_id, the current user as from_user_id and the employee's user_id as to_user_id. On
     * status 1 the list reloads from offset 0, which also clears every checked flag; on any other
     * status the server message is shown.
     */
    private void lead_shareby_emp(String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            String userID = appSharedPreference.getUserId();
            // This local array shadows the field; the field is untouched until the success
            // callback.
            JSONArray jsonArray = new JSONArray();
            JSONArray selectedEmp = new JSONArray(data);
            for (int i = 0; i < leads.size(); i++) {
                for (int j = 0; j < selectedEmp.length(); j++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("lead_id", leads.get(i));
                    jsonObject1.put("from_user_id", userID);
                    jsonObject1.put("to_user_id", selectedEmp.getJSONObject(j).getInt("user_id"));
                    jsonArray.put(jsonObject1);
                }
            }
            jsonObject.put("user_id", userID);
            jsonObject.put("leads", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        new WebService(thisActivity, appSharedPreferences.getApi() + "lead_shareby_emp", jsonObject, true, result -> {
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                if (jsonObject1.getInt("status") == 1) {
                    jsonArray = new JSONArray();
                    activity_contact_reports(false);
                } else {
                    Toast.makeText(thisActivity, jsonObject1.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
        });

    }

}
