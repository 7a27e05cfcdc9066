/*
 * Displays one message passed in by the launching Intent. The "data" extra is a JSON string whose
 * fields fill the body, subject, time and sender views, and the "type" extra decides whether the
 * receivers row is shown. Everything is parsed once in onCreate. A malformed string or a missing
 * key stops filling at that point, leaves the remaining views with their layout defaults, and only
 * logs the stack trace.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import org.json.JSONObject;

public class MessageDes extends AppCompatActivity {
    Activity activity = this;
    TextView subject, time, message, receivers, from;
    LoadingBox loadingBox;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;

    Toolbar toolbar;
    LinearLayout receiversLay;

    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);
        loadingBox = new LoadingBox(this);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(view -> finish());
        receiversLay = findViewById(R.id.receiversLay);
        time = findViewById(R.id.time);
        subject = findViewById(R.id.subject);
        receivers = findViewById(R.id.receivers);
        message = findViewById(R.id.message);
        from = findViewById(R.id.from);

        // The type is read outside the try, but a null value only fails at the equals call inside
        // it, so that error is caught too.
        type = getIntent().getStringExtra("type");
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            // The body is rendered as HTML, so markup in msg shows as formatting rather than as
            // raw tags.
            message.setText(Html.fromHtml(jsonObject.getString("msg")));

            // isNull is true both for an absent key and for a JSON null; getString on a JSON null
            // would show the text "null", so a blank subject is set instead.
            if (jsonObject.isNull("subject")) {
                subject.setText("");
            } else {
                subject.setText(jsonObject.getString("subject"));
            }
            time.setText(Utils.timeStampFormat(jsonObject.getString("create_at")));

            // Only the exact value "sent" shows both sender and receiver names; any other value
            // hides the row and takes the sender from "name".
            if (type.equals("sent")) {
                from.setText(jsonObject.getString("Senders_Name"));
                receivers.setText(jsonObject.getString("Receivers_Name"));
                receiversLay.setVisibility(View.VISIBLE);
            } else {
                receiversLay.setVisibility(View.GONE);
                from.setText(jsonObject.getString("name"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
