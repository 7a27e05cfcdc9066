/*
 * Drives the loan entry screen into the loan hub under Robolectric. A typed mobile number and a
 * click on next produce the intent the entry screen asked to start. That intent is replayed into
 * LoanTabActivity, and the test waits for the applicant list to fill from the seeded data before
 * checking the label of each of its two rows.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoanHubTest extends AppTest {

    @Test
    public void mobileNumberOpensItsApplicantAndCoApplicants() {
        loginAs("101", "11");
        LoanApplicationNewCustomerActivity entry = Robolectric.buildActivity(LoanApplicationNewCustomerActivity.class).setup().get();
        ((EditText) entry.findViewById(R.id.mobile_no)).setText("9811100001");
        entry.findViewById(R.id.next).performClick();
        // Robolectric does not launch the next activity, so the requested intent is taken from the
        // entry screen's shadow and built by hand; the hub therefore gets exactly the extras the
        // entry screen put in.
        Intent hub = shadowOf(entry).getNextStartedActivity();
        LoanTabActivity tab = Robolectric.buildActivity(LoanTabActivity.class, hub).setup().get();
        RecyclerView list = tab.findViewById(R.id.appCoaapRecyclerview);
        // The list fills asynchronously, so rows are read only once the adapter exists and exactly
        // two children are laid out; row 0 is expected to be the applicant and row 1 the
        // co-applicant.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Ravi Kumar (Applicant)", ((TextView) list.getChildAt(0).findViewById(R.id.applicantStatus)).getText().toString());
        assertEquals("Sita (Co-Applicant)", ((TextView) list.getChildAt(1).findViewById(R.id.applicantStatus)).getText().toString());
    }
}
