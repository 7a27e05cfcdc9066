/*
 * Holds one answer's fields as strings for upload; fields start null and nothing checks them, so
 * an unset field reaches whoever reads it as null.
 */
package com.dranorex.clockhrm.adapter;

/** The answer to one question, as information_upload_by_app takes it. */
public class InformationBeanValue {
    /**
     * All six fields are strings, including the ids, so a numeric id is passed along as text.
     */
    private String chkStatus, id, loan_id, payment_condition, product_id, value;

    public void setChkStatus(String chkStatus) {
        this.chkStatus = chkStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }

    public String getPayment_condition() {
        return payment_condition;
    }

    public void setPayment_condition(String payment_condition) {
        this.payment_condition = payment_condition;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * Returns the stored answer unchanged; no trimming or default applies.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
