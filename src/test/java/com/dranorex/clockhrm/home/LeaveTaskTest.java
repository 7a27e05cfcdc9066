/*
 * Covers leave, compensatory-off and task flows against the stub server's Store. applyForm logs in
 * the manager, waits for three leave balances and opens the Casual Leave form the way its Apply
 * button does. pick drives a date field through its DatePickerDialog, and choose answers a picker
 * screen's result directly. Each test submits a form, then reads the newest row of a Store table
 * through last, so the Store's row order decides what is checked. The leave tests rely on Casual
 * Leave's consecutive-day and monthly limits and on refusals near a day off.
 */
package com.dranorex.clockhrm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.ApplyActivity;
import com.dranorex.clockhrm.activity.ApplyCombo_off_Activity;
import com.dranorex.clockhrm.activity.ApplyLeaveActivity;
import com.dranorex.clockhrm.activity.CreateTaskActivity;
import com.dranorex.clockhrm.activity.LeaveDetailsActivity;
import com.dranorex.clockhrm.activity.TaskActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class LeaveTaskTest extends AppTest {

    /**
     * Reads a TextView's text under any view, and is used on detached adapter rows and on window
     * decor views alike.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest row of a Store table, and throws if the table is empty, since index -1 is
     * out of range.
     */
    private static JsonObject last(String table) {
        List<JsonObject> rows = Store.table(table);
        return rows.get(rows.size() - 1);
    }

    /** Opens the balances, then the form of the first leave type (Casual Leave) as its Apply does. */
    private static ApplyActivity applyForm() {
        loginAs("102", "12");
        // setup runs create, start and resume, so the balances are requested at once.
        ApplyLeaveActivity balances = Robolectric.buildActivity(ApplyLeaveActivity.class).setup().get();
        ListView list = balances.findViewById(R.id.lv_apply_leave);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The row is built straight from the adapter with no convertView rather than laid out in
        // the ListView, which is enough to read its fields and click Apply.
        View casual = list.getAdapter().getView(0, null, list);
        assertEquals("15.0", text(casual, R.id.tv_total_leave));
        casual.findViewById(R.id.apply_sick_leave).performClick();
        // Apply starts ApplyActivity through the application, so the intent is taken from the
        // application's shadow and replayed to build the form with the extras Apply set.
        Intent form = shadowOf((Application) app()).getNextStartedActivity();
        return Robolectric.buildActivity(ApplyActivity.class, form).setup().get();
    }

    /**
     * month is zero-based as in Calendar, so 0 is January. Idling the main looper afterwards lets
     * work posted by the date listener, such as the day count, run before the caller reads the
     * form.
     */
    private static void pick(Activity a, int field, int year, int month, int day) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applyingALeaveStoresItForTheManager() {
        ApplyActivity apply = applyForm();
        pick(apply, R.id.start_date, 2027, 0, 5);
        pick(apply, R.id.end_date, 2027, 0, 6);
        // Two consecutive days count inclusively and show as 2 Day.
        assertEquals("2 Day", text(apply.getWindow().getDecorView(), R.id.no_of_days));
        ((TextView) apply.findViewById(R.id.reason)).setText("Cousin's wedding");
        apply.findViewById(R.id.submit).performClick();
        // The Store row is read only after the form finishes, so the submission has been stored by
        // then.
        waitUntil(apply::isFinishing);
        assertEquals("Leave Applied Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject leave = last("leave_applications");
        // The stored row is compared as one joined string: ISO dates, leave_sum 2, the reason and
        // approved 0 for a new application.
        assertEquals("2027-01-05 2027-01-06 2 Cousin's wedding 0", Store.str(leave, "start_date") + " " + Store.str(leave, "end_date") + " "
                + Store.str(leave, "leave_sum") + " " + Store.str(leave, "reason") + " " + Store.str(leave, "approved"));
    }

    @Test
    public void theFormRefusesTooManyDaysAndADayOffEnd() {
        ApplyActivity apply = applyForm();
        ((TextView) apply.findViewById(R.id.reason)).setText("Trip");
        // The row count is taken before both attempts, so the final assertion proves neither
        // refused range was stored.
        int before = Store.table("leave_applications").size();
        // Casual Leave allows 3 consecutive days.
        pick(apply, R.id.start_date, 2027, 1, 1);
        // Days 1 to 4 make 4 days inclusive, one over the allowance, and the refusal naming that
        // count is read right after the click.
        pick(apply, R.id.end_date, 2027, 1, 4);
        apply.findViewById(R.id.submit).performClick();
        assertEquals("Can not apply for 4 days", ShadowToast.getTextOfLatestToast());
        // 7 Feb 2027 is a Sunday, the shift's day off.
        pick(apply, R.id.start_date, 2027, 1, 5);
        pick(apply, R.id.end_date, 2027, 1, 7);
        apply.findViewById(R.id.submit).performClick();
        // Unlike the first refusal, this one is awaited, and the form must stay open afterwards.
        waitUntil(() -> "Can not apply before Holiday/Dayoff".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals(before, Store.table("leave_applications").size());
    }

    @Test
    public void aRangeOverTwoMonthsIsAppliedAfterAHalfDay() {
        ApplyActivity half = applyForm();
        pick(half, R.id.start_date, 2027, 3, 6);
        pick(half, R.id.end_date, 2027, 3, 6);
        // The half-day box is ticked after both dates are picked, because picking the end date
        // again would untick it, as a later test shows.
        half.findViewById(R.id.isHalf).performClick();
        ((TextView) half.findViewById(R.id.reason)).setText("School meeting");
        half.findViewById(R.id.submit).performClick();
        waitUntil(half::isFinishing);
        // 31 Mar to 1 Apr: April's count (now 0.5) and March's are both under the limit.
        ApplyActivity apply = applyForm();
        pick(apply, R.id.start_date, 2027, 2, 31);
        pick(apply, R.id.end_date, 2027, 3, 1);
        ((TextView) apply.findViewById(R.id.reason)).setText("House move");
        apply.findViewById(R.id.submit).performClick();
        waitUntil(apply::isFinishing);
        JsonObject leave = last("leave_applications");
        // Across the month boundary, leave_sum still counts both days as 2.
        assertEquals("2027-03-31 2027-04-01 2", Store.str(leave, "start_date") + " " + Store.str(leave, "end_date") + " " + Store.str(leave, "leave_sum"));
    }

    @Test
    public void aRangeOverTwoMonthsIsRefusedWhenItsFirstMonthIsFull() {
        ApplyActivity full = applyForm();
        pick(full, R.id.start_date, 2027, 5, 1);
        // This first application is expected to succeed and fill the month that the next range
        // starts in.
        pick(full, R.id.end_date, 2027, 5, 2);
        ((TextView) full.findViewById(R.id.reason)).setText("Exams");
        full.findViewById(R.id.submit).performClick();
        waitUntil(full::isFinishing);
        // June holds the two Casual Leave days a month allows, so 30 Jun to 1 Jul is refused.
        int before = Store.table("leave_applications").size();
        ApplyActivity apply = applyForm();
        pick(apply, R.id.start_date, 2027, 5, 30);
        pick(apply, R.id.end_date, 2027, 6, 1);
        ((TextView) apply.findViewById(R.id.reason)).setText("House move");
        apply.findViewById(R.id.submit).performClick();
        // The refusal text has a newline at each end, so equals must match them too.
        waitUntil(() -> "\nApplied leave can't be higher than the maximum leave!\n".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Store.table("leave_applications").size());
    }

    @Test
    public void aHalfDayIsUncheckedWhenTheEndIsPickedAgain() {
        ApplyActivity apply = applyForm();
        pick(apply, R.id.start_date, 2027, 4, 4);
        pick(apply, R.id.end_date, 2027, 4, 4);
        apply.findViewById(R.id.isHalf).performClick();
        // Picking the end date again unticks isHalf, so the stored leave_sum is 1 and is_half_day
        // 0 rather than a half day.
        pick(apply, R.id.end_date, 2027, 4, 4);
        ((TextView) apply.findViewById(R.id.reason)).setText("Bank visit");
        apply.findViewById(R.id.submit).performClick();
        waitUntil(apply::isFinishing);
        JsonObject leave = last("leave_applications");
        assertEquals("1 0", Store.str(leave, "leave_sum") + " " + Store.str(leave, "is_half_day"));
    }

    @Test
    public void cOffIsRequestedForADayOffWorked() {
        loginAs("102", "12");
        LeaveDetailsActivity hub = Robolectric.buildActivity(LeaveDetailsActivity.class).setup().get();
        // The request tab loads asynchronously, so the adapter is read only once it holds the two
        // claimable days.
        hub.findViewById(R.id.request).performClick();
        ListView list = hub.findViewById(R.id.listView);
        // Sundays worked: 29 Nov (a full day), 6 Dec (a half); 13 Dec was too short.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        // Each row shows its date with the day count in brackets, (1) for a full day.
        assertEquals("2026-11-29 (1)", text(row, R.id.date));
        row.findViewById(R.id.requestcombo_off).performClick();
        // buttonLay becoming visible marks the end of the request, after which the newest c_off
        // row holds the employee, date, day count and status 1.
        waitUntil(() -> hub.findViewById(R.id.buttonLay).getVisibility() == View.VISIBLE);
        JsonObject asked = last("c_off");
        assertEquals("102 2026-11-29 1 1", Store.str(asked, "emp_id") + " " + Store.str(asked, "dates1") + " "
                + Store.str(asked, "day_count") + " " + Store.str(asked, "status"));
    }

    @Test
    public void grantedCOffDaysAreListedToApplyFor() {
        loginAs("103", "13");
        LeaveDetailsActivity hub = Robolectric.buildActivity(LeaveDetailsActivity.class).setup().get();
        hub.findViewById(R.id.apply).performClick();
        ListView list = hub.findViewById(R.id.listView);
        // This account has two compensatory-off entries to apply for, the second worth half a day.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View half = list.getAdapter().getView(1, null, list);
        assertEquals("0.5 Day", text(half, R.id.day));
        half.findViewById(R.id.apply).performClick();
        // Apply uses startActivityForResult, so the intent comes from the pending result request,
        // and its day extra carries 0.5 as a double.
        Intent form = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(0.5, form.getDoubleExtra("day", 0), 0);
    }

    @Test
    public void anAppliedCOffShowsAppliedBackInTheList() {
        loginAs("103", "13");
        LeaveDetailsActivity hub = Robolectric.buildActivity(LeaveDetailsActivity.class).setup().get();
        hub.findViewById(R.id.apply).performClick();
        ListView list = hub.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.apply).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        ApplyCombo_off_Activity form = Robolectric.buildActivity(ApplyCombo_off_Activity.class, asked.intent).setup().get();
        pick(form, R.id.start, 2027, 0, 11);
        ((TextView) form.findViewById(R.id.reason)).setText("Rest after Sunday duty");
        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        // Separately built activities do not pass results to each other here, so RESULT_OK is
        // delivered to the hub by hand, which makes it reload and show the first row as Applied.
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.apply).equals("Applied"));
    }

    /** Answers the picker that the view opens (SearchActivity) with the chosen rows. */
    private static void choose(CreateTaskActivity form, int view, String data) {
        form.findViewById(view).performClick();
        // The click's pending result request supplies the intent, and the chosen rows go back as a
        // data extra in JSON, as one object or an array.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", data));
    }

    @Test
    public void creatingATaskStoresItAndTellsEveryone() {
        loginAs("102", "12");
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class).setup().get();
        tasks.findViewById(R.id.createTask).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.editText)).setText("Count the cash");
        name.findViewById(R.id.submit).performClick();
        CreateTaskActivity form = Robolectric.buildActivity(CreateTaskActivity.class,
                shadowOf((Application) app()).getNextStartedActivity()).setup().get();
        // proList is static and filled asynchronously, so at least two projects must be loaded
        // before its first entry is chosen.
        waitUntil(() -> CreateTaskActivity.proList.size() >= 2);
        String priya = "{\"emp_id\":\"103\",\"emp_name\":\"Priya Sharma\",\"push_notify_id\":\"\"}";
        choose(form, R.id.asignToclk, priya);
        choose(form, R.id.participentsclk, "[" + priya + ",{\"emp_id\":\"104\",\"emp_name\":\"Vikram Singh\",\"push_notify_id\":\"\"}]");
        choose(form, R.id.observerclk, "[{\"emp_id\":\"101\",\"emp_name\":\"Asha Verma\",\"push_notify_id\":\"\"}]");
        choose(form, R.id.proNameclk, CreateTaskActivity.proList.get(0).getAlldata());
        // Two participants show as the first name plus a count of the rest.
        assertEquals("Priya Sharma & 1 More", text(form.getWindow().getDecorView(), R.id.participents));
        ((TextView) form.findViewById(R.id.startTime)).setText("18/12/2026 10:00 AM");
        ((TextView) form.findViewById(R.id.endTime)).setText("19/12/2026 05:30 PM");
        ((TextView) form.findViewById(R.id.taskdes)).setText("Count and log the cash");
        // submit is called directly with null for its view argument instead of through a button
        // click.
        form.submit(null);
        waitUntil(form::isFinishing);
        JsonObject task = last("tasks");
        // deadline is stored as a 24-hour date-time, so an end time of 05:30 PM becomes 17:30:00,
        // and participant ids are joined with commas in the order chosen.
        assertEquals("Count the cash Branch Rollout 103 103,104 101 2026-12-19 17:30:00", Store.str(task, "task_name") + " "
                + Store.str(task, "project_name") + " " + Store.str(task, "responsible_id") + " " + Store.str(task, "participant_ids") + " "
                + Store.str(task, "observer_ids") + " " + Store.str(task, "deadline"));
        // After saving, the app starts MainActivity, matched here by the end of its class name.
        assertTrue(shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
