/*
 * Builds the admin dashboard: it inflates the dashboard layout and turns each of its eleven cards
 * into a button that opens one admin screen. All the work happens once, in onCreateView. Each card
 * is looked up by its layout id and given a click listener that builds an explicit Intent from the
 * hosting activity. Three of these listeners (collection, attendance and LOS report) also put
 * extras on the Intent. No state is shared between the listeners.
 */
package com.dranorex.clockhrm.admin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.ActiveTask;
import com.dranorex.clockhrm.admin.activity.AddEmpByAdmin;
import com.dranorex.clockhrm.admin.activity.AdminRights;
import com.dranorex.clockhrm.admin.activity.AttendanceReportState;
import com.dranorex.clockhrm.admin.activity.DailyReport;
import com.dranorex.clockhrm.admin.activity.LocAddress;
import com.dranorex.clockhrm.admin.activity.LocAdminRights;
import com.dranorex.clockhrm.admin.activity.PasswordManagementCreate;
import com.dranorex.clockhrm.admin.activity.SalaryActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.collection.CollectionReport;
import com.dranorex.los.LosWebViewForm;

public class DashboardFragment extends Fragment {

    /**
     * Each card is bound by id in onCreateView; if the layout lacks one of these ids, findViewById
     * returns null and the following setOnClickListener call throws a NullPointerException.
     */
    CardView addEmp, dailyReport, activeTask, salary, collection, password, adminRight, loc_rights, attendance, loc_add, los_report;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Both preference instances are fetched with the hosting activity as context, which is
        // attached while onCreateView runs.
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());


        addEmp = view.findViewById(R.id.c1);
        dailyReport = view.findViewById(R.id.c4);
        activeTask = view.findViewById(R.id.c5);
        salary = view.findViewById(R.id.c6);
        collection = view.findViewById(R.id.collection);
        password = view.findViewById(R.id.password);
        adminRight = view.findViewById(R.id.adminRight);
        loc_rights = view.findViewById(R.id.loc_rights);
        attendance = view.findViewById(R.id.attendance);
        loc_add = view.findViewById(R.id.loc_add);
        los_report = view.findViewById(R.id.los_report);


        // Cards that need no input start their activity with a bare explicit Intent.
        addEmp.setOnClickListener(v -> startActivity(new Intent(getActivity(), AddEmpByAdmin.class)));
        dailyReport.setOnClickListener(view13 -> startActivity(new Intent(getActivity(), DailyReport.class)));
        activeTask.setOnClickListener(view14 -> startActivity(new Intent(getActivity(), ActiveTask.class)));
        salary.setOnClickListener(view15 -> startActivity(new Intent(getActivity(), SalaryActivity.class)));
        password.setOnClickListener(view16 -> startActivity(new Intent(getActivity(), PasswordManagementCreate.class)));
        adminRight.setOnClickListener(view16 -> startActivity(new Intent(getActivity(), AdminRights.class)));
        // The extra key and value are plain strings, so they must match exactly what
        // CollectionReport reads from its Intent.
        collection.setOnClickListener(view13 -> {
            Intent intent = new Intent(getActivity(), CollectionReport.class);
            intent.putExtra("api_url_type", "collection_by_state_admin");
            startActivity(intent);
        });
        loc_rights.setOnClickListener(view13 -> startActivity(new Intent(getActivity(), LocAdminRights.class)));
        // Two string extras go to the attendance screen under keys api_name1 and api_name2;
        // renaming either key here without changing the reader breaks the lookup.
        attendance.setOnClickListener(view16 -> {
            Intent intent = new Intent(getActivity(), AttendanceReportState.class);
            intent.putExtra("api_name1", "total_by_state1");
            intent.putExtra("api_name2", "all_emp_detail_state1");
            startActivity(intent);
        });
        loc_add.setOnClickListener(view16 -> startActivity(new Intent(getActivity(), LocAddress.class)));
        los_report.setOnClickListener(view13 -> {
            Intent intent = new Intent(getActivity(), LosWebViewForm.class);
            // The value is put as an int, so the receiver must read it with getIntExtra; a
            // getStringExtra read of the same key would return null.
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        return view;
    }
}
