package com.nortenia.matmsdk.dmtModule;

/** Adds a beneficiary and pays it in one call. */
public class AddNPayRequest {
    private final String amount;
    private final String customerNumber;
    private final String transactionMode;
    private final String beneName;
    private final String ifsc;
    private final String bankName;
    private final String accountNo;
    private final String beneMobile;
    private final String pipeNo;

    public AddNPayRequest(String amount, String customerNumber, String transactionMode, String beneName, String ifsc, String bankName, String accountNo, String beneMobile, String pipeNo) {
        this.amount = amount;
        this.customerNumber = customerNumber;
        this.transactionMode = transactionMode;
        this.beneName = beneName;
        this.ifsc = ifsc;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.beneMobile = beneMobile;
        this.pipeNo = pipeNo;
    }
}
