/*
 * Shows one task that arrives as JSON in the intent's "data" extra, and looks up the names behind
 * its participant and observer ids. onCreate finds every view, then calls setData, which fills the
 * views and sends two name-lookup requests on the activity's single Volley queue. Their replies
 * fill the name lists that the participant and observer labels later show in a dialog. Tapping the
 * action frame posts a start or end call chosen by the switch state, and the switch flips only
 * when the reply reports success. info flips between the two cards, and onDestroy stops the queue.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.EndPoints;
import com.dranorex.clockhrm.utils.FlipAnimation;
import com.dranorex.clockhrm.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailsActivity extends AppCompatActivity {
    AppSharedPreference appSharedPreference;
    ImageView cancel,info;
    TextView participents,endTime,startTime,taskName,observer,description,projectName,priorityStatus,deadlineTime;
    FrameLayout actionClick;
    Switch action;
    /**
     * Filled only by the participant lookup reply, in the server's order, and never cleared.
     */
    ArrayList<String> participentList=new ArrayList<>();
    ArrayList<String> observaerList=new ArrayList<>();
    ImageView priorityIcon;
    /**
     * Stays empty until setData reads "task_id" from the intent data, and is then sent with every
     * start or end request.
     */
    String task_id="";
    RelativeLayout main_activity_root;
    CardView lay1,lay2;
    LoadingBox loadingBox;
    /**
     * Comes from the intent's "type" extra; onCreate calls equalsIgnoreCase on it, so the extra
     * must be present.
     */
    String typeUrl="";
    /**
     * One queue per activity, used by all three requests and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        typeUrl=getIntent().getStringExtra("type");
        loadingBox=new LoadingBox(this);
        requestQueue=Volley.newRequestQueue(this);
        main_activity_root=findViewById(R.id.main_activity_root);
        lay1=findViewById(R.id.lay1);
        lay2=findViewById(R.id.lay2);
        // lay1 is the front card shown first; info reads lay1's visibility to pick the flip
        // direction.
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.GONE);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(getApplicationContext());
        priorityStatus=findViewById(R.id.priorityStatus);
        action=findViewById(R.id.action);
        priorityIcon=findViewById(R.id.priorityIcon);
        actionClick=findViewById(R.id.actionClick);
        deadlineTime=findViewById(R.id.deadlineTime);
        taskName=findViewById(R.id.taskName);
        startTime=findViewById(R.id.startTime);
        endTime=findViewById(R.id.endTime);
        observer=findViewById(R.id.observer);
        participents=findViewById(R.id.participents);
        description=findViewById(R.id.description);
        projectName=findViewById(R.id.projectName);
        cancel=findViewById(R.id.cancel);
        info=findViewById(R.id.info);
        // Runs only after every findViewById above, because setData and the reply callbacks it
        // starts write into these views.
        setData();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        participents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The list can still be empty if the lookup has not answered yet; the dialog then
              // shows only its title and OK button.
              showNameListDialog(TaskDetailsActivity.this,"Participents User's",participentList);
            }
        });
        observer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNameListDialog(TaskDetailsActivity.this,"Observer User's",observaerList);
            }
        });
        actionClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                task_start_time__task_end_time();
            }
        });
        // Only tasks assigned to the current user can be started or ended from here
        if (typeUrl.equalsIgnoreCase("for_me")||typeUrl.equalsIgnoreCase("assigning_responsible")){
            actionClick.setVisibility(View.VISIBLE);
        }else {
            actionClick.setVisibility(View.GONE);
        }

    }
    /**
     * The switch state picks the endpoint: checked posts task_end_time, unchecked posts
     * task_start_time, each with the employee id and this task's id.
     */
    void task_start_time__task_end_time(){
        String URL="";
        if (action.isChecked()){
            URL= EndPoints.appSharedPreferences.getApi()+"task_end_time";
        }else {
            URL= EndPoints.appSharedPreferences.getApi()+"task_start_time";

        }
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.accumulate("emp_id",appSharedPreference.getEmpId());
            jsonObject.accumulate("task_id",task_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading box opens before the request is queued, and both the success and the error
        // callbacks close it.
        loadingBox.show();
        RequestQueue requestQueue=this.requestQueue;
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, URL, jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        // The reply key is read as "succes", spelled as it stands. A value of 1
                        // flips the switch (a started task is checked, an ended one unchecked);
                        // any other value leaves it as it was, so the next tap retries.
                        if (response.getInt("succes")==1){
                            action.setChecked(!action.isChecked());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            loadingBox.hide();
        });
        // Allows 20 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers when the screen closes; the null check covers a
        // queue that was never created.
        if (requestQueue!=null){
            requestQueue.stop();
        }
        super.onDestroy();
    }
    public void info(View view) {
        FlipAnimation flipAnimation = new FlipAnimation(lay1, lay2);
        // If lay1 is gone, the back card is showing, so the animation is reversed to flip back to
        // lay1.
        if (lay1.getVisibility() == View.GONE)
        {
            flipAnimation.reverse();
        }
        main_activity_root.startAnimation(flipAnimation);
    }
    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to a day-name form with a 12-hour clock, so a time
     * of 14:05:00 shows as 02:05 PM. Unparseable input returns the literal text "Exception".
     */
    public static String indiaTimeStampFormat(String date){
        try {
            SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat  sdfs = new SimpleDateFormat("EEE, dd-MMM-yyyy hh:mm a");
            return sdfs.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "Exception";
    }
    private void setData() {
        try {
            // Any missing key throws JSONException, which the catch at the end absorbs, so every
            // view after the failing key keeps its layout default.
            JSONObject jsonObject=new JSONObject(getIntent().getStringExtra("data"));
            // Priority codes map as "1" Normal (green), "0" Low (yellow) and "2" High (red); any
            // other value sets only the text and leaves the color and icon unchanged.
            if(jsonObject.getString("priority").equals("1")){
                 priorityStatus.setText("Normal");
                 priorityStatus.setTextColor(getResources().getColor(R.color.card_color_green));
                 priorityIcon.setBackgroundResource(R.drawable.priotynormal);
            }else  if(jsonObject.getString("priority").equals("0")){
                priorityStatus.setText("Low");
                priorityStatus.setTextColor(getResources().getColor(R.color.yellow));
                priorityIcon.setBackgroundResource(R.drawable.priotylow);
            }else  if(jsonObject.getString("priority").equals("2")){
                priorityStatus.setText("High");
                priorityStatus.setTextColor(getResources().getColor(R.color.red));
                priorityIcon.setBackgroundResource(R.drawable.priotyhigh);
            }else {
                priorityStatus.setText("Not Defind");
            }
            task_id=jsonObject.getString("task_id");
            // Only the deadline is reformatted through Utils; the start and end dates are shown
            // exactly as received.
            deadlineTime.setText(Utils.timeStampFormatShow1(jsonObject.getString("deadline")));
            startTime.setText(jsonObject.getString("startdate"));
            endTime.setText(jsonObject.getString("enddate"));
            taskName.setText(jsonObject.getString("task_name"));
            projectName.setText(jsonObject.getString("project_name"));
            String des=jsonObject.getString("task_des");
            // Collapses each non-overlapping pair of newlines into one before HTML parsing, so
            // three newlines in a row become two.
            String finalDes = des.replace("\n\n", "\n");
            description.setText(Html.fromHtml(finalDes));
            // Reached only if every earlier key was present, so a missing key also means no names
            // are looked up.
            participent_observer_name(jsonObject.getString("participant_ids"),jsonObject.getString("observer_ids"));
            // Status "10" preloads the switch as checked, so the first tap posts task_end_time
            // instead of task_start_time.
            if (jsonObject.getString("task_staus").equalsIgnoreCase("10")){
                action.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the participant ids and the observer ids to the same endpoint under the same
     * "partici_ids" key, as two independent requests. Each reply fills only its own list and
     * label.
     */
    private void participent_observer_name(String participent_ids,String observer_ids) {
        String URL1 = EndPoints.appSharedPreferences.getApi()+"participent_observer_name";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("partici_ids",participent_ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue=this.requestQueue;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL1, jsonObject,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONArray("DATA");
                        // An empty DATA array leaves both the list and the label untouched.
                        if (jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                participentList.add(jsonArray.getJSONObject(i).getString("participent_name"));
                            }
                            // One name is shown as it is; with three names the label reads as the
                            // first name followed by "& 2 more".
                            if (jsonArray.length()==1){
                                participents.setText(jsonArray.getJSONObject(0).getString("participent_name"));
                            }else if (jsonArray.length()>1){
                                participents.setText(jsonArray.getJSONObject(0).getString("participent_name")+" "+"& "+(jsonArray.length()-1)+" more");
                            }
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                    });
            JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.accumulate("partici_ids",observer_ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, URL1, jsonObject1,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONArray("DATA");

                        // Same handling as the participant reply, but it fills observaerList and
                        // the observer label.
                        if (jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                observaerList.add(jsonArray.getJSONObject(i).getString("participent_name"));
                            }
                            if (jsonArray.length()==1){
                                observer.setText(jsonArray.getJSONObject(0).getString("participent_name"));
                            }else if (jsonArray.length()>1){
                                observer.setText(jsonArray.getJSONObject(0).getString("participent_name")+" "+"& "+(jsonArray.length()-1)+" more");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
        });
        // Both lookups allow 5 seconds per attempt, shorter than the 20 seconds given to start and
        // end calls.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequest1.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Both go on the same queue, and the order in which their replies arrive is not fixed.
        requestQueue.add(jsonObjectRequest);
        requestQueue.add(jsonObjectRequest1);
    }
    /**
     * Static so any activity can show a name list. The dialog cannot be cancelled by back press or
     * an outside touch, so only OK closes it. The title text also picks the row icon: "Punchin
     * Details" uses the thumb icon, the participant and observer titles use the user icon, and any
     * other title keeps the clock logo.
     */
    public static void showNameListDialog(Activity activity,String text,ArrayList<String> participentList ) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.pauchdetailsalert);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        TextView title = dialog.findViewById(R.id.title);
        LinearLayout addview = dialog.findViewById(R.id.addview);
        int logo = R.drawable.clock_logo;
        title.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // These checks compare the exact title strings passed by callers, so a title with any
        // other spelling falls back to the clock logo.
        if (text.equals("Punchin Details")) {
            logo = R.drawable.thumpicon;
        }

        if (text.equals("Participents User's") || text.equals("Observer User's")) {
            logo = R.drawable.user_logo;
        }

            // Inflates one row per name in list order, each with the chosen icon; an empty list
            // leaves only the title and OK button.
            for (int i = 0; i < participentList.size(); i++) {
                View view1 = activity.getLayoutInflater().inflate(R.layout.pauchdetail_list, null);
                ImageView image = (ImageView) view1.findViewById(R.id.image);
                TextView time = (TextView) view1.findViewById(R.id.time);
                image.setBackgroundResource(logo);
                time.setText(participentList.get(i));
                addview.addView(view1);
            }
        dialog.show();
    }
}
