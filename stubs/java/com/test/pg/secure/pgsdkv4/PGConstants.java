// Stand-in for the payment gateway SDK's PGConstants: the request code and the result extra of a payment
package com.test.pg.secure.pgsdkv4;

public class PGConstants {
    public static final int REQUEST_CODE = 10000;
    public static final String PAYMENT_RESPONSE = "PAYMENT_RESPONSE";
}
