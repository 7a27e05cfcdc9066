/*
 * Shows a list of name and count rows fetched from a server endpoint and lets each row open a
 * deeper screen. onCreate reads the name, url and act_type_id extras, sets the toolbar title and
 * calls api(), whose response replaces the adapter's array. A row tap routes on the current url
 * and the row's id. From lms_activity_dash_data a row with id 0 opens ActivityContactPage2, and
 * any other id opens this screen again with url lms_activity_type_datas. From
 * lms_activity_type_datas every row opens ActivityContactPage2, and from any other url a row opens
 * this screen again.
 */
package com.dranorex.leads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContactReport extends AppCompatActivity {
    Activity thisActivity  = this;
    ListView listView;
    /**
     * Holds the most recent response rows; the adapter receives the same array through update, so
     * both refer to one instance after a response.
     */
    JSONArray jsonArray = new JSONArray();
    AppSharedPreferences appSharedPreferences;
    /**
     * Created with the activity and attached in onCreate; its array starts empty, so the list
     * shows nothing until the first response arrives.
     */
    ListAdater listAdater = new ListAdater();
    /**
     * url is appended to the API base for the request and is also the value the row click handler
     * compares to choose the next screen.
     */
    String name,url,act_type_id;
    Toolbar title;
    AppSharedPreference appSharedPreference;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cont_report);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        listView = findViewById(R.id.listView);
        listView.setAdapter(listAdater);

        back.setOnClickListener(view -> onBackPressed());

        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        act_type_id = getIntent().getStringExtra("act_type_id");
        title.setTitle(name);
        api();
    }

    /**
     * Posts act_type_id, val 0 and user_id to the API base plus the url extra. Status 1 replaces the list
     * with "data". Any other status clears the list and toasts the server message. A malformed
     * body leaves the current list unchanged.
     */
    private void api()  {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("act_type_id",act_type_id);
            jsonObject.put("val",0);
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed request runs the empty error callback, so the list keeps whatever it showed
        // before.
        new WebService(thisActivity, appSharedPreferences.getApi() + url, jsonObject, true, response -> {
            try {
                JSONObject jsonObject2 = new JSONObject(response);
                if (jsonObject2.getInt("status") == 1) {
                    jsonArray = jsonObject2.getJSONArray("data");
                } else {
                    jsonArray = new JSONArray();
                    Toast.makeText(thisActivity, "" + jsonObject2.getString("message"), Toast.LENGTH_SHORT).show();
                }
                // Runs for both status branches, so a non-1 status also redraws the list as empty.
                listAdater.update(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        });
    }

    /**
     * Displays rows from its own JSONArray reference, which update swaps for a new one wholesale
     * before asking the list to redraw.
     */
    public class ListAdater extends BaseAdapter {

        JSONArray jsonArray = new JSONArray();
        public void update(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the server id is carried on the row view instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = getLayoutInflater().inflate(R.layout.count_report_list,null);
            TextView t1 = v.findViewById(R.id.t1);
            TextView t2 = v.findViewById(R.id.t2);

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                t1.setText(jsonObject.getString("name"));
                t2.setText(jsonObject.getString("count"));
                // Stores the server id as the view id so the click handler can read it back
                // through v.getId(); for example, a row with id 5 tapped at the dashboard level
                // opens this screen with act_type_id "5".
                v.setId(jsonObject.getInt("id"));
                v.setOnClickListener(view1 -> {
                    Intent intent;
                    // A row with id 0 on the dashboard endpoint opens ActivityContactPage2 with
                    // act_type_id "0", an empty close_id and the zero-activity endpoint trio.
                    if (url.equalsIgnoreCase("lms_activity_dash_data") && v.getId() ==0) {
                        intent = new Intent(thisActivity,ActivityContactPage2.class);
                        intent.putExtra("name",t1.getText().toString());
                        intent.putExtra("act_type_id","0");
                        intent.putExtra("close_id","");
                        intent.putExtra("url1","lms_activity_type_datas");
                        intent.putExtra("url2","activity_zero_shared");
                        intent.putExtra("url3","act_zero_remaining_leads");
                    }else if (url.equalsIgnoreCase("lms_activity_type_datas")){
                        intent = new Intent(thisActivity,ActivityContactPage2.class);
                        intent.putExtra("close_id",""+v.getId());
                        intent.putExtra("name",t1.getText().toString());
                        intent.putExtra("act_type_id",act_type_id);
                        intent.putExtra("url1","lms_act_type_contact_report");
                        intent.putExtra("url2","shared_lead_acc_to_sub_lead");
                        intent.putExtra("url3","act_remaining_leads");
                    } else {
                        intent = new Intent(thisActivity, ActivityContactReport.class);
                        intent.putExtra("name", t1.getText().toString());
                        intent.putExtra("act_type_id", "" + v.getId());
                        intent.putExtra("url", "lms_activity_type_datas");
                    }
                    startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

    }


}
