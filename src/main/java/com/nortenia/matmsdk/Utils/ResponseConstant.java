/*
 * Process-wide mutable String fields, each starting empty, which any class can read or overwrite;
 * every caller shares the one copy of each field.
 */
package com.nortenia.matmsdk.Utils;

public class ResponseConstant {
    public static String DE0 = "", DE3 = "", DE4 = "";
    public static String DE7 = "", DE11 = "", DE37 = "";
    public static String DE12 = "", DE13 = "", DE38 = "";
    public static String DE22 = "", DE41 = "", DE42 = "";
    public static String DE39 = "", DE43 = "", DE48 = "";
    public static String DE23 = "", DE24 = "", DE45 = "";
    public static String DE25 = "", DE55 = "", DE61 = "", DE35="", DE52="", DE54 ="";
}
