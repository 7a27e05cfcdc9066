// The camera screen: takes a photo with the camera app, stamps the place and time on it and returns
// its path ("imagePath") and the place ("location").
package com.dranorex.gps_camra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dranorex.los.Constants;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GPS_CaptureImage extends Activity {
    /**
     * The photo file. onCreate sets it or restores it from the saved state, and save writes the
     * stamped picture over it.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the screen is recreated while the camera app is open, the saved path is restored and
        // no second camera is started; the result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            // Back from the camera app after this screen was recreated.
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        new File(Constants.myAppDir).mkdirs();
        // The name holds the time in milliseconds, so each capture gets a new file. The folder is
        // created first, with any parent folders.
        file = new File(Constants.myAppDir, "GPS_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(getPackageManager()) != null) {
            // The camera app writes the full picture to the file through a content URI of the
            // app's FileProvider authority, with write permission granted on that URI.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.dranorex.clockhrm.fileprovider", file));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, 1);
        } else {
            // With no camera app, the screen returns RESULT_CANCELED at once.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the path so onCreate can find the file after recreation.
        outState.putString("file", file.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or a file that cannot be decoded, leaves photo null,
        // which leads to the thumbnail fallback or to cancelling.
        Bitmap photo = resultCode == RESULT_OK ? BitmapFactory.decodeFile(file.getPath()) : null;
        // A camera app that ignores EXTRA_OUTPUT returns a small picture in the "data" extra.
        if (photo == null && resultCode == RESULT_OK && data != null && data.getExtras() != null)
            photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            stamp(photo);
        }
    }

    /** Looks up the address of the last known position, then draws it with the time on the photo. */
    private void stamp(Bitmap photo) {
        // With no known position, the photo is stamped with a fixed text and saved at once,
        // without the geocoder.
        Location location = lastLocation();
        if (location == null) {
            save(photo, "Location not available");
            return;
        }
        String coordinates = "Lat " + location.getLatitude() + ", Long " + location.getLongitude();
        // The address comes back later, in a Message on the main thread under the key "address",
        // and save runs from there.
        LocationAddress.getAddressFromLocation(new LatLng(location.getLatitude(), location.getLongitude()), getApplicationContext(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        String address = message.getData().getString("address", "");
                        // An empty reply, or one starting with "Unable", gets the coordinates
                        // alone. Otherwise "null" pieces are removed and the coordinates go on the
                        // line under the address.
                        save(photo, address.isEmpty() || address.startsWith("Unable") ? coordinates : address.replace("null", "").trim() + "\n" + coordinates);
                    }
                });
    }

    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are tried, in the order returned, and the first cached fix wins.
        // No fresh fix is requested, so the position can be old.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            } catch (SecurityException ignored) {
                // No location permission: the photo goes without a place.
            }
        }
        return null;
    }

    private void save(Bitmap photo, String place) {
        // decodeFile returns an immutable bitmap, so drawing on it needs a mutable ARGB_8888 copy.
        Bitmap stamped = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(stamped);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text is one 32nd of the width, at least 12 px. A 4000 px wide photo gets 125 px text.
        paint.setTextSize(Math.max(12, stamped.getWidth() / 32f));
        String[] lines = (place + "\n" + new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date())).split("\n");
        // Each line takes 1.3 text sizes, and the band starts 8 px above that many lines. Three
        // lines of 125 px text give a band 3 × 162.5 + 8 = 495.5 px high.
        float lineHeight = paint.getTextSize() * 1.3f, top = stamped.getHeight() - lineHeight * lines.length - 8;
        // A half-transparent black band (alpha 0x99) goes behind the white text.
        paint.setColor(0x99000000);
        canvas.drawRect(0, top, stamped.getWidth(), stamped.getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Baselines step down one line height at a time from the band top, 8 px in from the left
        // edge.
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 8, top + lineHeight * (i + 1), paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The camera's file is overwritten with the stamped JPEG at quality 90. If writing
            // fails, the caller gets RESULT_CANCELED and no path.
            stamped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The place goes back on one line, with its line breaks turned into ", ".
        setResult(RESULT_OK, new Intent().putExtra("imagePath", file.getAbsolutePath()).putExtra("location", place.replace("\n", ", ")));
        finish();
    }
}
