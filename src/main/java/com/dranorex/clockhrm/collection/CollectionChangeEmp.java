/*
 * Lets the user reassign collection centres to other staff and change EMI centre meeting times.
 * The spinner chooses EMI or Arrear, and that choice picks which endpoints are called.
 * fetch_staff_member loads the centre list into jsonArrayM, and SearchAdapter shows the part of it
 * that matches the search box. Tapping a row's change icon loads that branch's employees into a
 * SearchDialog; picking one posts the reassignment and reloads the list. Tapping the meeting time
 * opens a time picker and posts the new time, and every request shows the loading box until its
 * callback hides it.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.SearchDialog;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionChangeEmp extends AppCompatActivity{
    Spinner spinner;
        AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    /**
     * This is the same object as this, but inside the anonymous listener classes a bare this would
     * mean the listener, so Context arguments use this field instead.
     */
    Activity thisActivity =this;
    ImageView back;
     EditText search;
    RecyclerView recyclerView;
    /**
     * This list is rebuilt on every employee lookup, so the dialog only lists the branch fetched
     * last.
     */
    ArrayList<SearchDialog.SearchModel> arrayEmp =new ArrayList<>();
    /**
     * Order matters here, because code elsewhere compares positions by number: 0 means EMI and 1
     * means Arrear.
     */
    String [] typeArr = {"EMI","Arrear"};
    SearchAdapter searchAdapter =new SearchAdapter();
    /**
     * Holds the full, unfiltered centre list from the last fetch. filter reads from it, and with
     * an empty query the adapter shares this very array.
     */
    JSONArray jsonArrayM =new JSONArray();
    /**
     * The queue is null until first use and again after onDestroy.
     */
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_chnage_emp);
        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        search =findViewById(R.id.search);
        back =findViewById(R.id.back);
        back.setOnClickListener(v -> onBackPressed());
        spinner =findViewById(R.id.spinner);
        recyclerView =findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        ArrayAdapter arrayAdapter= new ArrayAdapter(this, R.layout.spinlay_white_color, typeArr);
        spinner.setAdapter(arrayAdapter);
        arrayAdapter.setDropDownViewResource(R.layout.spinlay_droup);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased here because filter lowercases only the record fields
                // before calling contains.
                searchAdapter.filter(search.getText().toString().toLowerCase());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {}
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the spinner's initial selection, so this call performs the
                // screen's first load as well. Each later switch between EMI and Arrear refetches
                // from the other endpoint.
                fetch_staff_member();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * The queue is built on first use; once onDestroy nulls it, a later call would build a fresh
     * one.
     */
    private RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(thisActivity);
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen that was closed before it sent any request.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the user id and replaces the centre list when the response arrives. It runs on every
     * spinner selection and after each successful reassignment.
     */
    private void fetch_staff_member() {
        String api_part = "fetch_staff_member";
        // spinner position 1 is "Arrear"
        if(spinner.getSelectedItemPosition()==1){
            api_part = "fetch_arrear_staff_member";
        }
        String url = appSharedPreferences.getApi()+api_part;
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("report_mng_id", appSharedPreference.getUserId());;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // One request queue is shared by every request method here.
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    // The list is reset first, so a non-1 status or a malformed body leaves an
                    // empty list rather than the other type's centres.
                    jsonArrayM =new JSONArray();
                    try {
                        if (response.getInt("status")==1) {
                            jsonArrayM = response.getJSONArray("data");
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Re-applying the current query keeps the search filter in force over the
                    // fresh data and redraws the rows.
                    searchAdapter.filter(search.getText().toString().toLowerCase());
                },
                error -> {
                    // On a network error, jsonArrayM and the shown rows stay as they were.
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        // Each attempt waits 15000 ms, with Volley's default retry count and backoff multiplier;
        // the other requests in this class use the same policy.
        jsObjRequest.setRetryPolicy (new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
    /**
     * Loads every employee of the tapped centre's branch as SearchModels, then opens the picker
     * through setEmp. The row is passed along so the later change request knows which centre and
     * branch to update.
     */
    private void getallempdetails_collection(JSONObject jsonObject) {
        String url = appSharedPreferences.getApi()+"getallempdetails_collection";
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id", appSharedPreference.getUserId());
            // A row without branchid throws here, and the request then goes out with only user_id.
            jsonBody.put("branchid", jsonObject.getString("branchid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try  {
                        // A fresh list is used, so results from an earlier branch never mix in.
                        arrayEmp =new ArrayList<>();
                        JSONArray jsonArrayDetails =response.getJSONArray("All_EMP_Details");
                        for (int i=0; i<jsonArrayDetails.length();i++){
                            JSONObject itemJson = jsonArrayDetails.getJSONObject(i);
                            SearchDialog.SearchModel searchModel =new SearchDialog.SearchModel();
                            searchModel.setId(itemJson.getString("emp_id"));
                            searchModel.setTitle(itemJson.getString("emp_name"));
                            // For example, dept "Sales" with employee_number "E12" gives the
                            // subtitle "Sales, E12".
                            searchModel.setText(itemJson.getString("dept")+", "+itemJson.getString("employee_number"));
                            // The whole record is kept as text, and staff_member_change parses it
                            // again to read employee_number.
                            searchModel.setString(itemJson.toString());
                            arrayEmp.add(searchModel);
                        }
                        // This call is inside the try, so if any record lacks one of the four keys
                        // the loop stops and no dialog opens.
                        setEmp(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> loadingBox.hide());
        jsObjRequest.setRetryPolicy (new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    private void setEmp(JSONObject jsonObject) {
        // The listener receives the employee picked in the dialog, paired with the row whose
        // change icon was tapped.
        new SearchDialog(thisActivity,arrayEmp).setOnItemListner(searchModel -> {
            staff_member_change(jsonObject,searchModel.getString());
        });
    }

    /**
     * Sends the chosen employee's number together with the row's centre and branch ids. On status
     * 1 it reloads the list so the row shows the new staff.
     */
    private void staff_member_change(JSONObject jsonObject, String string) {
        String url_api="staff_member_change";
        // The spinner is read at send time, so the endpoint follows whichever type is selected at
        // that moment.
        if(spinner.getSelectedItemPosition()==1){
            url_api="arrea_staff_member_change";
        }
        String url = appSharedPreferences.getApi()+url_api;
        final JSONObject jsonBody = new JSONObject();
        try {
            // The key names differ between the row (centreid, branchid) and the request
            // (centre_id, branch_id).
            jsonBody.put("emp_number", new JSONObject(string).getString("employee_number"));
            jsonBody.put("centre_id", jsonObject.getString("centreid"));
            jsonBody.put("branch_id", jsonObject.getString("branchid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try  {
                        if (response.getInt("status")==1) {
                            // On success the whole list is refetched rather than the row being
                            // edited, so what is shown comes from the server.
                            fetch_staff_member();
                        }else{
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        jsObjRequest.setRetryPolicy (new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Keeps the rows currently shown in jsonArray and rebuilds that array from jsonArrayM on each
     * filter call.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty, so no rows show until the first fetch calls filter.
         */
        JSONArray jsonArray =new JSONArray();
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_center_emp_update, parent, false);
            return new SearchAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                final SearchAdapter.ViewHolder holder = (SearchAdapter.ViewHolder) holder1;

                holder.center.setText(jsonObject.getString("centreid"));
                holder.branch_name.setText(jsonObject.getString("branch_name")+", "+jsonObject.getString("state"));
                holder.name.setText(jsonObject.getString("staff_name"));

                // Meeting times apply only to the EMI list, so the label is hidden on the Arrear
                // list.
                if(spinner.getSelectedItemPosition()==0){
                   holder.meetingTime.setVisibility(View.VISIBLE);
                   holder.meetingTime.setText("Meeting Time - "+jsonObject.getString("centertime"));
                } else {
                   holder.meetingTime.setVisibility(View.GONE);
                }
                // Both listeners capture this row's own JSONObject, and update_meeting_time later
                // writes the new time into that same object.
                holder.change.setOnClickListener(view -> getallempdetails_collection(jsonObject));
                holder.meetingTime.setOnClickListener(view -> timepicker(jsonObject));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }
        @Override
        public int getItemViewType(int position) {
            // There is only one row layout, so every position reports the same type.
            return 0;
        }

        /**
         * An empty query shows the whole list. Otherwise it keeps each record whose centreid,
         * branch_name, state or staff_name contains the query in lower case; for example, "del"
         * keeps a record with branch_name "New Delhi".
         */
        public void filter(String charText) {
            try {
                if (charText.isEmpty()) {
                    // This is the same array object, not a copy.
                    jsonArray =jsonArrayM;
                } else {
                    jsonArray =new JSONArray();
                    for (int i=0; i<jsonArrayM.length();i++){
                        JSONObject object =jsonArrayM.getJSONObject(i);
                        if(object.getString("centreid").toLowerCase().contains(charText)
                                || object.getString("branch_name").toLowerCase().contains(charText)
                                || object.getString("state").toLowerCase().contains(charText)
                                || object.getString("staff_name").toLowerCase().contains(charText)){
                            // The matching JSONObject itself is stored, so both arrays point at
                            // the same record.
                            jsonArray.put(object);
                        }
                    }
                }
            }
            catch (JSONException e) {
                // A record missing one of the four keys ends the scan, and the matches found
                // before it are kept.
                e.printStackTrace();
            }
            // This runs even after an exception, so the list always redraws from the current
            // jsonArray.
            notifyDataSetChanged();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView  name,center,branch_name,meetingTime;
            private ImageView change;
            private LinearLayout click;
            private ViewHolder(View v) {
                super(v);
                click = v.findViewById(R.id.click);
                name =v.findViewById(R.id.name);
                change =v.findViewById(R.id.change);
                center =v.findViewById(R.id.center);
                branch_name =v.findViewById(R.id.branch_name);
                meetingTime =v.findViewById(R.id.meetingTime);
            }
        }
    }
    /**
     * Opens a time picker preset to the current time, then sends the chosen time for the given
     * centre.
     */
    private void timepicker(JSONObject jsonObject) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The false argument gives a 12-hour dial, yet onTimeSet still gets hourOfDay from 0 to
        // 23; for example, 2 PM arrives as 14.
        TimePickerDialog timepickerdialog = new TimePickerDialog(thisActivity,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // sent to the server in 24-hour HH:mm:ss form
                        String Time = Utils.getFormat(hourOfDay) + ":" + Utils.getFormat(minute)+":00";
                        update_meeting_time(jsonObject,Time);
                    }
                }, mHour, mMinute, false);
        timepickerdialog.setTitle("Select TIME");
        timepickerdialog.show();
    }
    /**
     * Posts the new time with the centre id. On status 1 it stores the time in the row's own
     * JSONObject and redraws, so no refetch is needed.
     */
    private void update_meeting_time(JSONObject jsonObject,String Time) {
        String url = appSharedPreferences.getApi()+"update_meeting_time";
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("centertime", Time);
            jsonBody.put("centreid", jsonObject.getString("centreid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try  {
                        if (response.getInt("status")==1) {
                          // jsonObject is the same instance held by jsonArrayM and the adapter, so
                          // this single put changes what onBindViewHolder shows.
                          jsonObject.put("centertime", Time);
                          searchAdapter.notifyDataSetChanged();
                        }
                        // The server's message is shown whether the status is success or failure.
                        Toast.makeText(thisActivity,response.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        jsObjRequest.setRetryPolicy (new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
}
