package com.dranorex.clockhrm.adapter;

/** A code list item: an id with its purpose text (loan purposes). */
public class CodeBean {
    private String id, purpose, name;

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
