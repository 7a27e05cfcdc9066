/*
 * Lists employees on leave, one row per bean, showing the employee's name, a second name value
 * from the bean and the employee number. getView recycles rows through a MyViewHolder kept in the
 * view's tag and binds the bean at that position. Rows use the same custom_total_leave layout as
 * the absent list but have no click handling. Items come from the caller's list, read by reference
 * through getCount and getItem.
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


public class TotalLeaveAdapter extends BaseAdapter {
    private ArrayList<TotalLeaveBean> myList = new ArrayList<TotalLeaveBean>();
    ArrayList<TotalLeaveBean> arrayList = new ArrayList<TotalLeaveBean>();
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


    public TotalLeaveAdapter(Context context, ArrayList<TotalLeaveBean> myList) {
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
            view = inflater.inflate(R.layout.custom_total_leave, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        TotalLeaveBean currentListData = (TotalLeaveBean) getItem(i);
        mViewHolder.emp_name.setText(currentListData.getEmp_name());
        // The designation view shows the bean's getName() value here, not a department as in the
        // other lists.
        mViewHolder.desig.setText(currentListData.getName());
        mViewHolder.emp_no.setText(currentListData.getEmp_number());
        return view;
    }




    /**
     * Caches the row's three text views, looked up once when the row is inflated.
     */
    private class MyViewHolder {
        TextView emp_name,desig,emp_no;


        public MyViewHolder(View item) {
            emp_name =item.findViewById(R.id.emp_name);
            desig =item.findViewById(R.id.emp_desn);
            emp_no =item.findViewById(R.id.emp_id);


        }
    }

}
