/*
 * Lists the employees of one location for one date, fetched from the endpoint named by the "type"
 * extra. api builds the request body from the date and from the loc_id parsed out of the "data"
 * extra, sets the toolbar title to loc_name, and posts the request. The reply's data array goes
 * into jsonArray, which EmpAdapter reads directly. Each row shows contact details and a photo, and
 * punch times appear only when type is "total_preset_brach".
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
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
import com.dranorex.clockhrm.utils.ImageLoading;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceReportEmp extends AppCompatActivity {
    Activity thisActivity = this;
    EmpAdapter empAdapter = new EmpAdapter();
    String date = "";
    ListView listView;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    Toolbar toolbar;
    /**
     * Serves both as the endpoint suffix and as the switch that decides whether punch times are
     * shown.
     */
    String type;
    JSONArray jsonArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_report_emp);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        toolbar.setNavigationOnClickListener(view -> finish());
        api();
    }
    private void api(){
        // The URL is the stored API base followed by the endpoint name received from
        // AttendanceReport.
        String url = appSharedPreferences.getApi()+type;
        JSONObject jsonParam = new JSONObject();
        try {
            // On a fresh object with new keys, accumulate behaves like put.
            jsonParam.accumulate("rec_date",date);
            // data is the location JSON sent by AttendanceReport.setClick. If parsing fails,
            // branch_id and the title are skipped, but the request is still sent with only
            // rec_date.
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            jsonParam.accumulate("branch_id",jsonObject.getString("loc_id"));
            JSONObject jsonObject2 = new JSONObject(getIntent().getStringExtra("data"));
            toolbar.setTitle(jsonObject2.getString("loc_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // Each call makes its own queue, which both callbacks stop after the single request.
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
            // Redraws after either branch; a non-1 status keeps the previous, initially empty,
            // array.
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
            // The count comes straight from jsonArray, so replacing the array and notifying is all
            // a refresh needs.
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
            // Child views are looked up once per inflated row and cached in the tag for recycled
            // rows.
            if (view==null){
                view = getLayoutInflater().inflate(R.layout.attandance_emp_list_report_,null);
                viewHolder = new ViewHolder();
                viewHolder.image = view.findViewById(R.id.image);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.department = view.findViewById(R.id.department);
                viewHolder.designation = view.findViewById(R.id.designation);
                viewHolder.mobile = view.findViewById(R.id.mobile);
                viewHolder.email = view.findViewById(R.id.email);
                viewHolder.punchlay = view.findViewById(R.id.punchlay);
                viewHolder.punch_in = view.findViewById(R.id.punch_in);
                viewHolder.punch_out = view.findViewById(R.id.punch_out);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                viewHolder.name.setText((position+1)+". "+jsonObject.getString("username"));
                viewHolder.department.setText(jsonObject.getString("department"));
                viewHolder.designation.setText(jsonObject.getString("designation"));
                viewHolder.mobile.setText(jsonObject.getString("mobile_phone"));
                // The email is lowercased for display only.
                viewHolder.email.setText(jsonObject.getString("email").toLowerCase());
                // The image URL is the stored image base followed by the file name from the row.
                String url = appSharedPreferences.getImageUrl()+jsonObject.getString("photo_file_name");
                ImageLoading.setImageview(thisActivity,url,viewHolder.image);
                // Punch times are only shown in the "present" list; the time part follows the date after a space
                if (type.equalsIgnoreCase("total_preset_brach")){
                    if (jsonObject.isNull("punch_in_time")){
                        viewHolder.punch_in.setText("N/A");
                    }else {
                        // Keeps only the part after the first space, so a value of "<date>
                        // 09:15:00" shows as "IN : 09:15:00".
                        viewHolder.punch_in.setText("IN : "+jsonObject.getString("punch_in_time").split(" ")[1]);
                    }
                    if (jsonObject.isNull("punch_out_time")){
                        viewHolder.punch_out.setText("N/A");
                        // A missing punch-out shows N/A in red, and a recorded one shows in green.
                        viewHolder.punch_out.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        viewHolder.punch_out.setText("OUT : "+jsonObject.getString("punch_out_time").split(" ")[1]);
                        viewHolder.punch_out.setTextColor(getResources().getColor(R.color.green));
                    }
                }else {
                    // type is fixed for the whole activity, so every row takes the same branch and
                    // the punch layout is hidden on all rows for the other list types.
                    viewHolder.punchlay.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
        public class ViewHolder{
            TextView name,department,designation,mobile,email,punch_in,punch_out;
            CircleImageView image;
            LinearLayout punchlay;
        }
    }
}
