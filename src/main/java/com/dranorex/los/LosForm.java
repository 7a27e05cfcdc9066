/*
 * Hosts one loan form flow in a single frame, choosing its first fragment from the "title" intent
 * extra. Every creation also fetches the user's bank list and stores it in shared preferences. On
 * a fresh start, the title "My Applications" (any case) adds Los_MyApplication. Any other title
 * first clears the stored application id, status and the nine losFrag keys, then adds LosFromFrag1
 * with the center details from the intent. On recreation no fragment is added, and the fragment
 * manager brings back what was there.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LosForm extends AppCompatActivity {
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    Activity thisActivity = this;
    TextView title;
    String titleVal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_form2);
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        // Callers must pass a "title" extra; the branch below calls equalsIgnoreCase on it.
        titleVal = getIntent().getStringExtra("title");

        title = findViewById(R.id.title);
        title.setText(titleVal);

        // Runs on every creation, including after a configuration change, so the stored bank list
        // is refreshed each time.
        getBankDetails();

        // savedInstanceState is null only on a fresh start; adding again on recreation would stack
        // a second fragment over the one restored.
        if (savedInstanceState == null && titleVal.equalsIgnoreCase("My Applications")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame, new Los_MyApplication()).commit();
        }else if (savedInstanceState == null) {
            // Only the new-application path clears these keys, so LosFromFrag1 starts with empty
            // values; the My Applications path leaves them as they were.
            appSharedPreferences.putString(Constants.los_id, "");
            appSharedPreferences.putString(Constants.los_status, "");
            appSharedPreferences.putString(Constants.losFrag1, "");
            appSharedPreferences.putString(Constants.losFrag2, "");
            appSharedPreferences.putString(Constants.losFrag3, "");
            appSharedPreferences.putString(Constants.losFrag4, "");
            appSharedPreferences.putString(Constants.losFrag5, "");
            appSharedPreferences.putString(Constants.losFrag6, "");
            appSharedPreferences.putString(Constants.losFrag7, "");
            appSharedPreferences.putString(Constants.losFrag8, "");
            appSharedPreferences.putString(Constants.losFrag9, "");
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putString("center_id", intent.getStringExtra("center_id"));
            bundle.putString("center_name", intent.getStringExtra("center_name"));
            bundle.putString("center_no", intent.getStringExtra("center_id"));
            Fragment fragment = new LosFromFrag1();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frame, fragment).commit();
        }
    }

    /**
     * Posts user_id to "bank_list" through WebApi and stores the "data" array as a JSON string
     * through setBankDetails. A missing array is only printed, and error messages from WebApi are
     * shown as a toast.
     */
    private void getBankDetails() {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi(
                response -> {
                    try {
                        //parse response here
                        JSONArray jsonArray = response.getJSONArray("data");
                        appSharedPreference.setBankDetails(jsonArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                errorMsg -> {
                    Toast.makeText(LosForm.this, errorMsg, Toast.LENGTH_LONG).show();
                },
                thisActivity,
                appSharedPreferences.getApi() + "bank_list",
                params,
                true
        );

    }

    /**
     * Has the View-parameter signature an android:onClick handler needs, and simply runs the
     * normal back behaviour.
     */
    public void back(View view) {
        onBackPressed();
    }
}
