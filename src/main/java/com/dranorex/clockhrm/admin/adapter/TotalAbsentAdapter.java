/*
 * Lists absent employees, one card per bean, showing name, department and employee number. getView
 * recycles rows through a MyViewHolder stored in each view's tag, binds the bean at that position
 * and sets a click listener on the card. A tap starts EmpProfileActivity with the bean's employee
 * id under the extra "Emp_Id_For_Profile". The adapter reads the caller's list by reference
 * through getCount and getItem.
 */
package com.dranorex.clockhrm.admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.activity.EmpProfileActivity;

import java.util.ArrayList;


public class TotalAbsentAdapter extends BaseAdapter {
    private ArrayList<TotalAbsentBean> myList = new ArrayList<TotalAbsentBean>();
    ArrayList<TotalAbsentBean> arrayList = new ArrayList<TotalAbsentBean>();
    private Context context;
    private LayoutInflater inflater;


    public TotalAbsentAdapter(Context context, ArrayList<TotalAbsentBean> myList) {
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
        // A null view means no row can be recycled, so one is inflated and its holder is stored in
        // the tag; recycled rows take their holder back from the tag and skip the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_total_leave, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        TotalAbsentBean currentListData = (TotalAbsentBean) getItem(i);

        mViewHolder.emp_name.setText(currentListData.getEmp_name());
        // The designation view is filled with the bean's department value.
        mViewHolder.desig.setText(currentListData.getDepartment());
        mViewHolder.emp_no.setText(currentListData.getEmp_number());




        // The listener is replaced on every bind so that a recycled card opens the profile of the
        // employee now at this position, not the one it showed before.
        mViewHolder.cardviewAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, EmpProfileActivity.class);
                intent.putExtra("Emp_Id_For_Profile",currentListData.getEmpIDS());
                // The activity is started from the clicked view's context.
                view.getContext().startActivity(intent);

            }
        });

        return view;
    }


    /**
     * Caches the row's text views and card, looked up once when the row is inflated.
     */
    private class MyViewHolder {
        TextView emp_name,desig,emp_no;
        CardView cardviewAbsent;


        public MyViewHolder(View item) {
            emp_name =item.findViewById(R.id.emp_name);
            desig =item.findViewById(R.id.emp_desn);
            emp_no =item.findViewById(R.id.emp_id);

            cardviewAbsent=item.findViewById(R.id.card_view_absent);

        }
    }
}
