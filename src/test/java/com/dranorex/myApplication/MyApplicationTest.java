/*
 * Robolectric tests for the document re-upload screen. Each test goes through documents(), which
 * logs in, marks re-upload request 61 in the stub server's Store as pending and opens the screen
 * with that one returned row. The tests then fill or skip the document number and tap next. They
 * check the toast and, on success, the doc_number the upload wrote back to the same Store record.
 * The Store record is changed in place, so a test that alters it puts the value back in a finally
 * block.
 */
package com.dranorex.myApplication;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class MyApplicationTest extends AppTest {

    /**
     * Logs in as user 101 and opens the screen. It returns only once the list holds exactly one
     * row whose remark reads "Remark:Photo not clear", so every caller starts from that one row.
     */
    private static MyApplicationActivity documents() {
        loginAs("101", "11");
        // The status must be set before the activity is built, since the screen loads its list
        // during setup().
        Store.find("loan_reupload_requests", "request_id", "61").addProperty("status", "pending");
        MyApplicationActivity screen = Robolectric.buildActivity(MyApplicationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_item);
        // The list fills asynchronously after setup, so the row count is polled rather than read
        // at once.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals("Remark:Photo not clear", ((TextView) list.getChildAt(0).findViewById(R.id.remarkTv)).getText().toString());
        return screen;
    }

    @Test
    public void returnedDocumentIsUploadedAgain() {
        MyApplicationActivity screen = documents();
        View row = ((RecyclerView) screen.findViewById(R.id.list_item)).getChildAt(0);
        // Only the number boxes the row actually shows get the 12-digit value, so the test passes
        // whichever of the two boxes the request's document type displays.
        for (int box : new int[] {R.id.edit_box_one, R.id.edit_box_two}) {
            if (row.findViewById(box).isShown()) ((EditText) row.findViewById(box)).setText("567856785678");
        }
        screen.findViewById(R.id.next).performClick();
        // The upload completes asynchronously, and this toast is the signal that the Store has
        // been written.
        waitUntil(() -> "Documents Uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("567856785678", Store.str(Store.find("loan_reupload_requests", "request_id", "61"), "doc_number"));
    }

    @Test
    public void numberOfADocumentWithNoSetLengthIsKept() {
        // An empty no_length makes this request a document with no set number length, so the
        // 9-character "AB1234567" must be accepted and stored as typed.
        Store.find("loan_reupload_requests", "request_id", "61").addProperty("no_length", "");
        try {
            MyApplicationActivity screen = documents();
            View row = ((RecyclerView) screen.findViewById(R.id.list_item)).getChildAt(0);
            ((EditText) row.findViewById(R.id.edit_box_one)).setText("AB1234567");
            screen.findViewById(R.id.next).performClick();
            waitUntil(() -> "Documents Uploaded".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("AB1234567", Store.str(Store.find("loan_reupload_requests", "request_id", "61"), "doc_number"));
        } finally {
            // Restores the length to "12" even if an assertion fails, so later tests see the
            // request as documents() expects it.
            Store.find("loan_reupload_requests", "request_id", "61").addProperty("no_length", "12");
        }
    }

    @Test
    public void documentWithoutNumberIsRefused() {
        MyApplicationActivity screen = documents();
        // No number is typed before next is tapped. The toast is asserted without waiting, so the
        // refusal is shown synchronously on the click.
        screen.findViewById(R.id.next).performClick();
        assertEquals("Please Enter Document Number And Click Image First!!!", ShadowToast.getTextOfLatestToast());
    }
}
