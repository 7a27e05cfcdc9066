// Stand-in for Play services' FusedLocationProviderApi: fixes for a connected GoogleApiClient
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, LocationCallback> callbacks = new HashMap<>();

    /** Fixes reach the listener on the calling thread's looper while the client is connected. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        FusedLocationProviderClient fused = new FusedLocationProviderClient(client.getContext());
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (!client.isConnected() || callbacks.get(listener) != this) {
                    fused.removeLocationUpdates(this);
                    return;
                }
                for (Location location : result.getLocations()) listener.onLocationChanged(location);
            }
        };
        callbacks.put(listener, callback);
        fused.requestLocationUpdates(request, callback, Looper.myLooper());
    }
}
