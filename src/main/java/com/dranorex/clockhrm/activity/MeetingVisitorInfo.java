/*
 * Lists the visitors whose meetings belong to the current employee and lets each row expand into
 * that visitor's meeting times. On creation one request fills the shared jsonArray, which the
 * adapter reads for its count and rows. Tapping a row's down icon posts that visitor's object to
 * get_meeting_emp_detail_time; on success the row shows one underlined time per meeting and hides
 * the icon. Tapping a time opens MeetingVisitorDetails with that meeting's JSON.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingVisitorInfo extends AppCompatActivity {
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Activity thisActivity = this;
    ListView listView;
    /**
     * Starts empty, so the list shows no rows until the first successful response replaces it.
     */
    JSONArray jsonArray = new JSONArray();
    EmpAdapter adapter = new EmpAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetingvisitorinfo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        get_meeting_by_emp_detail();
    }

    private void get_meeting_by_emp_detail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                if (response.getInt("status")==1) {
                    jsonArray = response.getJSONArray("data");
                }else{
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
                // Runs on both branches, so the list redraws from the new array or, after a
                // failure message, from the previous one.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                appSharedPreferences.getApi()+"get_meeting_by_emp_detail", jsonObject, true);


    }
    /**
     * obj is the row's own element of jsonArray, not a copy, so emp_id is written into that
     * element and is still there on later taps.
     */
    private void get_meeting_emp_detail_time(JSONObject obj, ImageView down, LinearLayout layy, LinearLayout lay_add) {
        JSONObject jsonObject = obj;
        try {
            jsonObject.put("emp_id",appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebApi(response -> {
            try {
                if (response.getInt("status")==1) {
                    layy.setVisibility(View.VISIBLE);
                    // Cleared before adding, so a repeated tap replaces the time links instead of
                    // appending a second set.
                    lay_add.removeAllViews();
                    down.setVisibility(View.GONE);
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        View vi = getLayoutInflater().inflate(R.layout.textviewlay,null);
                        TextView name = vi.findViewById(R.id.name);
                        name.setText(Html.fromHtml("<u>"+jsonObject1.getString("meeting_time")+"</u>"));
                        name.setOnClickListener(view -> {
                            Intent int1 = new Intent(thisActivity,MeetingVisitorDetails.class);
                            // Each link carries its own meeting object, which
                            // MeetingVisitorDetails uses as its request body.
                            int1.putExtra("data",jsonObject1.toString());
                            startActivity(int1);
                        });
                        lay_add.addView(vi);
                    }

                }else{
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, message -> Toast.makeText(thisActivity, message, Toast.LENGTH_LONG).show(), thisActivity,
                appSharedPreferences.getApi()+"get_meeting_emp_detail_time", jsonObject, true);


    }

    public class EmpAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows whichever array jsonArray currently holds.
            return jsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the row data; getView reads jsonArray directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call and its meeting section is hidden again below,
            // so an expanded row starts collapsed whenever the list redraws it.
            view = getLayoutInflater().inflate(R.layout.visi_list,viewGroup,false);

            TextView name,mobile,company;
            CircleImageView image;
            ImageView down;
            LinearLayout lay_add;
            LinearLayout layy;

            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            company = view.findViewById(R.id.company);
            image = view.findViewById(R.id.image);
            down = view.findViewById(R.id.down);
            lay_add = view.findViewById(R.id.addView);
            layy = view.findViewById(R.id.meetinglay);


            layy.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);


                name.setText(jsonObject.getString("visi_name"));
                mobile.setText(Html.fromHtml("Mobile : <b>"+Utils.mobileFormatter(jsonObject.getString("visi_mob"))+"</b>"));
                // This image name comes from img_name, while the details screen reads visi_img.
                String imgUrl = "https://"+appSharedPreferences.getDomainName()+"/assets/user_image/visitor_image/"+jsonObject.getString("img_name");
                ImageLoading.setImageviewwitoutLoader(thisActivity,imgUrl,image);
                down.setOnClickListener(view1 -> {
                    // Captures this row's object and views, so the response fills the row that was
                    // tapped.
                    get_meeting_emp_detail_time(jsonObject,down,layy,lay_add);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

}
