/*
 * Reuses SearchAllEmp's list screen for task creation pickers. Projects are wrapped as Employee
 * rows carrying only name and alldata; manyEmp returns a JSON array of the ticked rows' alldata
 * when done is pressed, while every other type returns a tapped row's alldata at once.
 */
package com.dranorex.clockhrm.activity;

import android.content.Intent;

import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.model.Project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// CreateTaskActivity's pickers (extra type singleEmp, manyEmp or project): the picked rows' data as JSON in extra "data".
public class SearchActivity extends SearchAllEmp {

    @Override
    ArrayList<Employee> list() {
        ArrayList<Employee> list = CreateTaskActivity.empList;
        if (type().equals("project")) {
            list = new ArrayList<>();
            for (Project project : CreateTaskActivity.proList) {
                Employee row = new Employee();
                row.setName(project.getName());
                row.setAlldata(project.getAlldata());
                list.add(row);
            }
        }
        // Clears ticks on the shared CreateTaskActivity rows so picks from an earlier visit do not
        // come back pre-ticked.
        for (Employee employee : list) employee.setChecked(false);
        return list;
    }

    String type() {
        // String.valueOf turns a missing extra into the text null, so the equals checks never
        // throw.
        return String.valueOf(getIntent().getStringExtra("type"));
    }

    @Override
    boolean many() {
        return type().equals("manyEmp");
    }

    @Override
    void picked(Employee employee) {
        if (!many()) {
            setResult(RESULT_OK, new Intent().putExtra("data", employee.getAlldata()));
            finish();
        }
    }

    @Override
    void done() {
        if (!many()) {
            finish();
            return;
        }
        JSONArray data = new JSONArray();
        try {
            for (Employee employee : empList) {
                // Invalid alldata throws and ends the loop; rows added before it are still
                // returned.
                if (employee.getChecked()) data.put(new JSONObject(employee.getAlldata()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("data", data.toString()));
        finish();
    }
}
