package com.nortenia.matmsdk.dmtModule.beneficiary;

/** The reply to a beneficiary check. */
public class VerifyBeneResponse {
    private String beneName;
    private String statusDesc;

    public String getBeneName() {
        return beneName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
