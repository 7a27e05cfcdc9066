package com.dranorex.clockhrm.admin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;

import org.junit.Before;

import java.time.LocalDate;

/** The admin tests' base: logged in as the admin employee 101, with helpers that read lists and pick dates. */
public abstract class AdminTest extends AppTest {

    @Before
    public void login() {
        loginAs("101", "11");
    }

    /** The texts of a list's row views, each row's texts joined by "|". */
    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return b.toString();
    }

    static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        return b.toString();
    }

    /** Opens the date picker behind the view and picks the date. */
    static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
