/*
 * Lets an employee book a meeting with a visitor and submit it to the server. On creation it
 * requests the purpose list and, only after that succeeds, the purpose-of-visit list; the second
 * response fills both dropdowns and reveals the hidden form section. Typing a ten-digit mobile
 * number asks the server for a known visitor, filling and locking the detail fields and keeping
 * its visi_id, while any other length clears and unlocks them again. The time field chains a date
 * picker into a time picker. The invite button validates the form, maps both chosen names back to
 * ids and posts the entry, ending on a dialog that opens MeetingVisitorInfo.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.Utils;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingVisitor extends AppCompatActivity {
    /**
     * Supplies the API base and the domain name, while the singular appSharedPreference below
     * supplies the user id and employee id sent in requests.
     */
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Activity thisActivity = this;
    EditText name,mobile,email,address,company;
    AutoCompleteTextView purposeType,purpose;
    EditText time;
    /**
     * Two pairs of parallel lists, p_id/p_nm for purposes and pt_id/pt_nm for purpose types, where
     * index j of a name list matches index j of its id list; getId depends on that alignment.
     */
    ArrayList<String> p_id,p_nm,pt_id,pt_nm;
    /**
     * Id of the visitor found by visitor_info, reset to empty whenever the mobile number is not
     * exactly ten characters, and sent with the entry either way.
     */
    String visi_id ="";
    Button invite;
    /**
     * Replaced in onCreate by the base stored in preferences; each request appends an endpoint
     * name such as purpose or visitor_info to it.
     */
    String api = "http://203.0.113.10/visitor/api/";
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());

    LinearLayout lay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingvisitor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        api = appSharedPreferences.getApi();
        p_id = new ArrayList<>();
        p_nm = new ArrayList<>();
        pt_id = new ArrayList<>();
        pt_nm = new ArrayList<>();

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        invite = findViewById(R.id.invite);
        company = findViewById(R.id.company);
        time = findViewById(R.id.time);
        lay = findViewById(R.id.lay);
        purpose = findViewById(R.id.purposeS);
        purposeType = findViewById(R.id.purposeTypeS);

        // Checks run top to bottom and stop at the first failure, so each tap reports one problem;
        // the visitor is submitted only when every check passes.
        invite.setOnClickListener(view -> {
            if (name.getText().toString().isEmpty()) {
                name.setError("Can't be blank!");
                name.requestFocus();
            } else if (mobile.getText().toString().length() < 10) {
                mobile.setError("Can't be blank OR Invalid!");
                mobile.requestFocus();
            } else if (!Utils.isValidEmail(email.getText().toString()) && !email.getText().toString().isEmpty()) {
                email.setError("Invalid Email Format!");
                email.requestFocus();
            } else if (address.getText().toString().isEmpty()) {
                address.setError("Can't be blank!");
                address.requestFocus();
            } else if (company.getText().toString().isEmpty()) {
                company.setError("Can't be blank!");
                company.requestFocus();
            } else if (time.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Meeting Time Can't be blank!", Toast.LENGTH_SHORT).show();
            } else if (getId(purpose.getText().toString(), p_id, p_nm).isEmpty()) {
                Toast.makeText(thisActivity, "Purpose Can't be blank!", Toast.LENGTH_SHORT).show();
            } else if (getId(purposeType.getText().toString(), pt_id, pt_nm).isEmpty()) {
                Toast.makeText(thisActivity, "Purpose Type Can't be blank!", Toast.LENGTH_SHORT).show();
            } else {
                visitor_entrybyuser();
            }
        });

        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A full number looks up a known visitor; anything else clears and unlocks the fields
                if (mobile.getText().toString().length() == 10) {
                    // Runs on each edit that leaves exactly ten characters, so changing the last
                    // digit sends a fresh lookup.
                    visitor_info();
                } else {
                    // With visi_id cleared, a later submit carries no visitor id unless a new
                    // lookup succeeds.
                    visi_id = "";
                    name.setText("");
                    email.setText("");
                    company.setText("");
                    address.setText("");
                    name.setEnabled(true);
                    email.setEnabled(true);
                    company.setEnabled(true);
                    address.setEnabled(true);
                    name.setTextColor(getResources().getColor(R.color.black));
                    email.setTextColor(getResources().getColor(R.color.black));
                    company.setTextColor(getResources().getColor(R.color.black));
                    address.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });


        time.setOnClickListener(view -> datepicker(time));

        purpose();
        // The section is hidden here, and purpose_of_visit shows it once both lists have loaded.
        lay.setVisibility(View.GONE);

        // Opens the suggestion list on touch so options appear without typing; returning false
        // leaves the touch to the field's normal handling such as focus and cursor placement.
        purpose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                purpose.showDropDown();
                return false;
            }
        });
        purposeType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                purposeType.showDropDown();
                return false;
            }
        });
    }

    /**
     * Loads purpose id/name pairs for the current user into p_id and p_nm, then calls
     * purpose_of_visit; if status is not 1 or parsing throws, the second request is never sent and
     * the form section stays hidden.
     */
    private void purpose() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                if (response.getInt("status")==1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        p_id.add(jsonObject1.getString("pur_id"));
                        p_nm.add(jsonObject1.getString("pur_name"));
                    }
                    purpose_of_visit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                api+"purpose", jsonObject, true);


    }
    /**
     * Loads purpose types into pt_id and pt_nm, then binds both dropdowns; it is reached only from
     * purpose's success path, so p_nm is already filled when its adapter is built.
     */
    private void purpose_of_visit() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                if (response.getInt("status")==1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        pt_id.add(jsonObject1.getString("pur_id"));
                        pt_nm.add(jsonObject1.getString("pur_name"));
                    }
                    lay.setVisibility(View.VISIBLE);
                    // Inside the lambda, this still refers to the activity, which ArrayAdapter
                    // uses as its context.
                    ArrayAdapter aa = new ArrayAdapter(this,R.layout.spinlay,p_nm);
                    aa.setDropDownViewResource(R.layout.spinlay_pwd);
                    purpose.setThreshold(1);
                    purpose.setAdapter(aa);

                    ArrayAdapter ab = new ArrayAdapter(this,R.layout.spinlay,pt_nm);
                    ab.setDropDownViewResource(R.layout.spinlay_pwd);
                    purposeType.setThreshold(1);
                    purposeType.setAdapter(ab);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                api+"purpose_of_visit", jsonObject, true);


    }

    /**
     * Linear lookup of a display name's id: the first exact, case-sensitive match in nm gives the
     * id at the same index in id, and no match gives an empty string. Example: with nm [Interview,
     * Delivery] and id [3, 7], Delivery returns 7 and delivery returns empty.
     */
    private String getId(String s,ArrayList<String> id,ArrayList<String> nm) {
        String vIid = "";
        for (int j = 0; j < nm.size(); j++) {
            if (s.equals(nm.get(j))) {
                vIid = id.get(j);
                break;
            }
        }
        return vIid;
    }

    /**
     * Posts the visitor's details, both chosen ids and the meeting time, together with the domain
     * and employee id.
     */
    private void visitor_entrybyuser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("visi_id",visi_id);
            jsonObject.put("domain", appSharedPreferences.getDomainName());
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
            jsonObject.put("v_name",name.getText().toString());
            jsonObject.put("v_mobile",mobile.getText().toString());
            jsonObject.put("v_email",email.getText().toString());
            jsonObject.put("v_company",company.getText().toString());
            jsonObject.put("v_address",address.getText().toString());
            // Both ids are looked up again from the current text, which the invite checks have
            // just confirmed matches a loaded name.
            jsonObject.put("v_purpose",getId(purpose.getText().toString(),p_id,p_nm));
            jsonObject.put("visit_purpose_id",getId(purposeType.getText().toString(),pt_id,pt_nm));
            jsonObject.put("meeting_time",time.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                // Status 1 opens the success dialog; the server message is toasted whenever the
                // response parses, whether or not it succeeded.
                if (response.getInt("status")==1) {
                    successReport(thisActivity,response.getString("message"));
                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                api+"visitor_entrybyuser", jsonObject, true);


    }
    /**
     * Starts at the current time and writes the date, hour and minute into the field with seconds
     * fixed at 00, each part passed through Utils.getFormat. The false flag only selects a 12-hour
     * clock face: the callback still gets hours 0 to 23, so 2:05 PM arrives as 14 and 5.
     */
    private void timepicker(String date, EditText textView) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(thisActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                textView.setText(date + " " + Utils.getFormat(selectedHour) + ":" + Utils.getFormat(selectedMinute) + ":00");
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select TIME");
        mTimePicker.show();

    }

    /**
     * Offers dates from today through the same day one year ahead, opening on today; confirming
     * hands the date string to timepicker, so the field changes only after both pickers are
     * confirmed.
     */
    private void datepicker(EditText textView) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // The picker's month counts from zero, like the Calendar.MONTH passed to
                        // defaultDate, so one is added before writing: a January pick arrives as 0
                        // and is written as 1.
                        String date = Utils.getFormat(year) + "-" + Utils.getFormat(month + 1) + "-" + Utils.getFormat(day);
                        timepicker(date, textView);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .maxDate(calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))
                .minDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        builder.build().show();

    }

    /**
     * Shows the server message in a modal dialog that cannot be cancelled; its close button is the
     * only way out, opening MeetingVisitorInfo and finishing this screen so that back does not
     * return to the filled form.
     */
    public void successReport(Activity thisActivity, String message) {
        Dialog dialog = new Dialog(thisActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) thisActivity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        dialog.setContentView(R.layout.successreport);
        dialog.setCancelable(false);

        LinearLayout laypp = dialog.findViewById(R.id.layout);
        ViewGroup.LayoutParams params1p = laypp.getLayoutParams();
        // Makes the dialog 90 percent of the screen width using integer math: a 1080-pixel screen
        // gives 1080 - 108 = 972.
        params1p.width = dm.widthPixels - (dm.widthPixels*10/100);
        laypp.setLayoutParams(params1p);

        TextView messages = dialog.findViewById(R.id.message);
        Button close = dialog.findViewById(R.id.close);

        messages.setText(message);
        close.setOnClickListener(view -> {
            dialog.dismiss();
            Intent int1 = new Intent(thisActivity, MeetingVisitorInfo.class);

            startActivity(int1);
            thisActivity.finish();
        });
        dialog.show();

    }

    /**
     * Looks up a visitor by the entered phone number. On status 1 it fills the four detail fields
     * from data, stores visi_id, and disables and greys those fields so a known visitor's details
     * are sent unchanged.
     */
    private void visitor_info() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",mobile.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                // Keeps the top-level object because response is reassigned to its data object
                // below, while message is read from the top level.
                JSONObject result = response;
                if (response.getInt("status")==1) {
                    response = response.getJSONObject("data");
                    visi_id = response.getString("visi_id");
                    name.setText(response.getString("visi_name"));
                    email.setText(response.getString("visi_email"));
                    company.setText(response.getString("visi_co_name"));
                    address.setText(response.getString("visi_address"));
                    name.setEnabled(false);
                    email.setEnabled(false);
                    company.setEnabled(false);
                    address.setEnabled(false);
                    name.setTextColor(getResources().getColor(R.color.gray));
                    email.setTextColor(getResources().getColor(R.color.gray));
                    company.setTextColor(getResources().getColor(R.color.gray));
                    address.setTextColor(getResources().getColor(R.color.gray));


                }
                // The message is toasted on success and failure alike.
                Toast.makeText(thisActivity, result.getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                api+"visitor_info", jsonObject, true);

    }
}
