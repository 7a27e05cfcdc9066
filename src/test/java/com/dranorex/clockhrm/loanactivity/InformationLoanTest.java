/*
 * Checks the information questions of hub row 0. next is refused while any question has no answer;
 * once each of the three rows has one, the answers are saved to the store and the KYC screen is
 * started.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class InformationLoanTest extends LoanTest {

    @Test
    public void answersAreSavedOnceEveryQuestionHasOne() {
        LoanTabActivity tab = hub();
        rowAction(tab, 0, R.id.informationTv);
        // Robolectric records the activity the hub starts but does not launch it, so the screen is
        // built from that recorded intent.
        InformationLoanActivity info = Robolectric.buildActivity(InformationLoanActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        RecyclerView list = info.findViewById(R.id.list_item);
        // Waits until all three question rows are laid out before reading or setting their views.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals("House condition", ((TextView) list.getChildAt(1).findViewById(R.id.name_two)).getText().toString());
        click(info.findViewById(R.id.next));
        // Tapping next before any answer is given is refused.
        assertEquals("Select All Values...", ShadowToast.getTextOfLatestToast());
        ((TextView) list.getChildAt(0).findViewById(R.id.address)).setText("12 Gandhi Road");
        ((RadioGroup) list.getChildAt(1).findViewById(R.id.radio_group)).getChildAt(1).performClick();
        click(info.findViewById(R.id.next));
        waitUntil(() -> "Insert Successfull".equals(ShadowToast.getTextOfLatestToast()));
        // The radio answer is stored under id 202 with the value of the option clicked, the second
        // one.
        assertEquals("Average", Store.str(Store.find("loan_answers", "id", "202"), "value"));
        // After the save, the screen moves on to KYCFormActivity.
        assertEquals(KYCFormActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
