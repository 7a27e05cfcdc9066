/*
 * Shows the signed-in user's daily work reports for a date, and lets them write or edit today's
 * report. Every server call posts JSON through one lazily created Volley queue. Each call shows
 * the loading box before it is queued and hides it in both the success and the error callback. A
 * response replaces `jsonArray`, and the adapter reads its rows from that field. The add icon
 * first fetches today's report into the editor and only then shows the editor panel `lay2`.
 * Submitting saves the text and reloads the list.
 */
package com.dranorex.clockhrm.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener {

    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    ReportAdapter adapter=new ReportAdapter();
    /**
     * Holds the rows of the last `monthly_report` response. Callbacks replace the whole array
     * rather than editing it, then call `notifyDataSetChanged` so the adapter re-reads `length()`.
     */
    JSONArray jsonArray=new JSONArray();
    RequestQueue requestQueue;
    Toolbar toolbar1,toolbar2;
    ListView listView;
    ImageView calender,add;
    EditText editText;
    /**
     * Captured once when the activity is created. The date picker never writes to it, so every use
     * of `cal` means the day the screen was opened.
     */
    Calendar cal= Calendar.getInstance(TimeZone.getDefault());
    TextView date;
    LinearLayout lay2;
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        loadingBox=new LoadingBox(this);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        toolbar1=(Toolbar)findViewById(R.id.toolbar1);
        toolbar2=(Toolbar)findViewById(R.id.toolbar2);
        toolbar1.setNavigationOnClickListener(view ->onBackPressed());
        toolbar2.setNavigationOnClickListener(view ->onBackPressed());
        listView=(ListView)findViewById(R.id.listView);
        calender=(ImageView)findViewById(R.id.calender);
        editText=(EditText)findViewById(R.id.editText);
        lay2=(LinearLayout)findViewById(R.id.lay2);
        submit=(Button)findViewById(R.id.submit);
        add=(ImageView) findViewById(R.id.add);
        date=(TextView)findViewById(R.id.date);
        listView.setAdapter(adapter);
        // The first load and the date label are built the same way, as `yyyy-MM-dd` with the month
        // shifted from Calendar's 0-based value (0 becomes "01").
        monthly_report(cal.get(Calendar.YEAR)+"-"+getFormat(cal.get(Calendar.MONTH)+1)+"-"+getFormat(cal.get(Calendar.DATE)));
        date.setText(cal.get(Calendar.YEAR)+"-"+getFormat(cal.get(Calendar.MONTH)+1)+"-"+getFormat(cal.get(Calendar.DATE)));
        calender.setOnClickListener(this);
        add.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The editor panel starts hidden. Only a successful `today_daily_report_emp` response
        // makes it visible.
        lay2.setVisibility(View.GONE);
    }

    /**
     * The first back press closes the editor panel and the keyboard and keeps the activity open.
     * Only a back press with the panel hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(lay2.getVisibility() == View.VISIBLE){
            lay2.setVisibility(View.GONE);
            Utils.hideSoftKeyboard(this);
        }else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was ever made. Stopping it halts its dispatchers, so
        // nothing still queued is processed after the screen closes.
        if(requestQueue!=null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Creates the queue on first use, so all three request methods share one instance.
     */
    private RequestQueue getRequestQueue(){
        if(requestQueue==null) requestQueue=Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Posts `user_id` and the chosen day under the key `datee`, and fills the list from the
     * response's `DATA` array.
     */
    private void monthly_report(String date){
        String url=appSharedPreferences.getApi()+"monthly_report";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
            jsonObject.put("datee",date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        // One queue is shared by all calls. The retry policy below waits 20000 ms per attempt,
        // with Volley's default retries and backoff.
        RequestQueue queue= getRequestQueue();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // A response with no `DATA` array falls to the catch, which shows an empty list
                // rather than keeping the previous rows.
                jsonArray=response.getJSONArray("DATA");
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                jsonArray=new JSONArray();
                adapter.notifyDataSetChanged();
            }
        }, error -> {
            loadingBox.hide();
            // On a network or HTTP error the old rows stay on screen; only a toast is shown.
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Renders one row per element of `jsonArray`. `getItem` and `getItemId` both return the
     * position, because rows are read straight from the array by index.
     */
    public class ReportAdapter extends BaseAdapter
    {
        // last shown row, used to pick the scroll direction animation
        private int lastPosition=-1;
        @Override
        public int getCount() {
            return jsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and `convertView` is ignored, so no recycled
            // row carries state over.
            convertView = getLayoutInflater().inflate(R.layout.custom_report_list, parent,
                    false);
            TextView date1=(TextView) convertView.findViewById(R.id.date1);
            TextView date2=(TextView) convertView.findViewById(R.id.date2);
            TextView date3=(TextView) convertView.findViewById(R.id.date3);
            TextView description=(TextView) convertView.findViewById(R.id.description);
            try {
                JSONObject jsonObject=jsonArray.getJSONObject(position);
                // Keeps only the part of `date` before the first space, so a "yyyy-MM-dd HH:mm:ss"
                // value is parsed as just its day. The formatted text "EEE,dd,MMM - yyyy" splits
                // on commas into three labels: weekday, day of month, and "MMM - yyyy".
                String[] tmpS=timeStampFormat(jsonObject.getString("date").split(" ")[0]).split(",");
                date1.setText(tmpS[0]); date2.setText(tmpS[1]); date3.setText(tmpS[2]);
                description.setText(jsonObject.getString("report"));

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        (position > lastPosition) ? R.anim.up_from_bottom:R.anim.down_from_top);
                convertView.startAnimation(animation);
                lastPosition = position;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Reformats a `yyyy-MM-dd` string into the comma-separated form that `getView` splits. If
         * parsing fails it returns the word "Exception" instead.
         */
        public String timeStampFormat(String tm1){
            String returnVal="Exception";
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return  new SimpleDateFormat("EEE,dd,MMM - yyyy").format(format.parse(tm1));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return returnVal;
        }

    }

    /**
     * Opens on today's date. Back presses and outside taps do not dismiss it.
     */
    private void datepicker(){
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog dp = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The picker gives a 0-based month in `i1`, hence `+1`. The year in `i` has four
                // digits, so `getFormat` leaves it unchanged.
                monthly_report(getFormat(i)+"-"+getFormat(i1+1)+"-"+getFormat(i2));
                date.setText(getFormat(i)+"-"+getFormat(i1+1)+"-"+getFormat(i2));
            }
        },c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
        dp.setCancelable(false);
        dp.setTitle("Select the DATE");
        dp.show();
    }

    /**
     * Pads values below 10 with one zero: 7 gives "07", 12 gives "12".
     */
    private String getFormat(Integer s){
        return (s<10)?"0"+s:""+s;
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view by identity against the three views registered in `onCreate`.
        if(view == calender){
            datepicker();
        }else if (view == add){
            Intent intent=new Intent(getApplicationContext(),DailyReportSave.class);
            // The panel is opened only from this request's success callback, so the editor appears
            // already holding any report submitted today.
            ReportActivity.this.today_daily_report_emp();
        }else if (view == submit){
            // An empty editor is flagged on the field and is never sent.
            if(editText.getText().toString().isEmpty()){
                editText.setError("Can't be blank!");
                editText.requestFocus();
            }else {
                insert_daily_report();
            }
        }
    }

    private void insert_daily_report(){
        String url=appSharedPreferences.getApi()+"insert_daily_report";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
            // Each single quote in the text is sent with a backslash before it.
            jsonObject.put("report",editText.getText().toString().replace("'","\\'"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue= getRequestQueue();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                // The server's `message` is shown whatever the status. Only status "1" closes the
                // panel and reloads.
                Toast.makeText(ReportActivity.this, response.getString("message"),Toast.LENGTH_LONG).show();
                if(response.getString("status").equals("1")){
                    lay2.setVisibility(View.GONE);
                    // The reload uses the creation date held in cal. The date label is set to
                    // match.
                    monthly_report(cal.get(Calendar.YEAR)+"-"+getFormat(cal.get(Calendar.MONTH)+1)+"-"+getFormat(cal.get(Calendar.DATE)));
                    date.setText(cal.get(Calendar.YEAR)+"-"+getFormat(cal.get(Calendar.MONTH)+1)+"-"+getFormat(cal.get(Calendar.DATE)));
                }
            } catch (JSONException e) {
                Toast.makeText(ReportActivity.this, "Error!",Toast.LENGTH_LONG).show();
            }
        }, error -> {
            loadingBox.hide();
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Asks for the user's report for today. The first element of `DATA` fills the editor.
     */
    private void today_daily_report_emp(){
        String url=appSharedPreferences.getApi()+"today_daily_report_emp";
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue queue= getRequestQueue();
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            loadingBox.hide();
            try {
                JSONObject jsonObject1=response.getJSONArray("DATA").getJSONObject(0);
                editText.setText(jsonObject1.getString("report"));
            } catch (JSONException e) {
                // A missing or empty `DATA` array ends up here; the editor keeps whatever text it
                // already had.
                Toast.makeText(ReportActivity.this,"Today No Report submitted!",Toast.LENGTH_LONG).show();
            }
            // The panel opens after any parsed response, whether or not a report existed. On an
            // error it stays closed.
            lay2.setVisibility(View.VISIBLE);
        }, error -> {
            loadingBox.hide();
            Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_SHORT).show();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }
}
