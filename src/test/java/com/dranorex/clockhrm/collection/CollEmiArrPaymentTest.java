/*
 * Tests the EMI and arrear payment screen for clients of centre C201. The screen is opened the way
 * the centre's client list opens it, after logging in as staff 13. The tests cover cash
 * collection, confirming an approved partial payment, a mobile number change checked by OTP, and
 * recording a death date. They also cover AEPS withdrawal and the online gateway. For AEPS and
 * online, payFullBy captures the intent that the payment screen started for a result; the test
 * builds that module from it and hands its result code back with receiveResult. Outcomes are read
 * from toasts, the button label and fields of the loan records in the Store.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.goodiebag.pinview.Pinview;
import com.nortenia.matmsdk.aepsmodule.AEPSHomeActivity;
import com.test.pg.secure.pgsdkv4.PGConstants;
import com.test.pg.secure.pgsdkv4.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CollEmiArrPaymentTest extends CollTest {

    /** Opens the payment screen of a client of centre C201 the way the centre's client list does. */
    private CollEmiArrPayment pay(int position) {
        // The seeded centre C201 gets a start_time before the officer logs in and the client list
        // is loaded.
        Store.find("coll_centres", "centreid", "C201").addProperty("start_time", "10:05:00");
        loginAs("103", "13");
        // The data extra is a JSON string naming centre, branch and staff, passed the same way the
        // centre list passes it.
        CollectionEmp clients = open(CollectionEmp.class, "page_type", 2, "collection_arrear", "collectionClick",
                "data", "{\"centreid\":\"C201\",\"branchid\":\"2\",\"staffid\":\"13\"}");
        // Centre C201 lists three clients. Position 0 is the client of loan 1 and position 1 is
        // the client of loan 2, as the Store checks in the tests show.
        waitUntil(() -> count(clients, R.id.recyclerView) == 3);
        // The tap goes on the cus_id view inside the row, and next() builds whatever screen that
        // tap started.
        row(clients, R.id.recyclerView, position).findViewById(R.id.cus_id).performClick();
        return next(clients);
    }

    /** A full EMI in cash; a partial amount as large as the EMI is refused first. */
    @Test
    public void collectEmiInCash() {
        CollEmiArrPayment screen = pay(0);
        assertEquals("Name : Sunita Pawar", text(screen, R.id.pay_name));
        ((RadioButton) screen.findViewById(R.id.rb_par_pay)).setChecked(true);
        ((EditText) screen.findViewById(R.id.pay_val)).setText("1200");
        screen.findViewById(R.id.button).performClick();
        assertEquals("Amount greater of EMI Amount", ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.rb_full_pay)).setChecked(true);
        // Choosing full payment fills in the EMI amount itself, 1200.
        assertEquals("1200", text(screen, R.id.pay_val));
        screen.findViewById(R.id.button).performClick();
        assertEquals("Please select Cash, AEPS OR Online payment mode!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.rb_cash)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        waitToast("Payment saved");
        assertEquals("Confirmed", text(screen, R.id.button));
        // A full EMI in cash sets loan 1's status to "2".
        assertEquals("2", Store.str(Store.find("coll_loans", "id", "1"), "status"));
    }

    /** After the manager's approval the officer confirms a partial payment in cash. */
    @Test
    public void confirmApprovedPartialPayment() {
        // approve_status must be set before the screen opens, since the button reads "Confirm" as
        // soon as the screen is built.
        Store.find("coll_loans", "id", "2").addProperty("approve_status", "1");
        CollEmiArrPayment screen = pay(1);
        assertEquals("Confirm", text(screen, R.id.button));
        ((RadioButton) screen.findViewById(R.id.rb_cash)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        waitUntil(() -> text(screen, R.id.button).equals("Confirmed"));
        // Confirming in cash records cnfirm_status "1" on loan 2.
        assertEquals("1", Store.str(Store.find("coll_loans", "id", "2"), "cnfirm_status"));
    }

    /** The client's new mobile number is saved once the OTP sent to it is typed; then a death date is recorded. */
    @Test
    public void updateMobileByOtpAndRecordDeathDate() {
        CollEmiArrPayment screen = pay(0);
        screen.findViewById(R.id.updateMobileLayout).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(R.id.mobileEt)).setText("98220");
        number.findViewById(R.id.updateBtn).performClick();
        assertEquals("Enter Valid Mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) number.findViewById(R.id.mobileEt)).setText("9822011111");
        number.findViewById(R.id.updateBtn).performClick();
        // The OTP entry opens as a new dialog, so the wait is for the latest dialog to contain the
        // otp view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Pinview otp = ShadowDialog.getLatestDialog().findViewById(R.id.otp);
        // The OTP the screen sent is read back from the app's shared preferences so the test can
        // type it.
        String sent = AppSharedPreference.getsharedprefInstance(app()).getOtp();
        // The wrong code is chosen so that it can never equal the sent one: 4321 if the sent code
        // is 1234, else 1234. Typing it fails with no button press.
        otp.setText(sent.equals("1234") ? "4321" : "1234");
        assertEquals("OTP not match", ShadowToast.getTextOfLatestToast());
        otp.setText(sent);
        waitToast("Mobile number updated");
        assertEquals("Updated No :9822011111", text(screen, R.id.updatedMobileTv));

        screen.findViewById(R.id.clickDethDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 10 is November and the field shows
        // 2026-11-02.
        picker.updateDate(2026, 10, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.borrower_death) != null);
        Dialog whose = ShadowDialog.getLatestDialog();
        ((RadioButton) whose.findViewById(R.id.borrower_death)).setChecked(true);
        whose.findViewById(R.id.submit).performClick();
        waitToast("Death date updated");
        assertEquals("2026-11-02", text(screen, R.id.dethDate));
        // Recording the death date leaves the updated number label as it was.
        assertEquals("Updated No :9822011111", text(screen, R.id.updatedMobileTv));
    }

    /** Chooses a full EMI paid by mode and submits; returns the request for the payment screen that this starts. */
    private static Intent payFullBy(CollEmiArrPayment screen, int mode) {
        ((RadioButton) screen.findViewById(R.id.rb_full_pay)).setChecked(true);
        ((RadioButton) screen.findViewById(mode)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        // The intent returned is the one the screen started for a result. Passing it back with
        // receiveResult sends the result to the request the screen made.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** The payments module withdraws the EMI from the client's bank by AEPS; the payment check then saves it as AEPS. */
    @Test
    public void collectEmiByAeps() {
        CollEmiArrPayment screen = pay(0);
        Intent request = payFullBy(screen, R.id.rb_aeps);
        // The AEPS module is built from the payment screen's own request, so it gets the amount
        // and details the screen put there.
        AEPSHomeActivity aeps = Robolectric.buildActivity(AEPSHomeActivity.class, request).setup().get();
        ((EditText) aeps.findViewById(R.id.aadhar_number)).setText("234567890123");
        ((EditText) aeps.findViewById(R.id.bank_name)).setText("State Bank of India");
        aeps.findViewById(R.id.submit).performClick();
        // The module finishes itself after the withdrawal; only then are its status screen and
        // result code read.
        waitUntil(aeps::isFinishing);
        Activity status = next(aeps);
        // The Aadhaar number is masked to its last two digits: 234567890123 shows as XXXX-XXXX-23.
        assertEquals("XXXX-XXXX-23", text(status, R.id.aadhar_number));
        assertEquals("1200", text(status, R.id.card_transaction_amount));
        // The balance shown is the stub account's balance for this Aadhaar number with ".00"
        // appended.
        assertEquals(Store.str(Store.find("pay_bank_accounts", "aadhaar", "234567890123"), "balance") + ".00", text(status, R.id.card_amount));
        // Only the result code is passed back, with no data; the screen's payment check then saves
        // the EMI.
        shadowOf(screen).receiveResult(request, shadowOf(aeps).getResultCode(), null);
        waitToast("Payment saved");
        assertEquals("Confirmed", text(screen, R.id.button));
        // An EMI paid by AEPS is marked with pay_status "2"; online payment gives "3" below.
        assertEquals("2", Store.str(Store.find("coll_loans", "id", "1"), "pay_status"));
    }

    /** The interest alone withdrawn by AEPS is saved as paid interest once the payment check confirms it. */
    @Test
    public void collectInterestByAeps() {
        CollEmiArrPayment screen = pay(0);
        ((RadioButton) screen.findViewById(R.id.rp_pay_intrest)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_aeps)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        AEPSHomeActivity aeps = Robolectric.buildActivity(AEPSHomeActivity.class, request).setup().get();
        ((EditText) aeps.findViewById(R.id.aadhar_number)).setText("234567890123");
        ((EditText) aeps.findViewById(R.id.bank_name)).setText("State Bank of India");
        aeps.findViewById(R.id.submit).performClick();
        waitUntil(aeps::isFinishing);
        shadowOf(screen).receiveResult(request, shadowOf(aeps).getResultCode(), null);
        waitToast("Payment saved");
        // The interest-only choice (rp_pay_intrest) paid by AEPS sets loan 1's status to "3",
        // unlike the "2" set by a full cash EMI.
        assertEquals("3", Store.str(Store.find("coll_loans", "id", "1"), "status"));
    }

    /** A short Aadhaar number is not sent; the bank refuses a withdrawal past the account's balance and its reason shows. */
    @Test
    public void aepsWithdrawalRefusedByTheBank() {
        Intent request = payFullBy(pay(0), R.id.rb_aeps);
        AEPSHomeActivity aeps = Robolectric.buildActivity(AEPSHomeActivity.class, request).setup().get();
        ((EditText) aeps.findViewById(R.id.aadhar_number)).setText("34567890123");
        aeps.findViewById(R.id.submit).performClick();
        // An 11-digit number gets an error on the field and no request is sent; the 12-digit
        // number below is sent.
        assertNotNull(((EditText) aeps.findViewById(R.id.aadhar_number)).getError());
        ((EditText) aeps.findViewById(R.id.aadhar_number)).setText("345678901234");
        ((EditText) aeps.findViewById(R.id.bank_name)).setText("HDFC BANK");
        aeps.findViewById(R.id.submit).performClick();
        waitUntil(aeps::isFinishing);
        Activity status = next(aeps);
        assertEquals("Failed", text(status, R.id.statusMsgTxt));
        // The bank's refusal reaches the status screen with both a status and a reason line.
        assertEquals("Insufficient balance", text(status, R.id.statusDescTxt));
    }

    /** The gateway's unpaid answer leaves the EMI unpaid; a paid answer (given by the test) saves it as online. */
    @Test
    public void collectEmiOnline() {
        CollEmiArrPayment screen = pay(0);
        Intent request = payFullBy(screen, R.id.rb_online);
        Activity gateway = Robolectric.buildActivity(PaymentActivity.class, request).setup().get();
        // The gateway's own result code and intent are passed back; they make the screen show a
        // transaction-error alert, and the loan status stays "0".
        shadowOf(screen).receiveResult(request, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        assertEquals("Transaction ID: NIL\nTransaction Status: Transaction Error!", alert());
        assertEquals("0", Store.str(Store.find("coll_loans", "id", "1"), "status"));

        // A paid answer is made up here: RESULT_OK with a PAYMENT_RESPONSE extra whose JSON
        // carries a txn_id.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PGConstants.PAYMENT_RESPONSE, "{\"txn_id\":\"PG1\"}"));
        waitToast("Payment saved");
        assertEquals("3", Store.str(Store.find("coll_loans", "id", "1"), "pay_status"));
    }
}
