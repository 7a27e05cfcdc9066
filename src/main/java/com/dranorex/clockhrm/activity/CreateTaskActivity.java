/*
 * Builds a new task from a form of pickers, posts it to the server, then notifies each chosen
 * person. On start it posts getallempdetails and, only after that reply parses, project_list,
 * which fill the public static empList and proList. The picker rows open SearchActivity with
 * request codes 101 to 104, and onActivityResult stores the chosen assignee, participants,
 * observers and project as ids plus their raw JSON. submit checks the required selections,
 * insert_add_task_data posts the task, and on status "1" getPushIDs builds one notification per
 * person, which pushindivisualuser sends one at a time before returning to MainActivity.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.model.Project;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.FlipAnimation;
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskActivity extends AppCompatActivity implements View.OnClickListener {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    Activity activity = CreateTaskActivity.this;
    LoadingBox loadingBox;
    /**
     * One Volley queue shared by every instance of this activity, created on first use in
     * getRequestQueue.
     */
    private static RequestQueue sharedQueue;

    ImageView cancel,priorityIcon,asignToclk,proNameclk,startTimeclk,endTimeclk,participentsclk,observerclk;
    TextView priorityStatus,asignTo,proName,startTime,endTime,participents,observer,taskdes,taskName;

    /**
     * Priority sent to the server: 2 high, 1 medium (the starting value), 0 low, as set through
     * priotyDialog.
     */
    Integer priotyID=1;
    /**
     * Ids of the chosen assignee and project; submit treats an empty string as not yet chosen.
     */
    String asignToID="",proNameid="";
    /**
     * Employee ids of the chosen participants, replaced as a whole on each selection and sent as a
     * comma-joined string.
     */
    ArrayList<String> participentsids=new ArrayList<>();
    ArrayList<String> observerdis=new ArrayList<>();
    /**
     * Raw selections returned by SearchActivity, plus the notification list that getPushIDs builds
     * from them and pushindivisualuser walks.
     */
    JSONArray jsonArrayAllPushIDs,jsonArrayParti,jsonArrayObser;
    /**
     * Full JSON of the chosen assignee, kept so getPushIDs can read its emp_id and push_notify_id.
     */
    JSONObject jsonasignToID=new JSONObject();
    /**
     * Index of the next notification in jsonArrayAllPushIDs to send; it advances after each reply
     * or error.
     */
    int counting=0;
    /**
     * Being static, these lists outlive this activity; each load replaces them with new lists
     * rather than appending.
     */
    public static ArrayList<Employee> empList=new ArrayList<>();
    public static ArrayList<Project> proList=new ArrayList<>();
    RelativeLayout main_activity_root;
    CardView lay1,lay2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task1);
        loadingBox=new LoadingBox(activity);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        main_activity_root=findViewById(R.id.main_activity_root);
        lay1=findViewById(R.id.lay1);
        lay2=findViewById(R.id.lay2);
        // The form card starts visible and the second card hidden; info flips between them.
        lay1.setVisibility(View.VISIBLE);
        lay2.setVisibility(View.GONE);

        cancel=findViewById(R.id.cancel);
        priorityIcon=findViewById(R.id.priorityIcon);
        asignToclk=findViewById(R.id.asignToclk);
        proNameclk=findViewById(R.id.proNameclk);
        startTimeclk=findViewById(R.id.startTimeclk);
        endTimeclk=findViewById(R.id.endTimeclk);
        participentsclk=findViewById(R.id.participentsclk);
        observerclk=findViewById(R.id.observerclk);

        taskName=findViewById(R.id.taskName);
        priorityStatus=findViewById(R.id.priorityStatus);
        asignTo=findViewById(R.id.asignTo);
        proName=findViewById(R.id.proName);
        startTime=findViewById(R.id.startTime);
        endTime=findViewById(R.id.endTime);
        participents=findViewById(R.id.participents);
        observer=findViewById(R.id.observer);
        taskdes=findViewById(R.id.taskdes);

        // The task name comes from the launching intent's "name" extra.
        taskName.setText(getIntent().getStringExtra("name"));
        // submit reads the start and end times as unset while these texts are empty.
        startTime.setText("");
        endTime.setText("");
        proName.setText("");
        participents.setText("");
        observer.setText("");
        asignTo.setText("");

        cancel.setOnClickListener(this);
        priorityStatus.setOnClickListener(this);
        asignToclk.setOnClickListener(this);
        proNameclk.setOnClickListener(this);
        participentsclk.setOnClickListener(this);
        observerclk.setOnClickListener(this);
        startTimeclk.setOnClickListener(this);
        endTimeclk.setOnClickListener(this);

        // Starts the chained load of employees and then projects.
        getallempdetails();
    }

    /**
     * Flips between the two cards; when lay1 is already hidden the animation is reversed, so the
     * same call flips back. The View parameter lets it serve as a click handler.
     */
    public void info(View view){
        FlipAnimation flipAnimation = new FlipAnimation(lay1, lay2);

        if (lay1.getVisibility() == View.GONE)
        {
            flipAnimation.reverse();
        }
        main_activity_root.startAnimation(flipAnimation);
    }

    /**
     * Shows a non-cancelable priority chooser; checking any radio button updates priotyID, the
     * label text, its colour and the icon, then closes the dialog, while Cancel closes it with
     * nothing changed.
     */
    private void priotyDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.prioty_dialog);

        RadioGroup radioGroup=dialog.findViewById(R.id.radioGroup);
        RadioButton high=dialog.findViewById(R.id.high);
        RadioButton meduim=dialog.findViewById(R.id.meduim);
        RadioButton low=dialog.findViewById(R.id.low);
        Button cancel=dialog.findViewById(R.id.cancel);

        // The button for the current priority is checked before the change listener is attached,
        // so this pre-check does not run the handler.
        if (priotyID==1){
            priorityIcon.setBackgroundResource(R.drawable.priotynormal);
            meduim.setChecked(true);
        }else if (priotyID==2){
            priorityIcon.setBackgroundResource(R.drawable.priotyhigh);
            high.setChecked(true);
        }else if (priotyID==0){
            priorityIcon.setBackgroundResource(R.drawable.priotylow);
            low.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads which button is checked rather than using checkedId; the test order is
                // high, medium, low.
                if (high.isChecked()) {
                    priotyID = 2;
                    priorityStatus.setText(high.getText().toString());
                    priorityStatus.setTextColor(getResources().getColor(R.color.red));
                    priorityIcon.setBackgroundResource(R.drawable.priotyhigh);
                } else if (meduim.isChecked()) {
                    priotyID = 1;
                    priorityStatus.setText(meduim.getText().toString());
                    priorityStatus.setTextColor(getResources().getColor(R.color.card_color_green));
                    priorityIcon.setBackgroundResource(R.drawable.priotynormal);
                } else if (low.isChecked()) {
                    priotyID = 0;
                    priorityStatus.setText(low.getText().toString());
                    priorityStatus.setTextColor(getResources().getColor(R.color.yellow));
                    priorityIcon.setBackgroundResource(R.drawable.priotylow);
                }
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a 12-hour time picker preset to the current time and writes the given date, a space
     * and the formatted time into the view; picking 14:05 appends "02:05 PM".
     */
    private void timepicker(final String date, final TextView textview) {
        final Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        TimePickerDialog picker = new TimePickerDialog(CreateTaskActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                String time=getTime(sHour,sMinute);
                textview.setText(date+" "+time);
            }
        }, hour, minutes, false);
        picker.setTitle("Select TIME");
        picker.show();
    }

    /**
     * Formats through a java.sql.Time with the pattern "hh:mm a", so hour 0 shows as 12 AM and
     * hour 13 as 01 PM; the AM/PM text follows the default locale.
     */
    private String getTime(int hr,int min) {
        Time tme = new Time(hr,min,0);
        Format formatter;
        formatter = new SimpleDateFormat("hh:mm a");
        return formatter.format(tme);
    }

    /**
     * Offers dates from today up to the same day one year ahead, then chains into timepicker so
     * the view receives date and time together.
     */
    private void datepicker(TextView textView) {
         Calendar     calendar     = Calendar.getInstance(TimeZone.getDefault());

        new SpinnerDatePickerDialogBuilder()
                .context(CreateTaskActivity.this)
                .callback(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // monthOfYear is zero-based, hence the +1; the parts are joined as
                        // day/month/year after passing through Utils.getFormat.
                        String date =Utils.getFormat(dayOfMonth)+"/"+Utils.getFormat(monthOfYear+1)+"/"+year;
                        timepicker(date,textView);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .maxDate(calendar.get(Calendar.YEAR)+1, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .minDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .build()
                .show();

    }

    /**
     * Assignee, participants, observers and project all go through SearchActivity with a type
     * extra and a request code that onActivityResult uses to tell the replies apart.
     */
    @Override
    public void onClick(View v) {
        if (v==asignToclk){
            Intent intent=new Intent(activity, SearchActivity.class);
            intent.putExtra("type","singleEmp");
            startActivityForResult(intent, 101);
        }else if (v==cancel){
            onBackPressed();
        }else if (v==participentsclk){
            Intent intent=new Intent(activity, SearchActivity.class);
            intent.putExtra("type","manyEmp");
            startActivityForResult(intent, 102);
        }else if (v==observerclk){
            Intent intent=new Intent(activity, SearchActivity.class);
            intent.putExtra("type","manyEmp");
            startActivityForResult(intent, 103);
        }else if (v==proNameclk){
            Intent intent=new Intent(activity, SearchActivity.class);
            intent.putExtra("type","project");
            startActivityForResult(intent, 104);
        }else if (v==startTimeclk){
            datepicker(startTime);
        }else if (v==endTimeclk){
            datepicker(endTime);
        }else if (v==priorityStatus){
            priotyDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK leaves the current selections as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each branch parses the "data" extra as a JSON string; a parse error or missing key is
        // printed and the rest of that branch is skipped.
        try {
            if (requestCode==101){
                JSONObject jsonObject=new JSONObject(data.getStringExtra("data"));
                asignTo.setText(jsonObject.getString("emp_name"));
                asignToID=jsonObject.getString("emp_id");
                jsonasignToID=jsonObject;
            }else if (requestCode==102){
               jsonArrayParti =new JSONArray(data.getStringExtra("data"));

                ArrayList<String> name= new ArrayList<>();
                // The id list is rebuilt, so a new selection fully replaces the old one.
                participentsids=new ArrayList<>();

                for (int i = 0; i< jsonArrayParti.length(); i++){
                    name.add(jsonArrayParti.getJSONObject(i).getString("emp_name"));
                    participentsids.add(jsonArrayParti.getJSONObject(i).getString("emp_id"));
                }

                // Summary text: names A, B, C show as "A & 2 More"; an empty selection leaves the
                // old text on screen while the id list becomes empty.
                if (name.size()==1){
                    participents.setText(name.get(0));
                }else if (name.size()>1){
                    participents.setText(name.get(0)+" & "+(name.size()-1)+" More");
                }

            }else if (requestCode==103){
                jsonArrayObser =new JSONArray(data.getStringExtra("data"));

                ArrayList<String> name= new ArrayList<>();
                observerdis=new ArrayList<>();

                for (int i = 0; i< jsonArrayObser.length(); i++){
                    name.add(jsonArrayObser.getJSONObject(i).getString("emp_name"));
                    observerdis.add(jsonArrayObser.getJSONObject(i).getString("emp_id"));
                }

                if (name.size()==1){
                    observer.setText(name.get(0));
                }else if (name.size()>1){
                    observer.setText(name.get(0)+" & "+(name.size()-1)+" More");
                }
            }else if (requestCode==104){
                JSONObject jsonObject=new JSONObject(data.getStringExtra("data"));
                proName.setText(jsonObject.getString("project_name"));
                // The project id is taken from the "id" key of the chosen project JSON.
                proNameid=jsonObject.getString("id");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current employee id and rebuilds empList from All_EMP_Details; project_list is
     * called only after the whole array parses, so projects do not load when this reply fails.
     */
    private void getallempdetails() {
        String url=appSharedPreferences.getApi()+"getallempdetails";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.accumulate( "emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONArray jsonArray=response.getJSONArray("All_EMP_Details");
                        empList=new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Employee employee=new Employee();
                            // The id is the list position; the server's employee id is stored
                            // separately through setEmpId.
                            employee.setId(i);
                            employee.setDept(jsonObject.getString("dept"));
                            employee.setEmpId(jsonObject.getString("emp_id"));
                            employee.setEmpNo(jsonObject.getString("employee_number"));
                            employee.setMobile(jsonObject.getString("mob"));
                            employee.setName(jsonObject.getString("emp_name"));
                            employee.setPushid(jsonObject.getString("push_notify_id"));
                            // Entries start unchecked, and alldata keeps the full source JSON of
                            // each employee.
                            employee.setChecked(false);
                            employee.setAlldata(jsonObject.toString());
                            empList.add(employee);
                        }
                        project_list();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Error!", Toast.LENGTH_LONG).show();
                    }

                }, error -> {
            loadingBox.hide();
        });

        // 20 second timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Same request shape as getallempdetails, rebuilding proList from the DATA array; a parse
     * error is only printed, with no message to the user.
     */
    private void project_list() {
        String url=appSharedPreferences.getApi()+"project_list";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.accumulate( "emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try {
                    JSONArray jsonArray = response.getJSONArray("DATA");
                    proList=new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Project project=new Project();
                        project.setId(i);
                        project.setName(jsonObject.getString("project_name"));
                        project.setCareatedBy(jsonObject.getString("created_by"));
                        project.setStart(jsonObject.getString("start_date"));
                        project.setEnd(jsonObject.getString("end_date"));
                        project.setAlldata(jsonObject.toString());
                        proList.add(project);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }, error -> {
            loadingBox.hide();
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * The queue is built on the application context so it does not hold this activity; later calls
     * reuse it.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Static so it can be called with any Context; shows msg as a long toast.
     */
    public static void setAlert(Context ctx,String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks in a fixed order and reports only the first missing item; priority and task name are
     * not checked, so priority stays medium unless changed.
     */
    public void submit(View view) {
         if (asignToID.isEmpty()){
            setAlert(activity,"Please Select Asign Employee Name");
        }else if (proNameid.isEmpty()){
            setAlert(activity,"Please Select Project Name");
        }else if (startTime.getText().toString().isEmpty()){
            setAlert(activity,"Please Select Start Time");
        }else if (endTime.getText().toString().isEmpty()){
             setAlert(activity,"Please Select End Time");
         }else if (participentsids.size()==0){
            setAlert(activity,"Please Select participent employee");
        }else if (observerdis.size()==0){
            setAlert(activity,"Please Select observerd employee");
        }else if (taskdes.getText().toString().isEmpty()){
            setAlert(activity,"Task description can't be blank!");
        }else {
            insert_add_task_data();
        }
    }

    public void insert_add_task_data() {
        String url=appSharedPreferences.getApi()+"insert_add_task_data";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("projectss_id",proNameid);
            jsonBody.put("task_cre_by",appSharedPreference.getEmpId());
            jsonBody.put("task_name",taskName.getText().toString());
            jsonBody.put("priority",priotyID);
            jsonBody.put("task_des",taskdes.getText().toString());
            // The deadline joins both picker strings with " - ", each shaped as date, space, then
            // the "hh:mm a" time.
            jsonBody.put("deadline",startTime.getText().toString()+" - "+endTime.getText().toString());
            // ArrayList.toString gives "[a, b]"; removing brackets and spaces yields "a,b". The
            // same string is also sent under participant_ids.
            jsonBody.put("participants_ids",participentsids.toString().replace("[","").replace("]","").replace(" ",""));

            jsonBody.put("responsible_id",asignToID);
            jsonBody.put("participant_ids",participentsids.toString().replace("[","").replace("]","").replace(" ",""));
            jsonBody.put("observer_ids",observerdis.toString().replace("[","").replace("]","").replace(" ",""));
            jsonBody.put("user_id",appSharedPreference.getUserId());
            jsonBody.put("descpirtion",taskdes.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, no request is sent.
            return;
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                    try {
                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_LONG).show();
                        // The server message is shown whatever the status; notifications are sent
                        // only when status is "1".
                        if (response.getString("status").equals("1")) {
                            getPushIDs();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(activity, "Error!", Toast.LENGTH_LONG).show();
                    }
                }, error -> {
            loadingBox.hide();
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds the notification list in order: observers, then participants, then the assignee, then
     * starts sending. Observer and participant entries are the same JSONObjects held in the
     * selection arrays, with title, message and pushindid added. A JSONException stops the build
     * and nothing is sent.
     */
    private void getPushIDs() {
        jsonArrayAllPushIDs=new JSONArray();
        try {
            for (int i = 0; i < jsonArrayObser.length(); i++) {
                JSONObject jsonObject = jsonArrayObser.getJSONObject(i);
                jsonObject.put("emp_id",jsonArrayObser.getJSONObject(i).getString( "emp_id"));
                jsonObject.put("pushtitle","Create New Task");
                jsonObject.put("pushmessage","You have observered "+taskName.getText().toString()+" by created "+appSharedPreference.getEmpName());
                jsonObject.put("pushindid",jsonArrayObser.getJSONObject(i).getString( "push_notify_id"));
                jsonArrayAllPushIDs.put(jsonObject);
            }

            for (int i = 0; i < jsonArrayParti.length(); i++) {
                JSONObject jsonObject = jsonArrayParti.getJSONObject(i);
                jsonObject.put("emp_id",jsonArrayParti.getJSONObject(i).getString( "emp_id"));
                jsonObject.put("pushtitle","Create New Task");
                jsonObject.put("pushmessage","You have participent "+taskName.getText().toString()+" by created "+appSharedPreference.getEmpName());
                jsonObject.put("pushindid",jsonArrayParti.getJSONObject(i).getString( "push_notify_id"));
                jsonArrayAllPushIDs.put(jsonObject);
            }

            // The assignee entry is a fresh object built from jsonasignToID, carrying its own
            // message wording.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("emp_id",jsonasignToID.getString("emp_id"));
            jsonObject.put("pushtitle","Create New Task");
            jsonObject.put("pushmessage","You have been assigned "+taskName.getText().toString()+" by "+appSharedPreference.getEmpName());
            jsonObject.put("pushindid",jsonasignToID.getString("push_notify_id"));
            jsonArrayAllPushIDs.put(jsonObject);

            pushindivisualuser();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends the collected notifications one after another; returns to MainActivity after the last one.
    public void pushindivisualuser() {
        // Each call sends the entry at counting, and the reply handlers call this method again, so
        // requests never overlap.
        String url=appSharedPreferences.getApi()+"pushindivisualuser";
        JSONObject jsonBody = new JSONObject();
        RequestQueue requestQueue = getRequestQueue();
        try {
            // The stored entry itself becomes the body, since getJSONObject returns the object
            // held in the array, and type_id 1 is added to it.
            jsonBody=jsonArrayAllPushIDs.getJSONObject(counting);
            jsonBody.accumulate( "type_id",1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingBox.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();

                    // Reply and error are handled alike: counting advances, and either the next
                    // entry is sent or, after the last, MainActivity is started and this activity
                    // finishes. With 2 observers, 3 participants and an assignee, six requests run
                    // in sequence.
                    if (++counting==jsonArrayAllPushIDs.length()){
                        Intent intent = new Intent(activity, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        pushindivisualuser();
                    }



                }, error -> {
            loadingBox.hide();

            // A failed send is skipped after Volley's own retries, so one bad entry does not stop
            // the rest.
            if (++counting==jsonArrayAllPushIDs.length()){
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else {
                pushindivisualuser();
            }

        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }
}
