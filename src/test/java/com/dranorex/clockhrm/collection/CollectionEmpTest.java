/*
 * Exercises CollectionEmp in two roles. As the officer, the centre list leads to a centre's
 * clients, and a meeting is started at a simulated GPS position through a map dialog. A client is
 * then marked present and has a collection rescheduled while the default locale is German. As the
 * manager, page_type 4 lists pending payments, where an edited amount is approved and an arrear is
 * disapproved. Each step's screen comes from a click on the one before, so the steps depend on
 * this order.
 */
package com.dranorex.clockhrm.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

public class CollectionEmpTest extends CollTest {

    /** The officer opens a centre, starts its meeting at the current place, marks a client present and reschedules another. */
    @Test
    public void fieldCollectionAtACentre() {
        loginAs("103", "13");
        CollectionEmp centres = open(CollectionEmp.class, "title", "FLO Collection", "activity_name", "PANApprovalORDisapproval", "page_type", 1);
        // C201 comes first and shows 27%, and the same figure is checked again after each tab or
        // type change below to prove the list survives them.
        waitUntil(() -> count(centres, R.id.recyclerView) == 2);
        assertEquals("Center : C201", rowText(centres, R.id.recyclerView, 0, R.id.center));
        assertEquals("27%", rowText(centres, R.id.recyclerView, 0, R.id.percnatege));
        // On the collection tab, the type spinner (its first selection, then a PTP pick) leaves the centres listed.
        centres.findViewById(R.id.collectionClick).performClick();
        // The wait covers the progress dialog closing as well as the row, so a row from before the
        // reload is not mistaken for the result.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && rowText(centres, R.id.recyclerView, 0, R.id.percnatege).equals("27%"));
        ((Spinner) centres.findViewById(R.id.select_type)).setSelection(1);
        // Idling the main looper delivers the spinner's selection callback, which Robolectric
        // otherwise leaves queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("27%", rowText(centres, R.id.recyclerView, 0, R.id.percnatege));
        row(centres, R.id.recyclerView, 0).findViewById(R.id.click).performClick();

        CollectionEmp clients = next(centres);
        waitUntil(() -> count(clients, R.id.recyclerView) == 3 && text(clients, R.id.branch_name).equals("Branch Name : Nashik Branch"));
        // Before a meeting is started, the present button on the first client row is hidden.
        assertEquals(View.GONE, row(clients, R.id.recyclerView, 0).findViewById(R.id.present).getVisibility());
        assertEquals("27.0%", text(clients, R.id.percnatege));

        // Location permissions are granted and the GPS provider enabled before start_time is
        // clicked, so the map dialog can obtain the simulated position.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        clients.findViewById(R.id.start_time).performClick();
        Dialog map = ShadowDialog.getLatestDialog();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.9975);
        here.setLongitude(73.7898);
        here.setTime(System.currentTimeMillis());
        // The simulated fix fills the dialog's address field, and save is pressed only once that
        // address is non-empty.
        shadowOf(lm).simulateLocation(here);
        waitUntil(() -> !((TextView) map.findViewById(R.id.address)).getText().toString().isEmpty());
        map.findViewById(R.id.save).performClick();
        waitToast("Meeting started");

        // Saving opens a new CollectionEmp for the started meeting, where start_time is disabled
        // and the present button shows.
        CollectionEmp started = next(clients);
        waitUntil(() -> count(started, R.id.recyclerView) == 3 && !started.findViewById(R.id.start_time).isEnabled());
        View first = row(started, R.id.recyclerView, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.present).getVisibility());
        first.findViewById(R.id.present).performClick();
        waitToast("Attendance saved");
        // A saved attendance turns the present button's text white.
        assertEquals(started.getResources().getColor(R.color.white), ((TextView) row(started, R.id.recyclerView, 0).findViewById(R.id.present)).getCurrentTextColor());

        row(started, R.id.recyclerView, 0).findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Tomorrow is used so the new date lies ahead of whatever day the run happens on.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a phone set to another language, whose month names differ
        // The finally block restores the default locale even if the toast never comes, so German
        // formatting cannot leak into later tests.
        try {
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitToast("Reschedule date updated");
        } finally {
            Locale.setDefault(language);
        }
        // The stored reschedule_date must be in the ISO year-month-day form that
        // LocalDate.toString gives, whatever the locale was at confirmation.
        assertEquals(java.time.LocalDate.now().plusDays(1).toString(), stubserver.Store.str(stubserver.Store.find("coll_loans", "id", "1"), "reschedule_date"));
        assertTrue(rowText(started, R.id.recyclerView, 0, R.id.date).startsWith("Sch Date : "));
    }

    /** The manager approves one partial payment with a changed amount and disapproves nothing else. */
    @Test
    public void managerApprovesPartialPayment() {
        loginAs("102", "12");
        // page_type 4 with the two api_type extras opens the approval list on its collection side;
        // arrearClick later switches it to arrears.
        CollectionEmp approvals = open(CollectionEmp.class, "page_type", 4, "api_type_coll", "client_loan_approval",
                "api_type_arr", "client_arrear_approval", "activity_name", "ApprovalORDisapproval");
        waitUntil(() -> count(approvals, R.id.recyclerView) == 1);
        assertEquals("Meena Jadhav", rowText(approvals, R.id.recyclerView, 0, R.id.name));
        assertEquals("₹ 700.0", rowText(approvals, R.id.recyclerView, 0, R.id.recived));
        row(approvals, R.id.recyclerView, 0).findViewById(R.id.approve).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText amount = edit.findViewById(R.id.amount);
        // A blank amount is refused with a field error. Then 800 replaces the 700 received and is
        // saved.
        amount.setText("");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Can't be blank", String.valueOf(amount.getError()));
        amount.setText("800");
        edit.findViewById(R.id.save).performClick();
        waitToast("Payment approved");
        // The approve button now reads Approved, and amnt_received in loan row 2 holds the edited
        // 800, not the 700 first shown.
        assertEquals("Approved", rowText(approvals, R.id.recyclerView, 0, R.id.approve));
        assertEquals("800", stubserver.Store.str(stubserver.Store.find("coll_loans", "id", "2"), "amnt_received"));

        approvals.findViewById(R.id.arrearClick).performClick();
        // Switching to arrears reloads the list, so the wait checks the new name as well as the
        // count, to avoid mistaking the old collection row for it.
        waitUntil(() -> count(approvals, R.id.recyclerView) == 1 && rowText(approvals, R.id.recyclerView, 0, R.id.name).equals("Asha More"));
        row(approvals, R.id.recyclerView, 0).findViewById(R.id.disApprove).performClick();
        waitToast("Payment disapproved");
        assertEquals("Disapproved", rowText(approvals, R.id.recyclerView, 0, R.id.disApprove));
    }
}
