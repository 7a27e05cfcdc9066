/*
 * Shows one step of a multi-page form about a business: its constitution, partners, staff counts,
 * experience, start, tax filing, seasonality, assets and registration details. onCreateView binds
 * the widgets, then setOnLoad builds the radio and checkbox options from the checkbox_type JSON
 * and refills any draft saved under Constants.losFrag6. Pressing next runs setNext, which checks
 * the fields in a fixed order. It then builds one JSONObject and stores it both in preferences and
 * in the "frag6" column of the row named by Constants.los_id. Only after a successful database
 * write does updateTable push Los_Frag7.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Los_Frag6 extends Fragment {

    private ArrayList<Model> arrayListExp = new ArrayList<>();
    /**
     * One Model per business registration row, in the order of "business_reg_details".
     * getValidation and the draft restore in setOnLoad both walk this list.
     */
    private ArrayList<Model> arrayListReg = new ArrayList<>();
    /**
     * Each group wraps the container view with the matching id. setOnLoad adds its RadioButtons,
     * and setNext reads the selection back.
     */
    FlowRadioGroup rg_constitution_type,rg_started_by,rg_seasonality_type,rg_itr_filed,rg_buss_exp;
    EditText namePartner_1,namePartner_2,namePartner_3,sharePartner_1,sharePartner_2,sharePartner_3,emp_total,emp_male,emp_female,family_member_busss,_10_year,values_rs;
    LinearLayout addBussRegDet;

    Button next;
    Activity thisActivity;
    String checkbox_type;

    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.los_frag6, container, false);
        thisActivity = getActivity();
        appSharedPreferences =AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // JSON text whose arrays ("constitution", "started_by", "seasonality", "itr_filed",
        // "business_reg_details", "experience") supply the options built in setOnLoad.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

         addBussRegDet = view.findViewById(R.id.addBussRegDet);

         rg_constitution_type = new FlowRadioGroup(view.findViewById(R.id.rg_constitution_type));
         rg_started_by = new FlowRadioGroup(view.findViewById(R.id.rg_started_by));
         rg_seasonality_type = new FlowRadioGroup(view.findViewById(R.id.rg_seasonality_type));
         rg_itr_filed = new FlowRadioGroup(view.findViewById(R.id.rg_itr_filed));
         rg_buss_exp = new FlowRadioGroup(view.findViewById(R.id.rg_buss_exp));

         namePartner_1 = view.findViewById(R.id.namePartner_1);
         namePartner_2 = view.findViewById(R.id.namePartner_2);
         namePartner_3 = view.findViewById(R.id.namePartner_3);
         sharePartner_1 = view.findViewById(R.id.sharePartner_1);
         sharePartner_2 = view.findViewById(R.id.sharePartner_2);
         sharePartner_3 = view.findViewById(R.id.sharePartner_3);
         emp_total = view.findViewById(R.id.emp_total);
         emp_male = view.findViewById(R.id.emp_male);
         emp_female = view.findViewById(R.id.emp_female);
         family_member_busss = view.findViewById(R.id.family_member_busss);
         _10_year = view.findViewById(R.id._10_year);
         values_rs = view.findViewById(R.id.values_rs);

         next = view.findViewById(R.id.next);

         next.setOnClickListener(v -> setNext());

         // Must run after every widget above is bound, since it fills the groups, the registration
         // rows and the saved draft into them.
         setOnLoad();
        return view;
    }

    // Collects the checked entries; returns an empty array if any entry is inconsistent.
    private JSONArray getValidation(ArrayList<Model> m_listArray) {
        JSONArray jsonArray = new JSONArray();
            try {
                // An empty list is rejected with its own toast and yields an empty array, just as
                // a failed entry does, so setNext also rejects it.
                if (m_listArray.size() == 0) {
                    Toast.makeText(thisActivity, "List not avail", Toast.LENGTH_LONG).show();
                } else {
                    for (int i = 0; m_listArray.size() > i; i++) {
                        Model m_model = m_listArray.get(i);
                        // Each row is checked against the pair (checkbox checked, text filled).
                        // Text without a tick, or a tick without text, stops the scan and discards
                        // what was collected. A row with neither is skipped. Example: A ticked
                        // with "123", B unticked and blank, C ticked with "45" gives two objects.
                        // If B also held text, the result would be empty.
                        if (!m_model.checkBox.isChecked() && !m_model.editText.getText().toString().isEmpty()) {
                            Toast.makeText(thisActivity, "Please Cheked " + m_model.checkBox.getText().toString(), Toast.LENGTH_LONG).show();
                            // A fresh array is returned instead of the partial one, so the caller
                            // sees length 0 for any failure.
                            jsonArray = new JSONArray();
                            break;
                        } else if (m_model.checkBox.isChecked() && m_model.editText.getText().toString().isEmpty()) {
                            Toast.makeText(thisActivity, "Please Enter " + m_model.checkBox.getText().toString() + " Value", Toast.LENGTH_LONG).show();
                            m_model.editText.setError("Please Enter");
                            m_model.editText.requestFocus();
                            jsonArray = new JSONArray();
                            break;
                        } else if (m_model.checkBox.isChecked() && !m_model.editText.getText().toString().isEmpty()) {
                            // The saved "id" is the checkbox id, which setOnLoad set from
                            // "reg_id". The draft restore matches on this same id.
                            jsonArray.put(new JSONObject()
                                    .put("id", m_model.checkBox.getId())
                                    .put("name", m_model.checkBox.getText().toString())
                                    .put("value", m_model.editText.getText().toString()));
                        }
                    }
                }
            }catch (Exception e){e.printStackTrace();jsonArray = new JSONArray();}
        return jsonArray;
    }

    private void setNext() {
          try {

              // The checks run top to bottom, and only the first failure is shown. Partner names
              // and shares 2 and 3 are optional, so only the first name and share are required. A
              // result of zero or below from getChecked is treated as no selection.
              if (rg_constitution_type.getChecked() <= 0) {
                  Toast.makeText(thisActivity, "Please Select Constitution!", Toast.LENGTH_LONG).show();
              } else if (namePartner_1.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the Name of Firm!", Toast.LENGTH_LONG).show();
              } else if (sharePartner_1.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the Self Share!", Toast.LENGTH_LONG).show();
              } else if (emp_total.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the Total Employee!", Toast.LENGTH_LONG).show();
              } else if (emp_male.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the Total Male Employee!", Toast.LENGTH_LONG).show();
              } else if (emp_female.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the Total Female Employee!", Toast.LENGTH_LONG).show();
              } else if (family_member_busss.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the No of family member in Bussness!", Toast.LENGTH_LONG).show();
              } else if (rg_buss_exp.getChecked() <= 0) {
                  Toast.makeText(thisActivity, "Please Select Experiance. in axising line of Bussness (self)!", Toast.LENGTH_LONG).show();
              } else if (rg_started_by.getChecked() <= 0) {
                  Toast.makeText(thisActivity, "Please Select Started by!", Toast.LENGTH_LONG).show();
              } else if (rg_itr_filed.getChecked() <= 0) {
                  Toast.makeText(thisActivity, "Please Select ITR Filed!", Toast.LENGTH_LONG).show();
              } else if (rg_seasonality_type.getChecked() <= 0) {
                  Toast.makeText(thisActivity, "Please Select Seasonality!", Toast.LENGTH_LONG).show();
              } else if (_10_year.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the No. of Immovable Assets created in last 10 Years!", Toast.LENGTH_LONG).show();
              } else if (values_rs.getText().toString().isEmpty()) {
                  Toast.makeText(thisActivity, "Please Enter the No. of Immovable Assets created in last Values (Rs)!", Toast.LENGTH_LONG).show();
              } else {
                  JSONObject obj = new JSONObject();
                  // Each radio group is stored as its selected id, its value and its extra text.
                  // For experience only the id is stored, and only the id is restored in
                  // setOnLoad.
                  obj.put("constitution_type",rg_constitution_type.getChecked());
                  obj.put("constitution_type_val",rg_constitution_type.getCheckedVal());
                  obj.put("constitution_type_other",rg_constitution_type.getEditTextValue());

                  obj.put("itr_filed",rg_itr_filed.getChecked());
                  obj.put("itr_filed_val",rg_itr_filed.getCheckedVal());
                  obj.put("itr_filed_other",rg_itr_filed.getEditTextValue());

                  obj.put("experience",rg_buss_exp.getChecked());

                  obj.put("started_by",rg_started_by.getChecked());
                  obj.put("started_by_val",rg_started_by.getCheckedVal());
                  obj.put("started_by_other",rg_started_by.getEditTextValue());

                  obj.put("seasonality_type",rg_seasonality_type.getChecked());
                  obj.put("seasonality_type_val",rg_seasonality_type.getCheckedVal());
                  obj.put("seasonality_type_other",rg_seasonality_type.getEditTextValue());

                  obj.put("namePartner_1",namePartner_1.getText().toString());
                  obj.put("namePartner_2",namePartner_2.getText().toString());
                  obj.put("namePartner_3",namePartner_3.getText().toString());

                  obj.put("sharePartner_1",sharePartner_1.getText().toString());
                  obj.put("sharePartner_2",sharePartner_2.getText().toString());
                  obj.put("sharePartner_3",sharePartner_3.getText().toString());

                  obj.put("emp_total",emp_total.getText().toString());
                  obj.put("emp_male",emp_male.getText().toString());
                  obj.put("emp_female",emp_female.getText().toString());

                  obj.put("family_member_busss",family_member_busss.getText().toString());
                  obj.put("_10_year",_10_year.getText().toString());
                  obj.put("values_rs",values_rs.getText().toString());

                  // The registration rows are validated last, after every other field has passed.
                  // On failure getValidation has already shown its own toast, so this second toast
                  // appears with it and nothing is saved.
                  JSONArray jsonArray = getValidation(arrayListReg);
                  if(jsonArray.length() == 0){
                      Toast.makeText(thisActivity, "Please Select Bussness Registration Details!", Toast.LENGTH_LONG).show();
                      return;
                  }else{
                      obj.put("arrayListReg", jsonArray);
                  }

                  // The preferences copy is what setOnLoad reads back as a draft. It is written
                  // even when updateTable then finds no los_id and skips the database and
                  // navigation.
                  appSharedPreferences.putString(Constants.losFrag6, obj.toString());
                  updateTable("frag6", obj,new Los_Frag7(),"Los_Frag7");

              }
          }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Writes the JSON text into the colName column of the row keyed by the stored los_id, adding
     * "updated_at" from Utils.getTimeStamp(). It then adds fragInstance over R.id.frame with
     * fragName as the back stack entry. When los_id is empty it only shows a toast, so neither the
     * write nor the navigation happens.
     */
    public void updateTable(String colName,JSONObject jsonObject,Fragment fragInstance,String fragName) {
        String los_id = appSharedPreferences.getString(Constants.los_id);
        DBHelper dbHelper = new DBHelper(thisActivity);
        ContentValues cv= new ContentValues();
        cv.put(colName,jsonObject.toString());
        if(los_id.isEmpty()){
            Toast.makeText(thisActivity,"los_ID not found!",Toast.LENGTH_LONG).show();
        }else {
            cv.put("updated_at", Utils.getTimeStamp());
            dbHelper.update(los_id,cv);
            // add rather than replace keeps this fragment under the next one. The back stack entry
            // lets the back button return to it.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame,fragInstance).addToBackStack(fragName).commit();
        }

    }

    /**
     * The option lists are built first and the draft is restored after them. setCheckedById and
     * the registration id matching both need the buttons and models to exist already. Any missing
     * key or malformed JSON throws into the catch below, and every step after it is skipped, with
     * the message shown as a toast.
     */
    private void setOnLoad(){
        try {
            JSONObject jsonObject = new JSONObject(checkbox_type);

            JSONArray jsonArraycitgn = jsonObject.getJSONArray("constitution");
            for (int i = 0; i < jsonArraycitgn.length(); i++) {
                JSONObject obj = jsonArraycitgn.getJSONObject(i);

                // Each option is a RadioButton inflated from radiobutton_. Its id comes from "id"
                // and its label from "name", so the saved selection is the option's own id rather
                // than its position.
                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton rb = v.findViewById(R.id.radioButton);
                rb.setId(obj.getInt("id"));
                rb.setText(obj.getString("name"));

                rg_constitution_type.add(thisActivity, rb);
            }
            JSONArray jsonArraysb = jsonObject.getJSONArray("started_by");
            for (int i = 0; i < jsonArraysb.length(); i++) {
                JSONObject obj = jsonArraysb.getJSONObject(i);

                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton rb = v.findViewById(R.id.radioButton);
                rb.setId(obj.getInt("id"));
                rb.setText(obj.getString("name"));

                rg_started_by.add(thisActivity, rb);
            }
            JSONArray jsonArraysn = jsonObject.getJSONArray("seasonality");
            for (int i = 0; i < jsonArraysn.length(); i++) {
                JSONObject obj = jsonArraysn.getJSONObject(i);

                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton rb = v.findViewById(R.id.radioButton);
                rb.setId(obj.getInt("id"));
                rb.setText(obj.getString("name"));

                rg_seasonality_type.add(thisActivity, rb);
            }
            JSONArray jsonArrayind = jsonObject.getJSONArray("itr_filed");
            for (int i = 0; i < jsonArrayind.length(); i++) {
                JSONObject obj = jsonArrayind.getJSONObject(i);

                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton rb = v.findViewById(R.id.radioButton);
                rb.setId(obj.getInt("id"));
                rb.setText(obj.getString("name"));

                rg_itr_filed.add(thisActivity, rb);
            }

            // Registration rows take their checkbox id from "reg_id", not "id". Each row's
            // checkbox and EditText are kept together in a Model, and the row is added to
            // addBussRegDet in list order.
            JSONArray JSONBussRegi = jsonObject.getJSONArray("business_reg_details");
            for (int i = 0; i < JSONBussRegi.length(); i++) {
                JSONObject obj = JSONBussRegi.getJSONObject(i);

                View v = getLayoutInflater().inflate(R.layout.los_bussness_reg_details, null);
                CheckBox checkBox = v.findViewById(R.id.checkBox);
                EditText editText = v.findViewById(R.id.editText);
                checkBox.setId(obj.getInt("reg_id"));
                checkBox.setText(obj.getString("name"));

                arrayListReg.add(new Model(checkBox,editText));
                addBussRegDet.addView(v);
            }
            JSONArray jsonArray = jsonObject.getJSONArray("experience");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                View v = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton rb = v.findViewById(R.id.radioButton);
                rb.setId(obj.getInt("id"));
                rb.setText(obj.getString("name"));

                rg_buss_exp.add(thisActivity, rb);
            }

            String losFrag6 = appSharedPreferences.getString(Constants.losFrag6);
            // With no saved draft the form stays blank after the options are built.
            if(losFrag6.isEmpty()) return;

            jsonObject = new JSONObject(losFrag6);

            // These keys mirror those written in setNext. Any key that is absent throws and stops
            // the restore at that point.
            namePartner_1.setText(jsonObject.getString("namePartner_1"));
            namePartner_2.setText(jsonObject.getString("namePartner_2"));
            namePartner_3.setText(jsonObject.getString("namePartner_3"));
            sharePartner_1.setText(jsonObject.getString("sharePartner_1"));
            sharePartner_2.setText(jsonObject.getString("sharePartner_2"));
            sharePartner_3.setText(jsonObject.getString("sharePartner_3"));
            emp_total.setText(jsonObject.getString("emp_total"));
            emp_male.setText(jsonObject.getString("emp_male"));
            emp_female.setText(jsonObject.getString("emp_female"));
            family_member_busss.setText(jsonObject.getString("family_member_busss"));
            _10_year.setText(jsonObject.getString("_10_year"));
            values_rs.setText(jsonObject.getString("values_rs"));

            rg_constitution_type.setCheckedById(jsonObject.getInt("constitution_type"));
            rg_constitution_type.setEditTextValue(jsonObject.getString("constitution_type_other"));
            rg_itr_filed.setCheckedById(jsonObject.getInt("itr_filed"));
            rg_itr_filed.setEditTextValue(jsonObject.getString("itr_filed_other"));
            rg_started_by.setCheckedById(jsonObject.getInt("started_by"));
            rg_started_by.setEditTextValue(jsonObject.getString("started_by_other"));
            rg_seasonality_type.setCheckedById(jsonObject.getInt("seasonality_type"));
            rg_seasonality_type.setEditTextValue(jsonObject.getString("seasonality_type_other"));

            // Each saved entry is compared with every model. A match ticks the checkbox and
            // refills its value, and saved ids with no current row are ignored.
            JSONArray array = jsonObject.getJSONArray("arrayListReg");
            for (int j = 0; j < array.length(); j++) {
                JSONObject obj = array.getJSONObject(j);
                for (int i = 0; i < arrayListReg.size(); i++) {
                    Model model = arrayListReg.get(i);
                    if (obj.getInt("id") == model.checkBox.getId()) {
                        model.checkBox.setChecked(true);
                        model.editText.setText(obj.getString("value"));
                    }
                }
            }

            // Restored after the registration rows, so a missing "arrayListReg" key leaves
            // experience unselected.
            rg_buss_exp.setCheckedById(jsonObject.getInt("experience"));

        }catch (Exception e){
            e.printStackTrace(); Toast.makeText(thisActivity,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Pairs a registration checkbox with the EditText from the same inflated row. getValidation
     * reads them together as one entry.
     */
    private class Model {
        public CheckBox checkBox;
        public EditText editText;

        public Model(CheckBox checkBox, EditText editText) {
            this.checkBox = checkBox;
            this.editText = editText;
        }
    }

}
