/*
 * Lists the current user's applied leave requests and lets the user delete those whose approved
 * flag is "0" or "2". onCreate binds an inner adapter to the list and posts the user id to the
 * fetch endpoint; the response's data array replaces the adapter's contents. Each row's delete
 * button posts that row's own JSON object to the delete endpoint, and a success status triggers a
 * fresh fetch so the list follows server state. Both calls share the activity's request queue,
 * which is stopped in onDestroy, and each shows the loading box until its callback runs.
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

public class PendingLeave extends AppCompatActivity {

    /**
     * Replaced wholesale by every fetch response, so it only ever holds the latest server list.
     */
    EmpAdapter adapter;
    ListView listView;
    Activity thisActivity = this;

    LoadingBox loadingBox ;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_leave);
        loadingBox=new LoadingBox(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        listView = (ListView) findViewById(R.id.listView);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // Two different preference helpers: the plural one supplies the API base string and the
        // singular one supplies the user id.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        adapter = new EmpAdapter();
        listView.setAdapter(adapter);
        requestQueue = Volley.newRequestQueue(thisActivity);

        fetchappliedleavedetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the activity is gone, so requests still queued are
        // not dispatched further.
        requestQueue.stop();
    }

    private void fetchappliedleavedetails() {
        // The endpoint name is appended directly, so any trailing separator must come from the
        // string returned by getApi.
        String url = appSharedPreferences.getApi() + "fetchappliedleavedetails";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();

            // Starts empty so that a non-1 status or a parse failure clears the list at the update
            // below instead of leaving old rows.
            JSONArray jsonArray = new JSONArray();
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    // The list is made visible only here and is never hidden again by this code.
                    listView.setVisibility(View.VISIBLE);
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on every success callback, even after an exception, so the adapter is always
            // refreshed.
            adapter.updatepAdapter(jsonArray);
        }, error -> {
            loadingBox.hide();
            // A network or timeout error leaves the current list untouched.
            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_SHORT).show();
        });
        // One queue, built in onCreate, is shared across requests.
        // 5 s timeout, one retry, backoff multiplier 1.0: at most two attempts of about 5 s each.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The body is the whole row object received from the fetch, sent back unchanged, so the server
     * gets every field of that row.
     */
    private void deleteappliedleave(JSONObject jsonObject1) {
        String url = appSharedPreferences.getApi() + "deleteappliedleave";
        loadingBox.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject1, response -> {
            loadingBox.hide();
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    // Refetches before the toast; the server message is shown whatever the status.
                    fetchappliedleavedetails();
                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Backs the list directly with a JSONArray; positions are array indices.
     */
    public class EmpAdapter extends BaseAdapter {
        private JSONArray keys = new JSONArray();
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        public void updatepAdapter(JSONArray array) {
            // Keeps the given array itself and notifies the list, which calls getView again for
            // each visible row.
            keys = array;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return keys.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the JSON object; callers needing row data must read the
            // array.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call, ignoring the recycled view passed in.
            view = inflater.inflate(R.layout.pendigleave_list_adapter, null);
            try {
                JSONObject js = keys.getJSONObject(i);
                TextView remark = (TextView) view.findViewById(R.id.remark);
                TextView date = (TextView) view.findViewById(R.id.date);
                Button delete = (Button) view.findViewById(R.id.delete);
                remark.setText(js.getString("reason"));
                // With start "a" and end "b" the text reads "DATE :  a - b".
                date.setText("DATE :  " + js.getString("start_date") + " - " + js.getString("end_date"));
                String status = js.getString("approved");
                // Any other value, such as "1", hides the delete button.
                if (status.equalsIgnoreCase("0") || status.equalsIgnoreCase("2")) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
                // js is captured per row, so each button deletes exactly the row it was built for.
                delete.setOnClickListener(view1 -> deleteappliedleave(js));

            } catch (JSONException e) {
                // A missing key stops filling the row, leaving later views at their layout
                // defaults.
                e.printStackTrace();
            }
            return view;
        }
    }


}
