/*
 * Reverse-geocodes a LatLng on a new background thread and delivers the result as a Message to a
 * caller-supplied Handler. The bundle carries the joined address and its locality, city, state and
 * postal-code parts. GeocoderHandler is one such handler: it writes the address into a TextView.
 * Because delivery goes through the Handler, the TextView is updated on the thread whose looper
 * the handler was created with.
 */
package com.dranorex.clockhrm.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Returns at once; the lookup happens on the started thread, and the handler receives exactly
     * one message per call.
     */
    public static void getAddressFromLocation(final LatLng latLng, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // These defaults reach the receiver unchanged when the geocoder returns no match
                // or throws.
                String result = "Unable to get Address";
                String locality="Finding...";
                String city="Finding...";
                String state="Finding...";
                String postalCode="Finding...";
                try {
                    // Asks for at most one result and uses only the first address.
                    List<Address> list = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (list != null && list.size() > 0) {
                        // Concatenating a null part yields the text "null"; for example, a missing
                        // sub-locality gives "Line1 null  City State 123456", which the receiving
                        // handler strips.
                        result = list.get(0).getAddressLine(0) + " "+list.get(0).getSubLocality()+"  "+list.get(0).getLocality() +" "+list.get(0).getAdminArea() +" "+list.get(0).getPostalCode();
                        Log.d("TAgAdd",result);
                        // These parts are copied from the address as returned, so any of them may
                        // be null even though the defaults were non-null.
                        city = list.get(0).getLocality();
                        state= list.get(0).getAdminArea();
                        locality= list.get(0).getSubLocality();
                        postalCode= list.get(0).getPostalCode();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("locality", locality);

                        bundle.putString("city", city);
                        bundle.putString("state", state);
                        bundle.putString("postalCode", postalCode);
                        bundle.putString("address", result);

                        msg.setData(bundle);
                    }
                    msg.sendToTarget();
                }
            }
        };
        thread.start();
    }





    /**
     * Create it on the main thread so handleMessage may touch the TextView.
     */
    public static class GeocoderHandler extends Handler {
        TextView textView;
        public GeocoderHandler(TextView textView) { this.textView = textView;   }
        @Override
        public void handleMessage(Message message) {
            String add ;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    add = bundle.getString("address");
                    break;
                default:
                    // Any message code other than 1 clears the view instead of showing stale text.
                    add = "";
                    break;
            }
            Log.e("location Address=", add);
            // Removing "null" hides null parts that string concatenation turned into text.
            textView.setText(add.replace("null",""));
        }
    }

}
