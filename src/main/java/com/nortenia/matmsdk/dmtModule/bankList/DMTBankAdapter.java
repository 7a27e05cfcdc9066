/*
 * Shows banks as a single-choice list of radio buttons and narrows it by a search string.
 * bankNameModelList is the full set and filterList is what is displayed. getItem, binding and
 * click callbacks all index filterList. lastSelectedPosition marks the checked row, and filtering
 * carries the checked bank over to its new index. A click updates the selection, redraws every row
 * and then passes the filtered position to the listener.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

public class DMTBankAdapter extends RecyclerView.Adapter<DMTBankAdapter.DMTBankHolder> implements Filterable {

    /**
     * -1 means no row is checked; any other value is an index into filterList.
     */
    private int lastSelectedPosition = -1;
    public List<DMTBankModel> bankNameModelList;
    public List<DMTBankModel> filterList;
    RecyclerViewClickListener recyclerViewClickListener;

    public DMTBankAdapter(List<DMTBankModel> bankNameModelList, RecyclerViewClickListener recyclerViewClickListener) {
        this.bankNameModelList = bankNameModelList;
        // Both fields start as the same list object; filtering later replaces filterList with a
        // new list but never changes bankNameModelList.
        this.filterList = bankNameModelList;
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    public DMTBankModel getItem(int postion) {
        return filterList.get(postion);
    }

    @Override
    public DMTBankHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dmt_bank_list_item, parent, false);

        return new DMTBankHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DMTBankHolder holder, final int position) {
        DMTBankModel bankNameModel = filterList.get(position);
        holder.bankName.setText(bankNameModel.getBankName());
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
            protected FilterResults performFiltering(CharSequence constraint) {

                // An empty constraint, such as a cleared search box, restores the full list.
                String charString = constraint.toString();
                List<DMTBankModel> resultList;
                if (charString.isEmpty()) {

                    resultList = bankNameModelList;
                } else {

                    ArrayList<DMTBankModel> filteredList = new ArrayList<>();

                    for (DMTBankModel bankNameModel : bankNameModelList) {

                        // Case-insensitive substring match, so typing "BAN" matches any name
                        // containing "bank".
                        if (bankNameModel.getBankName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(bankNameModel);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {

                    // The checked bank is taken before the list is swapped and looked up again
                    // afterwards. If it sat at index 5 and is the only match, it moves to 0; if it
                    // is filtered out, the index becomes -1. indexOf relies on equals, which
                    // DMTBankModel does not override, so only the same instance matches.
                    DMTBankModel selected = lastSelectedPosition >= 0 ? filterList.get(lastSelectedPosition) : null;
                    filterList = (List<DMTBankModel>) results.values;
                    lastSelectedPosition = selected == null ? -1 : filterList.indexOf(selected);
                    notifyDataSetChanged();

                }
            }
        };
    }


    public class DMTBankHolder extends RecyclerView.ViewHolder {

        public RadioButton bankName;

        public DMTBankHolder(View view) {
            super(view);

            bankName = view.findViewById(R.id.bankName);
            bankName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current position is an index into filterList at the time of the
                    // click.
                    lastSelectedPosition = getAdapterPosition();
                    // A full redraw rebinds the previously checked row, so it appears unchecked.
                    notifyDataSetChanged();
                    recyclerViewClickListener.recyclerViewListClicked(view, lastSelectedPosition);
                }
            });

        }
    }

    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(View v, int position);

    }

}
