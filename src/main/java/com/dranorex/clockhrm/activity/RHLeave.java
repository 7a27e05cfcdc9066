/*
 * Shows the current year's restricted holidays for the signed-in user and lets them apply for one.
 * onCreate posts the year and user id to the "restrictedleavelist" endpoint and hands the returned
 * "data" array to the inner adapter, whose rows show each holiday's applied status. For a holiday
 * not yet applied for, the row button hides the list and shows a form filled in with that
 * holiday's name and date. Submitting the form with a remark posts to "applyrestrictedleave", and
 * on success the list is reloaded, which switches the screen back to the list. A back press while
 * the form is showing returns to the list instead of closing the screen.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RHLeave extends AppCompatActivity {
    Activity thisActivity = RHLeave.this;
    /**
     * Default base URL; onCreate replaces it with the value from preferences before any request
     * URL is built, so requests must not start before that assignment.
     */
    String api = "http://203.0.113.10/clock_development/webapi/api/";
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ListView listView;
    LoadingBox loadingBox;
    EmpAdapter adapter;
    TextView hName, hDate;
    EditText remark;
    Button apply;
    RequestQueue requestQueue;

    /**
     * Captured once when the activity is created; only its YEAR field is used, as the year sent
     * with the list request.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    LinearLayout lay;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rhleave);
        loadingBox = new LoadingBox(this);
        // A single queue serves both requests of this screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // Must run before restrictedleavelist below, which appends endpoint names to this base.
        api = appSharedPreferences.getApi();

        listView = findViewById(R.id.listView);
        adapter = new EmpAdapter();
        listView.setAdapter(adapter);

        lay = findViewById(R.id.lay);
        hName = findViewById(R.id.hName);
        hDate = findViewById(R.id.hDate);
        remark = findViewById(R.id.remark);
        apply = findViewById(R.id.apply);

        // The request is asynchronous, so the visibility lines at the end of onCreate run before
        // its response arrives.
        restrictedleavelist();
        apply.setOnClickListener(v -> {
            // Only an empty remark is rejected; a remark of spaces passes and is sent.
            if (remark.getText().toString().isEmpty()) {
                remark.setError("Can.t be blank!");
            } else {
                applyrestrictedleave();
            }
        });

        // The screen starts in list mode, with the apply form hidden.
        listView.setVisibility(View.VISIBLE);
        lay.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The form and the list are never visible together, so a visible form means the user came
        // from a row's Apply button.
        if (lay.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            lay.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Builds the apply request from the form. hDate holds the year-month-date text built in
     * getView, so splitting on "-" and taking element 0 gives the year sent as holy_year.
     * apply_before is always sent as 0.
     */
    private void applyrestrictedleave() {
        String URL = api + "applyrestrictedleave";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("emp_id", appSharedPreference.getEmpId());
            jsonBody.put("h_date", hDate.getText().toString());
            jsonBody.put("uid", appSharedPreference.getUserId());
            jsonBody.put("holy_year", hDate.getText().toString().split("-")[0]);
            jsonBody.put("reason", remark.getText().toString());

            jsonBody.put("apply_before", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = this.requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, response -> {
            loadingBox.hide();
            // Keeps the rows currently shown; the reload started on success is asynchronous, so
            // the list is re-bound to these rows until the reload's response replaces them.
            JSONArray jsonArray = adapter.jsonArray;
            try {
                if (response.getInt("status") == 1) {
                    remark.setText("");
                    restrictedleavelist();
                } else {
                    // On a non-1 status the form stays visible with the remark kept, so the user
                    // can retry.
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.updatepAdapter(jsonArray);
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_SHORT).show();
        });
        // 5000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 5000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the restricted holidays for the current year. Only a status of 1 switches to list mode
     * and supplies rows; a non-1 status, or a missing "data" key, leaves the empty array, so the
     * list is cleared.
     */
    private void restrictedleavelist() {
        String URL = api + "restrictedleavelist";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("year", cal.get(Calendar.YEAR));
            jsonBody.put("emp_u_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = this.requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, response -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
                    listView.setVisibility(View.VISIBLE);
                    lay.setVisibility(View.GONE);
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.updatepAdapter(jsonArray);
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Holds the array from the last update; every row is read straight from it by position.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray jsonArray = new JSONArray();
        private LayoutInflater Inflater;

        public EmpAdapter() {
            Inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Replaces the reference rather than copying, then redraws the list.
         */
        public void updatepAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the JSON object of that row.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // gets fresh text, background and listener.
            view = Inflater.inflate(R.layout.rh_list_adapter, null);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                TextView name = view.findViewById(R.id.name);
                TextView date = view.findViewById(R.id.date);
                Button apply = view.findViewById(R.id.apply);
                name.setText(jsonObject.getString("holiday_name"));
                // Parts are joined with "-" exactly as the server sends them, with no padding;
                // this text later becomes hDate and the source of holy_year.
                date.setText(jsonObject.getString("year") + "-" + jsonObject.getString("month") + "-" + jsonObject.getString("date"));

                // Android's getString renders a JSON null as the text "null", so that value marks
                // a holiday with no application yet.
                String applied_status = jsonObject.getString("applied_status");
                if (applied_status.equalsIgnoreCase("null")) {
                    apply.setText("Apply");
                    // Only this branch sets a click listener; rows in the other states have a
                    // button that does nothing when tapped.
                    apply.setOnClickListener(view1 -> {

                        listView.setVisibility(View.GONE);
                        lay.setVisibility(View.VISIBLE);

                        // Copies the row's displayed texts into the form, so the submitted h_date
                        // is exactly the text shown in the row.
                        hDate.setText(date.getText().toString());
                        hName.setText(name.getText().toString());


                    });
                } else if (applied_status.equalsIgnoreCase("0")) {
                    apply.setText("Applied");
                    apply.setBackgroundResource(R.color.yellow);
                } else if (applied_status.equalsIgnoreCase("1")) {
                    apply.setText("Approved");
                    apply.setBackgroundResource(R.color.green);
                } else if (applied_status.equalsIgnoreCase("2")) {
                    // This state sets no background, so the button keeps its layout background.
                    apply.setText("Dispproved");
                }
            } catch (JSONException e) {
                // If a key is missing, the row keeps whatever was set before the failing read and
                // is still returned.
                e.printStackTrace();
            }
            return view;
        }
    }
}
