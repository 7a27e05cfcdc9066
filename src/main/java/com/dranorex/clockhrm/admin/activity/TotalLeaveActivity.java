/*
 * Reuses the absent screen's flow with the totalleavedetails endpoint, its own title, and rows of
 * name, leave type and employee number.
 */
package com.dranorex.clockhrm.admin.activity;

import android.widget.BaseAdapter;

import com.dranorex.clockhrm.admin.adapter.TotalLeaveAdapter;
import com.dranorex.clockhrm.admin.adapter.TotalLeaveBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the employees on leave on the day in the "date" extra, with the leave type.
 */
public class TotalLeaveActivity extends TotalAbsentActivity {
    @Override
    String api() {
        return "totalleavedetails";
    }

    @Override
    String title() {
        return "Total Leave";
    }

    @Override
    BaseAdapter adapter(JSONArray rows) throws JSONException {
        ArrayList<TotalLeaveBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            // The second argument is the leave type, which TotalLeaveBean stores under name; any
            // missing key throws and empties the whole list.
            list.add(new TotalLeaveBean(o.getString("emp_name"), o.getString("leave_type"), o.getString("emp_number")));
        }
        return new TotalLeaveAdapter(this, list);
    }
}
