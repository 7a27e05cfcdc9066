/*
 * Holds the outcome of one micro-ATM transaction as plain strings, each exposed only through a
 * getter, so code using this class reads its values but cannot change them through it.
 */
package com.nortenia.matmsdk.matm1;

import java.io.Serializable;

/** The result of one micro-ATM transaction. */
public class MicroAtmTransactionModel implements Serializable {
    /**
     * Amounts, balances and dates are all kept as strings, so a caller that needs numbers or times
     * must parse them itself.
     */
    private String txnStatus;
    private String txnAmt;
    private String availableBalance;
    private String cardNumber;
    private String rnr;
    private String transactionDateandTime;
    private String terminalId;
    private String type;
    private String balanceEnquiryStatus;
    private String accountNo;
    /**
     * Any field never assigned stays null, and its getter returns that null as is.
     */
    private String statusError;
    private String errormsg;

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getRnr() {
        return rnr;
    }

    public String getTransactionDateandTime() {
        return transactionDateandTime;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getType() {
        return type;
    }

    public String getBalanceEnquiryStatus() {
        return balanceEnquiryStatus;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getStatusError() {
        return statusError;
    }

    public String getErrormsg() {
        return errormsg;
    }
}
