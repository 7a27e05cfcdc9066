package com.nortenia.matmsdk.Utils;

import android.bluetooth.BluetoothDevice;

import com.nortenia.matmsdk.dmtModule.bankList.DMTBankModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Inputs the host app sets before it starts a screen of this module, and the outputs the screens
 * leave for it.
 */
public class SdkConstants {
    public static final int REQUEST_CODE = 1001;
    /** Transaction types: "0" is a balance enquiry, "1" a cash withdrawal. */
    public static final String balanceEnquiry = "0";
    public static final String cashWithdrawal = "1";

    public static String transactionAmount = "";
    public static String transactionType = cashWithdrawal;
    public static String paramA = "";
    public static String paramB = "";
    public static String paramC = "";
    public static String loginID = "";
    public static String encryptedData = "";
    public static String DRIVER_ACTIVITY = "";
    /** The outcome of the last AEPS transaction, as the server's JSON reply. */
    public static String transactionResponse = "";
    public static String responseData = "";
    public static int aepsStatusLayout = 0;

    public static String applicationType = "";
    public static String userNameFromCoreApp = "";
    public static String token = "";

    public static String selectBank = "";
    public static DMTBankModel BANK_FLAG;
    public static List<DMTBankModel> flag_list = new ArrayList<>();
    public static String BANK_NAME = "";

    public static String BRAND_NAME = "";
    public static String SHOP_NAME = "";
    public static String USER_MOBILE_NO = "";
    public static BluetoothDevice bluetoothDevice;
}
