/*
 * Fetches the signed-in employee's leave records from the server and shows them as a list.
 * onCreate wires the views and calls makeJsonObjectRequest, which posts the employee ID to the
 * "leavedetails" endpoint and shows a loading box while it waits. Each entry of
 * "Total_Leave_Details" becomes a ViewLeaveBean appended to arrayList, and ViewLeaveAdapter is
 * attached only after the whole array is read. The adapter reads that same field directly. A
 * failed request or an unreadable reply hides the loading box and shows a toast instead.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.ViewLeaveBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewLeaveActivity extends Activity {

    AppSharedPreference appSharedPreference;
    ArrayAdapter<String> adapter;
    AppSharedPreferences appSharedPreferences;
    /**
     * Rows shown by the adapter; only the response callback fills this list, and getCount, getItem
     * and getView read it.
     */
    ArrayList<ViewLeaveBean> arrayList = new ArrayList<>();
    ListView listView;
    TextView date;
    /**
     * Keeps the activity so the request callbacks can pass it as the Context for toasts and the
     * adapter.
     */
    Activity thisActivity = this;
    LoadingBox loadingBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_leave);
        loadingBox=new LoadingBox(this);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        date=findViewById(R.id.date);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        listView=findViewById(R.id.list_item);
        makeJsonObjectRequest();
    }

    private void makeJsonObjectRequest() {
        String urlJsonObj = appSharedPreferences.getApi() + "leavedetails";
        loadingBox.show();
        JSONObject object=new JSONObject();
        try {
            // The object is new, so accumulate just stores the single emp_id key; if it throws,
            // the trace is printed and the request is still sent.
            object.accumulate("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new queue serves only this request and is stopped in both callbacks, so its worker
        // threads end once the reply is handled.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, urlJsonObj,object,
                response -> {
                    loadingBox.hide();
                    requestQueue.stop();
                    try {
                        // getJSONArray and each getString throw on a missing key and jump to the
                        // catch: if entries 0 and 1 are valid but entry 2 lacks "end_date", two
                        // beans stay in arrayList, no adapter is set, the list stays empty and the
                        // toast shows. An empty array still reaches setAdapter, with zero rows.
                        JSONArray jsonArray=response.getJSONArray("Total_Leave_Details");
                      for(int i=0;i<jsonArray.length();i++){
                          JSONObject object1=jsonArray.getJSONObject(i);
                          ViewLeaveBean bean=new ViewLeaveBean();
                          bean.setPaid_unpaid(object1.getString("paid_unpaid"));
                          bean.setLeave_type(object1.getString("leave_type"));
                          bean.setStart_date(object1.getString("start_date"));
                          bean.setEnd_date(object1.getString("end_date"));
                          bean.setTotal_leave(object1.getString("total_leave"));
                          // Records the entry's position in the response array, counting from 0.
                          bean.setNo(i);
                          arrayList.add(bean);
                      }
                      listView.setAdapter(new ViewLeaveAdapter(thisActivity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(thisActivity, "Unable to read leave records", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    loadingBox.hide();
                    requestQueue.stop();
                    Toast.makeText(thisActivity, "Unable to load leave records", Toast.LENGTH_SHORT).show();
        });

        // 9000 ms initial timeout; with Volley's default single retry and backoff multiplier of 1,
        // the retry waits up to 18000 ms before the error callback runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                9000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
         requestQueue.add(jsonObjReq);
    }
      public class ViewLeaveAdapter extends BaseAdapter{

        private LayoutInflater inflater;

        public ViewLeaveAdapter(Context context) {
          inflater = LayoutInflater.from(getApplicationContext());
        }

          @Override
          public int getCount() {
              return arrayList.size();
          }

          @Override
          public Object getItem(int i) {
              return arrayList.get(i);
          }

          @Override
          public long getItemId(int i) {
              return 0;
          }

          @Override
          public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder holder;
              // The row layout is inflated and its views are looked up only once, with the holder
              // stored as the view's tag; recycled rows reuse that holder, so scrolling skips the
              // lookups.
              if (view == null) {
                  view = inflater.inflate(R.layout.custom_view_leave, viewGroup, false);
                  holder = new MyViewHolder(view);
                  view.setTag(holder);
              } else {
                  holder = (MyViewHolder) view.getTag();
              }
              ViewLeaveBean bean=(ViewLeaveBean) getItem(i);
              holder.leave_type.setText(bean.getLeave_type());
              holder.paid.setText(bean.getPaid_unpaid());
              holder.start_date.setText(bean.getStart_date());
              holder.emd_date.setText(bean.getEnd_date());
              holder.total_leave.setText(bean.getTotal_leave());
              return view;
          }

          /**
           * Caches one row's five TextViews; the field emd_date is bound to the layout id
           * end_date.
           */
          private class MyViewHolder {
              TextView total_leave;
              TextView emd_date;
              TextView start_date;
              TextView paid;
              TextView leave_type;

              public MyViewHolder(View convertView) {
                  leave_type=convertView.findViewById(R.id.leave_type);
                  paid=convertView.findViewById(R.id.paid);
                  start_date=convertView.findViewById(R.id.start_date);
                  emd_date=convertView.findViewById(R.id.end_date);
                  total_leave=convertView.findViewById(R.id.total_leave);
              }
          }
    }
}
