package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Borrower death claims: the FLO's loan claims, and the approver's approval with remark and signature. */
public class DeathClaimsTest extends AppTest {

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void loanClaimsListedWithBranchRemark() {
        loginAs("103", "13");
        AppSharedPreference.getsharedprefInstance(app()).setEmpNo("EMP103");
        Death_Details_CollArr menu = Robolectric.buildActivity(Death_Details_CollArr.class).setup().get();
        menu.findViewById(R.id.card_leave_register).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        Death_Details screen = Robolectric.buildActivity(Death_Details.class, opened).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        View second = row(list, 1);
        assertEquals("Sunita Jadhav", ((TextView) second.findViewById(R.id.death_person)).getText().toString());
        assertEquals("Nominee signature missing", ((TextView) second.findViewById(R.id.remark)).getText().toString());
        second.findViewById(R.id.update_nominee).performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void floApprovesWithRemarkAndSignature() {
        loginAs("102", "12");
        Intent intent = new Intent(app(), Death_Approval.class).putExtra("pagetype", "3");
        Death_Approval screen = Robolectric.buildActivity(Death_Approval.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.approved).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View pad = dialog.findViewById(R.id.signaturePad);
        pad.layout(0, 0, 400, 200);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 120, 90, 0));
        dialog.findViewById(R.id.save_sign).performClick();
        ((EditText) dialog.findViewById(R.id.remark)).setText("Documents verified");
        dialog.findViewById(R.id.submit).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("1", Store.str(Store.find("death_claims", "id", "2"), "flo_status"));
    }
}
