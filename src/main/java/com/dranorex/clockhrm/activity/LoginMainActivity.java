/*
 * Logs an employee in by mobile number. After a length check it stores the number and posts it to
 * empotplogin. On status "1" it saves the returned OTP and profile fields, registers the device
 * with updatepushid, then opens OtpActivity2 with emp_id. Both requests use one lazily created
 * Volley queue, which onDestroy stops and drops.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMainActivity extends Activity {

    Button login;

    EditText mobile;

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    TelephonyManager telephonyManager;

    /**
     * Filled from the login response and read by updatepushid, so it must be set before that call.
     */
    String emp_id = "";

    LoadingBox loadingBox;
    private static final String TAG = MainActivity.class.getSimpleName();

    Activity thisActivity = this;
    TextView heading;

    private RequestQueue sharedQueue;

    /**
     * Creates the queue on first use. Because onDestroy nulls it, any later call would build a
     * fresh queue.
     */
    private RequestQueue getQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no request was ever made, so no queue was created.
        if (sharedQueue != null) {
            sharedQueue.stop();
            sharedQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        loadingBox = new LoadingBox(this);

        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        heading = findViewById(R.id.heading);
        login = findViewById(R.id.login);
        mobile = findViewById(R.id.mobile);
        heading.setText(appSharedPreference.getCompName());

        login.setOnClickListener(v -> {

            // Only the length is checked: fewer than 10 characters is rejected, while 12
            // characters or letters still pass.
            if (mobile.getText().toString().length() < 10) {
                mobile.setError("Invalid Mobile No.");
                mobile.requestFocus();
            } else {

                // Saved before the request, so the number stays stored even when login fails.
                appSharedPreference.setMobile_no(mobile.getText().toString());
                empotplogin();

            }

        });

    }

    private void empotplogin() {
        String url = appSharedPreferences.getApi() + "empotplogin";
        JSONObject jsonObject = new JSONObject();
        String mobile_no = mobile.getText().toString();
        try {
            jsonObject.put("mobnumber", mobile_no);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hidden again in both the success and error callbacks.
        loadingBox.show();
        RequestQueue requestQueue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // Exact match on "1", so "01" or " 1" counts as a failure and shows the server
                // message.
                if (response.getString("status").equals("1")) {

                    String string = response.getString("otp");
                    appSharedPreference.setOtp(string);

                    emp_id = response.getString("emp_id");

                    // Fired before the profile fields are read. If one of them is missing, the
                    // push registration has already been sent and the OTP already stored when the
                    // "Error" toast appears.
                    updatepushid();
                    appSharedPreference.setUserId(response.getString("user_id"));
                    appSharedPreference.setBranchId(response.getString("branch_id"));
                    appSharedPreference.setUserid(response.getString("username"));
                    appSharedPreference.setBioid(response.getString("biometric_id"));
                    appSharedPreference.setEmpName(response.getString("first_name") + " " + response.getString("last_name"));
                    Intent intent = new Intent(this, OtpActivity2.class);
                    intent.putExtra("emp_id", emp_id);
                    startActivity(intent);


                } else {

                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {

                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }

        }
                , error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();

                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Reports the employee id, the Firebase token and ANDROID_ID (under mob_iemi_number) to
     * updatepushid. The response is only logged and errors are ignored, so login goes on whatever
     * the result. On a fresh object accumulate acts like put.
     */
    private void updatepushid() {

        String URL = appSharedPreferences.getApi()+"updatepushid";


        final JSONObject jsonObject = new JSONObject();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        Log.e("device",androidId);
        try {
            jsonObject.accumulate("emp_id", emp_id);
            jsonObject.accumulate("pushnotifyid", FirebaseInstanceId.getInstance().getToken());
            jsonObject.accumulate("mob_iemi_number", androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = getQueue();


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                Log.d("TAG", response.toString());

            } catch (Exception e) {
                e.printStackTrace();


            }
        }, error -> {

        });


        // Allows 15 seconds per attempt, longer than the 5 seconds used for the login request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }


}
