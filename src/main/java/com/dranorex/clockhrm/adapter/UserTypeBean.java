/*
 * A Serializable record of ten String fields. Each field has a getter and setter that return or
 * store the value unchanged, and reads as null until set. Numeric-looking values such as
 * loan_amount and duration_cnt stay text, so callers must parse them.
 */
package com.dranorex.clockhrm.adapter;

import java.io.Serializable;

/**
 * Package-private, so only classes in com.dranorex.clockhrm.adapter can use it. It shares ten field
 * names with LoanUserTypeBean but has no type link to it, so moving data between them means
 * copying each field.
 */
class UserTypeBean implements Serializable {

    /**
     * All ten fields travel with a serialized instance. No serialVersionUID is declared, so the
     * runtime derives one from the class shape, and changing fields or methods makes older
     * serialized forms fail to load.
     */
    String id,type,user_id,co_app,duration_cnt,user_name,application_no,loan_no,customer_no,loan_amount;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getCo_app() {
        return co_app;
    }
    public void setCo_app(String co_app) {
        this.co_app = co_app;
    }
    public String getDuration_cnt() {
        return duration_cnt;
    }
    public void setDuration_cnt(String duration_cnt) {
        this.duration_cnt = duration_cnt;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getApplication_no() {
        return application_no;
    }
    public void setApplication_no(String application_no) {
        this.application_no = application_no;
    }
    public String getLoan_no() {
        return loan_no;
    }
    public void setLoan_no(String loan_no) {
        this.loan_no = loan_no;
    }
    public String getCustomer_no() {
        return customer_no;
    }
    public void setCustomer_no(String customer_no) {
        this.customer_no = customer_no;
    }
    /**
     * loan_amount is text; no rounding or formatting is applied.
     */
    public String getLoan_amount() {
        return loan_amount;
    }
    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }
}
