/*
 * Holds storage paths built from the external storage root and fixed string keys; the type keys
 * name the option lists that LOS_Home caches in shared preferences.
 */
package com.dranorex.los;

import android.os.Environment;

public class Constants {
    /**
     * Evaluated once when the class loads; ImageResize creates this folder if it is missing and
     * saves its compressed JPEGs in it.
     */
    public static final String myAppDir = Environment.getExternalStorageDirectory().toString() + "/Subhlakshmi_App/";
    public static final String pdfAppDir = Environment.getExternalStorageDirectory().toString() + "/DCIM/";

    public static String checkbox_type = "checkbox_type";
    public static String house_type = "house_type";
    public static String educationType = "education_Type";
    public static String shadiType = "shadi_Type";
    public static String stateType = "state_Type";
    public static String relationType = "relation_Type";

    public static String los_id = "los_id";
    public static String los_status = "los_status";

    public static String losFrag1 = "losFrag1";
    public static String losFrag2 = "losFrag2";
    public static String losFrag3 = "losFrag3";
    public static String losFrag4 = "losFrag4";
    public static String losFrag5 = "losFrag5";
    public static String losFrag6 = "losFrag6";
    public static String losFrag7 = "losFrag7";
    public static String losFrag8 = "losFrag8";
    public static String losFrag9 = "losFrag9";
}
