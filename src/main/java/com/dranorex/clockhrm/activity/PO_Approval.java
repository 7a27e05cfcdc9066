/*
 * Shows the purchase orders returned for the signed-in user and lets them approve or disapprove
 * each one, or open its details. onCreate reads the API base and user id from preferences, binds
 * the adapter and calls po_list. po_list posts the session id to the "po_list" endpoint and hands
 * the returned array to the adapter. Each row's buttons call po_approve with the row's st_id and
 * an endpoint name, and a successful reply reloads the whole list so every row's status is
 * redrawn.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.WebApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PO_Approval extends AppCompatActivity {
    /**
     * Kept so lambdas and the inner adapter class have the activity as a Context, where `this`
     * would mean something else.
     */
    Activity thisActivity=this;
    ListView listView;
    EmpAdapter adapter=new EmpAdapter();
    /**
     * Both defaults are overwritten in onCreate from the preference stores before the first
     * request is sent.
     */
    String url="http://tenant.example/webapi/api/index.php/";
    String sessionid="149";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_approve);

        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The stores must be obtained here, before url and sessionid are read from them.
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(thisActivity);
        url=appSharedPreferences.getApi();
        sessionid=appSharedPreference.getUserId();

        listView=findViewById(R.id.listView);
        // The adapter starts with an empty array, so the list stays empty until the po_list reply
        // arrives.
        listView.setAdapter(adapter);
        po_list();
    }
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    public void back(View view) {
        finish();
    }

    /**
     * Request body is {"session": sessionid}, posted to the base url plus "po_list".
     */
    private void po_list() {
        JSONObject obj = new JSONObject();
        try{
            obj.put("session",sessionid);
        }catch(JSONException e){
            e.printStackTrace();
        }
        new WebApi(thisActivity, url + "po_list",obj,result->{
            JSONObject output = result;
            // Starts empty so that a status other than 1, or a parse failure, clears the list
            // instead of leaving old rows on screen.
            JSONArray array = new JSONArray();
            try {
                if (output.getInt("status")==1) {
                    array = output.getJSONArray("data");
                }
                else{
                    Toast.makeText(thisActivity,"Not Working",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on every reply, successful or not.
            adapter.updatepAdapter(array);
        });
    }
    /**
     * The url parameter is an endpoint name, "po_approve" or "po_disapprove", and shadows the
     * field; the body carries the session and the order's st_id.
     */
    private void po_approve(int id,String url) {
        JSONObject obj = new JSONObject();
        try{
            obj.put("session",sessionid);
            obj.put("st_id",id);
        }catch(JSONException e){
            e.printStackTrace();
        }
        // this.url is the base address; with base ".../index.php/" and name "po_approve" the
        // request goes to ".../index.php/po_approve".
        new WebApi(thisActivity, this.url + url,obj,result->{
            JSONObject result1 = result;
            try {
                if (result1.getInt("status")==1) {
                    // Reloading the list is how the changed row picks up its new approved or
                    // disapproved state.
                    po_list();
                }
                else{
                    Toast.makeText(thisActivity,"Not Working",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Rows are read straight from the JSONArray; getItem and getItemId both return the position.
     */
    public class EmpAdapter  extends BaseAdapter {

        JSONArray jsonArray = new JSONArray();

        /**
         * Swaps in the new array and tells the ListView to redraw.
         */
        public void updatepAdapter(JSONArray jsonArray) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // starts from the layout's defaults.
            View result=getLayoutInflater().inflate(R.layout.po_approve_list,viewGroup,false);

            TextView no=result.findViewById(R.id.no);
            TextView quantity=result.findViewById(R.id.quantity);
            TextView date=result.findViewById(R.id.date);
            TextView message = result.findViewById(R.id.message);
            LinearLayout layApproveDis = result.findViewById(R.id.layApproveDis);
            Button approve=result.findViewById(R.id.approve);
            Button disapprove=result.findViewById(R.id.disapprove);
            // Hidden by default; only the disapproved branch shows it.
            message.setVisibility(View.GONE);
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                // The row view's id holds st_id so the button listeners can read it back with
                // getId.
                result.setId(obj.getInt("st_id"));

                no.setText(obj.getString("po_no"));
                date.setText(obj.getString("po_date"));
                // Counts comma-separated item ids: "12,15,20" gives 3.
                quantity.setText(""+obj.getString("item_id").split(",").length);

                // Approval is checked first; when neither flag is 1, both buttons keep their
                // layout defaults and stay enabled.
                if(obj.getInt("app_chck_status")==1){
                    approve.setVisibility(View.VISIBLE);
                    disapprove.setVisibility(View.INVISIBLE);
                    approve.setText("Approved");
                    approve.setEnabled(false);
                    result.setClickable(false);
                }else if(obj.getInt("dis_chck_status")==1){
                    approve.setVisibility(View.INVISIBLE);
                    disapprove.setVisibility(View.VISIBLE);
                    disapprove.setText("Disapproved");
                    disapprove.setEnabled(false);
                    result.setClickable(false);
                    message.setVisibility(View.VISIBLE);
                    message.setText(Html.fromHtml("Disapproved By "+"<b>"+obj.getString("username")));
                }

                // Passes the whole order object as a JSON string in the "po" extra.
                result.setOnClickListener(v->{
                    startActivity(new Intent(thisActivity,PO_Details.class).putExtra("po",obj.toString()));

                });

                // Approve and disapprove differ only in the endpoint name passed to po_approve.
                approve.setOnClickListener(view1 -> {
                    po_approve(result.getId(),"po_approve");
                });

                disapprove.setOnClickListener(view1 -> {
                    po_approve(result.getId(),"po_disapprove");

                });

            } catch (Exception e) {
                // A missing key stops filling midway; the partly filled row is still returned.
                e.printStackTrace();
            }
            return result;
        }
    }
}
