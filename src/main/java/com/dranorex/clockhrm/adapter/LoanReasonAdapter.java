/*
 * Turns a caller's list of StateBean items into rows for an Android list or spinner, with each row
 * showing the item's getReason text. The framework calls getCount, then getView for each visible
 * position, and getView reads the item through getItem.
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

public class LoanReasonAdapter extends BaseAdapter {
    RelativeLayout relative;
    private ArrayList<StateBean> myList = new ArrayList<StateBean>();
    ArrayList<StateBean> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /*constructor*/
    public LoanReasonAdapter(Context c, ArrayList<StateBean> arr) {
        // The list is kept by reference, not copied, so later edits to it are seen by the next
        // getCount and getView calls. A null list makes getCount throw.
        this.myList = arr;
        context = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return myList.size();
    }
    @Override
    public Object getItem(final int position) {
        return myList.get(position);
    }
    @Override
    public long getItemId(final int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on every call, so convertView is never reused.
        convertView = inflater.inflate(R.layout.custom_text_view, parent, false);

        StateBean bean = (StateBean) getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.heading);
        title.setText(bean.getReason());
        return convertView;
    }
}
