/*
 * Robolectric tests for the leads screens: the lead lists with search and sharing, the activity
 * report drill-down, a lead's status update and the admin rights list. Each test starts logged in
 * as user 103, and some switch to another user. Screens are opened by replaying the intents the
 * previous screen started. Server-side effects are read from Store tables. RecyclerView lists go
 * through the layout helper before their rows are read. The paging test adds its own leads and
 * removes them in a finally block, so the other tests see the table unchanged.
 */
package com.dranorex.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Reply;
import stubserver.Store;

/** Leads: the lists with bulk share, the activity report, a lead's status, admin rights. */
public class LeadsTest extends AppTest {

    @Before
    public void login() {
        loginAs("103", "13");
    }

    @Test
    public void leadsAreListedAndSharedToAnEmployee() throws Exception {
        ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
        home.findViewById(R.id.contact).performClick();
        ActivityContactPage page = Robolectric.buildActivity(ActivityContactPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // pages holds the fragments of the lead pages; the first one's RecyclerView is the lead
        // list.
        RecyclerView list = page.pages[0].getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        // A RecyclerView creates child views only when laid out, so getChildAt would return null
        // without this.
        layout(list);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        page.findViewById(R.id.internalshare).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchEmpLead.class.getName(), pick.getComponent().getClassName());
        // Instead of running the picker, the test calls the fragment's onActivityResult itself. -1
        // is Activity.RESULT_OK, and the data extra is a JSON array of the picked users.
        page.pages[0].onActivityResult(100, -1, new Intent().putExtra("data", "[{\"user_id\":14}]"));
        waitUntil(() -> Store.find("lead_shares", "lead_id", "2") != null);
        assertEquals("14", Store.str(Store.find("lead_shares", "lead_id", "2"), "to_user_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        loginAs("104", "14");
        List<JsonObject> added = new ArrayList<>();
        // Adds twelve leads for user 14 with log ids 900 to 911. The mobile numbers are "98111"
        // followed by 10000 + i, so i = 0 gives 9811110000.
        for (int i = 0; i < 12; i++) added.add(Store.insert("leads", Reply.object("log_id", 900 + i, "user_id", "14", "act_id", "0",
                "status_id", "", "customer_name", "Lead " + i, "mobile_num", "98111" + (10000 + i), "created_at", "2026-12-01")));
        try {
            ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
            home.findViewById(R.id.contact).performClick();
            ActivityContactPage page = Robolectric.buildActivity(ActivityContactPage.class, shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView list = page.pages[0].getView().findViewById(R.id.recyclerView);
            // The first page holds ten leads, which leaves two for the next page.
            waitUntil(() -> list.getAdapter().getItemCount() == 10);
            // A height of 300 px makes the ten rows overflow, so scrolling can reach the end of
            // the list.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 300);
            // To the end, a little back, and to the end again before the next page has come.
            list.scrollBy(0, 100000);
            list.scrollBy(0, -10);
            list.scrollBy(0, 100000);
            // This is a fixed two-second wait instead of a condition: a condition met at 12 would
            // stop before a repeated page could arrive.
            long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
            // Ten from the first page plus the two remaining makes 12.
            assertEquals(12, list.getAdapter().getItemCount());
        } finally {
            // Removing the added rows in finally restores the leads table even when an assertion
            // fails.
            Store.table("leads").removeAll(added);
        }
    }

    @Test
    public void searchWorksAfterTheLeadsScreenIsRecreated() {
        ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
        home.findViewById(R.id.contact).performClick();
        ActivityController<ActivityContactPage> controller = Robolectric.buildActivity(ActivityContactPage.class, shadowOf(home).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity, and get returns the new instance, so the
        // search runs on the rebuilt screen's views.
        ActivityContactPage page = controller.recreate().get();
        EditText search = page.findViewById(R.id.search);
        search.setText("Neha");
        // onEditorAction with the search action runs the field's action handler, as the keyboard's
        // search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = page.pages[0].getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Neha Kulkarni", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void activityReportDrillsDownToItsLeads() {
        ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
        home.findViewById(R.id.report).performClick();
        ActivityContactReport types = Robolectric.buildActivity(ActivityContactReport.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = types.findViewById(R.id.listView);
        // The report lists three activity types; the second one opens its status breakdown in
        // another ActivityContactReport.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        list.getAdapter().getView(1, null, list).performClick();
        ActivityContactReport statuses = Robolectric.buildActivity(ActivityContactReport.class, shadowOf(types).getNextStartedActivity()).setup().get();
        ListView rows = statuses.findViewById(R.id.listView);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        android.view.View interested = rows.getAdapter().getView(0, null, rows);
        // t2 holds the number of leads in a status. The first status counts 1, and tapping it
        // lists exactly that one lead.
        assertEquals("1", ((TextView) interested.findViewById(R.id.t2)).getText().toString());
        interested.performClick();
        ActivityContactPage2 leads = Robolectric.buildActivity(ActivityContactPage2.class, shadowOf(statuses).getNextStartedActivity()).setup().get();
        RecyclerView found = leads.pages[0].getView().findViewById(R.id.recyclerView);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        layout(found);
        assertEquals("Rohit Desai", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void activityReportCountsOnlyTheEmployeesLeads() {
        loginAs("102", "12");
        ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
        home.findViewById(R.id.report).performClick();
        ActivityContactReport types = Robolectric.buildActivity(ActivityContactReport.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = types.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // For user 102, every type counts 0, because only that employee's leads are counted.
        for (int i = 0; i < 3; i++) assertEquals("0", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.t2)).getText().toString());
    }

    @Test
    public void leadStatusIsUpdatedWithACallBackDate() throws Exception {
        // The lead is passed as a JSON string in the data extra; its empty status_id means it has
        // no status yet.
        JSONObject lead = new JSONObject().put("log_id", 2).put("act_id", 2).put("customer_name", "Neha Kulkarni").put("mobile_num", "9811100002").put("status_id", "");
        LeadsDetails details = Robolectric.buildActivity(LeadsDetails.class, new Intent().putExtra("data", lead.toString())).setup().get();
        Spinner status = details.findViewById(R.id.status);
        // The status adapter is filled after setup, with three options.
        waitUntil(() -> status.getAdapter() != null && status.getAdapter().getCount() == 3);
        status.setSelection(1);
        Spinner sub = details.findViewById(R.id.substatus);
        // The status pick may ask for its sub-statuses twice: the last answer resets the pick, so all are awaited.
        waitUntil(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        sub.setSelection(1);
        // Idling the main looper runs the listeners that the sub-status selection posts, before
        // the remark is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.remark)).setText("Call after salary");
        details.findViewById(R.id.update).performClick();
        // Without a call-back date, update refuses with a toast.
        assertEquals("Please select DATE", ShadowToast.getTextOfLatestToast());
        ((TextView) details.findViewById(R.id.calldate)).setText("2026-12-20 11:00:00");
        details.findViewById(R.id.update).performClick();
        waitUntil(() -> "Lead status updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Call Back", Store.str(Store.find("leads", "log_id", "2"), "substatus_name"));
        // Share sends the lead as it now stands.
        details.findViewById(R.id.share).performClick();
        // Share starts a chooser; the lead text is inside the wrapped intent's EXTRA_TEXT.
        String shared = ((Intent) shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Passing shared as the message prints the whole text if the check fails.
        assertTrue(shared, shared.contains("Sub-Status  : Call Back\nDate  : \nCall Back  : 2026-12-20 11:00:00\nRemark  : Call after salary"));
    }

    @Test
    public void leadRightsAreToggled() {
        ContactReport home = Robolectric.buildActivity(ContactReport.class).setup().get();
        home.findViewById(R.id.rights).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LeadAdminRights.class.getName(), opened.getComponent().getClassName());
        LeadAdminRights rights = Robolectric.buildActivity(LeadAdminRights.class, opened).setup().get();
        ListView list = rights.findViewById(R.id.listView);
        // Four employees are listed; the fourth, at index 3, has the button under test.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        Button vikram = list.getAdapter().getView(3, null, list).findViewById(R.id.status);
        assertEquals("Inactive", vikram.getText().toString());
        vikram.performClick();
        // The click sends the change, and the test waits for user 14's emp_status in Store to
        // become "0".
        waitUntil(() -> Store.str(Store.find("lead_rights", "user_id", "14"), "emp_status").equals("0"));
    }

    /**
     * Measures and lays out the view at exactly 1000 by 4000 px, so a RecyclerView creates child
     * views for every row that fits.
     */
    static void layout(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1000, 4000);
    }
}
