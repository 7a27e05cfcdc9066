package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;

/**
 * Second login step: the OTP that LoginMainActivity stored must be typed back. The right one
 * stores the employee id, which marks the employee as logged in, and opens the home screen.
 */
public class OtpActivity2 extends Activity {

    EditText otp;
    Button verify;
    AppSharedPreference appSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp2);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        otp = findViewById(R.id.otp);
        verify = findViewById(R.id.verify);

        verify.setOnClickListener(v -> {
            if (!otp.getText().toString().trim().equals(appSharedPreference.getOtp())) {
                otp.setError("Invalid OTP");
                otp.requestFocus();
            } else {
                appSharedPreference.setEmpId(getIntent().getStringExtra("emp_id"));
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
