/*
 * Shows the splash screen, starts crash reporting through Fabric, and writes the server domain and
 * the base URLs derived from it into shared preferences. SendMessage builds its request URLs from
 * the getApi() value stored here. After about one second, a background thread opens the login
 * screen when no employee ID is stored, otherwise the main screen.
 */
package com.dranorex.clockhrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

  AppSharedPreference appSharedPreference;
  AppSharedPreferences appSharedPreferences;
  TextView version;
  String httpType = "https://";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //This is used to start crashlytics
    Fabric.with(this, new Crashlytics());
    setContentView(R.layout.activity_splash);
    version=findViewById(R.id.version);
    version.setText("Version : 5.0");
    //TODO: http or https
    httpType = "https://";

    //TODO: shared reference of app
    appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
    appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
    appSharedPreference.setCompName(getString(R.string.app_name));
    appSharedPreferences.setDomainName("portal.example");

    // Every base URL is httpType plus the stored domain plus a fixed path. The API base ends in
    // "/webapi/api/", and endpoint names such as "insertnotification" are appended to it.
    appSharedPreferences.setOtherFormApi(httpType + appSharedPreferences.getDomainName() + "/webapi21/api/");
    appSharedPreferences.setApi(httpType + appSharedPreferences.getDomainName() + "/webapi/api/");
    appSharedPreferences.setImageUrl(httpType + appSharedPreferences.getDomainName() + "/assets/user_image/employee_image/");
    appSharedPreferences.setImageUrl2(httpType + appSharedPreferences.getDomainName());

    // The one-second wait runs off the main thread so the splash layout can draw first.
    Thread splashTimeOut = new Thread() {
      public void run() {

        try {
          sleep(1000);
        } catch (InterruptedException e) {
          // navigation happens in finally
        } finally {
          // An empty stored employee id means nobody is logged in. Both branches call finish so
          // Back does not return to the splash.
          if (appSharedPreference.getEmpId().equals("")) {
            Intent i = new Intent(getApplicationContext(), LoginMainActivity.class);
            startActivity(i);
            finish();
          } else {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            // The main screen receives "My Applications" as its "title" extra.
            i.putExtra("title", "My Applications");
            startActivity(i);
            finish();

          }
        }
      }
    };
    splashTimeOut.start();

  }


}
