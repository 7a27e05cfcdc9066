/*
 * Collects and submits a new center record while feeding the address field from the device
 * location. onCreate builds the state and meeting-day pickers. It then checks GPS and permissions,
 * prepares a location client that onStart connects and onStop disconnects, and calls fetch_branch,
 * whose loc_id response goes to fetch_center_no to fill center_no. Once the client is connected
 * and permitted, each fix runs from onLocationChanged through updateUI to a reverse lookup, and
 * GeocoderHandler writes the result into center_address. The submit button validates fields in
 * order, and add_center1 posts the form together with the shared location_id and selectedDay.
 */
package com.dranorex.los;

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
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.gps_camra.LocationAddress;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the location and connection callbacks do work here; the SurfaceHolder callbacks below have
 * empty bodies.
 */
public class LOS_add_center extends AppCompatActivity implements SurfaceHolder.Callback,
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Toolbar toolbar;
    EditText center_name, center_address, contact_name, city_name, mobile, village, pincode, center_no;
    TextView meeting_time;
    MaterialBetterSpinner meeting_DaySpinner;
    ArrayAdapter<String> dayAdapter;
    Spinner state;

    Button submit;

    //Gps getting ...
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Set by permissionManage from the system LocationManager; when false, that method opens
     * location settings instead of checking permissions.
     */
    private Boolean GPS_PROVIDER = false;
    Activity thisActivity = this;
    /**
     * Index 0 is a prompt, not a state: submit rejects position 0, and add_center1 reads this
     * array at the spinner position, so the adapter and this array must keep the same order.
     */
    String[] stateArr = {"Select State", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Orissa", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};
    /**
     * Milliseconds; iniLocation uses this and FASTEST_INTERVAL, so fixes are asked for about every
     * 2000 ms.
     */
    private long UPDATE_INTERVAL = 2000;  /* 2 secs */
    private long FASTEST_INTERVAL = 2000; /* 2 secs */

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;
    List<String> dayList = new ArrayList<>();
    /**
     * selectedDay stays "" until a day is picked, and validation treats "" as not chosen. location_id
     * stays null until fetch_branch gets a response.
     */
    String selectedDay = "", location_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los_add_center);
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);

        center_name = findViewById(R.id.center_name);
        center_address = findViewById(R.id.center_address);
        contact_name = findViewById(R.id.contact_name);
        city_name = findViewById(R.id.city_name);
        mobile = findViewById(R.id.mobile);
        village = findViewById(R.id.village);
        pincode = findViewById(R.id.pincode);
        meeting_time = findViewById(R.id.meeting_time);
        meeting_DaySpinner = findViewById(R.id.meeting_DaySpinner);
        center_no = findViewById(R.id.center_no);

        submit = findViewById(R.id.submit);
        state = findViewById(R.id.state);

        // The adapter is built over stateArr itself, so a spinner position is also an index into
        // stateArr.
        ArrayAdapter adapter = new ArrayAdapter(thisActivity, R.layout.spinlay, stateArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        state.setAdapter(adapter);

        //set day into the spinner
        setDayInSpinner();
        // The clicked position indexes dayList directly because dayAdapter is built over that same
        // list, so setDayInSpinner must run before any click.
        meeting_DaySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDay = dayList.get(position);
            }
        });
        //back button
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // time set in Edit text
        meeting_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current wall-clock time in 24-hour mode.
                Calendar mCurrentTime = Calendar.getInstance();
                int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mCurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(LOS_add_center.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding, so 9 and 5 give "9:5".
                        // add_center1 sends this text unchanged as meeting_time.
                        meeting_time.setText(selectedHour+":"+selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        //Permission manage...
        permissionManage();
        //intlizlate location...
        iniLocation();
        //fetch branch..
        fetch_branch();

        /*validate and submit...*/
        submit.setOnClickListener(view -> {
            // Read before the checks because the last branch needs it; 0 means the "Select State"
            // prompt is still chosen.
            int pos = state.getSelectedItemPosition();
            // Checks run in a fixed order and the chain stops at the first failure, so one tap
            // shows at most one error, and add_center1 runs only when every check passes.
            if (center_name.getText().toString().isEmpty()) {

                center_name.setError("Can't be blank!");
                center_name.requestFocus();
            } else
                if (selectedDay.equalsIgnoreCase("")) {
                Toast.makeText(LOS_add_center.this, "Please select meeting day!!", Toast.LENGTH_SHORT).show();
            } else if (center_address.getText().toString().isEmpty()) {
                    center_address.setError("Can't be blank!");
                    center_address.requestFocus();
                } else if (contact_name.getText().toString().isEmpty()) {
                    contact_name.setError("Can't be blank!");
                    contact_name.requestFocus();
                } else if (mobile.getText().toString().length() < 10) {
                    mobile.setError("Mobile No is not valid!");
                    mobile.requestFocus();
                } else if (city_name.getText().toString().isEmpty()) {
                    city_name.setError("Can't be blank!");
                    city_name.requestFocus();
                } else if (village.getText().toString().isEmpty()) {
                    village.setError("Can't be blank!");
                    village.requestFocus();
                } else if (pincode.getText().toString().isEmpty()) {
                    pincode.setError("Can't be blank!");
                    pincode.requestFocus();
                } else if (pos == 0) {
                    Toast.makeText(thisActivity, "Please Select State!", Toast.LENGTH_LONG).show();
                } else {
                    add_center1();
                }
        });
    }

    /**
     * Appends seven days in Monday to Sunday order; onCreate calls it once, and a second call
     * would append another seven entries.
     */
    private void setDayInSpinner() {
        dayList.add("Monday");
        dayList.add("Tuesday");
        dayList.add("Wednesday");
        dayList.add("Thursday");
        dayList.add("Friday");
        dayList.add("Saturday");
        dayList.add("Sunday");
        dayAdapter = new ArrayAdapter<>(LOS_add_center.this, R.layout.spiner_layout, dayList);
        meeting_DaySpinner.setAdapter(dayAdapter);
        dayAdapter.notifyDataSetChanged();
    }


    /*permission manage...*/
    private void permissionManage() {
        // Used only by the request branch below, which asks for all four permissions at once under
        // request code 1.
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS comes first: with GPS off, the method only opens the location settings screen and
        // neither checks nor requests permissions.
        GPS_PROVIDER = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!GPS_PROVIDER) {
            Toast.makeText(LOS_add_center.this, "\n" + "Please enable High Accuracy Location Setting Permission!" + "\n", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // All four permissions are already granted, so the location client can be prepared
            // straight away.
            iniLocation();
        } else {
            ActivityCompat.requestPermissions(LOS_add_center.this, PERMISSIONS, 1);
        }
    }

    /*location intilization ...*/
    private void iniLocation() {
        // Builds a high-accuracy request and a client that is not yet connected; onStart connects
        // it, and onConnected then starts the updates.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // This activity is both the connection and the failure listener, so onConnected and
        // onConnectionFailed below receive the client's callbacks.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * No surface is drawn on this screen, so the three surface callbacks do nothing.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix from the fused provider goes through updateUI, which ignores null fixes.
        updateUI(location);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Both location permissions are checked again because the update request needs them; if
        // either is missing, no updates start until the next connect from onStart.
        if (ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LOS_add_center.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // This activity is passed as the LocationListener, so each fix arrives in
            // onLocationChanged at the interval set in iniLocation.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, LOS_add_center.this);
        }
    }

    /**
     * A failed or suspended connection is not handled, so no fixes arrive and center_address is
     * left for the user to type.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /*update location... */
    private void updateUI(Location location) {
        if (location != null) {
            // The mock check only shows a warning toast; the fix is still used for the address
            // lookup below.
            isMockLocationEnabled(location);
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Each fix starts its own lookup. GeocoderHandler puts the result in center_address
            // unless the user has typed there.
            LocationAddress.getAddressFromLocation(currentLatLng, getApplicationContext(), new GeocoderHandler());

        }
    }

    /*check mock Location...*/
    public boolean isMockLocationEnabled(Location location) {
        boolean isMockLocation;
        // Below API 18, the device-wide mock setting is read, and any value other than "0" counts
        // as mock. From 18 on, each Location reports its own flag.
        if (Build.VERSION.SDK_INT < 18) {
            isMockLocation = !Settings.Secure.getString(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
        } else {
            isMockLocation = location.isFromMockProvider();
        }
        if (isMockLocation) {
            Toast.makeText(LOS_add_center.this, "\n" + "Sorry you have used mock/fake location, Please disable fake/mock location after punched!" + "\n", Toast.LENGTH_SHORT).show();
        }
        // The result is returned for callers; updateUI ignores it.
        return isMockLocation;
    }

    /*gps connection check...*/
    @Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop limits location updates to the time the
        // screen is visible. onCreate has already built the client before this first runs.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        super.onStart();
    }

    /*location connection check disconnect..*/
    @Override
    protected void onStop() {
        // Pairs with connect in onStart; a later onStart connects again, and onConnected requests
        // updates again.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /** The address the last lookup put in center_address. */
    private String lookedUpAddress = "";

    /**
     * Message what 1 carries an address in the "address" key; any other code carries none.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String result;
            // Example: with the field empty and lookedUpAddress "", a result "A" fills the field.
            // If the user then edits it to "A 2", later results no longer match "A" and are
            // dropped.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    String subLocality = bundle.getString("subLocality");
                    String locality = bundle.getString("locality");
                    result = bundle.getString("address");
                    break;
                default:
                    // Any other code yields "", which the check below never writes into the field.
                    result = "";

            }
            // A lookup fills the field only while it is empty or still holds the previous lookup's
            // text, so an address the user typed or corrected stays.
            if (!result.isEmpty() && center_address.getText().toString().equals(lookedUpAddress)) {
                // Recorded before setText so the next comparison matches what this lookup put in
                // the field.
                lookedUpAddress = result;
                center_address.setText(result);
            }
        }
    }

    //****************************************************************************************************************//
    private void fetch_center_no(final String loc_id) {
        // Posts the branch's loc_id and writes the server's "data" string into center_no; on
        // failure only a toast appears.
        JSONObject params = new JSONObject();

        try {
            params.put("loc_id", loc_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingBox.show();

        // Each call builds its own Volley queue.
        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, appSharedPreferences.getApi() + "fetch_center_no", params, response -> {
            loadingBox.hide();
            try {
                // If "data" is missing or the response cannot be read, center_no keeps its current
                // text and the error is only printed.
                center_no.setText(response.getString("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });

        // 15000 ms per attempt, with Volley's default retry count and backoff; the other two
        // requests here use the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    //****************************************************************************************************************//
    private void fetch_branch() {
        // Asks for the branches tied to the signed-in user; the response sets location_id, which
        // add_center1 later sends.
        JSONObject params = new JSONObject();

        try {
            params.put("responsible_user_id", appSharedPreference.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingBox.show();

        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, appSharedPreferences.getApi() + "fetch_branch", params, response -> {
            loadingBox.hide();
            JSONArray jsonArray = null;
            try {
                // If "data" is missing or empty, location_id stays null and center_no is not
                // filled.
                jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // The same loc_id goes to the center number lookup and to location_id for the
                    // submit request.
                    fetch_center_no(jsonObject.getString("loc_id"));
                    location_id = jsonObject.getString("loc_id");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    //****************************************************************************************************************//
    private void add_center1() {
        // Reads every field at tap time; submit validation has already run, so all the text fields
        // it checks are non-empty.
        JSONObject params = new JSONObject();
        try {
            params.put("center_name", center_name.getText().toString());
            params.put("address", center_address.getText().toString());
            params.put("meeting_day", selectedDay);
            params.put("contact_no", mobile.getText().toString());
            params.put("contact_person", contact_name.getText().toString());
            params.put("city", city_name.getText().toString());
            // Position 0 was rejected by validation, so a real state name from stateArr is sent,
            // not the prompt.
            params.put("state", stateArr[state.getSelectedItemPosition()]);
            params.put("pin_code", pincode.getText().toString());
            params.put("village", village.getText().toString());
            params.put("center_no",  center_no.getText().toString());
            // go_location carries the same text as address, whether it came from the lookup or was
            // typed.
            params.put("go_location", center_address.getText().toString());
            params.put("responsible_user_id", appSharedPreference.getUserId());
            // Still null if fetch_branch has not answered or returned no entry.
            params.put("loc_id", location_id);
            params.put("meeting_time",  meeting_time.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String URL = appSharedPreferences.getApi() + "add_center";
        loadingBox.show();
        RequestQueue requestQueue = Volley.newRequestQueue(thisActivity);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, params, response -> {
            loadingBox.hide();
            try {
                // The server's message is shown whatever the status.
                Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                // Only status 1 closes the screen; any other status keeps the form so the user can
                // correct it and submit again.
                if (response.getInt("status") == 1  ) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Network and HTTP failures show a generic toast and leave the form as it is.
            Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }
}
