/*
 * Walks the collection reports as the manager. The branch-wise report drills from state to branch
 * to centre and toggles the centre list between arrears and collections. It then opens a centre's
 * customers and a loan statement in a web view. The Pan India report stays empty until a state is
 * chosen in its spinner, then drills down to a branch's staff. A third test fetches the statement
 * from the stub web host, saves it as a PDF and checks that the viewer intent is for a PDF.
 * Amounts show in rupees with grouping and one decimal, e.g. ₹ 6,600.0.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.dranorex.clockhrm.R;
import com.dranorex.los.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class CollectionReportTest extends CollTest {

    /** Branch report: state, then branch, then centre, then the centre's customers and a loan statement. */
    @Test
    public void drillDownToCustomersAndStatement() {
        loginAs("102", "12");
        CollectionReport states = open(CollectionReport.class, "api_url_type", "collection_by_state_user", "staffbyreport", false,
                "title", "Branch wise Report", "datetime_show", false);
        waitUntil(() -> count(states, R.id.recyclerView) == 1);
        assertEquals("₹ 6,600.0", text(states, R.id.total1));
        assertEquals("₹ 3,000.0", text(states, R.id.recived1));
        assertEquals("Maharashtra", rowText(states, R.id.recyclerView, 0, R.id.name));
        // Each row click starts the next level as a new CollectionReport, and next is used to
        // obtain it.
        row(states, R.id.recyclerView, 0).performClick();

        CollectionReport branches = next(states);
        waitUntil(() -> count(branches, R.id.recyclerView) == 2);
        assertEquals("Nashik Branch", rowText(branches, R.id.recyclerView, 0, R.id.name));
        assertEquals("₹ 4,600.0", rowText(branches, R.id.recyclerView, 0, R.id.total1));
        row(branches, R.id.recyclerView, 0).performClick();

        CollectionReport centres = next(branches);
        waitUntil(() -> count(centres, R.id.recyclerView) == 2);
        assertEquals("Center Id : C201", rowText(centres, R.id.recyclerView, 0, R.id.name1));
        // The arrear filter is asserted without waiting, so it works on the already loaded
        // centres, leaving one row with its arrear total. colClick restores the collection view
        // before a row is opened.
        centres.findViewById(R.id.arrClick).performClick();
        assertEquals(1, count(centres, R.id.recyclerView));
        assertEquals("₹ 4,200.0", rowText(centres, R.id.recyclerView, 0, R.id.total));
        centres.findViewById(R.id.colClick).performClick();
        // The row's click button starts CollReport_EMIArr, which lists the centre's three
        // customers.
        row(centres, R.id.recyclerView, 0).findViewById(R.id.click).performClick();

        CollReport_EMIArr customers = next(centres);
        waitUntil(() -> count(customers, R.id.recyclerView) == 3);
        assertEquals("Name : Sunita Pawar", rowText(customers, R.id.recyclerView, 0, R.id.name1));
        assertEquals("Loan Id : LN2001", rowText(customers, R.id.recyclerView, 0, R.id.name2));
        // Tapping the loan id opens CollSlip, which loads a statement URL carrying that loan id
        // into its WebView.
        row(customers, R.id.recyclerView, 0).findViewById(R.id.name2).performClick();

        CollSlip slip = next(customers);
        assertEquals("https://portal.example/hrm/account_statement.php?loan_id=LN2001",
                shadowOf((WebView) slip.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Pan India state report: nothing until a state is picked, then the state, its branches and a branch's staff. */
    @Test
    public void panIndiaReportByPickedState() {
        loginAs("102", "12");
        CollectionMenu menu = open(CollectionMenu.class);
        waitUntil(() -> menu.findViewById(R.id.news).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.news).performClick();
        CollectionReport1 states = next(menu);
        Spinner state = states.findViewById(R.id.select_state);
        // The state spinner fills asynchronously with two entries, and the list is checked as
        // still empty right after it fills.
        waitUntil(() -> state.getCount() == 2);
        assertEquals(0, count(states, R.id.recyclerView));
        // Selecting position 1 triggers the report load for that state.
        state.setSelection(1);
        waitUntil(() -> count(states, R.id.recyclerView) == 1);
        assertEquals("₹ 6,600.0", text(states, R.id.total1));
        assertEquals("Maharashtra", rowText(states, R.id.recyclerView, 0, R.id.name));
        row(states, R.id.recyclerView, 0).performClick();

        CollectionReport1 branches = next(states);
        waitUntil(() -> count(branches, R.id.recyclerView) == 2);
        assertEquals("Nashik Branch", rowText(branches, R.id.recyclerView, 0, R.id.name));
        row(branches, R.id.recyclerView, 0).performClick();

        CollectionReport1 staff = next(branches);
        waitUntil(() -> count(staff, R.id.recyclerView) == 1);
        assertEquals("Priya Sharma", rowText(staff, R.id.recyclerView, 0, R.id.name1));
    }

    /** The loan's statement, served by the web host, is saved as a PDF and handed to a PDF viewer. */
    @Test
    public void statementSavedAsPdf() throws Exception {
        // The app's folder was fixed when the first test of this JVM loaded Constants; as on a device, external storage holds it.
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.myAppDir).getParentFile().toPath());
        // Opening CollSlip with only a loan id loads that loan's statement, and the loaded URL is
        // then fetched from the stub host to check the page it serves.
        loginAs("102", "12");
        CollSlip slip = open(CollSlip.class, "id", "LN2001");
        try (InputStream page = new URL(shadowOf((WebView) slip.findViewById(R.id.webView)).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes()).contains("Statement of account: loan LN2001"));
        }
        slip.findViewById(R.id.download).performClick();
        // The PDF is written under Constants.myAppDir, named from the loan id between underscores,
        // and only its %PDF header is checked.
        assertTrue(new String(Files.readAllBytes(new File(Constants.myAppDir, "_LN2001_soa_coll_slip.pdf").toPath())).startsWith("%PDF"));
        // The prompt's message is the question text with the file name appended directly, without
        // a space.
        assertEquals("Do you want to open the salary slip?_LN2001_soa_coll_slip.pdf", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait peeks without consuming, so the following getNextStartedActivity still returns
        // the viewer intent.
        waitUntil(() -> shadowOf(slip).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(slip).getNextStartedActivity();
        // Action and MIME type are joined into one string, so a single assertion shows both on
        // failure.
        assertEquals(Intent.ACTION_VIEW + " application/pdf", viewer.getAction() + " " + viewer.getType());
    }
}
