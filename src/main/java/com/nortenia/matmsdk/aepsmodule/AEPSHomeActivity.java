package com.nortenia.matmsdk.aepsmodule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.aepsmodule.rdservice.RdService;
import com.nortenia.matmsdk.aepsmodule.transactionstatus.TransactionStatusAeps2Activity;
import com.nortenia.matmsdk.aepsmodule.transactionstatus.TransactionStatusModel;

import isumatm.androidsdk.equitas.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AEPS transaction for the host app: the customer's Aadhaar number and bank, a finger capture,
 * then the AEPS server. The reply is left in SdkConstants.transactionResponse, the result screen
 * opens and the host gets RESULT_OK.
 */
public class AEPSHomeActivity extends AppCompatActivity {
    public static final String AEPS_URL = "https://api.example/aepsbusiness/api/v1/transaction";
    private EditText aadharNumber;
    private EditText bankName;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_home);
        aadharNumber = findViewById(R.id.aadhar_number);
        bankName = findViewById(R.id.bank_name);
        submit = findViewById(R.id.submit);
        ((TextView) findViewById(R.id.amount)).setText("\u20B9 " + SdkConstants.transactionAmount);
        submit.setOnClickListener(v -> {
            String aadhar = aadharNumber.getText().toString().trim();
            if (!aadhar.matches("\\d{12}")) {
                aadharNumber.setError("Enter the 12 digit Aadhaar number");
            } else if (bankName.getText().toString().trim().isEmpty()) {
                bankName.setError("Enter the bank name");
            } else {
                submit.setEnabled(false);
                transaction(aadhar, bankName.getText().toString().trim(), RdService.capture());
            }
        });
    }

    private void transaction(String aadhar, String bank, String pidData) {
        JSONObject params = new JSONObject();
        try {
            params.put("retailerUserName", SdkConstants.loginID);
            params.put("encryptedData", SdkConstants.encryptedData);
            params.put("transactionType", SdkConstants.transactionType);
            params.put("amount", SdkConstants.transactionAmount);
            params.put("aadharNo", aadhar);
            params.put("bankName", bank);
            params.put("pidData", pidData);
            params.put("paramA", SdkConstants.paramA);
            params.put("paramB", SdkConstants.paramB);
            params.put("paramC", SdkConstants.paramC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post(AEPS_URL).setPriority(Priority.HIGH).addJSONObjectBody(params).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SdkConstants.transactionResponse = response.toString();
                        showStatus(new Gson().fromJson(response.toString(), TransactionStatusModel.class));
                    }

                    @Override
                    public void onError(ANError anError) {
                        SdkConstants.transactionResponse = "";
                        showStatus(null);
                    }
                });
    }

    private void showStatus(TransactionStatusModel model) {
        Intent intent = new Intent(this, TransactionStatusAeps2Activity.class);
        intent.putExtra("TRANSACTION_STATUS_KEY", model);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
