package com.dranorex.clockhrm.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.nortenia.matmsdk.Dashboard.MainActivity;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.dmtModule.TransferFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An example caller of the payments module (com.nortenia.matmsdk, a library inside the app), as
 * CollEmiArrPayment.callAEPSSDKApp is for its AEPS entry: it sets the caller values in SdkConstants
 * and opens the module's other entries, the money transfer screen (button1) and the mPOS dashboard
 * (button2). The start command opens it with -Dstart.activity=com.dranorex.clockhrm.host.PaymentsCaller.
 */
public class PaymentsCaller extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(button(android.R.id.button1, "Money transfer"));
        layout.addView(button(android.R.id.button2, "mPOS dashboard"));
        setContentView(layout);
        SdkConstants.loginID = "YOUR_AEPS_LOGIN_ID";
        SdkConstants.encryptedData = "YOUR_AEPS_ENCRYPTED_DATA";
        SdkConstants.SHOP_NAME = "Ravi Stores";
        SdkConstants.BRAND_NAME = "ClockHRM";
        SdkConstants.USER_MOBILE_NO = "9876500101";
        findViewById(android.R.id.button1).setOnClickListener(v -> startActivity(new Intent(this, TransferFragment.class)));
        findViewById(android.R.id.button2).setOnClickListener(v -> openDashboard());
    }

    private Button button(int id, String text) {
        Button b = new Button(this);
        b.setId(id);
        b.setText(text);
        return b;
    }

    /** The micro-ATM calls carry SdkConstants.token: the caller's session with the authentication gateway. */
    private void openDashboard() {
        JSONObject params = new JSONObject();
        try {
            params.put("encryptedData", SdkConstants.encryptedData);
            params.put("retailerUserName", SdkConstants.loginID);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AndroidNetworking.post("https://mobile.auth-gateway.example//api/getAuthenticateData").addJSONObjectBody(params).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SdkConstants.token = response.optString("usertoken");
                        startActivity(new Intent(PaymentsCaller.this, MainActivity.class));
                    }

                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(PaymentsCaller.this, "No session: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
