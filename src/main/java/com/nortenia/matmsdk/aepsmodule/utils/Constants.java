package com.nortenia.matmsdk.aepsmodule.utils;

/** Names shown on the module's receipts. */
public class Constants {
    public static String BRAND_NAME = "";
}
