package com.dranorex.clockhrm.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;

// The profile's upload icon: the own profile with the photo picker open; ProfileActivity uploads the pick.
public class UpdateEmployeeActivity extends ProfileActivity {

    @Override
    protected void onCreate(Bundle savedInstances) {
        getIntent().putExtra("emp_id", AppSharedPreference.getsharedprefInstance(this).getEmpId());
        super.onCreate(savedInstances);
        if (savedInstances == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100);
        }
    }
}
