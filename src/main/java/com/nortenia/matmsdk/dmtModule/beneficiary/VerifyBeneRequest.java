package com.nortenia.matmsdk.dmtModule.beneficiary;

/** Checks a beneficiary's account and returns the name the bank holds. */
public class VerifyBeneRequest {
    private final String customerId;
    private final String accountNo;
    private final String bankName;
    private final String beneName;
    private final String ifscCode;
    private final String verify;

    public VerifyBeneRequest(String customerId, String accountNo, String bankName, String beneName, String ifscCode, String verify) {
        this.customerId = customerId;
        this.accountNo = accountNo;
        this.bankName = bankName;
        this.beneName = beneName;
        this.ifscCode = ifscCode;
        this.verify = verify;
    }
}
