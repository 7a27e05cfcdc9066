// Stand-in for Play services' GoogleMap: a map of plain data whose my-location comes from the Android LocationManager
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final FusedLocationProviderClient fused;
    private final UiSettings uiSettings = new UiSettings();
    private OnMyLocationChangeListener myLocationListener;
    private CameraPosition cameraPosition;
    private final LocationCallback myLocation = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                if (myLocationListener != null) myLocationListener.onMyLocationChange(location);
            }
        }
    };

    GoogleMap(Context context) {
        fused = LocationServices.getFusedLocationProviderClient(context);
    }

    /** While enabled, each fix goes to the OnMyLocationChangeListener on the main looper. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) fused.requestLocationUpdates(new LocationRequest(), myLocation, Looper.getMainLooper());
        else fused.removeLocationUpdates(myLocation);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
