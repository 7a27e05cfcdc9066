/*
 * Robolectric tests for the team screen and the daily report screen. Each test logs in as a given
 * user, builds the activity and then waits on list or view state, because these screens fill in
 * after the activity is set up. The manager test goes from the team list through its task,
 * active-task and report tabs into one member's monthly report. It gets there by replaying the
 * intent that the tapped row starts. The daily-report tests open the add panel, check the
 * blank-report error, save a report, and then check the toast, the list and the date label.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.ReportActivity;
import com.dranorex.clockhrm.activity.TeamActivity;
import com.dranorex.clockhrm.activity.UserMonthlyReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TeamReportTest extends AppTest {

    /**
     * Reads the text of a TextView inside a row. The cast throws ClassCastException if the id
     * names another kind of view, and a missing id gives a NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void managerSeesTheTeamTheirReportsAndAMembersMonth() {
        loginAs("102", "12");
        TeamActivity a = Robolectric.buildActivity(TeamActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        // The team list fills after setup, so the row count is polled instead of being read once.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row that is not attached to the list,
        // so its texts show the adapter's data at that moment.
        View priya = list.getAdapter().getView(0, null, list);
        assertEquals("Priya Sharma", text(priya, R.id.name));

        // The task tab shows one row, and its employee id carries a label prefix; the report tab
        // further down shows the bare id.
        a.findViewById(R.id.task).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Emp ID :  EMP103", text(list.getAdapter().getView(0, null, list), R.id.empid));

        a.findViewById(R.id.activeTask).performClick();
        // The status check makes sure the two rows are the active tasks, not the two-row list the
        // screen opened with.
        waitUntil(() -> list.getAdapter().getCount() == 2 && "Active".equals(text(list.getAdapter().getView(0, null, list), R.id.taskStatus)));

        a.findViewById(R.id.report).performClick();
        // This waits on the bare id, because the count alone could still match the previous tab's
        // list.
        waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.empid).equals("EMP103"));
        list.getAdapter().getView(0, null, list).performClick();
        // Robolectric records started activities without launching them, so the test rebuilds the
        // monthly report from the intent itself; that intent carries the member's user id, 13.
        Intent month = shadowOf(a).getNextStartedActivity();
        assertEquals("13", month.getStringExtra("userid"));
        UserMonthlyReport m = Robolectric.buildActivity(UserMonthlyReport.class, month).setup().get();
        ListView rows = m.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        assertEquals("Priya Sharma", ((TextView) m.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void dailyReportRejectsABlankOneAndSavesTodays() {
        loginAs("104", "14");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        View panel = a.findViewById(R.id.lay2);
        a.findViewById(R.id.add).performClick();
        // Pressing add reveals the entry panel, and the test waits for it before touching the
        // field.
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        EditText report = a.findViewById(R.id.editText);
        // Submitting with an empty field sets an error on it and leaves the panel open.
        a.findViewById(R.id.submit).performClick();
        assertEquals("Can't be blank!", String.valueOf(report.getError()));

        report.setText("Met the dealer's team");
        a.findViewById(R.id.submit).performClick();
        // After a successful save the panel is hidden again; the toast and the one-row list are
        // checked only after that.
        waitUntil(() -> panel.getVisibility() == View.GONE);
        assertEquals("Report saved", ShadowToast.getTextOfLatestToast());
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Met the dealer's team", text(list.getAdapter().getView(0, null, list), R.id.description));
    }

    @Test
    public void afterASaveTheDateShownMatchesTheReloadedList() {
        loginAs("102", "12");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        TextView date = a.findViewById(R.id.date);
        // Today's label is recorded before a date is picked, so it can be compared after the save.
        String today = date.getText().toString();
        a.findViewById(R.id.calender).performClick();
        // The calendar button opens a DatePickerDialog, which is fetched as the latest dialog
        // shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January.
        picker.updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> date.getText().toString().equals("2025-01-15"));

        // Today's report fills the box and is saved again as it is.
        View panel = a.findViewById(R.id.lay2);
        a.findViewById(R.id.add).performClick();
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.submit).performClick();
        waitUntil(() -> panel.getVisibility() == View.GONE);
        // After the save, the label shows today again rather than the picked day, in line with the
        // list reloaded for today.
        assertEquals(today, date.getText().toString());
    }
}
