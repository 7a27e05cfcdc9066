/*
 * Shows the employee's punches for one month as a list of days, each with its first punch, last
 * punch and the time between them. onCreate sends a request with today's date, and a year-month
 * picker sends one for any other month. Both go through punchdetailsmonthly, which builds the JSON
 * body and starts BacKService. BacKService posts the body over HttpURLConnection off the main
 * thread and matches each date in Total_Punch_date with its punches from Total_Punch_Details. It
 * then hands the rows to MonthlyReportAdapter on the main thread. Tapping a row lists that day's
 * punch times in a dialog.
 */
package com.dranorex.clockhrm.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.MonthlyReportBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends AppCompatActivity {
    ListView listView;
    YearMonthPickerDialog yearMonthPickerDialog;
    AppSharedPreference appSharedPreference;
    RelativeLayout monthClick;
    ArrayList<MonthlyReportBean> arrayList = new ArrayList<>();
    AppSharedPreferences appSharedPreferences;
    /**
     * Created empty and attached in onCreate; each finished request swaps in a new list through
     * update.
     */
    MonthlyReportAdapter adapter = new MonthlyReportAdapter();
    TextView text_date;
    /**
     * Index of the last row bound by getView; it decides which way the next row slides in.
     */
    private int lastPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        listView = findViewById(R.id.list_item);
        listView.setAdapter(adapter);
        monthClick = findViewById(R.id.monthClick);
        text_date = findViewById(R.id.text_date);
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Before any pick, the label shows today's date as yyyy-MM-dd; after a pick it switches to
        // MMM yyyy.
        text_date.setText(sdf.format(myCalendar.getTime()));
        punchdetailsmonthly(sdf.format(myCalendar.getTime()));
        // The listener reads the field at tap time, and by then the dialog below has been
        // assigned.
        monthClick.setOnClickListener(view -> yearMonthPickerDialog.show());
        yearMonthPickerDialog = new YearMonthPickerDialog(AttendanceActivity.this, (year, month) -> {
            // The day is set to the 1st first, so that the lenient Calendar cannot roll a day the
            // chosen month lacks, such as the 31st, into the following month.
            myCalendar.set(Calendar.DAY_OF_MONTH, 1);
            myCalendar.set(Calendar.YEAR, year);
            // The picker's month is used directly as Calendar.MONTH, which counts January as 0.
            myCalendar.set(Calendar.MONTH, month);
            SimpleDateFormat summm = new SimpleDateFormat("yyyy-MM-dd");
            // The request date is the first day of the chosen month, in yyyy-MM-dd form.
            punchdetailsmonthly(summm.format(myCalendar.getTime()));
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MMM yyyy");
            // The label comes from myCalendar, the same calendar that built the request date.
            text_date.setText(sdf1.format(myCalendar.getTime()));
        });
    }

    private void punchdetailsmonthly(String date) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is {"emp_id": ..., "date1": ...}; accumulate on new keys stores single
            // values.
            jsonObject.accumulate("emp_id", appSharedPreference.getEmpId());
            jsonObject.accumulate("date1", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arrayList = new ArrayList<>();
        //noinspection deprecation
        new BacKService().execute(appSharedPreferences.getApi() + "punchdetailsmonthly", jsonObject.toString());
    }

    /**
     * Returns the span between two HH:mm:ss times as h:m:s without zero padding. For example,
     * 08:30:00 to 17:45:10 is 33,310,000 ms, which gives 9 hours, 15 minutes and 10 seconds, so
     * "9:15:10". If either time is empty or unparsable, parse throws ParseException and the result
     * is "00:00:00", as for a day with no punches. A single punch gives "0:0:0".
     */
    private String gettime(String timeee, String timecc) {
        String time;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(timeee);
            Date date2 = simpleDateFormat.parse(timecc);
            long difference = date2.getTime() - date1.getTime();
            // Both times parse onto the same base day, so the difference is under 24 hours and
            // days is 0; the days terms below then subtract nothing.
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
            int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            int sec = (int) ((difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / (1000));
            // Each part is made positive, so an out-time earlier than the in-time still reads as a
            // span.
            time = (hours < 0 ? -hours : hours) + ":" + (min < 0 ? -min : min) + ":" + (sec < 0 ? -sec : sec);
        } catch (ParseException e) {
            e.printStackTrace();
            time = "00:00:00";
        }
        return time;
    }

    private class BacKService extends AsyncTask<String, String, ArrayList<MonthlyReportBean>> {
        LoadingBox loadingBox;
        /**
         * Set by doInBackground on any exception and read in onPostExecute on the main thread.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBox = new LoadingBox(AttendanceActivity.this);
            loadingBox.show();
        }

        @Override
        protected ArrayList<MonthlyReportBean> doInBackground(String... params) {
            // Reassigns the activity's list, which this method fills and returns.
            arrayList = new ArrayList<>();
            HttpURLConnection conn = null;
            BufferedReader in = null;
            try {
                URL url = new URL(params[0]);
                conn = (HttpURLConnection) url.openConnection();
                // Allows 20 s to connect and 20 s per read; a timeout throws and is caught below.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(params[1]);
                wr.flush();
                wr.close();
                in = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                // Lines are joined without separators, which the JSON parser does not need.
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                JSONObject jsonObject = new JSONObject(sb.toString());
                // Total_Punch_date has one entry per day with present_date; Total_Punch_Details
                // holds punches, each with a date and a time. A missing array or key throws
                // JSONException, which marks the task as failed.
                JSONArray jsonArray1 = jsonObject.getJSONArray("Total_Punch_date");
                JSONArray jsonArray2 = jsonObject.getJSONArray("Total_Punch_Details");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    MonthlyReportBean model;
                    model = new MonthlyReportBean();
                    String a = jsonObject1.getString("present_date");
                    String time1 = "";
                    String time2 = "00:00:00";

                        // first punch of the day is the in-time, last one the out-time
                        ArrayList<String> arrayListB = new ArrayList<>();
                        // Every punch is scanned for every day, in the array's order. The first
                        // matching time becomes time1 and each later match overwrites time2. For
                        // example, punches at 09:01, 13:00 and 18:05 on the day give in 09:01, out
                        // 18:05, and all three in arrayListB. A time equal to the string "null",
                        // in any letter case, is skipped.
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            String b = jsonObject2.getString("date");
                            String c = jsonObject2.getString("time");
                            if (a.equals(b)) {
                                if (!c.equalsIgnoreCase("null")) {
                                    if (time1.isEmpty()) {
                                        time1 = c;
                                    }
                                    time2 = c;
                                    arrayListB.add(c);
                                }
                            }
                        }
                    // A day with no usable punch keeps time1 empty and time2 at "00:00:00".
                    model.setDate(jsonObject1.getString("present_date"));
                    model.setIntime(time1);
                    model.setOuttime(time2);
                    model.setDiff(gettime(time1, time2));
                    // Stores the number of days in the response, which is the same for every row,
                    // not this row's index.
                    model.setNo(jsonArray1.length());
                    model.setArrayList(arrayListB);
                    arrayList.add(model);
                }
                // An HTTP error status makes getInputStream throw before this point, so such a
                // response goes to the catch instead of being logged here.
                Log.i("TAG ResponseCode", "" + conn.getResponseCode());
                Log.i("TAG ResponseMessage", conn.getResponseMessage());
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            } finally {
                // Runs on both success and failure, closing the reader and releasing the
                // connection.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // After a failure this may still hold rows added before the exception, but
            // onPostExecute ignores them when failed is set.
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<MonthlyReportBean> arrayList) {
            super.onPostExecute(arrayList);
            // Runs on the main thread, which is why the adapter is updated here and not in
            // doInBackground.
            loadingBox.hide();
            if (failed) {
                Toast.makeText(AttendanceActivity.this, "Could not load the report", Toast.LENGTH_LONG).show();
                // An empty list clears the previous month's rows instead of leaving them on
                // screen.
                adapter.update(new ArrayList<>());
                return;
            }
            adapter.update(arrayList);
        }
    }

    public class MonthlyReportAdapter extends BaseAdapter {
        private ArrayList<MonthlyReportBean> arrayListA = new ArrayList<>();

        /**
         * Takes the list itself rather than a copy, then redraws the ListView.
         */
        public void update(ArrayList<MonthlyReportBean> arrayListA) {
            this.arrayListA = arrayListA;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayListA.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the index; getView reads rows from arrayListA directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is not reused.
            view = getLayoutInflater().inflate(R.layout.custom_monthly_report, null);
            TextView date1 = view.findViewById(R.id.date1);
            TextView date2 = view.findViewById(R.id.date2);
            TextView date3 = view.findViewById(R.id.date3);
            TextView inTime = view.findViewById(R.id.inTime);
            TextView outTime = view.findViewById(R.id.outTime);
            TextView totalTime = view.findViewById(R.id.totalTime);
            final MonthlyReportBean model = arrayListA.get(i);
            String timeStamp = timeStampFormat(model.getDate());
            // timeStampFormat yields the day name, the day number and "MMM - yyyy", separated by
            // two commas, which split into the three labels.
            String[] explode = timeStamp.split(",");
            date1.setText(explode[0]);
            date2.setText(explode[1]);
            date3.setText(explode[2]);
            inTime.setText(model.getIntime());
            outTime.setText(model.getOuttime());
            totalTime.setText(model.getDiff());
            // A row further down than the last bound one slides up from the bottom; others,
            // reached by scrolling back, slide down from the top.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), (i > lastPosition) ?
                    R.anim.up_from_bottom : R.anim.down_from_top);
            view.startAnimation(animation);
            lastPosition = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a dialog titled "Punchin Details" listing the day's punch times kept
                    // in arrayListB.
                    TaskDetailsActivity.showNameListDialog(AttendanceActivity.this, "Punchin Details", model.getArrayList());
                }
            });
            return view;
        }

        @SuppressLint("SimpleDateFormat")
        public String timeStampFormat(String timestamp) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                return new SimpleDateFormat("EEE,dd,MMM - yyyy").format(f.parse(timestamp));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            return "Exception";
        }
    }
}
