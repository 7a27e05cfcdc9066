/*
 * Drives the applicant edit form of the loan hub under Robolectric and checks what reaches the
 * stub server's Store. The cases cover four things: an edited applicant is saved and the address
 * step follows; a short mobile number is refused with a toast; a blank form opened for a new
 * mobile number keeps a typed tenure; and the loan amount accepts a retyped value. All cases but
 * the blank-form one start from applicantForm, because the form's fields are filled only after the
 * screen appears.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class ApplicantFormTest extends LoanTest {

    /**
     * Opens the edit action of hub row 0 and returns only once product and repayment_duration both
     * hold text. These fields are filled after the view exists, so reading or typing earlier would
     * work on blanks that the loaded data later overwrites.
     */
    private static LoanTabActivity applicantForm() {
        LoanTabActivity tab = hub();
        rowAction(tab, 0, R.id.editBtnTv);
        waitUntil(() -> tab.findViewById(R.id.product) != null && ((EditText) tab.findViewById(R.id.product)).getText().length() > 0
                && ((EditText) tab.findViewById(R.id.repayment_duration)).getText().length() > 0);
        return tab;
    }

    @Test
    public void editedApplicantIsSavedAndTheAddressStepFollows() {
        // The saved applicant is read back by id 501 in loan_applicants, so the occupation typed
        // below has to reach the store through verify_form.
        LoanTabActivity tab = applicantForm();
        assertEquals("Ravi", ((EditText) tab.findViewById(R.id.first_name)).getText().toString());
        assertEquals("Group Loan", ((EditText) tab.findViewById(R.id.product)).getText().toString());
        ((EditText) tab.findViewById(R.id.occupation_et)).setText("Dairy");
        click(tab.findViewById(R.id.verify_form));
        // Seeing addMoreAddressBtn shows the save has finished and the address step is open.
        // Reading the store straight after the click could still return the old occupation.
        waitUntil(() -> shown(tab, R.id.addMoreAddressBtn));
        assertEquals("Dairy", Store.str(Store.find("loan_applicants", "id", "501"), "occupation"));
    }

    @Test
    public void shortMobileNumberIsRefused() {
        // Five digits is under the ten the form demands, so verify_form stops at the mobile check
        // and shows the toast asserted below.
        LoanTabActivity tab = applicantForm();
        ((EditText) tab.findViewById(R.id.mobile_no)).setText("98111");
        click(tab.findViewById(R.id.verify_form));
        assertEquals("Enter 10 digit valid mobile Number First!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newNumbersBlankFormTakesATenure() {
        // The blank form is not reached through the hub: after logging in, a LoanTabActivity is
        // built with a mobnumber extra for a number that has no applicant yet.
        loginAs("101", "11");
        LoanTabActivity tab = Robolectric.buildActivity(LoanTabActivity.class,
                new Intent(app(), LoanTabActivity.class).putExtra("mobnumber", "9811100077")).setup().get();
        waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) tab.findViewById(R.id.appCoaapRecyclerview)).getAdapter() != null);
        click(tab.findViewById(R.id.submitBtn1));
        // The tenure is typed only after every ProgressDialog has closed, so data still loading
        // cannot overwrite the field after it is set.
        waitUntil(() -> shown(tab, R.id.loan_tenure) && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        EditText tenure = tab.findViewById(R.id.loan_tenure);
        tenure.setText("3");
        // Calling the focus listener by hand runs the check that leaving the field would trigger.
        // The assertion shows that a tenure of 3 comes through that check unchanged.
        tenure.getOnFocusChangeListener().onFocusChange(tenure, false);
        assertEquals("3", tenure.getText().toString());
    }

    @Test
    public void loanAmountCanBeRetypedWithinTheRange() {
        LoanTabActivity tab = applicantForm();
        EditText amount = tab.findViewById(R.id.loan_amount);
        // The amount's input filters are installed after the form loads. Replacing the text before
        // they exist would bypass them, and the assertion would pass without testing the range.
        waitUntil(() -> amount.getFilters().length > 0);
        // As the keyboard does when the shown amount is selected and a new one typed over it.
        amount.getText().replace(0, amount.length(), "60000");
        // Getting 60000 back unchanged means the filters let the replaced text through, so the
        // value lies inside the allowed range.
        assertEquals("60000", amount.getText().toString());
    }
}
