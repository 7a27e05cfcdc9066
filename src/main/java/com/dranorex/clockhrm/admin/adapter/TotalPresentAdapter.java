/*
 * Lists present employees with name, department, number, in time and out time, and opens the
 * employee's profile when a card is tapped. getView recycles rows through a MyViewHolder kept in
 * the view tag. It binds the bean's values, sets a click listener, then hides the out time when it
 * reads the same as the in time as text. The fields s_int and sout are overwritten on every bind.
 */
package com.dranorex.clockhrm.admin.adapter;

import android.app.DatePickerDialog;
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

public class TotalPresentAdapter extends BaseAdapter {
    private ArrayList<TotalPresentBean> myList = new ArrayList<TotalPresentBean>();
    ArrayList<TotalPresentBean> arrayList = new ArrayList<TotalPresentBean>();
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
    String s_int,sout;
    int inttime=0,outtime=0;


    public TotalPresentAdapter(Context context, ArrayList<TotalPresentBean> myList) {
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
        if (view == null) {
            view = inflater.inflate(R.layout.custom_total_present, viewGroup, false);
            mViewHolder = new MyViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) view.getTag();
        }
        // The bean at this position supplies every value bound below and is captured by the click
        // listener.
        TotalPresentBean currentListData = (TotalPresentBean) getItem(i);
        mViewHolder.emp_name.setText(currentListData.getEmp_name());
        mViewHolder.emp_desig.setText(currentListData.getEmp_department());
        mViewHolder.emp_id.setText(currentListData.getEmp_number());
        mViewHolder.in_time.setText(currentListData.getIn_time());
        mViewHolder.out_time.setText(currentListData.getOut_time());

        // The listener is replaced on every bind so a recycled card opens the profile of the
        // employee now at this position, passing the id under "Emp_Id_For_Profile".
        mViewHolder.cardViewPresent.setOnClickListener(view1 -> {

            Intent intent=new Intent(context, EmpProfileActivity.class);
            intent.putExtra("Emp_Id_For_Profile",currentListData.getEmpIDS());
            view1.getContext().startActivity(intent);

        });

        // Hide the out time when it equals the in time
        s_int=mViewHolder.in_time.getText().toString();
        // Both times are read back from the text views, so the test uses what the row displays.
        sout=mViewHolder.out_time.getText().toString();
        // Compared as text: on-duty rows carry no times, so both are empty.
        if(s_int.equals(sout)){
            // A string match, not a numeric one: "09:30" against "09:30" hides the out time, but
            // "9:30" against "09:30" differs as text and leaves it shown.
            mViewHolder.out_time.setVisibility(View.GONE);
        }
        else {
            // Setting VISIBLE is needed because a recycled row may still have its out time hidden
            // from an earlier bind.
            mViewHolder.out_time.setVisibility(View.VISIBLE);
            mViewHolder.out_time.setText(currentListData.getOut_time());
        }


        return view;
    }


    /**
     * Caches the row's five text views and card, looked up once when the row is inflated.
     */
    private class MyViewHolder {
        TextView emp_name,emp_desig,emp_id,in_time,out_time;
        CardView cardViewPresent;


        public MyViewHolder(View item) {
            emp_name =item.findViewById(R.id.emp_name);
            emp_desig =item.findViewById(R.id.emp_desn);
            emp_id =item.findViewById(R.id.emp_id);
            in_time =item.findViewById(R.id.time_in);
            out_time =item.findViewById(R.id.time_out);
            cardViewPresent=item.findViewById(R.id.card_view_present);

        }
    }

}
