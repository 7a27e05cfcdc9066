/*
 * Carries a branch id, a date, a transfer amount and a receipt as strings through plain getters
 * and setters, with no validation or conversion.
 */
package com.dranorex.clockhrm.model;

public class AddViewModel {

/**
 * The fields are package-private, so code in this package can read or write them directly,
 * bypassing the setters.
 */
String viewbranch_id;
String adddate;
String transfer_amount;
String receipt;

    public String getViewbranch_id() {
        return viewbranch_id;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getTransfer_amount() {
        return transfer_amount;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setViewbranch_id(String viewbranch_id) {
        this.viewbranch_id = viewbranch_id;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setTransfer_amount(String transfer_amount) {
        this.transfer_amount = transfer_amount;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
