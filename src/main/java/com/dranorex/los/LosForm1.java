/*
 * Hosts the loan-application flow screen. It shows the title passed in the launching intent,
 * fetches the current user's bank list and caches it in preferences, and picks the starting
 * fragment on first creation. A "My Applications" title opens the applications list. Any other
 * title first blanks the stored application id, the status and nine step entries, then opens the
 * first form step with the center details from the intent. The bank request is sent on every
 * creation, whichever fragment ends up shown.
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

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LosForm1 extends AppCompatActivity {
    Activity thisActivity = LosForm1.this;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    String titleVal;

    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_form2);
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // The title is dereferenced by equalsIgnoreCase below, so the launching intent must carry
        // a "title" extra.
        titleVal = getIntent().getStringExtra("title");
        title = findViewById(R.id.title);
        title.setText(titleVal);
        getBankDetails();
        // A null savedInstanceState means first creation. On recreation the fragment manager
        // restores the fragment already in R.id.frame, and adding another would stack a second one
        // on top.
        if (savedInstanceState == null && titleVal.equalsIgnoreCase("My Applications")) {

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, new Los_MyApplication())
                    .commit();
        } else if (savedInstanceState == null) {
            // These keys are set to empty strings before step one opens, so a new application does
            // not start from values stored by an earlier one.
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
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame, fragment)
                    .commit();
        }
    }

    /**
     * Posts {"user_id": ...} to the API base plus "bank_list". On a response, the "data" array is
     * saved as a JSON string through setBankDetails. A response without a data array throws, is
     * only logged, and leaves the stored value as it was. A request error shows the message as a
     * long toast.
     */
    private void getBankDetails() {
        String API = "bank_list";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",
                    appSharedPreference.getUserId()
            );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(new WebApi.Listener() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray data = response.getJSONArray("data");

                    appSharedPreference.setBankDetails(data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new WebApi.ErrorListener() {
            @Override
            public void onErrorResponse(String message) {
                Toast.makeText(thisActivity,
                        message, Toast.LENGTH_LONG).show();
            }
        }, thisActivity, appSharedPreferences.getApi() + API, jsonObject, true);
    }

    public void back(View view) {
        onBackPressed();
    }
}
