/*
 * Keeps the loan screens in one container. onCreate places LoanTabFragment there without a
 * back-stack entry, and the two add methods swap in a step with one. Back therefore pops to the
 * hub and, from the hub, closes the activity.
 */
package com.dranorex.clockhrm.loanactivity.activty;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.fragment.BaseFragment;
import com.dranorex.clockhrm.loanactivity.activty.fragment.CoAapFragMent;
import com.dranorex.clockhrm.loanactivity.activty.fragment.LoanTabFragment;
import com.dranorex.clockhrm.utils.AppUtils;

/**
 * The loan hub of one mobile number (extra "mobnumber", read by LoanTabFragment). Each step of the
 * application replaces the hub in R.id.loanframeLayout; back returns to the hub.
 */
public class LoanTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_tab);
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and adding the hub again would replace it.
        if (savedInstanceState == null) {
            AppUtils.getInstance().replaceFragment(getSupportFragmentManager(), new LoanTabFragment(),
                    LoanTabFragment.class.getSimpleName(), false, R.id.loanframeLayout);
        }
    }

    public void addCoAppFragment(CoAapFragMent fragment) {
        AppUtils.getInstance().replaceFragment(getSupportFragmentManager(), fragment,
                CoAapFragMent.class.getSimpleName(), true, R.id.loanframeLayout);
    }

    /**
     * The tag and the back-stack name are the fragment's own class name, so each step type can be
     * found by that name.
     */
    public void addOtherDetailsFragment(BaseFragment fragment) {
        AppUtils.getInstance().replaceFragment(getSupportFragmentManager(), fragment,
                fragment.getClass().getSimpleName(), true, R.id.loanframeLayout);
    }
}
