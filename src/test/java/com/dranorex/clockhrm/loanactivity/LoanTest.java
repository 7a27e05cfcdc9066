package com.dranorex.clockhrm.loanactivity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.robolectric.Robolectric;

/** The loan forms' tests: the loan hub of a seed applicant's mobile number, as the entry screen opens it. */
abstract class LoanTest extends AppTest {

    /** The hub of 9811100001 (applicant 501 and co-applicant 502), once its list is shown. */
    static LoanTabActivity hub() {
        loginAs("101", "11");
        // The manifest's PicassoProvider gives Picasso.get() its context; Robolectric starts no providers itself.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        LoanTabActivity tab = Robolectric.buildActivity(LoanTabActivity.class,
                new Intent(app(), LoanTabActivity.class).putExtra("mobnumber", "9811100001")).setup().get();
        RecyclerView list = tab.findViewById(R.id.appCoaapRecyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        return tab;
    }

    /** The address step (NewAddressFragment) after the applicant's form of the hub's first row is saved. */
    static LoanTabActivity addressStep() {
        LoanTabActivity tab = hub();
        rowAction(tab, 0, R.id.editBtnTv);
        waitUntil(() -> tab.findViewById(R.id.repayment_duration) != null
                && ((android.widget.EditText) tab.findViewById(R.id.repayment_duration)).getText().length() > 0);
        click(tab.findViewById(R.id.verify_form));
        waitUntil(() -> shown(tab, R.id.addMoreAddressBtn));
        return tab;
    }

    /** Clicks an action (R.id.editBtnTv, uploadDocsTv, incomeDetailTv) of a row of the hub. */
    static void rowAction(LoanTabActivity tab, int row, int action) {
        RecyclerView list = tab.findViewById(R.id.appCoaapRecyclerview);
        list.getChildAt(row).findViewById(action).performClick();
    }

    /** Clicks a view and idles the main looper: ButterKnife's click debouncing is shared by all views until then. */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    static boolean shown(LoanTabActivity tab, int id) {
        View v = tab.findViewById(id);
        return v != null && v.isShown();
    }
}
