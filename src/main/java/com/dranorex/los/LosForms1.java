/*
 * Loads a list of loan applications from a server endpoint chosen by the "url" intent extra and
 * shows them as cards. In the credit-manager mode it also lets the user change an application's
 * status. onCreate picks the mode and puts the request fields in arrReq, then calls call_api,
 * whose response replaces jsonArray; SearchAdapter reads that array by position to bind each card.
 * Tapping a card's status in that mode runs loan_application_status, which fetches the status
 * choices once and then opens the changeStatus dialog. That dialog's camera button returns a photo
 * through onActivityResult, and its update button posts everything through
 * change_loan_application_status, which reloads the list on success. All three requests share one
 * lazily created Volley queue, which onDestroy stops.
 */
package com.dranorex.los;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LosForms1 extends AppCompatActivity {

    /**
     * Holds this activity so anonymous listeners and callbacks can pass it as the Context.
     */
    Activity thisActivity = this;
    /**
     * Endpoint name read from the intent; it is appended to the stored base URL and also decides
     * the page mode in onCreate.
     */
    String api = "";
    /**
     * Rows currently shown. It starts empty, so the adapter reports zero items until the first
     * successful load, and each load replaces it as a whole.
     */
    JSONArray jsonArray = new JSONArray();
    Toolbar toolbar;
    /**
     * 0 until onCreate recognises the endpoint, 1 for the read-only list, 2 for the list whose
     * statuses can be changed; the adapter also returns it as every row's view type.
     */
    Integer pageType=0;
    RecyclerView recyclerView;
    SearchAdapter searchAdapter = new SearchAdapter();
    /**
     * Key/value pairs that call_api turns into its JSON body, with item1 as the key and item2 as
     * the value; it is filled only in onCreate, so every reload sends the same body.
     */
    ArrayList<Model> arrReq = new ArrayList();
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * String form of the last captured photo, sent as "pic"; it stays "" until a capture succeeds
     * and is kept until the next capture replaces it.
     */
    String imgStr = "";
    /**
     * Location text from the last capture, sent as "go_location"; null until the first capture.
     */
    String location;
    String id = "";
    /**
     * Reassigned each time changeStatus builds a dialog, so onActivityResult draws the photo into
     * the most recently opened dialog.
     */
    ImageView camera;
    /**
     * Parallel lists: index i of statusNmArr is the spinner entry whose id is index i of
     * statusIdArr. Once they are non-empty, later status taps skip the fetch.
     */
    ArrayList<String> statusIdArr = new ArrayList();
    ArrayList<String> statusNmArr = new ArrayList();
    /**
     * Created on the first request by whichever method runs first, then shared by all three
     * requests.
     */
    RequestQueue requestQueue;
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_forms);
        loadingBox = new LoadingBox(thisActivity);
        api = getIntent().getStringExtra("url");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        // user_id is always the first field of the list request body.
        arrReq.add(new Model("user_id",appSharedPreference.getUserId()));
        // Only two endpoint names are recognised; any other returns before call_api, so no request
        // is sent, the list stays empty and pageType stays 0.
        if (api.equals("form_filed_by_me")){
            pageType=1;
            toolbar.setTitle("Application Status");
        }
        else if (api.equals("location_credit_mng")){
            pageType=2;
            toolbar.setTitle("Application Status");
            // The credit-manager list is limited to one center, so its body also carries center_id
            // from the intent.
            arrReq.add(new Model("center_id",getIntent().getStringExtra("center_id")));
        }else {
            return;
        }
        call_api();
    }
    private void call_api() {
        // No separator is added here, so the stored base must already end where the endpoint name
        // can follow directly.
        String url = appSharedPreferences.getApi() + api;
        JSONObject jsonObject = new JSONObject();
        try {
            // Each Model becomes one JSON field. In mode 2 the body is {"user_id": ...,
            // "center_id": ...}, and a repeated key would keep only its last value.
            for (int i = 0; i < arrReq.size(); i++) {
                Model model = arrReq.get(i);
                jsonObject.put(model.getItem1(), model.getItem2());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown before enqueueing; both the success and the error listener hide it again.
        loadingBox.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();

                try {
                    // A status of 1 means success; a missing "status" throws into the catch below
                    // and leaves the previous rows in place.
                    if (response.getInt("status") == 1) {

                        // jsonArray is replaced before the loop runs, so rows already assigned
                        // here stay in the list even if the loop throws.
                        jsonArray = response.getJSONArray("data");
                        // fails the parse if any entry lacks "kyc_url"
                        for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject jsonObject = jsonArray.getJSONObject(i);
                             jsonObject.getString("kyc_url");
                         }
                    } else {
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed outside the try so the list redraws whatever the response held, including
                // a non-1 status where jsonArray did not change.
                searchAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                // On a network or server error the current rows stay as they were.
                Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt waits 10 seconds, with Volley's default retry count and backoff multiplier;
        // the two status requests wait 20 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    private void changeStatus(JSONObject jsonObject) {
        // The dialog needs at least one status to pick, so nothing opens while the lists are
        // empty.
        if(statusIdArr.size()==0)return;
        Dialog dialog = Utils.getDialogView(thisActivity, R.layout.los_status_change_forum, R.id.alerterror);
        EditText remark = (EditText) dialog.findViewById(R.id.remark);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        Button update = (Button) dialog.findViewById(R.id.update);
        // The spinner lists names only; its selected position is later used as an index into
        // statusIdArr, which lines up because both lists are filled in the same loop.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(thisActivity, R.layout.spinlay, statusNmArr);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinlay_droup);
        spinner.setAdapter(spinnerArrayAdapter);
        cancel.setOnClickListener(view -> dialog.dismiss());
        // The field is updated per dialog so the capture result reaches this dialog's image view.
        camera = (ImageView) dialog.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LosForms1.this, GPS_CaptureImage.class);
                // Request code 1001 is the one onActivityResult checks for.
                startActivityForResult(intent, 1001);
            }
        });
        update.setOnClickListener(view -> {
            // Only the remark is checked; the photo and location are sent as whatever the fields
            // hold at that moment.
            if (remark.getText().toString().isEmpty()){
                remark.setError("Can't be blank");
            }
            else {
                // The dialog closes before the request, and the spinner position and remark are
                // read at the moment of the click.
                dialog.dismiss();
                change_loan_application_status(jsonObject,spinner.getSelectedItemPosition(),remark.getText().toString());
            }

        });
        dialog.show();

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code changes nothing, so the previous photo and
        // location stay.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // GPS_CaptureImage returns the file path and location text as extras.
            String picPath = data.getStringExtra("imagePath");
             location = data.getStringExtra("location");

            // The callback receives the path of the file to show; inside it the original capture
            // at picPath is deleted first, and then the file at path is decoded.
            new ImageResize(path -> {
                File file = new File(picPath);
                if(file.exists()){
                    file.delete();
                }
                Bitmap bmp = BitmapFactory.decodeFile(path);
                camera.setImageBitmap(bmp);
                // The same bitmap that is displayed is converted by Utils into the string sent as
                // "pic".
                imgStr = Utils.bitMapToString(bmp);
            }).execute(picPath);

        }
    }
    /**
     * Builds a body with user_id and emp_id, but sends it only while no statuses are cached;
     * otherwise it opens the dialog at once for the tapped row.
     */
    private void loan_application_status(JSONObject jsonObjectlist) {
        String url = appSharedPreferences.getApi() + "loan_application_status";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(statusIdArr.size()>0) {
            changeStatus(jsonObjectlist);
            return;
        }
        loadingBox.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try {
                    if (response.getInt("status") == 1) {
                         JSONArray jsonArray = response.getJSONArray("data");
                        // Each entry adds one id and one name at the same index. For example,
                        // entries for ids "3" and "5" named "Approved" and "Rejected" make spinner
                        // position 1 map to id "5".
                        for ( int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            statusIdArr.add(jsonObject.getString("status_id"));
                            statusNmArr.add(jsonObject.getString("status_name"));
                        }
                        // The dialog opens only after the lists are filled. If "data" was empty,
                        // changeStatus returns, and the next tap fetches again because the lists
                        // are still empty.
                        changeStatus(jsonObjectlist);
                    }
                    else {
                        Utils.alertError(thisActivity, response.getString("message"), false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only hide the loading box; no message is shown and the lists stay as
                // they were.
                loadingBox.hide();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * spinner is the selected spinner position, used as an index into statusIdArr.
     */
    private void change_loan_application_status(JSONObject jsonObjectlist, int spinner, String remark) {
        String url = appSharedPreferences.getApi() + "loan_application_approve_by_credit_mng";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("app_id",jsonObjectlist.getString("id"));
            jsonObject.put("status", statusIdArr.get(spinner));
            jsonObject.put("remark",remark);
            // go_location and pic come from the last successful capture handled in
            // onActivityResult.
            jsonObject.put("go_location",location);
            jsonObject.put("pic",imgStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingBox.hide();
                try {
                    if (response.getInt("status") == 1) {
                        // On success the whole list is reloaded with the same arrReq body, so the
                        // card shows its new status.
                        call_api();
                    }
                    else {
                        Utils.alertError(thisActivity, response.getString("message"), false);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingBox.hide();
                Toast.makeText(thisActivity, "Status not updated, please try again", Toast.LENGTH_LONG).show();
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Reads the outer jsonArray directly by position and uses one card layout for every row.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both modes share the card layout. View type 0 never reaches here, because onCreate
            // loads no rows when pageType stays 0.
            switch (viewType) {
                case 1:
                case 2:
                    View adapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.los_froms_adapter, parent, false);
                    return new ViewHolder_(adapterView);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder_) {
                setViewHolder((ViewHolder_) holder, position);
            }

        }
        private void setViewHolder(ViewHolder_ holder, final Integer pos) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(pos);
                // Html.fromHtml renders the <b> tags as bold, and the server values are inserted
                // into that markup as they are.
                holder.name.setText(Html.fromHtml("Name : <b>"+jsonObject.getString("name")+"</b>&nbsp;&nbsp;&nbsp; Application No <b>: "+jsonObject.getString("application_no")));
                holder.item1.setText(Html.fromHtml("Amount <b>: "+jsonObject.getString("loan_amount")));
                holder.item2.setText(Html.fromHtml("Product <b>: "+jsonObject.getString("pro_name")));
                holder.item3.setText(Html.fromHtml("Center <b>: "+jsonObject.getString("center_no")));
                holder.status.setText(Html.fromHtml("<b> Status : "+jsonObject.getString("status_name")));
                // final_status 0 gives a yellow badge and 1 a green one; any other value, for
                // example 2, gets custom_primary_button.
                Integer finalStatus=jsonObject.getInt("final_status");
                if(finalStatus==0){
                    holder.status.setBackgroundResource(R.drawable.yellow_primary_button);
                }else if ( finalStatus==1){
                    holder.status.setBackgroundResource(R.drawable.green_primary_button);
                }else {
                    holder.status.setBackgroundResource(R.drawable.custom_primary_button);
                }
                // The listener is set in both modes, but only mode 2 opens the status change.
                holder.status.setOnClickListener(view -> {
                    if(pageType==2){
                        loan_application_status(jsonObject);
                    }
                });
                // A JSON null for kyc_url becomes a Java null, so the KYC button is hidden for
                // that row.
                String kyc_url = jsonObject.isNull("kyc_url") ? null : jsonObject.getString("kyc_url");
                if(kyc_url == null)
                {
                    holder.kycbuttoner.setVisibility(View.GONE);
                }
                else
                {
                    holder.kycbuttoner.setVisibility(View.VISIBLE);
                }
                // The listener is set on every row, but it can only be tapped when kyc_url was
                // present and the button is visible.
                holder.kycbuttoner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse(kyc_url);
                        Intent httpIntent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(httpIntent);
                    }
                });
                // The row's id is captured per binding, so each card opens LosWebViewForm for its
                // own application, with type 1.
                String id =jsonObject.getString("id");
                holder.click.setOnClickListener(view -> {
                    Intent intent = new Intent(getApplicationContext(), LosWebViewForm.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("app_id",id);
                    startActivity(intent);
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        private void getString(JSONObject jsonObject,String string) throws JSONException {
            jsonObject.getString(string);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row gets the same view type, equal to the page mode.
            return pageType;
        }

        @Override
        public int getItemCount() {
            // The count follows jsonArray, so assigning a new array and then calling
            // notifyDataSetChanged is how the list updates.
            return LosForms1.this.jsonArray.length();
        }
        /**
         * Looks up the card's views once per holder so that rebinding a recycled card only sets
         * text, colours and listeners.
         */
        private class ViewHolder_ extends RecyclerView.ViewHolder {
            private TextView name,item1,item2,item3,status;
            private LinearLayout click;
            private CardView cardView;
            private Button kycbuttoner;


            private ViewHolder_(View view) {
                super(view);
                click = (LinearLayout) view.findViewById(R.id.click);
                kycbuttoner = (Button) view.findViewById(R.id.kycbuttoner);
                name = (TextView) view.findViewById(R.id.name);
                item1 = (TextView) view.findViewById(R.id.item1);
                item2 = (TextView) view.findViewById(R.id.item2);
                item3 = (TextView) view.findViewById(R.id.item3);
                status = (TextView) view.findViewById(R.id.status);
            }
        }
    }
}
