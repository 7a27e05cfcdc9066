/*
 * Shows the bank details step of the same form. generate_bank_form builds the account type options
 * from the "bank_details" array of checkbox_type, then refills a draft saved under
 * Constants.losFrag7. setNext checks the fields in order and builds a JSONObject, which it stores
 * in preferences and, through updateTable, in the "frag7" column with status 1. It then finishes
 * the host activity.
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
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Los_Frag7 extends Fragment {

    EditText since_year,name,address,holder_name,account_no;
    FlowRadioGroup rg_acccount_type;
    Button next;
    Activity thisActivity;
    String  checkbox_type;

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.los_frag7, container, false);

        thisActivity = getActivity();
        appSharedPreferences =AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // Read once when the view is created and parsed in generate_bank_form, which needs its
        // "bank_details" array.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        rg_acccount_type = new FlowRadioGroup(view.findViewById(R.id.rg_acccount_type));

        since_year = view.findViewById(R.id.since_year);
        name = view.findViewById(R.id.name);
        address = view.findViewById(R.id.address);
        holder_name = view.findViewById(R.id.holder_name);
        account_no = view.findViewById(R.id.account_no);


        next = view.findViewById(R.id.next);

        // Runs before the listener is set, but after all fields are bound, because it writes the
        // restored draft into them.
        generate_bank_form();

        next.setOnClickListener(v -> setNext());

        return view;
    }

    private void generate_bank_form(){
            try {

                JSONObject jsonObject = new JSONObject(checkbox_type);
                JSONArray jsonArray = jsonObject.getJSONArray("bank_details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                    RadioButton rb = v.findViewById(R.id.radioButton);
                    // Option ids come from "acc_id" and labels from "account_name". The stored
                    // selection is this id, and setCheckedById looks it up again on restore.
                    rb.setId(obj.getInt("acc_id"));
                    rb.setText(obj.getString("account_name"));

                    rg_acccount_type.add(thisActivity, rb);
                }

                String getLosFrag7 = appSharedPreferences.getString(Constants.losFrag7);
                // Without a saved draft the fields stay empty. With one, a missing key throws into
                // the catch below and stops the restore there.
                if(getLosFrag7.isEmpty()) return;

                    jsonObject = new JSONObject(getLosFrag7);

                    since_year.setText(jsonObject.getString("since_year"));
                    name.setText(jsonObject.getString("name"));
                    address.setText(jsonObject.getString("address"));
                    holder_name.setText(jsonObject.getString("holder_name"));
                    account_no.setText(jsonObject.getString("account_no"));
                    rg_acccount_type.setCheckedById(jsonObject.getInt("acccount_type"));
                    rg_acccount_type.setEditTextValue(jsonObject.getString("acccount_type_other"));

            }catch (Exception e){
                e.printStackTrace(); Toast.makeText(thisActivity,e.getMessage(),Toast.LENGTH_LONG).show();
            }
    }

    private void setNext() {
        try {
            // Only the first failing check shows a toast. The account type check comes between
            // bank name and address, in the order the fields are checked.
            if(since_year.getText().toString().isEmpty()){
                Toast.makeText(thisActivity,"Please Enter the Banking since (Years)!",Toast.LENGTH_LONG).show();
            }else if(name.getText().toString().isEmpty()){
                Toast.makeText(thisActivity,"Please Enter the Bank Name!",Toast.LENGTH_LONG).show();
            }else if(rg_acccount_type.getChecked() <= 0){
                Toast.makeText(thisActivity,"Please Select Account Type!",Toast.LENGTH_LONG).show();
            } else if(address.getText().toString().isEmpty()){
                Toast.makeText(thisActivity,"Please Enter the Bank Address!",Toast.LENGTH_LONG).show();
            } else if(holder_name.getText().toString().isEmpty()){
                Toast.makeText(thisActivity,"Please Enter the Account Holder Name!",Toast.LENGTH_LONG).show();
            } else if(account_no.getText().toString().isEmpty()){
                Toast.makeText(thisActivity,"Please Enter the Account Number!",Toast.LENGTH_LONG).show();
            }else{

                JSONObject obj=new JSONObject();

                obj.put("since_year",since_year.getText().toString());
                obj.put("name",name.getText().toString());
                obj.put("acccount_type",rg_acccount_type.getChecked());
                obj.put("acccount_type_val",rg_acccount_type.getCheckedVal());
                obj.put("acccount_type_other",rg_acccount_type.getEditTextValue());
                obj.put("address",address.getText().toString());
                obj.put("holder_name",holder_name.getText().toString());
                obj.put("account_no",account_no.getText().toString());

                // The preferences copy is written first and is what generate_bank_form reads
                // back.
                appSharedPreferences.putString(Constants.losFrag7,obj.toString());
                updateTable("frag7",obj,new Los_Frag7(),"Los_Frag7");

                // Runs whether or not updateTable found a los_id, so the activity closes even when
                // only the preferences copy was saved.
                getActivity().finish();
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Marks the row with "status" 1 alongside the JSON column and "updated_at". It writes nothing
     * when los_id is empty. Unlike the Los_Frag6 version, it does not show any fragment
     * afterwards.
     */
    public void updateTable(String colName,JSONObject jsonObject,Fragment fragInstance,String fragName) {
        String los_id = appSharedPreferences.getString(Constants.los_id);
        DBHelper dbHelper = new DBHelper(thisActivity);
        ContentValues cv= new ContentValues();
        cv.put(colName,jsonObject.toString());
        cv.put("status",1);
    if(los_id.isEmpty()){
        Toast.makeText(thisActivity,"los_ID not found!",Toast.LENGTH_LONG).show();
    }else {
        cv.put("updated_at", Utils.getTimeStamp());
        dbHelper.update(los_id,cv);
    }
    }


}
