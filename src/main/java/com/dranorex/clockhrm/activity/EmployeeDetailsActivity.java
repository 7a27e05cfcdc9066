/*
 * Shows every employee, filters them as text is typed, and narrows them by an entry picked from a
 * drop-down. onCreate starts two loads: getallempdetails fills empList through WebApi, and
 * fetch_emp_department fills empmodelList and the spinner's list of names. Picking a spinner entry
 * sends that entry's id to fetch_emp_diractory, and each department in its response is run through
 * the adapter's exact-match search. Typing runs the substring search instead. Both searches read
 * empList as the full set and pass a filtered list to the adapter, so empList must keep every
 * employee. Tapping a row opens ProfileActivity with that row's emp_id.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.EmployeeBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.api.WebApi;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDetailsActivity extends AppCompatActivity {

    EmpAdapter adapter;
    ListView listView;
    Activity thisActivity = this;
    /**
     * The full employee set. Rows are only appended to it and it is never replaced, because both
     * searches filter from it.
     */
    ArrayList<Employee> empList = new ArrayList<>();
    AppSharedPreferences appSharedPreferences;
    EditText search;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    MaterialBetterSpinner bank_name;
    ArrayAdapter<String> bankAdapter;
    /**
     * Indexed in the same order as bankNameList, which the spinner shows. onItemClick relies on
     * that to map a clicked position back to its id.
     */
    ArrayList<EmployeeBean> empmodelList = new ArrayList<>();
    ArrayList<String> bankNameList;
    String employee_id = "", employee_name = "",department="";
    ImageView back;
    /**
     * Created on the first spinner selection and reused after that, then stopped in onDestroy.
     */
    RequestQueue directoryQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empolyee_directory12);
        loadingBox = new LoadingBox(this);

        bank_name = findViewById(R.id.bank_name);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter starts out holding empList itself, so rows appended in getallempdetails
        // appear once notifyDataSetChanged runs.
        adapter = new EmpAdapter(empList);
        getallempdetails();
        fetch_emp_department();
        listView.setAdapter(adapter);


        bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into empmodelList, which matches the
                // spinner only because bankNameList was built from empmodelList in the same order.
                EmployeeBean model = empmodelList.get(position);
                employee_id = model.getemployeeId();
                employee_name = model.getEmployeeName();
                fetch_emp_diractory(employee_id);



            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
             // Every edit rebuilds the shown rows from the full empList. Clearing the box shows
             // all employees again.
             adapter.searchEmp1(search.getText().toString());


            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy so that no pending responses reach this
        // screen once it is torn down.
        if (directoryQueue != null) {
            directoryQueue.stop();
        }
        super.onDestroy();
    }

    public class EmpAdapter extends BaseAdapter {
        private ArrayList<Employee> arrayList = new ArrayList<>();
        private LayoutInflater inflater;

        public EmpAdapter(ArrayList<Employee> arrayList) {
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Replaces the reference rather than copying, so after an empty search the adapter holds
         * empList itself again.
         */
        public void updatepAdapter(ArrayList<Employee> lst) {
            this.arrayList = lst;
            notifyDataSetChanged();

        }






        @Override
        public int getCount() {
            return arrayList.size();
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

            // A fresh row is inflated on each call and convertView is never reused.
            convertView = inflater.inflate(R.layout.custom_emp_directory, parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView dept = (TextView) convertView.findViewById(R.id.dept);
            TextView empid = (TextView) convertView.findViewById(R.id.empid);
            TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
            TextView email = (TextView) convertView.findViewById(R.id.email);
            CircleImageView image = (CircleImageView) convertView.findViewById(R.id.image);

            Employee model = arrayList.get(position);

            name.setText(model.getName());
            empid.setText(model.getEmpNo());
            mobile.setText(model.getMobile());
            email.setText(model.getEmail());
            dept.setText(model.getDept());

            String imagepath = appSharedPreferences.getImageUrl() + model.getImage();
            ImageLoading.setImageviewwitoutLoader(thisActivity, imagepath, image);

            // model is effectively final and captured per row, so each row opens the profile of
            // its own employee.
            convertView.setOnClickListener(view -> {

                Intent intent = new Intent(thisActivity, ProfileActivity.class);
                intent.putExtra("emp_id", model.getEmpId());
                startActivity(intent);

            });

            return convertView;

        }

        // Shows only employees with a field exactly matching the query (case-insensitive).
        private void searchEmp(String query) {
            // Both sides are lowercased, so "HR" matches a department of "hr", but it does not
            // match "HR Team", because equals needs the whole field to match.
            query = query.toLowerCase();
            ArrayList<Employee> list = new ArrayList<>();
            // An empty query hands the adapter empList itself, not a copy.
            if (query.isEmpty()) {
                list = empList;
            } else {


                for (int i = 0; i < empList.size(); i++) {
                    Employee model = empList.get(i);
                    if (model.getName().toLowerCase().equals(query)
                            || model.getEmpNo().toLowerCase().equals(query)
                            || model.getDept().toLowerCase().equals(query)
                            || model.getMobile().toLowerCase().equals(query)
                            || model.getEmail().toLowerCase().equals(query)) {
                        list.add(model);
                    }

                }
            }
            // Goes through the activity's adapter field, which in this screen is this same
            // instance.
            adapter.updatepAdapter(list);
        }


        // Shows employees with any field containing the query (case-insensitive).
        private void searchEmp1(String query) {
            query = query.toLowerCase();
            ArrayList<Employee> list = new ArrayList<>();
            if (query.isEmpty()) {
                // As in searchEmp, an empty query restores the full list itself.
                list = empList;
            } else {


                for (int i = 0; i < empList.size(); i++) {
                    Employee model = empList.get(i);
                    // contains matches anywhere in a field, so "hr" matches both "HR" and "HR
                    // Team", and a number fragment such as "98" matches any mobile containing it.
                    if (model.getName().toLowerCase().contains(query)
                            || model.getEmpNo().toLowerCase().contains(query)
                            || model.getDept().toLowerCase().contains(query)
                            || model.getMobile().toLowerCase().contains(query)
                            || model.getEmail().toLowerCase().contains(query)) {
                        list.add(model);
                    }

                }
            }
            adapter.updatepAdapter(list);
        }
    }

    /**
     * Posts an empty JSON object through WebApi and parses the response string itself as JSON.
     */
    private void getallempdetails() {

        JSONObject object = new JSONObject();

        new WebApi(thisActivity, appSharedPreferences.getApi() + "getallempdetails", object, true, response -> {
            try {

                // Everything is read from the All_EMP_Details array; a missing key throws, and
                // only the rows added before it are kept.
                JSONArray alldatarray = new JSONObject(response).getJSONArray("All_EMP_Details");

                for (int i = 0; i < alldatarray.length(); i++) {
                    JSONObject model = alldatarray.getJSONObject(i);
                    // Overwritten on every row, so after the loop it holds the last employee's
                    // department.
                    department = model.getString("dept");

                    Employee e = new Employee();

                    e.setId(i);
                    e.setDept(model.getString("dept"));
                    e.setEmpId(model.getString("emp_id"));
                    e.setEmpNo(model.getString("employee_number"));
                    e.setMobile(model.getString("mob"));
                    e.setName(model.getString("emp_name"));
                    e.setPushid(model.getString("push_notify_id"));
                    e.setImage(model.getString("photo_file_name"));
                    // The key is read as "offcial_email", exactly as spelled here.
                    e.setEmail(model.getString("offcial_email"));
                    e.setAlldata(model.toString());

                    // Rows are appended without clearing empList first, so each call adds to the
                    // rows already there.
                    empList.add(e);
                }
                // The new rows only become visible while the adapter still holds empList. After a
                // non-empty search it holds a filtered list until the search text changes again.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });


    }

    private void fetch_emp_diractory(String employee_id) {
        String url=appSharedPreferences.getApi() + "fetch_emp_diractory";
        JSONObject jsonPostData = new JSONObject();
        String id = employee_id;
        try {
            // The id picked from the spinner is sent under the key dept_id.
            jsonPostData.put("dept_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        loadingBox.show();
        if (directoryQueue == null) {
            directoryQueue = Volley.newRequestQueue(this);
        }
        // All directory requests share this one queue, so onDestroy can stop them together.
        RequestQueue queue = directoryQueue;
        // Request a json response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonPostData,
                response -> {
                    loadingBox.hide();

                    try {


                        // Each department is run through searchEmp in turn. Every call rebuilds
                        // the shown list from the full empList, so after the loop the screen shows
                        // only the matches for the last entry in data. An empty data array leaves
                        // the current rows unchanged.
                        JSONArray jsonArray=response.getJSONArray("data");
                      for (int i=0;i<jsonArray.length();i++){
                          JSONObject jsonObject = jsonArray.getJSONObject(i);
                          String department = jsonObject.getString("department");
                          Log.e("department", department);
                          adapter.searchEmp(department);
                      }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
            loadingBox.hide();

            // Any network or server error just hides the loading box and shows a short "Error"
            // toast.
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();

        });
        // This request gets a 20000 ms timeout, longer than the 5000 ms used for the department
        // list.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    public void fetch_emp_department() {
        String url = appSharedPreferences.getApi() + "fetch_emp_department";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);

        // A new queue is created on each call and is not stored, so onDestroy does not stop it.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Request a json response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {

            try {
                JSONArray allbankdetails = response.getJSONArray("data");

                for (int i = 0; i < allbankdetails.length(); i++) {
                    JSONObject signed_info = allbankdetails.getJSONObject(i);
                    EmployeeBean model = new EmployeeBean();

                    model.setemployeeName(signed_info.getString("name"));
                    model.setemployeeId(signed_info.getString("id"));
                    // Entries are appended to empmodelList. bankNameList is then rebuilt from the
                    // whole of empmodelList, so spinner positions and empmodelList indexes stay
                    // aligned.
                    empmodelList.add(model);
                }
                bankNameList = new ArrayList<>();
                for (int i = 0; i < empmodelList.size(); i++) {

                    bankNameList.add(empmodelList.get(i).getEmployeeName());

                }

                // The adapter is set only after the whole list has been built, so the spinner
                // stays empty until this response arrives.
                bankAdapter = new ArrayAdapter<>(EmployeeDetailsActivity.this, R.layout.spiner_layout, bankNameList);
                bank_name.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Both headers declare JSON, matching the JSON object body this request sends.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };

        // Uses a 5000 ms timeout with Volley's default retries and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }
}
