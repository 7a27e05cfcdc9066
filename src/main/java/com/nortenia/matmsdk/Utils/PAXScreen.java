package com.nortenia.matmsdk.Utils;

import android.util.Log;

import com.tortebex.easylink.api.EasyLinkSdkManager;

/** The result on the card reader's own display; the reader SDK here has no display, so it is logged. */
public class PAXScreen {
    public static void showSuccess(EasyLinkSdkManager manager) {
        Log.i("PAXScreen", "Transaction successful");
    }

    public static void showFailure(EasyLinkSdkManager manager) {
        Log.i("PAXScreen", "Transaction failed");
    }
}
