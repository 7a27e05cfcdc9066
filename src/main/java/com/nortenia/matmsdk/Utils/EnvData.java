package com.nortenia.matmsdk.Utils;

import com.nortenia.matmsdk.Model.Dashboard.Dashboard;

/** The signed-in mPOS user, as the dashboard call last returned it. */
public class EnvData {
    public static String UserName;
    public static String AdminName;
    public static String UserBalance;
    public static String UserType;
    public static Dashboard.UserProfile userProfile;
}
