/*
 * Screen on the collection_emp layout that sets up a loading box, both preference stores and the
 * toolbar view. back lets a view trigger normal back navigation. fetch_vendor posts the stored
 * user id to the fetch_vendor endpoint and, on reply or error, only hides the loading box.
 * showDialogSuccess shows a non-cancelable message dialog whose button also closes the screen.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmAttandace extends AppCompatActivity {

    TextView toolbar;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    Activity thisActivity=CrmAttandace.this;
    LinearLayout addView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_emp);
        loadingBox=new LoadingBox(CrmAttandace.this);
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference=AppSharedPreference.getsharedprefInstance(getApplicationContext());
        toolbar=findViewById(R.id.toolbar);
    }

    /**
     * The View parameter lets this serve as a click handler.
     */
    public void back(View view) {
        onBackPressed();
    }

    private void fetch_vendor() {
        String url=appSharedPreferences.getApi()+"fetch_vendor";
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // A new Volley queue is made on each call, built on this activity as its context.
        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    loadingBox.hide();
                }, error -> {
            loadingBox.hide();
        });

        // 15 second timeout with Volley's default retry count and backoff.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The dialog is hosted by act, but its button finishes this activity, not act.
     */
    public void showDialogSuccess(Activity act, String msg) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.success_dialog);
        TextView text = dialog.findViewById(R.id.message);
        text.setText(msg);
        Button btn = dialog.findViewById(R.id.btn_dialog);
        // Dismisses the dialog and then finishes the activity, so confirming the message leaves
        // this screen.
        btn.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
