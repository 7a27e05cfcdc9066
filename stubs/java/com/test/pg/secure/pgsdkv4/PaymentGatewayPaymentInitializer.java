// Stand-in for the payment gateway SDK's PaymentGatewayPaymentInitializer: opens the stand-in payment screen for a result
package com.test.pg.secure.pgsdkv4;

import android.app.Activity;
import android.content.Intent;

public class PaymentGatewayPaymentInitializer {
    private final PaymentParams params;
    private final Activity activity;

    public PaymentGatewayPaymentInitializer(PaymentParams params, Activity activity) {
        this.params = params;
        this.activity = activity;
    }

    public void initiatePaymentProcess() {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtras(params.values), PGConstants.REQUEST_CODE);
    }
}
