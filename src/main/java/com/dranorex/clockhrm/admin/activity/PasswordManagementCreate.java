/*
 * Screen for adding a password type and listing the types already stored. onCreate wires the
 * toolbar and submit button, then loads the list once. A submit with non-blank text posts the type
 * through WebApi. A status 1 reply clears the field, hides the keyboard and reloads the list. Each
 * load empties the addView container and then adds one numbered TextView per row of the reply's
 * data array, so a reload replaces the list rather than appending to it.
 */
package com.dranorex.clockhrm.admin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordManagementCreate extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout lay1, lay2, addView;
    ListView listView;
    TextView forget;
    EditText passwordType;
    ImageView share;
    Button submit;
    /**
     * Kept as the Activity context that the WebApi callbacks and Toasts use, because inside a
     * lambda the outer activity is only reachable as PasswordManagementCreate.this.
     */
    Activity thisActivity = this;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    float density = 0;
    String api = "http://192.168.1.149/clock_development/webapi/api/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_management_);

        // Pixels per density-independent unit for this screen; read once at startup.
        density = thisActivity.getResources().getDisplayMetrics().density;

        // Supplies the base URL that both requests prefix to their endpoint name.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);

        // The back arrow just closes this screen; nothing is saved.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        passwordType = findViewById(R.id.passwordType);

        submit = findViewById(R.id.submit);

        addView = findViewById(R.id.addView);
        submit.setOnClickListener(v -> {
            // Only an empty string is rejected, so text made only of spaces still gets posted.
            if (passwordType.getText().toString().isEmpty()) {
                passwordType.setError("Can't be blank!");
            } else {
                insert_password_type();
            }
        });

        // Fills the list as soon as the screen opens, before any submit.
        fetch_inserted_password_type();
    }

    /**
     * Converts a size in scale-independent pixels to raw pixels with the current display metrics,
     * so it follows both screen density and the user's font scale.
     */
    private float getSize(float origianlSize) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, origianlSize, getResources().getDisplayMetrics());
    }


    private void insert_password_type() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("type", passwordType.getText().toString());
            // Sent as an empty value, so the request does not carry a user id from this screen.
            requestBody.put("user_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new WebApi((JSONObject object) -> {
            try {
                int status = object.getInt("status");
                // The field is cleared only on success, so after a rejected submit the text stays
                // for the user to correct.
                if (status == 1) {
                    passwordType.setText("");
                    passwordType.clearFocus();
                    Utils.hideSoftKeyboard(thisActivity);
                    fetch_inserted_password_type();
                }

                // The server message is shown for both success and failure replies; getString
                // throws if it is missing, which lands in the catch below.
                String message = object.getString("message");
                Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                // A status 1 reply already reloaded the list; only its message was missing.
                if (object.optInt("status") != 1) {
                    Toast.makeText(thisActivity, "Could not add password type", Toast.LENGTH_LONG).show();
                    fetch_inserted_password_type();
                }
            }


        }, (error) -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "insert_password_type", requestBody, true);
    }

    private void fetch_inserted_password_type() {
        // Cleared before the request is sent, so the list stays empty if the request fails.
        addView.removeAllViews();
        JSONObject requestBody = new JSONObject();

        new WebApi((JSONObject object) -> {
            try {
                int status = object.getInt("status");
                if (status == 1) {
                    // A status other than 1 adds no rows, leaving the container empty.
                    JSONArray data = object.getJSONArray("data");
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        String type_name = row.getString("type_name");

                        // Set the text in this TextView
                        TextView tv = new TextView(thisActivity);
                        // The dimension is already resolved to pixels, so the size is set in PX
                        // units to avoid scaling it twice.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14dp));
                        tv.setPadding(getResources().getDimensionPixelOffset(R.dimen._15dp), getResources().getDimensionPixelOffset(R.dimen._10dp), 0, 0);
                        // The label is numbered from 1 in array order; for example, the third row
                        // with type_name "Bank" shows as "3. Bank".
                        tv.setText((i + 1) + ". " + type_name);

                        addView.addView(tv);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, (error) -> {
            Toast.makeText(thisActivity, error, Toast.LENGTH_LONG).show();
        }, thisActivity, appSharedPreferences.getApi() + "fetch_inserted_password_type", requestBody, true);
    }


}
