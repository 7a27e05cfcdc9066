/*
 * Supplies list rows for a holiday calendar from a caller-supplied list of beans, each row showing
 * a holiday's date and name. getCount and getItem read the list stored by the constructor. getView
 * inflates a fresh row for each position and fills its two text views from the bean at that
 * position.
 */
package com.dranorex.clockhrm.admin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class HolidayCalendarAdapter extends BaseAdapter {
    private ArrayList<HolidayCalendarBean> myList = new ArrayList<HolidayCalendarBean>();
    ArrayList<HolidayCalendarBean> arrayList = new ArrayList<HolidayCalendarBean>();
    private Context context;
    private LayoutInflater inflater;


    /**
     * The list is kept by reference and not copied, so later changes the caller makes to it are
     * what getCount and getItem see.
     */
    public HolidayCalendarAdapter(Context context, ArrayList<HolidayCalendarBean> myList) {
        this.myList = myList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        View row;
        // A new row is inflated on every call rather than reusing the passed view; attachToRoot is
        // false so the list can add the row itself.
        row = inflater.inflate(R.layout.custom_holiday_calendar_, viewGroup, false);
        TextView dates, title;
        dates = row.findViewById(R.id.tv_holiday_date);
        title = row.findViewById(R.id.tv_holiday_name);

        HolidayCalendarBean currentListData = (HolidayCalendarBean) getItem(i);
        dates.setText(currentListData.getFull_date());
        title.setText(currentListData.getHoliday_name());
        return row;


    }
}
