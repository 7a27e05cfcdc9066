/*
 * Robolectric tests of the admin's people screens. They cover the employee directory with its
 * search and profile, a profile that fails to load, adding an employee, and toggling admin and
 * location rights. Screens are built directly and polled until their stub data arrives. Every test
 * that writes to the stub store removes or restores what it wrote, so the shared data stays as
 * other tests expect. Rows are read by inflating them fresh from the adapter, and dialogs are
 * reached through ShadowDialog's latest dialog.
 */
package com.dranorex.clockhrm.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.AddEmpByAdmin;
import com.dranorex.clockhrm.admin.activity.AdminRights;
import com.dranorex.clockhrm.admin.activity.EmpProfileActivity;
import com.dranorex.clockhrm.admin.activity.EmployeeDetailsActivity;
import com.dranorex.clockhrm.admin.activity.LocAddress;
import com.dranorex.clockhrm.admin.activity.LocAdminRights;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Uses the directory, profile, new-employee, rights and office address screens against the stub
 * server's employees, departments and branches.
 */
public class AdminPeopleTest extends AdminTest {

    @Test
    public void directorySearchesAndOpensAProfileThatDials() {
        EmployeeDetailsActivity a = Robolectric.buildActivity(EmployeeDetailsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // Idling lets the options menu be built before the search view is looked up in the
        // toolbar.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The action bar's toolbar id is looked up by name at run time.
        Toolbar bar = a.findViewById(a.getResources().getIdentifier("action_bar", "id", a.getPackageName()));
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.search_bar).getActionView();
        // The upper-case query still leaves only Vikram's Sales row, so the assertion expects the
        // filter to ignore case.
        search.setQuery("SALES", false);
        assertEquals("Vikram Singh|EMP104|Sales|98765 00104|vikram.singh@company.example|\n", rows(list));

        // After filtering, row 0 is Vikram, and tapping it records the profile intent.
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        EmpProfileActivity profile = Robolectric.buildActivity(EmpProfileActivity.class, next).setup().get();
        TextView name = profile.findViewById(R.id.user_names);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Vikram Singh", name.getText().toString());
        assertEquals("Male", ((TextView) profile.findViewById(R.id.genders)).getText().toString());

        // The dial intent gets a resolving activity in the shadow package manager, so a screen
        // that checks for a dialer before starting the intent still proceeds.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:9876500104"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        profile.findViewById(R.id.img_emp_phone).performClick();
        // Only the tel: data is compared, so the dial intent's flags and component don't matter.
        assertEquals(dial.getData(), shadowOf(profile).getNextStartedActivity().getData());
    }

    @Test
    public void aProfileThatFailedToLoadSendsNoPush() {
        // Employee 999 has no record in the stub data, so the profile fails to load.
        EmpProfileActivity profile = Robolectric.buildActivity(EmpProfileActivity.class,
                new Intent(app(), EmpProfileActivity.class).putExtra("Emp_Id_For_Profile", "999")).setup().get();
        // Waiting for open requests before and after the tap separates the failed load from the
        // push attempt.
        awaitOpenRequests();
        profile.findViewById(R.id.emp_track).performClick();
        awaitOpenRequests();
        // The track tap ends with an "Error" toast.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAnEmployeeAndTextsTheCredentials() {
        AddEmpByAdmin a = Robolectric.buildActivity(AddEmpByAdmin.class).setup().get();
        EditText code = a.findViewById(R.id.code);
        TextView valid = a.findViewById(R.id.code_valid);
        Spinner category = a.findViewById(R.id.s_category), department = a.findViewById(R.id.s_department), designation = a.findViewById(R.id.s_designation);
        // The screen proposes the next free code EMP105, marks it valid with a check mark, and
        // fills its spinners from separate requests, so all of them are waited for.
        waitUntil(() -> valid.getText().toString().equals("\u2714") && category.getAdapter() != null && designation.getAdapter() != null);
        assertEquals("EMP105", code.getText().toString());

        // A number already in use is refused.
        code.setText("EMP101");
        // A code already in use is marked "X", and submitting while it is invalid is stopped with
        // a toast.
        waitUntil(() -> valid.getText().toString().equals("X"));
        a.findViewById(R.id.submit).performClick();
        assertEquals("Please Verified Emp Code!", ShadowToast.getTextOfLatestToast());
        code.setText("EMP105");
        waitUntil(() -> valid.getText().toString().equals("\u2714"));

        // A department added inline joins its list.
        a.findViewById(R.id.add_department).performClick();
        // The inline add-department dialog is the latest dialog shown.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.text)).setText("Audit");
        add.findViewById(R.id.btn_ok).performClick();
        // Adding "Audit" grows the department list to six entries.
        waitUntil(() -> department.getAdapter().getCount() == 6);

        ((EditText) a.findViewById(R.id.date)).setText("2026-12-01");
        ((EditText) a.findViewById(R.id.name)).setText("Meera Iyer");
        ((EditText) a.findViewById(R.id.mobile)).setText("9876500105");
        ((EditText) a.findViewById(R.id.email)).setText("meera.iyer@company.example");
        // Department index 5 is the new "Audit" entry, and designation index 3 is "Field Officer",
        // as the stored record shows.
        category.setSelection(1);
        department.setSelection(5);
        designation.setSelection(3);
        a.findViewById(R.id.submit).performClick();
        // The screen finishes after a successful save.
        waitUntil(a::isFinishing);
        JsonObject added = Store.find("employees", "employee_number", "EMP105");
        // Rows are removed from the store before the assertions, so a failing assertion still
        // leaves the store clean.
        Store.table("employees").remove(added);
        Store.table("departments").remove(Store.find("departments", "name", "Audit"));
        assertEquals("Audit", added.get("department").getAsString());
        assertEquals("Field Officer", added.get("position").getAsString());
        JsonObject sms = Store.find("sms", "mobile", "9876500105");
        // The credentials message carries the number and a password formed as the number followed
        // by 1234, for example EMP105 gives EMP1051234.
        assertTrue(sms.get("message").getAsString().contains("Employee Number EMP105 Password EMP1051234"));
    }

    /** The status button's text in each row. */
    static String statuses(ListView list) {
        // A comma follows every status, so three rows give "Inactive,Active,Inactive," and an
        // empty list gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.status)).getText()).append(',');
        return b.toString();
    }

    static void tapStatus(ListView list, int row) {
        // The row is inflated anew through the adapter before clicking, so the click hits the
        // current data.
        list.getAdapter().getView(row, null, list).findViewById(R.id.status).performClick();
    }

    @Test
    public void grantsAndWithdrawsAdminRights() {
        AdminRights a = Robolectric.buildActivity(AdminRights.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Inactive,Inactive,Inactive,", statuses(list));
        // Priya has no admin record: the first tap makes an inactive one, the next ones toggle it.
        tapStatus(list, 1);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tapStatus(list, 1);
        waitUntil(() -> statuses(list).equals("Inactive,Active,Inactive,"));
        // Activating Priya also sets admin_status to 1 on her employee record.
        assertEquals(1, Store.find("employees", "emp_id", "103").get("admin_status").getAsInt());
        tapStatus(list, 1);
        waitUntil(() -> statuses(list).equals("Inactive,Inactive,Inactive,"));
        // The admin record the taps created is removed, so later runs again start with no record.
        Store.table("admin_users").remove(Store.find("admin_users", "emp_id", "103"));

        ((EditText) a.findViewById(R.id.search)).setText("operations");
        assertEquals("Inactive,", statuses(list));
    }

    @Test
    public void togglesLocationRightsAndEditsOfficeAddresses() {
        LocAdminRights rights = Robolectric.buildActivity(LocAdminRights.class).setup().get();
        ListView list = rights.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("Allowed,Allowed,Not allowed,Not allowed,", statuses(list));
        // Row 2 is toggled twice, so the stub store ends as it began.
        tapStatus(list, 2);
        waitUntil(() -> statuses(list).equals("Allowed,Allowed,Allowed,Not allowed,"));
        tapStatus(list, 2);
        waitUntil(() -> statuses(list).equals("Allowed,Allowed,Not allowed,Not allowed,"));

        LocAddress offices = Robolectric.buildActivity(LocAddress.class).setup().get();
        ListView lv = offices.findViewById(R.id.list_item);
        waitUntil(() -> lv.getAdapter() != null);
        JsonObject nashik = Store.find("branches", "branch_id", "2");
        // The original address is kept so that it can be restored at the end.
        String before = nashik.get("address").getAsString();
        assertTrue(rows(lv).contains("Nashik Branch\n" + before));
        // A blank address is rejected with a toast.
        editAddress(lv, "");
        assertEquals("Address can't be blank!", ShadowToast.getTextOfLatestToast());
        editAddress(lv, "9 Gangapur Road, Nashik 422013");
        waitUntil(() -> rows(lv).contains("Nashik Branch\n9 Gangapur Road"));
        // The stored address is restored for the other tests.
        nashik.addProperty("address", before);
    }

    static void editAddress(ListView offices, String address) {
        // Position 1 is the Nashik branch, and clicking it opens the edit dialog.
        offices.performItemClick(null, 1, 1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's only text field is found by type in its decor view.
        find(edit.getWindow().getDecorView(), EditText.class).setText(address);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the save request and list refresh that follow the button start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
