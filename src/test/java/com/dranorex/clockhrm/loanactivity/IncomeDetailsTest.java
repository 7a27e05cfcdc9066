/*
 * Checks the income sheet of hub row 0: its totals are recomputed as figures are typed, the sheet
 * is saved through next, and a negative disposable income is refused. Each case starts from
 * incomeSheet, which waits until the stored figures have loaded.
 */
package com.dranorex.clockhrm.loanactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class IncomeDetailsTest extends LoanTest {

    /**
     * Opens the income action of hub row 0 and waits until self_income shows 20000, the stored
     * figure. This proves the loaded values are in place before any field is edited.
     */
    private static LoanTabActivity incomeSheet() {
        LoanTabActivity tab = hub();
        rowAction(tab, 0, R.id.incomeDetailTv);
        waitUntil(() -> tab.findViewById(R.id.self_income) != null && text(tab, R.id.self_income).equals("20000"));
        return tab;
    }

    private static String text(LoanTabActivity tab, int id) {
        return ((EditText) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsFollowTheFiguresAndAreSaved() {
        LoanTabActivity tab = incomeSheet();
        ((EditText) tab.findViewById(R.id.self_income)).setText("30000");
        ((EditText) tab.findViewById(R.id.other_expense)).setText("500");
        // self_income is now 30000 and total income is 35000, so the unchanged income fields add
        // 5000.
        assertEquals("35000", text(tab, R.id.total_income));
        assertEquals("8500", text(tab, R.id.total_expense));
        // Disposable value is total income minus total expense: 35000 - 8500 = 26500.
        assertEquals("26500", text(tab, R.id.total_value_assets));
        click(tab.findViewById(R.id.next));
        // The success toast is awaited before the store is read, since the save completes after
        // the click returns.
        waitUntil(() -> "Data Saved Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("26500", Store.str(Store.find("loan_income", "loan_app_id", "501"), "total_value_assets"));
        assertEquals(LoanTabActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expensesAboveIncomeAreRefused() {
        LoanTabActivity tab = incomeSheet();
        ((EditText) tab.findViewById(R.id.loan_payment)).setText("40000");
        // With self_income back at 20000, income is 20000 + 5000 = 25000. A total of -22000
        // therefore means expenses now add up to 47000.
        assertEquals("-22000", text(tab, R.id.total_value_assets));
        click(tab.findViewById(R.id.next));
        // A zero or negative disposable income makes next stop with this toast.
        assertEquals("Disposable Income is not 0 or -ve", ShadowToast.getTextOfLatestToast());
    }
}
