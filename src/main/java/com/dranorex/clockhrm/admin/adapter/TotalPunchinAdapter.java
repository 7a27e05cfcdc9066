/*
 * Shows a list of punch-in times, one row per TotalPunchinBean, using the full_in_out layout.
 * getView recycles rows through a MyViewHolder kept in the view tag and sets only the punch-in
 * text from the bean at that position. Rows have no click handling. The beans come from the
 * caller's list, read by reference through getCount and getItem.
 */
package com.dranorex.clockhrm.admin.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class TotalPunchinAdapter extends BaseAdapter {
    private ArrayList<TotalPunchinBean> myList = new ArrayList<TotalPunchinBean>();
    ArrayList<TotalPunchinBean> arrayList = new ArrayList<TotalPunchinBean>();
    private Context context;
    private LayoutInflater inflater;
    private DatePickerDialog fromDatePickerDialog;
    private String jsonResponse;
    String st_mon="Monday",st_tue="Tuesday",st_wed="Wednesday",st_thu="Thursday",st_fri="Friday",
            st_sat="Saturday",st_sun="Sunday";
    String mon="2",tue="3",wed="4",thu="5",fri="6",sat="7",sun="1";
    private TextView txtResponse;
    public static final int VIEW_TYPE_GROUP = 0;
    public static final int VIEW_TYPE_ITEM = 1;


    public TotalPunchinAdapter(Context context, ArrayList<TotalPunchinBean> myList) {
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


        MyViewHolder mViewHolder;
        // A null view means nothing can be recycled, so a row is inflated and its holder stored in
        // the tag; otherwise the holder is taken back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.full_in_out, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        TotalPunchinBean currentListData = (TotalPunchinBean) getItem(i);
        // Only the punch-in string is bound; the bean's number is not shown in the row.
        mViewHolder.punch_in.setText(currentListData.getPunch_in());


        return view;
    }


    /**
     * Caches the row's single punch-in text view, looked up once per inflated row.
     */
    private class MyViewHolder {
        TextView punch_in;


        public MyViewHolder(View item) {
            punch_in =item.findViewById(R.id.punch_in);

        }
    }

}
