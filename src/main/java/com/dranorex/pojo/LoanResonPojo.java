/*
 * Holds a loan reason as a String id and its reason text, each with a getter and setter.
 */
package com.dranorex.pojo;

/** A loan reason of fetch_for_loan_reason. */
public class LoanResonPojo {
    private String id, reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
