/*
 * An Android screen where an admin enters a new employee and posts it to a web API. On creation it
 * wires up the views and listeners, then starts three requests: the next suggested employee number
 * (whose reply then loads the categories), the departments and the designations. Each list reply
 * fills a pair of parallel id and name lists whose index 0 is a placeholder, so a spinner position
 * indexes straight into its id list. Editing the number field asks the server whether that number
 * is taken and records the answer as a mark in code_valid, which the submit checks read. A
 * successful submit posts a message to the entered mobile number and then closes the screen.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEmpByAdmin extends AppCompatActivity {

    Toolbar toolbar;
    EditText code, date, name, mobile, email;
    ImageView add_category, add_department, add_designation;
    Spinner s_category, s_department, s_designation;
    Button submit;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Holds the availability state of the number field: "✔" once the server reports the number as
     * free, "X" if it is taken, and empty while a check is pending or after an edit.
     */
    TextView code_valid;
    /**
     * Kept as a field so the anonymous listener classes, where this means the listener, can still
     * pass the activity as a Context.
     */
    Activity thisActivity = this;
    LoadingBox loadingBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addemp_admin);
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        code = findViewById(R.id.code);
        date = findViewById(R.id.date);
        name = findViewById(R.id.name);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        add_category = findViewById(R.id.add_category);
        add_department = findViewById(R.id.add_department);
        add_designation = findViewById(R.id.add_designation);
        s_category = findViewById(R.id.s_category);
        s_department = findViewById(R.id.s_department);
        s_designation = findViewById(R.id.s_designation);
        code_valid = findViewById(R.id.code_valid);
        submit = findViewById(R.id.submit);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // The checks run in order and stop at the first failure, showing either a field error or a
        // toast. insertemployee runs only when every check passes.
        submit.setOnClickListener(v -> {

            if (code.getText().toString().isEmpty()) {
                code.setError("Can't be blank!");
                code.requestFocus();
            } else if (!code_valid.getText().toString().equals("✔")) {
                Toast.makeText(thisActivity, "Please Verified Emp Code!", Toast.LENGTH_LONG).show();
            } else if (date.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Select Joining DATE", Toast.LENGTH_LONG).show();
            } else if (name.getText().toString().isEmpty()) {
                name.setError("Can't be blank!");
                name.requestFocus();
            } else if (mobile.getText().toString().length() < 10) {
                mobile.setError("Mobile No is not valid!");
                mobile.requestFocus();
            } else if (!isValidEmail(email.getText().toString())) {
                email.setError("Email is not valid!");
                email.requestFocus();
            } else if (s_category.getSelectedItemPosition() == 0) {
                Toast.makeText(thisActivity, "Please Select Category", Toast.LENGTH_LONG).show();
            } else if (s_department.getSelectedItemPosition() == 0) {
                Toast.makeText(thisActivity, "Please Select Department", Toast.LENGTH_LONG).show();
            } else if (s_designation.getSelectedItemPosition() == 0) {
                Toast.makeText(thisActivity, "Please Select Designation", Toast.LENGTH_LONG).show();
            } else {
                insertemployee();
            }
        });

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means an old mark never stays visible for a number that has not
                // been checked yet. Each change sends its own request.
                code_valid.setText("");
                checkempnumber();
            }
        });

        add_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("Add Department");
            }
        });
        add_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("Add Category");
            }
        });
        add_designation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("Add Designation");
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();
            }
        });
        // These three requests run independently, so their replies can arrive in any order.
        // Categories are loaded only from inside the employee number reply.
        getempnumber();
        get_employee_departmennts();
        get_employee_position();
    }

    // select joining date
    private void datepicker() {
        // A new Calendar is built on each call, so the picker always opens on today. The set() in
        // the callback does not carry over to the next opening.
        final Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        // The allowed range runs from three years before today to three years after it, on the
        // same month and day.
        SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added. For example, picking
                        // 9 January 2024 gives monthOfYear 0, and getFormat receives 1 and 9 for
                        // the month and day parts.
                        date.setText(year + "-" + UserReportActivity.getFormat(monthOfYear + 1) + "-" + UserReportActivity.getFormat(dayOfMonth));
                        cal.set(year, monthOfYear, dayOfMonth);
                    }

                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal.get(Calendar.YEAR) + 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
                .minDate(cal.get(Calendar.YEAR) - 3, cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        builder.build().show();
    }

    // fetch employee number
    private void getempnumber() {
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is the API base from shared preferences with the endpoint name appended. The
        // first lambda handles the JSON reply, and the second receives the error text, which is
        // shown as a toast.
        new WebApi(response -> {
            try {
                if (response.getInt("status") == 1) {
                    // setText fires the number field's watcher, so the suggested number is checked
                    // for availability straight away.
                    code.setText(response.getString("EMP_NUMBER"));
                }
                // Runs whether or not status was 1, but it is skipped on a request error or if
                // reading status throws.
                getCategories();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "getempnumber", data, true);

    }

    //check employee number already in use
    private void checkempnumber() {
        JSONObject data = new JSONObject();
        // The number is captured so the reply can be matched to the text that was actually sent.
        final String empNumber = code.getText().toString();
        try {
            data.put("empnumber", empNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                // Drops stale replies. If the user types "E10" and then "E101", a reply for "E10"
                // that arrives late returns here and cannot mark "E101" as valid.
                if (!empNumber.equals(code.getText().toString())) {
                    return;
                }
                // Status 0 means the server found no employee with this number, so it is free to
                // use.
                if (response.getInt("status") == 0) {
                    code_valid.setText("✔");
                    code_valid.setTextColor(getResources().getColor(R.color.green));
                } else {
                    code_valid.setText("X");
                    code_valid.setTextColor(getResources().getColor(R.color.red));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "checkempnumber", data, false);

    }

    // check email address
    public static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before the Android email pattern is applied. The
        // pattern must match the whole string, not just part of it.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    // fetch employee category
    ArrayList<String> catA_id = new ArrayList<>();
    ArrayList<String> catA_Nm = new ArrayList<>();

    /**
     * Rebuilds both lists with the placeholder at index 0 before the request, so name and id
     * positions line up. For example, a reply of one category with id "7" and name "Staff" gives
     * ids ["", "7"] and names ["Select Category", "Staff"], and choosing "Staff" (position 1)
     * sends "7".
     */
    private void getCategories() {
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catA_id = new ArrayList<>();
        catA_Nm = new ArrayList<>();
        catA_id.add("");
        catA_Nm.add("Select Category");
        new WebApi(response -> {
            try {
                // If the key is missing, a JSONException is caught below and the spinner keeps
                // whatever adapter it already had.
                JSONArray jsonArray = response.getJSONArray("GET_ALL_CATEGORIES");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    catA_id.add(jsonObject.getString("id"));
                    catA_Nm.add(jsonObject.getString("name"));
                }
                // The adapter is backed by the name list. Setting a new adapter puts the spinner
                // back on its first entry, the placeholder.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinlay, catA_Nm);
                adapter.setDropDownViewResource(R.layout.spinlay_droup);
                s_category.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "getCategories", data, true);
    }

    // fetch employee department
    ArrayList<String> depA_id = new ArrayList<>();
    ArrayList<String> depA_Nm = new ArrayList<>();

    /**
     * Works like getCategories but for departments. It is also called again after a department is
     * added.
     */
    private void get_employee_departmennts() {


        JSONObject data = new JSONObject();
        try {
            data.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        depA_id = new ArrayList<>();
        depA_Nm = new ArrayList<>();
        depA_id.add("");
        depA_Nm.add("Select Department");

        new WebApi(response -> {
            try {
                // Missing or malformed entries throw and are only logged, leaving the previous
                // spinner contents in place.
                JSONArray jsonArray = response.getJSONArray("GET_ALL_DEPARTMENTS");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    depA_id.add(jsonObject.getString("id"));
                    depA_Nm.add(jsonObject.getString("name"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinlay, depA_Nm);
                adapter.setDropDownViewResource(R.layout.spinlay_droup);
                s_department.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "get_employee_departmennts", data, false);

    }

    // fetch employee position
    ArrayList<String> desA_id = new ArrayList<>();
    ArrayList<String> desA_Nm = new ArrayList<>();

    /**
     * Works like getCategories but for designations. It is also called again after a designation
     * is added.
     */
    private void get_employee_position() {

        JSONObject data = new JSONObject();
        try {
            data.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        desA_id = new ArrayList<>();
        desA_Nm = new ArrayList<>();
        desA_id.add("");
        desA_Nm.add("Select Designation");

        new WebApi(response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("GET_ALL_DESIGNATION");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    desA_id.add(jsonObject.getString("id"));
                    desA_Nm.add(jsonObject.getString("name"));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinlay, desA_Nm);
                adapter.setDropDownViewResource(R.layout.spinlay_droup);
                s_designation.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "get_employee_position", data, false);

    }

    // custom dialog
    public void showDialog(String headingName) {
        // Opens a prompt for one new list entry. headingName sets both the title and which insert
        // method runs on OK.
        Dialog dialog = new Dialog(AddEmpByAdmin.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the OK or Cancel buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cutom_dialog);
        TextView heading = (TextView) dialog.findViewById(R.id.heading);
        final EditText text = (EditText) dialog.findViewById(R.id.text);

        heading.setText(headingName);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        // The hint uses the heading's second word, so "Add Department" becomes "Type Department".
        // headingName must contain a space and a second word, or the [1] index throws.
        text.setHint("Type " + headingName.split(" ")[1]);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry leaves the dialog open and shows a field error, so nothing is
                // sent.
                if (text.getText().toString().isEmpty()) {
                    text.setError("Field can't be empty");
                } else {
                    dialog.dismiss();

                    // The insert is chosen by exact match on the heading. Any other heading just
                    // closes the dialog.
                    if (headingName.equals("Add Department")) {
                        insertdepartments(text.getText().toString());
                    } else if (headingName.equals("Add Category")) {
                        insertcategories(text.getText().toString());
                    } else if (headingName.equals("Add Designation")) {
                        insertDesignation(text.getText().toString());
                    }

                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // insert department
    private void insertdepartments(String depName) {

        JSONObject data = new JSONObject();
        try {
            // On a fresh JSONObject, accumulate acts like put. The new entry is sent with status
            // "Y".
            data.accumulate("dep_name", depName);
            data.accumulate("status", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(response -> {
            try {
                // Only status 1 reloads the list. The reload replaces the adapter, so the
                // department spinner returns to its placeholder and the user must choose again.
                if (response.getInt("status") == 1) {
                    get_employee_departmennts();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "insertdepartments", data, true);
    }

    // insert category
    private void insertcategories(String catName) {

        JSONObject data = new JSONObject();
        try {
            data.accumulate("cat_name", catName);
            data.accumulate("status", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(response -> {
            try {
                // After a category is added, the category spinner is reloaded, which resets its
                // selection to the placeholder.
                if (response.getInt("status") == 1) {
                    getCategories();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "insertcategories", data, true);
    }

    // insert designation
    private void insertDesignation(String desgName) {

        JSONObject data = new JSONObject();
        try {
            data.accumulate("desg_name", desgName);
            data.accumulate("status", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(response -> {
            try {
                // After a designation is added, the designation spinner is reloaded, which resets
                // its selection to the placeholder.
                if (response.getInt("status") == 1) {
                    get_employee_position();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "insertDesignation", data, true);
    }

    // insert employee
    private void insertemployee() {
        JSONObject data = new JSONObject();
        try {
            data.put("employeenumber", code.getText().toString());
            data.put("joining_date", date.getText().toString());
            data.put("employeename", name.getText().toString());
            data.put("mobile_phone", mobile.getText().toString());
            data.put("email", email.getText().toString());
            // Each spinner position indexes its own id list. These positions are valid only while
            // each id list matches the names in its adapter, which the loaders ensure by building
            // both together.
            data.put("employee_category_id", catA_id.get(s_category.getSelectedItemPosition()));
            data.put("employee_position_id", desA_id.get(s_designation.getSelectedItemPosition()));
            data.put("employee_department_id", depA_id.get(s_department.getSelectedItemPosition()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(response -> {
            try {
                // Success is judged by the presence of the employeedetails key, not by a status
                // field. Any other reply shows "Error!" and keeps the screen open so the user can
                // retry.
                if (response.has("employeedetails")) {
                    // sendmessage closes the activity once its request finishes, so nothing on
                    // this screen should run after a successful add.
                    sendmessage();
                    Toast.makeText(thisActivity, "Employee Added", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "insertemployee", data, true);

    }


    //send mobile message
    private void sendmessage() {
        JSONObject data = new JSONObject();
        try {
            data.put("usermobile", mobile.getText().toString());
            // The text combines the stored domain name and company code with the entered employee
            // number. The number appears twice, the second time with the literal 1234 appended, so
            // for "E101" it reads "E101" and then "E1011234".
            data.put("message", "Domain Name http://" + appSharedPreferences.getDomainName() + " Company Code " + appSharedPreferences.getCompCode() + " Employee Number " + code.getText().toString()
                    + " Password " + code.getText().toString() + "1234 App Link http://app-link.example/emp");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The screen closes whether the message request succeeds or fails, so a failed send never
        // blocks leaving after the employee has been added.
        new WebApi(response -> {
            finish();

        }, error -> {
            finish();

        }, thisActivity, appSharedPreferences.getApi() + "sendmessage", data, true);
    }
}
