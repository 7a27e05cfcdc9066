/*
 * Holds a loan purpose. Only the purpose text and purpose_id can be read back; category, pur_id
 * and status have setters alone.
 */
package com.dranorex.pojo;

/** A loan purpose of fetch_loan_purpose. */
public class PurposePojo {
    /**
     * purpose_id and pur_id are separate fields, and only purpose_id has a getter.
     */
    private String category, purpose, purpose_id, pur_id, status;

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPurpose_id() {
        return purpose_id;
    }

    public void setPurpose_id(String purpose_id) {
        this.purpose_id = purpose_id;
    }

    public void setPur_id(String pur_id) {
        this.pur_id = pur_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
