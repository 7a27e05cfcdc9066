/*
 * Loads every employee from getallempdetails into SearchAllEmp's list and shares one password
 * entry, extra id, with the ticked ones. list() only starts the request and returns an empty list,
 * so the screen opens empty and show() fills it when the reply arrives. done() sends the ticked
 * user ids to share_pass_mng_details and closes only when the reply's status is 1.
 */
package com.dranorex.clockhrm.activity;

import android.widget.Toast;

import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.api.WebApi;
import com.dranorex.clockhrm.model.Employee;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// PasswordManagement's share: pick employees (getallempdetails) and share password extra "id" with them.
public class SearchAllEmpPWD extends SearchAllEmp {

    @Override
    ArrayList<Employee> list() {
        new WebApi(this, AppSharedPreferences.getsharedprefInstances(this).getApi() + "getallempdetails", new JSONObject(), true, response -> {
            ArrayList<Employee> list = new ArrayList<>();
            try {
                // If a row fails to parse, the rows read before it are still shown.
                JSONArray rows = new JSONObject(response).getJSONArray("All_EMP_Details");
                for (int i = 0; i < rows.length(); i++) {
                    Employee employee = new Employee();
                    employee.setName(rows.getJSONObject(i).getString("emp_name"));
                    employee.setEmpNo(rows.getJSONObject(i).getString("employee_number"));
                    employee.setDept(rows.getJSONObject(i).getString("dept"));
                    employee.setUserid(rows.getJSONObject(i).getString("user_id"));
                    list.add(employee);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            show(list);
        });
        return new ArrayList<>();
    }

    @Override
    void done() {
        ArrayList<String> ids = new ArrayList<>();
        // Reads empList, not the filtered rows, so employees hidden by the search text still count
        // if ticked.
        for (Employee employee : empList) {
            if (employee.getChecked()) ids.add(employee.getUserid());
        }
        if (ids.isEmpty()) {
            Toast.makeText(this, "Please select employee!", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("pass_mng_id", getIntent().getStringExtra("id"));
            // Ids are joined by commas, e.g. ticked users 12 and 15 give 12,15.
            obj.put("share_user_ids", String.join(",", ids));
            obj.put("user_id", AppSharedPreference.getsharedprefInstance(this).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(this, AppSharedPreferences.getsharedprefInstances(this).getApi() + "share_pass_mng_details", obj, true, result -> {
            try {
                JSONObject reply = new JSONObject(result);
                Toast.makeText(this, reply.getString("message"), Toast.LENGTH_LONG).show();
                // Other statuses leave the screen open with the ticks kept.
                if (reply.getInt("status") == 1) finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
