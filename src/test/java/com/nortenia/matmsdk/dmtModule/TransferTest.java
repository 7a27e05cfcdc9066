/*
 * Drives the money transfer screen end to end under Robolectric: each test opens it the way the
 * caller activity does, acts on its views and dialogs, and waits with waitUntil for results that
 * arrive later. It then checks what the views show and what Store holds. The helpers are shared
 * steps. open must run first, since it fills in the mobile number that the beneficiary list and
 * pay depend on. The tests use two customers as Store holds them: 9876500101, with two
 * beneficiaries and 25000 in wallet 3, and 9876500105, whom the screen treats as new.
 */
package com.nortenia.matmsdk.dmtModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.host.PaymentsCaller;
import com.nortenia.matmsdk.dmtModule.bankList.DMTBankNameActivity;

import isumatm.androidsdk.equitas.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class TransferTest extends AppTest {

    /** The screen as the example caller opens it, once the authentication gateway has given a token. */
    private static ActivityController<TransferFragment> open(String mobile) {
        // setup() takes the caller through create, start and resume, so its button exists and can
        // be clicked.
        Activity caller = Robolectric.buildActivity(PaymentsCaller.class).setup().get();
        caller.findViewById(android.R.id.button1).performClick();
        // The screen is built from the intent the caller actually started, so it receives the
        // caller's extras rather than an empty intent.
        ActivityController<TransferFragment> c = Robolectric.buildActivity(TransferFragment.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        TransferFragment a = c.get();
        // Nothing is typed until the screen holds a token, so every later step in a test can rely
        // on it.
        waitUntil(() -> a._token != null);
        ((EditText) a.findViewById(R.id.mobile_number)).setText(mobile);
        return c;
    }

    /**
     * Gives -1 while the list has no adapter, so a wait for 0 rows cannot pass before the list has
     * loaded.
     */
    private static int benes(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.benelistData)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String text(Object owner, int id) {
        // owner must be a Dialog or an Activity, and the view must be a TextView; an EditText
        // qualifies, so inputs can be read too.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The newest showing dialog that holds the view. */
    private static Dialog dialogWith(int id) {
        // Walks from the newest shown dialog back, skipping dismissed ones; returns null when no
        // showing dialog has the view.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    /** Picks a beneficiary row, types the amount, pays and confirms; the answer's dialog. */
    private static Dialog pay(TransferFragment a, int row, String amount) {
        RecyclerView list = a.findViewById(R.id.benelistData);
        // A RecyclerView has no child rows until it is measured and laid out; 1000 by 2000 leaves
        // room for the rows the tests touch.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(row).performClick();
        ((EditText) a.findViewById(R.id.amount_transfer)).setText(amount);
        a.findViewById(R.id.pay).performClick();
        // The confirmation dialog must already be showing; otherwise dialogWith gives null and the
        // click throws.
        dialogWith(R.id.dialog_button_yes).findViewById(R.id.dialog_button_yes).performClick();
        // The answer is either a success dialog (holding tv) or a failure dialog (holding
        // dialogButtonConfirm); the success one is preferred when both match.
        waitUntil(() -> dialogWith(R.id.tv) != null || dialogWith(R.id.dialogButtonConfirm) != null);
        return dialogWith(R.id.tv) != null ? dialogWith(R.id.tv) : dialogWith(R.id.dialogButtonConfirm);
    }

    @Test
    public void transferFromWalletThreeAndItsReceipt() {
        TransferFragment a = open("9876500101").get();
        // Two rows means this customer's beneficiaries have arrived.
        waitUntil(() -> benes(a) == 2);
        assertEquals("\u20B9 25000.0", text(a, R.id.wallet_balance_three));
        Dialog done = pay(a, 0, "2000");
        assertEquals("NEFT transfer of 2000 successful", text(done, R.id.tv));
        assertEquals("SUNITA DEVI", text(done, R.id.bene_name_tv));
        // Wallet 3 drops from 25000 to 23000 in the customer's stored record, not only on screen.
        assertEquals(23000, Store.find("pay_customers", "mobile", "9876500101").get("wallet3").getAsLong());

        // Yes on the success dialog starts the receipt activity; it is built here from that very
        // intent.
        done.findViewById(R.id.dialog_button_yes).performClick();
        Intent receipt = shadowOf(a).getNextStartedActivity();
        Activity pdf = Robolectric.buildActivity(CreatePDFActivity.class, receipt).setup().get();
        assertEquals("SUNITA DEVI", text(pdf, R.id.beneNameTxt));
        assertEquals("Thank you\n ClockHRM", text(pdf, R.id.thankyou_txt));
        LinearLayout parts = pdf.findViewById(R.id.transaction_ll);
        assertEquals("2000", ((TextView) parts.getChildAt(0).findViewById(R.id.transAmount)).getText().toString());
        // The receipt's first row carries the same tracking number the success dialog showed.
        assertEquals(text(done, R.id.tracking_no_tv), ((TextView) parts.getChildAt(0).findViewById(R.id.tracking_no)).getText());

        // Print hands off to the dashboard's MainActivity.
        done.findViewById(R.id.dialog_button_print).performClick();
        Intent printer = shadowOf(a).getNextStartedActivity();
        assertEquals(com.nortenia.matmsdk.Dashboard.MainActivity.class.getName(), printer.getComponent().getClassName());
    }

    @Test
    public void bulkTransferSplitsAboveFiveThousandAndWalletRulesHold() {
        TransferFragment a = open("9876500101").get();
        waitUntil(() -> benes(a) == 2);
        // Selects wallet 1; without a click, as in the first test, the transfer comes from wallet
        // 3.
        a.findViewById(R.id.wallet_content_one).performClick();
        Dialog bulk = pay(a, 1, "7000");
        // The 7000 transfer comes back as two comma-separated tracking numbers, one per part.
        assertEquals(2, text(bulk, R.id.tracking_no_tv).split(",").length);
        bulk.findViewById(R.id.dialog_button_no).performClick();

        // The list reloads after the transfer; wallet 1 then reads 18000, which is 7000 lower.
        waitUntil(() -> benes(a) == 2 && text(a, R.id.wallet_balance_one).equals("\u20B9 18000.0"));
        // Wallet 2 with IMPS chosen must be refused, and the failure dialog gives the reason.
        a.findViewById(R.id.wallet_content_two).performClick();
        ((android.widget.RadioButton) a.findViewById(R.id.rb_select_imps)).setChecked(true);
        Dialog refused = pay(a, 1, "1000");
        assertEquals("IMPS is not available from wallet 2", text(refused, R.id.trandsaction_id));
    }

    /** A bulk transfer from wallet 3 that the server refuses shows the server's reason. */
    @Test
    public void refusedBulkTransferShowsTheServersReason() {
        TransferFragment a = open("9876500101").get();
        waitUntil(() -> benes(a) == 2);
        // 30000 is more than wallet 3 holds, and the server's refusal text reaches the dialog
        // unchanged.
        Dialog refused = pay(a, 0, "30000");
        assertEquals("Amount exceeds the wallet's limit", text(refused, R.id.trandsaction_id));
    }

    /** Clearing the bank search shows every bank again. */
    @Test
    public void clearingTheBankSearchShowsAllBanks() {
        DMTBankNameActivity banks = Robolectric.buildActivity(DMTBankNameActivity.class).setup().get();
        RecyclerView list = banks.findViewById(R.id.bankNameRecyclerView);
        // The adapter is set only once the bank list has loaded, so the full count is read after
        // that.
        waitUntil(() -> list.getAdapter() != null);
        int all = list.getAdapter().getItemCount();
        EditText search = banks.findViewById(R.id.searchView);
        // "zzz" matches no bank, so the filtered list is empty.
        search.setText("zzz");
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // An empty query must bring back the full list, not stay filtered.
        search.setText("");
        waitUntil(() -> list.getAdapter().getItemCount() == all);
    }

    @Test
    public void enrolCustomerThenAddVerifyAndDeleteBeneficiary() {
        ActivityController<TransferFragment> c = open("9876500105");
        TransferFragment a = c.get();
        // An unknown number shows the enrolment form instead of the beneficiary list.
        waitUntil(() -> a.findViewById(R.id.new_customer).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.customer_name)).setText("Neha Gupta");
        a.findViewById(R.id.enroll_number).performClick();
        // The OTP is read from the customer's record in Store, so the test types whatever value
        // the server stored.
        waitUntil(() -> a.findViewById(R.id.verify_number).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.otp)).setText(Store.find("pay_customers", "mobile", "9876500105").get("otp").getAsString());
        a.findViewById(R.id.verify).performClick();
        // After verification the main view shows an empty beneficiary list, with an adapter
        // present.
        waitUntil(() -> benes(a) == 0 && a.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);

        // The bank picker, opened from the bank field, hands the bank back through SdkConstants.
        a.findViewById(R.id.add_bene).performClick();
        a.findViewById(R.id.bank_name_autocomplete).performClick();
        // The picker is built from the intent the bank field started.
        ActivityController<DMTBankNameActivity> banks = Robolectric.buildActivity(DMTBankNameActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        RecyclerView bankList = banks.get().findViewById(R.id.bankNameRecyclerView);
        waitUntil(() -> bankList.getAdapter() != null);
        bankList.measure(0, 0);
        bankList.layout(0, 0, 1000, 2000);
        bankList.getChildAt(0).performClick();
        // Picking a row closes the picker; no result intent comes back.
        assertTrue(banks.get().isFinishing());
        // Because nothing comes back as a result, the screen is taken through pause and resume to
        // pick up the chosen bank.
        c.pause().resume();

        ((EditText) a.findViewById(R.id.acc_no)).setText("12345");
        // A five-digit account number is flagged with an error on the field.
        assertTrue(((EditText) a.findViewById(R.id.acc_no)).getError() != null);
        ((EditText) a.findViewById(R.id.acc_no)).setText("30012345678");
        // The IFSC field is filled from the account number and the chosen bank.
        assertEquals("SBIN0300123", text(a, R.id.ifccode));
        ((EditText) a.findViewById(R.id.bene_name)).setText("Sunita");
        a.findViewById(R.id.verify_bene).performClick();
        // Verifying replaces the typed name with the name the server returns.
        waitUntil(() -> text(a, R.id.bene_name).equals("SUNITA DEVI"));
        a.findViewById(R.id.create_add_bene).performClick();
        waitUntil(() -> benes(a) == 1);

        RecyclerView list = a.findViewById(R.id.benelistData);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Delete asks for confirmation in an AlertDialog; its positive button performs the
        // removal.
        list.getChildAt(0).findViewById(R.id.ben_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> benes(a) == 0);
        // Store keeps no beneficiary for this customer once the list is empty.
        assertTrue(Store.where("pay_benes", "customerNumber", "9876500105").isEmpty());
    }
}
