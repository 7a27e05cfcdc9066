package com.nortenia.matmsdk.dmtModule.beneficiary;

/** Adds a beneficiary to a customer. */
public class AddBeneRequest {
    private final String customerNumber;
    private final String beneMobile;
    private final String bankName;
    private final String accountNo;
    private final String beneName;
    private final String ifscCode;

    public AddBeneRequest(String customerNumber, String beneMobile, String bankName, String accountNo, String beneName, String ifscCode) {
        this.customerNumber = customerNumber;
        this.beneMobile = beneMobile;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.beneName = beneName;
        this.ifscCode = ifscCode;
    }
}
