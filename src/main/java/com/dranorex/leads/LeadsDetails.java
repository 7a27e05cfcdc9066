/*
 * Shows one lead passed in as a JSON string under the "data" intent extra, lets the user set its
 * status, sub-status, call-back time and remark through web-service calls, and shares it as plain
 * text or with other employees. onCreate binds the views, then setDetails parses the lead into the
 * json field, fills the views, replaces the share listeners and starts loading statuses. Picking a
 * status loads its sub-statuses, and the chosen sub-status's date_allow flag shows or hides the
 * call-date row. Update checks the form, posts it, and on success writes the new values back into
 * json, which the share text reads. A_status and A_substatus always hold a placeholder at index 0,
 * so spinner positions index straight into them.
 */
package com.dranorex.leads;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.WebService;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsDetails extends AppCompatActivity {

    /**
     * Used as the Context for views, dialogs, toasts and web-service calls throughout.
     */
    Activity thisActivity = this;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ImageView back, internalshare;
    Button update;
    LinearLayout substatuslay, calldatelay;

    ImageView share;
    /**
     * The lead being shown, parsed in setDetails and patched after a successful update; both share
     * paths build their text from it at tap time.
     */
    JSONObject json;
    TextView act_name, email, mobile,calldate,date;
    EditText remark;
    /**
     * Lead ids sent by lead_shareby_emp: setDetails puts the lead's log_id here, and multishare
     * replaces it with act_id.
     */
    ArrayList<Integer> leads = new ArrayList<>();
    String sharebulk;
    Toolbar title;
    /**
     * Both lists keep a placeholder at index 0, so a spinner position is the list index of the
     * entry it shows.
     */
    ArrayList<Model> A_status, A_substatus;
    Spinner status, substatus;
    /**
     * Written only by lms_update_status_id; the load methods take parameters with the same names,
     * which shadow these fields.
     */
    int status_id=0, sub_status_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leads_details);

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        A_status = new ArrayList<>();
        A_substatus = new ArrayList<>();

        calldatelay=thisActivity.findViewById(R.id.calldatelay);
        calldate=thisActivity.findViewById(R.id.calldate);
        back=thisActivity.findViewById(at.markushi.ui.R.id.back);
        update=thisActivity.findViewById(R.id.update);
        share=thisActivity.findViewById(R.id.share);
        internalshare=thisActivity.findViewById(R.id.internalshare);
        remark=thisActivity.findViewById(R.id.remark);
        title=thisActivity.findViewById(butterknife.R.id.title);
        substatuslay=findViewById(R.id.substatuslay);

        act_name=thisActivity.findViewById(R.id.act_name);
        email=thisActivity.findViewById(R.id.email);
        mobile=thisActivity.findViewById(R.id.mobile);
        status=thisActivity.findViewById(R.id.status);
        substatus=thisActivity.findViewById(R.id.substatus);
        date=thisActivity.findViewById(R.id.date);

        //back
        back.setOnClickListener(view -> {onBackPressed();});

        // init
        substatuslay.setVisibility(View.GONE);

        // datepicker
        calldate.setOnClickListener(view -> {datepicker();});

        // The call-date row stays hidden until a sub-status whose date_allow is "1" is picked.
        calldatelay.setVisibility(View.GONE);
        substatuslay.setVisibility(View.GONE);

        // share
        share.setOnClickListener(view -> {multishare(1);});

        // setDetails replaces this listener and the share listener above, so these taps reach
        // multishare only if setDetails throws before it installs its own listeners.
        internalshare.setOnClickListener(view -> {multishare(2);});

        update.setOnClickListener(view ->  {lms_update_status_id();});

        // Runs last because it writes into the views bound above and overrides the listeners just
        // set.
        setDetails();
    }


    /**
     * Fills the status spinner and preselects status_id; both arguments come from the lead in
     * setDetails. Each response rebuilds both lists, so stale sub-statuses are dropped before any
     * reload.
     */
    private void lms_lead_status_list(int status_id, int sub_status_id)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("", "");
        } catch (JSONException e) {e.printStackTrace();}
        WebService WebService = new WebService(thisActivity, appSharedPreferences.getApi()+"lms_lead_status_list", json,true, response -> {
            try {
                A_status = new ArrayList<>();
                A_substatus = new ArrayList<>();
                // The placeholder takes position 0; the third value is this entry's date_allow and
                // is "0" here.
                A_status.add(new Model(0, "Select Status", "0"));
                JSONObject json1 = new JSONObject(response);
                int count = 0;
                if (json1.getInt("status") == 1)
                {
                    JSONArray arr = json1.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject js = arr.getJSONObject(i);
                        A_status.add(new Model(js.getInt("act_status_id"),js.getString("status_name"), js.getString("date_allow")));
                        // The +1 skips the placeholder: if status_id is 7 and arrives as the third
                        // entry (i=2), count becomes 3, the spinner position of that entry. An id
                        // that is not found leaves count at 0.
                        if (status_id == js.getInt("act_status_id")) {count = i+1;}
                    }
                }
                else {Toast.makeText(thisActivity, json1.getString("message"), Toast.LENGTH_SHORT).show();}
                setSpinner(status, A_status);
                status.setSelection(count);

                status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        substatuslay.setVisibility(View.GONE);
                        // Position 0 only hides the sub-status row. Any real status reloads its
                        // sub-statuses and tries to preselect the lead's original sub_status_id,
                        // which was captured when this listener was made; a status without that id
                        // ends on the placeholder.
                        if (i > 0){lms_lead_sub_status_list(A_status.get(i).getId(),sub_status_id);}
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) { }
                });
            } catch (JSONException e) {e.printStackTrace();}
        }, error -> {});
    }

    /**
     * Loads the sub-statuses of one status into A_substatus and preselects sub_status_id the same
     * way as the status list.
     */
    final void lms_lead_sub_status_list(int status_id, int sub_status_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("status_id", status_id);
        } catch (JSONException e) {e.printStackTrace();}
        WebService WebService = new WebService(thisActivity, appSharedPreferences.getApi() + "lms_lead_sub_status_list", json, true, response -> {
            try {
                A_substatus = new ArrayList<>();
                // The placeholder's date_allow is "", so choosing it hides the call-date row.
                A_substatus.add(new Model(0, "Select Sub-Status", ""));
                JSONObject json1 = new JSONObject(response);
                int count = 0;
                if (json1.getInt("status") == 1)
                {
                    // The row appears only on a status 1 reply; otherwise it is hidden, and update
                    // then skips the sub-status check.
                    substatuslay.setVisibility(View.VISIBLE);
                    JSONArray arr = json1.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject js = arr.getJSONObject(i);
                        A_substatus.add(new Model(js.getInt("sub_status_id"),js.getString("substatus_name"), js.getString("date_allow")));
                        if (sub_status_id == js.getInt("sub_status_id")){count =i+1;}
                    }
                }
                else {
                    substatuslay.setVisibility(View.GONE);
                    Toast.makeText(thisActivity, json1.getString("message"), Toast.LENGTH_SHORT).show();
                }
                setSpinner(substatus, A_substatus);
                substatus.setSelection(count);

                substatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Each sub-status entry's date_allow decides the call-date row: "1" shows
                        // it and any other value hides it.
                        if (A_substatus.get(i).getItem2().equals("1")){calldatelay.setVisibility(View.VISIBLE);}
                        else{calldatelay.setVisibility(View.GONE);}
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) { }
                });
            } catch (JSONException e) {e.printStackTrace();}
        }, error -> {});
    }

    /**
     * The adapter lists the item1 labels in list order, which keeps spinner positions equal to
     * list indices.
     */
    private void setSpinner(Spinner spinner, ArrayList<Model> array){
        ArrayAdapter<String> a=new ArrayAdapter<>(thisActivity,R.layout.spinlay_pwd,getArray(array));
        a.setDropDownViewResource(R.layout.spinlay_);
        spinner.setAdapter(a);
    }

    private ArrayList<String> getArray(ArrayList<Model> DATA){
        ArrayList<String> data=new ArrayList<>();
        for (int i=0;i<DATA.size();i++){
            data.add(DATA.get(i).getItem1());
        }
        return data;
    }

    /**
     * Starts the date-then-time pick that fills calldate, with the spinner date picker opened on
     * today and barred from earlier dates.
     */
    private void datepicker()
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(LeadsDetails.this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker takes Calendar's zero-based month as its default, so the
                        // month it returns is zero-based too; the fourth month arrives as 3 and is
                        // written as 4.
                        String date = year + "-" + Utils.getFormat(monthOfYear + 1) + "-"+Utils.getFormat(dayOfMonth);
                        timepicker(date);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .minDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        builder.build().show();
    }

    private void timepicker(String dateval)
    {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Opens on the current time in 12-hour view (false), but onTimeSet still gets hour 0–23,
        // so a pick of 3:15 PM arrives as hour 15.
        TimePickerDialog dialog = new TimePickerDialog(LeadsDetails.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Seconds are fixed at 00, and the result replaces calldate's text as "date time".
                String t=(Utils.getFormat(hour) + ":" + Utils.getFormat(minute)+":00");
                calldate.setText(dateval+" "+t);
            }
        }, hour, minute, false);
        dialog.setTitle("Select TIME");
        dialog.show();
    }

    private void lms_update_status_id()
    {
        // Both ids are reset first, so a cleared or placeholder selection is sent as 0 rather than
        // a value from an earlier tap.
        status_id=0; sub_status_id=0;
        if (A_status == null) {return;}
        // Spinner positions index the lists directly because of the shared placeholder at 0.
        if (status.getSelectedItemPosition()>0){status_id=A_status.get(status.getSelectedItemPosition()).getId();}
        if (substatus.getSelectedItemPosition()>0){sub_status_id=A_substatus.get(substatus.getSelectedItemPosition()).getId();}

        if (status_id==0){Toast.makeText(thisActivity, "Please select Status", Toast.LENGTH_SHORT).show();return;}
        // A missing sub-status blocks the update only while its row is visible; a status with no
        // sub-status list can be sent with sub_status_id 0.
        if (sub_status_id==0  && substatuslay.getVisibility()==View.VISIBLE){Toast.makeText(thisActivity, "Please select Sub-Status", Toast.LENGTH_SHORT).show();return;}
        // The date is required only while the call-date row is visible, but the remark is required
        // every time.
        if (calldatelay.getVisibility()==View.VISIBLE && calldate.getText().toString().isEmpty()){Toast.makeText(thisActivity, "Please select DATE", Toast.LENGTH_SHORT).show();return;}
        if (remark.getText().toString().isEmpty()){Toast.makeText(thisActivity, "Please Add remark", Toast.LENGTH_SHORT).show();return;}

        JSONObject json = new JSONObject();
        try {
            // The lead is identified by the log_id of the lead passed in.
            json.put("lead_id", this.json.getInt("log_id"));
            json.put("status_id", status_id);
            json.put("sub_status_id", sub_status_id);
            // calldate's text is sent even when its row is hidden, and it may still hold the
            // call_back_date loaded in setDetails.
            json.put("call_date", calldate.getText().toString());
            json.put("status_remark", remark.getText().toString());
            json.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {e.printStackTrace();}
        WebService WebService = new WebService(thisActivity, appSharedPreferences.getApi()+"lms_update_status_id", json, true,response -> {
            try {
                JSONObject json1 = new JSONObject(response);
                if (json1.getInt("status") == 1)
                {
                    // On success, the held lead copy is updated with the new ids, names, date and
                    // remark, which Share reads.
                    this.json.put("status_id", status_id);
                    this.json.put("sub_status_id", sub_status_id);
                    this.json.put("status_name", A_status.get(status.getSelectedItemPosition()).getItem1());
                    // The sub-status name is stored only when a real sub-status was chosen;
                    // otherwise it is "".
                    this.json.put("substatus_name", sub_status_id > 0 ? A_substatus.get(substatus.getSelectedItemPosition()).getItem1() : "");
                    this.json.put("call_back_date", calldate.getText().toString());
                    this.json.put("status_remark", remark.getText().toString());
                }
                // The server message is shown whether or not the update succeeded.
                Toast.makeText(thisActivity, json1.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {e.printStackTrace();}
        }, error -> {});

    }

    /**
     * Returns "" for a key that is missing or JSON null; other values come back as strings, so
     * number fields can go straight into text.
     */
    private String getString(JSONObject js, String name)
    {
        try {
            if (js.isNull(name)) {return "";}
            return js.getString(name);
        } catch (JSONException e) {e.printStackTrace();}
        return "";
    }

    private void setDetails()
    {
        try
        {
            // A missing or malformed extra throws here, and the catch below leaves the views
            // empty, keeps the onCreate listeners, and loads no statuses.
            json=new JSONObject(getIntent().getStringExtra("data"));
            leads.clear();
            // Makes the shown lead the one that internal sharing sends unless multishare runs.
            leads.add(json.getInt("log_id"));
            title.setTitle(getString(json, "customer_name"));
            act_name.setText(getString(json, "activity_name"));
            email.setText(getString(json, "customer_email"));
            mobile.setText(getString(json, "mobile_num"));
            date.setText(getString(json, "created_at"));
            calldate.setText(getString(json, "call_back_date"));
            remark.setText(getString(json, "status_remark"));
            // This replaces the share listener set in onCreate. The text is built at each tap from
            // the held lead, so it carries what a successful update stored there.
            share.setOnClickListener(view ->
            {
                    String  sharesingle = "Name : " + getString(json, "customer_name")
                            + "\nActivity  : " + getString(json, "activity_name")
                            + "\nEmail  : " + getString(json, "customer_email")
                            + "\nPhone  : " + getString(json, "mobile_num")
                            + "\nStatus  : " + getString(json, "status_name")
                            + "\nSub-Status  : " + getString(json, "substatus_name")
                            + "\nDate  : " + getString(json, "created_at")
                            + "\nCall Back  : " + getString(json, "call_back_date")
                            + "\nRemark  : " + getString(json, "status_remark")+"\n";
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra(Intent.EXTRA_TEXT, sharesingle);
                    startActivity(Intent.createChooser(intent, "Share Lead"));
            });

            internalshare.setOnClickListener(view -> {startActivityForResult(new Intent(thisActivity, SearchEmpLead.class), 100);});

            mobile.setOnClickListener(view ->
            {
                // ACTION_CALL needs CALL_PHONE. Without the permission this tap only asks for it
                // (request code 1001) and places no call, so the user must tap again.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+mobile.getText().toString()));
                if (ActivityCompat.checkSelfPermission(thisActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(thisActivity, new String[]{Manifest.permission.CALL_PHONE}, 1001);
                } else
                    startActivity(intent);
            });
            // status_id and sub_status_id may be null, an empty string or a number; the first two
            // give 0, and a numeric string is parsed by getInt. For example "status_id":"" loads
            // statuses with none preselected.
            lms_lead_status_list(!json.isNull("status_id") && !json.getString("status_id").isEmpty() ? json.getInt("status_id") : 0, !json.isNull("sub_status_id") && !json.getString("sub_status_id").isEmpty() ? json.getInt("sub_status_id") : 0);
        }
        catch (Exception e){e.printStackTrace();}
    }


    /**
     * Builds the share text from the held lead; type 1 sends it through the system share sheet and
     * type 2 opens SearchEmpLead to pick employees.
     */
    private void multishare(int type)
    {
        try
        {
            leads.clear();
            sharebulk = "";
            // Here the lead id is act_id, not the log_id that setDetails stored, so a later
            // internal share sends this id.
            leads.add(json.getInt("act_id"));
            String sharesingle = "\nName : " + getString(json, "customer_name")
                    + "\nActivity  : " + getString(json, "activity_name")
                    + "\nEmail  : " + getString(json, "customer_email")
                    + "\nPhone  : " + getString(json, "mobile_num")
                    + "\nStatus  : " + getString(json, "status_name")
                    + "\nSub-Status  : " + getString(json, "substatus_name")
                    + "\nDate  : " + getString(json, "created_at")
                    + "\nCall Back  : " + getString(json, "call_back_date")
                    + "\nRemark  : " + getString(json, "status_remark")+"\n";
            sharebulk = sharebulk + sharesingle;
            if (leads.size() == 0){Toast.makeText(thisActivity, "Please select atleast 1 or more", Toast.LENGTH_SHORT).show(); return;}
            if (type==1)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra(Intent.EXTRA_TEXT, sharebulk);
                startActivity(Intent.createChooser(intent, "Share Lead"));
            }
            else if (type==2){startActivityForResult(new Intent(thisActivity, SearchEmpLead.class), 100);}
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from SearchEmpLead (code 100) that come back RESULT_OK are handled; the
        // "data" extra is read as a JSON array of objects carrying user_id.
        if (requestCode == 100 && resultCode == RESULT_OK){lead_shareby_emp(data.getStringExtra("data"));}
    }

    private void lead_shareby_emp(String data)
    {
        JSONObject json = new JSONObject();
        try {
            String  user = appSharedPreference.getUserId();
            JSONArray leadsary = new JSONArray();
            JSONArray dataary = new JSONArray(data);
            // Sends one entry for each lead and employee pair: one lead shared with 3 employees
            // gives 3 entries, each with the same from_user_id.
            for (int i = 0; i < leads.size(); i++) {
                for (int j = 0; j < dataary.length(); j++) {
                    JSONObject jsonlead = new JSONObject();
                    jsonlead.put("lead_id", leads.get(i));
                    jsonlead.put("from_user_id", user);
                    jsonlead.put("to_user_id", dataary.getJSONObject(j).getInt("user_id"));
                    leadsary.put(jsonlead);
                }
            }
            json.put("user_id", user);
            json.put("leads", leadsary);
        } catch (Exception e) {e.printStackTrace();}

        WebService webService = new WebService(thisActivity, appSharedPreferences.getApi()+"lead_shareby_emp", json, true, response -> {
            try {
                JSONObject json1 = new JSONObject(response);
                // The server message is shown whatever the reply's status value.
                Toast.makeText(thisActivity, json1.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {e.printStackTrace();}
        }, error -> {});
    }
}
