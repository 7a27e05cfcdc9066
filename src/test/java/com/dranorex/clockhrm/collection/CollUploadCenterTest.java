/*
 * Drives the centre close-out screen end to end against the stub server in three stages. First, an
 * attempt to close centre C202 is refused because no client there is marked present. Second, C201
 * is closed once a hand-over user and two photos are supplied. Third, after logging in as the
 * manager, the closed centre is listed and taken through a receipt step to a bank transfer. Both
 * roles use CollUploadCenter, told apart by the page_type extra (1 to close a centre, 2 for the
 * manager's list), so the manager's stage depends on the officer's close having run first.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dranorex.clockhrm.R;

import org.junit.Test;

public class CollUploadCenterTest extends CollTest {

    /** The officer closes a centre with photos and a hand-over; the manager acknowledges and transfers. */
    @Test
    public void closeCentreThenAcknowledgeAndTransfer() {
        loginAs("103", "13");
        CollUploadCenter close = open(CollUploadCenter.class, "page_type", 1, "clickType", "collectionClick", "data", "{\"centreid\":\"C202\"}");
        waitUntil(() -> text(close, R.id.heading).equals("Center Id : C202/Nashik Branch"));
        // On C202, pressing pay_owner is expected to end in the refusal toast rather than the
        // employee picker, since no client there is present today.
        close.findViewById(R.id.pay_owner).performClick();
        waitToast("No client is marked present today");

        CollUploadCenter close1 = open(CollUploadCenter.class, "page_type", 1, "clickType", "collectionClick", "data", "{\"centreid\":\"C201\"}");
        waitUntil(() -> text(close1, R.id.heading).startsWith("Center Id : C201"));
        close1.findViewById(R.id.upload).performClick();
        // Submitting before a hand-over user is chosen sets an error on the pay_owner field
        // itself, and it is read right after the click without waiting.
        assertEquals("Please select handover user name", String.valueOf(((android.widget.TextView) close1.findViewById(R.id.pay_owner)).getError()));
        close1.findViewById(R.id.pay_owner).performClick();
        // arrayEmp is filled asynchronously, so pick(0) would choose from an empty list if it ran
        // before the employees arrive.
        waitUntil(() -> !close1.arrayEmp.isEmpty());
        pick(0);
        assertEquals("Meena Jadhav, LN2002", text(close1, R.id.pay_owner));
        // Each photo fills its own path field, meetingPickStr or receiptPickStr, and upload is
        // pressed only after both are set.
        photo(close1, close1.findViewById(R.id.meetingPick));
        waitUntil(() -> !close1.meetingPickStr.isEmpty());
        photo(close1, close1.findViewById(R.id.receiptPick));
        waitUntil(() -> !close1.receiptPickStr.isEmpty());
        close1.findViewById(R.id.upload).performClick();
        waitToast("Center closed");
        // A successful close finishes the activity.
        assertTrue(close1.isFinishing());

        loginAs("102", "12");
        CollUploadCenter list = open(CollUploadCenter.class, "page_type", 2);
        waitUntil(() -> count(list, R.id.recyclerView) == 1);
        assertEquals("Center Id : C201", rowText(list, R.id.recyclerView, 0, R.id.name1));
        row(list, R.id.recyclerView, 0).performClick();
        // The row click starts a second CollUploadCenter for that centre, where the upload button
        // is first labelled for the receipt step and is relabelled for the transfer step once
        // pressed.
        CollUploadCenter one = next(list);
        assertEquals("Payment Recipt", text(one, R.id.upload));
        one.findViewById(R.id.upload).performClick();
        waitUntil(() -> text(one, R.id.upload).equals("Payment Transfer"));
        EditText amount = one.findViewById(R.id.transfer_amnt);
        // 99999 is expected to be refused with a field error while 600 is accepted; the code here
        // does not fix where the limit lies.
        amount.setText("99999");
        one.findViewById(R.id.upload).performClick();
        assertEquals("Enter Valid Amount", String.valueOf(amount.getError()));
        amount.setText("600");
        photo(one, one.findViewById(R.id.bankReceiptPick));
        waitUntil(() -> !one.bankReceiptPickStr.isEmpty());
        one.findViewById(R.id.upload).performClick();
        // The transfer is complete once the screen finishes.
        waitUntil(one::isFinishing);
    }
}
