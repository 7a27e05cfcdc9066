/*
 * Lets the employee choose between two C-OFF lists from a button panel. "request" chains
 * check_emp_apply_combo, shift_id_for_combo and c_off_apply_date, lists dates with a positive
 * day_count, and each row's button posts request_for_c_off. "apply" loads apply_c_off_list, and
 * each row opens ApplyCombo_off_Activity with request code 100; an OK result reloads the list.
 * typeCombo, set by the tapped button, decides which row layout EmpAdapter builds. Back returns
 * from the list to the buttons before leaving, and all requests share one lazily created Volley
 * queue.
 */
package com.dranorex.clockhrm.activity;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.annotation.SuppressLint;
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
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Combo_off extends AppCompatActivity {
    Activity thisActivity =this;
    ListView listView;
    EmpAdapter adapter;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    Toolbar toolbar;
    CardView request,apply;
    /**
     * Read once when the activity is created, in the default time zone. Both dateStr and the
     * "year" parameter come from it, so they reflect the moment the screen opened, not the moment
     * of each request.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    String dateStr;
    LinearLayout buttonLay;
    /**
     * Empty until a button is tapped. getView treats any value other than "request" as the apply
     * layout.
     */
    String typeCombo ="";
    /**
     * Null until getQueue first runs, which is why onDestroy checks for null.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combo_list);
        loadingBox =new LoadingBox(this);
        toolbar =findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v ->{
            onBackPressed();
        });
        appSharedPreferences =AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView =findViewById(R.id.listView);
        buttonLay =findViewById(R.id.buttonLay);
        request =findViewById(R.id.request);
        apply =findViewById(R.id.apply);

        adapter =new EmpAdapter();
        listView.setAdapter(adapter);
        // The list stays hidden until a mode is chosen; onBackPressed and a successful
        // request_for_c_off hide it again.
        listView.setVisibility(View.GONE);

        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3. The three parts are joined with
        // "-" in year-month-day order.
        dateStr = Utils.getFormat(cal.get(YEAR)) + "-" + Utils.getFormat(cal.get(MONTH) + 1) + "-" + Utils.getFormat(cal.get(DAY_OF_MONTH));

        request.setOnClickListener(v ->{
            // The old rows are cleared before typeCombo changes, so rows from the other mode are
            // never drawn with this mode's layout while the new data loads.
            adapter.updatepAdapter(new JSONArray());
            toolbar.setTitle("Request for C-OFF");
            buttonLay.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            typeCombo ="request";
            check_emp_apply_combo();
        });
        apply.setOnClickListener(v ->{
            adapter.updatepAdapter(new JSONArray());
            toolbar.setTitle("Apply for C-OFF");
            buttonLay.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            typeCombo ="apply";
            apply_c_off_list();
        });
    }

    @Override
    public void onBackPressed() {
        // Return from the list to the request/apply buttons before leaving
        if(listView.getVisibility() == View.VISIBLE){
            toolbar.setTitle("C-OFF");
            buttonLay.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made, so leaving without tapping a button has
        // nothing to stop.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use and returns the same instance afterwards, so every request
     * shares it.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }
        return requestQueue;
    }

    public class EmpAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        JSONArray jsonArray =new JSONArray();
        private int lastPosition = -1;
        public EmpAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View vi;
            if(typeCombo.equalsIgnoreCase("request")){
                vi = inflater.inflate(R.layout.combo_list_adapter, viewGroup,false);
                TextView date =vi.findViewById(R.id.date);
                TextView start =vi.findViewById(R.id.start);
                TextView end =vi.findViewById(R.id.end);
                Button requestcombo_off =vi.findViewById(R.id.requestcombo_off);
                requestcombo_off.setText("Request for\nC-OFF");
                try {
                   JSONObject pObj = jsonArray.getJSONObject(position);
                    date.setText(pObj.getString("dates1")+" ("+pObj.getString("day_count")+")");
                    start.setText(pObj.getString("start_time"));
                    end.setText(pObj.getString("end_time"));
                    // Status is read as an int here: 1 hides the request button, and any other
                    // value keeps it. If status is missing or not numeric, getInt throws before
                    // the listener is set.
                    if(pObj.getInt("status") ==1){
                        requestcombo_off.setVisibility(View.GONE);
                    }
                    requestcombo_off.setOnClickListener(v ->{
                        request_for_c_off(pObj);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                vi = inflater.inflate(R.layout.comboapply_adapter, viewGroup, false);
                TextView working =vi.findViewById(R.id.working);
                TextView day =vi.findViewById(R.id.day);
                TextView date =vi.findViewById(R.id.date);
                Button apply =vi.findViewById(R.id.apply);
                apply.setText("Apply for\nC-OFF");
                try {
                   JSONObject pObj = jsonArray.getJSONObject(position);
                    working.setText(pObj.getString("working_hours"));
                    day.setText(pObj.getString("c_off")+" Day");
                    date.setText(pObj.getString("approve_date"));
                    // In the apply list, status is compared as a string: "1" shows Applied and "3"
                    // shows Approved, and both disable the button. Any other value keeps the
                    // button enabled. A disabled button does not deliver clicks, so the listener
                    // below fires only for enabled rows.
                    if(pObj.getString("status").equalsIgnoreCase("1")){
                        apply.setText("Applied");
                        apply.setEnabled(false);
                    }else if(pObj.getString("status").equalsIgnoreCase("3")){
                        apply.setText("Approved");
                        apply.setEnabled(false);
                    }
                    apply.setOnClickListener(v ->{
                        try {
                            Intent i =new Intent(thisActivity,ApplyCombo_off_Activity.class);
                            i.putExtra("id",pObj.getString("id"));
                            // c_off is parsed as a double, e.g. "0.5" is passed as 0.5. A
                            // non-numeric value throws and is caught, so the screen is not opened.
                            i.putExtra("day",pObj.getDouble("c_off"));
                            // Request code 100 must match the check in onActivityResult, or the
                            // list will not reload after applying.
                            startActivityForResult(i,100);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return vi;
        }
    }

    /**
     * First step of the request flow. The string status "1" goes on to the shift lookup. Any other
     * status shows the server message and closes the whole activity, not just the list. A missing
     * status shows "Not Available" and leaves the empty list visible.
     */
    private void check_emp_apply_combo() {
        String url = appSharedPreferences.getApi() + "check_emp_apply_combo";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("year", cal.get(YEAR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // Each step takes the same lazily created queue, so the first call here may be the one
        // that creates it.
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();


                        try {
                            if(response.getString("status").equalsIgnoreCase("1")){
                               shift_id_for_combo();
                            }else{
                                Toast.makeText(thisActivity, response.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
                        }




                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Sends dateStr to look up the employee's shift for that day and uses only the first element
     * of "GET_EMP_SHIFT_ID_DATE". An empty or missing array throws and shows "Not Available", and
     * the chain stops there.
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
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();

                        try {
                            JSONObject pObj =response.getJSONArray
                                    ("GET_EMP_SHIFT_ID_DATE").getJSONObject(0);

                            c_off_apply_date(pObj.getString("shift_id"));

                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
                        }


                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }
    /**
     * Fetches dates for the given shift and keeps only entries whose day_count is above zero. For
     * example, entries with 0.5, 0 and 1 leave two rows (0.5 and 1). A missing or non-numeric
     * day_count throws, so the adapter is never updated and the list stays empty from the click.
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
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();

                        try {
                           JSONArray C_OFF_DATES =response.getJSONArray("C_OFF_DATES");
                           JSONArray jsonArray =new JSONArray();
                           for(int i=0; i<C_OFF_DATES.length(); i++){
                               JSONObject jsonObject1 =C_OFF_DATES.getJSONObject(i);
                               if(jsonObject1.getDouble("day_count")>0){
                                   jsonArray.put(jsonObject1);
                               }
                           }
                              adapter.updatepAdapter(jsonArray);
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
                        }

                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }


    /**
     * Shows the response's "DATES" array. If it is missing, the empty array set above is shown
     * instead, with no toast.
     */
    private void apply_c_off_list() {
        String url = appSharedPreferences.getApi() + "apply_c_off_list";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();


                            JSONArray DATES =new JSONArray();
                            try {
                                DATES =response.getJSONArray("DATES");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            adapter.updatepAdapter(DATES);




                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }




    /**
     * Reloads only when the result is for request code 100 and RESULT_OK. A cancelled apply screen
     * leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==100 && resultCode ==RESULT_OK){
            apply_c_off_list();
        }
    }

    /**
     * Posts the row's dates1 as coff_date, along with day_count and tbl_id, plus the stored
     * employee and user ids. If a row key is missing, the keys after it are not added, but the
     * request is still sent.
     */
    private void request_for_c_off(JSONObject data) {
        String url = appSharedPreferences.getApi() + "request_for_c_off";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("coff_date", data.getString("dates1"));
            jsonObject.put("day_count", data.getString("day_count"));
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("tbl_id", data.getString("tbl_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();


                        try {
                            // On success the screen returns to the button panel without reloading,
                            // so the list is fetched again only when "request" is tapped. Any
                            // other status shows "No Available" and keeps the list.
                            if (response.getString("status").equalsIgnoreCase("1")) {
                                toolbar.setTitle("C-OFF");
                                buttonLay.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_LONG).show();
                        }


                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }
}
