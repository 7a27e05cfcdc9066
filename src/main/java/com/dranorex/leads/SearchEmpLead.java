/*
 * Lets the user pick one or more employees and returns them as a JSON array string in the "data"
 * extra with RESULT_OK. The list is loaded once with a Volley POST, and each row whose emp_status
 * is not "1" goes into jsonArrayMain. The adapter shows either that master list or a filtered
 * array holding the same row objects. Because rows are shared objects, checkbox taps made under
 * any search text land in the master list that the done button scans.
 */
package com.dranorex.leads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchEmpLead extends AppCompatActivity {
    Activity activity = SearchEmpLead.this;
    EmpAdapter empAdapter = new EmpAdapter();
    /**
     * Master employee list; each row gets a "checked" key set to false when loaded.
     */
    JSONArray jsonArrayMain = new JSONArray();
    EditText search;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    ImageView back, done;
    ListView listView;

    LoadingBox loadingBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_emp_lead);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(activity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(activity);
        search = findViewById(R.id.search);
        listView = findViewById(R.id.listView);
        back = findViewById(R.id.back);
        done = findViewById(R.id.done);
        listView.setAdapter(empAdapter);

        back.setOnClickListener(v -> SearchEmpLead.this.onBackPressed());

        // Scans the master list, not only the filtered rows, so selections hidden by the current
        // search text are still returned. Each returned object keeps its server fields plus
        // "checked"; the caller reads user_id from each.
        done.setOnClickListener(v -> {
            Utils.hideSoftKeyboard(activity);
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < jsonArrayMain.length(); i++) {
                    JSONObject jsonObject = jsonArrayMain.getJSONObject(i);
                    if(jsonObject.getBoolean("checked")) {
                        jsonArray.put(jsonObject);
                    }
                }
                if (jsonArray.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select at least 1 or more Employee", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("data", jsonArray.toString());
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilters on every edit using the full current text.
                empAdapter.searchEmp(search.getText().toString());
            }
        });
        get_admin_employees();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKeyboard(activity);
    }

    private void get_admin_employees() {
        String url = appSharedPreferences.getApi() + "get_admin_employees";
        JSONObject postData = new JSONObject();
        try {
            // Requests the employees for the stored employee id; on a new object, accumulate
            // stores the value just like put.
            postData.accumulate("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = Volley.newRequestQueue(activity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status") == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.put("checked", false);
                        // Rows whose emp_status is "1" are left out and cannot be chosen. A row
                        // without emp_status throws, which ends the loop with the rows added so
                        // far and shows the "Not Available" toast.
                        if (!jsonObject.getString("emp_status").equals("1")) {
                            jsonArrayMain.put(jsonObject);
                        }
                    }
                } else {
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "Not Available", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Applies any text typed while the list was loading, and replaces the adapter's empty
            // initial array with the loaded rows.
            empAdapter.searchEmp(search.getText().toString());
        }, error -> {
            loadingBox.hide();
            // Empties the master list; the adapter is not refreshed here, so the screen keeps
            // whatever it showed before.
            jsonArrayMain = new JSONArray();
            Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
        });

        // Each attempt gets a 20-second socket timeout, with Volley's default retry count and
        // backoff multiplier.
        int socketTimeout = 20000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjectRequest.setRetryPolicy(retryPolicy);

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Its jsonArray is either jsonArrayMain itself or a filtered array of the same row objects.
     */
    public class EmpAdapter extends BaseAdapter {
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
            // A new row view is inflated on every call and the passed-in view is ignored, so each
            // checkbox listener belongs only to its own row.
            view = getLayoutInflater().inflate(R.layout.search_emplist, viewGroup, false);

            TextView name = view.findViewById(R.id.name);
            TextView dept = view.findViewById(R.id.dept);
            TextView mobile = view.findViewById(R.id.mobile);
            CheckBox checkbox = view.findViewById(R.id.checkbox);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name.setText(Html.fromHtml("<b>" + jsonObject.getString("emp_name") + "</b> "));
                dept.setText(jsonObject.getString("dep_name"));
                mobile.setText(jsonObject.getString("mobile_phone"));
                // The fresh checkbox has no listener yet, so restoring the state here writes
                // nothing back.
                if (jsonObject.getBoolean("checked")) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        try {
                            jsonObject.put("checked",b);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Empty text shows the master list itself. Any other text keeps rows whose name, phone or
         * department contains it, ignoring case; for example, "ac" matches the department
         * "Accounts". If any row lacks one of those fields, the exception skips the refresh and
         * the previous list stays on screen.
         */
        private void searchEmp(String data) {
            try {
                data = data.toLowerCase();
                if (data.isEmpty()) {
                    jsonArray = jsonArrayMain;
                } else {
                    jsonArray = new JSONArray();
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jsonObject = jsonArrayMain.getJSONObject(i);
                        if (jsonObject.getString("emp_name").toLowerCase().contains(data) || jsonObject.getString("mobile_phone").toLowerCase().contains(data) || jsonObject.getString("dep_name").toLowerCase().contains(data)) {
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
