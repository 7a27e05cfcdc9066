package com.nortenia.matmsdk.dmtModule;

import java.io.Serializable;

/** One transfer (or one part of a bulk transfer) on the receipt. */
public class TransactionDetails implements Serializable {
    private String transaction_amount;
    private String tracking_no;
    private String transaction_type;

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public void setTransaction_amount(String transaction_amount) {
        this.transaction_amount = transaction_amount;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public void setTracking_no(String tracking_no) {
        this.tracking_no = tracking_no;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }
}
