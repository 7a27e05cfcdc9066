package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.goodiebag.pinview.Pinview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CollEmiArrPaymentTest extends CollTest {

    /** Opens the payment screen of a client of centre C201 the way the centre's client list does. */
    private CollEmiArrPayment pay(int position) {
        Store.find("coll_centres", "centreid", "C201").addProperty("start_time", "10:05:00");
        loginAs("103", "13");
        CollectionEmp clients = open(CollectionEmp.class, "page_type", 2, "collection_arrear", "collectionClick",
                "data", "{\"centreid\":\"C201\",\"branchid\":\"2\",\"staffid\":\"13\"}");
        waitUntil(() -> count(clients, R.id.recyclerView) == 3);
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
        assertEquals("1200", text(screen, R.id.pay_val));
        screen.findViewById(R.id.button).performClick();
        assertEquals("Please select Cash, AEPS OR Online payment mode!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) screen.findViewById(R.id.rb_cash)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        waitToast("Payment saved");
        assertEquals("Confirmed", text(screen, R.id.button));
        assertEquals("2", Store.str(Store.find("coll_loans", "id", "1"), "status"));
    }

    /** After the manager's approval the officer confirms a partial payment in cash. */
    @Test
    public void confirmApprovedPartialPayment() {
        Store.find("coll_loans", "id", "2").addProperty("approve_status", "1");
        CollEmiArrPayment screen = pay(1);
        assertEquals("Confirm", text(screen, R.id.button));
        ((RadioButton) screen.findViewById(R.id.rb_cash)).setChecked(true);
        screen.findViewById(R.id.button).performClick();
        waitUntil(() -> text(screen, R.id.button).equals("Confirmed"));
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
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.otp) != null);
        Pinview otp = ShadowDialog.getLatestDialog().findViewById(R.id.otp);
        String sent = AppSharedPreference.getsharedprefInstance(app()).getOtp();
        otp.setText(sent.equals("1234") ? "4321" : "1234");
        assertEquals("OTP not match", ShadowToast.getTextOfLatestToast());
        otp.setText(sent);
        waitToast("Mobile number updated");
        assertEquals("Updated No :9822011111", text(screen, R.id.updatedMobileTv));

        screen.findViewById(R.id.clickDethDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 10, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.borrower_death) != null);
        Dialog whose = ShadowDialog.getLatestDialog();
        ((RadioButton) whose.findViewById(R.id.borrower_death)).setChecked(true);
        whose.findViewById(R.id.submit).performClick();
        waitToast("Death date updated");
        assertEquals("2026-11-02", text(screen, R.id.dethDate));
        assertEquals("Updated No :9822011111", text(screen, R.id.updatedMobileTv));
    }
}
