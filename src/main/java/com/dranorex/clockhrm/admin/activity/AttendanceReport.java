/*
 * Shows a per-location attendance summary for the date and state passed in by the launching
 * screen, and opens a per-employee list when one of a location's four counts is tapped. onCreate
 * reads the api_name2, state and date extras and sets state as the toolbar title.
 * all_emp_detail_state1 then posts those values, with the stored employee and user ids, to the
 * endpoint named by api_name2. The reply's data array goes into jsonArray, which EmpAdapter reads
 * directly for both the row count and each row. Each tap passes the location's JSON, the date and
 * an endpoint name to AttendanceReportEmp.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReport extends AppCompatActivity {
    Activity thisActivity = this;
    EmpAdapter empAdapter = new EmpAdapter();
    String date = "";
    ListView listView;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    Toolbar toolbar;
    String api_name2;
    String state = "";
    /**
     * Starts empty, so the list has no rows until a reply arrives; it is replaced only when the
     * reply's status is 1.
     */
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_report);
        loadingBox = new LoadingBox(this);
        api_name2 = getIntent().getStringExtra("api_name2");
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);

        toolbar.setNavigationOnClickListener(view -> finish());
        state = getIntent().getStringExtra("state");
        date = getIntent().getStringExtra("date");
        toolbar.setTitle(state);
        all_emp_detail_state1();
    }
    private void all_emp_detail_state1(){
        // The endpoint name comes entirely from the api_name2 extra.
        String url = appSharedPreferences.getApi()+api_name2;
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("rec_date",date);
            jsonParam.put("state",state);
            jsonParam.put("emp_id",appSharedPreference.getEmpId());
            jsonParam.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // Each call makes its own queue, and both callbacks stop it once the single request
        // finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, response -> {
            loadingBox.hide();
            requestQueue.stop();
            try {
                if (response.getInt("status")==1){
                    jsonArray = response.getJSONArray("data");
                }else {
                    Toast.makeText(thisActivity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Refreshes after either branch; when the status is not 1, the previous array stays in
            // place.
            empAdapter.notifyDataSetChanged();
        }, error -> {
            loadingBox.hide();
            requestQueue.stop();
            Toast.makeText(thisActivity,"Error",Toast.LENGTH_LONG).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1f));
        requestQueue.add(jsonObjectRequest);
    }

    public class EmpAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The count is read straight from the array, so calling notifyDataSetChanged after
            // replacing jsonArray is enough to redraw the list.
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and caches child views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (view==null){
                view = getLayoutInflater().inflate(R.layout.attandance_report_location_list,null);
                viewHolder = new ViewHolder();
                viewHolder.totalB = view.findViewById(R.id.totalB);
                viewHolder.presentB = view.findViewById(R.id.presentB);
                viewHolder.leaveB = view.findViewById(R.id.leaveB);
                viewHolder.absentB = view.findViewById(R.id.absentB);
                viewHolder.loc_nameV = view.findViewById(R.id.loc_name);
                viewHolder.total_empV = view.findViewById(R.id.total_emp);
                viewHolder.present_empV = view.findViewById(R.id.present_emp);
                viewHolder.absent_empV = view.findViewById(R.id.absent_emp);
                viewHolder.leave_empV = view.findViewById(R.id.leave_emp);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Integer total = jsonObject.getInt("tol_emp");
                Integer present = jsonObject.getInt("tot_present");
                Integer leave = jsonObject.getInt("total_leave");
                // Absent = everyone neither present nor on leave
                Integer absent = total-(present+leave);
                // Rows are numbered from 1 by list position.
                viewHolder.loc_nameV.setText((position+1)+". "+jsonObject.getString("loc_name"));
                viewHolder.total_empV.setText(String.valueOf(total));
                viewHolder.present_empV.setText(String.valueOf(present));
                viewHolder.leave_empV.setText(String.valueOf(leave));
                viewHolder.absent_empV.setText(String.valueOf(absent));

                // Listeners are set again on every bind, so a recycled row's buttons point at the
                // current row's JSON object.
                viewHolder.totalB.setOnClickListener(view1 -> {
                    setClick(jsonObject,"total_emp_brach");
                });
                viewHolder.presentB.setOnClickListener(view1 -> {
                    setClick(jsonObject,"total_preset_brach");
                });
                viewHolder.leaveB.setOnClickListener(view1 -> {
                    setClick(jsonObject,"total_leave_brach");
                });
                viewHolder.absentB.setOnClickListener(view1 -> {
                    setClick(jsonObject,"total_abset_brach");
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
        public class ViewHolder{
            LinearLayout totalB,presentB,leaveB,absentB;
            TextView loc_nameV,total_empV,present_empV,absent_empV, leave_empV;
        }
        /**
         * type is the endpoint name that AttendanceReportEmp appends to the API base. data carries
         * the whole location object, from which that screen reads loc_id and loc_name.
         */
        private void setClick(JSONObject jsonObject,String type){
            Intent intent = new Intent(thisActivity,AttendanceReportEmp.class);
            intent.putExtra("type",type);
            intent.putExtra("data",jsonObject.toString());
            intent.putExtra("date",date);
            startActivity(intent);

        }
    }
}
