package com.nortenia.matmsdk.dmtModule;

/** The reply to an OTP resend. */
public class ResendOtpResponse {
}
