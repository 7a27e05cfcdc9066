package com.dranorex.clockhrm.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorex.clockhrm.AppTest;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.activity.EmployeeDetailsActivity;
import com.dranorex.clockhrm.activity.ProfileActivity;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DirectoryProfileTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void directorySearchesFiltersByDepartmentAndOpensAProfile() {
        loginAs("103", "13");
        EmployeeDetailsActivity a = Robolectric.buildActivity(EmployeeDetailsActivity.class).setup().get();
        ListView list = a.findViewById(R.id.listView);
        MaterialBetterSpinner departments = a.findViewById(R.id.bank_name);
        waitUntil(() -> list.getAdapter().getCount() == 4 && departments.getAdapter() != null);

        ((EditText) a.findViewById(R.id.search)).setText("sales");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Vikram Singh", text(row(list, 0), R.id.name));
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra("emp_id"));

        ((EditText) a.findViewById(R.id.search)).setText("");
        departments.getOnItemClickListener().onItemClick(null, null, 1, 1);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Rahul Nair", text(row(list, 0), R.id.name));
    }
}
