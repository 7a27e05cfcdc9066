package com.nortenia.matmsdk.dmtModule;

/** The reply to a customer enrolment. */
public class AddCustomerResponse {
}
