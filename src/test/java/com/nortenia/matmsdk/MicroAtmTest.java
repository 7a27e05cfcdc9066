package com.nortenia.matmsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.google.gson.Gson;
import com.nortenia.matmsdk.MPOS.PosActivity;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.matm1.MATMTransactionStatusActivity;
import com.nortenia.matmsdk.matm1.MatmConstant;
import com.nortenia.matmsdk.matm1.MicroAtmTransactionModel;
import com.nortenia.matmsdk.transaction_report.TransactionStatusActivity;

import isumatm.androidsdk.equitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MicroAtmTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardWithdrawalNeedsThePairedReader() {
        PosActivity pos = Robolectric.buildActivity(PosActivity.class).setup().get();
        pos.findViewById(R.id.cash_withdrawal).performClick();
        assertTrue(((EditText) pos.findViewById(R.id.amount)).getError() != null);
        ((EditText) pos.findViewById(R.id.amount)).setText("1500");
        pos.findViewById(R.id.cash_withdrawal).performClick();
        assertEquals("Pair the card reader first", ShadowToast.getTextOfLatestToast());
        pos.getSharedPreferences("AuthData", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_NAME", "D180").putString("DEVICE_MAC", "00:11:22:33:44:55").apply();
        pos.findViewById(R.id.cash_withdrawal).performClick();
        waitUntil(() -> "Card reader not connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent result(String flag, String responseCode) {
        Intent i = new Intent(app(), TransactionStatusActivity.class);
        String[][] extras = {{"TRANSACTION_TYPE", "cash"}, {"TRANSACTION_AMOUNT", "150000"}, {"TRANSACTION_ID", "T1"},
                {"APP_NAME", "VISA"}, {"AID", "A0000000031010"}, {"RRN_NO", "401234567890"}, {"MID", "M1"}, {"TID", "T0001"},
                {"TXN_ID", "X1"}, {"INVOICE", "000012"}, {"CARD_TYPE", "CHIP"}, {"APPR_CODE", "AB12"},
                {"CARD_NUMBER", "4111111111111111D2512"}, {"AMOUNT", "1234550"}, {"RESPONSE_CODE", responseCode}, {"flag", flag}};
        for (String[] e : extras) i.putExtra(e[0], e[1]);
        return i;
    }

    @Test
    public void resultScreensShowTheTransaction() {
        SdkConstants.transactionType = SdkConstants.cashWithdrawal;
        Activity ok = Robolectric.buildActivity(TransactionStatusActivity.class, result("success", "0000")).setup().get();
        assertEquals("1,500.00", text(ok, R.id.card_transaction_amount));
        assertEquals("12,345.50", text(ok, R.id.card_amount));
        assertEquals("4111111111111111", text(ok, R.id.card_no));
        assertTrue(SdkConstants.responseData.contains("CashWithdraw Successful"));

        Activity failed = Robolectric.buildActivity(TransactionStatusActivity.class, result("failure", "0051")).setup().get();
        assertEquals("Insufficient funds", text(failed, R.id.statusDescTxt));
        assertEquals("N/A", text(failed, R.id.card_amount));

        MicroAtmTransactionModel model = new Gson().fromJson("{\"txnStatus\":\"SUCCESS\",\"txnAmt\":\"500\",\"cardNumber\":\"XXXX1111\","
                + "\"availableBalance\":\"4500\",\"type\":\"cash\"}", MicroAtmTransactionModel.class);
        Activity matm = Robolectric.buildActivity(MATMTransactionStatusActivity.class, new Intent()
                .putExtra(MatmConstant.MICRO_ATM_TRANSACTION_STATUS_KEY, model)).setup().get();
        assertEquals(View.VISIBLE, matm.findViewById(R.id.successLayout).getVisibility());
        assertTrue(text(matm, R.id.detailsTextView).contains("Available Balance : 4500"));
        Activity none = Robolectric.buildActivity(MATMTransactionStatusActivity.class, new Intent()).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.failureLayout).getVisibility());
    }
}
