package com.nortenia.matmsdk.dmtModule;

/** Enrols a customer: name and mobile number. */
public class AddCustomerRequest {
    private final String customerName;
    private final String mobile;

    public AddCustomerRequest(String customerName, String mobile) {
        this.customerName = customerName;
        this.mobile = mobile;
    }
}
