/*
 * Shows the image whose address comes in the "url" intent extra in a zoomable view, with
 * ImageLoading showing progress while it loads.
 */
package com.dranorex.clockhrm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.TouchImageView;

public class Imageshow extends AppCompatActivity {
    String url = "";
    TouchImageView image;
    ImageView back;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshow);
        image = findViewById(R.id.image);
        back = findViewById(R.id.back);
        progressBar = findViewById(R.id.progressBar);
        url = getIntent().getStringExtra("url");
        back.setOnClickListener(view -> onBackPressed());
        ImageLoading.setImageProgress(this,url,image,progressBar);
    }

    /**
     * A public method taking a View, the form an XML onClick attribute calls; it does the same as
     * the listener set on back.
     */
    public void back(View v) {
        onBackPressed();
    }
}
