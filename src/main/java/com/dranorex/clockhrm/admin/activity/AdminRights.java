/*
 * Lists employees fetched from the server and lets an admin switch each one's admin access on or
 * off, with a text box that filters the list by name, employee number or department.
 * gettotalempdetails fills empList once at start, and every server reply and every keystroke then
 * goes through searchEmp, which rebuilds the filtered list and hands it to EmpAdapter. Tapping a
 * row's status button calls insertadminid when the employee has no admin record ("null");
 * otherwise it calls reportadminappusers, which looks up the employee's app_id and then calls
 * updateadminusersstatus. All requests share one lazily created Volley queue that onDestroy stops,
 * and each request shows the LoadingBox until its reply or error arrives.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminRights extends AppCompatActivity {
    Activity activity = this;
    EmpAdapter empAdapter = new EmpAdapter();
    /**
     * Full, unfiltered list from the last fetch; it is replaced rather than cleared on each fetch,
     * and searchEmp reads it to build what the adapter shows.
     */
    ArrayList<Employee> empList = new ArrayList<>();
    EditText search;
    ListView listView;
    ImageView back;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Shared between updateadminusersstatus and its reply callback: it holds the value last sent,
     * so the callback can store that same value on the employee.
     */
    String status = "0";
    RequestQueue requestQueue;

    /**
     * Creates the queue on first use so all four request methods reuse one queue; until a request
     * is made the field stays null, which is why onDestroy checks it.
     */
    private RequestQueue getRequestQueue(){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(activity);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null){
            requestQueue.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_rights);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        search = findViewById(R.id.search);
        listView = findViewById(R.id.listView);
        listView.setAdapter(empAdapter);
        back = findViewById(R.id.back);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including deleting back to empty, which restores the full
                // list.
                empAdapter.searchEmp(search.getText().toString());
            }
        });

        back.setOnClickListener(view -> {
            finish();
        });
        // The only fetch of the whole list; later admin changes are applied locally to the
        // Employee objects instead of fetching again.
        gettotalempdetails();
    }

    private void gettotalempdetails(){
        String url = appSharedPreferences.getApi()+"gettotalempdetails";
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.accumulate("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, response -> {
            loadingBox.hide();
            // The list is replaced before parsing, so a non-1 status leaves it empty, and a JSON
            // error partway through keeps only the rows parsed before it.
            empList = new ArrayList<>();
            try {
                if (response.getInt("status")==1){
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Employee employee = new Employee();
                        // The id is the row's index in the server array, not a server id.
                        employee.setId(i);
                        employee.setChecked(false);
                        employee.setDept(jsonObject.getString("dept"));
                        employee.setEmpId(jsonObject.getString("emp_id"));
                        employee.setUserid(jsonObject.getString("user_id"));
                        employee.setEmpNo(jsonObject.getString("employee_number"));
                        employee.setName(jsonObject.getString("emp_name"));
                        // Kept as a string; a JSON null comes back from getString as the text
                        // "null", which the adapter treats as having no admin record.
                        employee.setAdminStatus(jsonObject.getString("admin_status"));
                        empList.add(employee);
                    }
                }else {
                    Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity,"Not Available",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Runs after both the success and failure branches, so the list shown always matches
            // the current search text.
            empAdapter.searchEmp(search.getText().toString());
        }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show();
        });
        // 20 second timeout, one retry, and a backoff multiplier of 1, so the retry also waits 20
        // seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1f));
        requestQueue.add(jsonObjectRequest);
    }

    private void updateadminusersstatus(Employee employee,String id){
        String url = appSharedPreferences.getApi()+"updateadminusersstatus";
        JSONObject jsonParam = new JSONObject();
        // Reset before each call, then flipped below: an admin_status of "1" sends "0", and "0"
        // sends "1".
        status = "0";
        try {
            // This id is the app_id found by reportadminappusers, not the employee id.
            jsonParam.put("id",id);
            // Toggle: inactive ("0") becomes active ("1"), anything else becomes inactive
            if (employee.getAdminStatus().equals("0")){
                status = "1";
            }
            jsonParam.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status")==1){
                    // Stores the value that was sent, so the button flips on the next refresh
                    // without fetching the list again.
                    employee.setAdminStatus(status);
                    empAdapter.searchEmp(search.getText().toString());
                }else {
                    Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A JSON error here is only logged, and no message is shown.
                e.printStackTrace();
            }

        }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1f));
        requestQueue.add(jsonObjectRequest);
    }

    private void insertadminid(Employee employee){
        String url = appSharedPreferences.getApi()+"insertadminid";
        JSONObject jsonParam = new JSONObject();
        try {
            // Sends the employee's emp_id; created_by and sess_id both take the logged-in user's
            // id.
            jsonParam.put("id",employee.getEmpId());
            jsonParam.put("created_by",appSharedPreference.getUserId());
            jsonParam.put("sess_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status")==1){
                    // After a successful insert the record exists but is inactive, so the button
                    // shows Inactive and the next tap goes through reportadminappusers.
                    employee.setAdminStatus("0");
                    empAdapter.searchEmp(search.getText().toString());
                }else {
                    Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity,"Not Available",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1f));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Posts an empty body to fetch every app-user record, finds the first one whose
     * employee_number equals this employee's number, and passes its app_id to
     * updateadminusersstatus. If no record matches, nothing further happens and no message is
     * shown.
     */
    private void reportadminappusers(Employee employee){
        String url = appSharedPreferences.getApi()+"reportadminappusers";
        JSONObject jsonParam = new JSONObject();
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam, response -> {
            loadingBox.hide();
            try {
                if (response.getInt("status")==1){

                    JSONArray dataArray = response.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        // The break keeps only the first match, so any later records with the same
                        // number are ignored.
                        if (jsonObject.getString("employee_number").equals(employee.getEmpNo())) {
                            updateadminusersstatus(employee,jsonObject.getString("app_id"));
                            break;
                        }
                    }

                }else {
                    Toast.makeText(activity,response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1f));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Shows whatever list searchEmp last passed in; it starts empty until the first reply.
     */
    public class EmpAdapter extends BaseAdapter {
        private ArrayList<Employee> arrayList = new ArrayList<>();
        public void updatepAdapter(ArrayList<Employee> arrayList){
            this.arrayList = arrayList;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Employee.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.search_admin_list,parent,false);
            TextView name = view.findViewById(R.id.name);
            Button status = view.findViewById(R.id.status);
            TextView dept = view.findViewById(R.id.dept);
            Employee employee = arrayList.get(position);
            // Shows the name in bold, followed by the employee number in plain text.
            name.setText(Html.fromHtml("<b>"+employee.getName()+"</b>"+" "+employee.getEmpNo()));
            dept.setText(employee.getDept());
            // "0" and "null" (no admin record yet) show as Inactive.
            if (employee.getAdminStatus().equals("0") || employee.getAdminStatus().equals("null")){
                status.setText("Inactive");
                status.setBackgroundResource(R.color.red);
            }else {
                status.setText("Active");
                status.setBackgroundResource(R.color.green);
            }
            status.setOnClickListener(view1 -> {
                // No admin record yet: create one, otherwise toggle the existing one
                if (employee.getAdminStatus().equals("null")){
                    insertadminid(employee);
                }else {
                    reportadminappusers(employee);
                }

            });
            return view;
        }
        /**
         * Matches case-insensitive substrings against name, employee number and department; for
         * example "acc" keeps an employee whose department is "Accounts". Empty text passes
         * empList itself rather than a copy, so the adapter and empList share one list.
         */
        private void searchEmp(String charText) {
            charText = charText.toLowerCase();
            ArrayList<Employee> newlist = new ArrayList<>();
            if (charText.isEmpty()) {
                newlist = empList;
            } else {
                for (int i = 0; i < empList.size(); i++) {
                    Employee employee = empList.get(i);
                    if (employee.getName().toLowerCase().contains(charText) || employee.getEmpNo().toLowerCase().contains(charText) || employee.getDept().toLowerCase().contains(charText)) {
                        newlist.add(employee);
                    }
                }
            }
            // empAdapter is the outer field, which is this same adapter instance.
            empAdapter.updatepAdapter(newlist);
        }
    }
}
