/*
 * Builds the first step of a multi-step loan form inside a fragment. Radio options come from a
 * JSON string held in shared preferences. Any earlier answers saved under Constants.losFrag1 are
 * restored into the fields. On Next, the answers are checked in a fixed order and packed into one
 * JSON object, which is saved to preferences and to a DBHelper row keyed by the stored los_id. The
 * step then stacks Los_Frag2 on the same frame.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the center chosen before this step and three FlowRadioGroup wrappers whose checked values
 * are option ids taken from the JSON.
 */
public class Los_Frag1 extends Fragment {

    /**
     * Start empty so setNext can refuse to continue when no center was passed in or restored.
     */
    String center_id="",center_name="";
    Activity thisActivity;
    LoadingBox loadingBox;
    LinearLayout laymain, layExiting;
    Button next;
    /**
     * Each wraps a FlowLayout from the layout and is filled with buttons only by setPage.
     */
    FlowRadioGroup rg_user_type, rg_product_type, rg_product_loan;

    /**
     * JSON text with arrays loanUsertype, product_type and purpose_loan, read once in onCreateView
     * and parsed by setPage.
     */
    String checkbox_type;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    EditText customer_id, co_customer_id, loan_amount;

    /**
     * Reads arguments and preferences, binds views, then wires listeners before setPage fills and
     * restores the radio groups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_frag1, container, false);
        thisActivity = getActivity();
        loadingBox = new LoadingBox(getActivity());
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        // Without arguments the center fields stay empty unless setPage restores them from a saved
        // form.
        if (getArguments() != null){
            center_id = getArguments().getString("center_id","");
            center_name = getArguments().getString("center_name","");
        }

        customer_id = (EditText) view.findViewById(R.id.customer_id);
        co_customer_id = (EditText) view.findViewById(R.id.co_customer_id);
        loan_amount = (EditText) view.findViewById(R.id.loan_amount);
        laymain = (LinearLayout) view.findViewById(R.id.laymain);
        layExiting = (LinearLayout) view.findViewById(R.id.layExiting);
        next = (Button) view.findViewById(R.id.next);

        // Must run before the listeners are attached and before setPage, because both use the
        // three groups.
        iniRadioGroup(view);

        next.setOnClickListener(v -> setNext());
        // Option id 1 clears both customer id fields and hides their section; id 2 shows it; any
        // other id leaves the section as it is.
        rg_user_type.setOnChangeListener(integer -> {
            if (integer == 1) {
                customer_id.setText("");
                co_customer_id.setText("");
                layExiting.setVisibility(View.GONE);
            } else if (integer == 2) {
                layExiting.setVisibility(View.VISIBLE);
            }
        });
        // Hidden by default, so the customer id section appears only after option id 2 is chosen.
        layExiting.setVisibility(View.GONE);
        setPage();
        return view;
    }

    /**
     * Checks each rule in order and shows a message only for the first one that fails, so at most
     * one message appears per press; any exception is printed and the step does not advance.
     */
    private void setNext() {
        try {
            if(center_name.isEmpty() || center_id.isEmpty()){
                Utils.alertError(thisActivity,"Center not avail, Please close app & again open",true);
                return;
            }

            // getChecked at or below zero means no option has been picked in that group.
            if (rg_user_type.getChecked() <= 0) {
                Toast.makeText(thisActivity, "Please Select Customer New or Existing!", Toast.LENGTH_LONG).show();
            } else if (rg_user_type.getChecked() == 2) {
                // Choosing option id 2 always stops here with this alert, so nothing is saved.
                Utils.alertError(thisActivity,"Currently working Condition",false);
            }
            else if (rg_user_type.getChecked() == 2 && customer_id.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Customer Id!", Toast.LENGTH_LONG).show();
            } else if (rg_product_type.getChecked() <= 0) {
                Toast.makeText(thisActivity, "Please Select Product Type!", Toast.LENGTH_LONG).show();
            } else if (rg_product_loan.getChecked() <= 0) {
                Toast.makeText(thisActivity, "Please Select Purpose of Loan!", Toast.LENGTH_LONG).show();
            } else if (loan_amount.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Loan Amount!", Toast.LENGTH_LONG).show();
            } else {
                // Both the id and the label of each choice are stored, and the ids are what
                // setPage later uses to restore the checked buttons.
                JSONObject object = new JSONObject();
                object.put("center_id", center_id);
                object.put("center_name", center_name);
                object.put("user_id", appSharedPreference.getUserId());
                object.put("emp_id", appSharedPreference.getEmpId());
                object.put("created_by", appSharedPreference.getUserId());

                object.put("user_type", rg_user_type.getChecked());
                object.put("user_type_val", rg_user_type.getCheckedVal());
                object.put("customer_id", customer_id.getText().toString());
                object.put("co_customer_id", co_customer_id.getText().toString());

                object.put("product_type", rg_product_type.getChecked());
                object.put("product_type_val", rg_product_type.getCheckedVal());
                object.put("product_type_other", rg_product_type.getEditTextValue());

                object.put("product_loan", rg_product_loan.getChecked());
                object.put("product_loan_val", rg_product_loan.getCheckedVal());
                object.put("product_loan_other", rg_product_loan.getEditTextValue());

                object.put("loan_amount", loan_amount.getText().toString());

                // Keep the form in preferences and create or update the local record
                appSharedPreferences.putString(Constants.losFrag1, object.toString());
                DBHelper db = new DBHelper(thisActivity);
                ContentValues values = new ContentValues();
                values.put("frag1", object.toString());
                values.put("updated_at", Utils.getTimeStamp());
                // An empty los_id means no row exists yet, so the first save inserts one and
                // stores the returned row id, for example 7 as "7". Later presses update row "7",
                // so created_at is set only once.
                if(appSharedPreferences.getString(Constants.los_id).isEmpty()){
                    values.put("created_at", Utils.getTimeStamp());
                    Long id = db.insert(values);
                    appSharedPreferences.putString(Constants.los_id, String.valueOf(id));
                }else{
                    db.update(appSharedPreferences.getString(Constants.los_id),values);
                }

                // add rather than replace keeps this fragment under Los_Frag2, and the back stack
                // entry lets the back button return to it.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().add(R.id.frame, new Los_Frag2()).addToBackStack("Los_Frag2").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts assume each of these view ids is a FlowLayout in los_frag1.
     */
    private void iniRadioGroup(View view) {
        rg_user_type = new FlowRadioGroup((FlowLayout) view.findViewById(R.id.rg_user_type));
        rg_product_type = new FlowRadioGroup((FlowLayout) view.findViewById(R.id.rg_product_type));
        rg_product_loan = new FlowRadioGroup((FlowLayout) view.findViewById(R.id.rg_product_loan));
    }

    /**
     * Adds one radio button per JSON entry to each group, then restores a saved form. A missing
     * array or key throws, which skips everything after it and shows the exception message in a
     * toast.
     */
    private void setPage() {
        try {
            JSONObject object = new JSONObject(checkbox_type);
            JSONArray jsonArray = object.getJSONArray("loanUsertype");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                // Each button comes from its own inflated radiobutton_ layout. Its view id is
                // replaced by the option id from the JSON, so an option's id serves as both its
                // button id and its stored value.
                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton radTxt = v.findViewById(R.id.radioButton);
                radTxt.setId(object1.getInt("id"));
                radTxt.setText(object1.getString("name"));
                rg_user_type.add(thisActivity, radTxt);
            }

            JSONArray jsonArray1 = object.getJSONArray("product_type");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object1 = jsonArray1.getJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton radTxt = v.findViewById(R.id.radioButton);
                radTxt.setId(object1.getInt("pro_id"));
                radTxt.setText(object1.getString("pro_name"));
                rg_product_type.add(thisActivity, radTxt);
            }

            JSONArray jsonArray2 = object.getJSONArray("purpose_loan");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject object1 = jsonArray2.getJSONObject(i);
                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton radTxt = v.findViewById(R.id.radioButton);
                radTxt.setId(object1.getInt("pur_id"));
                radTxt.setText(object1.getString("purpose"));
                rg_product_loan.add(thisActivity, radTxt);
            }

            // Restore a previously saved form, if any
            String losFrag1 = appSharedPreferences.getString(Constants.losFrag1);
            // An empty string means no earlier save, so the groups stay unchecked.
            if (!losFrag1.isEmpty()) {
                JSONObject object2 = new JSONObject(losFrag1);
                // Saved center values overwrite any passed in through the arguments.
                center_id = object2.getString("center_id");
                center_name = object2.getString("center_name");

                // Restores each group by the option id saved by setNext, so this depends on the
                // same ids still being in checkbox_type.
                rg_user_type.setCheckedById(object2.getInt("user_type"));

                rg_product_type.setCheckedById(object2.getInt("product_type"));
                rg_product_type.setEditTextValue(object2.getString("product_type_other"));

                rg_product_loan.setCheckedById(object2.getInt("product_loan"));
                rg_product_loan.setEditTextValue(object2.getString("product_loan_other"));

                customer_id.setText(object2.getString("customer_id"));
                co_customer_id.setText(object2.getString("co_customer_id"));
                loan_amount.setText(object2.getString("loan_amount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
