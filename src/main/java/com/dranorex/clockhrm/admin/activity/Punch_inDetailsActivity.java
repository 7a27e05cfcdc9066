/*
 * Shows every punch time one employee recorded on one day. The caller passes a list of
 * MonthlyReportBean under "list" and an index under "id". onCreate shows that entry's date in a
 * readable form and starts a Volley POST with the employee id from preferences and the raw date.
 * The reply's Total_Punch_Details_Daily array becomes TotalPunchinBean rows in the ListView. A
 * blocking progress dialog covers the request and is dismissed on every response or error path.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.adapter.MonthlyReportBean;
import com.dranorex.clockhrm.admin.adapter.TotalPunchinAdapter;
import com.dranorex.clockhrm.admin.adapter.TotalPunchinBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Punch_inDetailsActivity extends AppCompatActivity {

    /**
     * Report rows passed in by the caller; only the entry at the passed index is read.
     */
    ArrayList<MonthlyReportBean> arrayLists = new ArrayList<>();
    /**
     * Rows built from the server reply; they are appended, and one request per onCreate fills them
     * once.
     */
    ArrayList< TotalPunchinBean > arrayList = new ArrayList<>();
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ListView listView;
    TextView date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_in_details);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        date = findViewById(R.id.date);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.list_item);
        Intent intent = new Intent();
        intent = getIntent();
        // The index into the passed list; the entry there supplies both the shown date and the
        // date sent to the server.
        int i = intent.getExtras().getInt("id");
        arrayLists = (ArrayList<MonthlyReportBean>) intent.getSerializableExtra("list");
        // The request is only queued here and its reply is delivered later on the main thread, so
        // the date label set below is in place before any reply is handled.
        makeJsonObjectRequest();
        date.setText(arrayLists.get(i).getDate());


        String inputText = date.getText().toString();
        // The date arrives as year-month-day and is shown as abbreviated month, day and year; if
        // parsing fails the raw text stays visible.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

        try {
            Date date1 = inputFormat.parse(inputText);
            date.setText(outputFormat.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void makeJsonObjectRequest() {
        Intent intent = new Intent();
        intent = getIntent();
        // The extras are read again here, so this method does not depend on onCreate having stored
        // them first.
        int i = intent.getExtras().getInt("id");
        arrayLists = (ArrayList<MonthlyReportBean>) intent.getSerializableExtra("list");
        String api = appSharedPreferences.getApi() + "punchdetailsdaily";
        // The dialog cannot be dismissed by the user, so it blocks the screen until a callback
        // closes it.
        final ProgressDialog pDialog = new ProgressDialog(Punch_inDetailsActivity.this,R.style.AppCompatAlertDialogStyle);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        JSONObject jobj = new JSONObject();
        try {
            jobj.accumulate("emp_id", appSharedPreference.getEmpId());
            // On a fresh object, accumulate stores a single value just as put would.
            jobj.accumulate("date1", arrayLists.get(i).getDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", String.valueOf(jobj));
        // A new request queue is created for every call of this method.
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, api, jobj,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONArray throws if the key is missing or not an array; the catch
                            // then shows "Error", dismisses the dialog and leaves the list without
                            // an adapter.
                            JSONArray array = response.getJSONArray("Total_Punch_Details_Daily");
                            // The array's JSON text is exactly "[]" only when it has no elements,
                            // so an empty day shows "Error" instead of rows.
                            if(response.getString("Total_Punch_Details_Daily").equals("[]")){
                                Toast.makeText(Punch_inDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();


                            }else {
                                Log.e("json", String.valueOf(array));
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject Obj = array.getJSONObject(j);
                                    TotalPunchinBean bean = new TotalPunchinBean();
                                    bean.setPunch_in(Obj.getString("time"));
                                    // The row number is zero-based: the first punch gets 0, the
                                    // second gets 1.
                                    bean.setNo(j);
                                    arrayList.add(bean);
                                }
                            }
                            // The adapter is set on both branches, so an empty reply still shows
                            // an empty list.
                            listView.setAdapter(new TotalPunchinAdapter(Punch_inDetailsActivity.this, arrayList));
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Punch_inDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                            pDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Punch_inDetailsActivity.this, "Error", Toast.LENGTH_SHORT).show();
                pDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers declare JSON, matching the JSONObject body that the request sends.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        int socketTimeout = 5000;
        // Each attempt waits up to 5000 ms, and the retry count and backoff multiplier keep
        // Volley's defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

}
