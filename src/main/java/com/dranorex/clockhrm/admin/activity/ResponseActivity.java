/*
 * Screen that only inflates the response layout; the preference handle and the transaction id and
 * date-time strings start empty and are not read or set here.
 */
package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

public class ResponseActivity extends AppCompatActivity {
    AppSharedPreferences appSharedPreferences;
    String transaction_id="";
    String date_time="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_response);
    }
}
