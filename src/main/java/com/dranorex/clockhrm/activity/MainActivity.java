/*
 * Hosts the main screen: a three-tab bottom bar swaps HomeFragment, MarkAttendanceFragment or
 * NotificationFragment into R.id.content and highlights the chosen tab. Back has to be pressed
 * twice within one second to close.
 */
package com.dranorex.clockhrm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.fragment.HomeFragment;
import com.dranorex.clockhrm.fragment.MarkAttendanceFragment;
import com.dranorex.clockhrm.fragment.NotificationFragment;

public class MainActivity extends AppCompatActivity {

    LinearLayout addBottom;
    FragmentManager fragmentManager = getSupportFragmentManager();
    LinearLayout l1, l2, l3;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ImageView img1, img2, img3;
    TextView t1, t2, t3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        addBottom = findViewById(R.id.addBottom);
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);

        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        t3 = findViewById(R.id.t3);

        // Home is shown at start. Every tab tap creates a new fragment with replace and no back
        // stack, so back never returns to a previous tab.
        fragmentManager.beginTransaction().replace(R.id.content, new HomeFragment()).commit();

        setViews(img1, t1);

        l1.setOnClickListener(v -> {
            fragmentManager.beginTransaction().replace(R.id.content, new HomeFragment()).commit();
            setViews(img1, t1);
        });

        l2.setOnClickListener(v -> {
            fragmentManager.beginTransaction().replace(R.id.content, new MarkAttendanceFragment()).commit();
            setViews(img2, t2);
        });

        l3.setOnClickListener(v -> {
            fragmentManager.beginTransaction().replace(R.id.content, new NotificationFragment()).commit();
            setViews(img3, t3);
        });
    }

    /**
     * Resets all three labels and icons to gray, then colors the chosen pair. The highlight has to
     * come last, or the reset would overwrite it, since the chosen pair is always one of the
     * three.
     */
    private void setViews(ImageView img, TextView textView) {
        t1.setTextColor(getResources().getColor(R.color.graydark));
        t2.setTextColor(getResources().getColor(R.color.graydark));
        t3.setTextColor(getResources().getColor(R.color.graydark));

        img1.setColorFilter(ContextCompat.getColor(this, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
        img2.setColorFilter(ContextCompat.getColor(this, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
        img3.setColorFilter(ContextCompat.getColor(this, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN);
        img.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
        textView.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * True only during the one second after a first back press.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
        if (exit) {
            finish(); // finish activity
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exit = true;
            // Clears the flag after 1000 ms, so a second press within that window finishes the
            // activity and a later one shows the toast again.
            new Handler().postDelayed(() -> exit = false, 1 * 1000);

        }
    }


}
