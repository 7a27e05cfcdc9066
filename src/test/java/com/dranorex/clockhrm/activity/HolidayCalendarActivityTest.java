package com.dranorex.clockhrm.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** Home menu 5: the year's holidays, then only one location's. */
public class HolidayCalendarActivityTest extends AttTest {

    @Test
    public void listsYearsHolidaysAndFiltersByLocation() {
        loginAs("103", "13");
        HolidayCalendarActivity screen = Robolectric.buildActivity(HolidayCalendarActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_item_holiday);
        Spinner location = screen.findViewById(R.id.spin_location);
        Spinner year = screen.findViewById(R.id.spin_year);
        int y = Calendar.getInstance().get(Calendar.YEAR);
        year.setSelection(2026 - y + 4);
        waitFramesUntil(() -> location.getCount() == 3 && list.getAdapter().getCount() == 4);

        location.setSelection(2); // Nashik Branch: Diwali and Kumbh Mela Day
        waitFramesUntil(() -> list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("Kumbh Mela Day", name.getText().toString());
    }
}
