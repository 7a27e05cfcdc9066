/*
 * Shows the details of one meeting. It parses the JSON passed in the data extra, adds the employee
 * id, copies meeting_time into enter_time and posts that object to get_meeting_emp_detail. On
 * status 1, the first entry of the returned data fills the toolbar title, the text fields and the
 * visitor photo, and only then is the content section shown; otherwise the server message is
 * toasted.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.WebApi;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingVisitorDetails extends AppCompatActivity {
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Activity thisActivity = this;
    Toolbar toolbar;
    CircleImageView image;
    TextView mobile,email,company,address;
    TextView time,purposetype,purpose;
    LinearLayout lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingvisitordetails);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        image = findViewById(R.id.image);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        company = findViewById(R.id.company);
        time = findViewById(R.id.time);
        lay = findViewById(R.id.lay);
        purpose = findViewById(R.id.purpose);
        purposetype = findViewById(R.id.purposetype);
        get_meeting_emp_detail();
        // Hidden until a successful response fills it, so the empty layout is never shown.
        lay.setVisibility(View.GONE);

    }

    /**
     * The extra is the JSON of one meeting-time entry from MeetingVisitorInfo, so it already holds
     * meeting_time; the request sends that whole object plus emp_id and enter_time.
     */
    private void get_meeting_emp_detail() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
            jsonObject.put("enter_time",jsonObject.getString("meeting_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                if (response.getInt("status")==1) {
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Only the first element of data is read, and any further elements are
                    // ignored.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    toolbar.setTitle(jsonObject1.getString("visi_name"));
                    mobile.setText(Utils.mobileFormatter(jsonObject1.getString("visi_mob")));
                    email.setText(jsonObject1.getString("visi_email"));
                    address.setText(jsonObject1.getString("visi_address"));
                    time.setText(jsonObject1.getString("enter_time"));
                    company.setText(jsonObject1.getString("visi_co_name"));
                    purpose.setText(jsonObject1.getString("purpose_of_visit_name"));
                    purposetype.setText(jsonObject1.getString("pur_name"));

                    // The photo URL is built from the stored domain and the visi_img file name
                    // over https.
                    String imgUrl = "https://"+appSharedPreferences.getDomainName()+"/assets/user_image/visitor_image/"+jsonObject1.getString("visi_img");
                    ImageLoading.setImageviewwitoutLoader(thisActivity,imgUrl,image);
                    lay.setVisibility(View.VISIBLE);


                }else{
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parsing failures, such as a missing key, reach the user as the exception's
                // message.
                Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                appSharedPreferences.getApi()+"get_meeting_emp_detail", jsonObject, true);


    }

}
