package com.nortenia.matmsdk.dmtModule;

/** The reply to an add-and-pay. */
public class AddNPayResponse {
    private String txnId;
    private String statusDesc;

    public String gettxnId() {
        return txnId;
    }

    public String getstatusDesc() {
        return statusDesc;
    }
}
