/*
 * Reuses the absent screen's request, date handling and error toasts, changing only the endpoint,
 * the title, and how each data row becomes a TotalLateBean shown by TotalLateAdapter.
 */
package com.dranorex.clockhrm.admin.activity;

import android.widget.BaseAdapter;

import com.dranorex.clockhrm.admin.adapter.TotalLateAdapter;
import com.dranorex.clockhrm.admin.adapter.TotalLateBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the employees who punched in late on the day in the "date" extra, with their in and out times.
 */
public class TotalLateActivity extends TotalAbsentActivity {
    @Override
    String api() {
        return "totallatedetails";
    }

    @Override
    String title() {
        return "Total Late";
    }

    @Override
    BaseAdapter adapter(JSONArray rows) throws JSONException {
        ArrayList<TotalLateBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            TotalLateBean bean = new TotalLateBean();
            bean.setEmp_name(o.getString("emp_name"));
            bean.setEmp_number(o.getString("emp_number"));
            // The reply's emp_dept key fills the bean's department field.
            bean.setEmp_department(o.getString("emp_dept"));
            bean.setEmpIDS(o.getString("emp_id"));
            // Each of the six keys is read with getString, so one row missing intime or outtime
            // throws and the base class shows No data available for the whole list.
            bean.setIn_time(o.getString("intime"));
            bean.setOut_time(o.getString("outtime"));
            list.add(bean);
        }
        return new TotalLateAdapter(this, list);
    }
}
