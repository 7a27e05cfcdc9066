/*
 * Shows one row per applicant or co-applicant record in a RecyclerView and turns taps on a row
 * into navigation. Each row reads its record's type. Type "1" is the main applicant, whose row
 * gets income-details and information actions and a full-name label; any other type is a
 * co-applicant, and those two actions are hidden. The edit, information and upload-documents taps
 * first store the row's id in AppSharedPreferences and then open a screen. The edit and
 * income-details taps also hide the two host layouts passed to the constructor and swap a fragment
 * into R.id.loanframeLayout. For this reason the context must be a FragmentActivity.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.InformationLoanActivity;
import com.dranorex.clockhrm.loanactivity.KYCFormActivity;
import com.dranorex.clockhrm.loanactivity.KycFormForCoApplicantActivity;
import com.dranorex.clockhrm.model.LoanAppCoAppPojo;
import com.dranorex.clockhrm.utils.AppUtils;

import java.util.ArrayList;

public class LoanApplicantAdapter extends RecyclerView.Adapter<LoanApplicantAdapter.MyViewHolder> {

    /**
     * Rows in display order. The caller's list is held, not copied, so changes the caller makes
     * appear only after a notify call.
     */
    ArrayList<LoanAppCoAppPojo> loanAppCoAppPojos;
    Context context;
    /**
     * Layouts owned by the caller, hidden before a fragment replaces the list; LoanTabFragment
     * passes its mainLayout and addApplicantLayout.
     */
    LinearLayout linearLayout,addApplicantLayout;
    AppSharedPreferences appSharedPreferences;


    public LoanApplicantAdapter(ArrayList<LoanAppCoAppPojo> loanAppCoAppPojos, Context context, LinearLayout mainLayoutWithAdd, LinearLayout addApplicantLayout) {
        this.loanAppCoAppPojos = loanAppCoAppPojos;
        this.context = context;
        this.linearLayout = mainLayoutWithAdd;
        this.addApplicantLayout = addApplicantLayout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.custon_aap_coaap_view,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Fetched on every bind. The click handlers below read this field, so it is set before any
        // row can be tapped.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(context);
        // Captured as final so that the click handlers below branch on the same role the row was
        // drawn with.
        final String coaap = loanAppCoAppPojos.get(position).getType();

        // Example: a type "1" record with name "A" and last name "B" shows "A B (Applicant)". Any
        // other type with name "A" shows "A (Co-Applicant)", and the last name is left out.
        if (coaap.equalsIgnoreCase("1")){
            holder.incomeDetailTv.setVisibility(View.VISIBLE);
            holder.informationTv.setVisibility(View.VISIBLE);
            holder.appStatusTv.setText(loanAppCoAppPojos.get(position).getName() +" "
                    +loanAppCoAppPojos.get(position).getLastName() +" "+ "(Applicant)");
        }else {
            // GONE rather than INVISIBLE, so the hidden actions take no space in co-applicant
            // rows.
            holder.incomeDetailTv.setVisibility(View.GONE);
            holder.informationTv.setVisibility(View.GONE);
            holder.appStatusTv.setText(loanAppCoAppPojos.get(position).getName() + " " + "(Co-Applicant)");
        }

        // Listeners are set on each bind, which replaces the ones a recycled row kept from its
        // earlier position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the fragment swap, so it is already in preferences when
                // the new fragment is created.
                appSharedPreferences.setLonIdForFetch(loanAppCoAppPojos.get(position).getId());
                linearLayout.setVisibility(View.GONE);
                addApplicantLayout.setVisibility(View.GONE);
                if (coaap.equalsIgnoreCase("1")) {
                    // Applicant rows open NewCustomerFragment and co-applicant rows open
                    // CoAapFragMent; both go into R.id.loanframeLayout.
                    AppUtils.getInstance().replaceFragment(((FragmentActivity) context)
                            .getSupportFragmentManager(), NewCustomerFragment.newInstance(), NewCustomerFragment.class.getSimpleName(), true, R.id.loanframeLayout);
                }else {
                    AppUtils.getInstance().replaceFragment(((FragmentActivity) context)
                            .getSupportFragmentManager(), CoAapFragMent.newInstance(), CoAapFragMent.class.getSimpleName(), true, R.id.loanframeLayout);
                }
            }
        });

        // The questionnaire reads the stored loan_id and the product; it leads on to the KYC step.
        holder.informationTv.setOnClickListener(v -> {
            // The same id is written through two setters. The product id read below is the one
            // LoanTabFragment stored from the applicant record.
            appSharedPreferences.setLonIdForFetch(loanAppCoAppPojos.get(position).getId());
            appSharedPreferences.setloan_id(loanAppCoAppPojos.get(position).getId());
            appSharedPreferences.setFragStatus("");
            context.startActivity(new Intent(context, InformationLoanActivity.class).putExtra("product_id", appSharedPreferences.getProductId()));
        });

        holder.uploadDocsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSharedPreferences.setLonIdForFetch(loanAppCoAppPojos.get(position).getId());

                // The KYC screen is chosen by the same role test as the row label: KYCFormActivity
                // for type "1", KycFormForCoApplicantActivity otherwise.
                if (coaap.equalsIgnoreCase("1")){
                    Intent intent = new Intent(context, KYCFormActivity.class);
                    appSharedPreferences.setFragStatus("");
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, KycFormForCoApplicantActivity.class);
                    appSharedPreferences.setFragStatus("");
                    context.startActivity(intent);
                }
            }
        });

        holder.incomeDetailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                addApplicantLayout.setVisibility(View.GONE);
                // Unlike the other actions, this one stores no id before switching screens.
                AppUtils.getInstance().replaceFragment(((FragmentActivity) context)
                        .getSupportFragmentManager(), IncomeDetailsFragment.newInstance(), IncomeDetailsFragment.class.getSimpleName(), true, R.id.loanframeLayout);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per record, so an empty list shows no rows.
        return loanAppCoAppPojos.size();
    }

    /**
     * Caches the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView appStatusTv,edit,uploadDocsTv,incomeDetailTv,informationTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            appStatusTv = (TextView) itemView.findViewById(R.id.applicantStatus);
            edit = (TextView) itemView.findViewById(R.id.editBtnTv);
            uploadDocsTv = (TextView) itemView.findViewById(R.id.uploadDocsTv);
            incomeDetailTv = (TextView) itemView.findViewById(R.id.incomeDetailTv);
            informationTv = (TextView) itemView.findViewById(R.id.informationTv);

        }
    }
}
