/*
 * Shows a list of amount strings as tappable rows, with at most one row marked as selected. The
 * chosen row's index is kept in prePosition, which starts at -1 for none. Each bind compares the
 * row's position with it to set the selected state and a blue or grey check icon. A tap moves the
 * index and asks for the old and new rows to be rebound.
 */
package com.nortenia.matmsdk.Adapters.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortenia.matmsdk.MPOS.PosActivity;

import isumatm.androidsdk.equitas.R;

import java.util.List;

public class QuickPaymentAdapter extends RecyclerView.Adapter<QuickPaymentAdapter.MyViewHolder> {
    /**
     * Index of the selected row, or -1 before any tap; every bind reads it, so changing it without
     * notifying the affected rows leaves stale icons.
     */
    private int prePosition;
    private List<String> quickPaymentList;
    private PosActivity activity;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView amnt_txt;
        private ImageView img_check7;
        private RelativeLayout btn_3000;

        public MyViewHolder(View view) {
            super(view);
            amnt_txt = view.findViewById(R.id.amnt_txt);
            img_check7 = view.findViewById(R.id.img_check7);
            btn_3000 = view.findViewById(R.id.btn_3000);
        }
    }


    public QuickPaymentAdapter(List<String> quickPaymentList, PosActivity activity) {

        prePosition = -1;
        this.quickPaymentList = quickPaymentList;
        this.activity = activity;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_payment_row_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.amnt_txt.setText(quickPaymentList.get(position));
        if (prePosition == position) {
            holder.itemView.setSelected(true);
            holder.img_check7.setImageResource(R.drawable.ic_check_circle_blue_24dp);
        } else {
            // Both branches are needed because a recycled holder keeps the selection and icon of
            // the row it showed before.
            holder.itemView.setSelected(false);
            holder.img_check7.setImageResource(R.drawable.ic_check_circle_grey_24dp);
        }
        holder.btn_3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refresh the previously selected row and the newly selected one
                if (prePosition >= 0)
                    notifyItemChanged(prePosition);
                // The position is read at tap time, not captured at bind, since the row may have
                // moved; tapping row 2 after row 0 rebinds rows 0 and 2.
                prePosition = holder.getAdapterPosition();
                notifyItemChanged(prePosition);
            }
        });
    }



    @Override
    public int getItemCount() {
        return quickPaymentList.size();
    }
}
