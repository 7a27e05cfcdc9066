/*
 * Reads the device's last GPS fix once when the screen opens, shows its coordinates and hands the
 * address view to LocationAddress to fill from a reverse lookup. The fix is kept in the location
 * field and reused by save(), which refuses to post without one and otherwise sends user id,
 * latitude, longitude and whatever text the address view shows to the server. A reply with status
 * 1 closes the screen; any other reply only shows its message.
 */
package com.dranorex.clockhrm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.service.LocationAddress;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home menu 14, shown when the server's location_status is 1: saves the device's current place
 * as the office location of the employee's branch (add_office_location).
 */
public class AddOfficeLocation extends AppCompatActivity {
    /**
     * Null until onCreate gets a fix; stays null when GPS has no fix or permission is refused,
     * which save() checks.
     */
    Location location;
    TextView address;

    /**
     * Lint's permission check is silenced; a missing permission surfaces as the SecurityException
     * caught below instead.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_office_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        address = findViewById(R.id.address);
        TextView latLng = findViewById(R.id.latlng);
        Button save = findViewById(R.id.save);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the cached GPS fix is used and no update is requested, so it can be old or
            // absent.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location != null) {
            latLng.setText(location.getLatitude() + ", " + location.getLongitude());
            LocationAddress.getAddressFromLocation(new LatLng(location.getLatitude(), location.getLongitude()), this, new LocationAddress.GeocoderHandler(address));
        }
        save.setOnClickListener(view -> save());
    }

    private void save() {
        if (location == null) {
            Toast.makeText(this, "Location not fetched, please enable GPS!", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", AppSharedPreference.getsharedprefInstance(this).getUserId());
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
            // Sent as shown at tap time, so it can be empty if the lookup has not filled the view
            // yet.
            params.put("address", address.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppSharedPreferences.getsharedprefInstances(this).getApi() + "add_office_location";
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, url, params, response -> {
            Toast.makeText(this, response.optString("message"), Toast.LENGTH_LONG).show();
            // Any status other than 1 keeps the screen open so the user can try again.
            if (response.optInt("status") == 1) finish();
        }, error -> Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show()));
    }
}
