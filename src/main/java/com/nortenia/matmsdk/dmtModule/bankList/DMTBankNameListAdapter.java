/*
 * RecyclerView adapter that lists bank names as plain strings, each row with a radio button and a
 * label, and narrows the list by a typed query. bankNameModelList stays the full source, while
 * filterList is what binding, getItem and getItemCount read, and the filter swaps it.
 * lastSelectedPosition is shared by binding and both click handlers. A tap on either view records
 * the row, redraws every row so only that radio stays checked, and reports the position to the
 * listener. That position indexes the filtered list.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

public class DMTBankNameListAdapter extends RecyclerView.Adapter<DMTBankNameListAdapter.BankViewHolder> implements Filterable {

    /**
     * Starts at -1, which matches no row, so no radio is checked until the user taps one; it is an
     * index into filterList.
     */
    private int lastSelectedPosition = -1;
    RecyclerViewClickListener recyclerViewClickListener;
    public List<String> bankNameModelList;
    public List<String> filterList;
    Activity activity;

    public DMTBankNameListAdapter(Activity activity,List<String> bankNameModelList , RecyclerViewClickListener recyclerViewClickListener) {
        this.bankNameModelList = bankNameModelList;
        // Both fields start as the same list object; filtering later replaces filterList with a
        // new list, or with the source again for an empty query.
        this.filterList = bankNameModelList;
        this.recyclerViewClickListener = recyclerViewClickListener;
        this.activity = activity;
    }

    /**
     * Resolves against the filtered list, so a position passed to the click listener maps to the
     * name shown in that row.
     */
    public String getItem(int position){
        return filterList.get(position);
    }


    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dmt_bank_row_list_item, viewGroup, false);
        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        holder.bank_name.setText(filterList.get(position));
        String bankName = filterList.get(position);
        bankName = bankName.replaceAll("[^a-zA-Z0-9]", "").replaceAll(" ", "").toLowerCase();
        // Only one position can equal the stored index, so at most one radio is checked; rebinding
        // unchecks the previous row.
        holder.bankName.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list; otherwise the match is a case-insensitive
                // substring, e.g. query "hd" keeps "HDFC Bank".
                String charString = charSequence.toString();
                List<String> resultList;
                if (charString.isEmpty()) {
                    resultList = bankNameModelList;
                }else {
                    List<String> filteredList = new ArrayList<>();
                    for (String bankName : bankNameModelList) {
                        if (bankName.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(bankName);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so the swap and the redraw happen there.
                filterList = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {
        public RadioButton bankName;
        public TextView bank_name;


        public BankViewHolder(View view) {
            super(view);
            bankName = view.findViewById(R.id.bankName);
            bank_name = view.findViewById(R.id.bank_name);
            bankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at tap time; notifyDataSetChanged
                    // rebinds all rows so the old radio clears before the listener is told.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    recyclerViewClickListener.recyclerViewListClicked(v, lastSelectedPosition);
                }
            });

            // The label gets the same handler, so tapping the name selects the row just as the
            // radio does.
            bank_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();
                    recyclerViewClickListener.recyclerViewListClicked(v, lastSelectedPosition);
                }
            });
        }
    }


}
