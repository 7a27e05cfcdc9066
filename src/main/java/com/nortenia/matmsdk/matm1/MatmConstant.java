/*
 * Shared string constants; the status key names the intent extra the status activity reads.
 */
package com.nortenia.matmsdk.matm1;

public class MatmConstant {

    //CLIENT KEY TO ENCRYPT REQUEST
    public static final String CLIENT_REQUEST_ENCRYPTION_KEY = "YOUR_CLIENT_REQUEST_ENCRYPTION_KEY";

    public static final String MICRO_ATM_TRANSACTION_STATUS_KEY = "MICRO_ATM_TRANSACTION_STATUS_KEY";
}
