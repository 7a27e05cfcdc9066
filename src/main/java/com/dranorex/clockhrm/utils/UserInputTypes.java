package com.dranorex.clockhrm.utils;

/** The validate values of the form API's fields, and the characters each lets through. */
public class UserInputTypes {
    public static final String inputTypeNumber = "number";
    public static final String inputTypeAlphabet = "alphabet";
    public static final String inputTypeAlphaNumeric = "alphanumeric";
    public static final String inputTypeDate = "date";
    public static final String inputTypeEmail = "email";

    public static final String digit = "[0-9]+";
    public static final String alphabets = "[a-zA-Z ]+";
    public static final String alphabetsDigit = "[a-zA-Z0-9 ]+";
    public static final String emails = "[a-zA-Z0-9@._+-]+";
}
