/*
 * Loads and lists one year's holidays, with a filter by location. Choosing a year calls
 * holidayCalendarApi, which posts that year to the server and keeps the returned array in
 * jsonArray, then builds the location list. setLocaApa then rebinds the location spinner, and each
 * location choice runs setList. setList rebuilds arrayList from jsonArray, and the inner adapter
 * reads it through the outer field. jsonArray, arrayList and locArrayList are shared between the
 * network callbacks and the adapter, all on the main thread.
 */
package com.dranorex.clockhrm.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayCalendarActivity extends AppCompatActivity {
    Spinner spin_year, spin_location;
    ListView listItemHoliday;
    HolidayCalendarAdapter adapterholy = new HolidayCalendarAdapter();
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Holds the last response's Holiday_Details, or an empty array after a parse or network error,
     * so setList never sees stale data from an earlier year.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * The adapter reads this field on every call, so setList can swap in a new list without
     * rebinding the adapter.
     */
    private ArrayList<Model> arrayList = new ArrayList<Model>();
    private ArrayList<String> locArrayList = new ArrayList<String>();

    ArrayAdapter<String> adapterLoc;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_calendar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        spin_year = (Spinner) findViewById(R.id.spin_year);
        spin_location = (Spinner) findViewById(R.id.spin_location);
        ArrayList<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Nine entries, from four years before the current year to four years after.
        for (int i = thisYear - 4; i <= thisYear + 4; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinlay, years);
        spin_year.setAdapter(adapter);
        // Index 4 is the current year; the spinner reports this first selection to the listener
        // set below, which triggers the first load.
        spin_year.setSelection(4);
        listItemHoliday = (ListView) findViewById(R.id.list_item_holiday);
        adapterholy = new HolidayCalendarAdapter();
        listItemHoliday.setAdapter(adapterholy);
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedyear = years.get(i);
                holidayCalendarApi(selectedyear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue is created only on the first request, so it may still be null; stopping it
        // keeps queued requests from being dispatched after the activity ends.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    private void holidayCalendarApi(String check_year) {
        String url = appSharedPreferences.getApi() + "holidaylist";

        // The dialog cannot be dismissed by the user; only the success or error callback closes
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(HolidayCalendarActivity.this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final JSONObject params = new JSONObject();
        try {
            // On a new object, accumulate behaves like put, giving {"year": "<selected>"}.
            params.accumulate("year", check_year);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One queue is created lazily and reused for every later year change.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(HolidayCalendarActivity.this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            progressDialog.dismiss();
            locArrayList = new ArrayList<String>();
            arrayList.clear();
            try {
                // getJSONArray throws if the key is missing or not an array, which sends control
                // to the catch block; getString on an empty array returns "[]", so the toast fires
                // but the method still carries on.
                jsonArray = response.getJSONArray("Holiday_Details");
                if (response.getString("Holiday_Details").equals("[]")) {
                    Toast.makeText(HolidayCalendarActivity.this, "Holyday not avail!", Toast.LENGTH_SHORT).show();
                }
                // Position 0 is the no-filter choice that setList checks for.
                locArrayList.add("All Location");
                // Keeps the first-seen order and drops repeats, so records in A, B, A give "All
                // Location", A, B.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (!locArrayList.contains(object.getString("loc_name"))) {
                        locArrayList.add(object.getString("loc_name"));
                    }
                }

            } catch (JSONException e) {
                // Inside the lambda, this refers to the activity.
                Toast.makeText(this, "No Data Available For Selected Year!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                jsonArray = new JSONArray();
            }
            setLocaApa();
        }, error -> {
            Toast.makeText(HolidayCalendarActivity.this, "Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            jsonArray = new JSONArray();
            // After an error the location list is left empty, so the spinner gets no items and
            // never fires a selection event.
            locArrayList = new ArrayList<String>();
            setLocaApa();
        });
        // 20-second timeout and one retry; a backoff multiplier of 1.0 keeps the retry's timeout
        // at 20 seconds too.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    private void setLocaApa() {
        // A new adapter and listener are built for each response; setting an adapter resets the
        // selection to position 0, and the listener then runs setList.
        adapterLoc = new ArrayAdapter<String>(HolidayCalendarActivity.this, R.layout.spinlay, locArrayList);
        spin_location.setAdapter(adapterLoc);

        spin_location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // With no locations there is no selection event to call setList, so it is called directly
        // and, with jsonArray empty, clears the list.
        if (locArrayList.size() == 0) {
            setList();
        }
    }

    private void setList() {

        try {
            // A fresh list replaces the old one; the adapter reads it through the field.
            arrayList = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jobj2 = jsonArray.getJSONObject(j);

                Model model = new Model();
                model.setName(jobj2.getString("holiday_name"));
                model.setLocation(jobj2.getString("loc_name"));

                String year = jobj2.getString("year");
                String month = jobj2.getString("month");
                String date = jobj2.getString("date");
                // The parts are joined as given; timeStampFormat later parses this with the
                // pattern yyyy-MM-dd.
                String cal_date = year + "-" + month + "-" + date;
                model.setDate(cal_date);
                // Position 0 shows every record; any other position keeps only records whose
                // loc_name exactly equals the selected text.
                if (spin_location.getSelectedItemPosition() == 0) {
                    arrayList.add(model);
                } else {
                    if (spin_location.getSelectedItem().toString().equals(jobj2.getString("loc_name"))) {
                        arrayList.add(model);
                    }
                }
            }
            adapterholy.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Has no list of its own: it indexes the outer arrayList by position.
     */
    public class HolidayCalendarAdapter extends BaseAdapter {
        private int lastPosition = -1;

        public HolidayCalendarAdapter() {
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the Model; callers must index arrayList themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflates a new row on every call and ignores any recycled view passed in.
            view = layoutInflater.inflate(R.layout.custom_holiday_calendar, viewGroup, false);

            TextView date1 = (TextView) view.findViewById(R.id.date1);
            TextView date2 = (TextView) view.findViewById(R.id.date2);
            TextView date3 = (TextView) view.findViewById(R.id.date3);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView location = (TextView) view.findViewById(R.id.location);
            Model model = arrayList.get(pos);
            String dateTime = timeStampFormat(model.getDate());
            // A good date formats as day name, two-digit day, then "month - year", which gives
            // three comma-separated parts; a parse failure returns the single word "Exception", so
            // the length checks below leave date2 and date3 blank.
            String[] dateAry = dateTime.split(",");
            date1.setText(dateAry[0]);
            date2.setText(dateAry.length > 1 ? dateAry[1] : "");
            date3.setText(dateAry.length > 2 ? dateAry[2] : "");
            name.setText(model.getName());
            location.setText(model.getLocation());

            // Here you apply the animation when the view is bound
            view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), (pos > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top));
            // Tracks the last bound position so the animation direction follows the scroll
            // direction.
            lastPosition = pos;
            return view;

        }

        public String timeStampFormat(String date) {
            // Stays null only if parsing fails, and that path returns early.
            String timeStamp = null;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date netDate = (sdf.parse(date));
                sdf = new SimpleDateFormat("EEE,dd,MMM - yyyy");
                timeStamp = sdf.format(netDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "Exception";
            }
            return timeStamp;
        }
    }

    /**
     * Display-only record; date holds the joined year-month-day string built in setList.
     */
    private class Model {
        String name;
        String date;
        String location;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

}
