package com.nortenia.matmsdk.dmtModule;

/** A transfer from wallet 2. */
public class Wallet2TransactionRequest {
    private final String amount;
    private final String customerId;
    private final String pipeNo;
    private final String beneId;
    private final String transactionMode;
    private final String remarks;

    public Wallet2TransactionRequest(String amount, String customerId, String pipeNo, String beneId, String transactionMode, String remarks) {
        this.amount = amount;
        this.customerId = customerId;
        this.pipeNo = pipeNo;
        this.beneId = beneId;
        this.transactionMode = transactionMode;
        this.remarks = remarks;
    }
}
