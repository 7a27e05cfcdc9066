/*
 * Holds one document row's settings and current values as plain strings, with no constructor
 * logic, parsing or validation; every field is null until its setter runs.
 */
package com.dranorex.clockhrm.adapter;

/** One KYC document row of fetch_lms_loan_doc. */
public class KYCBean {
    /**
     * Flag-like fields such as allow_no, alpha_numeric and doc_showing_status stay text, so a
     * check against them compares strings, for example "1".equals(getAllow_no()).
     */
    private String productId, documentId, appId, type_id, name, allow_no, no_length, alpha_numeric, userType, doc_showing_status, doc_url, doc_back, doc_front, doc_number;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAllow_no() {
        return allow_no;
    }

    public void setAllow_no(String allow_no) {
        this.allow_no = allow_no;
    }

    /**
     * A caller needing the number must parse it, and Integer.parseInt throws NumberFormatException
     * on null or empty text.
     */
    public String getNo_length() {
        return no_length;
    }

    public void setNo_length(String no_length) {
        this.no_length = no_length;
    }

    public String getAlpha_numeric() {
        return alpha_numeric;
    }

    public void setAlpha_numeric(String alpha_numeric) {
        this.alpha_numeric = alpha_numeric;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDoc_showing_status() {
        return doc_showing_status;
    }

    public void setDoc_showing_status(String doc_showing_status) {
        this.doc_showing_status = doc_showing_status;
    }

    public void setDoc_url(String doc_url) {
        this.doc_url = doc_url;
    }

    public String getDoc_back() {
        return doc_back;
    }

    public void setDoc_back(String doc_back) {
        this.doc_back = doc_back;
    }

    /**
     * Front and back are separate fields, so a row can carry one side without the other.
     */
    public String getDoc_front() {
        return doc_front;
    }

    public void setDoc_front(String doc_front) {
        this.doc_front = doc_front;
    }

    /**
     * Returns the number exactly as set; nothing here checks its length against no_length.
     */
    public String getDoc_number() {
        return doc_number;
    }

    public void setDoc_number(String doc_number) {
        this.doc_number = doc_number;
    }
}
