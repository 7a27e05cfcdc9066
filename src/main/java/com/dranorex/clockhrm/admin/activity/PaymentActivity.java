/*
 * Screen that inflates the payment layout and closes itself at once; its fields are declared but
 * not set here.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

public class PaymentActivity extends AppCompatActivity {
    TextView daterange, messages;
    AppSharedPreferences appSharedPreferences;
    Button submit;
    RecyclerView listView;
    ProgressDialog dialog;
    RelativeLayout cancel_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Calling finish() inside onCreate makes the system destroy the activity before it becomes
        // interactive, so the layout is not left on screen.
        finish();
    }
}
