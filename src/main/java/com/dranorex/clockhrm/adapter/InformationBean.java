/*
 * Carries one question row's values as plain strings; there is no parsing or validation, so each
 * field holds exactly the text set on it, and null until then.
 */
package com.dranorex.clockhrm.adapter;

/** One question of fetch_lms_loan_inform_doc. */
public class InformationBean {
    /**
     * Numeric-looking values such as id and product_id stay strings, so callers compare them as
     * text, for example with equals, not as numbers.
     */
    private String level, name, id, product_id, name_credit, check_credit, filename, url, approver_level, type, paymentCondition;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setName_credit(String name_credit) {
        this.name_credit = name_credit;
    }

    /**
     * Returns the text as stored; a caller testing it must handle null, since nothing sets a
     * default.
     */
    public String getCheck_credit() {
        return check_credit;
    }

    public void setCheck_credit(String check_credit) {
        this.check_credit = check_credit;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApprover_level(String approver_level) {
        this.approver_level = approver_level;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaymentCondition() {
        return paymentCondition;
    }

    public void setPaymentCondition(String paymentCondition) {
        this.paymentCondition = paymentCondition;
    }
}
