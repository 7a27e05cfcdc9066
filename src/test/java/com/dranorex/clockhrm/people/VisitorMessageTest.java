/*
 * Robolectric tests for inviting visitors and for sending and reading messages, driven through the
 * screens as a user would. Helpers at the top read and type text by view id. Started activities
 * and pick results are replayed by hand from Robolectric's records of them. Loads, invites and
 * sends finish later, so the tests poll for the result dialog, toasts or list counts. The message
 * tests depend on SendMessage.empList, a static list that loads fill and that stays between tests
 * in the same run, so one test resets it.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.MeetingMultiple_Invite;
import com.dranorex.clockhrm.activity.MeetingVisitor;
import com.dranorex.clockhrm.activity.MeetingVisitorDetails;
import com.dranorex.clockhrm.activity.MeetingVisitorInfo;
import com.dranorex.clockhrm.activity.MeetingVisitorTabs;
import com.dranorex.clockhrm.activity.MessageDes;
import com.dranorex.clockhrm.activity.SearchAllEmp;
import com.dranorex.clockhrm.activity.SendMessage;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.fragment.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class VisitorMessageTest extends AppTest {

    /**
     * Reads a TextView's text by id; the cast fails if the id names a view of another type.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText on an EditText fires its text watchers, just as typing does, so lookups tied to a
     * field run from this call.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aKnownVisitorIsInvitedAndTheMeetingListed() {
        loginAs("102", "12");
        MeetingVisitorTabs tabs = Robolectric.buildActivity(MeetingVisitorTabs.class).setup().get();
        // The c1 tab starts the single-visitor invite, which is built from the started intent.
        tabs.findViewById(R.id.c1).performClick();
        MeetingVisitor a = Robolectric.buildActivity(MeetingVisitor.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        // The form panel appears once the screen has finished loading.
        waitUntil(() -> a.findViewById(R.id.lay).getVisibility() == View.VISIBLE);
        // With a nine-digit number no visitor is filled in, so invite stops at the blank-name
        // check.
        type(a, R.id.mobile, "982200000");
        a.findViewById(R.id.invite).performClick();
        assertEquals("Can't be blank!", String.valueOf(((EditText) a.findViewById(R.id.name)).getError()));

        // The full ten-digit number matches a known visitor, and the name field fills by itself.
        type(a, R.id.mobile, "9822000001");
        waitUntil(() -> text(a, R.id.name).equals("Meera Joshi"));
        type(a, R.id.time, "2026-12-24 15:30:00");
        type(a, R.id.purposeS, "Official");
        type(a, R.id.purposeTypeS, "Vendor meeting");
        a.findViewById(R.id.invite).performClick();
        // The latest dialog may still be another one while the invite is pending, so the test
        // waits until it holds the close button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Visitor invited", ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.close).performClick();

        // Closing the result dialog starts the visitor list, which is replayed from the started
        // intent.
        Intent list = shadowOf(a).getNextStartedActivity();
        MeetingVisitorInfo info = Robolectric.buildActivity(MeetingVisitorInfo.class, list).setup().get();
        ListView visitors = info.findViewById(R.id.listView);
        waitUntil(() -> visitors.getAdapter().getCount() == 1);
        View row = visitors.getAdapter().getView(0, null, visitors);
        // The down arrow expands the row and adds one child per meeting into addView; one invite
        // gives one child.
        row.findViewById(R.id.down).performClick();
        LinearLayout times = row.findViewById(R.id.addView);
        waitUntil(() -> times.getChildCount() == 1);
        // Tapping a meeting's name opens that meeting's details.
        times.getChildAt(0).findViewById(R.id.name).performClick();
        MeetingVisitorDetails d = Robolectric.buildActivity(MeetingVisitorDetails.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // The details load after setup. The company was never typed, so it comes from the known
        // visitor's record.
        waitUntil(() -> text(d, R.id.purpose).length() > 0);
        assertEquals("Vendor meeting", text(d, R.id.purpose));
        assertEquals("Joshi Traders", text(d, R.id.company));
    }

    @Test
    public void severalVisitorsAreInvitedOnceEachRowHoldsANumberAndName() {
        loginAs("104", "14");
        MeetingMultiple_Invite a = Robolectric.buildActivity(MeetingMultiple_Invite.class).setup().get();
        waitUntil(() -> a.findViewById(R.id.lay).getVisibility() == View.VISIBLE);
        // addView holds one row per visitor; the screen starts with the first row.
        LinearLayout rows = a.findViewById(R.id.addView);
        ((EditText) rows.getChildAt(0).findViewById(R.id.mobile)).setText("9822000002");
        // addUser refuses to add a row while the last row has no name, and shows the error on that
        // name field.
        a.findViewById(R.id.addUser).performClick();
        assertEquals("Enter Full Name!", String.valueOf(((EditText) rows.getChildAt(0).findViewById(R.id.name)).getError()));
        ((EditText) rows.getChildAt(0).findViewById(R.id.name)).setText("Anil Rao");
        // With the name filled, addUser appends a second row at index 1.
        a.findViewById(R.id.addUser).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.mobile)).setText("9822000003");
        ((EditText) rows.getChildAt(1).findViewById(R.id.name)).setText("Sunita Rao");
        type(a, R.id.time, "2026-12-26 11:00:00");
        type(a, R.id.purposeS, "Personal");
        type(a, R.id.purposeTypeS, "Interview");
        a.findViewById(R.id.invite).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        // The dialog counts the invited rows, here 2.
        assertEquals("2 visitors invited", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aMessageIsSentToAPickedEmployeeAndRead() {
        loginAs("102", "12");
        SendMessage s = Robolectric.buildActivity(SendMessage.class).setup().get();
        // empList is static and filled by the screen's load; the test waits for all three
        // employees.
        waitUntil(() -> SendMessage.empList.size() == 3);
        type(s, R.id.subject, "Stock check");
        // The message holds HTML bold tags; the reading screen later shows it as plain text.
        type(s, R.id.message, "Count the <b>cash</b> today");
        s.findViewById(R.id.addclick).performClick();
        // The add button starts the employee picker for a result, so the test must hand that
        // result back itself.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        SearchAllEmp p = Robolectric.buildActivity(SearchAllEmp.class, pick).setup().get();
        ((EditText) p.findViewById(R.id.search)).setText("priya");
        ListView people = p.findViewById(R.id.listView);
        assertEquals(1, people.getAdapter().getCount());
        people.getAdapter().getView(0, null, people).findViewById(R.id.checkbox).performClick();
        p.findViewById(R.id.done).performClick();
        // The picker's result code is delivered with no data intent, yet one recipient shows up
        // afterwards, so the pick does not travel in result data.
        shadowOf(s).receiveResult(pick, shadowOf(p).getResultCode(), null);
        assertEquals(1, ((LinearLayout) s.findViewById(R.id.addUser)).getChildCount());
        s.findViewById(R.id.sentBtn).performClick();
        // A finishing screen means the message was accepted.
        waitUntil(s::isFinishing);

        // The recipient logs in next, so the inbox is read as that user.
        loginAs("103", "13");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NotificationFragment inbox = new NotificationFragment();
        // commitNow runs the transaction at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, inbox).commitNow();
        ListView list = inbox.getView().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // The new message is the second of the two inbox rows.
        list.getAdapter().getView(1, null, list).performClick();
        MessageDes read = Robolectric.buildActivity(MessageDes.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The bold tags are gone in the shown text.
        assertEquals("Count the cash today", text(read, R.id.message));
        assertEquals("Rahul Nair", text(read, R.id.from));
    }

    @Test
    public void aMessageWithoutRecipientsIsNotSent() {
        loginAs("102", "12");
        SendMessage s = Robolectric.buildActivity(SendMessage.class).setup().get();
        waitUntil(() -> SendMessage.empList.size() == 3);
        type(s, R.id.subject, "Hello");
        type(s, R.id.message, "Anyone?");
        // No recipient was picked, so send stops with a toast and sends nothing.
        s.findViewById(R.id.sentBtn).performClick();
        assertEquals("Please select employee!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageIsNotSentToAllWhenTheEmployeeListFailsToLoad() {
        loginAs("102", "12");
        // Pointing the API at a path that does not serve the list makes the employee load fail
        // with an "Error" toast.
        AppSharedPreferences.getsharedprefInstances(app()).setApi("https://portal.example/webapi/none/");
        // Earlier tests in the run leave the three loaded employees in this static list; clearing
        // it lets the failed load leave it empty.
        SendMessage.empList = new ArrayList<>(); // as a fresh start has it
        SendMessage s = Robolectric.buildActivity(SendMessage.class).setup().get();
        waitUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        type(s, R.id.subject, "Hello");
        type(s, R.id.message, "Anyone?");
        s.findViewById(R.id.sentBtn).performClick();
        // Even with no list loaded, send still asks for a recipient instead of sending to
        // everyone.
        assertEquals("Please select employee!", ShadowToast.getTextOfLatestToast());
    }
}
