/*
 * Robolectric tests of the admin home console, logged in as the admin. The console's rows and
 * counts arrive asynchronously, so each check first polls until the counts it needs are filled.
 * Tapping a row or card is checked through the intent it records, which is then used to build the
 * next screen by hand. The status list screens are built directly from a date intent, and picking
 * another date through the static calendar view reloads every total.
 */
package com.dranorex.clockhrm.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.NavigationDrawer;
import com.dranorex.clockhrm.admin.activity.TotalAbsentActivity;
import com.dranorex.clockhrm.admin.activity.TotalLateActivity;
import com.dranorex.clockhrm.admin.activity.TotalLeaveActivity;
import com.dranorex.clockhrm.admin.activity.TotalOD;
import com.dranorex.clockhrm.admin.activity.TotalPresentActivity;
import com.dranorex.clockhrm.collection.CollectionReport;
import com.dranorex.los.LosWebViewForm;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

/**
 * Checks the console's daily totals against the stub data for today, yesterday and two days ago,
 * the per-status lists, and the dashboard cards.
 */
public class AdminConsoleTest extends AdminTest {

    /** The home tab's row with this title, once its count has arrived. */
    static View row(NavigationDrawer a, String title) {
        // The scan starts again from the first row on every call, so it still works when rows are
        // added while counts load.
        LinearLayout rows = a.findViewById(R.id.addview);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View v = rows.getChildAt(i);
            if (((TextView) v.findViewById(R.id.title)).getText().toString().equals(title)) return v;
        }
        // A missing title fails with the title as the message.
        throw new AssertionError(title);
    }

    static String count(View row) {
        return ((TextView) row.findViewById(R.id.count)).getText().toString();
    }

    @Test
    public void consoleShowsTheDaysTotalsAndChartAndOpensThePresentList() {
        NavigationDrawer a = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // Polling on Total Absent waits until the counts have arrived before any of them is
        // compared.
        waitUntil(() -> !count(row(a, "Total Absent")).isEmpty());
        assertEquals("4", count(row(a, "Total Employee")));
        assertEquals("2", count(row(a, "Total Present")));
        assertEquals("2", count(row(a, "Total Absent")));
        // Total OD, Leave and Late are waited for on their own, separately from the first three
        // totals.
        waitUntil(() -> !count(row(a, "Total OD")).isEmpty() && !count(row(a, "Total Leave")).isEmpty() && !count(row(a, "Total Late")).isEmpty());
        assertEquals("1", count(row(a, "Total Late")));
        assertEquals("1", count(row(a, "Total Leave")));
        assertEquals("1", count(row(a, "Total OD")));

        row(a, "Total Present").performClick();
        // getNextStartedActivity removes the recorded intent; Robolectric does not launch it, so
        // the list screen is built from it by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        // The date extra is today's date in ISO form, for example 2026-03-05.
        assertEquals(LocalDate.now().toString(), next.getStringExtra("date"));
        TotalPresentActivity list = Robolectric.buildActivity(TotalPresentActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.list_item);
        waitUntil(() -> lv.getAdapter() != null);
        // Rahul punched in and out at the same minute: his out time is hidden.
        assertEquals("Asha Verma|Human Resources|EMP101|09:05|18:10|\nRahul Nair|Operations|EMP102|09:42|\n", rows(lv));
    }

    @Test
    public void statusListsShowWhoIsAbsentLateOnLeaveAndOnDuty() {
        // One intent carrying today's date feeds all four list screens. list copies it, so the
        // shared intent is left unchanged.
        Intent day = new Intent().putExtra("date", LocalDate.now().toString());
        assertEquals("Priya Sharma|Collections|EMP103|\nVikram Singh|Sales|EMP104|\n", list(TotalAbsentActivity.class, day));
        assertEquals("Rahul Nair|Operations|EMP102|09:42|\n", list(TotalLateActivity.class, day));
        assertEquals("Vikram Singh|Casual Leave|EMP104|\n", list(TotalLeaveActivity.class, day));
        // On-duty rows carry no punch times: the list must still show.
        assertEquals("Rahul Nair|Operations|EMP102||\n",
                list(TotalOD.class, new Intent(day).putExtra("title", "Total OD").putExtra("url", "totalloddetails")));
    }

    static String list(Class<? extends android.app.Activity> screen, Intent intent) {
        // The copy gets its target class set, so one base intent can open any of the screens.
        android.app.Activity a = Robolectric.buildActivity(screen, new Intent(intent).setClass(app(), screen)).setup().get();
        ListView lv = a.findViewById(R.id.list_item);
        waitUntil(() -> lv.getAdapter() != null);
        return rows(lv);
    }

    @Test
    public void pickingAnotherDateReloadsTheTotals() {
        NavigationDrawer a = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        waitUntil(() -> !count(row(a, "Total Absent")).isEmpty());
        LocalDate y = LocalDate.now().minusDays(1);
        // Yesterday's stub data gives 1 present, 0 on leave and 3 absent.
        pickDate(NavigationDrawer.calender, y);
        waitUntil(() -> count(row(a, "Total Present")).equals("1") && count(row(a, "Total Leave")).equals("0")
                && !count(row(a, "Total Absent")).isEmpty());
        assertEquals("3", count(row(a, "Total Absent")));
        // The date label ends with a space and the four-digit year of the picked day.
        assertTrue(NavigationDrawer.date.getText().toString().endsWith(" " + y.getYear()));
    }

    @Test
    public void aDayWithNobodyPresentShowsEveryoneAbsent() {
        NavigationDrawer a = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        waitUntil(() -> !count(row(a, "Total Absent")).isEmpty());
        // Two days ago nobody is present, so absent must equal the total of 4.
        pickDate(NavigationDrawer.calender, LocalDate.now().minusDays(2));
        waitUntil(() -> count(row(a, "Total Present")).equals("0") && count(row(a, "Total Employee")).equals("4"));
        assertEquals("4", count(row(a, "Total Absent")));
    }

    @Test
    public void dashboardCardsOpenTheCollectionAndLosReports() {
        NavigationDrawer a = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        a.findViewById(R.id.nav_dashboard).performClick();
        // Idling lets the dashboard tab switch complete before the date bar's visibility is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.date_bar).getVisibility());
        a.findViewById(R.id.collection).performClick();
        Intent collection = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectionReport.class.getName(), collection.getComponent().getClassName());
        // The collection report is opened with the admin state-wise endpoint type.
        assertEquals("collection_by_state_admin", collection.getStringExtra("api_url_type"));
        a.findViewById(R.id.los_report).performClick();
        Intent los = shadowOf(a).getNextStartedActivity();
        assertEquals(LosWebViewForm.class.getName(), los.getComponent().getClassName());
        // The LOS form receives type 2. Because the default is 0, a missing extra fails the
        // assertion.
        assertEquals(2, los.getIntExtra("type", 0));
    }
}
