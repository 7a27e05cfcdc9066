package com.nortenia.matmsdk.dmtModule;

/** The reply to one transfer. */
public class TransactionResponse {
    private String txnId;
    private String statusDesc;

    public String getTxnId() {
        return txnId;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
