/*
 * Collects a mobile number and opens LoanTabActivity with it as the "mobnumber" extra. The text is
 * trimmed but not checked, so an empty field still opens the hub with "".
 */
package com.dranorex.clockhrm.loanactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

/** The start of a loan application: the applicant's mobile number opens its loan hub. */
public class LoanApplicationNewCustomerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_application_new_customer);
        EditText mobile = findViewById(R.id.mobile_no);
        // The field is read at click time, not in onCreate, so whatever it holds then is what gets
        // sent.
        findViewById(R.id.next).setOnClickListener(v -> startActivity(new Intent(this, LoanTabActivity.class)
                .putExtra("mobnumber", mobile.getText().toString().trim())));
    }
}
