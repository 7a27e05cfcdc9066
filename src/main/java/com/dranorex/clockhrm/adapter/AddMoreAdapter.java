/*
 * Binds RecyclerView rows inflated from coll_bank_add_view. Each row holds a bank spinner, a
 * transfer text field, an image and a clickable layout. Binding wires two listeners onto each row:
 * a spinner item-click listener that looks up the chosen BankBean in arrayList by the clicked
 * position, and a text watcher on the transfer field. onCreateViewHolder returns the holder as the
 * base type, and onBindViewHolder casts it back to the private ViewHolder.
 */
package com.dranorex.clockhrm.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;

public class AddMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The spinner click handler indexes this list by the clicked position, so its order must match
     * the spinner's entries.
     */
    ArrayList<BankBean> arrayList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.coll_bank_add_view,viewGroup,false);


        RecyclerView.ViewHolder mh = new ViewHolder(v);


        return mh;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Any exception while binding, including a failed cast of the holder, is printed and
        // swallowed rather than crashing the list.
        try {
            final ViewHolder holder=(ViewHolder)viewHolder;


            holder.bank_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This runs later on a click, outside the surrounding try block. A position
                    // beyond the list's size therefore throws IndexOutOfBoundsException uncaught.
                    BankBean borrowerBean = arrayList.get(position);



                }
            });


            holder.transferbank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();

        }


    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView transferbank;
        MaterialBetterSpinner bank_name;
        private ImageView image_pick;
        private LinearLayout click;



        private ViewHolder(View view) {
            super(view);

            click = (LinearLayout) view.findViewById(R.id.click);
            transferbank = (TextView) view.findViewById(R.id.transferbank);
            image_pick = (ImageView) view.findViewById(R.id.image_pick);
            bank_name = (MaterialBetterSpinner) view.findViewById(R.id.bank_name);


        }
    }
}
