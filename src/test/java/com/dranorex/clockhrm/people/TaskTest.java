/*
 * Tests the task screens against the shared seeded store. ForMeFragment is mounted in a plain
 * AppCompatActivity with a type argument to show one task tab. From that tab a status dialog
 * changes a task, and a row opens TaskDetailsActivity, whose switch stops and restarts work;
 * observers see no status control. CreateTaskActivity's participant and assignee pickers are
 * SearchActivity instances whose results are handed back by hand with receiveResult.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.CreateTaskActivity;
import com.dranorex.clockhrm.activity.SearchActivity;
import com.dranorex.clockhrm.activity.TaskDetailsActivity;
import com.dranorex.clockhrm.fragment.ForMeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TaskTest extends AppTest {

    /** Opens a task tab the way TaskActivity.setTab does. */
    static ListView tab(AppCompatActivity host, String type) {
        // The fragment reads its tab from the type argument, so the argument is set before the
        // fragment is attached.
        ForMeFragment f = new ForMeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        f.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line;
        // android.R.id.content is the host's root content container.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return f.getView().findViewById(R.id.listView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myTaskChangesStatusAndItsDetailsStartAndStopWork() {
        loginAs("103", "13");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView list = tab(host, "for_me");
        waitUntil(() -> list.getAdapter().getCount() >= 2); // other areas' tests may add tasks (shared store)
        // Row 0 is read as the first seeded task for this employee.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Open Nashik counter", text(row, R.id.taskName));
        assertEquals("Pending", text(row, R.id.status));

        row.findViewById(R.id.changeStatus).performClick();
        // The status choices are rows added into the dialog's addView layout; child 1 is the
        // Continue choice.
        Dialog statuses = ShadowDialog.getLatestDialog();
        LinearLayout choices = statuses.findViewById(R.id.addView);
        assertEquals("Continue", text(choices.getChildAt(1), R.id.name));
        choices.getChildAt(1).performClick();
        // The change lands asynchronously, so the first row is rebuilt from the adapter until its
        // status reads Continue.
        waitUntil(() -> "Continue".equals(text(list.getAdapter().getView(0, null, list), R.id.status)));

        list.getAdapter().getView(0, null, list).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        TaskDetailsActivity d = Robolectric.buildActivity(TaskDetailsActivity.class, details).setup().get();
        TextView participants = d.findViewById(R.id.participents);
        // Participants are summarised as one name plus a count of the rest; waiting for that text
        // also confirms the details have loaded.
        waitUntil(() -> participants.getText().toString().equals("Priya Sharma & 1 more"));
        Switch working = d.findViewById(R.id.action);
        // The task starts with work running, so two actionClick taps stop and then restart it;
        // each tap is awaited because the switch updates later.
        assertTrue(working.isChecked());
        d.findViewById(R.id.actionClick).performClick();
        waitUntil(() -> !working.isChecked());
        d.findViewById(R.id.actionClick).performClick();
        waitUntil(working::isChecked);
    }

    @Test
    public void observersSeeTasksButCannotChangeThem() {
        loginAs("101", "11");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListView list = tab(host, "observer");
        waitUntil(() -> list.getAdapter().getCount() >= 2); // other areas' tests may add tasks (shared store)
        // The first observer row hides changeStatus, which is how an observer is kept from
        // changing the task.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.changeStatus).getVisibility());
    }

    @Test
    public void theCreateFormPicksItsAssigneeAndParticipants() {
        loginAs("102", "12");
        CreateTaskActivity form = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        // empList is a static list filled when the form loads; the pickers are opened only once it
        // holds the four seeded employees.
        waitUntil(() -> CreateTaskActivity.empList.size() == 4);
        form.findViewById(R.id.participentsclk).performClick();
        Intent many = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchActivity pick = Robolectric.buildActivity(SearchActivity.class, many).setup().get();
        ListView people = pick.findViewById(R.id.listView);
        // Two checkboxes are ticked (rows 2 and 3), which gives one named participant plus 1 More.
        people.getAdapter().getView(2, null, people).findViewById(R.id.checkbox).performClick();
        people.getAdapter().getView(3, null, people).findViewById(R.id.checkbox).performClick();
        pick.findViewById(R.id.done).performClick();
        // The picker's result code and intent are passed to the form by hand, since Robolectric
        // delivers no results between separately built activities.
        shadowOf(form).receiveResult(many, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Priya Sharma & 1 More", ((TextView) form.findViewById(R.id.participents)).getText().toString());

        form.findViewById(R.id.asignToclk).performClick();
        Intent one = shadowOf(form).getNextStartedActivityForResult().intent;
        SearchActivity single = Robolectric.buildActivity(SearchActivity.class, one).setup().get();
        ((EditText) single.findViewById(R.id.search)).setText("vikram");
        ListView found = single.findViewById(R.id.listView);
        found.getAdapter().getView(0, null, found).performClick();
        shadowOf(form).receiveResult(one, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        assertEquals("Vikram Singh", ((TextView) form.findViewById(R.id.asignTo)).getText().toString());
    }
}
