/*
 * Inflates the notification layout and fetches the two shared-preference instances with the
 * hosting activity as context. The shown code loads no list data and sets no listeners.
 */
package com.dranorex.clockhrm.admin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.adapter.MonthlyReportBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.Date;

public class NotificationFragment extends Fragment {

    /**
     * Android needs a public no-argument constructor to recreate the fragment, for example after a
     * configuration change.
     */
    public NotificationFragment() {
    }

    ListView listView;
    ArrayList<MonthlyReportBean> arrayList = new ArrayList<>();
    int dates = 0;
    int out_date = 0;
    String int_time = "";
    String out_time = "";
    long timeInMilliseconds = 0L;
    Date date1;
    Date date2;

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    /**
     * Returns a fragment whose arguments are an empty Bundle, so getArguments returns a non-null
     * bundle; param1 and param2 are not put into it.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_, container, false);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        return view;

    }
}
