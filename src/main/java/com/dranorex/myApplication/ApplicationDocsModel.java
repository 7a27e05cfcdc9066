/*
 * Holds one document row of the re-upload list as Gson fills it from the server's JSON. Every
 * field is a String and only getters exist, so values are read-only once parsed.
 */
package com.dranorex.myApplication;

/** One document of an application, as the server lists it. */
public class ApplicationDocsModel {
    /**
     * Field names must match the JSON keys exactly, since Gson maps by name. A key the server
     * omits leaves its field null.
     */
    private String doc_number, doc_id, front_image, back_image, loan_id, type, request_id, allow_no, type_id, alpha_numeric, name, no_length, remark;

    public String getDoc_number() {
        return doc_number;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getFront_image() {
        return front_image;
    }

    public String getBack_image() {
        return back_image;
    }

    public String getLoan_id() {
        return loan_id;
    }

    public String getType() {
        return type;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getAllow_no() {
        return allow_no;
    }

    public String getType_id() {
        return type_id;
    }

    public String getAlpha_numeric() {
        return alpha_numeric;
    }

    public String getName() {
        return name;
    }

    public String getNo_length() {
        return no_length;
    }

    public String getRemark() {
        return remark;
    }
}
