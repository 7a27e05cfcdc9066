/*
 * Shows one of two approval lists, chosen by the "typeView" intent extra. When the extra is "C-OFF
 * Request" (case-insensitive), it loads pending requests for the logged-in employee, and each
 * row's button calls approve_coff_by_mang. Otherwise it loads view_apply_c_off by user id, and
 * each row's button calls approve_c_off_then_apply. Both flows post JSON through the one Volley
 * queue created in onCreate and hand the response's "DATA" array to the shared EmpAdapter, which
 * reads typeView again to pick the row layout. A successful manager approval goes on to
 * pushindivisualuser, which reloads the request list whatever the outcome.
 */
package com.dranorex.clockhrm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dranorex.clockhrm.utils.ImageLoading;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboUser_List extends AppCompatActivity {
    /**
     * The activity itself, used as the Context for the request queue, toasts and image loading,
     * including from inside the inner adapter.
     */
    Activity thisActivity =this;
    ListView listView;
    EmpAdapter adapter;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    /**
     * One queue per activity, created in onCreate and shared by every request here; it is stopped
     * in onDestroy.
     */
    RequestQueue requestQueue;
    /**
     * Holds the screen mode. It picks the endpoint in onCreate and the row layout in
     * EmpAdapter.getView, so both checks must use the same string.
     */
    String typeView ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.combouser_list);
        loadingBox =new LoadingBox(this);
        requestQueue = Volley.newRequestQueue(thisActivity);
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v ->{
            onBackPressed();
        });
        appSharedPreferences =AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView =findViewById(R.id.listView);
        // The adapter is attached before any request is sent, so a response can always update it.
        adapter =new EmpAdapter();
        listView.setAdapter(adapter);

        typeView =getIntent().getStringExtra("typeView");
        // Produces titles such as "C-OFF Request Approval".
        toolbar.setTitle(typeView+" Approval");
        if(typeView.equalsIgnoreCase("C-OFF Request")){
            show_c_off_to_report_mng();
        }else{
            view_apply_c_off();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }


    /**
     * Posts the logged-in employee id and shows the response's "DATA" array. If DATA is missing or
     * not an array, getJSONArray throws; the adapter is given an empty array in the catch and then
     * DATA, still the empty array set above, so the list ends up empty either way. On a network
     * error the previous rows stay and a toast appears.
     */
    private void show_c_off_to_report_mng() {
        String url = appSharedPreferences.getApi() + "show_c_off_to_report_mng";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();

                      JSONArray DATA = new JSONArray();
                        try {
                            DATA = response.getJSONArray("DATA");
                        }catch (Exception e){
                            adapter.updatepAdapter(new JSONArray());
                            e.printStackTrace();
                        }
                        adapter.updatepAdapter(DATA);



                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();

        });
        // The initial timeout is 5000 ms with one retry. Volley grows the timeout by current ×
        // multiplier, so the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Row source for both modes. getItem and getItemId return the position, and rows read their
     * JSON straight from jsonArray by index.
     */
    public class EmpAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        /**
         * Starts empty, so getCount returns 0 until the first response arrives.
         */
        private JSONArray jsonArray =new JSONArray();

        public EmpAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Replaces the whole array rather than merging, then notifies the ListView so it asks for
         * getCount and getView again.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi;
            if(typeView.equalsIgnoreCase("C-OFF Request")){
                vi = inflater.inflate(R.layout.combouser_list_adapter, null);
                return approvedView(vi,position);
            }else{
                vi = inflater.inflate(R.layout.comboaplied_list_adapter, null);
                return applyView(vi,position);
            }
          }

        @SuppressLint("SetTextI18n")
        private View approvedView(View vi, int position) {
            ImageView image = vi.findViewById(R.id.image);
            TextView name = vi.findViewById(R.id.name);
            TextView working = vi.findViewById(R.id.working);
            TextView date = vi.findViewById(R.id.date);
            Button requestcombo_off = vi.findViewById(R.id.requestcombo_off);
            try {
                JSONObject pObj = jsonArray.getJSONObject(position);
                name.setText(pObj.getString("emp_name"));
                working.setText("Working Hour : "+pObj.getString("working_hour"));
                date.setText("DATE : "+pObj.getString("c_off_date")+" ("+pObj.getString("day_count")+")");
                String url = appSharedPreferences.getImageUrl()+pObj.getString("photo_file_name");
                ImageLoading.setImageviewwitoutLoader(thisActivity,url,image);
                // The lambda captures this row's pObj, so the approval sends the values of the row
                // that was tapped.
                requestcombo_off.setOnClickListener(v ->{
                    approve_coff_by_mang(pObj);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vi;
        }


        @SuppressLint("SetTextI18n")
        private View applyView(View vi, int position) {
            ImageView image = vi.findViewById(R.id.image);
            TextView name = vi.findViewById(R.id.name);
            TextView reason = vi.findViewById(R.id.reason);
            TextView date = vi.findViewById(R.id.date);
            Button apply = vi.findViewById(R.id.apply);
            try {
                JSONObject pObj = jsonArray.getJSONObject(position);
                name.setText(pObj.getString("name"));
                reason.setText("Reason : "+pObj.getString("reason"));
                date.setText("DATE : "+pObj.getString("start_date")+" ("+pObj.getString("leave_sum")+" Day)");
                String url = appSharedPreferences.getImageUrl()+pObj.getString("photo_file_name");
                ImageLoading.setImageviewwitoutLoader(thisActivity,url,image);
                apply.setOnClickListener(v ->{
                    approve_c_off_then_apply(pObj);
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vi;
        }


        /**
         * Renames row fields into the request body: c_off_date becomes apply_date, day_count
         * becomes c_off, and login_emp_id is added for the current user. If a key is missing, the
         * keys after it are not added, but the request is still sent.
         */
        private void approve_coff_by_mang(JSONObject data) {
            String url = appSharedPreferences.getApi() + "approve_coff_by_mang";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("c_off_id", data.getString("c_off_id"));
                jsonObject.put("emp_id", data.getString("emp_id"));
                jsonObject.put("apply_date", data.getString("c_off_date"));
                jsonObject.put("c_off", data.getString("day_count"));
                jsonObject.put("login_emp_id", appSharedPreference.getEmpId());
                jsonObject.put("working_hour", data.getString("working_hour"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadingBox.show();
            RequestQueue queue = requestQueue;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    response -> {
                        loadingBox.hide();

                            // The response body is not inspected; any response Volley delivers as
                            // a success moves on to the notification step, which is an
                            // outer-activity method.
                            pushindivisualuser(data);


                    }, error -> {
                loadingBox.hide();
                Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            queue.add(jsonObjectRequest);
        }
    }

    /**
     * Sends a notification with type_id 3 to the row's push_notify_id. On a new object, accumulate
     * adds the key just as put would. The request list is reloaded on both success and error, so
     * the screen is refreshed whether or not the notification went out.
     */
    public void pushindivisualuser(JSONObject data) {
        String url = appSharedPreferences.getApi() + "pushindivisualuser";
        JSONObject jsonObject = new JSONObject();

              RequestQueue queue = requestQueue;
                try {
                    jsonObject.accumulate("type_id", 3);
                    jsonObject.put("pushtitle", "C-off Approved");
                    jsonObject.put("pushmessage", "C-off Approved by reporting manager");
                    jsonObject.put("pushindid", data.getString("push_notify_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        // The loading box is shown again here because approve_coff_by_mang hid it before calling
        // this method.
        loadingBox.show();
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.POST, url, jsonObject, response -> {
                    loadingBox.hide();

                    show_c_off_to_report_mng();

                }, error -> {
                    show_c_off_to_report_mng();
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_LONG).show();
                    loadingBox.hide();

                });
                // A longer budget than the other calls: 20000 ms at first, and 40000 ms for the
                // single retry.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                queue.add(jsonObjectRequest);
    }

    /**
     * Same flow as show_c_off_to_report_mng, but keyed by the stored user id rather than the
     * employee id. A missing or non-array "DATA" also leaves the list empty.
     */
    private void view_apply_c_off() {
        String url = appSharedPreferences.getApi() + "view_apply_c_off";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();

                    JSONArray DATA = new JSONArray();
                    try {
                        DATA = response.getJSONArray("DATA");
                    }catch (Exception e){
                        adapter.updatepAdapter(new JSONArray());
                        e.printStackTrace();
                    }
                        adapter.updatepAdapter(DATA);



                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

    /**
     * Renames row fields into the request body: employee_id becomes user_id, start_date becomes
     * leave_date and leave_sum becomes leave_count.
     */
    private void approve_c_off_then_apply(JSONObject pObj) {
        String url = appSharedPreferences.getApi() + "approve_c_off_then_apply";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", pObj.getString("employee_id"));
            jsonObject.put("id", pObj.getString("id"));
            jsonObject.put("tbl_id", pObj.getString("tbl_id"));
            jsonObject.put("leave_date", pObj.getString("start_date"));
            jsonObject.put("leave_count", pObj.getString("leave_sum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    loadingBox.hide();

                    try {
                        // Status 1 reloads the applied list. Any other status shows the server's
                        // "message". A missing status or message falls to the "Parsing Error!"
                        // toast.
                        if(response.getInt("status") ==1){
                            view_apply_c_off();
                        }else{
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(thisActivity, "Parsing Error! "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }, error -> {
            loadingBox.hide();
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

}
