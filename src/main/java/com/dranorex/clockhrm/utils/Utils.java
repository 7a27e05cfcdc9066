// Shared helpers of every area: date formats, Base64, message dialogs, keyboard and dialler.
package com.dranorex.clockhrm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /** Puts a row id after the text of a push message; the receiver splits on it (as a regex). */
    public static String idSpilt = "##";

    public interface OnDatePicker {
        void OnDate_yyyy_mm_dd(String date);

        void OnDate_dd_mm_yyyy(String date);
    }

    /** Two digits at least: 7 gives "07". */
    public static String getFormat(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the form the server and the local forms store. */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A server time stamp for display, e.g. "05 Mar 2024, 02:30 PM"; unreadable text stays as it is. */
    public static String timeStampFormat(String timeStamp) {
        return format(timeStamp, "dd MMM yyyy, hh:mm a");
    }

    /** Day, month and year separated by ",,", e.g. "05,,Mar,,2024". */
    public static String timeStampFormatShow(String timeStamp) {
        return format(timeStamp, "dd,,MMM,,yyyy");
    }

    /** The date alone, e.g. "05 Mar 2024". */
    public static String timeStampFormatShow1(String timeStamp) {
        return format(timeStamp, "dd MMM yyyy");
    }

    private static String format(String timeStamp, String pattern) {
        for (String in : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(in, Locale.US).parse(timeStamp));
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return timeStamp;
    }

    /** A 10-digit number as "98765 43210"; anything else as it is. */
    public static String mobileFormatter(String mobile) {
        if (mobile == null) return "";
        String m = mobile.trim();
        return m.matches("\\d{10}") ? m.substring(0, 5) + " " + m.substring(5) : m;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Whether the phone takes its time from the network (the platform's default is on). */
    public static Boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    /** The bitmap as a JPEG in Base64 (one line), as the server's image fields take it. */
    public static String bitMapToString(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String fromBase64(String base64) {
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }

    /** The text as JSON, or an empty object when it is not JSON. */
    public static JSONObject getJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static String convertInputStreamToString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = inputStream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A tap on the view opens the dialler with the number. */
    public static void callingNo(Activity activity, TextView textView, String number) {
        textView.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))));
    }

    /** A title-less dialog of the layout, its root (rootId) 90% of the screen wide; not shown yet. */
    public static Dialog getDialogView(Activity activity, int layout, int rootId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View root = dialog.findViewById(rootId);
        root.getLayoutParams().width = metrics.widthPixels * 9 / 10;
        return dialog;
    }

    /** A message that must be acknowledged; with finish, OK also closes the activity. */
    public static void alertError(Activity activity, String message, boolean finish) {
        message(activity, "Error", message, finish);
    }

    public static void showDialogSuccess(Activity activity, String message) {
        message(activity, "Success", message, false);
    }

    /** The success message at the end of the loan form; OK closes the form. */
    public static void showDialogForKys(Activity activity, String message) {
        message(activity, "Success", message, true);
    }

    private static void message(Activity activity, String title, String message, boolean finish) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    if (finish) activity.finish();
                }).show();
    }

    /** A spinner date picker from the calendar's date; the choice goes to both callbacks and the calendar. */
    public static void SpinnerDatePicker(Activity activity, Calendar calendar, OnDatePicker onDatePicker) {
        new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, (view, year, month, day) -> {
            calendar.set(year, month, day);
            onDatePicker.OnDate_yyyy_mm_dd(year + "-" + getFormat(month + 1) + "-" + getFormat(day));
            onDatePicker.OnDate_dd_mm_yyyy(getFormat(day) + "-" + getFormat(month + 1) + "-" + year);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
