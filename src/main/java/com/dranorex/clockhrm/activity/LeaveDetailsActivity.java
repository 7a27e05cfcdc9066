/*
 * Shows the leave menu and two C-OFF lists that share one ListView inside this activity. Tapping
 * request or apply hides the menu cards and button bar, shows the list, sets typeCombo and starts
 * a server call. The toolbar back arrow undoes that swap before it ever leaves the activity. The
 * request path chains three POSTs (check_emp_apply_combo, then shift_id_for_combo, then
 * c_off_apply_date), and each starts only from the success branch of the one before. All results
 * go into EmpAdapter, whose rows pick their layout from typeCombo, so typeCombo is set before any
 * call that fills the list.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.dranorex.clockhrm.fragment.HomeFragment;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDetailsActivity extends AppCompatActivity {

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Toolbar toolbar;
    /**
     * Single adapter for both C-OFF modes; each mode replaces its whole data array rather than
     * keeping a separate adapter.
     */
    EmpAdapter adapter;
    LinearLayout apply,cardLeaveRegister, cardApplyLeave,pendingLeave,rh,request,leavelay,buttonLay,buttonlay;
    ListView listView;
    LoadingBox loadingBox;
    Activity thisActivity = this;
    /**
     * Today's year, month and day joined with dashes, built once in onCreate from cal; sent as
     * date1 to shift_id_for_combo.
     */
    String dateStr;
    /**
     * Read at creation, so the year and date sent to the server reflect when the activity opened,
     * not when a button is tapped.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Empty, "request" or "apply"; getView checks only for "request" and treats every other value
     * as the apply layout.
     */
    String typeCombo="";
    /**
     * One queue shared by every request in this activity and stopped in onDestroy.
     */
    RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_details);

        HomeFragment.employee_profile(this);
        toolbar = findViewById(R.id.toolbar);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        queue = Volley.newRequestQueue(thisActivity);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        listView=findViewById(R.id.listView);
        leavelay=findViewById(R.id.leavelay);
        buttonLay=findViewById(R.id.buttonLay);
        // The adapter starts with an empty array and the list stays hidden until one of the two
        // C-OFF buttons is tapped.
        adapter=new EmpAdapter();
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a C-OFF list is showing, back restores the menu views and title instead of
                // closing, e.g. apply list, then back, then the menu again, and a second back
                // closes the activity.
                if(listView.getVisibility()==View.VISIBLE){
                    toolbar.setTitle("Leave");
                    leavelay.setVisibility(View.VISIBLE);
                    buttonLay.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else {
                    onBackPressed();
                }
            }
        });
        // Calendar.MONTH is zero-based, so one is added; March gives 2 and is sent as 3.
        dateStr = Utils.getFormat(cal.get(Calendar.YEAR)) + "-" + Utils.getFormat(cal.get(Calendar.MONTH) + 1) + "-" +
                Utils.getFormat(cal.get(Calendar.DAY_OF_MONTH));
        cardLeaveRegister=findViewById(R.id.card_leave_register);
        cardApplyLeave=findViewById(R.id.card_apply_leave);
        apply=findViewById(R.id.apply);
        request=findViewById(R.id.request);
        rh=findViewById(R.id.rh);
        pendingLeave=findViewById(R.id.pendingLeave);
        cardLeaveRegister.setOnClickListener(v-> {
                startActivity(new Intent(getApplicationContext(), ViewLeaveActivity.class));
        });
        cardApplyLeave.setOnClickListener(v->{
                startActivity(new Intent(getApplicationContext(), ApplyLeaveActivity.class));

        });

        pendingLeave.setOnClickListener(v->{
            startActivity(new Intent(getApplicationContext(), PendingLeave.class).putExtra("type","Pending Leave"));
        });
        rh.setOnClickListener(v->{
            startActivity(new Intent(getApplicationContext(), RHLeave.class).putExtra("type","Restricted Holiday Leave"));
        });
        request.setOnClickListener(v->{
            // Clearing first keeps rows from the previous mode off screen while the new request is
            // in flight.
            adapter.updatepAdapter(new JSONArray());
            toolbar.setTitle("Request for C-OFF");
            buttonLay.setVisibility(View.GONE);
            leavelay.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Must be set before the response arrives so getView inflates the request row layout
            // for the new data.
            typeCombo = "request";
            check_emp_apply_combo();
        });
        apply.setOnClickListener(v->{
            adapter.updatepAdapter(new JSONArray());
            toolbar.setTitle("Apply for C-OFF");
            buttonLay.setVisibility(View.GONE);
            leavelay.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            typeCombo = "apply";
            apply_c_off_list();
        });

    }



    /**
     * Gate for the request path: posts emp_id and the year, and only status "1" (any case)
     * continues to shift_id_for_combo. Any other status shows the server message and finishes the
     * whole activity, not just the list. A parse failure shows "Not Available" and a network error
     * shows "Error", and in both cases the list stays empty.
     */
    private void check_emp_apply_combo() {
        String url = appSharedPreferences.getApi() + "check_emp_apply_combo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("year", cal.get(Calendar.YEAR));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = queue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            try {

                if (response.getString("status").equalsIgnoreCase("1")) {

                    shift_id_for_combo();

                }else{
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }catch (Exception e){

                e.printStackTrace();
                Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
            }
        }, error -> {

            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        // 5 second timeout with Volley's default retry count and backoff multiplier; every request
        // in this activity uses the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * Takes shift_id from the first element of GET_EMP_SHIFT_ID_DATE and passes it on. An empty
     * array or a missing key throws, which lands in the catch and shows "Not Available" without
     * fetching dates.
     */
    private void shift_id_for_combo() {
        String url = appSharedPreferences.getApi() + "shift_id_for_combo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("date1", dateStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = queue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            try {

                c_off_apply_date(response.getJSONArray("GET_EMP_SHIFT_ID_DATE").getJSONObject(0).getString("shift_id"));


            }catch (Exception e){

                e.printStackTrace();
                Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
            }
        }, error -> {

            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }



    /**
     * Fetches C_OFF_DATES for the employee and shift and shows only entries with a positive
     * day_count. For example, counts 0, 0.5 and 1 keep the 0.5 and 1 rows.
     */
    private void c_off_apply_date(String shift_id) {
        String url = appSharedPreferences.getApi() + "c_off_apply_date";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("shift_id", shift_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = queue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            try {

                JSONArray array = response.getJSONArray("C_OFF_DATES");
                // Only dates with a positive day count can be requested
                JSONArray dd = new JSONArray();
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject1=array.getJSONObject(i);
                    // getDouble also accepts numeric strings. One entry without day_count throws,
                    // so the adapter is not updated at all and the list stays empty.
                    if(jsonObject1.getDouble("day_count")>0){
                        dd.put(jsonObject1);
                    }
                }
                adapter.updatepAdapter(dd);

            }catch (Exception e){

                e.printStackTrace();
                Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
            }
        }, error -> {

            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Loads the list for the apply mode. If DATES is missing, the catch leaves array empty and the
     * adapter is still updated, so the list is simply cleared without a toast. Also rerun from
     * onActivityResult after an apply screen returns.
     */
    private void apply_c_off_list() {
        String url = appSharedPreferences.getApi() + "apply_c_off_list";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = queue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            // Starts empty so a parse failure still gives the adapter a non-null array.
            JSONArray array = new JSONArray();
            try {

                array = response.getJSONArray("DATES");


            }catch (Exception e){

                e.printStackTrace();

            }

            adapter.updatepAdapter(array);

        }, error -> {

            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Sends one row's dates1, day_count and tbl_id together with emp_id and user_id. Status "1"
     * returns to the menu view but does not refresh the list data. Any other status shows "No
     * Available".
     */
    private void request_for_c_off(JSONObject jsonObject1) {
        String url = appSharedPreferences.getApi() + "request_for_c_off";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            // A missing key here stops the try, so coff_date and every field after it are left out
            // of the body, but the request is still sent.
            jsonObject.put("coff_date", jsonObject1.getString("dates1"));
            // getString turns a numeric day_count into its text, e.g. 0.5 is sent as "0.5".
            jsonObject.put("day_count", jsonObject1.getString("day_count"));
            jsonObject.put("user_id", appSharedPreference.getUserId());


            jsonObject.put("tbl_id", jsonObject1.getString("tbl_id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = queue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            try {

                if (response.getString("status").equalsIgnoreCase("1")) {
                    toolbar.setTitle("Leave");
                    leavelay.setVisibility(View.VISIBLE);
                    buttonLay.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                }else {

                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){

                e.printStackTrace();
                Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
            }
        }, error -> {

            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the request code used by the apply row button. The list reloads whatever
        // resultCode came back, including a cancelled screen.
        if (requestCode == 100) {
            apply_c_off_list();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting in it are not sent once the
        // activity is gone.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Holds the current JSONArray and builds one row per element. Row buttons read their data
     * through the JSONObject captured in their own listener, not through getItem.
     */
    public class EmpAdapter extends BaseAdapter {

        JSONArray jsonArray = new JSONArray();
        private LayoutInflater inflater;

        EmpAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Keeps the given array itself rather than a copy, then tells the ListView to redraw with
         * the new count.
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
        public Object getItem(int position) {

            // Returns the index, not the JSONObject at that index.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }
        private int lastPosition = -1;
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is never reused because a fresh row is inflated below on every call.
            // This is why hiding or disabling a button needs no branch to restore it.
            View vi = convertView;

            // Row layout depends on whether C-OFF is being requested or applied for
            if (typeCombo.equalsIgnoreCase("request")) {
                vi = inflater.inflate(R.layout.combo_list_adapter, parent, false);

                TextView date = vi.findViewById(R.id.date);
                TextView start = vi.findViewById(R.id.start);
                TextView end = vi.findViewById(R.id.end);
                Button requestcombo = vi.findViewById(R.id.requestcombo_off);
                requestcombo.setText("Request for\nC-OFF");

                try {

                    final JSONObject jsonObject = jsonArray.getJSONObject(position);

                    date.setText(jsonObject.getString("dates1") + " (" + jsonObject.getString("day_count") + ")");


                    start.setText(jsonObject.getString("start_time"));
                    end.setText(jsonObject.getString("end_time"));
                    // Status 1 means this date was already requested, so the button is hidden. The
                    // listener is still attached but cannot be reached.
                    if (jsonObject.getInt("status")==1) {
                        requestcombo.setVisibility(View.GONE);
                    }

                    // The listener captures this row's object, so each tap sends the fields of the
                    // row that was tapped.
                    requestcombo.setOnClickListener(v -> {

                        request_for_c_off(jsonObject);

                    });
                }catch (Exception e){
                    // On a missing key the row keeps whatever was set before the failure, e.g. a
                    // date with blank start and end times.
                    e.printStackTrace();
                }
            } else {

                vi = inflater.inflate(R.layout.comboapply_adapter, parent, false);

                TextView working = vi.findViewById(R.id.working);
                TextView day = vi.findViewById(R.id.day);

                TextView date = vi.findViewById(R.id.date);

                Button apply = vi.findViewById(R.id.apply);
                apply.setText("Apply for\nC-OFF");
                try {

                    final JSONObject jsonObject = jsonArray.getJSONObject(position);

                    working.setText(jsonObject.getString("working_hours"));

                    day.setText(jsonObject.getString("c_off") + " Day");

                    date.setText(jsonObject.getString("approve_date"));

                    // Status "1" shows Applied and status "3" shows Approved, both disabled. Any
                    // other status leaves the button enabled with the apply label.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        apply.setText("Applied");
                        apply.setEnabled(false);
                    } else if (jsonObject.getString("status").equalsIgnoreCase("3")) {
                        apply.setText("Approved");
                        apply.setEnabled(false);
                    }

                    apply.setOnClickListener(v -> {

                        try {
                            // Passes the row id as a string and c_off as a double. Request code
                            // 100 makes onActivityResult reload this list when the screen returns.
                            Intent intent = new Intent(LeaveDetailsActivity.this, ApplyCombo_off_Activity.class);
                            intent.putExtra("id", jsonObject.getString("id"));
                            intent.putExtra("day", jsonObject.getDouble("c_off"));
                            startActivityForResult(intent, 100);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            return vi;
        }

    }
}
