/*
 * Builds the residence-details step of a multi-step form, with one residence form for the
 * applicant and a second that stays hidden unless the earlier step marked a co-applicant. setArray
 * parses the option JSON kept in shared preferences into ownership radio choices and city/state
 * suggestions, builds both forms, reads the co-applicant flags from the saved previous step, and
 * refills the forms from any saved copy of this step. The Next button runs setNext, which
 * validates and serialises the applicant form and then, if needed, the co-applicant form. It then
 * saves the combined JSON to preferences and to the database row keyed by los_id, and adds
 * Los_Frag4 on top. Both lists must be filled before any ResidenseForm is built, because its
 * constructor reads them.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.model.Model;
import com.dranorex.clockhrm.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Los_Frag3 extends Fragment {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    String checkbox_type;
    /**
     * Accumulates co_applicant, coapplicant_type, applicant_user and co_applicant_user; setArray
     * writes the flags, setNext adds the form objects, and the whole object is saved as this
     * step's JSON.
     */
    JSONObject postParamFrag3 = new JSONObject();
    Button next;
    Activity thisActivity;
    /**
     * One entry per state_city item: id is the city id, item1 the display text "city, state",
     * item2 the city name, item3 the state id as a string, item4 the state name.
     */
    ArrayList<Model> cityStateArray = new ArrayList<Model>();
    /**
     * Ownership options, each holding res_id as its id and the option name as item1.
     */
    ArrayList<Model> resiDetArray = new ArrayList<Model>();
    ResidenseForm myResidenseForm, coResidenseForm;
    LinearLayout myResidenseLay,coResidenseLay;
    TextView co_heading;

    public Los_Frag3() {

    }

    /**
     * The co-applicant heading and layout are hidden before setArray runs, so they only appear
     * when setArray finds co_applicant true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_frag3, container, false);

        // prefs
        thisActivity = getActivity();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // Raw JSON text holding the residence_details and state_city arrays; setArray parses it.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        // form & view initialisation
        myResidenseLay = (LinearLayout) view.findViewById(R.id.myResidenseLay);
        coResidenseLay = (LinearLayout) view.findViewById(R.id.coResidenseLay);
        co_heading = (TextView) view.findViewById(R.id.co_heading);
        next = (Button) view.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always starts with the applicant form; the co-applicant form is reached only
                // through setNext calling itself.
                setNext(myResidenseForm);
            }
        });
        co_heading.setVisibility(View.GONE);
        coResidenseLay.setVisibility(View.GONE);
        // Runs after all findViewById calls because it builds forms into the layouts and may
        // change the heading's visibility.
        setArray();
        return view;
    }

    /**
     * Each instance inflates its own copy of the residence layout into the LinearLayout it is
     * given, so the applicant and co-applicant forms keep separate views.
     */
    private class ResidenseForm {
        public EditText house_no,area_name,landmark, state, pincode,
                curr_add,curr_area, phone, mobile, email, market_val, old_add;
        public AutoCompleteTextView town_city;
        public FlowRadioGroup rg_resi_owner;

        public ResidenseForm(LinearLayout lay) {
            View view = getLayoutInflater().inflate(R.layout.los_residence_form, null);
            // view initialisation
            house_no = (EditText) view.findViewById(R.id.house_no);
            area_name = (EditText) view.findViewById(R.id.area_name);
            town_city = (AutoCompleteTextView) view.findViewById(R.id.town_city);
            landmark = (EditText) view.findViewById(R.id.landmark);
            state = (EditText) view.findViewById(R.id.state);
            pincode = (EditText) view.findViewById(R.id.pincode);

            curr_add = (EditText) view.findViewById(R.id.curr_add);
            curr_area = (EditText) view.findViewById(R.id.curr_area);
            phone = (EditText) view.findViewById(R.id.phone);
            mobile = (EditText) view.findViewById(R.id.mobile);
            email = (EditText) view.findViewById(R.id.email);
            market_val = (EditText) view.findViewById(R.id.market_val);
            old_add = (EditText) view.findViewById(R.id.old_add);

            // Each radio button takes its option's res_id as its view id, so the ownership choice
            // is saved and restored by that id.
            rg_resi_owner = new FlowRadioGroup((FlowLayout) view.findViewById(R.id.rg_resi_owner));
            for (int i = 0; i <resiDetArray.size() ; i++) {
                Model model = resiDetArray.get(i);
                View radio = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton radioButton = (RadioButton) radio.findViewById(R.id.radioButton);
                radioButton.setId(model.getId());
                radioButton.setText(model.getItem1());
                rg_resi_owner.add(thisActivity, radioButton);
            }

            lay.addView(view);

            // for dynamic autocomplete
            ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), R.layout.spinlay, Model.getArray(cityStateArray));
            dataAdapter.setDropDownViewResource(R.layout.spinlay_pwd);
            // A threshold of 1 starts filtering after the first typed character.
            town_city.setThreshold(1);
            town_city.setAdapter(dataAdapter);
            town_city.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the field opens the dropdown even before anything is typed;
                    // returning false lets the normal touch handling (focus, cursor) still run.
                    town_city.showDropDown();
                    return false;
                }
            });
            town_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The clicked position refers to the filtered list, so the entry is found
                    // again by its text, which is the chosen "city, state" string.
                    String selectedItem = town_city.getText().toString();
                    Model selectedPosition = Model.getSelectedPosition(selectedItem, cityStateArray);
                    if(selectedPosition!=null){
                        // The state field is filled from the matched entry's state name.
                        state.setText(selectedPosition.getItem4());
                    }
                }
            });

        }
    }


    /**
     * Refills a form from an object that setNext wrote, using the same keys. A missing key throws,
     * which stops filling the remaining fields; the exception is only printed.
     */
    private void setOnLoad(ResidenseForm form, JSONObject jsonObject) {
        try {
            form.house_no.setText(jsonObject.getString("house_no"));
            form.area_name.setText(jsonObject.getString("area_name"));
            form.landmark.setText(jsonObject.getString("landmark"));
            form.pincode.setText(jsonObject.getString("pincode"));

            form.curr_add.setText(jsonObject.getString("curr_add"));
            form.curr_area.setText(jsonObject.getString("curr_area"));
            form.phone.setText(jsonObject.getString("phone"));
            form.mobile.setText(jsonObject.getString("mobile"));
            form.email.setText(jsonObject.getString("email"));

            form.market_val.setText(jsonObject.getString("market_val"));
            form.old_add.setText(jsonObject.getString("old_add"));

            // Selects the radio whose id equals the saved res_id.
            form.rg_resi_owner.setCheckedById(jsonObject.getInt("resi_owner_type"));
            form.rg_resi_owner.setEditTextValue(jsonObject.getString("resi_owner_type_other"));

            // autocomplete load
            String townCity = jsonObject.getString("town_city_name") + ", " + jsonObject.getString("state_name");
            Model selectedPosition = Model.getSelectedPosition(townCity, cityStateArray);
            if(selectedPosition!=null){
                form.town_city.setText(townCity);
                form.state.setText(jsonObject.getString("state_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first failure only and returns
     * false. It returns true only when every check passes. market_val is not checked.
     */
    private Boolean validation(ResidenseForm form) {

        // Town text that does not exactly match a listed "city, state" string, such as free text
        // typed without picking a suggestion, gives null and fails with the "Choose" message.
        Model selectedPosition = Model.getSelectedPosition(form.town_city.getText().toString(), cityStateArray);

        if (form.house_no.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the House No!", Toast.LENGTH_LONG).show();
        }else if (form.area_name.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Area Name!", Toast.LENGTH_LONG).show();

        } else if (form.town_city.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Town/City/Distt!", Toast.LENGTH_LONG).show();

        } else if (selectedPosition==null) {
            Toast.makeText(thisActivity, "Please Choose the Town/City/Distt!", Toast.LENGTH_LONG).show();

        }else if (form.landmark.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Landmark Name!", Toast.LENGTH_LONG).show();

        } else if (form.state.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the State Name!", Toast.LENGTH_LONG).show();

        } else if (form.pincode.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Pincode!", Toast.LENGTH_LONG).show();

        } else if (form.curr_add.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Current Address!", Toast.LENGTH_LONG).show();

        } else if (form.curr_area.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Current Area!", Toast.LENGTH_LONG).show();

        } else if (form.phone.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Phone!", Toast.LENGTH_LONG).show();

        } else if (form.mobile.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Mobile no!", Toast.LENGTH_LONG).show();

        } else if (form.email.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Email!", Toast.LENGTH_LONG).show();
        } else if (form.old_add.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Old Address!", Toast.LENGTH_LONG).show();

        } else if(form.rg_resi_owner.getChecked()<=0){
            Toast.makeText(thisActivity, "Please Select Residence Ownership!", Toast.LENGTH_LONG).show();

        }else{return true;}
        return false;
    }

    /**
     * For the applicant form, stores its object under applicant_user. It then either recurses on
     * the co-applicant form or saves and moves on. The co-applicant call stores co_applicant_user
     * and saves. If co-applicant validation fails, applicant_user is already in postParamFrag3 but
     * nothing is persisted until a later click succeeds.
     */
    private void setNext(ResidenseForm form) {
        try {
            JSONObject childObject;
            if (validation(form)) {
                // Cannot be null here, since validation has already rejected unmatched town text.
                Model selectedPosition = Model.getSelectedPosition(form.town_city.getText().toString(), cityStateArray);
                childObject = new JSONObject();
                childObject.put("house_no", form.house_no.getText().toString());
                childObject.put("area_name", form.area_name.getText().toString());
                childObject.put("town_city_id", selectedPosition.getId());
                childObject.put("town_city_name", selectedPosition.getItem2());
                childObject.put("landmark", form.landmark.getText().toString());
                // The state id is kept as a string because setArray reads it with getString.
                childObject.put("state_id", selectedPosition.getItem3());
                childObject.put("state_name", selectedPosition.getItem4());
                childObject.put("pincode", form.pincode.getText().toString());
                childObject.put("curr_add", form.curr_add.getText().toString());
                childObject.put("curr_area", form.curr_area.getText().toString());
                childObject.put("phone", form.phone.getText().toString());
                childObject.put("mobile", form.mobile.getText().toString());
                childObject.put("email", form.email.getText().toString());

                childObject.put("market_val", form.market_val.getText().toString());
                childObject.put("old_add", form.old_add.getText().toString());

                // The checked radio id, which equals the option's res_id.
                childObject.put("resi_owner_type", form.rg_resi_owner.getChecked());
                childObject.put("resi_owner_type_val", form.rg_resi_owner.getCheckedVal());
                childObject.put("resi_owner_type_other", form.rg_resi_owner.getEditTextValue());

                if(form==myResidenseForm){
                    postParamFrag3.put("applicant_user", childObject);
                    // The co_applicant flag is put by setArray; if setArray failed before that
                    // point, this throws and the catch below only prints it.
                    if(postParamFrag3.getBoolean("co_applicant")){
                        setNext(coResidenseForm);
                    }else {
                        // Preferences are written before updateTable, so this step's JSON is saved
                        // even when los_id is missing and navigation does not happen.
                        appSharedPreferences.putString(Constants.losFrag3, postParamFrag3.toString());
                        updateTable("frag3",postParamFrag3,new Los_Frag4(),"Los_Frag4");
                    }
                }else{
                    postParamFrag3.put("co_applicant_user", childObject);
                    appSharedPreferences.putString(Constants.losFrag3, postParamFrag3.toString());
                    updateTable("frag3",postParamFrag3,new Los_Frag4(),"Los_Frag4");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the JSON text under the column named by key, plus updated_at, to the row identified
     * by the stored los_id. With an empty los_id it only shows a toast, so the user stays on this
     * step.
     */
    public void updateTable(String key, JSONObject postParamFrag, Fragment frag, String fragTag){
        String los_Id = appSharedPreferences.getString(Constants.los_id);
        DBHelper dbHelper = new DBHelper(thisActivity);
        ContentValues dbValues = new ContentValues();
        dbValues.put(key, postParamFrag.toString());
        if (los_Id.isEmpty()) {
            Toast.makeText(thisActivity, "los_ID not found!", Toast.LENGTH_LONG).show();
        } else{
            dbValues.put("updated_at", Utils.getTimeStamp());
            dbHelper.update(los_Id, dbValues);
            // add rather than replace keeps this fragment under the new one in R.id.frame, and
            // addToBackStack lets Back return here.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, frag).addToBackStack(fragTag).commit();

        }
    }


    /**
     * Order matters here: both option lists are filled first, then the forms are built, then the
     * co-applicant flags are read, then saved values are loaded. Any exception aborts the
     * remaining steps and shows its message as a toast.
     */
    public void setArray(){
        try {
            JSONObject jsonObject = new JSONObject(checkbox_type);
            JSONArray resiArray = jsonObject.getJSONArray("residence_details");

            for (int i = 0; i < resiArray.length(); i++) {
                JSONObject explrObject = resiArray.getJSONObject(i);
                // Each ownership option becomes a Model holding res_id and name.
                resiDetArray.add(new Model(explrObject.getInt("res_id"), explrObject.getString("name")));
            }


            JSONArray cityArray = jsonObject.getJSONArray("state_city");
            for (int i = 0; i < cityArray.length(); i++) {
                JSONObject explrObject = cityArray.getJSONObject(i);
                Model model = new Model();
                model.setId(explrObject.getInt("city_id"));
                model.setItem1(explrObject.getString("city_name") + ", " + explrObject.getString("state_name"));
                model.setItem2(explrObject.getString("city_name"));
                model.setItem3(explrObject.getString("state_id"));
                model.setItem4(explrObject.getString("state_name"));
                cityStateArray.add(model);
            }

            // Both forms are always built, even when there is no co-applicant; the second form's
            // layout just stays hidden.
            myResidenseForm = new ResidenseForm(myResidenseLay);
            coResidenseForm = new ResidenseForm(coResidenseLay);


            // Expects the previous step's JSON in preferences; if it is empty or lacks either key,
            // parsing throws and the saved values below are not loaded.
            JSONObject frag2Object = new JSONObject(appSharedPreferences.getString(Constants.losFrag2));
            postParamFrag3.put("co_applicant", frag2Object.getBoolean("co_applicant"));
            postParamFrag3.put("coapplicant_type", frag2Object.getInt("coapplicant_type"));

            if (postParamFrag3.getBoolean("co_applicant")) {
                co_heading.setVisibility(View.VISIBLE);
                coResidenseLay.setVisibility(View.VISIBLE);
            }

            // load frag3 form
            String losFrag3 = appSharedPreferences.getString(Constants.losFrag3);
            // No saved copy of this step means the forms stay empty.
            if (losFrag3.isEmpty()) {
                return;
            }

            JSONObject frag3Object = new JSONObject(losFrag3);
            JSONObject childObject;

            // The applicant object is always read. The co-applicant object is read only when the
            // flag is set, because setNext writes co_applicant_user only in that case.
            childObject = frag3Object.getJSONObject("applicant_user");
            setOnLoad(myResidenseForm, childObject);

            if (postParamFrag3.getBoolean("co_applicant")) {
                childObject = frag3Object.getJSONObject("co_applicant_user");
                setOnLoad(coResidenseForm, childObject);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
