/*
 * Submits a compensatory-off request: the day count comes fixed from the "day" extra, while the
 * user picks a date and types a reason. The request goes to apply_c_off with the "id" extra as
 * tbl_id and the stored user id. The Volley queue is created on the first submit and stopped in
 * onDestroy. A reply with status "1" sets RESULT_OK and closes the screen; any other reply leaves
 * it open, showing the server message.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCombo_off_Activity extends AppCompatActivity {

    Button submit,cancel;
    CheckBox halfDay;
    EditText reason;
    TextView no_of_days, start;
    /**
     * Taken from the "day" extra with a default of 0. It fixes the label and is never edited on
     * this screen.
     */
    Double day;
    Activity thisActivity = this;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_combo_off);

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        loadingBox = new LoadingBox(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        day = getIntent().getDoubleExtra("day",0);

        reason = findViewById(R.id.reason);
        start = findViewById(R.id.start);
        no_of_days = findViewById(R.id.no_of_days);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        halfDay = findViewById(R.id.halfDay);

        start.setOnClickListener(v -> datepicker(start));

        submit.setOnClickListener(v -> {
            // The first empty field gets an error and nothing is sent.
            if(start.getText().toString().isEmpty())
                start.setError("Can't be blank");
            else if(no_of_days.getText().toString().isEmpty())
                no_of_days.setError("Can't be blank");
            else if(reason.getText().toString().isEmpty())
                reason.setError("Can't be blank");
            else {
                apply_c_off();
            }
        });

        cancel.setOnClickListener(view -> finish());

        // A half day ticks the box and locks it. For other values the user may still toggle it,
        // but the label stays at the full count.
        if(day == 0.5){
            halfDay.setChecked(true);
            halfDay.setEnabled(false);
        }

        // Double concatenation prints one decimal, so 1 shows as "1.0 Day" and is sent as
        // day_count "1.0".
        no_of_days.setText(day+" Day");
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null)
            mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Opens on today's date. The picker's zero-based month gets one added, and each part passes
     * through Utils.getFormat before being joined with dashes. Because the dialog is not
     * cancelable, the back key and outside taps do not dismiss it.
     */
    private void datepicker(final TextView editText) {
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        final DatePickerDialog dpDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String datetxt = Utils.getFormat(year)+ "-" +Utils.getFormat(month+1)+ "-" +Utils.getFormat(dayOfMonth);
                editText.setText(datetxt);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpDialog.setCancelable(false);
        dpDialog.setTitle("Select the DATE");
        dpDialog.show();
    }

    private void apply_c_off() {
        String url = appSharedPreferences.getApi() + "apply_c_off";
        JSONObject jsonParam = new JSONObject();
        try {
            // getStringExtra gives null when "id" was passed as another type or not at all.
            jsonParam.put("tbl_id",getIntent().getStringExtra("id"));
            jsonParam.put("user_id",appSharedPreference.getUserId());
            jsonParam.put("start_date",start.getText().toString());
            jsonParam.put("day_count",no_of_days.getText().toString().replace(" Day", ""));
            jsonParam.put("reason",reason.getText().toString());
            jsonParam.put("is_half", 0);
            if (halfDay.isChecked())
                jsonParam.put("is_half", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // Created on the first submit and reused by later ones; onDestroy stops it only if it
        // exists.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                response -> {
                    loadingBox.hide();
                    try {
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        // The server message is shown first in every case. Only status "1" closes
                        // the screen, and a missing key is caught and logged.
                        if (response.getString("status").equalsIgnoreCase("1") ){
                            // Tells the calling screen, through an empty result intent, that the
                            // request was accepted.
                            setResult(Activity.RESULT_OK,new Intent());
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mRequestQueue.add(jsonObjectRequest);
    }
}
