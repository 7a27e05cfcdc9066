/*
 * Lets the signed-in employee write a notification, with a subject and a message, and send it to
 * chosen employees through the app's JSON API. On create it fetches the employee roster into the
 * static empList. Selection lives in each Employee's checked flag: after SearchAllEmp returns
 * RESULT_OK for request code 100, every checked entry is drawn as a removable chip in addUser.
 * Sending reads the same flags, joins the user IDs into a comma list (or "all"), checks the form
 * and posts it. On success it clears the flags and finishes with RESULT_OK. Both requests share
 * one lazily created static Volley queue.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Employee;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessage extends AppCompatActivity {
    Button sentBtn;

    EditText from;

    EditText subject;
    EditText message;
    Activity activity=this;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Static, so it keeps its contents and checked flags after this activity finishes. Each
     * successful roster fetch replaces it with a new list.
     */
    public static ArrayList<Employee> empList=new ArrayList<>();
    /**
     * Created once by getQueue from the application context and reused by every instance of this
     * activity.
     */
    private static RequestQueue requestQueue;

    Toolbar toolbar;
    ImageView addclick;
    LinearLayout addUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_message);
        loadingBox=new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences= AppSharedPreferences.getsharedprefInstances(this);
        sentBtn= findViewById(R.id.sentBtn);
        addclick= findViewById(R.id.addclick);

        from= findViewById(R.id.from);
        toolbar = findViewById(R.id.toolbar);
        subject= findViewById(R.id.subject);
        message=findViewById(R.id.message);
        addUser=findViewById(R.id.addUser);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The picker opens only once the roster has loaded. An empty list means the fetch failed,
        // is still running or returned no rows.
        addclick.setOnClickListener(v -> {
            if(empList.size()>0){
                Intent intent=new Intent(activity,SearchAllEmp.class);
                // Request code 100 is the only code that onActivityResult handles.
                startActivityForResult(intent,100);
            }
            else{
                Toast.makeText(activity,"Please Reload page, List not avail!",Toast.LENGTH_LONG).show();
            }
        });

        // The roster request starts here. insertnotification reads whatever empList holds when the
        // button is pressed.
        gettotalempdetails();
        sentBtn.setOnClickListener(v -> {
            insertnotification();
        });
        from.setText(appSharedPreference.getEmpName());

    }
    /**
     * Posts {"emp_id": stored employee id} to the gettotalempdetails endpoint while the loading
     * box shows. A status of 1 rebuilds empList from the "data" array; any other status shows the
     * server's message. A missing key gives "Not Available", and a network failure gives "Error".
     */
    private void gettotalempdetails()
    {
        String insert_url=appSharedPreferences.getApi()+"gettotalempdetails";
        JSONObject params = new JSONObject();
        try {
            params.accumulate("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, insert_url,params,
                response -> {
                    loadingBox.hide();
                    try {
                        JSONObject jsonObject=null;
                        int status=response.getInt("status");
                        if(status==1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // A fresh list is built, so checks from earlier selections are dropped
                            // on every successful load.
                            empList=new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++){
                                jsonObject=jsonArray.getJSONObject(i);
                                Employee employee=new Employee();
                                // The id is the entry's position in the response array, so the
                                // third entry gets id 2.
                                employee.setId(i);
                                employee.setChecked(false);
                                employee.setDept(jsonObject.getString("dept"));
                                employee.setEmpId(jsonObject.getString("emp_id"));
                                employee.setUserid(jsonObject.getString("user_id"));
                                employee.setEmpNo(jsonObject.getString("employee_number"));
                                employee.setName(jsonObject.getString("emp_name"));
                                empList.add(employee);
                            }
                        }
                        else{
                            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        Toast.makeText(activity, "Not Available", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_LONG).show();
        });
        // Each attempt waits 20 seconds, with Volley's default retry count and backoff multiplier.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonobj);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 100 && resultCode == RESULT_OK) {
            int i=0;
                // The chip list is rebuilt from scratch on every return, so it always mirrors the
                // current checked flags.
                addUser.removeAllViews();
                for (int j=0;j<empList.size();j++){
                    Employee employee=empList.get(j);
                    if(employee.getChecked()){
                        View view=getLayoutInflater().inflate(R.layout.userlist_select,null);
                        TextView name=view.findViewById(R.id.name);
                        ImageView cancel=view.findViewById(R.id.cancel);
                        name.setText(employee.getName());
                        // Chip view ids run 0, 1, 2… in roster order. They are not renumbered when
                        // a chip is removed.
                        view.setId(i++);
                        // Removing a chip also unchecks its employee, so insertnotification will
                        // leave that employee out.
                        cancel.setOnClickListener(view1 -> {
                            addUser.removeView(view);
                            employee.setChecked(false);
                        });
                        addUser.addView(view);
                    }
                }
            }
    }
    /**
     * Collects the user IDs of the checked employees, then checks the inputs in a fixed order:
     * blank subject, blank message, no recipients, subject over 40 characters. The first failure
     * stops the send. Otherwise it posts the notification and, on status 1, clears the selection
     * and closes.
     */
    private void insertnotification()
    {
        ArrayList<String>al=new ArrayList();
        for (int j=0;j<empList.size();j++){
            Employee employee=empList.get(j);
            if(employee.getChecked()){
                al.add(employee.getUserid());
            }
        }
        // ArrayList.toString gives "[7, 12]" for user IDs 7 and 12. Stripping the brackets and
        // spaces leaves "7,12".
        String empids=al.toString();
        empids =empids.replace("[","");
        empids =empids.replace("]","");
        empids =empids.replace(" ","");
        // The non-empty check matters: with an empty roster both sizes are 0, and the send would
        // otherwise target "all".
        if(!al.isEmpty() && al.size()==empList.size()){
            empids="all";
        }
        if(subject.getText().toString().isEmpty()){
            subject.setError("Subject can't be blank!");
            subject.requestFocus();
            return;
        }
        if(message.getText().toString().isEmpty()){
            message.setError("Message can't be blank!");
            message.requestFocus();
            return;
        }
        // This is reached with an empty string only when no employee is checked.
        if(empids.isEmpty()){
            Toast.makeText(this,"Please select employee!",Toast.LENGTH_LONG).show();
            return;
        }
        // The limit is counted on the raw text, so 40 characters pass and 41 fail.
        if(subject.getText().toString().length()>40){
            subject.setError("Subject can't be grater than 40 Character's");
            subject.requestFocus();
            return;
        }
        Utils.hideSoftKeyboard(this);
        String subject_data=subject.getText().toString();
        String message_data=message.getText().toString();
        String emp_id=empids;
        String msg=message_data;
        // This local String shadows the subject EditText field for the rest of the method.
        String subject=subject_data;
        String insert_url=appSharedPreferences.getApi()+"insertnotification";

        JSONObject params = new JSONObject();
        try {
            params.put("emp_id",emp_id);
            // The same stored user id goes into emp_msg_id and user_idReal, and the stored
            // employee id into emp_idReal.
            params.put("emp_msg_id",appSharedPreference.getUserId());
            params.put("msg",msg);
            params.put("subject",subject);
            params.put("user_idReal",appSharedPreference.getUserId());
            params.put("emp_idReal",appSharedPreference.getEmpId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.POST, insert_url,params,
                response -> {
                    loadingBox.hide();
                    try {
                        // The server message is shown before the status is read, so it appears on
                        // both success and failure.
                        Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        int status=response.getInt("status");
                        if(status==1){
                            // The flags are reset because empList is static; otherwise the next
                            // compose screen would start with this selection.
                            for (int j=0;j<empList.size();j++){
                                Employee employee=empList.get(j);
                                if(employee.getChecked()){
                                    employee.setChecked(false);
                                }
                            }
                            Utils.hideSoftKeyboard(activity);
                            // Tells the calling activity that a notification was sent.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    } catch (JSONException e) {

                    }
                }, error -> {
            loadingBox.hide();
            Toast.makeText(activity,"Error",Toast.LENGTH_SHORT).show();
        });
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonobj);
    }
    /**
     * Builds the Volley queue on first use and returns the same static instance afterwards.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideSoftKeyboard(activity);
    }
    @Override
    public void onBackPressed() {
                super.onBackPressed();
    }
}
