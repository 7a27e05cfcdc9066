/*
 * Exercises the borrower death-claim screens against the claim records in Store. claim logs in as
 * 103 with employee number EMP103, opens the claims list through one of the menu's cards and
 * returns one laid-out row. photo takes a picture through AppTest's camera screen, and sign draws
 * a stroke on a signature pad. The tests check that documents and nominee bank details reach the
 * claim records and that an approval with remark and signature sets flo_status. A last test checks
 * that a signature saved in a cancelled dialog is not used by the next one.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Borrower death claims: the FLO's claims, documents and nominee, and the approver's approval with remark and signature. */
public class DeathClaimsTest extends AppTest {
    /**
     * Set by claim and used by the tests to read the activity that a row's buttons start; null
     * until claim has run.
     */
    private Death_Details claims;

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // 1080 x 4000 px; a position that gets no view holder makes
        // findViewHolderForAdapterPosition return null and this line throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the loan or arrear claims from the menu as employee 103 and returns a row once the list has loaded. */
    private View claim(int card, int rows, int position) {
        loginAs("103", "13");
        // Set after loginAs, which clears all preferences first, so the employee number is not
        // wiped.
        AppSharedPreference.getsharedprefInstance(app()).setEmpNo("EMP103");
        Death_Details_CollArr menu = Robolectric.buildActivity(Death_Details_CollArr.class).setup().get();
        menu.findViewById(card).performClick();
        // The card click starts Death_Details; that intent builds the claims screen.
        claims = Robolectric.buildActivity(Death_Details.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = claims.findViewById(R.id.recyclerView);
        // A row count equal to the expected one marks the server's answer as bound to the list.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return row(list, position);
    }

    /** Takes a photo through the camera screen for the button and waits until the screen shows it resized. */
    private static void photo(Activity a, int button, int image) {
        a.findViewById(button).performClick();
        // The button starts an activity for a result; its intent is handed to camera, which runs
        // GPS_CaptureImage with it.
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        Activity camera = camera(intent);
        // The camera screen's result code and result intent are returned to this activity as the
        // answer to that same request intent.
        shadowOf(a).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitUntil(() -> ((ImageView) a.findViewById(image)).getDrawable() != null);
    }

    private static void sign(View pad) {
        // The pad is not laid out otherwise, so it gets 400 x 200 px; down, move and up at 0, 50
        // and 100 ms draw one stroke from (10,10) to (120,90).
        pad.layout(0, 0, 400, 200);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 120, 90, 0));
    }

    @Test
    public void loanClaimsListedWithBranchRemark() {
        // The first card's list holds two claims; position 1 is the second one.
        View second = claim(R.id.card_leave_register, 2, 1);
        assertEquals("Sunita Jadhav", ((TextView) second.findViewById(R.id.death_person)).getText().toString());
        assertEquals("Nominee signature missing", ((TextView) second.findViewById(R.id.remark)).getText().toString());
        second.findViewById(R.id.update_nominee).performClick();
        // The nominee button passes the claim's id, "2" for this second row.
        assertEquals("2", shadowOf(claims).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void claimDocumentsPhotographedAndSent() {
        claim(R.id.card_leave_register, 2, 0).findViewById(R.id.update_death_doc).performClick();
        Death_Doc docs = Robolectric.buildActivity(Death_Doc.class, shadowOf(claims).getNextStartedActivity()).setup().get();
        photo(docs, R.id.death_certificate, R.id.image_first);
        photo(docs, R.id.deceased_kyc, R.id.image_second);
        docs.findViewById(R.id.next).performClick();
        // Next is pressed with two of the three photos, so the screen stops at the missing nominee
        // KYC image.
        assertEquals("Please enter Nominee KYC Image", ShadowToast.getTextOfLatestToast());
        photo(docs, R.id.nominee_kyc, R.id.image_third);
        docs.findViewById(R.id.next).performClick();
        waitUntil(docs::isFinishing);
        JsonObject c = Store.find("death_claims", "id", "1");
        // Two stored names are joined with a space so one assertEquals checks both; each name
        // starts with the claim id 1.
        assertEquals("1_death_certificate.jpg 1_nominee_kyc.jpg", Store.str(c, "death_certificate") + " " + Store.str(c, "nominee_kyc"));
    }

    @Test
    public void nomineeBankDetailsSent() {
        claim(R.id.card_apply_leave, 1, 0).findViewById(R.id.update_nominee).performClick();
        Nominee_Details form = Robolectric.buildActivity(Nominee_Details.class, shadowOf(claims).getNextStartedActivity()).setup().get();
        MaterialBetterSpinner bank = form.findViewById(R.id.select_bank), language = form.findViewById(R.id.language);
        // The spinners get adapters only when their lists arrive from the server, so both are
        // awaited before any pick.
        waitUntil(() -> bank.getAdapter() != null && language.getAdapter() != null);
        // Picks through the listener directly, with null parent and view, at position 1; the final
        // assertion expects this to be "Bank of Maharashtra".
        bank.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((EditText) form.findViewById(R.id.enter_ifsc)).setText("MAHB0000456");
        form.findViewById(R.id.next).performClick();
        // The account number is still empty at this point, so the form stops here.
        assertEquals("Enter Valid Account Number!!!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.enter_acc)).setText("60012345678");
        form.findViewById(R.id.searchifsc).performClick();
        // The IFSC search fills the branch name from the server; "College Road" marks its answer.
        waitUntil(() -> ((TextView) form.findViewById(R.id.enterBranchName)).getText().toString().equals("College Road"));
        photo(form, R.id.choose_file_first, R.id.image_first);
        photo(form, R.id.choose_file_second, R.id.image_second);
        photo(form, R.id.choose_file_third, R.id.image_third);
        sign(form.findViewById(R.id.signaturePad));
        form.findViewById(R.id.save_sign).performClick();
        // Position 2 of the language list is expected to give "English" in the final assertion.
        language.getOnItemClickListener().onItemClick(null, null, 2, 2);
        form.findViewById(R.id.current).performClick();
        form.findViewById(R.id.next).performClick();
        waitUntil(form::isFinishing);
        JsonObject c = Store.find("death_claims", "id", "3");
        // The joined string is bank, branch, account number, ac_type, language and cheque file, in
        // that order; the cheque name starts with claim id 3.
        assertEquals("Bank of Maharashtra College Road 60012345678 2 English 3_cheque.jpg", Store.str(c, "bank_name") + " " + Store.str(c, "branch_name")
                + " " + Store.str(c, "ac_no") + " " + Store.str(c, "ac_type") + " " + Store.str(c, "language_type") + " " + Store.str(c, "cheque"));
    }

    @Test
    public void floApprovesWithRemarkAndSignature() {
        loginAs("102", "12");
        // With pagetype 3, employee 102's list holds one claim, which the wait below expects.
        Intent intent = new Intent(app(), Death_Approval.class).putExtra("pagetype", "3");
        Death_Approval screen = Robolectric.buildActivity(Death_Approval.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.approved).performClick();

        // The approve button opens a dialog, which is then the latest dialog shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        sign(dialog.findViewById(R.id.signaturePad));
        dialog.findViewById(R.id.save_sign).performClick();
        ((EditText) dialog.findViewById(R.id.remark)).setText("Documents verified");
        dialog.findViewById(R.id.submit).performClick();
        waitUntil(screen::isFinishing);
        // Claim 2 is the one this list showed; approval sets its flo_status to "1".
        assertEquals("1", Store.str(Store.find("death_claims", "id", "2"), "flo_status"));
    }

    @Test
    public void aCancelledSignatureIsNotSentWithTheNextApproval() {
        loginAs("102", "12");
        Intent intent = new Intent(app(), Death_Approval.class).putExtra("pagetype", "5");
        Death_Approval screen = Robolectric.buildActivity(Death_Approval.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.approved).performClick();
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        sign(first.findViewById(R.id.signaturePad));
        first.findViewById(R.id.save_sign).performClick();
        // The signature is saved in the first dialog, which is then cancelled; the second dialog
        // gets no signature of its own.
        first.findViewById(R.id.cancel).performClick();

        row(list, 0).findViewById(R.id.approved).performClick();
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.remark)).setText("Documents verified");
        second.findViewById(R.id.submit).performClick();
        // The toast shows that the signature saved in the cancelled dialog does not count for the
        // second submit.
        assertEquals("Please Enter Signature", ShadowToast.getTextOfLatestToast());
    }
}
