/*
 * Fills a list-style widget with one row per StateBean. Each row is a newly inflated
 * custom_text_view whose heading shows the bean's city name.
 */
package com.dranorex.clockhrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranorex.clockhrm.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

    RelativeLayout relative;
    private ArrayList<StateBean> myList = new ArrayList<StateBean>();
    ArrayList<StateBean> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Stores the given list rather than a copy, so the displayed count follows that list's current
     * size. A null list makes getCount throw.
     */
    public CityAdapter(Context c, ArrayList<StateBean> l) {
        myList = l;
        context = c;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        // Inflates a fresh row on every call and does not reuse the view argument. The StateBean
        // cast relies on the constructor's list type.
        View v = inflater.inflate(R.layout.custom_text_view, viewGroup, false);


        TextView time = (TextView) v.findViewById(R.id.heading);
        StateBean data = (StateBean) getItem(position);
        time.setText(data.getCity_name());


        return v;
    }
}
