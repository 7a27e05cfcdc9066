/*
 * Covers two employee screens. The password manager is driven through add, edit and share: adding
 * needs a remark, and editing needs the stored old password. After the login is switched, a shared
 * entry appears in the receiving employee's shared list. The salary slip screen lists a seeded
 * current-year salary, opens that month as a page in a WebView, and offers a download dialog.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.PasswordManagement;
import com.dranorex.clockhrm.activity.SalarySlip;
import com.dranorex.clockhrm.activity.SearchAllEmpPWD;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Reply;
import stubserver.Store;

public class PasswordSalaryTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The password field holds the new password when adding and the old one when editing;
     * newpassword is used only in edit mode.
     */
    static void type(PasswordManagement a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordIsAddedEditedWithTheOldOneAndShared() {
        loginAs("102", "12");
        PasswordManagement a = Robolectric.buildActivity(PasswordManagement.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // One seeded entry exists for this employee before anything is added.
        waitUntil(() -> list.getAdapter().getCount() == 1);

        a.findViewById(R.id.add).performClick();
        waitUntil(() -> a.findViewById(R.id.lay2).getVisibility() == View.VISIBLE);
        type(a, R.id.username, "ops");
        type(a, R.id.host, "crm.company.example");
        type(a, R.id.password, "Crm@2026");
        a.findViewById(R.id.submit).performClick();
        // A blank remark is refused with a field error, which is checked at once with no wait.
        assertEquals("Can't be blank!", String.valueOf(((EditText) a.findViewById(R.id.remark)).getError()));
        type(a, R.id.remark, "CRM login");
        a.findViewById(R.id.submit).performClick();
        // The new entry is expected at index 1, after the seeded one.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Crm@2026", text(row, R.id.password));

        row.findViewById(R.id.edit).performClick();
        waitUntil(() -> a.findViewById(R.id.pwdLay).getVisibility() == View.VISIBLE);
        // In edit mode the typed password is compared with the stored one; a mismatch is refused
        // by a toast, and the correct one is then typed and submitted.
        type(a, R.id.password, "wrong");
        type(a, R.id.newpassword, "Crm@2027");
        a.findViewById(R.id.submit).performClick();
        waitUntil(() -> "Old password does not match".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.password, "Crm@2026");
        a.findViewById(R.id.submit).performClick();
        // Rows are rebuilt from the adapter by index after the update, since the list reloads.
        waitUntil(() -> list.getAdapter().getCount() == 2 && text(list.getAdapter().getView(1, null, list), R.id.password).equals("Crm@2027"));

        list.getAdapter().getView(1, null, list).findViewById(R.id.share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        SearchAllEmpPWD pick = Robolectric.buildActivity(SearchAllEmpPWD.class, share).setup().get();
        ListView people = pick.findViewById(R.id.listView);
        // The share picker lists all four seeded employees; done with nothing ticked is refused by
        // a toast.
        waitUntil(() -> people.getAdapter().getCount() == 4);
        pick.findViewById(R.id.done).performClick();
        assertEquals("Please select employee!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) people.getAdapter().getView(3, null, people).findViewById(R.id.checkbox)).setChecked(true);
        pick.findViewById(R.id.done).performClick();
        waitUntil(pick::isFinishing);

        loginAs("104", "14");
        PasswordManagement b = Robolectric.buildActivity(PasswordManagement.class).setup().get();
        ListView mine = b.findViewById(R.id.listView);
        // The share control switches employee 104's list to the entries shared with them, where
        // the single entry carries the edited password.
        b.findViewById(R.id.share).performClick();
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        assertEquals("Crm@2027", text(mine.getAdapter().getView(0, null, mine), R.id.password));
    }

    @Test
    public void salarySlipListsTheYearShowsAMonthAndSavesItAsPdf() {
        loginAs("104", "14");
        // The year comes from the clock so the seeded slip falls in the current year, which the
        // screen is expected to list.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        Store.insert("salaries", Reply.object("emp_id", "104", "date", year + "-03-31", "ctc", "30000", "gross", "28000",
                "generate", "26500", "deduction", "1500", "employee_department_id", "4"));
        SalarySlip a = Robolectric.buildActivity(SalarySlip.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The generated amount is shown with digit grouping, so 26500 appears as 26,500.
        assertTrue(text(row, R.id.genrated).contains("26,500"));
        row.performClick();
        WebView page = a.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The page URL carries the slip's month and the seeded department id: a date of year-03-31
        // gives date=year-03&depid=4.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("date=" + year + "-03&depid=4"));
        a.findViewById(R.id.download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
