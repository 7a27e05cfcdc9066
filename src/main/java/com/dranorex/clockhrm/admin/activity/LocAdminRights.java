/*
 * Lists employees with their location right and lets the admin flip it per row. load fetches
 * getlocationrights into employees; filter copies into shown those whose joined name, number and
 * department contain the search text, ignoring case, and refreshes the adapter, which draws only
 * shown. A row's button posts the opposite status to updatelocationrights and reloads only when
 * the reply's status is 1, so a row changes only after the server confirms.
 */
package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists employees with their location right (the main menu's office-location button) and toggles
 * it with a tap on the row's button. The search box filters by name, number or department.
 */
public class LocAdminRights extends AppCompatActivity {
    /**
     * Full list from the last load; shown is the filtered subset of it and is what the adapter
     * reads.
     */
    JSONArray employees = new JSONArray();
    ArrayList<JSONObject> shown = new ArrayList<>();
    EditText search;
    String api;
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = getLayoutInflater().inflate(R.layout.search_admin_list, parent, false);
            JSONObject employee = shown.get(position);
            // Only the string "1" counts as allowed; any other value or a missing key shows Not
            // allowed in red.
            boolean allowed = employee.optString("location_status").equals("1");
            ((TextView) view.findViewById(R.id.name)).setText(employee.optString("emp_name") + " " + employee.optString("employee_number"));
            ((TextView) view.findViewById(R.id.dept)).setText(employee.optString("dept"));
            Button status = view.findViewById(R.id.status);
            status.setText(allowed ? "Allowed" : "Not allowed");
            status.setBackgroundResource(allowed ? R.color.green : R.color.red);
            // The button sends the opposite of what it shows: an allowed row sends "0", any other
            // row sends "1".
            status.setOnClickListener(v -> update(employee.optString("emp_id"), allowed ? "0" : "1"));
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_rights);
        api = AppSharedPreferences.getsharedprefInstances(this).getApi();
        search = findViewById(R.id.search);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, including deletions; an empty search matches every
                // employee, since any string contains the empty string.
                filter();
            }
        });
        load();
    }

    private void load() {
        new WebApi(response -> {
            JSONArray data = response.optJSONArray("data");
            employees = data == null ? new JSONArray() : data;
            // Reapplying the filter after a reload keeps whatever the search box currently holds.
            filter();
        }, error -> {
        }, this, api + "getlocationrights", new JSONObject(), true);
    }

    private void filter() {
        // Example: typing "Acc" becomes "acc"; an employee with department "Accounts" joins to a
        // string ending in " accounts", which contains it. Fields are joined with spaces, so one
        // search can span the end of the number and the start of the department.
        String text = search.getText().toString().toLowerCase();
        shown.clear();
        for (int i = 0; i < employees.length(); i++) {
            JSONObject employee = employees.optJSONObject(i);
            String all = (employee.optString("emp_name") + " " + employee.optString("employee_number") + " " + employee.optString("dept")).toLowerCase();
            if (all.contains(text)) shown.add(employee);
        }
        adapter.notifyDataSetChanged();
    }

    private void update(String empId, String status) {
        JSONObject data = new JSONObject();
        try {
            data.put("emp_id", empId);
            data.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            Toast.makeText(this, response.optString("message"), Toast.LENGTH_SHORT).show();
            // On any status other than 1 the message is shown but nothing is refetched, so the
            // rows keep their old state.
            if (response.optInt("status") == 1) load();
        }, error -> {
        }, this, api + "updatelocationrights", data, true);
    }
}
