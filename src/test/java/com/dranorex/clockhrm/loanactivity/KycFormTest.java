package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class KycFormTest extends LoanTest {

    /** The documents screen of a row of the hub, once its documents are listed. */
    private static <T extends Activity> T documents(int row, Class<T> screen, int list) {
        LoanTabActivity tab = hub();
        rowAction(tab, row, R.id.uploadDocsTv);
        T kyc = Robolectric.buildActivity(screen, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView docs = kyc.findViewById(list);
        waitUntil(() -> docs.getAdapter() != null && docs.getAdapter().getItemCount() == 2);
        return kyc;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void applicantBankBranchIsFoundByIfscAndDocumentsAreRequired() {
        KYCFormActivity kyc = documents(0, KYCFormActivity.class, R.id.list_item);
        waitUntil(() -> text(kyc, R.id.select_bank).equals("State Bank of India"));
        assertEquals("SBIN0000101", text(kyc, R.id.enter_ifsc));
        click(kyc.findViewById(R.id.searchifsc));
        waitUntil(() -> text(kyc, R.id.enterBranchName).equals("Main Road"));
        click(kyc.findViewById(R.id.next));
        assertEquals("Please Enter Document Number And Click Image First!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownIfscShowsTheServersMessage() {
        KYCFormActivity kyc = documents(0, KYCFormActivity.class, R.id.list_item);
        waitUntil(() -> text(kyc, R.id.select_bank).equals("State Bank of India"));
        ((TextView) kyc.findViewById(R.id.enter_ifsc)).setText("MAHB0000456");
        click(kyc.findViewById(R.id.searchifsc));
        waitUntil(() -> "No branch with IFSC MAHB0000456".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void coApplicantDocumentsAreListedAndRequired() {
        KycFormForCoApplicantActivity kyc = documents(1, KycFormForCoApplicantActivity.class, R.id.co_list_item);
        click(kyc.findViewById(R.id.next));
        assertEquals("Please Enter Document Number And Click Image First!!!", ShadowToast.getTextOfLatestToast());
    }
}
