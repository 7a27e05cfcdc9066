/*
 * Shows a map with the device's live location, turns each fix into a street address, and sends an
 * attendance punch to the server's punch_od endpoint. The punch holds the date, the clock time,
 * the Base64 address and the coordinates. onResume checks location permission and providers, then
 * asks for the map. onMapReady installs a listener that refreshes latLng, the address text
 * (through GeocoderHandler) and the camera. The punch button reads that shared state and refuses
 * when the clock is not automatic or no usable location or address exists; otherwise it calls
 * punchApi, whose reply decides between success, refusal, or saving the request locally.
 */
package com.dranorex.clockhrm.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.Emp_OD_All;
import com.dranorex.clockhrm.admin.Utils.InternetError;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.service.LocationAddress;
import com.dranorex.clockhrm.utils.DigitalClock;
import com.dranorex.clockhrm.utils.Loading;
import com.dranorex.clockhrm.utils.SharedPreferenceLocal;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.Web_Api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class MarkAttendanceFragment extends Fragment implements OnMapReadyCallback {
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * date holds the yyyy-MM-dd day set in onCreateView, and address holds the geocoded text; both
     * are read back by punchApi, so their displayed text is exactly what gets sent.
     */
    TextView date, address;
    private DigitalClock time;
    ImageView history;
    Button punchInButton;
    /**
     * Latest fix from the map listener, or rebuilt from saved state; null until either happens,
     * which the punch button reports as no location.
     */
    LatLng latLng;
    String addressbase64 = "";
    /**
     * Provider flags captured in onResume and reused by onRequestPermissionsResult, so that
     * handler sees the provider states from the last resume.
     */
    Boolean gps_enabled, network_enabled;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mark_attendance, container, false);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getActivity());
        // The day is formatted once, when the view is created, and later sent as date1; only the
        // DigitalClock keeps updating after that.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        time = (DigitalClock) rootView.findViewById(R.id.time);
        history = (ImageView) rootView.findViewById(R.id.history);
        Date date1 = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date1);
        String dateStr = formatter.format(date1);
        date = (TextView) rootView.findViewById(R.id.date);
        date.setText(dateStr);
        address = (TextView) rootView.findViewById(R.id.address);
        punchInButton = (Button) rootView.findViewById(R.id.punchInButton);
        punchInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A punch goes ahead only when the device clock is set automatically; with a
                // hand-set clock the host activity is closed with no message shown.
                Boolean timeAutoSet = Utils.isTimeAutomatic(getActivity());
                Log.d("TimeTAG_",timeAutoSet.toString());
                if (timeAutoSet) {
                    if (latLng == null) {
                        Toast.makeText(getActivity(), "Location not avail please enable setting!", Toast.LENGTH_LONG).show();
                    } else if(address.getText().toString().isEmpty()){
                        Toast.makeText(getActivity(),"Address can't be finding . . .", Toast.LENGTH_LONG).show();
                    }
                    else if (latLng.latitude == 0 && latLng.longitude == 0) {
                        Toast.makeText(getActivity(), "Location not avail", Toast.LENGTH_LONG).show();
                    } else {
                        // Connectivity is checked before building the request, so an offline tap
                        // shows a toast and never reaches the local-save path in punchApi.
                        if (!InternetError.checkConnection(getActivity())) {
                            Toast.makeText(getActivity(), "Internet Not avail!", Toast.LENGTH_LONG).show();
                        } else {
                            punchApi();
                        }
                    }
                } else {
                    getActivity().finish();
                }
            }
        });
        // The history icon opens Emp_OD_All as a separate activity.
        history.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), Emp_OD_All.class));
        });
        HomeFragment.employee_profile(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Provider states are read on every resume, so returning from the settings screen opened
        // by checkGPSStatus runs this check again.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Permission is requested only when neither fine nor coarse location is held; request code
        // 1 matches the single case handled in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            // With permission but both providers off, the settings dialog is shown instead of
            // loading the map, so no location listener gets installed.
            if (!gps_enabled && !network_enabled) {
                checkGPSStatus();
            } else {
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);
                // getMapAsync calls back into onMapReady on this fragment once the map is
                // available.
                mapFragment.getMapAsync(this);
            }
        }
    }

    private void punchApi() {
        Loading loading = new Loading(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            // The address is UTF-8 encoded and Base64'd; Base64.DEFAULT inserts line breaks and a
            // trailing newline, so every newline is removed to keep curaddress on one line.
            byte[] data = address.getText().toString().getBytes("UTF-8");
            String base64Addr = Base64.encodeToString(data, Base64.DEFAULT).replaceAll("\\n", "");
            jsonObject.accumulate("baseurl", appSharedPreferences.getDomainName());
            jsonObject.accumulate("punchid", appSharedPreference.getBioid());
            jsonObject.accumulate("date1", date.getText().toString());
            jsonObject.accumulate("time1", time.getText().toString());
            jsonObject.accumulate("curaddress", base64Addr);
            jsonObject.accumulate("lat", latLng.latitude);
            jsonObject.accumulate("lng", latLng.longitude);
            // The loader is shown only after every field has been added to the request object.
            loading.show();
        } catch (Exception err) {
        }

        // The URL is the stored API base plus "punch_od"; the callback hides the loader first,
        // then branches on the reply.
        new Web_Api(appSharedPreferences.getApi() + "punch_od", jsonObject.toString(), new Web_Api.ResponseListner() {
            @Override
            public void onResponse(Integer status, String data) {
                loading.hide();
                // Any other answer from the server is a refused punch. With no answer (or an
                // HTTP error) the request JSON is saved locally and sent again later. The key is
                // "punch_od_-" plus the current time as dd-MM-yyyy HH:mm:ss. The HH is the
                // 24-hour clock, so punches twelve hours apart get distinct keys.
                if (data.equalsIgnoreCase("1")) {
                    Utils.showDialogSuccess(getActivity(), "Punch Successfully");
                } else if (status == 200) {
                    Utils.alertError(getActivity(), "Punch not saved", false);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    SharedPreferenceLocal sharedPreferenceLocal = new SharedPreferenceLocal(getActivity());
                    String title = "punch_od_-" + currentDateandTime;
                    // The saved value is the same JSON string that was posted, so it keeps the
                    // Base64 address and the coordinates exactly as sent.
                    sharedPreferenceLocal.putString(title, jsonObject.toString());
                    Utils.showDialogSuccess(getActivity(), "Punch successful, you are offline!");
                }
            }
        });
    }

    /**
     * Returns whether the fix is mocked and also shows or hides the punch button, so the button's
     * visibility follows the most recent fix.
     */
    public boolean isMockLocationEnabled(Location location) {
        boolean isMock = false;

        // From API 18 the Location itself reports a mock provider; below that only the global
        // ALLOW_MOCK_LOCATION setting is read, where "0" means off and any other value counts as
        // mock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isMock =location.isFromMockProvider();
        } else {
            String mockLocation = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            isMock = !mockLocation.equals("0");
        }
        Log.e("TAG","isMock "+isMock);
        if (isMock){
            punchInButton.setVisibility(View.GONE);
            Toast.makeText(getActivity(),"\n" +
                    "Sorry you have used mock/fake location, Please disble fake/mock location after punched!\n", Toast.LENGTH_SHORT).show();
        }else {
            punchInButton.setVisibility(View.VISIBLE);
        }
        return isMock;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // setMyLocationEnabled needs a location permission, so the map is left unconfigured when
        // neither fine nor coarse is held.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(true);
        map = googleMap;
        // Each fix runs in order: mock check (button visibility), latLng update, an asynchronous
        // address lookup that later writes into the address view, and a camera move centred on the
        // fix at zoom 15.
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
               isMockLocationEnabled(location);
                // latLng is replaced even for a mocked fix; the hidden button is what blocks the
                // punch in that case.
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                LocationAddress.getAddressFromLocation(latLng, getActivity(), new GeocoderHandler(address));
                CameraPosition cameraPosition =
                        new CameraPosition.Builder().target(latLng).zoom(15f).build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Coordinates are saved only when a fix exists; their absence turns into (0,0) in
        // onViewStateRestored.
        if (latLng != null) {
            outState.putDouble("lat", latLng.latitude);
            outState.putDouble("lng", latLng.longitude);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            latLng = new LatLng(savedInstanceState.getDouble("lat"), savedInstanceState.getDouble("lng"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only grantResults[0], the fine-location entry listed first in the request,
                // decides. On grant, the same provider check as onResume runs, using the flags
                // captured there.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!gps_enabled && !network_enabled) {
                        checkGPSStatus();
                    } else {
                        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                                .findFragmentById(R.id.map);
                        mapFragment.getMapAsync(this);
                    }
                } else {
                    Toast.makeText(getActivity(), "Sorry you have denied Location Permission!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Receives the reverse-geocode result as a Message: what == 1 carries the text under "address"
     * in its data Bundle, and any other what clears the view.
     */
    private static class GeocoderHandler extends Handler {
        TextView textView;

        public GeocoderHandler(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "";
            }
            Log.e("location Address=", locationAddress);
            // Every literal "null" substring is removed, so "12 Road, null, Town" becomes "12
            // Road, , Town".
            textView.setText(locationAddress.replace("null", ""));
        }
    }

    /**
     * Non-cancelable dialog with two exits: YES opens the system location settings, after which
     * onResume runs again and rechecks the providers; NO closes the host activity.
     */
    private void checkGPSStatus() {
        AlertDialog.Builder alert1 = new AlertDialog.Builder(getActivity());
        alert1.setMessage("Please enable Location Setting Permission!");
        alert1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        alert1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        AlertDialog alert = alert1.create();
        alert.setCancelable(false);
        alert.show();
    }
}
