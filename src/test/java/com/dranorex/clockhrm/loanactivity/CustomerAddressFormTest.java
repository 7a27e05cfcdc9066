/*
 * Tests the address step that follows the customer form. The main case opens the address form and
 * waits for its lists, picks a state so its cities load, and goes back to the customer form, where
 * the earlier entries are reloaded. There it completes and saves a new applicant, found afterwards
 * by mobile number, then moves from the address form on to the signature pad. The second case
 * checks that opening the address form shows no toast.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CustomerAddressFormTest extends LoanTest {

    /**
     * Typed lookup, so the adapters and item-click listeners of the dropdown fields can be reached
     * without a cast at each call.
     */
    private static AutoCompleteTextView field(LoanTabActivity tab, int id) {
        return tab.findViewById(id);
    }

    /** The address form, once its status, type and state lists are in. */
    private static void addressForm(LoanTabActivity tab) {
        // All three adapters are awaited because each list arrives separately. Reading an item or
        // picking a state before its adapter is set would fail on a null adapter.
        waitUntil(() -> shown(tab, R.id.address_type) && field(tab, R.id.address_type).getAdapter() != null
                && field(tab, R.id.addresstype).getAdapter() != null && field(tab, R.id.state).getAdapter() != null);
    }

    @Test
    public void customerFormIsSavedBetweenTheAddressForms() {
        LoanTabActivity tab = addressStep();
        click(tab.findViewById(R.id.addMoreAddressBtn));
        addressForm(tab);
        assertEquals("Permanent", field(tab, R.id.address_type).getAdapter().getItem(1));
        // Calls the item-click listener directly with position 0 instead of opening the dropdown.
        // The views are passed as null, so this relies on the listener using only the position.
        field(tab, R.id.state).getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Choosing a state loads its cities, so the city field is waited for before its adapter is
        // read.
        waitUntil(() -> shown(tab, R.id.city));
        assertEquals("Nashik", field(tab, R.id.city).getAdapter().getItem(1));
        click(tab.findViewById(R.id.back));
        // Back returns to the customer form. The wait requires the phone, loan reason and
        // marital-status list to be filled again, which shows the form reloads what was entered
        // earlier.
        waitUntil(() -> tab.findViewById(R.id.ph_no) != null && ((TextView) tab.findViewById(R.id.ph_no)).getText().toString().equals("9811100001")
                && field(tab, R.id.loan_reason).getText().toString().equals("Agriculture") && field(tab, R.id.martial_status).getAdapter() != null);
        click(tab.findViewById(R.id.verify_form));
        // The reloaded form lacks a first name, so the first verify is refused before any save.
        assertEquals("Select First Name!!!", ShadowToast.getTextOfLatestToast());
        for (Object[] f : new Object[][] {{R.id.first_name, "Asha"}, {R.id.uid_number, "999988887777"}, {R.id.dob, "1990-01-01"}, {R.id.mobile_no, "9811100009"}}) {
            ((TextView) tab.findViewById((Integer) f[0])).setText((String) f[1]);
        }
        // Picks position 1 of the marital-status list the same way, by calling its listener
        // directly.
        field(tab, R.id.martial_status).getOnItemClickListener().onItemClick(null, null, 1, 1);
        click(tab.findViewById(R.id.verify_form));
        // A passing verify saves the customer and shows the address form again with its lists.
        addressForm(tab);
        // The new applicant has no id known to the test, so the row is found by the mobile number
        // typed above.
        assertEquals("999988887777", Store.str(Store.find("loan_applicants", "mobile", "9811100009"), "uin_number"));
        click(tab.findViewById(R.id.verify_form));
        // A second verify on the address form moves on to the signature step.
        waitUntil(() -> shown(tab, R.id.signaturePad) && shown(tab, R.id.verify_form));
    }

    @Test
    public void addressFormOpensWithoutErrorMessages() {
        LoanTabActivity tab = addressStep();
        // Clears the toasts from addressStep, so the count below covers only what opening the
        // address form shows.
        ShadowToast.reset();
        click(tab.findViewById(R.id.addMoreAddressBtn));
        addressForm(tab);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
