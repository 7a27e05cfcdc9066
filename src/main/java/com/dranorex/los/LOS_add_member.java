/*
 * Collects a new member's details and posts them to the "add_loan" endpoint. Each submit tap turns
 * the PAN and Aadhar radio choices into "Yes" or "No" and checks the fields in order, stopping at
 * the first failure. If every check passes, add_loan sends the data with the signed-in user id. A
 * reply with status 1 closes this screen and opens LOS_Home. A single request queue is created on
 * first submit, reused, and stopped in onDestroy.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONObject;

public class LOS_add_member extends AppCompatActivity {
    Toolbar toolbar;
    EditText name, mobile, email, fanily_member;
    RadioGroup flowRadioGroupPan, flowRadioGroupAadhar;
    RadioButton panyes, panno, aadharyes, aadharno;

    Button submit;

    Activity thisActivity = this;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    /**
     * Created lazily by add_loan and stopped in onDestroy; it stays null if the user never
     * submits.
     */
    RequestQueue queue;

    /**
     * Both stay "" until a matching radio button is checked; validation treats "" as no answer
     * given.
     */
    String panVal = "";
    String aadharVal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_add_member);
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);

        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        fanily_member = findViewById(R.id.fanily_member);

        flowRadioGroupPan = findViewById(R.id.radioGroupPan);
        flowRadioGroupAadhar = findViewById(R.id.radioGroupAadhar);

        panyes = findViewById(R.id.panyes);
        panno = findViewById(R.id.panno);
        aadharyes = findViewById(R.id.aadharyes);
        aadharno = findViewById(R.id.aadharno);

        submit = findViewById(R.id.submit);

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        submit.setOnClickListener(view -> {

            // Values are only ever set, never reset, so an answer read on an earlier tap stays
            // even if the group is later cleared.
            if (panyes.isChecked()) {
                panVal = "Yes";
            }else if (panno.isChecked()) {
                panVal = "No";
            }
            if (aadharyes.isChecked()) {
                aadharVal = "Yes";
            }else if (aadharno.isChecked()) {
                aadharVal = "No";
            }

            // Text fields are checked before the radio answers, so a blank name is reported before
            // a missing PAN choice.
            if (name.getText().toString().isEmpty()) {

                name.setError("Can't be blank!");
                name.requestFocus();
            } else if (mobile.getText().toString().length()<10) {
                mobile.setError("Mobile No is not valid!");
                mobile.requestFocus();
            } else if (email.getText().toString().isEmpty()) {
                email.setError("Can't be blank!");
                email.requestFocus();
            } else if (fanily_member.getText().toString().isEmpty()) {
                fanily_member.setError("Can't be blank!");
                fanily_member.requestFocus();
            } else if (panVal.isEmpty() ) {
                Toast.makeText(thisActivity, "Please checked PAN avail Yes OR No", Toast.LENGTH_LONG).show();
            }  else if (aadharVal.isEmpty()) {
                Toast.makeText(thisActivity, "Please checked Aadhar avail Yes OR No", Toast.LENGTH_LONG).show();
            } else {
                add_loan();
            }
        });
    }
    //****************************************************************************************************************//
    private void add_loan() {
        // Field values are read when the request is built; params has no check of its own, because
        // submit validation has already passed.
        JSONObject params = new JSONObject();

        try {
            params.put("name", name.getText().toString());
            params.put("phone", mobile.getText().toString());
            params.put("email", email.getText().toString());
            params.put("pan", panVal);
            params.put("adhaar", aadharVal);
            params.put("family_member", fanily_member.getText().toString());
            params.put("user_id", appSharedPreference.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // Reusing one queue across repeated submits avoids building a new one per tap.
        if (queue == null) {
            queue = Volley.newRequestQueue(thisActivity);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                appSharedPreferences.getApi() + "add_loan",
                params,
                response -> {
                    loadingBox.hide();
                    try {
                        // The server's message is shown for every reply that parses, whatever the
                        // status.
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                        if (response.getInt("status") == 1) {
                            // On status 1 this screen finishes and LOS_Home opens, so Back from
                            // Home does not return to the filled form.
                            finish();
                            startActivity(new Intent(thisActivity, LOS_Home.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Any Volley error, including a timeout after retries, shows a generic toast
                    // and keeps the form for another try.
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                }
        );


        // 15000 ms per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // Stopping the queue halts its dispatchers once the activity is destroyed.
            queue.stop();
        }
        super.onDestroy();
    }
}
