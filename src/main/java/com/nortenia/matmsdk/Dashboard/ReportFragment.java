/*
 * Shows the report screen by inflating the fragment_report layout. It loads no data and sets no
 * listeners, so the screen holds only what that layout defines.
 */
package com.nortenia.matmsdk.Dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import isumatm.androidsdk.equitas.R;

public class ReportFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report, container, false);
    }
}
