// Logging, network, toast, date-picker and fragment helpers of the loan forms and collection.
package com.dranorex.clockhrm.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranorex.clockhrm.callback.DateCallBack;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * One shared instance serves the instance methods replaceFragment and showLog; the other helpers
 * are static and need no instance.
 */
public class AppUtils {
    private static final AppUtils instance = new AppUtils();

    public static AppUtils getInstance() {
        return instance;
    }

    /** Logs a request or a response under the tag (ViewTypes.REQUEST_VOLLEY / RESPONSE_VOLLEY). */
    public static void printNeteorkTransaction(String tag, String url, JSONObject json) {
        // String concatenation prints a null json as "null" instead of failing.
        Log.d(tag, url + " " + json);
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when there is no network, and that case gives false instead
        // of throwing.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAppToast(String message) {
        // Uses the application context, so it works without an activity, but only after
        // ApplicationClass.onCreate has stored that context.
        Toast.makeText(ApplicationClass.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** A date picker from today; the chosen date goes to the callback as "yyyy-MM-dd". */
    public static void getDataFromCalender(Context context, DateCallBack dateCallBack) {
        Calendar c = Calendar.getInstance();
        // The picker's month is zero-based, hence month + 1: the third month arrives as 2 and is
        // passed to Utils.getFormat as 3.
        new DatePickerDialog(context, (view, year, month, day) ->
                dateCallBack.onDateSelected(year + "-" + Utils.getFormat(month + 1) + "-" + Utils.getFormat(day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack, int containerId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment, tag);
        // The tag doubles as the back-stack name; without addToBackStack, back can't undo the
        // replace.
        if (addToBackStack) transaction.addToBackStack(tag);
        // commit() runs the transaction later and throws if the activity's state has already been
        // saved.
        transaction.commit();
    }

    public void showLog(String message, Class<?> from) {
        Log.d(from.getSimpleName(), message);
    }
}
