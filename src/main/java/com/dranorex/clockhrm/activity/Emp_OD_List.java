/*
 * Lists the team members returned by the list_teammember_on_od_daily endpoint and opens a details
 * screen for the tapped one. onCreate builds today's date string, binds the ListView to an
 * EmpAdapter over empList, and runs the fetch. The fetch POSTs only the signed-in empid and
 * user_id, then hands a freshly parsed list to the adapter. The shared dateStr field is shown in
 * the header and sent to Emp_OD_Details on a row tap. Picking a date in datepicker, or returning
 * from the details screen with RESULT_OK, runs the same fetch again.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emp_OD_List extends AppCompatActivity {


    Activity thisActivity = this;
    EmpAdapter adapter;
    /**
     * Holds the adapter's initial list. Each response replaces it with a new list, which
     * updatepAdapter then hands to the adapter, so the field and the adapter refer to the same
     * list after every fetch.
     */
    ArrayList<Employee> empList = new ArrayList<>();
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    TextView date;
    ListView listView;
    LinearLayout dateClick;
    /**
     * Year, month and day joined by hyphens. It is written by onCreate and onDateSet and read at
     * row-click time, so the details screen gets whichever date is on screen when the row is
     * tapped.
     */
    String dateStr;
    /**
     * Read only for the initial date and the picker's start values and never advanced, so the
     * picker always opens on the day the screen was created, not on the last picked day.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Created on the first fetch and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emp_od_list);

        loadingBox = new LoadingBox(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView = (ListView) findViewById(R.id.listView);
        dateClick = (LinearLayout) findViewById(R.id.dateClick);
        date = (TextView) findViewById(R.id.date);
        adapter = new EmpAdapter(empList);
        listView.setAdapter(adapter);

        // Calendar.MONTH is zero-based, hence the +1: month index 2 is passed to getFormat as 3.
        dateStr = Utils.getFormat(cal.get(Calendar.YEAR))
                + "-"
                + Utils.getFormat(cal.get(Calendar.MONTH) + 1)
                + "-"
                + Utils.getFormat(cal.get(Calendar.DATE));

        list_teammember_on_od_daily();

        date.setText(dateStr);

        dateClick.setOnClickListener(v -> {
            datepicker();
        });
    }

    public void back(View view) {
        finish();
    }


    /**
     * Rows use the custom_emp_directory layout. getItem and getItemId both return the position
     * rather than the Employee.
     */
    public class EmpAdapter extends BaseAdapter {
        private ArrayList<Employee> arrayList = new ArrayList<>();
        private LayoutInflater inflater;

        public EmpAdapter(ArrayList<Employee> arrayList) {
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Swaps the list reference instead of copying into it, so later changes to the passed list
         * show up on the next redraw.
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

            // A new row view is inflated on every call and convertView is never reused, so no
            // stale bindings or listeners carry over between rows.
            convertView = inflater.inflate(R.layout.custom_emp_directory, parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView dept = (TextView) convertView.findViewById(R.id.dept);
            TextView empid = (TextView) convertView.findViewById(R.id.empid);
            TextView mobile = (TextView) convertView.findViewById(R.id.mobile);
            TextView email = (TextView) convertView.findViewById(R.id.email);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);

            Employee model = arrayList.get(position);

            name.setText(model.getName());
            empid.setText(model.getEmpNo());
            mobile.setText(Utils.mobileFormatter(model.getMobile()));
            email.setText(model.getEmail());
            // Joins department and position, e.g. "Sales" and "Manager" give "Sales As Manager".
            dept.setText(model.getDept() + " As " + model.getPosition());

            // The image URL is the stored image base URL with the employee's photo file name
            // appended.
            String imagepath = appSharedPreferences.getImageUrl() + model.getImage();
            ImageLoading.setImageviewwitoutLoader(thisActivity, imagepath, image);

            convertView.setOnClickListener(view -> {

                Intent intent = new Intent(thisActivity, Emp_OD_Details.class);
                intent.putExtra("empid", model.getEmpId());
                intent.putExtra("name", model.getName());
                intent.putExtra("emp_name", model.getName());
                intent.putExtra("punchingcode", model.getPunch());
                intent.putExtra("date", dateStr);
                // Request code 1 is the value onActivityResult checks before it refreshes.
                startActivityForResult(intent, 1);
            });

            return convertView;

        }
    }

    private void datepicker() {
        DatePickerDialog dialog = new DatePickerDialog(Emp_OD_List.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month passed in is zero-based, as in onCreate, so it gets the same +1 and
                // the same formatting.
                dateStr = Utils.getFormat(year)
                        + "-"
                        + Utils.getFormat(month + 1)
                        + "-"
                        + Utils.getFormat(dayOfMonth);
                date.setText(dateStr);
                list_teammember_on_od_daily();
            }

        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        // Back presses and outside touches will not close the dialog; only its buttons can.
        dialog.setCancelable(false);
        dialog.setTitle("Select the DATE");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request 1 reloads the list; any other result leaves the
        // current rows as they are.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            list_teammember_on_od_daily();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping halts the queue's dispatchers, so no further responses are delivered to this
        // destroyed screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void list_teammember_on_od_daily() {
        String url = appSharedPreferences.getApi() + "list_teammember_on_od_daily";
        JSONObject params = new JSONObject();
        // If put fails, the exception is only logged and the request is still sent with whatever
        // fields were added.
        try {
            params.put("empid", appSharedPreference.getEmpId());
            params.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The box is hidden again in both the success and the error listener.
        loadingBox.show();
        // One request queue is created on first use and reused until the screen is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisActivity);
        }

        // Request a json response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            loadingBox.hide();
            // A fresh list is made for each response so that rows from an earlier fetch are
            // dropped. If parsing throws partway, the members added so far are still handed to the
            // adapter below.
            empList = new ArrayList<>();
            try {
                // The status sits in a nested object, response.status.status, and only "1"
                // (compared case-insensitively) is treated as success.
                String status = response.getJSONObject("status").getString("status");

                if (status.equalsIgnoreCase("1")) {

                    JSONArray teammemberlist = response.getJSONArray("Team_Member_List");
                    for (int i = 0; i < teammemberlist.length(); i++) {
                        JSONObject jsonObject = teammemberlist.getJSONObject(i);

                        Employee model = new Employee();
                        // The id is just the array index, so it is unique only within this
                        // response.
                        model.setId(i);
                        model.setDept(jsonObject.getString("emp_dep"));
                        model.setPosition(jsonObject.getString("emp_position"));
                        model.setEmpId(jsonObject.getString("emp_id"));
                        model.setEmpNo(jsonObject.getString("emp_number"));
                        model.setMobile(jsonObject.getString("mobile_phone"));
                        model.setName(jsonObject.getString("emp_name"));
                        model.setPushid(jsonObject.getString("push_notify_id"));
                        model.setImage(jsonObject.getString("photo_file_name"));
                        model.setEmail(jsonObject.getString("email"));
                        model.setPunch(jsonObject.getString("punchingcode"));
                        model.setAlldata(jsonObject.toString());
                        empList.add(model);

                    }
                } else {
                    // For any other status the server's message is toasted, and the adapter
                    // receives the empty list.
                    Toast.makeText(thisActivity, response.getJSONObject("status").getString("message"), Toast.LENGTH_LONG).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.updatepAdapter(empList);

        }, error -> {
            loadingBox.hide();
            // A network failure leaves the previously shown rows in place.
            Toast.makeText(thisActivity, "Not Available", Toast.LENGTH_SHORT).show();
        });


        // Uses a 5000 ms timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

}
