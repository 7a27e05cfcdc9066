/*
 * Moves on from the address step. nextFrag replaces it with NewImageSignFragment, and
 * addMoreAddress replaces it with a new AddressFragment. Both go into loanframeLayout and onto the
 * back stack, so back returns here. onFragmentReady does no setup.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.utils.AppUtils;

/**
 * The address step of a loan application, between the personal form and the signature. The
 * address itself is entered in AddressFragment.
 */
public class NewAddressFragment extends BaseFragment {
    Button back, next, saveAddress, addMoreAddressBtn;
    RecyclerView addressList;
    LinearLayout myApplicantLay;

    public static NewAddressFragment newInstance() {
        return new NewAddressFragment();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.new_address_fragment;
    }

    @Override
    public void onFragmentReady() {
    }

    void nextFrag() {
        AppUtils.getInstance().replaceFragment(getParentFragmentManager(), NewImageSignFragment.newInstance(),
                NewImageSignFragment.class.getSimpleName(), true, R.id.loanframeLayout);
    }

    /**
     * Saves nothing itself; it only opens the address form through addMoreAddress.
     */
    void saveAddBtn() {
        addMoreAddress();
    }

    void addMoreAddress() {
        AppUtils.getInstance().replaceFragment(getParentFragmentManager(), new AddressFragment(),
                AddressFragment.class.getSimpleName(), true, R.id.loanframeLayout);
    }
}
