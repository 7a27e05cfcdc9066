/*
 * Holds a loan product as id, name and amount. The amount is a String, so any arithmetic on it
 * needs parsing by the caller.
 */
package com.dranorex.pojo;

/** A loan product of checkbox_type: id, name and amount. */
public class ProductTypePojo {
    private String pro_id, pro_name, amount;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
