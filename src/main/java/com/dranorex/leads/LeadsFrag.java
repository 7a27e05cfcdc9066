/*
 * Shows a paged, searchable list of lead records loaded from a web service endpoint whose path
 * arrives in the fragment arguments. Each request asks for rows starting after those already held,
 * and a scroll listener asks for the next page when the last row is fully visible and the server
 * total is not yet reached. Refresh, search and a successful share all replace the shared
 * jsonArray, and responses for an older array are dropped by comparing identity. The adapter binds
 * rows straight from that array, and checkbox state is kept in a "checked" key on each row.
 * multishare collects the checked rows and either sends them as plain text or opens an employee
 * picker, whose result lead_shareby_emp posts before reloading the list.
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

public class LeadsFrag extends Fragment {
    /**
     * Search text sent as "val" with every page request; empty until search is called.
     */
    String searchVal = "";
    Activity thisActivity;
    RecyclerView recyclerView;
    /**
     * Endpoint path appended to the API base; the adapter also compares it to decide whether the
     * "Shared to" line appears.
     */
    String url = "";
    Toolbar title;
    /**
     * Row total reported by the server in "length"; it stops paging and numbers rows counting
     * down.
     */
    Integer totalVal = 0;
    TextView loadingAlert;
    SwipeRefreshLayout swipeRefreshLayout;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    private ListAdater listAdater = new ListAdater();
    /**
     * Rows shared by the adapter, the pager and multishare. Resets install a new array rather than
     * clearing this one, so callbacks can tell that their request is stale.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Set while a request is in flight so the scroll listener cannot start a second page request
     * at the same time.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                com.dranorex.clockhrm.R.layout.lay_leads_pager, container, false);
        thisActivity = getActivity();
        // getArguments() must be present and carry "url", or this line throws.
        url = getArguments().getString("url");
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        swipeRefreshLayout = rootView.findViewById(com.dranorex.clockhrm.R.id.swipeRefreshLayout);
        title = rootView.findViewById(R.id.title);

        recyclerView = rootView.findViewById(com.dranorex.clockhrm.R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdater);

        loadingAlert = rootView.findViewById(com.dranorex.clockhrm.R.id.loadingAlert);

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
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                if (layoutManager != null) {
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Load the next page once the last item is fully visible
                    if (!isLoading && lastVisibleItem == jsonArray.length() - 1 && jsonArray.length() < totalVal) {
                        activity_contact_reports(true);
                    }
                }
            }
        });

        // First load runs as a reset with the refresh spinner showing.
        swipeRefreshLayout.setRefreshing(true);
        activity_contact_reports(false);
        return rootView;
    }

    /**
     * position is only logged; the new keyword replaces searchVal and the list reloads from offset
     * 0.
     */
    public void search(int position, String keyValue) {
        Log.d("TAG", keyValue + position);
        searchVal = keyValue;
        jsonArray = new JSONArray();
        activity_contact_reports(false);
    }

    /**
     * loadMore true appends the next page and shows the footer alert; false empties the list and
     * shows the refresh spinner.
     */
    private void activity_contact_reports(Boolean loadMore) {
        isLoading = true;
        if (loadMore) {
            loadingAlert.setVisibility(View.VISIBLE);
        } else {
            loadingAlert.setVisibility(View.GONE);
            jsonArray = new JSONArray();
            listAdater.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
        }
        // Captures the array this request will fill; the callbacks compare it with the current
        // field so a reply arriving after a newer reset neither appends to the new list nor clears
        // the newer request's loading state.
        final JSONArray target = jsonArray;

        JSONObject object = new JSONObject();
        try {
            // "ranges" is the offset, equal to the rows already held, so it is 0 after a reset.
            object.put("ranges", jsonArray.length());
            object.put("val", searchVal);
            object.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebService(thisActivity, appSharedPreferences.getApi() + url, object, false, response -> {
            if (target != jsonArray) {
                return;
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            loadingAlert.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status 1 appends the page; totalVal changes only when "length" is present,
                // otherwise the previous total stays.
                if (jsonObject.getInt("status") == 1) {
                    if (jsonObject.has("length")) {
                        totalVal = jsonObject.getInt("length");
                    }
                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                    for (int x = 0; x < jsonArray1.length(); x++) {
                        JSONObject object1 = jsonArray1.getJSONObject(x);
                        // Every row starts unchecked; the row checkbox writes back into this key.
                        object1.put("checked", false);
                        jsonArray.put(object1);
                    }
                } else {
                    // Any other status shows the server message and leaves the rows as they are.
                    Toast.makeText(thisActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
                listAdater.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failure only ends the loading state, with no message; isLoading becomes false, so
            // further scrolling can try the page again.
            if (target != jsonArray) {
                return;
            }
            isLoading = false;
            loadingAlert.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Binds each position to the JSON object at the same index in jsonArray, reading the field
     * afresh on each bind.
     */
    private class ListAdater extends RecyclerView.Adapter<ListAdater.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(thisActivity).inflate(
                    com.dranorex.clockhrm.R.layout.activity_contact_report_apater,
                    viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                JSONObject json = jsonArray.getJSONObject(position);
                // Numbers count down from the total: with totalVal 45, position 0 shows 45 and
                // position 44 shows 1.
                holder.count.setText(String.valueOf(totalVal - position));
                holder.name.setText(getString(json, "customer_name"));
                holder.activity.setText(getString(json, "activity_name") + ", ");
                holder.mobile.setText(getString(json, "mobile_num"));
                holder.date.setText(getString(json, "created_at"));
                // The listener is replaced before setChecked below, so on a recycled holder the
                // restored state is written into this row's object and not into the row the holder
                // showed before.
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        try {
                            json.put("checked", b);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Only the "shared_lead_by_emp" list shows the recipients, with the label set as
                // HTML bold.
                if (url.equalsIgnoreCase("shared_lead_by_emp")) {
                    holder.shareto.setText(Html.fromHtml("Shared to : <b>" + getString(json, "emp_deatils")));
                    holder.shareto.setVisibility(View.VISIBLE);
                } else {
                    holder.shareto.setVisibility(View.GONE);
                }

                // Tapping the number places a call directly. Without CALL_PHONE it requests the
                // permission with code 1001 and returns, so this tap places no call.
                holder.mobile.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + holder.mobile.getText().toString()));
                    if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.CALL_PHONE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(
                                thisActivity,
                                new String[]{Manifest.permission.CALL_PHONE},
                                1001
                        );
                        return;
                    }
                    startActivity(intent);
                });

                holder.checkbox.setChecked(json.getBoolean("checked"));
                // The detail screen receives the whole row as a JSON string in the "data" extra.
                holder.click.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, LeadsDetails.class);
                    intent.putExtra("data", json.toString());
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView count;
            private TextView name;
            private TextView mobile;
            private TextView date;
            private TextView activity;
            private CheckBox checkbox;
            private TextView shareto;

            public ViewHolder(View view) {
                super(view);
                click = view.findViewById(com.dranorex.clockhrm.R.id.click);
                count = view.findViewById(com.dranorex.clockhrm.R.id.count);
                name = view.findViewById(com.dranorex.clockhrm.R.id.name);
                mobile = view.findViewById(com.dranorex.clockhrm.R.id.mobile);
                date = view.findViewById(com.dranorex.clockhrm.R.id.date);
                activity = view.findViewById(com.dranorex.clockhrm.R.id.activity);
                shareto = view.findViewById(com.dranorex.clockhrm.R.id.shareto);
                checkbox = view.findViewById(R.id.checkbox);
            }
        }
    }

    /**
     * Gives "" when the key is absent or JSON null, so labels never show "null".
     */
    private String getString(JSONObject jsonObject, String str) {
        try {
            return jsonObject.isNull(str) ? "" : jsonObject.getString(str);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Plain-text summary of the checked rows, rebuilt by each multishare call.
     */
    String sharebulk = "";

    /**
     * type 1 sends the checked rows as text through the share chooser and type 2 opens the
     * employee picker; any other type only rebuilds leads and sharebulk.
     */
    public void multishare(int type) {
        try {
            leads.clear();
            sharebulk = "";
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                if (jsonObject.getBoolean("checked")) {
                    // A checked row without an integer "log_id" throws here, and the outer catch
                    // then abandons the whole call.
                    leads.add(jsonObject.getInt("log_id"));
                    String sharedata = "\nName : " + getString(jsonObject, "customer_name") + "\n"
                            + "Activity  : " + getString(jsonObject, "activity_name") + "\n"
                            + "Email  : " + getString(jsonObject, "customer_email") + "\n"
                            + "Phone  : " + getString(jsonObject, "mobile_num") + "\n"
                            + "Status  : " + getString(jsonObject, "status_name") + "\n"
                            + "Sub-Status  : " + getString(jsonObject, "substatus_name") + "\n"
                            + "Date  : " + getString(jsonObject, "created_at") + "\n"
                            + "Call Back  : " + getString(jsonObject, "call_back_date") + "\n"
                            + "Remark  : " + getString(jsonObject, "status_remark") + "\n";
                    sharebulk += sharedata;
                }
            }

            // With nothing checked the user gets a toast and no screen is opened.
            if (leads.size() == 0) {
                Toast.makeText(thisActivity, "Please select atleast 1 or more", Toast.LENGTH_SHORT).show();
                return;
            }
            if (type == 1) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharebulk);
                startActivity(Intent.createChooser(sendIntent, "Share Lead"));
            } else if (type == 2) {
                // Request code 100 is the one onActivityResult handles; leads keeps the checked
                // ids until the picker returns.
                startActivityForResult(new Intent(thisActivity, SearchEmpLead.class), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker result is read as a JSON array string of objects each holding
                    // "user_id".
                    String data1 = data.getStringExtra("data");
                    lead_shareby_emp(data1);
                }
                break;
        }
    }

    /**
     * Builds one share entry for each pair of lead and chosen user: 2 leads and 3 users give 6
     * entries, all from the current user.
     */
    private void lead_shareby_emp(String s) {
        JSONObject object = new JSONObject();
        try {
            String userId = appSharedPreference.getUserId();
            // This local array shadows the list field, so the shown rows stay untouched until the
            // server confirms.
            JSONArray jsonArray = new JSONArray();
            JSONArray users = new JSONArray(s);
            for (int x = 0; x < leads.size(); x++) {
                for (int y = 0; y < users.length(); y++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("lead_id", leads.get(x));
                    jsonObject.put("from_user_id", userId);
                    jsonObject.put("to_user_id", users.getJSONObject(y).getInt("user_id"));
                    jsonArray.put(jsonObject);
                }
            }

            // If parsing fails above, the request is still sent, with whatever the object holds by
            // then.
            object.put("user_id", userId);
            object.put("leads", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On status 1 the list reloads from offset 0 so the new share state shows; errors are
        // ignored.
        new WebService(thisActivity, appSharedPreferences.getApi() + "lead_shareby_emp", object, true, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("status") == 1) {
                    jsonArray = new JSONArray();
                    activity_contact_reports(false);
                } else {
                    Toast.makeText(thisActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        });
    }

    /**
     * log_id values of the rows checked at the last multishare call, read later by
     * lead_shareby_emp.
     */
    private ArrayList<Integer> leads = new ArrayList<>();
}
