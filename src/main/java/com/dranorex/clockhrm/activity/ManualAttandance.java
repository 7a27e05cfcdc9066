/*
 * Lets an employee record a manual attendance punch (date, clock time, remark and current GPS
 * position) and browse their past manual punches month by month. onCreate wires the views and
 * builds a location callback. onResume and onPause start and stop fused location updates, and each
 * fix is checked for a mock provider and reverse-geocoded into the address view. Save runs
 * manual_punch2, which checks the input, the location and connectivity, then posts JSON through
 * Web_Api; a non-200 reply keeps the payload in SharedPreferenceLocal. The history button and the
 * month picker call show_manual_od_u, which swaps the form (lay1) for a list (lay2); back swaps it
 * again.
 */
package com.dranorex.clockhrm.activity;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.Utils.InternetError;
import com.dranorex.clockhrm.admin.activity.UserReportActivity;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.service.LocationAddress;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.DigitalClock;
import com.dranorex.clockhrm.utils.SharedPreferenceLocal;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.Web_Api;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves every clickable view registered in onCreate, telling them apart by
 * comparing the View reference.
 */
public class ManualAttandance extends AppCompatActivity implements View.OnClickListener {


    Toolbar toolbar;
    LoadingBox loadingBox;
    DigitalClock time;
    TextView date,date2;
    EditText remark;
    Button save;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LinearLayout lay2,lay1,calender;
    ImageView history;
    /**
     * Kept as a field so the anonymous callbacks below can pass the activity as their Context.
     */
    Activity thisActivity = ManualAttandance.this;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to the fine-location request
     * made in startLocationUpdates.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    private LocationCallback locationCallback;
    /**
     * Latest fix from locationCallback. It is null until the first update arrives, and
     * manual_punch2 refuses to send while it is null or while either coordinate is exactly zero.
     */
    private Location currentLocation;
    /**
     * Created on the first show_manual_od_u call and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    TextView address;


    /**
     * Holds the punch date and time, starting at the current moment in the default time zone;
     * datepicker and timepicker write into it.
     */
    Calendar cal1 = Calendar.getInstance(TimeZone.getDefault());
    /**
     * Holds the month shown in the history list; monlyDatepicker moves it to day 1 of the chosen
     * month and show_manual_od_u sends its year and month.
     */
    Calendar cal2 = Calendar.getInstance(TimeZone.getDefault());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_attandance);



        loadingBox = new LoadingBox(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());


        history = (ImageView) findViewById(R.id.history);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        calender = (LinearLayout) findViewById(R.id.calender);
        address = (TextView) findViewById(R.id.address);
        time = (DigitalClock) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        date2 = (TextView) findViewById(R.id.date2);
        save = (Button) findViewById(R.id.save);
        remark = (EditText) findViewById(R.id.remark);

        time.setOnClickListener(this);
        date.setOnClickListener(this);
        save.setOnClickListener(this);
        history.setOnClickListener(this);
        calender.setOnClickListener(this);


        // Calendar.MONTH is zero-based, so it indexes monthNames directly, with January at index
        // 0.
        date2.setText(UserReportActivity.monthNames[cal2.get(Calendar.MONTH)] + " " + cal2.get(Calendar.YEAR));

        // Starts on the punch form with the history list hidden; onBackPressed repeats these four
        // calls and show_manual_od_u does the reverse.
        lay1.setVisibility(View.VISIBLE);
        history.setVisibility(View.VISIBLE);
        calender.setVisibility(View.GONE);
        lay2.setVisibility(View.GONE);

        // Builds a year-month-day string; the month needs +1 because Calendar.MONTH is zero-based
        // (March is 2, so 3 goes to Utils.getFormat).
        date.setText(cal1.get(Calendar.YEAR) + "-" + Utils.getFormat(cal1.get(Calendar.MONTH) + 1) + "-" + Utils.getFormat(cal1.get(Calendar.DAY_OF_MONTH)));

        //gps

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Only the first location in each batch is used. The return of isMockLocationEnabled is
        // not checked here; that method closes the screen itself when the fix is mocked.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                currentLocation = locationResult.getLocations().get(0);
                if (currentLocation != null) {
                    isMockLocationEnabled(currentLocation);
                    LatLng latLng = new LatLng(currentLocation.getLatitude(),currentLocation.getLongitude());
                    LocationAddress.getAddressFromLocation(latLng,thisActivity,new LocationAddress.GeocoderHandler(address));
                }
            }
        };


        // Logs the zone id and display name for diagnosis only.
        TimeZone tz = Calendar.getInstance().getTimeZone();
        Log.d("TimeTAG_", "=" + tz.getID()+ "="+ tz.getDisplayName());
        // The screen closes at once if the device clock is not set automatically; manual_punch2
        // repeats the check before each send, so a change made while the screen is open is caught
        // too.
        Boolean autoTimeEnabled = Utils.isTimeAutomatic(thisActivity);
        Log.d("TimeTAG_", autoTimeEnabled.toString());
        if (!autoTimeEnabled) {finish();}

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starting here and removing in onPause keeps GPS updates running only while the screen is
        // visible. Returning from the location settings screen also lands here and retries.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts Volley's dispatchers, so requests still queued from
        // show_manual_od_u are not dispatched after the activity is gone.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }



    private void startLocationUpdates() {
        // There are three outcomes. If GPS is off, the user is sent to location settings. If the
        // permission is missing, it is requested and onRequestPermissionsResult calls back here.
        // Otherwise high-accuracy updates begin.
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        Boolean loc = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        if(loc == false){
            Toast.makeText(thisActivity, "\nPlease enable high-accuracy mode Location Setting Permission!\n", Toast.LENGTH_LONG).show();
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }else{
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Request location permissions
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            } else {
                LocationRequest locationRequest = new LocationRequest();
                // The callback fires roughly every one to two seconds: the 2000 ms target
                // interval, with updates accepted as often as every 1000 ms.
                locationRequest.setInterval(2000);
                locationRequest.setFastestInterval(1000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // With a null Looper, results are delivered on the calling thread's looper, here
                // the main thread, so the callback can update views directly.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);

            }
        }
    }





    /**
     * On API 18 and above, the per-location mock flag is used. Older versions read the global
     * ALLOW_MOCK_LOCATION setting and treat any value other than "0" as mock. A mock result shows
     * a toast and finishes the activity before the flag is returned.
     */
    public boolean isMockLocationEnabled(Location location) {
        boolean isMock;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isMock = location.isFromMockProvider();
        } else {
            isMock = !Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        }

        Log.e("TAG", "isMock " + isMock);
        if (isMock){
            Toast.makeText(thisActivity, "\nSorry you have used mock/fake location, Please disble fake/mock location after punched!\n", Toast.LENGTH_SHORT).show();
            finish();
        }
        return isMock;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
                // grantResults is empty when the request is interrupted, so the length check comes
                // first; anything but a grant closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, start location updates
                    startLocationUpdates();
                } else {
                    // Permission denied
                    Toast.makeText(this, "Location permission not granted, restart the app if you want the feature", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onClick(View v) {
        // Taps on date and time fall into an empty branch, so neither picker is opened from here.
        if (v == date || v == time){}
        else if (v == save){
            manual_punch2();
        }
        else if (v == history){
            show_manual_od_u();
        }
        else if (v == calender){
            monlyDatepicker();
        }
    }


    @Override
    public void onBackPressed() {
        // While the history list is showing, back returns to the punch form instead of leaving the
        // screen.
        if (lay2.getVisibility() == View.VISIBLE){
            lay1.setVisibility(View.VISIBLE);
            history.setVisibility(View.VISIBLE);
            calender.setVisibility(View.GONE);
            lay2.setVisibility(View.GONE);
            toolbar.setTitle("Manual Punched");
        }
        else {
            super.onBackPressed();
        }
    }





    private void monlyDatepicker(){

        // The picker opens on cal2's month and year. On selection the label is updated, cal2 is
        // moved to day 1 of that month, and the list is reloaded for it.
        MonthYearPickerDialogFragment dialogFragment = MonthYearPickerDialogFragment.getInstance(cal2.get(Calendar.MONTH), cal2.get(Calendar.YEAR));
        dialogFragment.show(getSupportFragmentManager(), null);

        dialogFragment.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear) {
                date2.setText(UserReportActivity.monthNames[monthOfYear] + " " + year);
                cal2.set(year,monthOfYear,1);
                show_manual_od_u();
            }
        });
    }



    /**
     * Opens a spinner date picker on cal1's date. The selectable range runs from that day to the
     * next one (day-of-month + 1). The choice is written back to both the date text and cal1.
     */
    private void datepicker(){

        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date.setText(year + "-" + Utils.getFormat(monthOfYear + 1) + "-" + Utils.getFormat(dayOfMonth));

                        cal1.set(year,monthOfYear,dayOfMonth);
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH))
                .maxDate(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH)+1)
                .minDate(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH))
                .build()
                .show();

    }




    /**
     * Opens a 12-hour time picker (is24HourView is false) on cal1's hour and minute. The choice is
     * stored in cal1 and shown with seconds fixed at zero; for example, 2:30 PM arrives as
     * hourOfDay 14 and displays "14:30:00".
     */
    private void timepicker(){
        int mHour = cal1.get(Calendar.HOUR_OF_DAY);
        int mMinute = cal1.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                final String time = getTime(hourOfDay,minute);
                cal1.set(cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH),cal1.get(Calendar.DAY_OF_MONTH),hourOfDay,minute);
                ManualAttandance.this.time.setText(time + ":00");
            }
        }, mHour, mMinute, false);
        mTimePicker.setTitle("Select TIME");
        mTimePicker.show();
    }



    /**
     * Builds a java.sql.Time from hour, minute and zero seconds and formats it as 24-hour HH:mm;
     * for example, (9, 5) gives "09:05".
     */
    private String getTime(int hr,int min) {
        Time tme = new Time(hr,min,0);//seconds set to zero
        Format formatter;
        formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(tme);
    }





    /**
     * The whole punch is sent only when every check passes: automatic time, non-blank date and
     * time, a usable location, and a connection.
     */
    private void manual_punch2(){

        Boolean autoTimeEnabled = Utils.isTimeAutomatic(thisActivity);
        Log.d("TimeTAG_", autoTimeEnabled.toString());
        if (!autoTimeEnabled) {finish();  return;}

        // Stays false unless the innermost branch is reached; each failing check reports its own
        // message, and the method then returns below.
        Boolean is = Boolean.FALSE;
        if (date.getText().toString().isEmpty() || date.getText().toString().equals(""))
        {
            date.setError("Date can't be blank!"); date.requestFocus();
        }
        else if (time.getText().toString().isEmpty() || time.getText().toString().equals(""))
        {
            time.setError("Date can't be blank!"); time.requestFocus();
        }

        else {
            if (currentLocation == null) {
                Toast.makeText(thisActivity, "Location not fatched, Please enable high accuracy gps setting!", Toast.LENGTH_LONG).show();
            }
            else if (currentLocation.getLatitude() == 0 || currentLocation.getLongitude() == 0){
                Toast.makeText(thisActivity, "Location not fatched, Please enable high accuracy gps setting!", Toast.LENGTH_LONG).show();
            }
            else {
                if (!InternetError.checkConnection(thisActivity)) {
                    Toast.makeText(thisActivity, "Internet Not avail!", Toast.LENGTH_LONG).show();
                }
                else {
                    is = Boolean.TRUE;
                    Utils.hideSoftKeyboard(thisActivity);
                }
            }
        }
        if (!is){
            return;
        }




        final String api = appSharedPreferences.getApi() + "manual_punch2";
        JSONObject jsonObject = new JSONObject();
        // Each key is new to this object, so accumulate behaves like put. On a JSONException the
        // stack trace is printed and the request still goes out with whatever keys were added.
        try {
            jsonObject.accumulate("baseurl", appSharedPreferences.getDomainName());
            jsonObject.accumulate("punchid", appSharedPreference.getBioid());
            jsonObject.accumulate("date1", date.getText().toString());
            jsonObject.accumulate("time1", time.getText().toString());
            jsonObject.accumulate("remark", remark.getText().toString());
            jsonObject.accumulate("user_id", appSharedPreference.getUserId());
            jsonObject.accumulate("lat", currentLocation.getLatitude());
            jsonObject.accumulate("lng", currentLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Shown before the call and hidden as the first step of the response handler, whatever the
        // response code.
        loadingBox.show();
        new Web_Api(api, jsonObject.toString(), new Web_Api.ResponseListner() {
            @Override
            public void onResponse(Integer _responseCode, String _json) {
                loadingBox.hide();
                // For any non-200 code, the JSON payload is saved locally under "manual_punch2_-"
                // plus the current time (dd-MM-yyyy HH:mm:ss), and the offline success dialog is
                // shown instead of the server's message.
                if (_responseCode != 200){
                    // Store the punch locally to be sent later
                    String dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                    new SharedPreferenceLocal(thisActivity).putString("manual_punch2_-" + dateTime, jsonObject.toString());
                    Utils.showDialogSuccess(thisActivity, "Punch successful, you are offline!");
                    return;
                }

                JSONObject response = null;
                try {
                    // On a 200 reply, the server's message is toasted; status 1 then loads the
                    // history, which also switches the screen to the list.
                    response = new JSONObject(_json);
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                    if (response.getInt("status") == 1){
                        show_manual_od_u();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }








    /**
     * Posts the bio id, the month held in cal2 and the user id. On status 1, it switches to the
     * list view and rebuilds lay2 with one inflated row per entry in the data array.
     */
    private void show_manual_od_u(){

        final String api = appSharedPreferences.getApi() + "show_manual_od_u";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("punchid", appSharedPreference.getBioid());
            // Sends the year and month joined by "-", again adding 1 to the zero-based month.
            jsonObject.accumulate("date1", Utils.getFormat(cal2.get(Calendar.YEAR)) + "-" + Utils.getFormat(cal2.get(Calendar.MONTH) + 1));
            jsonObject.accumulate("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();
        // One queue is created on the first call and reused afterwards.
        if (mRequestQueue == null) {
            // One queue is reused across calls, so repeated month changes do not create new
            // queues.
            mRequestQueue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest Jreq = new JsonObjectRequest(Request.Method.POST,
                api, jsonObject,
                response -> {
                    loadingBox.hide();
                    try {
                        // The list is cleared before the status check, so old rows disappear even
                        // when the reply's status is not 1.
                        lay2.removeAllViews();
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                        if (response.getInt("status") == 1){
                            toolbar.setTitle("My Manual Punched");
                            lay1.setVisibility(View.GONE);
                            history.setVisibility(View.GONE);
                            calender.setVisibility(View.VISIBLE);
                            lay2.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject message = jsonArray.getJSONObject(i);
                                View view = getLayoutInflater().inflate(R.layout.manual_user_punch_list, null);
                                TextView dateTime, status, remark;
                                dateTime = (TextView) view.findViewById(R.id.dateTime);
                                status  = (TextView) view.findViewById(R.id.status);
                                remark  = (TextView) view.findViewById(R.id.remark);
                                dateTime.setText(Utils.timeStampFormat(message.getString("date_time1")));
                                // Only details_update equal to 1 changes the row to a green
                                // "Approved"; any other value leaves the status text from the row
                                // layout.
                                if (message.getInt("details_update") == 1){
                                    status.setText("\u2713  Approved");
                                    status.setTextColor(getResources().getColor(R.color.green));
                                }
                                remark.setText(message.getString("remark"));
                                lay2.addView(view);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // Any network or HTTP error shows a short toast and hides the loading box; the view is
            // left unchanged.
            Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });

        // Each attempt times out after 5000 ms, using Volley's default retry count and backoff
        // multiplier.
        Jreq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(Jreq);
    }


}
