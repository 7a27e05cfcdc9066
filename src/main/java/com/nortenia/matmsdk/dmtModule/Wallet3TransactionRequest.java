package com.nortenia.matmsdk.dmtModule;

/** A transfer from wallet 3 (single or bulk). */
public class Wallet3TransactionRequest {
    private final String amount;
    private final String customerId;
    private final String pipeNo;
    private final String beneId;
    private final String transactionMode;

    public Wallet3TransactionRequest(String amount, String customerId, String pipeNo, String beneId, String transactionMode) {
        this.amount = amount;
        this.customerId = customerId;
        this.pipeNo = pipeNo;
        this.beneId = beneId;
        this.transactionMode = transactionMode;
    }
}
