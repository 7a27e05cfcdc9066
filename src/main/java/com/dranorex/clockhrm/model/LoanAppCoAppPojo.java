/*
 * Holds one person's fields as strings. Only id, type, name and lastName can be read back;
 * user_id, co_app, mobile and productid are set-only here.
 */
package com.dranorex.clockhrm.model;

/** An applicant or co-applicant of fetch_lms_loan_mobile_data. */
public class LoanAppCoAppPojo {
    /**
     * Every field starts null and the setters store values unchanged, so a reader must handle null
     * for any field that was never set.
     */
    private String id, type, user_id, co_app, name, lastName, mobile, productid;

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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCo_app(String co_app) {
        this.co_app = co_app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
