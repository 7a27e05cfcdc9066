/*
 * Screen that inflates the payment gateway layout and then closes itself straight away in
 * onCreate.
 */
package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;

public class PaymentGateway extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        finish();
    }
}
