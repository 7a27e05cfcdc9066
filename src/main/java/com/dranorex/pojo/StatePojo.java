/*
 * Holds one state as the server lists it. Only its id and name have getters; country id, short
 * code, status and creation time can only be written.
 */
package com.dranorex.pojo;

/** A state of loan_state. */
public class StatePojo {
    /**
     * Every value, the ids included, is kept as a String.
     */
    private String state_id, state_name, country_id, short_code, status, created_at;

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
