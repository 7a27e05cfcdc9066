package com.nortenia.matmsdk.dmtModule;

import java.util.ArrayList;

/** The reply to a transfer split into parts of at most 5000. */
public class BulkTransactionResponse {
    private ArrayList<TransactionResponse> transactionResponse;

    public ArrayList<TransactionResponse> getTransactionResponse() {
        return transactionResponse;
    }
}
