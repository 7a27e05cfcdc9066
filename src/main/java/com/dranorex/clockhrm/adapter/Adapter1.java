/*
 * Fills a list-style widget with one row per CodeBean, like Adapter, but each row's heading shows
 * the bean's purpose rather than its name.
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

public class Adapter1 extends BaseAdapter {

    RelativeLayout relative;
    private ArrayList<CodeBean> myList = new ArrayList<CodeBean>();
    ArrayList<CodeBean> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds the caller's list by reference, so count and rows follow its current contents. The
     * inflater comes from the given context.
     */
    public Adapter1(Context c, ArrayList<CodeBean> l) {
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


        // Each call inflates a fresh row rather than reusing the view passed in. The cast at
        // getItem is valid because the constructor only accepts CodeBean lists.
        View v = inflater.inflate(R.layout.custom_text_view, viewGroup, false);


        TextView time = (TextView) v.findViewById(R.id.heading);
        CodeBean data = (CodeBean) getItem(position);
        time.setText(data.getPurpose());


        return v;
    }
}
