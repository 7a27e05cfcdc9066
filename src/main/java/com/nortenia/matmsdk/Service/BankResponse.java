/*
 * Maps a two-character ISO-8583 response code to a readable message and writes it into the given
 * TextView.
 */
package com.nortenia.matmsdk.Service;

import android.widget.TextView;

import com.tortebex.easylink.api.EasyLinkSdkManager;

/** The meaning of an ISO-8583 response code (field 39). */
public class BankResponse {
    public static void showStatusMessage(EasyLinkSdkManager manager, String responseCode, TextView view) {
        String message;
        // responseCode must not be null, because switching on a null String throws
        // NullPointerException.
        switch (responseCode) {
            case "00": message = "Approved"; break;
            case "05": message = "Do not honour"; break;
            case "14": message = "Invalid card number"; break;
            case "51": message = "Insufficient funds"; break;
            case "54": message = "Expired card"; break;
            case "55": message = "Incorrect PIN"; break;
            case "61": message = "Withdrawal limit exceeded"; break;
            case "75": message = "PIN tries exceeded"; break;
            case "91": message = "Issuer not available"; break;
            // Any code not listed shows as declined with the raw code; for example "12" becomes
            // "Declined (12)".
            default: message = "Declined (" + responseCode + ")";
        }
        view.setText(message);
    }
}
