/*
 * Runs the same edit flow for the co-applicant in hub row 1. It checks that an edited occupation
 * is saved under id 502 and that the address step follows, that an empty first name is refused,
 * and that the date-of-birth picker allows no date later than 21 years ago.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.EditText;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Store;

public class CoApplicantFormTest extends LoanTest {

    /**
     * Opens the edit action of hub row 1 and returns once relation_status holds text. This is the
     * field the co-applicant form fills, so its value shows that row's data has loaded.
     */
    private static LoanTabActivity coApplicantForm() {
        LoanTabActivity tab = hub();
        rowAction(tab, 1, R.id.editBtnTv);
        waitUntil(() -> tab.findViewById(R.id.relation_status) != null
                && ((EditText) tab.findViewById(R.id.relation_status)).getText().length() > 0);
        return tab;
    }

    @Test
    public void editedCoApplicantIsSavedAndTheAddressStepFollows() {
        LoanTabActivity tab = coApplicantForm();
        assertEquals("Sita", ((EditText) tab.findViewById(R.id.first_name)).getText().toString());
        assertEquals("Spouse", ((EditText) tab.findViewById(R.id.relation_status)).getText().toString());
        ((EditText) tab.findViewById(R.id.occupation_et)).setText("Weaver");
        click(tab.findViewById(R.id.verify_form));
        waitUntil(() -> shown(tab, R.id.addMoreAddressBtn));
        // The co-applicant is read back by id 502, a different row from the applicant's 501 in the
        // same loan_applicants table.
        assertEquals("Weaver", Store.str(Store.find("loan_applicants", "id", "502"), "occupation"));
    }

    @Test
    public void emptyFirstNameIsRefused() {
        LoanTabActivity tab = coApplicantForm();
        ((EditText) tab.findViewById(R.id.first_name)).setText("");
        click(tab.findViewById(R.id.verify_form));
        // Clearing the first name makes verify_form stop at its name check before anything is
        // saved.
        assertEquals("Please Enter First name!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dateOfBirthCannotBeLaterThanTwentyOneYearsAgo() {
        LoanTabActivity tab = coApplicantForm();
        click(tab.findViewById(R.id.dob));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // limit is computed after the picker's maximum, from a later current time. A picker
        // maximum of now minus 21 years, set at click time, is therefore equal to or a few
        // milliseconds before limit, which is why the check uses <= and not equality.
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -21);
        assertTrue(picker.getDatePicker().getMaxDate() <= limit.getTimeInMillis());
    }
}
