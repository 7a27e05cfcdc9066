package com.nortenia.matmsdk.dmtModule;

/** The OTP sent to a new customer's mobile. */
public class VerifyOtpRequest {
    private final String otp;
    private final String mobile;

    public VerifyOtpRequest(String otp, String mobile) {
        this.otp = otp;
        this.mobile = mobile;
    }
}
