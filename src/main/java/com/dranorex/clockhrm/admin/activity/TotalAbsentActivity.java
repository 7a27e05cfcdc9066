/*
 * Posts the day from the "date" extra as date1 to the base API URL plus api(), then turns the
 * reply's data array into a list adapter through adapter(). api, title and adapter are the hooks
 * the late and leave screens override; onCreate calls title and api before sending, and adapter
 * only from the response callback. The request queue is created per screen and stopped in
 * onDestroy.
 */
package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.adapter.TotalAbsentAdapter;
import com.dranorex.clockhrm.admin.adapter.TotalAbsentBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the employees absent on the day in the "date" extra. The late and leave lists extend it
 * with their own endpoint, title and rows.
 */
public class TotalAbsentActivity extends AppCompatActivity {
    ListView listView;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_present);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        listView = findViewById(R.id.list_item);
        JSONObject input = new JSONObject();
        try {
            // A missing extra gives null, and put with a null value removes the key, so date1 is
            // then absent from the request body.
            input.put("date1", getIntent().getStringExtra("date"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppSharedPreferences.getsharedprefInstances(this).getApi() + api();
        queue = Volley.newRequestQueue(this);
        queue.add(new JsonObjectRequest(Request.Method.POST, url, input, response -> {
            try {
                // getJSONArray throws if data is missing or not an array, and adapter throws on a
                // row missing any key; both end in the No data toast with the list left empty.
                listView.setAdapter(adapter(response.getJSONArray("data")));
            } catch (JSONException e) {
                Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stops the dispatch threads of the queue this screen created, so no callbacks reach
            // the screen after it is gone; the null check covers a destroy before onCreate
            // assigned it.
            queue.stop();
        }
        super.onDestroy();
    }

    String api() {
        return "totalabsentdetails";
    }

    String title() {
        return "Total Absent";
    }

    /**
     * Reads each key with getString, so a single row lacking emp_name, emp_dept, emp_number or
     * emp_id aborts the whole list instead of skipping that row.
     */
    BaseAdapter adapter(JSONArray rows) throws JSONException {
        ArrayList<TotalAbsentBean> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            list.add(new TotalAbsentBean(o.getString("emp_name"), o.getString("emp_dept"), o.getString("emp_number"), o.getString("emp_id")));
        }
        return new TotalAbsentAdapter(this, list);
    }
}
