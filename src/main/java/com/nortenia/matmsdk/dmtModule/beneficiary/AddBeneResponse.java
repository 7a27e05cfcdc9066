package com.nortenia.matmsdk.dmtModule.beneficiary;

/** The reply to adding a beneficiary. */
public class AddBeneResponse {
    private String status;
    private String statusDesc;

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
