package com.nortenia.matmsdk.aepsmodule.transactionstatus;

import java.io.Serializable;

/** The result of one AEPS transaction, as the AEPS server returns it. */
public class TransactionStatusModel implements Serializable {
    private String status;
    private String aadharCard;
    private String txnID;
    private String bankName;
    private String referenceNo;
    private String balanceAmount;
    private String transactionAmount;
    private String transactionType;
    private String apiComment;

    public String getStatus() {
        return status;
    }

    public String getAadharCard() {
        return aadharCard;
    }

    public String getTxnID() {
        return txnID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getApiComment() {
        return apiComment;
    }
}
