// Stand-in for the payment gateway SDK's payment screen: no gateway is reached, so every payment comes back unpaid
package com.test.pg.secure.pgsdkv4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "null": no transaction took place.
        setResult(RESULT_OK, new Intent().putExtra(PGConstants.PAYMENT_RESPONSE, "null"));
        finish();
    }
}
