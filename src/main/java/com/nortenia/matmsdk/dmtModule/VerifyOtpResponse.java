package com.nortenia.matmsdk.dmtModule;

/** The reply to an OTP check: status "0" when it matches. */
public class VerifyOtpResponse {
    private String status;
    private String statusDesc;

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
