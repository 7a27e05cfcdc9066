/*
 * Builds a screen for inviting several visitors to one meeting at a chosen date and time, with a
 * purpose and a purpose type. On creation it loads the purpose list and then the purpose-type list
 * from the server in sequence, and shows the form only once both are loaded. Each visitor is a
 * dynamically inflated row whose two EditTexts are tracked in arrayListUser; typing a 10-character
 * mobile looks up a stored name. On submit, the names picked in the two drop-downs are mapped back
 * to their ids and all rows are posted together in one request; a success dialog then moves to
 * MeetingVisitorInfo.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.widget.ImageView;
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

public class MeetingMultiple_Invite extends AppCompatActivity {
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    private Activity thisActivity;
    Button invite;
    String api;
    EditText time;
    Calendar calendar;
    /**
     * Two pairs of parallel lists filled from server responses: index i of p_nm is the display
     * name whose id is at index i of p_id, and the same for pt_nm and pt_id; getId relies on this
     * index alignment.
     */
    ArrayList<String> p_id, p_nm, pt_id, pt_nm;
    LinearLayout lay, addView;
    ImageView addUser;
    /**
     * One entry per visitor row currently on screen, kept in the same order as the rows added to
     * addView.
     */
    ArrayList<UserModel> arrayListUser;
    AutoCompleteTextView purposeS, purposeTypeS;

    public MeetingMultiple_Invite() {
        thisActivity = this;
        // Only an initial value; onCreate replaces it with the base address stored in
        // AppSharedPreferences before any request is built, so every endpoint is that base plus a
        // path such as "purpose".
        api = "http://192.168.1.149/jaguar/visitor/api/";
        calendar = Calendar.getInstance(TimeZone.getDefault());
        arrayListUser = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingmultiple_visitor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        api = appSharedPreferences.getApi();

        p_id = new ArrayList<>();
        p_nm = new ArrayList<>();
        pt_id = new ArrayList<>();
        pt_nm = new ArrayList<>();

        lay = findViewById(R.id.lay);
        invite = findViewById(R.id.invite);
        addUser = findViewById(R.id.addUser);
        time = findViewById(R.id.time);
        addView = findViewById(R.id.addView);
        purposeS = findViewById(R.id.purposeS);
        purposeTypeS = findViewById(R.id.purposeTypeS);

        // Submission is checked in order: time first, then purpose, then purpose type. A drop-down
        // counts as blank whenever its typed text matches no loaded name, because getId then
        // returns "". Visitor rows are checked later inside bulk_upload.
        invite.setOnClickListener(view -> {
            if (time.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Meeting Time Can't be blank!", Toast.LENGTH_SHORT).show();
            } else if (getId(purposeS.getText().toString(), p_id, p_nm).isEmpty()) {
                Toast.makeText(thisActivity, "Purpose Can't be blank!", Toast.LENGTH_SHORT).show();
            } else if (getId(purposeTypeS.getText().toString(), pt_id, pt_nm).isEmpty()) {
                Toast.makeText(thisActivity, "Purpose Type Can't be blank!", Toast.LENGTH_SHORT).show();
            } else
                bulk_upload();
        });
        // Tapping the time field opens the date picker, which chains into the time picker and
        // writes the combined value back into this field.
        time.setOnClickListener(view -> datepicker(time));


        // Starts the chained load: purpose() calls purpose_of_visit() on success, and that call
        // fills both drop-downs and reveals lay.
        purpose();
        // A new row is added only when every existing row is valid. The loop stops at the first
        // row with a mobile that is not exactly 10 characters or an empty name, flags that field,
        // focuses it and adds nothing.
        addUser.setOnClickListener(view -> {
            for (int i = 0; i < arrayListUser.size(); i++) {
                UserModel userModel = arrayListUser.get(i);
                if (userModel.getMobile().getText().toString().length() != 10) {
                    userModel.getMobile().setError("Enter valid mobile No!");
                    userModel.getMobile().requestFocus();
                    return;
                }
                if (userModel.getName().getText().toString().isEmpty()) {
                    userModel.getName().setError("Enter Full Name!");
                    userModel.getName().requestFocus();
                    return;
                }
            }

            setAddView();
        });

        // One empty visitor row is present from the start; lay stays hidden until purpose_of_visit
        // succeeds.
        setAddView();
        lay.setVisibility(View.GONE);
        // Returning false lets the normal touch handling (focus, cursor) still run while the full
        // suggestion list is forced open, so the list appears even before any text is typed.
        purposeS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                purposeS.showDropDown();
                return false;
            }
        });
        purposeTypeS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                purposeTypeS.showDropDown();
                return false;
            }
        });
    }

    /**
     * Inflates one visitor row, pairs its mobile and name fields in a UserModel, and registers
     * both the model and the view. Each row's cancel removes exactly its own view and model,
     * keeping arrayListUser and the addView container in step.
     */
    private void setAddView() {
        final View addView1 = getLayoutInflater().inflate(R.layout.adduser_meeting, null);
        final ImageView cancel = addView1.findViewById(R.id.cancel);
        EditText mobile = addView1.findViewById(R.id.mobile);
        EditText name = addView1.findViewById(R.id.name);
        UserModel userModel = new UserModel(mobile, name);
        cancel.setOnClickListener(v -> {
            addView.removeView(addView1);
            arrayListUser.remove(userModel);
        });
        // Only afterTextChanged has any logic; the other two callbacks are required by TextWatcher
        // and do nothing.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field below re-enters this watcher with empty text, and this early
                // return stops that second pass from doing anything.
                if (mobile.getText().toString().isEmpty())
                    return;

                // Rejects a number already typed in another row. Rows are told apart by EditText
                // identity, so the row being edited never matches itself; for example, if row 1
                // holds a number and row 2 is given the same one, row 2 gets the error and is
                // cleared.
                for (int i = 0; i < arrayListUser.size(); i++) {
                    UserModel userModel = arrayListUser.get(i);
                    if (userModel.getMobile() != mobile) {
                        if (userModel.getMobile().getText().toString().equals(mobile.getText().toString())) {
                            mobile.setError("Duplicate entry!");
                            mobile.setText("");
                            return;
                        }
                    }
                }

                // A disabled name field means it was filled by an earlier lookup; any edit to the
                // mobile clears that name and re-enables the field so a stale name cannot stay
                // attached to a changed number.
                if (!name.isEnabled())
                    name.setText("");
                name.setEnabled(true);
                // The lookup fires only at exactly 10 characters; shorter or longer input leaves
                // the name field editable and unfilled.
                if (mobile.getText().toString().length() == 10)
                    visitor_info(mobile, name);

            }
        });
        // Registration happens after the listeners are set, so the new row takes part in later
        // duplicate checks and validation.
        arrayListUser.add(userModel);
        addView.addView(addView1);
    }

    /**
     * Posts the stored user id to the purpose endpoint; on status 1 it appends each entry's id and
     * name to p_id and p_nm, then starts the purpose-type load.
     */
    private void purpose() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        p_id.add(object.getString("pur_id"));
                        p_nm.add(object.getString("pur_name"));
                    }
                    // Chaining here means the purpose-type request is only made after purposes
                    // load, and any other status leaves the form hidden.
                    purpose_of_visit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (response) -> {
            Toast.makeText(thisActivity, response, Toast.LENGTH_LONG).show();

        }, thisActivity, api + "purpose", jsonObject, true);
    }

    /**
     * Loads purpose types into pt_id and pt_nm, then attaches both drop-down adapters at once,
     * since p_nm is already filled by the preceding call.
     */
    private void purpose_of_visit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        pt_id.add(object.getString("pur_id"));
                        pt_nm.add(object.getString("pur_name"));
                    }
                    // The adapter is built over p_nm itself, so the suggestions are the same names
                    // that getId later matches against.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(MeetingMultiple_Invite.this, R.layout.spinlay, p_nm);
                    adapter.setDropDownViewResource(R.layout.spinlay_pwd);
                    purposeS.setThreshold(1);
                    purposeS.setAdapter(adapter);

                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(MeetingMultiple_Invite.this, R.layout.spinlay, pt_nm);
                    adapter1.setDropDownViewResource(R.layout.spinlay_pwd);
                    purposeTypeS.setThreshold(1);
                    purposeTypeS.setAdapter(adapter1);
                    // The form becomes visible only here, after both lists have loaded
                    // successfully.
                    lay.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (response) -> {
            Toast.makeText(thisActivity, response, Toast.LENGTH_LONG).show();

        }, thisActivity, api + "purpose_of_visit", jsonObject, true);
    }


    /**
     * Returns the id at the first index whose name equals nm exactly, or "" when none matches. For
     * example, if nm equals name.get(2), the result is id.get(2). Matching is case-sensitive, and
     * empty lists always give "".
     */
    private String getId(String nm, ArrayList<String> id, ArrayList<String> name) {
        for (int i = 0; i < name.size(); i++) {
            if (nm.equals(name.get(i)))
                return id.get(i);
        }
        return "";
    }

    /**
     * Builds the invite payload from the domain, employee id, both selected ids, the meeting time
     * and a USERS array of mobile and name pairs. It then posts it to bulk_upload.
     */
    private void bulk_upload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("domain", appSharedPreferences.getDomainName());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("purpose1", getId(purposeS.getText().toString(), p_id, p_nm));
            jsonObject.put("purpose2", getId(purposeTypeS.getText().toString(), pt_id, pt_nm));
            jsonObject.put("time", time.getText().toString());
            // With no rows at all, a toast is shown and nothing is sent.
            if (arrayListUser.size() == 0) {
                Toast.makeText(thisActivity, "Please add visitor's", Toast.LENGTH_LONG).show();
                return;
            }

            JSONArray jsonElements = new JSONArray();
            // Each row is checked again here because a row can be edited after the add button last
            // checked it. The first invalid row aborts the whole submission before any request is
            // made.
            for (int i = 0; i < arrayListUser.size(); i++) {
                UserModel userModel = arrayListUser.get(i);
                if (userModel.getMobile().getText().toString().length() != 10) {
                    userModel.getMobile().setError("Enter valid mobile No!");
                    userModel.getMobile().requestFocus();
                    return;
                }
                if (userModel.getName().getText().toString().isEmpty()) {
                    userModel.getName().setError("Enter Full Name!");
                    userModel.getName().requestFocus();
                    return;
                }
                JSONObject jsonElement = new JSONObject();
                jsonElement.put("mobile", userModel.getMobile().getText().toString());
                jsonElement.put("name", userModel.getName().getText().toString());
                jsonElements.put(jsonElement);
            }
            // USERS keeps the on-screen row order, one object per row.
            jsonObject.put("USERS", jsonElements);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On status 1 the success dialog is shown. The server message is also toasted for every
        // parsed response, so a failure message reaches the user as well.
        new WebApi(response -> {
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    successReport(thisActivity, response.getString("message"));

                }
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (response) -> {
            Toast.makeText(thisActivity, response, Toast.LENGTH_LONG).show();

        }, thisActivity, api + "bulk_upload", jsonObject, true);
    }

    /**
     * Opens a 12-hour-style time picker preset to the current hour and minute, then writes sd, a
     * space, the hour and minute, and ":00" seconds into the field, so the stored value is the
     * date followed by the time.
     */
    private void timepicker(String sd, EditText textView) {
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog mTimePicker = new TimePickerDialog(thisActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                textView.setText(sd + " " + Utils.getFormat(hourOfDay) + ":" + Utils.getFormat(minute) + ":00");
            }
        }, mHour, mMinute, false);
        mTimePicker.setTitle("SELECT TIME");
        mTimePicker.show();
    }


    /**
     * The first step of picking the meeting time. A spinner date dialog starts on today, and
     * choosing a date passes it to timepicker.
     */
    private void datepicker(EditText textView) {
        final Calendar today = Calendar.getInstance(TimeZone.getDefault());
        // Selectable dates run from today to the same day one year ahead, so past dates cannot be
        // chosen.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(MeetingMultiple_Invite.this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added; a picked month index of 0 is
                        // written as month 1 in the year-month-day string.
                        String sd = Utils.getFormat(year) + "-" + Utils.getFormat((monthOfYear + 1)) + "-" + Utils.getFormat(dayOfMonth);
                        timepicker(sd, textView);

                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
                .maxDate(today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
                .minDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        builder.build().show();
    }

    /**
     * Shows a non-cancelable dialog with the server message, so the close button is the only way
     * out, and closing always moves on to MeetingVisitorInfo.
     */
    public void successReport(Activity activity, String message) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This changes the dialog's window background, not the activity's.
        dialog.getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(R.layout.successreport);
        dialog.setCancelable(false);
        LinearLayout layout = dialog.findViewById(R.id.layout);

        ViewGroup.LayoutParams params = layout.getLayoutParams();

        // The dialog is 60% of the screen width: for a 1080-pixel-wide display, 1080 - 1080 * 40 /
        // 100 = 1080 - 432 = 648 pixels.
        params.width = metrics.widthPixels - (metrics.widthPixels * 40 / 100);
        layout.setLayoutParams(params);
        TextView mess = dialog.findViewById(R.id.message);
        Button close = dialog.findViewById(R.id.close);
        mess.setText(message);
        // Opens MeetingVisitorInfo and finishes the given activity, so back navigation does not
        // return to this invite form.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            startActivity(new Intent(activity, MeetingVisitorInfo.class));
            activity.finish();

        });
        dialog.show();
    }


    /**
     * Holds references to one row's live mobile and name EditTexts, not copies of their text, so
     * reading them at submit time gives whatever the user has typed last.
     */
    private class UserModel {
        private EditText mobile, name;

        public UserModel(EditText mobile, EditText name) {
            this.mobile = mobile;
            this.name = name;
        }

        public EditText getName() {
            return name;
        }

        public void setName(EditText name) {
            this.name = name;
        }

        public EditText getMobile() {
            return mobile;
        }

        public void setMobile(EditText mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Posts the typed phone number to the visitor_info endpoint. On status 1 it fills the row's
     * name from the stored visitor record and disables the field; otherwise the name stays
     * editable for manual entry.
     */
    private void visitor_info(EditText mobile, EditText name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", mobile.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                int status = response.getInt("status");
                if (status == 1) {
                    JSONObject object = response.getJSONObject("data");
                    name.setText(object.getString("visi_name"));
                    name.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (response) -> {
            Toast.makeText(thisActivity, response, Toast.LENGTH_LONG).show();

        }, thisActivity, api + "visitor_info", jsonObject, true);
    }
}
