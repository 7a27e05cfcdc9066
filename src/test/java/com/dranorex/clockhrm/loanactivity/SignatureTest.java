/*
 * Carries the applicant through the form and address steps to the signature pad. One test draws a
 * stroke, then saves and verifies, and expects applicant 501's stored signature to change once the
 * upload toast appears. The other saves an untouched pad and expects a refusal toast.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class SignatureTest extends LoanTest {

    /** The signature step after the applicant's form and the address step. */
    private static LoanTabActivity signatureStep() {
        LoanTabActivity tab = addressStep();
        // next on the address step moves to the signature step; click idles the looper so the
        // following clicks are not swallowed by debouncing.
        click(tab.findViewById(R.id.next));
        waitUntil(() -> shown(tab, R.id.signaturePad));
        return tab;
    }

    private static void stroke(View pad) {
        // A down, move and up sequence sharing downTime t, with event times rising by 20 ms each,
        // forms one continuous stroke across the pad so that it counts as signed.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    @Test
    public void savedSignatureIsUploaded() {
        LoanTabActivity tab = signatureStep();
        waitUntil(() -> shown(tab, R.id.verify_form));
        stroke(tab.findViewById(R.id.signaturePad));
        click(tab.findViewById(R.id.save));
        click(tab.findViewById(R.id.verify_form));
        waitUntil(() -> "Signature Saved".equals(ShadowToast.getTextOfLatestToast()));
        // The seeded file name is expected to be replaced after the upload, so inequality is
        // asserted rather than a particular new value.
        assertNotEquals("sign_501.png", Store.str(Store.find("loan_applicants", "id", "501"), "signature"));
    }

    @Test
    public void saveWithoutSigningIsRefused() {
        LoanTabActivity tab = signatureStep();
        click(tab.findViewById(R.id.save));
        assertEquals("Please complet your sign first", ShadowToast.getTextOfLatestToast());
    }
}
