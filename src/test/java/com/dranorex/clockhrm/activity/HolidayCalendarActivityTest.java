/*
 * Checks the holiday calendar as employee 103. Choosing the year 2026 loads four holidays and
 * three location entries, and choosing location position 2 leaves two holidays. A second test
 * inserts a 2028 holiday with empty month and date, expects it listed, and removes it from Store
 * in a finally block.
 */
package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranorex.clockhrm.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

import stubserver.Store;

/** Home menu 5: the year's holidays, then only one location's; a holiday whose date is not fixed yet. */
public class HolidayCalendarActivityTest extends AttTest {

    @Test
    public void listsYearsHolidaysAndFiltersByLocation() {
        loginAs("103", "13");
        HolidayCalendarActivity screen = Robolectric.buildActivity(HolidayCalendarActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_item_holiday);
        Spinner location = screen.findViewById(R.id.spin_location);
        Spinner year = screen.findViewById(R.id.spin_year);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        // The test takes position 4 as the current year, so in 2026 this selects 4 and in 2027 it
        // selects 3.
        year.setSelection(2026 - y + 4);
        // Both the location entries and the holiday list fill only after layout passes, hence
        // waitFramesUntil on both counts.
        waitFramesUntil(() -> location.getCount() == 3 && list.getAdapter().getCount() == 4);

        location.setSelection(2); // Nashik Branch: Diwali and Kumbh Mela Day
        waitFramesUntil(() -> list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Kumbh Mela Day", name.getText().toString());
    }

    @Test
    public void aHolidayWithoutAFixedDateIsListed() {
        loginAs("103", "13");
        // Store.insert returns the inserted record, kept so the finally block can remove exactly
        // that one.
        JsonObject eid = Store.insert("holidays", JsonParser.parseString(
                "{loc_name: 'Pune Head Office', holiday_name: 'Eid al-Fitr', year: '2028', month: '', date: ''}").getAsJsonObject());
        try {
            HolidayCalendarActivity screen = Robolectric.buildActivity(HolidayCalendarActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.list_item_holiday);
            ((Spinner) screen.findViewById(R.id.spin_year)).setSelection(2028 - Calendar.getInstance().get(Calendar.YEAR) + 4);
            waitFramesUntil(() -> list.getAdapter().getCount() == 1);
            TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
            assertEquals("Eid al-Fitr", name.getText().toString());
        } finally {
            // Runs even when the assertion fails, so the extra holiday never reaches later tests.
            Store.table("holidays").remove(eid);
        }
    }
}
