/*
 * Shows an error message passed in by the launching intent and closes itself when the close icon
 * is tapped.
 */
package com.nortenia.matmsdk.Error;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import isumatm.androidsdk.equitas.R;

public class Error2Activity extends AppCompatActivity implements View.OnClickListener {
    TextView error_txt;
    ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // The message is read from the "errorResponse" extra, so callers must put the text under
        // that key.
        String err = getIntent().getStringExtra("errorResponse");
        error_txt = (TextView) findViewById(R.id.error_txt);
        closeView = (ImageView) findViewById(R.id.closeView);
        closeView.setOnClickListener(this);

        error_txt.setText(err);

    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so the id check singles it out.
        if (v.getId() == R.id.closeView) {
            finish();
        }
    }
}
