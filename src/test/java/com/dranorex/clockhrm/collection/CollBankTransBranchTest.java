package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dranorex.clockhrm.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class CollBankTransBranchTest extends CollTest {

    /** The manager sends part of a branch's cash to a bank with its receipt; more than the cash is refused. */
    @Test
    public void transferBranchCashToBank() {
        loginAs("102", "12");
        CollBankTransBranch screen = open(CollBankTransBranch.class, "page_type", 1);
        waitUntil(() -> count(screen, R.id.recyclerView) == 2 && !screen.arrayList.isEmpty());
        assertEquals("Nashik Branch", rowText(screen, R.id.recyclerView, 0, R.id.name));
        assertEquals(" ₹ 6000.0", rowText(screen, R.id.recyclerView, 0, R.id.total));
        row(screen, R.id.recyclerView, 0).performClick();
        assertEquals("6000", text(screen, R.id.cashBranch));

        MaterialBetterSpinner bank = screen.findViewById(R.id.bank_name);
        bank.getOnItemClickListener().onItemClick(null, null, 1, 1);
        ((EditText) screen.findViewById(R.id.transferbank)).setText("7000");
        assertEquals("-1000", text(screen, R.id.cashBalanceBranch));
        photo(screen, screen.findViewById(R.id.image_pick));
        waitUntil(() -> !screen.imagepick_str.isEmpty());
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount is more than the cash at branch");

        ((EditText) screen.findViewById(R.id.transferbank)).setText("2500");
        screen.findViewById(R.id.submit).performClick();
        waitToast("Amount transferred to bank");
        assertEquals("2", Store.str(Store.table("coll_transfers").get(0), "bank_branch"));
    }
}
