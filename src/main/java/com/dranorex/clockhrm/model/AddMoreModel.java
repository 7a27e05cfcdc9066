/*
 * Holds a branch id, transfer amount, receipt and date as plain strings, each with a getter and
 * setter; nothing checks format or null, so values pass through unchanged.
 */
package com.dranorex.clockhrm.model;

public class AddMoreModel {
    String branchId;
    String transferAmt;
    String recipt;
    String date;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getTransferAmt() {
        return transferAmt;
    }

    public void setTransferAmt(String transferAmt) {
        this.transferAmt = transferAmt;
    }

    public String getRecipt() {
        return recipt;
    }

    public void setRecipt(String recipt) {
        this.recipt = recipt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
