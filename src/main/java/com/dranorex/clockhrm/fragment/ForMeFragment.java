/*
 * Shows a pull-to-refresh list of tasks fetched from a server endpoint chosen by the "type"
 * argument, and lets the user change a task's status through a dialog. onCreateView reads the
 * arguments and preferences, then RunningTask posts the user and employee ids and hands the
 * returned DATA array to RunningTaskAdapter, which builds one card per task. A card's button opens
 * statusDialog, whose entries come from taskA. Picking an entry calls task_status_change, which
 * posts the new status and reloads the list through RunningTask whether the call succeeds or
 * fails.
 */
package com.dranorex.clockhrm.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.TaskDetailsActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.ModelA;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForMeFragment extends Fragment {

    ListView listView;
    RunningTaskAdapter adapter = new RunningTaskAdapter();
    LoadingBox loadingBox;
    /**
     * Parallel to statusID: the name at index s labels the id at statusID[s], e.g. id 7 sits at
     * index 6 and reads "Done by resposible person".
     */
    public static String[] statusName = {"Pending","Done","Half Done","Percial Done","Dead line over","Done before dead line","Done by resposible person","In testing","Completed","Continue","Update","Closed"};
    /**
     * Id 6 has no entry, so a task carrying it is shown under index 0.
     */
    public static Integer[] statusID = {0,1,2,3,4,5,7,8,9,10,11,12};
    String typeUrl="";
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;


    /**
     * Linear scan that returns the index of the matching id, or 0 when none matches, so unknown
     * ids display as the first name; e.g. 10 returns 9 and 6 returns 0.
     */
    public static Integer getTaskStausPos(Integer task_staus){
        for (int s=0;s<statusID.length;s++){
            if(task_staus==statusID[s]){
                return s;
            }
        }
        return 0;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_me,container,false);
        loadingBox =new LoadingBox(getActivity());
        listView = view.findViewById(R.id.listView);
        // typeUrl is the endpoint suffix appended to the API base. It also decides the extra
        // dialog statuses, key renaming, card highlighting and whether the status button is
        // hidden. A missing arguments Bundle throws here.
        typeUrl = getArguments().getString("type");
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        appSharedPreference =AppSharedPreference.getsharedprefInstance(getActivity());
        SwipeRefreshLayout pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RunningTask();
                // The swipe spinner is stopped at once; the LoadingBox shown by RunningTask serves
                // as the progress indicator.
                pullToRefresh.setRefreshing(false);
            }
        });
        listView.setAdapter(adapter);
        RunningTask();

        // taskA is cleared first, so repeated onCreateView calls do not duplicate entries. The
        // base choices are ids 0, 10, 11 and 9, in that order.
        taskA.clear();
        taskA.add(new ModelA(statusID[0],statusName[0]));
        taskA.add(new ModelA(statusID[9],statusName[9]));
        taskA.add(new ModelA(statusID[10],statusName[10]));
        taskA.add(new ModelA(statusID[8],statusName[8]));

        // Only these two listings also offer ids 8 and 12.
        if(typeUrl.equalsIgnoreCase("created_by_me")||typeUrl.equalsIgnoreCase("assigning_responsible")){
            taskA.add(new ModelA(statusID[7],statusName[7]));
            taskA.add(new ModelA(statusID[11],statusName[11]));
        }

        return view;
    }

    private void RunningTask() {
        // The endpoint is the configured API base plus typeUrl, e.g. base + "for_me".
        String URL = appSharedPreferences.getApi()+typeUrl;
        JSONObject jsudeBody = new JSONObject();
        try {
            jsudeBody.accumulate("user_id",appSharedPreference.getUserId());
            jsudeBody.accumulate("emp_id",appSharedPreference.getEmpId());
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // One queue is created lazily and reused for every list reload; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsudeBody, response -> {
            loadingBox.hide();
            try {
                JSONArray jsonArray = response.getJSONArray("DATA");
                // This endpoint returns proj_name and emp_name. Copying them under project_name
                // and emps_name lets getView read the same keys for every listing.
                if(typeUrl.equals("assigning_responsible")){
                    for (int i =0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        jsonObject.put("project_name",jsonObject.getString("proj_name"));
                        jsonObject.put("emps_name",jsonObject.getString("emp_name"));
                    }
                }
                // A JSONException while reading DATA leaves the adapter with its previous rows.
                adapter.update(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Error!",Toast.LENGTH_LONG).show();
            }
            loadingBox.hide();
        });
        // 20-second timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    private RequestQueue requestQueue;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * The status choices offered by statusDialog, filled in onCreateView.
     */
    private ArrayList<ModelA> taskA = new ArrayList<>();
    private void statusDialog(Integer status, Integer task_id) {
        Dialog dialog  = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.statuslistdialog);
        ImageView cancel = dialog.findViewById(R.id.cancel);
        TextView crop = dialog.findViewById(R.id.status);
        LinearLayout addView = dialog.findViewById(R.id.addView);
        crop.setText("Status : "+statusName[getTaskStausPos(status)]);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        // Rows alternate between two backgrounds by even and odd index. The row whose id equals
        // the task's current status gets a highlighted text colour.
        for (int i=0;i<taskA.size();i++){
            View view =  getLayoutInflater().inflate(R.layout.tasklist,null);
            TextView txt = view.findViewById(R.id.name);
            txt.setText(taskA.get(i).getItem1());
            if(i%2==0){
                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
            else{
                view.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
            }
            if(taskA.get(i).getId()== status){
                txt.setTextColor(Color.parseColor("#FF00C210"));
            }

            // The click handler reads view.getId() only when clicked. By then setId below has
            // stored the status id, so the posted status_id is the chosen entry's id, not its
            // position.
            view.setOnClickListener(v -> {
                dialog.dismiss();
                task_status_change(view.getId(), task_id);
            });
            view.setId(taskA.get(i).getId());
            addView.addView(view);
        }
        dialog.show();
    }

    private void task_status_change(Integer id, Integer task_id) {
        String URL = appSharedPreferences.getApi()+"task_status_change";
        JSONObject jsudeBody = new JSONObject();
        try {
            jsudeBody.accumulate("status_id",id);
            jsudeBody.accumulate("task_id",task_id);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // A fresh queue is built for each status change, separate from the fragment's shared
        // requestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsudeBody, response -> {
            loadingBox.hide();
            // Both outcomes reload the list, so the cards reflect the server's current status.
            RunningTask();
        }, error -> {
            loadingBox.hide();
            RunningTask();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Holds the last DATA array received and builds rows straight from its JSON objects; getItem
     * and getItemId both return the position itself.
     */
    public class RunningTaskAdapter extends BaseAdapter{

        JSONArray jsonArray = new JSONArray();
        public void update(JSONArray jsonArray) {
             // Replaces the array rather than appending to it, so each reload shows only the
             // latest server list.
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
            // A new row is inflated on every call; the view passed in for reuse is ignored.
            view = getLayoutInflater().inflate(R.layout.custom_task_responcibles,viewGroup,false);


            CardView card = view.findViewById(R.id.card);
            TextView date1 = view.findViewById(R.id.date1);
            TextView date2 = view.findViewById(R.id.date2);
            TextView date3 = view.findViewById(R.id.date3);
            View statuscolorView = view.findViewById(R.id.statusColor);
            TextView proName =  view.findViewById(R.id.proName);
            TextView taskName = view.findViewById(R.id.taskName);
            TextView des = view.findViewById(R.id.des);
            TextView status = view.findViewById(R.id.status);
            TextView asignby = view.findViewById(R.id.asignby);
            Button caStatus = view.findViewById(R.id.changeStatus);
            try {
               JSONObject jsonObject = jsonArray.getJSONObject(i);
               if(!jsonObject.has("task_id")){
                   // Some listings key the task by id. Copying it to task_id lets the status
                   // button and the details screen find it under one name.
                   jsonObject.put("task_id",jsonObject.getString("id"));
               }
               proName.setText(jsonObject.getString("project_name"));
               taskName.setText(jsonObject.getString("task_name"));
               // Each pair of newlines is collapsed to one before HTML rendering, e.g. "a\n\n\nb"
               // becomes "a\n\nb".
               des.setText(Html.fromHtml(jsonObject.getString("task_des").replace("\n\n","\n")));
               // Rows carrying first_name show the three name parts joined by spaces. Other rows
               // fall back to emps_name, which for assigning_responsible was copied from emp_name.
               if(jsonObject.has("first_name")){
                   asignby.setText(Html.fromHtml("<b>By : </b>"+jsonObject.getString("first_name")
                           +" "+jsonObject.getString("middle_name")
                           +" " +jsonObject.getString("last_name")));
               }
               else{
                   asignby.setText(Html.fromHtml("<b>By : </b>"+jsonObject.getString("emps_name")));
               }

                view.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), TaskDetailsActivity.class);
                    // Passes the whole JSON object as a string, including any task_id copied
                    // above, together with typeUrl.
                    intent.putExtra("data",jsonObject.toString());
                    intent.putExtra("type",typeUrl);
                    getActivity().startActivity(intent);
                });
                String pd = jsonObject.getString("priority");
                // Priorities 0, 1 and 2 each map to their own colour; any other value keeps the
                // layout's colour.
                if(pd.equalsIgnoreCase("0")){
                    statuscolorView.setBackgroundColor(Color.parseColor("#FFFFC526"));
                }
                else if(pd.equalsIgnoreCase("1")){
                    statuscolorView.setBackgroundColor(Color.parseColor("#FF08D932"));

                }
                else if(pd.equalsIgnoreCase("2")){
                    statuscolorView.setBackgroundColor(Color.parseColor("#FFD40808"));

                }

                // timeStampFormatShow must return three parts joined by ",,". Fewer parts throw
                // here, and the row falls into the catch block.
                String ad =Utils.timeStampFormatShow(jsonObject.getString("deadline"));
                String[] ds = ad.split(",,");
                date1.setText(ds[0]);
                date2.setText(ds[1]);
                date3.setText(ds[2]);
                Integer st = jsonObject.getInt("task_staus");
                Integer tid = jsonObject.getInt("task_id");
                // In the for_me listing, status 10 highlights the whole card. Otherwise status 0
                // tints the status label and every other status gets the neutral tint.
                if(typeUrl.equalsIgnoreCase("for_me") && st==10){
                    card.setCardBackgroundColor(getResources().getColor(R.color.selectedTask));
                }
                else if(st==0){
                    status.setBackgroundColor(Color.parseColor("#FFFFC8C8"));
                }
                else {
                    status.setBackgroundColor(Color.parseColor("#FFF2F2F2"));
                }

                status.setText(statusName[getTaskStausPos(st)]);


                // st and tid are captured per row, so each button opens the dialog for its own
                // task.
                caStatus.setOnClickListener(v -> {
                    statusDialog(st,tid);
                });
            }
            catch (Exception e){
                // Any missing key or parse error greys the card and leaves the fields set so far;
                // the row is still returned.
                e.printStackTrace();
                card.setCardBackgroundColor(getResources().getColor(R.color.graylight));
                Log.d("TAG","APIError "+e.getMessage());
            }

            // Observers see the tasks but get no status-change button.
            if(typeUrl.equalsIgnoreCase("observer")){
                caStatus.setVisibility(View.GONE);
            }

            return view;
        }
    }
}
