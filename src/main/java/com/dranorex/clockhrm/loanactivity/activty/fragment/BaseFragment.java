package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/** A loan form step: inflates its layout, binds its views and then lets it start. */
public abstract class BaseFragment extends Fragment {

    public abstract int getFragmentLayout();

    public abstract void onFragmentReady();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        ButterKnife.bind(this, view);
        onFragmentReady();
        return view;
    }
}
