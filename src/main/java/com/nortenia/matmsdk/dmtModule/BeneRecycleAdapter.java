/*
 * Shows a list of beneficiaries in a RecyclerView and lets the user narrow it with a search
 * string. It keeps two lists: the full list given to the constructor, and the filtered list that
 * binding and counting read. The filter rebuilds the filtered list and redraws the whole view. Row
 * taps and confirmed delete taps go back to the owning TransferFragment, which is also the Context
 * for the delete confirmation dialog.
 */
package com.nortenia.matmsdk.dmtModule;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import isumatm.androidsdk.equitas.R;

import java.util.ArrayList;
import java.util.List;

public class BeneRecycleAdapter extends RecyclerView.Adapter<BeneRecycleAdapter.ReportViewhOlder> implements Filterable {

    /**
     * Complete list that the filter searches; nothing in this adapter changes it.
     */
    private List<BeneModel> beneModels;
    /**
     * List on screen now; it starts as the same reference as beneModels and is replaced by each
     * filter result.
     */
    private List<BeneModel> beneModelListFiltered;
    TransferFragment frag;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<BeneModel> result;
                // An empty query restores the full list instead of running every row through the
                // loop.
                if (charString.isEmpty()) {
                    result = beneModels;
                } else {
                    List<BeneModel> filteredList = new ArrayList<>();
                    // Matching is a case-insensitive substring test, so the query 98 keeps any row
                    // whose mobile or customer number contains 98 anywhere.
                    for (BeneModel row : beneModels) {
                        // match on beneficiary mobile number or customer number
                        if (row.getBeneMobileNo().toLowerCase().contains(charString.toLowerCase()) ||
                                row.getCustomerNumber().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                beneModelListFiltered = (ArrayList<BeneModel>)results.values;
                // The whole list is redrawn because the new filtered list can differ from the old
                // one at any position.
                notifyDataSetChanged();
            }
        };
    }


    public class ReportViewhOlder extends RecyclerView.ViewHolder{

        public TextView name;
        public TextView accountNo;
        public TextView bankName;
        ImageView view_delete;


        public ReportViewhOlder(View view) {
            super(view);

            name = (TextView)view.findViewById(R.id.ben_name);
            accountNo = (TextView)view.findViewById(R.id.ben_account);
            bankName = (TextView)view.findViewById(R.id.ben_bank_name);
            view_delete = (ImageView) view.findViewById(R.id.ben_delete);


        }
    }

    public BeneRecycleAdapter(final TransferFragment frag, List<BeneModel> beneModels) {
        this.beneModels = beneModels;
        this.beneModelListFiltered = beneModels;
        this.frag = frag;
    }

    @Override
    public ReportViewhOlder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bene_items, parent, false);

        return new ReportViewhOlder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewhOlder holder, final int position) {

        // Positions index the filtered list, not the full one.
        final BeneModel beneModel = beneModelListFiltered.get(position);

        holder.name.setText(beneModel.getBeneName());
        // Hyphens are removed for display, so an account stored as 1234-5678 shows as Account No.
        // : 12345678.
        holder.accountNo.setText("Account No. : "+beneModel.getAccountNo().replaceAll("-",""));
        // The bank name is followed by its IFSC code in brackets.
        holder.bankName.setText(beneModel.getBankName()+" ("+beneModel.getIfscCode()+")");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frag.itemOncliclickView(beneModel);
            }
        });

        holder.view_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment object is passed to the builder as its Context.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(frag);
                alertDialogBuilder.setMessage("Do you want to delete beneficiary detail?").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The position sent is the row's index in the filtered list when
                                // it was bound.
                                frag.itemOncliclickDelete(beneModel,position);
                                dialog.cancel();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("Alert!");
                alertDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the rows that passed the last filter.
        return beneModelListFiltered.size();
    }

}
