/*
 * Lists employees loaded from get_admin_employees, filters them by the search text and toggles
 * each one's emp_status through insert_update_admin_rights. jsonArrayMain holds the full list, and
 * each row object is tagged with its index there under row_position. The adapter's jsonArray is
 * either that same array or a filtered array holding the same row objects. A successful toggle
 * writes the server's status into the row object, puts it back at its row_position and reruns the
 * filter to redraw. Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.dranorex.leads;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadAdminRights extends AppCompatActivity {
    Activity activity = this;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    EditText search;
    ListView listView;
    /**
     * Full unfiltered list; a row's row_position is its index in this array, and searchEmp always
     * filters from here.
     */
    JSONArray jsonArrayMain =new JSONArray();
    ArrayList<Employee> empList = new ArrayList<>();
    EmpAdapter empAdapter = new EmpAdapter();
    ImageView back;
    /**
     * Created by whichever request runs first and reused by the other, so onDestroy has a single
     * queue to stop.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_admin_rights);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        search = findViewById(R.id.search);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);
        back = this.findViewById(R.id.back);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters on every edit, always starting again from the full list rather than
                // the previous result.
                empAdapter.searchEmp(search.getText().toString());
            }
        });

        back.setOnClickListener(view -> finish());
        get_admin_employees();

    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the screen goes away; the field is null only
        // if no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    private void get_admin_employees() {
        String url = appSharedPreferences.getApi()+"get_admin_employees";

        // The request body is an empty JSON object.
        JSONObject jsonObject = new JSONObject();
        loadingBox.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            empList = new ArrayList<>();
            JSONArray ja = null;
            try {
                // Rows are appended to jsonArrayMain, which starts empty and is loaded only once
                // from onCreate, so row_position i matches the index where the row lands.
                if (response.getInt("status") == 1 ){
                    ja = response.getJSONArray("data");
                    for (int i = 0 ; i< ja.length();i++){
                        JSONObject jo = ja.getJSONObject(i);
                        // For example, the third row returned gets row_position 2, which the
                        // toggle later uses to put the updated object back into jsonArrayMain.
                        jo.put("row_position",i);
                        jsonArrayMain.put(jo);
                    }

                } else {
                    Toast.makeText(activity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Rows appended before a malformed entry stay in the full list and are still shown
                // by the filter call below.
                Toast.makeText(activity, "Not Available", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Runs after every outcome of a delivered response and applies whatever the user has
            // already typed, so a search entered during loading takes effect.
            empAdapter.searchEmp(search.getText().toString());

        }, error -> {
            loadingBox.hide();
            // Resets the full list; the adapter keeps its own array, which is still its initial
            // empty one because the load runs only once.
            jsonArrayMain = new JSONArray();
            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
        });
        // Gives each attempt a 20-second timeout and uses Volley's default retry count and backoff
        // multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    public class EmpAdapter extends BaseAdapter {
        /**
         * Becomes the very same instance as jsonArrayMain when the filter is empty; otherwise it
         * is a new array that shares the row objects.
         */
        JSONArray jsonArray = new JSONArray();

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = getLayoutInflater().inflate(R.layout.lead_admin_list, viewGroup, false);
            TextView name = view.findViewById(R.id.name);
            Button status = view.findViewById(R.id.status);
            TextView dept = view.findViewById(R.id.dept);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Shows the name in bold followed by the phone number; Html.fromHtml interprets
                // any markup contained in the values.
                name.setText(Html.fromHtml("<b>" + jsonObject.getString("emp_name") + "</b> " + jsonObject.getString("mobile_phone")));
                dept.setText(jsonObject.getString("dep_name"));
                // A null status is rewritten as "" in the shared row object, so the toggle below
                // also reads "".
                if (jsonObject.isNull("emp_status")){
                    jsonObject.put("emp_status","");
                }
                String lead_status = jsonObject.getString("emp_status");
                // An empty status or "0" counts as Active, and any other value, such as "1", shows
                // Inactive.
                if (lead_status.equals("") || lead_status.equals("0")) {
                    status.setText("Active");
                    status.setBackgroundResource(R.color.green);
                } else {
                    status.setText("Inactive");
                    status.setBackgroundResource(R.color.red);
                }
                // Passes the shared row object, so a successful toggle updates the same object
                // held in jsonArrayMain.
                status.setOnClickListener(v -> {
                    insert_update_admin_rights(jsonObject);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private void searchEmp(String text) {
            try {
                // Matching is a lowercase substring test on name, phone and department; for
                // example, "sal" matches a department named "Sales".
                String filter = text.toLowerCase();
                if (filter.isEmpty()) {
                    jsonArray = jsonArrayMain;
                } else {
                    jsonArray = new JSONArray();
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jo = jsonArrayMain.getJSONObject(i);
                        // getString throws when any of the three fields is absent, which jumps to
                        // the catch before notifyDataSetChanged, so the list is not redrawn.
                        if (jo.getString("emp_name").toLowerCase().contains(filter) || jo.getString("mobile_phone").toLowerCase().contains(filter) || jo.getString("dep_name").toLowerCase().contains(filter)) {
                            jsonArray.put(jo);
                        }
                    }
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void insert_update_admin_rights(JSONObject jsonObject1) {
            String url = appSharedPreferences.getApi()+"insert_update_admin_rights";

            JSONObject jsonObject = new JSONObject();
            try {
                // An empty status or "0" requests "1", and "1" requests "0"; any other value
                // leaves emp_status out of the body.
                if (jsonObject1.getString("emp_status").equals("")){
                    jsonObject.put("emp_status","1");
                } else if (jsonObject1.getString("emp_status").equals("0")) {
                    jsonObject.put("emp_status","1");
                } else if (jsonObject1.getString("emp_status").equals("1")) {
                    jsonObject.put("emp_status","0");
                }
                jsonObject.put("user_id",jsonObject1.getString("user_id"));
                // user_id identifies the employee being changed, while sess_id carries the
                // logged-in user's id from preferences.
                jsonObject.put("sess_id",appSharedPreference.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadingBox.show();
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(activity);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
                loadingBox.hide();
                try {
                    if (response.getInt("status") == 1 ){
                        // Stores the status value returned by the server, not the one that was
                        // requested.
                        jsonObject1.put("emp_status" , response.getString("emp_status"));
                        // replace the entry at its original position in the full list
                        jsonArrayMain.put(jsonObject1.getInt("row_position"),jsonObject1);
                        // Reapplies the current search so the row redraws with its new status.
                        searchEmp(search.getText().toString());
                    } else {
                        Toast.makeText(activity, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }, error -> {
                // On a network error the row keeps its old status, since the row object is changed
                // only on status 1.
                loadingBox.hide();
                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
            });
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(objectRequest);
        }


    }
}
