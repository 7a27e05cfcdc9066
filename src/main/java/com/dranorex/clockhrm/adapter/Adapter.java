/*
 * Fills a list-style widget with one row per CodeBean. Each row is a newly inflated
 * custom_text_view whose heading shows the bean's name.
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

public class Adapter extends BaseAdapter {

    RelativeLayout relative;
    private ArrayList<CodeBean> myList = new ArrayList<CodeBean>();
    ArrayList<CodeBean> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list itself in place of the empty list from the field initializer, so
     * later changes to it appear once the widget refreshes. A null list makes getCount throw.
     */
    public Adapter(Context c, ArrayList<CodeBean> l) {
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


        // Every call inflates a new row and ignores the recycled view argument. Passing false lets
        // the parent attach the row itself.
        View v = inflater.inflate(R.layout.custom_text_view, viewGroup, false);


        TextView time = (TextView) v.findViewById(R.id.heading);
        CodeBean data = (CodeBean) getItem(position);
        time.setText(data.getName());


        return v;
    }
}
