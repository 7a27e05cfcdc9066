/*
 * Robolectric tests of the admin report screens: daily reports with a drill-down into one person's
 * month, the task board by date, salary by year and month, and password types. Each screen is
 * built directly and polled until its stub data arrives. Counters are read with the text helper
 * and list rows with the base class's rows. The added password type is removed from the stub store
 * afterwards.
 */
package com.dranorex.clockhrm.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.ActiveTask;
import com.dranorex.clockhrm.admin.activity.DailyReport;
import com.dranorex.clockhrm.admin.activity.PasswordManagementCreate;
import com.dranorex.clockhrm.admin.activity.SalaryActivity;
import com.dranorex.clockhrm.admin.activity.UserReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Year;

import stubserver.Store;

/**
 * Checks report counts and rows against the stub data for the logged-in admin.
 */
public class AdminReportsTest extends AdminTest {

    /**
     * Reads the text of a TextView by id on the given screen.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyReportsOpenOnePersonsMonth() {
        DailyReport a = Robolectric.buildActivity(DailyReport.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The list and the employee counter load separately, so the test waits for both.
        waitUntil(() -> list.getAdapter().getCount() >= 2 && !text(a, R.id.empCount).equals("0"));
        // The report counter equals the number of listed reports.
        assertEquals(String.valueOf(list.getAdapter().getCount()), text(a, R.id.reportCount));
        // Each row shows name, the screen's date and the employee id, and Rahul's row comes first.
        assertTrue(rows(list).startsWith("Rahul Nair|" + text(a, R.id.date) + "|Emp ID :  EMP102|"));

        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Tapping Rahul's row sends his user id "12" to the month screen.
        assertEquals("12", next.getStringExtra("userid"));
        UserReportActivity month = Robolectric.buildActivity(UserReportActivity.class, next).setup().get();
        ListView days = month.findViewById(R.id.listView);
        waitUntil(() -> days.getAdapter().getCount() > 0);
        assertEquals("Rahul Nair", text(month, R.id.name));
        assertTrue(rows(days).contains("Branch audit finished; 3 accounts reconciled"));
    }

    @Test
    public void taskBoardShowsAttendanceAndTasksForThePickedDate() {
        ActiveTask a = Robolectric.buildActivity(ActiveTask.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // Two employees are present and one has a report. Priya has an active task even though she
        // is absent.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("2", text(a, R.id.empCount));
        assertEquals("1", text(a, R.id.reportCount));
        assertEquals("Asha Verma|||Present|Inactive|\nRahul Nair|||Present|Inactive|\n"
                + "Priya Sharma|Train field staff|Branch Rollout|Absent|Active|\nVikram Singh|||Absent|Inactive|\n", rows(list));
        // Picking yesterday reloads the board. The employee count drops to 1 and the date label
        // shows the ISO date.
        pickDate(a.findViewById(R.id.calender), LocalDate.now().minusDays(1));
        waitUntil(() -> text(a, R.id.empCount).equals("1"));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(a, R.id.date));
    }

    @Test
    public void salaryShowsTheYearsMonthsAndAMonthsApprovedEmployees() {
        SalaryActivity a = Robolectric.buildActivity(SalaryActivity.class).setup().get();
        LinearLayout months = a.findViewById(R.id.addview);
        waitUntil(() -> months.getChildCount() > 0);
        // Each month view uses its month number as its id, so the current month is found with
        // getMonthValue.
        View thisMonth = a.findViewById(LocalDate.now().getMonthValue());
        assertTrue(texts(thisMonth).contains("For 3 number of employee's"));
        thisMonth.performClick();
        waitUntil(() -> a.findViewById(R.id.lay3).getVisibility() == View.VISIBLE);
        ListView list = a.findViewById(R.id.listView2);
        // The chosen month lists two approved employees, with Asha first.
        assertTrue(rows(list).startsWith("Asha Verma / EMP101|"));
        assertEquals(2, list.getAdapter().getCount());

        // Going back returns from the employee list to the months view before the year is changed.
        a.onBackPressed();
        Spinner year = a.findViewById(R.id.spinner);
        // Spinner index 9 is the year nine before the current one, which has no salary and so
        // gives a toast.
        year.setSelection(9);
        String empty = String.valueOf(Year.now().getValue() - 9);
        waitUntil(() -> ("No salary generated in " + empty).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordTypesAreListedAndAddedOnce() {
        PasswordManagementCreate a = Robolectric.buildActivity(PasswordManagementCreate.class).setup().get();
        LinearLayout types = a.findViewById(R.id.addView);
        // Two password types exist at the start.
        waitUntil(() -> types.getChildCount() == 2);
        EditText type = a.findViewById(R.id.passwordType);
        a.findViewById(R.id.submit).performClick();
        // A blank type is refused on the field itself with an error text.
        assertEquals("Can't be blank!", type.getError().toString());
        type.setText("email");
        a.findViewById(R.id.submit).performClick();
        // "email" already exists, so the server's refusal is shown as a toast.
        waitUntil(() -> "Password type already exists".equals(ShadowToast.getTextOfLatestToast()));
        type.setText("VPN");
        a.findViewById(R.id.submit).performClick();
        waitUntil(() -> types.getChildCount() == 3);
        // The new row is removed from the store before the assertion, so the store is cleaned even
        // if the check fails; the third row reads "3. VPN".
        Store.table("password_types").remove(Store.find("password_types", "type_name", "VPN"));
        assertEquals("3. VPN", ((TextView) types.getChildAt(2)).getText().toString());
    }
}
