/*
 * Shows a list of employee rows fetched from the server for a date passed in the launching Intent.
 * onCreate reads the "title", "url" and "date" extras, sets up the toolbar, then calls
 * makeJsonObjectRequest, which POSTs {"date1": date} to the stored API base plus the "url" suffix.
 * The response handler fills arrayList from either a "Present" array or a "Total_OD_Details"
 * array, each read with its own field names, and binds the list to the ListView through
 * TotalPresentAdapter. The request queue is kept in a field so onDestroy can stop it.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.adapter.TotalPresentAdapter;
import com.dranorex.clockhrm.admin.adapter.TotalPresentBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalPresentActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Filled only by the response handler and not cleared first; makeJsonObjectRequest runs once
     * per onCreate, so each activity instance fills it once.
     */
    ArrayList<TotalPresentBean> arrayList = new ArrayList<>();
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_present);
        appSharedPreference= AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = findViewById(R.id.list_item);
        makeJsonObjectRequest();
    }

    @Override
    protected void onDestroy() {
        // requestQueue stays null if the activity is destroyed before makeJsonObjectRequest
        // creates it; stopping the queue halts its dispatchers so no further queued work is sent
        // after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void makeJsonObjectRequest() {
        // The endpoint suffix from the Intent is appended directly to the stored base with no
        // separator added.
        String url = appSharedPreferences.getApi()+getIntent().getStringExtra("url");
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        JSONObject jsonPostData = new JSONObject();
        try {
            appSharedPreference.getDate();
            jsonPostData.accumulate("date1", getIntent().getStringExtra("date"));
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Displaying the current request as a JSON
        Log.e("jsonpostdata", "" + jsonPostData);
        requestQueue = Volley.newRequestQueue(this);
        // Volley delivers this callback on the main thread, so the list and dialog can be touched
        // here directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonPostData, response -> {

            try {
                JSONArray reslt = new JSONArray();

                // "Present" takes precedence: if both keys exist only it is read, and if neither
                // exists the list stays empty but an empty adapter is still set and the dialog
                // dismissed.
                if (response.has("Present")) {
                    JSONArray jsonArray = response.getJSONArray("Present");


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        TotalPresentBean bean = new TotalPresentBean();
                        bean.setEmp_name(row.getString("emp_name"));
                        bean.setEmp_number(row.getString("emp_number"));
                        bean.setEmp_department(row.getString("emp_dept"));
                        bean.setEmpPhone(row.getString("mob"));
                        bean.setEmpIDS(row.getString("emp_id"));
                        bean.setIn_time(row.getString("intime"));
                        bean.setOut_time(row.getString("outtime"));
                        // The bean's number is the zero-based index within the received array.
                        bean.setNo(i);
                        arrayList.add(bean);

                    }
                }else if (response.has("Total_OD_Details")){
                    // These rows use other keys (employee_number, department taken from "name")
                    // and carry no intime/outtime, so those bean fields are left unset.
                    JSONArray jsonArray = response.getJSONArray("Total_OD_Details");
                    Log.e("json",""+jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject row = jsonArray.getJSONObject(i);
                        TotalPresentBean bean = new TotalPresentBean();
                        bean.setEmp_name(row.getString("emp_name"));
                        bean.setEmp_number(row.getString("employee_number"));
                        bean.setEmp_department(row.getString("name"));
                        bean.setEmpPhone(row.getString("mob"));
                        bean.setEmpIDS(row.getString("emp_id"));
                        bean.setNo(i);
                        arrayList.add(bean);

                    }
                }

                TotalPresentAdapter mAdapter = new TotalPresentAdapter(this, arrayList);
                listView.setAdapter(mAdapter);
                progressDialog.dismiss();
            } catch (JSONException e) {
                Toast.makeText(this, "No data"  +
                        "" +
                        " available", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            // Network failures and timeouts end here; dismissing matters because the dialog was
            // made non-cancelable and would otherwise block the screen.
            Toast.makeText(TotalPresentActivity.this, "" + "Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // Initial timeout of 20000 ms, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
}
