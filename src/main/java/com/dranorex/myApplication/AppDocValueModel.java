/*
 * Holds one row's submission values as plain strings: the document number, front and back images
 * as Base64 text, the document, loan and request ids, the user type, allowNo and valueStatus. The
 * adapter fills one per row at construction, replaces it after each capture, and updates the
 * number and status in getmDataset.
 */
package com.dranorex.myApplication;

public class AppDocValueModel {
    /**
     * Fields that are never set stay null. The adapter writes valueStatus only as "" or "1".
     */
    String documentNumber,frontImage,backImage,documentId,loanId,userType,valueStatus,requestId,allowNo;

    public String getAllowNo() {
        return allowNo;
    }

    public void setAllowNo(String allowNo) {
        this.allowNo = allowNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getValueStatus() {
        return valueStatus;
    }

    public void setValueStatus(String valueStatus) {
        this.valueStatus = valueStatus;
    }


    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
