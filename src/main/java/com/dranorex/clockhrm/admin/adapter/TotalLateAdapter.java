/*
 * Lists late employees on the present-row layout, showing name, department, number, in time and
 * out time, and opens the employee's profile when a card is tapped. getView recycles rows through
 * a MyViewHolder kept in the view tag. It binds the bean's values, sets the click listener, then
 * reads both times back from the text views and hides the out time when they match as numbers. The
 * fields s_int, sout, inttime and outtime are overwritten on every bind and carry nothing from one
 * row to the next.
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

public class TotalLateAdapter extends BaseAdapter {
    private ArrayList<TotalLateBean> myList = new ArrayList<TotalLateBean>();
    ArrayList<TotalLateBean> arrayList = new ArrayList<TotalLateBean>();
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
    int inttime=0,outtime=0,s,o;


    public TotalLateAdapter(Context context, ArrayList<TotalLateBean> myList) {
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
        TotalLateBean currentListData = (TotalLateBean) getItem(i);
        // Visibility is reset first because a recycled row may still have its out time hidden from
        // an earlier bind; this is also why a time that fails to parse leaves the out time shown.
        mViewHolder.out_time.setVisibility(View.VISIBLE);

        mViewHolder.emp_name.setText(currentListData.getEmp_name());
        mViewHolder.emp_desig.setText(currentListData.getEmp_department());
        mViewHolder.emp_id.setText(currentListData.getEmp_number());
        mViewHolder.in_time.setText(currentListData.getIn_time());
        mViewHolder.out_time.setText(currentListData.getOut_time());
        // The times are read back from the text views just set, so the comparison uses exactly
        // what the row displays.
        s_int=mViewHolder.in_time.getText().toString();
        sout=mViewHolder.out_time.getText().toString();



        // The listener is replaced on every bind so a recycled card opens the profile of the
        // employee now at this position.
        mViewHolder.cardViewPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, EmpProfileActivity.class);
                intent.putExtra("Emp_Id_For_Profile",currentListData.getEmpIDS());
                view.getContext().startActivity(intent);

            }
        });

        // Hide the out time when it equals the in time
        try {
        // Colons are stripped and the digits parsed as one integer: "09:30" becomes 930 and "9:30"
        // also becomes 930, so these count as equal and the out time is hidden; "09:30" against
        // "18:05" gives 930 and 1805, so it stays shown. An empty time makes parseInt throw.
        inttime = Integer.parseInt(s_int.replace(":", ""));
        outtime = Integer.parseInt(sout.replace(":", ""));
        if(inttime==outtime){
            mViewHolder.out_time.setVisibility(View.GONE);
        }
        else {
            mViewHolder.out_time.setVisibility(View.VISIBLE);
            // The out time text is set again from the bean on this branch.
            mViewHolder.out_time.setText(currentListData.getOut_time());

        }
        } catch (NumberFormatException e) {
            // Times that cannot be read as numbers leave the out time shown.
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
            emp_desig=item.findViewById(R.id.emp_desn);
            emp_id=item.findViewById(R.id.emp_id);
            in_time =item.findViewById(R.id.time_in);
            out_time =item.findViewById(R.id.time_out);
            cardViewPresent=item.findViewById(R.id.card_view_present);

        }
    }

}
