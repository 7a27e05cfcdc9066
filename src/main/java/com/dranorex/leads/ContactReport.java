/*
 * Acts as a menu of three cards. The contact card opens ActivityContactPage with endpoint names
 * passed as extras. The report card opens ActivityContactReport at its top dashboard level. The
 * rights card opens LeadAdminRights. When the stored lead-shared flag is true, the contact card
 * switches to shared-lead endpoints and the report and rights cards are hidden.
 */
package com.dranorex.leads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

public class ContactReport extends AppCompatActivity {
    Activity thisActivity = this;
    AppSharedPreferences appSharedPreferences;
    Toolbar toolbar;
    CardView report,contact,rights;
    AppSharedPreference appSharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_report);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        report =  findViewById(R.id.report);
        contact =  findViewById(R.id.contact);
        rights =  findViewById(R.id.rights);
        contact.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, ActivityContactPage.class);
                    // These are the defaults; when the shared flag is set, the putExtra calls
                    // below reuse the same keys and overwrite them.
                    intent.putExtra("urlType","lms_activity");
                    intent.putExtra("url_not_shared_url","remaining_leads");
                    if (appSharedPreference.getLeadShared()) {
                        intent.putExtra("urlType","lead_activity_contact_rights");
                        intent.putExtra("url_not_shared_url","remaining_shared_lead_by_user");
                    }

                    startActivity(intent);
                }
        );

        report.setOnClickListener(view -> {
            Intent intent = new Intent(thisActivity, ActivityContactReport.class);
            intent.putExtra("name","Type of activity");
            // The top level has no activity type yet; lms_activity_dash_data is the url that
            // ActivityContactReport treats as its first level.
            intent.putExtra("act_type_id","");
            intent.putExtra("url","lms_activity_dash_data");
            startActivity(intent);
        });
        rights.setOnClickListener(view -> startActivity(new Intent(thisActivity, LeadAdminRights.class)));

        // With the shared flag set, only the contact card stays visible, and it uses the
        // shared-lead endpoints set above.
        if (appSharedPreference.getLeadShared()) {
            report.setVisibility(View.GONE);
            rights.setVisibility(View.GONE);
        }
    }
}
