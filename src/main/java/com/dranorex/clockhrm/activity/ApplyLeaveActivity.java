/*
 * Loads the leave register for the employee id kept in preferences and lists one card per leave
 * type, showing total, taken and remaining days. onCreate wires the views and calls applyLeaveApi.
 * That method posts the id, turns each entry of the GET_ALL_LEAVE array into an ApplyLeaveBean and
 * hands the list to ApplyLeaveAdapter. The adapter works out each row's balance and, for types
 * with days left, opens ApplyActivity with that row's leave settings as extras. The activity's
 * list is shared by reference with the adapter, so it is cleared and refilled on each response
 * rather than replaced.
 */
package com.dranorex.clockhrm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dranorex.clockhrm.adapter.ApplyLeaveBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.fragment.HomeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLeaveActivity extends AppCompatActivity {
    ListView lvApplyLeave;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    CardView cardView1;
    /**
     * Filled by applyLeaveApi and passed to the adapter, which keeps this same list object, not a
     * copy.
     */
    ArrayList<ApplyLeaveBean> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        HomeFragment.employee_profile(ApplyLeaveActivity.this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        lvApplyLeave = findViewById(R.id.lv_apply_leave);
        cardView1 = findViewById(R.id.card_view1);
        // Sent once per creation; the findViewById calls above must come first because the
        // response callback uses lvApplyLeave and cardView1.
        applyLeaveApi();
    }

    private void applyLeaveApi() {
        // The path is appended directly to the stored base address, so that base must already
        // carry any trailing separator.
        String url = appSharedPreferences.getApi() + "getleaveregisteremp";
        final ProgressDialog progressDialog = new ProgressDialog(ApplyLeaveActivity.this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading...");
        // Back press and outside touches cannot close it; both the response path and the error
        // path dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonObject);
        // A new Volley queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(ApplyLeaveActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    // Clearing first drops the rows of an earlier response; the adapter built
                    // below holds this same list.
                    arrayList.clear();
                    progressDialog.dismiss();
                    try {
                        // A response without GET_ALL_LEAVE, or an entry lacking any key read
                        // below, throws JSONException. The catch then hides the card and shows the
                        // toast; entries added before the failure stay in arrayList, but no new
                        // adapter is set.
                        JSONArray jsonArray1 = response.getJSONArray("GET_ALL_LEAVE");
                        Log.e("json", "" + jsonArray1);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            ApplyLeaveBean model;
                            model = new ApplyLeaveBean();
                            model.setApproved_leave(jsonObject1.getString("approved_leave"));
                            model.setLeave_credit(jsonObject1.getString("leave_credit"));
                            model.setForward_leave(jsonObject1.getString("forward_leave"));
                            model.setCarry_leave(jsonObject1.getString("carry_leave"));
                            model.setEmp_id(jsonObject1.getString("emp_id"));
                            model.setName(jsonObject1.getString("name"));
                            model.setLeave_id(jsonObject1.getString("leave_id"));
                            model.setIs_paid(jsonObject1.getString("is_paid"));
                            model.setAllow_with_holiday(jsonObject1.getString("allow_with_holiday"));
                            model.setMax_leave_month(jsonObject1.getString("max_leave_month"));
                            model.setConsecutive_days(jsonObject1.getString("consecutive_days"));
                            model.setHalf_day(jsonObject1.getString("half_day"));
                            // The row's index in the response, later sent to ApplyActivity as the
                            // "id" extra.
                            model.setNo(i);
                            arrayList.add(model);
                        }
                        cardView1.setVisibility(View.VISIBLE);
                        ApplyLeaveAdapter applyLeaveAdapter = new ApplyLeaveAdapter(ApplyLeaveActivity.this, arrayList);
                        lvApplyLeave.setAdapter(applyLeaveAdapter);
                    } catch (JSONException e) {
                        cardView1.setVisibility(View.INVISIBLE);
                        Toast.makeText(ApplyLeaveActivity.this, "No Leaves Available", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(ApplyLeaveActivity.this, "No Leaves Available", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                });
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    public class ApplyLeaveAdapter extends BaseAdapter {

        private Context context;
        /**
         * Replaced in the constructor by the list passed in, so rows change whenever the
         * activity's list does.
         */
        private ArrayList<ApplyLeaveBean> myList = new ArrayList<ApplyLeaveBean>();
        private LayoutInflater inflater;
        ArrayList<ApplyLeaveBean> arrayList = new ArrayList<>();

        public ApplyLeaveAdapter(Context context, ArrayList<ApplyLeaveBean> apiList) {
            this.myList = apiList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position only.
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused.
            convertView = inflater.inflate(R.layout.custom_apply_leave, parent, false);
            TextView Name = convertView.findViewById(R.id.tv_leave_name);
            TextView totalLeave = convertView.findViewById(R.id.tv_total_leave);
            TextView taken_Leave = convertView.findViewById(R.id.tv_taken_leave);
            TextView remaining_Leave = convertView.findViewById(R.id.tv_remaining_leave);
            TextView apply_Leave = convertView.findViewById(R.id.apply_sick_leave);
            CardView cv_leave_type = convertView.findViewById(R.id.cv_leave_type);
            final ApplyLeaveBean model = (ApplyLeaveBean) getItem(position);
            float leavecredit, approved;
            float carry = 0, forward = 0,total;
            // Balance math: total = leave_credit + carry_leave + forward_leave, and remaining =
            // total - approved_leave. For example, 12 + 3 + 0 gives 15.0 total; with 5.0 approved,
            // 10.0 remains. Each value must be a numeric string, because Float.parseFloat throws
            // NumberFormatException otherwise and nothing here catches it.
            leavecredit = Float.parseFloat(model.getLeave_credit());
            carry=Float.parseFloat(model.getCarry_leave());
            approved = Float.parseFloat(model.getApproved_leave());
            forward=Float.parseFloat(model.getForward_leave());
            total = leavecredit+carry+forward;
            Name.setText(model.getName());
            totalLeave.setText(String.valueOf(total));
            taken_Leave.setText(String.valueOf(approved));
            float remainingLeave = total - approved;
            remaining_Leave.setText(String.valueOf(remainingLeave));
            // Only a positive balance shows the apply button; a zero or negative one hides it.
            // INVISIBLE keeps the button's space, so the row layout does not shift.
            if(remainingLeave>0){
                apply_Leave.setVisibility(View.VISIBLE);
            }else{
                apply_Leave.setVisibility(View.INVISIBLE);
            }
            apply_Leave.setOnClickListener(view -> {
                Intent intent = new Intent(context, ApplyActivity.class);
                // getNo is the index stored in applyLeaveApi, so it matches position while the
                // list is unchanged.
                intent.putExtra("id", ((ApplyLeaveBean) getItem(position)).getNo());
                // Putting an ArrayList extra serializes it, so each ApplyLeaveBean must be
                // Serializable for startActivity to succeed.
                intent.putExtra("list", myList);
                intent.putExtra("leave_id", model.getLeave_id());
                intent.putExtra("is_paid", model.getIs_paid());
                intent.putExtra("allowed_with_holiday", model.getAllow_with_holiday());
                intent.putExtra("MAX_LEAVE_PER_MONTH", model.getMax_leave_month());
                intent.putExtra("CONSECUTIVE_DAYS", model.getConsecutive_days());
                intent.putExtra("IS_HALF_DAY", model.getHalf_day());
                context.startActivity(intent);
            });

            return convertView;
        }
    }
}
