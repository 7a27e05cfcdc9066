/*
 * Saves a loan application form through DBHelper, updates it by the row id that insert returned,
 * and reads all stored forms back as JSON. The checks show that update adds loan_amount while
 * leaving center_no and the frag1 JSON text unchanged. They also show that exactly one form is
 * stored.
 */
package com.dranorex.clockhrm.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loan application saved on the phone: a form stored, changed and read back. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void savedFormIsUpdatedAndReadBack() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        ContentValues form = new ContentValues();
        form.put("center_no", "C-7");
        form.put("frag1", "{\"name\":\"Asha\"}");
        // insert returns the new row's id, which update takes as a string to address the same row.
        long id = db.insert(form);

        ContentValues change = new ContentValues();
        change.put("loan_amount", "25000");
        db.update(String.valueOf(id), change);

        JSONArray forms = db.getAllForms();
        assertEquals(1, forms.length());
        assertEquals("C-7", forms.getJSONObject(0).getString("center_no"));
        assertEquals("25000", forms.getJSONObject(0).getString("loan_amount"));
        assertEquals("{\"name\":\"Asha\"}", forms.getJSONObject(0).getString("frag1"));
    }
}
