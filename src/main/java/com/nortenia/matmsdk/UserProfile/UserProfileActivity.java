package com.nortenia.matmsdk.UserProfile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortenia.matmsdk.Utils.EnvData;

import isumatm.androidsdk.equitas.R;

/** The mPOS user's profile, as the dashboard call loaded it. */
public class UserProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_status);
        String name = EnvData.userProfile == null ? "" : EnvData.userProfile.getFirstName() + " " + EnvData.userProfile.getLastName();
        ((TextView) findViewById(R.id.reader_status)).setText(name + "\n@" + EnvData.UserName + "\n" + EnvData.UserType
                + "\nAdmin: " + EnvData.AdminName + "\nBalance: \u20B9 " + EnvData.UserBalance);
        findViewById(R.id.reader_status).setTransitionName("userFullName"); // the dashboard's full name comes here
    }
}
