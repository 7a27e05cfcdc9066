/*
 * Lists the restricted-leave applications waiting for the manager whose employee id is stored in
 * preferences, and lets the manager approve or disapprove each one. onCreate posts the manager id
 * to "show_applied_restricted_leave1" and hands the returned "data" array to the inner adapter.
 * Each row's two buttons call approveDisapprove with an endpoint name and that row's JSON object;
 * on success it reloads the list and sends a push notification to the applicant through
 * "pushindivisualuser". All three requests share one queue that is created lazily and stopped in
 * onDestroy if it exists.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class RH_Approval extends AppCompatActivity {
    Activity thisActivity = RH_Approval.this;
    String api = "http://203.0.113.10/clock_development/webapi/api/";
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ListView listView;
    LoadingBox loadingBox;
    EmpAdapter adapter;
    private RequestQueue queue;

    /**
     * Creates the queue on the first request and reuses it afterwards; the null check in onDestroy
     * covers a queue that was never created.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(thisActivity);
        }
        return queue;
    }

    Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rh_approval);
        loadingBox = new LoadingBox(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // Replaces the default base before the first request in onCreate appends an endpoint to
        // it.
        api = appSharedPreferences.getApi();

        listView = findViewById(R.id.listView);
        adapter = new EmpAdapter();
        listView.setAdapter(adapter);

        show_applied_restricted_leave1();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }


    /**
     * Fetches the pending applications for this manager. A non-1 status or a missing "data" key
     * leaves the empty array, which clears the list.
     */
    private void show_applied_restricted_leave1() {
        String URL = api + "show_applied_restricted_leave1";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mng", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, response -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                if (response.getInt("status") == 1) {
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
     * url is both the endpoint appended to the base and the switch for the notification text: only
     * "approved_restricted_leave" gives the approved title, and any other value gives the
     * disapproved one. The application id comes from the row's "id"; if it is missing, the body is
     * posted without it.
     */
    private void approveDisapprove(String url, JSONObject jsonObject1r) {
        String URL = api + url;
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("mng", appSharedPreference.getEmpId());
            jsonBody.put("id", jsonObject1r.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody, response -> {
            loadingBox.hide();
            // Re-binds the rows currently shown; the reload started on success replaces them when
            // its response arrives.
            JSONArray jsonArray = adapter.jsonArray;
            try {
                if (response.getInt("status") == 1) {
                    show_applied_restricted_leave1();
                    if (url.equals("approved_restricted_leave")) {
                        // The notification is sent only after the server returns status 1, and
                        // with the same row object that was acted on.
                        pushindivisualuser("Approved Restricted Leave", jsonObject1r);
                    } else {
                        pushindivisualuser("Disapproved Restricted Leave", jsonObject1r);
                    }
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
     * Sends a notification to one user. The base is read again from preferences, not from the api
     * field. On the fresh body, accumulate stores type_id 3 just as put would. For the approved
     * case the message becomes "Approved Restricted Leave by reporting manager". The response and
     * any error are ignored, and the timeout is 20000 ms with one retry.
     */
    public void pushindivisualuser(String msg, JSONObject json) {
        String URL = appSharedPreferences.getApi() + "pushindivisualuser";
        JSONObject jsonBody = new JSONObject();
        RequestQueue requestQueue = getQueue();
        try {
            jsonBody.accumulate("type_id", 3);
            jsonBody.put("pushtitle", msg);
            jsonBody.put("pushmessage", msg + " by reporting manager");
            // If the row has no "push_notify_id", the body goes out without pushindid.
            jsonBody.put("pushindid", json.getString("push_notify_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonBody,
                response -> {
                }, error -> {
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Holds the array from the last update; rows are read from it by position.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray jsonArray = new JSONArray();
        private LayoutInflater Inflater;

        public EmpAdapter() {
            Inflater = LayoutInflater.from(getApplicationContext());
        }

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
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view, so listeners are
            // always bound to the current position's object.
            view = Inflater.inflate(R.layout.rh_approve_adapter, null);
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                TextView name = view.findViewById(R.id.name);
                TextView date = view.findViewById(R.id.date);
                TextView remark = view.findViewById(R.id.remark);
                Button approve = view.findViewById(R.id.approve);
                Button disApprove = view.findViewById(R.id.disApprove);

                name.setText(jsonObject.getString("emp_name"));
                // The start date and the leave name share one text view, separated by four spaces.
                date.setText(jsonObject.getString("start_date") + "    " + jsonObject.getString("leave_name"));
                remark.setText(jsonObject.getString("reason"));

                // Each lambda captures this row's JSON object, so the action and the notification
                // target that application's id and push_notify_id.
                approve.setOnClickListener(view1 -> approveDisapprove("approved_restricted_leave", jsonObject));
                disApprove.setOnClickListener(view1 -> approveDisapprove("disapproved_restricted_leave", jsonObject));
            } catch (Exception e) {
                // On a missing key the row keeps the fields set so far, and its buttons get no
                // listener.
                e.printStackTrace();
            }
            return view;
        }
    }
}
