package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;

import stubserver.Store;

public class OtherDetailsTest extends LoanTest {

    /** The hub's other details, with the first heading ("Family members") opened. */
    private static View familyMembers(LoanTabActivity tab) {
        click(tab.findViewById(R.id.addOtherDetails));
        RecyclerView headings = tab.findViewById(R.id.rv_other_details_list);
        waitUntil(() -> headings.getChildCount() == 2);
        View heading = headings.getChildAt(0);
        assertEquals("Family members", ((TextView) heading.findViewById(R.id.tv_title)).getText().toString());
        heading.findViewById(R.id.tv_title).performClick();
        RecyclerView fields = heading.findViewById(R.id.rv_field_list);
        waitUntil(() -> fields.isShown() && fields.getChildCount() == 3);
        return heading;
    }

    private static void type(View heading, int field, String text) {
        RecyclerView fields = heading.findViewById(R.id.rv_field_list);
        ((EditText) fields.getChildAt(field).findViewById(R.id.et_input)).setText(text);
    }

    private static int answers() {
        return Store.where("loan_form_answers", "loan_id", "501").size();
    }

    @Test
    public void headingFieldsAreAnsweredAndSaved() {
        LoanTabActivity tab = hub();
        View heading = familyMembers(tab);
        type(heading, 0, "Asha");
        type(heading, 1, "34");
        heading.findViewById(R.id.tv_btn_submit).performClick();
        waitUntil(() -> shown(tab, R.id.appCoaapRecyclerview));
        assertEquals("Asha", Store.str(Store.find("loan_form_answers", "id", "101"), "value"));
        assertEquals("1", Store.str(Store.find("loan_form_answers", "id", "101"), "count"));
    }

    @Test
    public void addMoreRepeatsTheFormAndAnEmptyMandatoryFieldStopsTheSubmit() {
        LoanTabActivity tab = hub();
        View heading = familyMembers(tab);
        int before = answers();
        heading.findViewById(R.id.tv_add_more).performClick();
        RecyclerView fields = heading.findViewById(R.id.rv_field_list);
        waitUntil(() -> fields.getAdapter().getItemCount() == 7);
        type(heading, 0, "Asha");
        heading.findViewById(R.id.tv_btn_submit).performClick();
        assertTrue(shown(tab, R.id.rv_field_list));
        assertEquals(before, answers());
    }
}
