/*
 * Runs a two-step assignment screen. The first list shows employees from
 * get_empdetails_collection; tapping one stores its user_id and loads the centres reported to the
 * logged-in user into the second list. Taps in the second list toggle a checked flag stored inside
 * each row's JSONObject in jsonArray2. Save sends every checked row through
 * staff_member_change_new, whose success reloads step one. The title, the save button and which
 * RecyclerView is visible mark the current step, and onBackPressed uses them to step back.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollAssignEmp extends AppCompatActivity {

    Activity thisActivity = this;
    ImageView back;
    TextView title;
    Button save;
    ArrayList<SearchDialog.SearchModel> arrayEmp = new ArrayList<>();
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    RecyclerView recyclerView1, recyclerView2;
    SearchAdapter1 searchAdapter1 = new SearchAdapter1();
    SearchAdapter2 searchAdapter2 = new SearchAdapter2();
    /**
     * jsonArray1 backs the employee list and jsonArray2 the centre list; each adapter reads its
     * array directly, so replacing an array must be followed by notifyDataSetChanged.
     */
    JSONArray jsonArray1 = new JSONArray(), jsonArray2 = new JSONArray();
    LoadingBox loadingBox;
    RequestQueue requestQueue;
    /**
     * Employee chosen in step one; set in fetch_staff_member_new and copied into every entry sent
     * by staff_member_change_new.
     */
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coll_assign_emp);

        loadingBox = new LoadingBox(this);
        // Owned by this activity, unlike the static queue in WebApi, so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);

        back.setOnClickListener(view -> onBackPressed());

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);

        recyclerView1.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView1.setItemAnimator(new DefaultItemAnimator());
        recyclerView1.setAdapter(searchAdapter1);

        recyclerView2.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setAdapter(searchAdapter2);

        // Starts on step one; save stays hidden until a centre list has loaded.
        get_empdetails_collection();

        save.setOnClickListener(view -> staff_member_change_new());

    }

    //region **************************************** get_empdetails_collection **********************************
    private void get_empdetails_collection() {
        // Resets the screen to step one before loading, which is also how a successful save
        // returns here.
        recyclerView1.setVisibility(View.VISIBLE);
        recyclerView2.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
        title.setText("Assign User at Branch");

        String url = appSharedPreferences.getApi() + "get_empdetails_collection";
        JSONObject params = new JSONObject();

        try {
            // The server is asked for employees by the logged-in user's id.
            params.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> {
                    loadingBox.hide();
                    // Cleared first so a reply without All_EMP_Details leaves an empty list rather
                    // than the previous one.
                    jsonArray1 = new JSONArray();
                    try {
                        jsonArray1 = response.getJSONArray("All_EMP_Details");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    searchAdapter1.notifyDataSetChanged();
                },
                error -> {
                    // On failure jsonArray1 is left as it was, so the previous list stays shown.
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });

        // Same policy as WebApi for each request here: a 15 s attempt plus one 30 s retry before
        // the error callback.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        queue.add(jsonObjectRequest);
    }
    //endregion

    //region **************************************** fetch_staff_member_new **********************************
    private void fetch_staff_member_new(JSONObject jsonObject) {

        String url = appSharedPreferences.getApi() + "fetch_staff_member_new";
        JSONObject params = new JSONObject();

        try {
            // user_id is recorded before the request, so it belongs to the tapped employee even if
            // the centre fetch fails.
            user_id = jsonObject.getString("user_id");
            // The centre list is keyed by the logged-in user as reporting manager, not by the
            // tapped employee.
            params.put("report_mng_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> {
                    loadingBox.hide();
                    // A fresh array drops any checked flags from an earlier employee's centres.
                    jsonArray2 = new JSONArray();
                    try {
                        // Only status 1 switches to step two; any other status shows the server's
                        // message and leaves step one visible with an empty centre list.
                        if (response.getInt("status") == 1) {
                            jsonArray2 = response.getJSONArray("data");
                            recyclerView1.setVisibility(View.GONE);
                            recyclerView2.setVisibility(View.VISIBLE);
                            save.setVisibility(View.VISIBLE);
                            title.setText("Select Center");
                        } else {
                            Utils.alertError(thisActivity, response.getString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    searchAdapter2.notifyDataSetChanged();
                },
                error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        queue.add(jsonObjectRequest);
    }
    //endregion

    //region **************************************** staff_member_change_new **********************************
    private void staff_member_change_new() {
        String url = appSharedPreferences.getApi() + "staff_member_change_new";
        JSONObject params = new JSONObject();

        try {
            JSONArray data = new JSONArray();
            // Rows never bound by SearchAdapter2 have no checked key yet and are skipped like
            // unchecked rows.
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                if (jsonObject.has("checked")) {
                    if (jsonObject.getBoolean("checked")) {
                        JSONObject object = new JSONObject();
                        object.put("user_id", user_id);
                        // Server keys centreid and branchid are renamed to center_id and branch_id
                        // in the outgoing entry.
                        object.put("center_id", jsonObject.getString("centreid"));
                        object.put("branch_id", jsonObject.getString("branchid"));
                        object.put("branch_mng_id", jsonObject.getString("branch_mng_id"));
                        // Example: three centres with the second and third checked give two
                        // entries, both carrying the same user_id.
                        data.put(object);
                    }
                }
            }
            params.put("user_id", appSharedPreference.getUserId());
            params.put("data", data);
            // With nothing checked an alert is shown and no request is sent.
            if (data.length() == 0) {
                Utils.alertError(thisActivity, "Atleast 1 center selected!", false);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue queue = requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                response -> {
                    loadingBox.hide();
                    try {
                        if (response.getInt("status") == 1) {
                            // Success reloads the employee list so the new assignment shows in its
                            // Centers line.
                            get_empdetails_collection();
                        } else {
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

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 1, 1f));
        queue.add(jsonObjectRequest);
    }
    //endregion

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so no further requests are processed once the activity
            // is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Step two visible means a centre list is open. Back returns to step one without
        // reloading, keeping jsonArray2 and its checks until the next employee is tapped.
        if (recyclerView2.getVisibility() == View.VISIBLE) {
            recyclerView1.setVisibility(View.VISIBLE);
            recyclerView2.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            title.setText("Assign User at Branch");
        } else
            super.onBackPressed();
    }

    /**
     * Employee list adapter over jsonArray1, inflating the same row layout as SearchAdapter2.
     */
    private class SearchAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Single row type, so onCreateViewHolder ignores viewType.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_assign_center_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                JSONObject jsonObject = jsonArray1.getJSONObject(position);

                ViewHolder viewHolder = (ViewHolder) holder;
                // Example: emp_name " A " and employee_number "E 12" give "A (E12)".
                viewHolder.name.setText(jsonObject.getString("emp_name").trim() + " (" + jsonObject.getString("employee_number").replace(" ", "") + ")");

                // A JSON null assign_center shows a red Not Assigned; otherwise the value is shown
                // in bold through Html.fromHtml.
                if (jsonObject.isNull("assign_center")) {
                    viewHolder.item1.setText(Html.fromHtml("Centers <b>: <font color='red'>Not Assigned</font></b>"));
                } else {
                    viewHolder.item1.setText(Html.fromHtml("Centers <b>: " + jsonObject.getString("assign_center") + "</b>"));
                }

                viewHolder.item2.setText("Dept. : " + jsonObject.getString("dept"));

                viewHolder.click.setOnClickListener(view -> {
                    // The row's whole JSONObject is passed so fetch_staff_member_new can read its
                    // user_id.
                    fetch_staff_member_new(jsonObject);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows whatever array jsonArray1 currently refers to.
            return jsonArray1.length();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name, item2, item1;

            private ViewHolder(View v) {
                super(v);
                click = v.findViewById(R.id.click);
                name = v.findViewById(R.id.name);
                item2 = v.findViewById(R.id.item2);
                item1 = v.findViewById(R.id.item1);
            }
        }
    }

    /**
     * Centre list adapter over jsonArray2; each row's selection lives in its JSONObject under
     * checked, not in the view.
     */
    private class SearchAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_assign_center_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                JSONObject jsonObject = jsonArray2.getJSONObject(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.name.setText("Center Id : " + jsonObject.getString("centreid"));
                viewHolder.item1.setText("Name : " + jsonObject.getString("staff_name"));
                viewHolder.item2.setText(jsonObject.getString("branch_name"));

                viewHolder.click.setOnClickListener(view -> {
                    try {
                        // By the time a tap arrives, the bind below has stored checked, so
                        // getBoolean finds the key; the tap flips both the flag and the
                        // background.
                        if (jsonObject.getBoolean("checked")) {
                            viewHolder.click.setBackgroundColor(getResources().getColor(R.color.white));
                            jsonObject.put("checked", false);
                        } else {
                            viewHolder.click.setBackgroundColor(getResources().getColor(R.color.selectedTask));
                            jsonObject.put("checked", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // The background is set on every bind because rows are recycled; without this a
                // reused view would keep the previous row's colour.
                if (jsonObject.has("checked")) {
                    if (jsonObject.getBoolean("checked")) {
                        viewHolder.click.setBackgroundColor(getResources().getColor(R.color.selectedTask));
                    } else {
                        viewHolder.click.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                } else {
                    viewHolder.click.setBackgroundColor(getResources().getColor(R.color.white));
                    // Missing flags are initialised to false here, so taps and the save loop see
                    // the same key.
                    jsonObject.put("checked", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray2.length();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name, item2, item1;

            private ViewHolder(View v) {
                super(v);
                click = v.findViewById(R.id.click);
                name = v.findViewById(R.id.name);
                item2 = v.findViewById(R.id.item2);
                item1 = v.findViewById(R.id.item1);
            }
        }
    }

}
