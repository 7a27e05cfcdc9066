package com.nortenia.matmsdk.dmtModule;

/** A beneficiary row of the transfer screen. */
public class BeneModel {
    String beneId;
    String customerNumber;
    String beneMobileNo;
    String beneName;
    String accountNo;
    String bankName;
    String ifscCode;
    String beneStatus;

    public String getBeneId() {
        return beneId;
    }

    public void setBeneId(String beneId) {
        this.beneId = beneId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getBeneMobileNo() {
        return beneMobileNo;
    }

    public void setBeneMobileNo(String beneMobileNo) {
        this.beneMobileNo = beneMobileNo;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setBeneStatus(String beneStatus) {
        this.beneStatus = beneStatus;
    }
}
