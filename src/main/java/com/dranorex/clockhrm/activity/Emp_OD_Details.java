/*
 * Shows the OD entries of one team member, identified by the "punchingcode" and "name" intent
 * extras, and lets the viewer approve or disapprove each one. Approve runs the `punch` AsyncTask,
 * which posts the entry as a punch. If the reply is "1", it calls `updateodmark`; when that
 * reports status "1", `pushindivisualuser` notifies the member. Disapprove calls
 * `updateodmark_dis`, which follows the same notification step. The push request reloads the list
 * whether it succeeds or fails. The fields `updateodmark`, `push_notify_id` and `timeOD` carry the
 * tapped row's id, push target and shown time between these steps, so they always hold the last
 * row acted on.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emp_OD_Details extends AppCompatActivity {

    PunchDailyAdapter adapter;
    ListView listView;
    Activity thisActivity = this;
    LoadingBox loadingBox;

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * Set from the tapped row just before each approve or disapprove chain, and read later by
     * `updateodmark` and `pushindivisualuser`.
     */
    String updateodmark = "";
    String push_notify_id = "";
    String timeOD = "";
    /**
     * Created on first use by `getRequestQueue` and shared by every Volley call on this screen. It
     * is stopped in `onDestroy`.
     */
    private RequestQueue sharedRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_od_details);

        loadingBox = new LoadingBox(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        listView = (ListView) findViewById(R.id.listView);

        // The adapter starts with an empty array, so the list shows nothing until the first
        // response arrives.
        adapter = new PunchDailyAdapter(new JSONArray());
        listView.setAdapter(adapter);

        allod_list_member_on_od_daily();

        // The toolbar title is taken from the "name" extra and may be null if the caller did not
        // set it.
        toolbar.setTitle(getIntent().getStringExtra("name"));


    }


    /**
     * Matches the `View`-parameter signature of an XML click handler and simply closes the screen.
     */
    public void back(View view) {
        finish();
    }

    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(thisActivity);
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void allod_list_member_on_od_daily() {
        final String serverURL = appSharedPreferences.getApi() + "allod_list_member_on_od_daily";
        JSONObject params = new JSONObject();
        try {
            // The viewer's own employee id comes from preferences, and the listed member's punch
            // code comes from the launching intent.
            params.put("empid", appSharedPreference.getEmpId());
            params.put("punchcode", getIntent().getStringExtra("punchingcode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, serverURL, params, new com.android.volley.Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                loadingBox.hide();
                JSONArray jsonArray = new JSONArray();
                try {
                    // Status is a nested object. Any value but "1" ends the screen with RESULT_OK.
                    if (response.getJSONObject("status").getString("status").equalsIgnoreCase("1")) {
                        // The entries sit under "Team_Member_List" in the response.
                        jsonArray = response.getJSONArray("Team_Member_List");
                    } else {
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thisActivity, "Parsing Error! " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // This runs even after a failed status or a parse error. In those cases
                // `jsonArray` is still the empty one, so the list is cleared.
                adapter.updatepAdapter(jsonArray);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                Toast.makeText(thisActivity, "No Team Available", Toast.LENGTH_SHORT).show();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }


    /**
     * Returns the straight-line distance in metres between two objects carrying "lat" and "lng",
     * using `Location.distanceTo`. The provider string is only a label. A missing or non-numeric
     * key leaves the result at 0.
     */
    private double getDistance(JSONObject o1, JSONObject o2) {
        float distanceMeter = 0;
        try {
            Location startPoint = new Location("locationA");
            startPoint.setLatitude(o1.getDouble("lat"));
            startPoint.setLongitude(o1.getDouble("lng"));
            Location endPoint = new Location("locationA");
            endPoint.setLatitude(o2.getDouble("lat"));
            endPoint.setLongitude(o2.getDouble("lng"));
            distanceMeter = startPoint.distanceTo(endPoint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distanceMeter;
    }

    // Sends the OD entry to the server as a punch; on success the OD is marked approved
    private class punch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            loadingBox.show();
        }

        /**
         * `params[0]` is the row's JSON as a string. It is re-parsed here, and selected fields are
         * copied into the punch body under the server's field names, with `punch_type` fixed at 2.
         */
        @Override
        protected String doInBackground(String... params) {
            String value = "";
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost post = new HttpPost(appSharedPreferences.getApi() + "punch");
                JSONObject v = new JSONObject(params[0]);

                JSONObject hashMap = new JSONObject();
                hashMap.accumulate("baseurl", appSharedPreferences.getDomainName());
                hashMap.accumulate("punchid", v.getString("punchingcode"));
                hashMap.accumulate("date1", v.getString("date"));
                hashMap.accumulate("time1", v.getString("time"));
                hashMap.accumulate("punch_type", 2);
                hashMap.accumulate("curaddress", v.getString("current_location"));
                hashMap.accumulate("lat", v.getString("lat"));
                hashMap.accumulate("lng", v.getString("lng"));
                // The row's id and push target are stored for `updateodmark` and
                // `pushindivisualuser`, which run after this task finishes.
                updateodmark = v.getString("id");
                push_notify_id = v.getString("push_notify_id");
                StringEntity se = new StringEntity(hashMap.toString());
                post.setEntity(se);
                // The body is JSON text, but it is sent with a text/plain content type and a
                // separate charset header.
                post.setHeader("Content-Type", "text/plain");
                post.setHeader("charset", "utf-8");
                HttpResponse response = client.execute(post);

                // The whole response body becomes the result. On any exception, `value` stays "".
                InputStream inputStream = response.getEntity().getContent();
                if (inputStream != null) {
                    value = Utils.convertInputStreamToString(inputStream);
                    inputStream.close();
                } else {
                    value = "Did not work!";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The client's connections are released whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            loadingBox.hide();
            // Only a body of exactly "1" (ignoring case) counts as success. An empty result or
            // "Did not work!" shows "Not done".
            if (result.equalsIgnoreCase("1")) {
                updateodmark();
                Toast.makeText(thisActivity, "Punch Successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(thisActivity, "Not done", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class PunchDailyAdapter extends BaseAdapter {

        private ArrayList<Employee> arrayList = new ArrayList<>();
        private int lastPosition = -1;
        private LayoutInflater inflater;
        JSONArray jsonArray = new JSONArray();
        DecimalFormat precision = new DecimalFormat("0.00");

        public PunchDailyAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            // The inflater comes from the application context.
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Replaces the whole data set and redraws. Every refresh path passes a fresh array.
         */
        public void updatepAdapter(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is not reused. Each row
            // therefore gets listeners bound to its own `jsonObject`.
            View rowView = inflater.inflate(R.layout.od_pauchdetail_list, viewGroup, false);

            TextView address = (TextView) rowView.findViewById(R.id.address);
            TextView mapdetails = (TextView) rowView.findViewById(R.id.map);
            TextView approve = (TextView) rowView.findViewById(R.id.approve);
            TextView disapprove = (TextView) rowView.findViewById(R.id.disapprove);
            TextView time = (TextView) rowView.findViewById(R.id.time);
            TextView distance = (TextView) rowView.findViewById(R.id.distance);

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                address.setText(Utils.fromBase64(jsonObject.getString("current_location")));
                time.setText(Utils.timeStampFormat(jsonObject.getString("date_time1")));
                // Approve is hidden once `details_update` is "1", but Disapprove stays visible.
                if (jsonObject.getString("details_update").equalsIgnoreCase("1"))
                    approve.setVisibility(View.GONE);
                // The distance text is shown as received, including the text "null".
                distance.setText("Distance :  " + jsonObject.getString("distance"));
                mapdetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens a map view at the row's `lat`/`lng` in one explicitly named
                            // package. If that activity cannot be started, the exception is caught
                            // and nothing happens.
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=loc:" + jsonObject.getString("lat") + "," + jsonObject.getString("lng")));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            intent.setPackage("com.google.android.apps.maps");
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

                approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The formatted time shown on the row is kept for the notification text
                        // sent after a successful status change.
                        timeOD = time.getText().toString();
                        // Approval starts a new `punch` task, serialising the row so the
                        // background thread gets a string.
                        new punch().execute(jsonObject.toString());
                    }
                });
                disapprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeOD = time.getText().toString();
                        // Disapproval skips the punch step and goes straight to marking the entry.
                        updateodmark_dis(jsonObject);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

    /**
     * Posts only the row id. On status "1", it notifies the member with a disapproval message. The
     * server's message is shown either way.
     */
    private void updateodmark_dis(JSONObject jsonObject) {
        final String serverURL = appSharedPreferences.getApi() + "updateodmark_dis";
        JSONObject params = new JSONObject();
        try {
            // These fields are overwritten here so that `pushindivisualuser` targets this row's
            // member.
            updateodmark = jsonObject.getString("id");
            push_notify_id = jsonObject.getString("push_notify_id");
            params.put("id", updateodmark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, serverURL, params, new com.android.volley.Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try {
                    if (response.getJSONObject("status").getString("status").equalsIgnoreCase("1")) {
                        pushindivisualuser("Disapproved OD", "Your OD at (" + timeOD + ") Mark has been Disapproved.");
                    }
                    Toast.makeText(thisActivity, response.getJSONObject("status").getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thisActivity, "Parsing Error! " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                Toast.makeText(thisActivity, "No Team Available", Toast.LENGTH_SHORT).show();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Uses the id stored by `punch`, so it must run only after that task's background step has set
     * `updateodmark`.
     */
    private void updateodmark() {
        final String serverURL = appSharedPreferences.getApi() + "updateodmark";
        JSONObject params = new JSONObject();
        try {
            params.put("id", updateodmark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, serverURL, params, new com.android.volley.Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try {
                    if (response.getJSONObject("status").getString("status").equalsIgnoreCase("1")) {
                        pushindivisualuser("Approved OD", "Your OD at (" + timeOD + ") Mark has been Approved.");
                    }
                    // The server message is shown whether or not the status was "1". Only a "1"
                    // also triggers the push and the list reload.
                    Toast.makeText(thisActivity, response.getJSONObject("status").getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thisActivity, "Parsing Error! " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                Toast.makeText(thisActivity, "No Team Available", Toast.LENGTH_SHORT).show();
            }
        });

        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(req);
    }

    /**
     * Sends a push with type_id 3 and the given title and message to `push_notify_id`. Both
     * outcomes reload the list, so the screen reflects the new mark even when the notification
     * fails.
     */
    public void pushindivisualuser(String head, String msg) {
        final String serverURL = appSharedPreferences.getApi() + "pushindivisualuser";
        JSONObject object = new JSONObject();
        RequestQueue requestQueue = getRequestQueue();
        try {
            object.accumulate("type_id", 3);
            object.put("pushtitle", head);
            object.put("pushmessage", msg);
            object.put("pushindid", push_notify_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingBox.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverURL, object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();
                allod_list_member_on_od_daily();
            }
        }, new com.android.volley.Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                allod_list_member_on_od_daily();
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_LONG).show();
                loadingBox.hide();
            }
        });

        // The timeout is 20 seconds, longer than the other calls' 5, with default retries and
        // backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


}
