// Stand-in for Play services' LocationRequest: the interval is the LocationManager's minimum time between fixes
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The LocationManager has one minimum time, the interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** GPS and network are both asked, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
