/*
 * Supplies rows for an Android list or spinner from a caller's ProductBean list, with each row's
 * heading showing getProduct. The framework sizes the list with getCount and then asks getView to
 * draw each visible position.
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

public class ProductAdapter extends BaseAdapter {
    RelativeLayout relative;
    private ArrayList<ProductBean> myList = new ArrayList<ProductBean>();
    ArrayList<ProductBean> arrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /*constructor*/
    public ProductAdapter(Context c, ArrayList<ProductBean> arr) {
        // The caller's list is kept by reference, not copied, so items it adds or removes show up
        // on the next getCount or getView call. A null list makes getCount throw.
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
        // Every position returns id 0, so ids do not tell items apart.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated each time and the passed convertView is discarded, so scrolling
        // creates a view for every row drawn.
        convertView = inflater.inflate(R.layout.custom_text_view, parent, false);

        ProductBean bean = (ProductBean) getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.heading);
        title.setText(bean.getProduct());
        return convertView;
    }
}
