/*
 * Holds mutable static values shared across the UPI transaction code: user details, an amount,
 * three untyped parameters, a base URL and request code 100. Two final keys have values equal to
 * their names.
 */
package com.nortenia.matmsdk.upitransaction;

public class UPIConstant {
    /**
     * Unlike the other mutable strings, this one starts out holding its own name rather than an
     * empty string.
     */
    public static String responseData = "responseData";
    public static String mobileNo = "";
    public static String loginID = "";
    public static String encryptedData = "";
    public static String BASE_URL = "http://203.0.113.10:8080/CDM/";
    public static int REQUEST_CODE = 100;
    public static String Amount = "";
    public static String paramA = "";
    public static String paramB = "";
    public static String paramC = "";
    public static final String USER_TOKEN_KEY = "USER_TOKEN_KEY";
    public static final String EASY_AEPS_USER_NAME_KEY = "EASY_AEPS_USER_NAME_KEY";

}
