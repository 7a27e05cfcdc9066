package com.nortenia.matmsdk.dmtModule;

/** A beneficiary in the wallet lookup's reply. */
public class BeneListModel {
    private String id;
    private String customerNumber;
    private String beneMobileNo;
    private String beneName;
    private String accountNo;
    private String bankName;
    private String ifscCode;
    private String status;

    public String getId() {
        return id;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getBeneMobileNo() {
        return beneMobileNo;
    }

    public String getBeneName() {
        return beneName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getStatus() {
        return status;
    }
}
