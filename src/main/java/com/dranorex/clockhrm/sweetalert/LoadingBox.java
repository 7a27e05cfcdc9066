// A modal "please wait" dialog shown around each request; its message can be changed.
package com.dranorex.clockhrm.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

public class LoadingBox extends Dialog {

    public LoadingBox(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_box);
        setCancelable(false);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.loading_box_message)).setText(message);
    }

    /** Closes the box for good, so that the activity can finish without a leaked window. */
    @Override
    public void hide() {
        if (isShowing()) dismiss();
    }
}
