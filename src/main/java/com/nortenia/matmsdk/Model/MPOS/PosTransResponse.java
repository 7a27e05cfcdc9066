package com.nortenia.matmsdk.Model.MPOS;

import java.util.HashMap;

/** The micro-ATM server's answer: the result screen's values under its extra names. */
public class PosTransResponse {
    private HashMap<String, String> data;

    public HashMap<String, String> getData() {
        return data;
    }
}
