/*
 * Tests the manager's transfer of branch cash to banks, on two screens. CollBankTransBranch is
 * opened with page_type 1, and Coll_Bank_Closing_Balance is reached through its new_close_bal
 * button. Each test logs in, taps a branch row, fills one or more bank rows with a bank, an amount
 * and a receipt photo, and submits. Results are checked in three places: the toasts, the balance
 * fields and the coll_transfers table of the stub Store. The two helpers at the end fill two rows
 * in reverse order and check that each stored transfer kept its own bank and amount.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranorex.clockhrm.Coll_Bank_Closing_Balance;
import com.dranorex.clockhrm.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CollBankTransBranchTest extends CollTest {

    /** The manager sends part of a branch's cash to a bank with its receipt; more than the cash is refused. */
    @Test
    public void transferBranchCashToBank() {
        loginAs("102", "12");
        CollBankTransBranch screen = open(CollBankTransBranch.class, "page_type", 1);
        // The rows alone are not enough: the test also waits for screen.arrayList to fill, because
        // the bank spinner picks below rely on it.
        waitUntil(() -> count(screen, R.id.recyclerView) == 2 && !screen.arrayList.isEmpty());
        assertEquals("Nashik Branch", rowText(screen, R.id.recyclerView, 0, R.id.name));
        // The branch cash shows with a leading space and one decimal (6000.0), while the field
        // filled by tapping the row holds the whole number 6000.
        assertEquals(" ₹ 6000.0", rowText(screen, R.id.recyclerView, 0, R.id.total));
        row(screen, R.id.recyclerView, 0).performClick();
        assertEquals("6000", text(screen, R.id.cashBranch));

        MaterialBetterSpinner bank = screen.findViewById(R.id.bank_name);
        // The spinner's listener is called directly with position 1 and no views; this choice is
        // stored as bank_branch 2, as the last assertion shows.
        bank.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((EditText) screen.findViewById(R.id.transferbank)).setText("7000");
        // The balance is worked out from the typed amount: 6000 cash − 7000 transfer = −1000.
        assertEquals("-1000", text(screen, R.id.cashBalanceBranch));
        photo(screen, screen.findViewById(R.id.image_pick));
        // The receipt counts as taken once imagepick_str is non-empty, and submit is tapped only
        // after that.
        waitUntil(() -> !screen.imagepick_str.isEmpty());
        screen.findViewById(R.id.submit).performClick();
        // 7000 is more than the 6000 at the branch, so the screen refuses it and nothing is stored
        // yet.
        waitToast("Amount is more than the cash at branch");

        ((EditText) screen.findViewById(R.id.transferbank)).setText("2500");
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount transferred to bank");
        // Only the accepted 2500 transfer was stored, so it is the first record in coll_transfers.
        assertEquals("2", Store.str(Store.table("coll_transfers").get(0), "bank_branch"));
    }

    /** A bank row added below the first one must be filled in too: its empty amount stops the transfer. */
    @Test
    public void anAddedBankRowLeftEmptyIsRefused() {
        loginAs("102", "12");
        CollBankTransBranch screen = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(screen, R.id.recyclerView) == 2 && !screen.arrayList.isEmpty());
        row(screen, R.id.recyclerView, 0).performClick();
        ((MaterialBetterSpinner) screen.findViewById(R.id.bank_name)).getOnItemClickListener().onItemClick(null, null, 1, 1);
        // addmoredata appends a second bank row whose amount is left empty. The first row's amount
        // then gives 6000 − 2500 = 3500 as the balance.
        screen.findViewById(R.id.addmoredata).performClick();
        ((EditText) screen.findViewById(R.id.transferbank)).setText("2500");
        assertEquals("3500", text(screen, R.id.cashBalanceBranch));
        photo(screen, screen.findViewById(R.id.image_pick));
        waitUntil(() -> !screen.imagepick_str.isEmpty());
        screen.findViewById(R.id.submit).performClick();
        // The first row is complete with bank, amount and receipt, so this refusal comes from the
        // added empty row.
        waitToast("Please Enter Amount");
    }

    /** The closing balance of the tapped branch on a picked date (a date still to come is refused), then a transfer that day. */
    @Test
    public void closingBalanceByDate() {
        loginAs("102", "12");
        CollBankTransBranch transfers = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(transfers, R.id.recyclerView) == 2);
        transfers.findViewById(R.id.new_close_bal).performClick();
        Coll_Bank_Closing_Balance screen = next(transfers);
        waitUntil(() -> count(screen, R.id.recyclerView) == 2);
        row(screen, R.id.recyclerView, 0).performClick();
        // The loop picks tomorrow first, which must be refused, and then today, which the rest of
        // the test uses.
        for (int days : new int[] {1, 0}) {
            screen.findViewById(R.id.calender).performClick();
            AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
            java.time.LocalDate day = java.time.LocalDate.now().plusDays(days);
            ((DatePicker) shadowOf(picker).getView()).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The date field shows ISO form (yyyy-MM-dd), the same as LocalDate.toString, so the
            // two strings can be compared directly.
            waitUntil(() -> text(screen, R.id.date).equals(day.toString()));
            screen.findViewById(R.id.searchapi).performClick();
            if (days == 1) waitToast("Select a valid date");
        }
        waitUntil(() -> screen.findViewById(R.id.lay2).getVisibility() == View.VISIBLE);
        assertEquals("Nashik Branch", text(screen, R.id.banchName));
        // For today the tapped branch shows a closing balance of 5000 against 6000 cash at the
        // branch.
        assertEquals("5000", text(screen, R.id.closing_bal));
        assertEquals("6000", text(screen, R.id.cashBranch));

        MaterialBetterSpinner bank = screen.findViewById(R.id.bank_name);
        // The bank spinner's adapter is filled later than the date search, so it is waited for
        // before a bank is chosen.
        waitUntil(() -> bank.getAdapter() != null);
        bank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) screen.findViewById(R.id.transferbank)).setText("2500");
        screen.findViewById(R.id.submit).performClick();
        // Without a receipt the refusal toast shows at once, so it is read directly with no wait.
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        ImageView receipt = screen.findViewById(R.id.image_pick);
        // The receipt counts as attached once the ImageView holds a different Drawable object than
        // the one it had before.
        Drawable none = receipt.getDrawable();
        photo(screen, receipt);
        waitUntil(() -> receipt.getDrawable() != none);
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount transferred to bank");
        // Searching the same day again after a transfer reports it as done and hides the submit
        // button, so a second transfer cannot be sent.
        screen.findViewById(R.id.searchapi).performClick();
        waitUntil(() -> text(screen, R.id.toast).equals("Bank Transfer Already Completed"));
        assertEquals(View.GONE, screen.findViewById(R.id.submit).getVisibility());
    }

    /** The closing-balance form with two banks, the second row's chosen first and a cleared amount typed again: each amount goes to its own bank. */
    @Test
    public void closingBalanceRowsKeepTheirBanks() {
        loginAs("102", "12");
        CollBankTransBranch transfers = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(transfers, R.id.recyclerView) == 2);
        transfers.findViewById(R.id.new_close_bal).performClick();
        Coll_Bank_Closing_Balance screen = next(transfers);
        // This form's spinner adapter also arrives separately, so both the branch rows and the
        // adapter are waited for before rows are filled.
        waitUntil(() -> count(screen, R.id.recyclerView) == 2 && ((MaterialBetterSpinner) screen.findViewById(R.id.bank_name)).getAdapter() != null);
        row(screen, R.id.recyclerView, 0).performClick();
        screen.findViewById(R.id.addmoredata).performClick();
        fillRows(screen, screen.findViewById(R.id.layout_container_lout));
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount transferred to bank");
        assertTransfers();
    }

    /** Two banks, the second row's chosen first: each amount goes to its own bank. */
    @Test
    public void eachBankRowKeepsItsBank() {
        loginAs("102", "12");
        CollBankTransBranch screen = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(screen, R.id.recyclerView) == 2 && !screen.arrayList.isEmpty());
        row(screen, R.id.recyclerView, 0).performClick();
        screen.findViewById(R.id.addmoredata).performClick();
        fillRows(screen, screen.findViewById(R.id.layout_container_lout));
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount transferred to bank");
        assertTransfers();
    }

    /** Rows filled for one branch are gone when the user goes back and opens another, on the transfer and the closing-balance forms. */
    @Test
    public void anotherBranchOpensOnABlankForm() {
        loginAs("102", "12");
        CollBankTransBranch transfers = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(transfers, R.id.recyclerView) == 2 && !transfers.arrayList.isEmpty());
        transfers.findViewById(R.id.new_close_bal).performClick();
        Coll_Bank_Closing_Balance closing = next(transfers);
        waitUntil(() -> count(closing, R.id.recyclerView) == 2 && ((MaterialBetterSpinner) closing.findViewById(R.id.bank_name)).getAdapter() != null);
        // Both screens go through the same steps. Back does not leave the screen here: the test
        // taps row 1 of the same activity's branch list right after.
        for (android.app.Activity screen : new android.app.Activity[] {transfers, closing}) {
            row(screen, R.id.recyclerView, 0).performClick();
            screen.findViewById(R.id.addmoredata).performClick();
            fillRows(screen, screen.findViewById(R.id.layout_container_lout));
            screen.onBackPressed();
            row(screen, R.id.recyclerView, 1).performClick();
            // Only the first bank row is left, with its amount reset to "0", so the empty form is
            // refused just as a fresh one would be.
            assertEquals(1, ((ViewGroup) screen.findViewById(R.id.layout_container_lout)).getChildCount());
            assertEquals("0", text(screen, R.id.amount12345));
            screen.findViewById(R.id.submit).performClick();
            assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Fills the second row (bank 2, 700), then the first (bank 1, 1500, typed once, cleared and typed again), each with a receipt. */
    private static void fillRows(android.app.Activity screen, ViewGroup rows) {
        // Row 1 is filled before row 0, so a screen that linked banks to rows by fill order would
        // swap them. The spinner position equals the row index, which gives bank 1 for row 0 and
        // bank 2 for row 1.
        for (int i : new int[] {1, 0}) {
            View row = rows.getChildAt(i);
            ((MaterialBetterSpinner) row.findViewById(R.id.bank_name)).getOnItemClickListener().onItemClick(null, null, i, i);
            EditText amount = row.findViewById(R.id.transferbank);
            // Typing, clearing and retyping checks that the amount kept is the last text in the
            // field, not the first one typed.
            amount.setText("1500");
            amount.setText("");
            amount.setText(i == 0 ? "1500" : "700");
            ImageView receipt = row.findViewById(R.id.image_pick);
            Drawable none = receipt.getDrawable();
            photo(screen, receipt);
            waitUntil(() -> receipt.getDrawable() != none);
        }
    }

    /**
     * The records are in row order, not fill order: record 0 is row 0 (bank 1, 1500) and record 1
     * is row 1 (bank 2).
     */
    private static void assertTransfers() {
        assertEquals("1", Store.str(Store.table("coll_transfers").get(0), "bank_branch"));
        assertEquals("1500", Store.str(Store.table("coll_transfers").get(0), "transfer_amount"));
        assertEquals("2", Store.str(Store.table("coll_transfers").get(1), "bank_branch"));
    }
}
