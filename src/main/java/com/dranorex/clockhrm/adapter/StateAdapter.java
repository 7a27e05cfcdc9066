/*
 * Shows a caller's StateBean list as Android list or spinner rows, with each row's heading set
 * from getState_name. getCount gives the row total, and getView builds each visible row from the
 * item that getItem returns.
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

public class StateAdapter extends BaseAdapter {
    RelativeLayout relative;
    private ArrayList<StateBean> myList = new ArrayList<StateBean>();
    ArrayList<StateBean> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /*constructor*/
    public StateAdapter(Context c, ArrayList<StateBean> arr) {
        // The list is held by reference, not copied, so later changes to it appear on the next
        // getCount or getView call. A null list makes getCount throw.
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
        // All positions report id 0, so ids cannot identify rows.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Every call inflates a new row and ignores convertView.
        convertView = inflater.inflate(R.layout.custom_text_view, parent, false);

        StateBean bean = (StateBean) getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.heading);
        title.setText(bean.getState_name());
        return convertView;
    }

}
