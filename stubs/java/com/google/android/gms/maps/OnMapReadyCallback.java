// Stand-in for Play services' OnMapReadyCallback: receives the plain map of SupportMapFragment or MapView
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
