package com.nortenia.matmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.aepsmodule.AEPSHomeActivity;
import com.nortenia.matmsdk.aepsmodule.transactionstatus.TransactionStatusAeps2Activity;

import isumatm.androidsdk.equitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AepsTest extends AppTest {

    /** What CollEmiArrPayment.callAEPSSDKApp sets before it starts AEPSHomeActivity. */
    private static AEPSHomeActivity open(String amount) {
        SdkConstants.transactionAmount = amount;
        SdkConstants.transactionType = SdkConstants.cashWithdrawal;
        SdkConstants.paramA = "77";
        SdkConstants.loginID = "YOUR_AEPS_LOGIN_ID";
        SdkConstants.encryptedData = "YOUR_AEPS_ENCRYPTED_DATA";
        return Robolectric.buildActivity(AEPSHomeActivity.class, new Intent()).setup().get();
    }

    /** Types the customer's details, scans, and opens the result screen that the answer starts. */
    private static Activity withdraw(AEPSHomeActivity a, String aadhar, String bank) {
        ((EditText) a.findViewById(R.id.aadhar_number)).setText(aadhar);
        ((EditText) a.findViewById(R.id.bank_name)).setText(bank);
        a.findViewById(R.id.submit).performClick();
        waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TransactionStatusAeps2Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TransactionStatusAeps2Activity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cashWithdrawalForAnEmi() {
        AEPSHomeActivity a = open("2000");
        Activity status = withdraw(a, "234567890123", "State Bank of India");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(SdkConstants.transactionResponse.contains("\"status\":\"0\""));
        assertEquals("XXXX-XXXX-23", text(status, R.id.aadhar_number));
        assertEquals("2000", text(status, R.id.card_transaction_amount));
        assertEquals("13000.00", text(status, R.id.card_amount));
    }

    @Test
    public void refusedWithdrawalShowsTheBanksReason() {
        Activity status = withdraw(open("2000"), "345678901234", "HDFC BANK");
        assertEquals("Failed", text(status, R.id.statusMsgTxt));
        assertEquals("Insufficient balance", text(status, R.id.statusDescTxt));
    }

    @Test
    public void shortAadhaarNumberIsNotSent() {
        AEPSHomeActivity a = open("500");
        ((EditText) a.findViewById(R.id.aadhar_number)).setText("23456789012");
        a.findViewById(R.id.submit).performClick();
        assertTrue(((EditText) a.findViewById(R.id.aadhar_number)).getError() != null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
