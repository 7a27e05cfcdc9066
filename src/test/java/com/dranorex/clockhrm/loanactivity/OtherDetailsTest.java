/*
 * Exercises the hub's other-details section. Clicking addOtherDetails shows a list of headings,
 * and clicking a heading's title expands that heading's field list. Submitting either stores the
 * answers in the Store's loan_form_answers table and returns to the applicant list, or stays put
 * when a mandatory field is empty. The helpers re-find views on each call because the headings
 * list redraws its rows after a change. familyMembers must run after hub() and before type() or
 * any submit click.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.Reply;
import stubserver.Store;

public class OtherDetailsTest extends LoanTest {

    /** The first heading's row as the list shows it now (a change redraws it in a new view). */
    private static View heading(LoanTabActivity tab) {
        // Looked up afresh on every call rather than cached, since a row view held from before a
        // change would no longer be the one on screen.
        return ((RecyclerView) tab.findViewById(R.id.rv_other_details_list)).getChildAt(0);
    }

    private static RecyclerView fields(LoanTabActivity tab) {
        return heading(tab).findViewById(R.id.rv_field_list);
    }

    /** The hub's other details, with the first heading ("Family members") opened. */
    private static void familyMembers(LoanTabActivity tab) {
        click(tab.findViewById(R.id.addOtherDetails));
        RecyclerView headings = tab.findViewById(R.id.rv_other_details_list);
        waitUntil(() -> headings.getChildCount() == 2);
        assertEquals("Family members", ((TextView) heading(tab).findViewById(R.id.tv_title)).getText().toString());
        heading(tab).findViewById(R.id.tv_title).performClick();
        // Three children means the heading's form is fully drawn; typing before that would reach
        // rows that do not exist yet.
        waitUntil(() -> fields(tab).isShown() && fields(tab).getChildCount() == 3);
    }

    /**
     * field is the row index in the expanded heading's field list, not a view id.
     */
    private static void type(LoanTabActivity tab, int field, String text) {
        ((EditText) fields(tab).getChildAt(field).findViewById(R.id.et_input)).setText(text);
    }

    @Test
    public void headingFieldsAreAnsweredAndSaved() {
        LoanTabActivity tab = hub();
        familyMembers(tab);
        type(tab, 0, "Asha");
        type(tab, 1, "34");
        heading(tab).findViewById(R.id.tv_btn_submit).performClick();
        waitUntil(() -> shown(tab, R.id.appCoaapRecyclerview));
        // The answer row is found by id 101 in loan_form_answers; its value carries the first
        // field's text, and count is checked to be 1 after this single submit.
        assertEquals("Asha", Store.str(Store.find("loan_form_answers", "id", "101"), "value"));
        assertEquals("1", Store.str(Store.find("loan_form_answers", "id", "101"), "count"));
    }

    @Test
    public void aFieldWithNoValidationRuleIsShownAsPlainText() {
        // A field with an empty payment_condition is added at index 0 of loan_form_fields, so it
        // becomes the first field shown under its heading, which this test opens as the second
        // heading.
        JsonObject owner = Reply.object("id", "107", "product_id", "1", "heading", "12", "name", "Owner",
                "level", "5", "mandatory", "0", "max_len", "0", "payment_condition", "");
        Store.table("loan_form_fields").add(0, owner);
        // The try/finally removes the inserted row whatever the outcome, since the Store is shared
        // by later tests and an extra field could change their field counts.
        try {
            LoanTabActivity tab = hub();
            click(tab.findViewById(R.id.addOtherDetails));
            RecyclerView headings = tab.findViewById(R.id.rv_other_details_list);
            waitUntil(() -> headings.getChildCount() == 2);
            headings.getChildAt(1).findViewById(R.id.tv_title).performClick();
            waitUntil(() -> ((RecyclerView) headings.getChildAt(1).findViewById(R.id.rv_field_list)).getChildCount() > 0);
            View first = ((RecyclerView) headings.getChildAt(1).findViewById(R.id.rv_field_list)).getChildAt(0);
            assertEquals("Owner", ((TextView) first.findViewById(R.id.tv_label)).getText().toString());
            ((EditText) first.findViewById(R.id.et_input)).setText("Ravi");
            // Reading the typed text back shows the plain field keeps free text unchanged.
            assertEquals("Ravi", ((EditText) first.findViewById(R.id.et_input)).getText().toString());
        } finally {
            Store.table("loan_form_fields").remove(owner);
        }
    }

    @Test
    public void addMoreRepeatsTheFormAndAnEmptyMandatoryFieldStopsTheSubmit() {
        LoanTabActivity tab = hub();
        familyMembers(tab);
        // The row count is taken before the attempt, so the last check can show that the refused
        // submit wrote nothing.
        int before = Store.table("loan_form_answers").size();
        heading(tab).findViewById(R.id.tv_add_more).performClick();
        // The adapter's item count is awaited rather than laid-out children, since a RecyclerView
        // lays out only the rows that fit; add more takes it to 7.
        waitUntil(() -> fields(tab).getAdapter().getItemCount() == 7);
        type(tab, 0, "Asha");
        heading(tab).findViewById(R.id.tv_btn_submit).performClick();
        // Only the first field is filled, so a mandatory field stays empty; the headings list
        // still being shown is the sign that the submit was refused without leaving the section.
        assertTrue(shown(tab, R.id.rv_other_details_list));
        assertEquals(before, Store.table("loan_form_answers").size());
    }
}
