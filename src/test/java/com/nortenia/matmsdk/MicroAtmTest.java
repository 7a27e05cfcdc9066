/*
 * Robolectric tests for the payments SDK's card transaction screens. pos() opens PosActivity from
 * the dashboard that DashboardTest.dashboard() opens, and transact() types an amount, taps a
 * button and builds the TransactionStatusActivity that the server's answer starts. The withdrawal
 * test reads the reader's balance from the stub Store and checks the result screens and the stored
 * balance against it across three calls on one screen. The last two tests build the result screens
 * directly from intents to check card masking, the visible layouts and the failure layout shown
 * when no transaction is passed.
 */
package com.nortenia.matmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.google.gson.Gson;
import com.nortenia.matmsdk.Bluetooth.BluetoothActivity;
import com.nortenia.matmsdk.MPOS.PosActivity;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.matm1.MATMTransactionStatusActivity;
import com.nortenia.matmsdk.matm1.MatmConstant;
import com.nortenia.matmsdk.matm1.MicroAtmTransactionModel;
import com.nortenia.matmsdk.transaction_report.TransactionStatusActivity;

import isumatm.androidsdk.equitas.R;

import java.text.DecimalFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class MicroAtmTest extends AppTest {

    /**
     * Reads a TextView's current text as a String by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The transaction screen, opened from the dashboard that the example caller opens. */
    private static PosActivity pos() {
        // The dashboard's startMpos button starts PosActivity, and the built screen receives
        // whatever extras that started intent carries.
        Activity dashboard = DashboardTest.dashboard();
        dashboard.findViewById(R.id.startMpos).performClick();
        return Robolectric.buildActivity(PosActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    @Test
    public void cardWithdrawalNeedsThePairedReader() {
        PosActivity pos = pos();
        pos.findViewById(R.id.cash_withdrawal).performClick();
        // A withdrawal with no amount is refused with an error set on the amount field, before any
        // reader check.
        assertTrue(((EditText) pos.findViewById(R.id.amount)).getError() != null);
        ((EditText) pos.findViewById(R.id.amount)).setText("1500");
        pos.findViewById(R.id.cash_withdrawal).performClick();
        // With an amount but no stored reader, the screen asks for pairing.
        assertEquals("Pair the card reader first", ShadowToast.getTextOfLatestToast());
        // Stores the reader's name and address the way the pairing screen does. The device is
        // never bonded on the adapter in this test, so the connection attempt fails with the toast
        // awaited below.
        pos.getSharedPreferences("AuthData", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_NAME", "D180").putString("DEVICE_MAC", DashboardTest.READER).apply();
        pos.findViewById(R.id.cash_withdrawal).performClick();
        waitUntil(() -> "Card reader not connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the amount, taps the button and opens the result screen that the server's answer starts. */
    private static Activity transact(PosActivity pos, String amount, int button) {
        ((EditText) pos.findViewById(R.id.amount)).setText(amount);
        pos.findViewById(button).performClick();
        // The result screen is started asynchronously after the server answers, so the started
        // intent is polled before it is built.
        waitUntil(() -> shadowOf(pos).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(TransactionStatusActivity.class, shadowOf(pos).getNextStartedActivity()).setup().get();
    }

    /** The card on the paired reader draws on the reader's account: within the balance, an enquiry, past it. */
    @Test
    public void withdrawalAndEnquiryOnThePairedReader() {
        DashboardTest.pair("D180", DashboardTest.READER);
        // Picking the only bonded device stores it as the paired reader before the transaction
        // screen opens.
        Activity pairing = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        ((ListView) pairing.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        PosActivity pos = pos();
        // The starting balance is read from the Store so the expected values follow whatever the
        // stub data holds.
        long balance = Store.find("pay_matm_accounts", "readerId", DashboardTest.READER).get("balance").getAsLong();
        // Formats the expected balance with two decimals and comma grouping; 1500 would be
        // rendered as "1,500.00".
        DecimalFormat rupees = new DecimalFormat("##,##,##,##0.00");

        Activity paid = transact(pos, "1500", R.id.cash_withdrawal);
        assertEquals("Success", text(paid, R.id.statusMsgTxt));
        assertEquals("1,500.00", text(paid, R.id.card_transaction_amount));
        assertTrue(SdkConstants.responseData.contains("CashWithdraw Successful"));
        // An enquiry needs no amount and should show the balance less the 1500 just withdrawn.
        Activity enquiry = transact(pos, "", R.id.balance_enquiry);
        assertEquals(rupees.format(balance - 1500), text(enquiry, R.id.card_amount));
        // Asks for the full starting balance, which exceeds what is left after the 1500
        // withdrawal, so the server refuses it.
        Activity refused = transact(pos, String.valueOf(balance), R.id.cash_withdrawal);
        assertEquals("Insufficient funds", text(refused, R.id.statusDescTxt));
        // The refused withdrawal leaves the stored balance at the starting value minus 1500.
        assertEquals(balance - 1500, Store.find("pay_matm_accounts", "readerId", DashboardTest.READER).get("balance").getAsLong());
    }

    /** The card reader's result screen and the caller's response data show the card number masked. */
    @Test
    public void resultScreenMasksTheCardNumber() {
        Activity result = Robolectric.buildActivity(TransactionStatusActivity.class, new Intent()
                .putExtra("TRANSACTION_TYPE", "cash").putExtra("TRANSACTION_AMOUNT", "150000").putExtra("AMOUNT", "850000")
                .putExtra("CARD_NUMBER", "4111111111111111D2512").putExtra("RESPONSE_CODE", "0000").putExtra("flag", "success")).setup().get();
        // The 16-digit number before the D is shown with its first two and last two digits kept
        // and the twelve between replaced by X; nothing after the D appears.
        assertEquals("41XXXXXXXXXXXX11", text(result, R.id.card_no));
        // The response data handed back to the caller must not carry the full card number either.
        assertTrue(!SdkConstants.responseData.contains("4111111111111111"));
    }

    @Test
    public void matmResultScreenShowsTheTransaction() {
        // The model is built from JSON with Gson so it can travel as an intent extra.
        MicroAtmTransactionModel model = new Gson().fromJson("{\"txnStatus\":\"SUCCESS\",\"txnAmt\":\"500\",\"cardNumber\":\"XXXX1111\","
                + "\"availableBalance\":\"4500\",\"type\":\"cash\"}", MicroAtmTransactionModel.class);
        Activity matm = Robolectric.buildActivity(MATMTransactionStatusActivity.class, new Intent()
                .putExtra(MatmConstant.MICRO_ATM_TRANSACTION_STATUS_KEY, model)).setup().get();
        assertEquals(View.VISIBLE, matm.findViewById(R.id.successLayout).getVisibility());
        assertTrue(text(matm, R.id.detailsTextView).contains("Available Balance : 4500"));
        // With no model in the intent, the screen shows its failure layout instead.
        Activity none = Robolectric.buildActivity(MATMTransactionStatusActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.failureLayout).getVisibility());
    }
}
