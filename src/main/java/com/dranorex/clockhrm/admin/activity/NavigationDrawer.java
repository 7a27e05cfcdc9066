package com.dranorex.clockhrm.admin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.fragment.DashboardFragment;
import com.dranorex.clockhrm.admin.fragment.HomeFragment;
import com.dranorex.clockhrm.admin.fragment.NotificationFragment;

/**
 * The admin console: a header with the chosen date and its calendar button, and Home, Dashboard
 * and Notification tabs. The admin HomeFragment reads the header's views through the static fields.
 */
public class NavigationDrawer extends AppCompatActivity {
    public static View calender;
    public static TextView date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        calender = findViewById(R.id.calender);
        date = findViewById(R.id.date);
        findViewById(R.id.nav_home).setOnClickListener(v -> show(new HomeFragment()));
        findViewById(R.id.nav_dashboard).setOnClickListener(v -> show(new DashboardFragment()));
        findViewById(R.id.nav_notification).setOnClickListener(v -> show(new NotificationFragment()));
        show(new HomeFragment());
    }

    /** Shows a tab; the date and its calendar belong to the home tab only. */
    void show(Fragment fragment) {
        findViewById(R.id.date_bar).setVisibility(fragment instanceof HomeFragment ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
