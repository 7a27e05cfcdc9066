/*
 * Shows a non-cancelable "no internet" dialog and provides a static connectivity check. WebApi
 * calls checkConnection before sending a request and shows this dialog when the check fails. Each
 * instance keeps at most one live dialog, since showing it again first dismisses the previous one.
 * The OK button closes the dialog and, if the instance was built with finish set to true, also
 * finishes the host, which then must be an Activity.
 */
package com.dranorex.clockhrm.admin.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

public class InternetError {

    private Context mActivity;
    private Dialog dialog;
    /**
     * When true, pressing OK also finishes the host Activity, so the context passed in must then
     * be an Activity or the cast on click fails.
     */
    private Boolean finishTask = false;


    public InternetError(Context activity, Boolean finish) {
        this.mActivity = activity;
        this.finishTask = finish;
    }

    public void showInternetErrorDialog() {
        // Dismisses a dialog already on screen so repeated calls replace it rather than stack a
        // second one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        dialog.setContentView(R.layout.inetrnet_error);
        // The dialog cannot be closed with back or an outside touch, so the OK button is the only
        // way out.
        dialog.setCancelable(false);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.inetrnet_error);

        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Sets the dialog to 90% of screen width using integer math; for example, 1080 px gives
        // 1080 - 108 = 972 px.
        layoutParams.width = metrics.widthPixels - (10 * metrics.widthPixels / 100);
        linearLayout.setLayoutParams(layoutParams);

        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        Button okbtn = (Button) dialog.findViewById(R.id.ok);


        msg.setText(Html.fromHtml("No Internet connection. Make sure <font color='red'><b>WI-Fi</b></font> or <font color='red'><b>Cellular</b></font> data is turned on, then try again."));
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (finishTask) {
                    ((Activity) mActivity).finish();
                }
            }
        });

        dialog.show();
    }

    public void hideInternetErrorDialog() {

        if (dialog != null) {
            if (dialog.isShowing()) {
                // Does nothing when the dialog was never shown or is already closed.
                dialog.cancel();
            }
        }
    }

    public static boolean checkConnection(Context _context) {

        // Returns true only when an active network exists and its type is Wi-Fi or mobile; any
        // other active type, or no network at all, returns false.
        final ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Activity.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork == null) {

            return false;
        } else {

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                return true;
            }

            return false;
        }
    }

}
