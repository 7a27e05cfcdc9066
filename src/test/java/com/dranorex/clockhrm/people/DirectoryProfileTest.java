/*
 * Checks the employee directory and profile screens against seeded employees. In the directory,
 * text search and the department spinner narrow the list, and a row opens ProfileActivity with its
 * emp_id. A profile viewed by another employee masks the phone, while the owner can toggle phone
 * visibility and upload a photo through UpdateEmployeeActivity. Started intents are pulled from
 * shadows and built by hand, and loginAs switches the viewing employee between steps.
 */
package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.EmployeeDetailsActivity;
import com.dranorex.clockhrm.activity.ProfileActivity;
import com.dranorex.clockhrm.activity.UpdateEmployeeActivity;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class DirectoryProfileTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter with no convertView, so a row can be read even
        // when the ListView has laid none out.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void directorySearchesFiltersByDepartmentAndOpensAProfile() {
        loginAs("103", "13");
        EmployeeDetailsActivity a = Robolectric.buildActivity(EmployeeDetailsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        MaterialBetterSpinner departments = a.findViewById(R.id.bank_name);
        // The employee list (four seeded entries) and the department adapter both load
        // asynchronously; filtering before both arrive would test against an empty list.
        waitUntil(() -> list.getAdapter().getCount() == 4 && departments.getAdapter() != null);

        ((EditText) a.findViewById(R.id.search)).setText("sales");
        // The search result is checked at once, with no wait, after the text change.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Vikram Singh", text(row(list, 0), R.id.name));
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("emp_id"));

        ((EditText) a.findViewById(R.id.search)).setText("");
        // The search is cleared first so that only the department filter applies; the spinner's
        // listener is called directly with position 1, which narrows the list to one employee.
        departments.getOnItemClickListener().onItemClick(null, null, 1, 1);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Rahul Nair", text(row(list, 0), R.id.name));
    }

    @Test
    public void profileMasksAHiddenPhoneAndTheOwnerShowsItAndUploadsAPhoto() throws Exception {
        loginAs("104", "14");
        ProfileActivity other = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("emp_id", "103")).setup().get();
        waitUntil(() -> other.findViewById(R.id.contactLay).getVisibility() == View.VISIBLE);
        // Viewed by employee 104, employee 103's number is shown as a mask, and the phone and
        // upload controls are gone.
        assertEquals("XXX XXX XXXX", ((TextView) other.findViewById(R.id.emp_mob)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.imgEmpPhone).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.upload).getVisibility());

        // Logging in as the profile's owner shows the same profile with its owner controls.
        loginAs("103", "13");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("emp_id", "103")).setup().get();
        TextView name = a.findViewById(R.id.user_name);
        Switch show = a.findViewById(R.id.mobileShow);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("Priya Sharma", name.getText().toString());
        assertFalse(show.isChecked());
        // The switch changes asynchronously after the tap, so it is awaited rather than read at
        // once.
        a.findViewById(R.id.mobileClick).performClick();
        waitUntil(show::isChecked);

        a.findViewById(R.id.upload).performClick();
        Intent update = shadowOf(a).getNextStartedActivity();
        UpdateEmployeeActivity u = Robolectric.buildActivity(UpdateEmployeeActivity.class, update).setup().get();
        // The photo picker is started for result, so its intent is taken from the for-result
        // record and answered later with receiveResult.
        Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 20x20 PNG is written so the picked Uri points at image bytes that can be
            // decoded.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // String.valueOf turns a missing latest toast into the text null, so the comparison works
        // before any toast appears.
        waitUntil(() -> "Photo updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
