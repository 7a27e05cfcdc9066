/*
 * Screen with a camera icon that starts the system image-capture activity under request code 100.
 * When that activity returns OK, `onActivityResult` shows the captured bitmap in `image`. The
 * other fields are looked up in `onCreate`, but the shown code attaches no listener to them.
 */
package com.dranorex.clockhrm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import java.util.Calendar;
import java.util.TimeZone;

public class ReportDemoActivity extends AppCompatActivity  {

    AppSharedPreference appSharedPreference;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    Toolbar toolbar;
    Button submit;
    EditText micr,appid;
    Calendar cal= Calendar.getInstance(TimeZone.getDefault());
    ImageView camera,image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportdemo);
        loadingBox=new LoadingBox(this);
        appSharedPreference=AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences=AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        toolbar=(Toolbar)findViewById(R.id.toolbar1);
        toolbar.setNavigationOnClickListener(view ->onBackPressed());
        appid=(EditText)findViewById(R.id.appid);
        micr=(EditText)findViewById(R.id.micr);
        camera=(ImageView)findViewById(R.id.camera);
        image=(ImageView)findViewById(R.id.image);
        submit=(Button)findViewById(R.id.submit);
        camera.setOnClickListener(view -> takeImageFromCamera());
    }

    public void takeImageFromCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The code 100 given here is the one `onActivityResult` checks for, so results from any
        // other request are ignored.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // Clears the previous picture before the new one is set.
                image.setImageBitmap(null);
                // With no output file given in the intent, the capture activity returns a small
                // thumbnail bitmap in the `data` extra.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                image.setImageBitmap(photo);
            }
        }
    }
}
