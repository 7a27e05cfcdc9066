/*
 * Collects the firm's name, address, place ownership and contact details, checks them and stores
 * them before moving to Los_Frag6. setOnLoad builds the ownership radio buttons and the city list
 * from the checkbox_type JSON, then refills the form from saved answers. On Next, setNext checks
 * the fields in a fixed order and resolves the typed city to an entry of cityStateArray. It writes
 * the result to shared preferences and to the database row for the current loan id.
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
import android.widget.RadioButton;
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

public class Los_Frag5 extends Fragment {
    EditText name, address, landmark, market_val, pincode, total_year, year_add,
            phone, mobile, email, old_add, state, landlord_name;

    Button next;
    AutoCompleteTextView town_city;
    /**
     * setOnLoad gives each button its option's res_id as id. That id is saved as place_owner and
     * restored through setCheckedById.
     */
    FlowRadioGroup rg_place_owner;

    Activity thisActivity;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;

    String checkbox_type;
    /**
     * City entries built from state_city: id is city_id, item1 the city-comma-state label, item2
     * the city, item3 the state id and item4 the state name.
     */
    ArrayList<Model> cityStateArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_frag5, container, false);
        thisActivity = getActivity();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        name = view.findViewById(R.id.name);
        name = view.findViewById(R.id.name);
        address = view.findViewById(R.id.address);
        town_city = view.findViewById(R.id.town_city);
        landmark = view.findViewById(R.id.landmark);
        state = view.findViewById(R.id.state);
        pincode = view.findViewById(R.id.pincode);
        landlord_name = view.findViewById(R.id.landlord_name);
        market_val = view.findViewById(R.id.market_val);
        total_year = view.findViewById(R.id.total_year);
        year_add = view.findViewById(R.id.year_add);
        phone = view.findViewById(R.id.phone);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        old_add = view.findViewById(R.id.old_add);

        next = view.findViewById(R.id.next);
        rg_place_owner = new FlowRadioGroup((FlowLayout) view.findViewById(R.id.rg_place_owner));

        // Must run after the views are bound, because it fills them from saved data.
        setOnLoad();

        next.setOnClickListener(v -> setNext());

        return view;
    }

    private void setNext() {
        // The city is resolved before validation, so text that matches no list entry can be
        // rejected with its own message further down.
        Model model = Model.getSelectedPosition(town_city.getText().toString(), cityStateArray);

        try {
            if (this.name.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Name of Firm!", Toast.LENGTH_LONG).show();
            } else if (this.address.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Firm's Address!", Toast.LENGTH_LONG).show();
            } else if (rg_place_owner.getChecked() <= 0) {
                Toast.makeText(thisActivity, "Please Select Bussness Place Ownership!", Toast.LENGTH_LONG).show();
            } else if (town_city.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Town/City/Distt!", Toast.LENGTH_LONG).show();
            } else if (model == null) {
                Toast.makeText(thisActivity, "Please Choose the Town/City/Distt!", Toast.LENGTH_LONG).show();
            } else if (landmark.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Landmark!", Toast.LENGTH_LONG).show();
            } else if (state.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the State Name!", Toast.LENGTH_LONG).show();
            } else if (pincode.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Pincode!", Toast.LENGTH_LONG).show();
            } else if (total_year.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter Year of Bussness Establishment Total (Years)!", Toast.LENGTH_LONG).show();
            } else if (year_add.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Year of Bussness Establishment At present address (Years)!", Toast.LENGTH_LONG).show();
            } else if (phone.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Phone No!", Toast.LENGTH_LONG).show();
            } else if (mobile.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Mobile Number!", Toast.LENGTH_LONG).show();
            } else if (email.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Email Address!", Toast.LENGTH_LONG).show();
            } else if (old_add.getText().toString().isEmpty()) {
                Toast.makeText(thisActivity, "Please Enter the Old Address!", Toast.LENGTH_LONG).show();
            } else {
                // Landlord name and market value are never checked above, so they may be stored
                // empty.
                JSONObject postParamFrag5 = new JSONObject();

                postParamFrag5.put("place_owner", rg_place_owner.getChecked());
                postParamFrag5.put("place_owner_val", rg_place_owner.getCheckedVal());
                postParamFrag5.put("place_owner_other", rg_place_owner.getEditTextValue());

                postParamFrag5.put("landlord_name", landlord_name.getText().toString());
                postParamFrag5.put("name", name.getText().toString());
                postParamFrag5.put("address", address.getText().toString());
                postParamFrag5.put("landmark", landmark.getText().toString());
                postParamFrag5.put("market_val", market_val.getText().toString());
                postParamFrag5.put("pincode", pincode.getText().toString());
                postParamFrag5.put("total_year", total_year.getText().toString());
                postParamFrag5.put("year_add", year_add.getText().toString());
                postParamFrag5.put("phone", phone.getText().toString());
                postParamFrag5.put("mobile", mobile.getText().toString());
                postParamFrag5.put("email", email.getText().toString());
                postParamFrag5.put("old_add", old_add.getText().toString());
                postParamFrag5.put("town_city_id", model.getId());
                postParamFrag5.put("town_city_name", model.getItem2());
                postParamFrag5.put("state_id", model.getItem3());
                postParamFrag5.put("state_name", model.getItem4());

                // setOnLoad reads this preference back when the screen is shown again.
                appSharedPreferences.putString(Constants.losFrag5, postParamFrag5.toString());

                updateTable("frag5", postParamFrag5, new Los_Frag6(), "Los_Frag6");

            }
        } catch (Exception e) {
            // Failures are only logged; the user sees no message and stays on this step.
            e.printStackTrace();
        }
    }

    /**
     * Same storage and navigation as in Los_Frag4: the JSON goes into the column named by dbTable
     * with updated_at, and the next fragment is added over this one with a back-stack entry.
     */
    public void updateTable(String dbTable, JSONObject postParam, Fragment fragment, String fragmentName) {
        String losId = appSharedPreferences.getString(Constants.los_id);
        DBHelper myDbHelper = new DBHelper(thisActivity);
        ContentValues contentValues = new ContentValues();
        contentValues.put(dbTable, postParam.toString());

        if (losId.isEmpty()) {
            Toast.makeText(thisActivity, "los_ID not found!", Toast.LENGTH_LONG).show();
        } else {
            contentValues.put("updated_at", Utils.getTimeStamp());
            myDbHelper.update(losId, contentValues);
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack(fragmentName).commit();
        }
    }

    /**
     * The radio buttons and the city list must exist before saved answers are applied, because
     * restoring the ownership choice and the city both look them up.
     */
    private void setOnLoad() {
        try {
            JSONObject checkbox = new JSONObject(checkbox_type);
            JSONArray residence_details = checkbox.getJSONArray("residence_details");

            for (int i = 0; i < residence_details.length(); i++) {
                JSONObject ownObj = residence_details.getJSONObject(i);
                // Each button is inflated from its own layout, and its id is replaced with res_id,
                // which ties the selection to the stored value.
                RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radiobutton_, null).findViewById(R.id.radioButton);
                radioButton.setId(ownObj.getInt("res_id"));
                radioButton.setText(ownObj.getString("name"));
                rg_place_owner.add(thisActivity, radioButton);
            }

            JSONArray state_city = checkbox.getJSONArray("state_city");
            Model model;

            for (int i = 0; i < state_city.length(); i++) {
                JSONObject obj = state_city.getJSONObject(i);
                model = new Model();
                model.setId(obj.getInt("city_id"));
                // item1 joins city and state with a comma and a space; the restore below builds
                // the same form to find the entry again.
                model.setItem1(obj.getString("city_name") + ", " + obj.getString("state_name"));
                model.setItem2(obj.getString("city_name"));
                model.setItem3(obj.getString("state_id"));
                model.setItem4(obj.getString("state_name"));
                cityStateArray.add(model);
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinlay, Model.getArray(cityStateArray));
            arrayAdapter.setDropDownViewResource(R.layout.spinlay_pwd);
            // Suggestions appear after one typed character.
            town_city.setThreshold(1);
            town_city.setAdapter(arrayAdapter);

            town_city.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the full list on any touch; returning false lets the field still
                    // handle the touch, such as taking focus.
                    town_city.showDropDown();
                    return false;
                }
            });

            town_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // After a pick, the state field is filled with the chosen entry's state name.
                    Model model = Model.getSelectedPosition(town_city.getText().toString(), cityStateArray);
                    if (model != null) state.setText(model.getItem4());
                }
            });

            String frag5 = appSharedPreferences.getString(Constants.losFrag5);
            // No saved answers, so the form stays empty.
            if (frag5.isEmpty()) return;

            JSONObject frag5JSONObject = new JSONObject(frag5);
            name.setText(frag5JSONObject.getString("name"));
            address.setText(frag5JSONObject.getString("address"));
            landmark.setText(frag5JSONObject.getString("landmark"));
            market_val.setText(frag5JSONObject.getString("market_val"));
            pincode.setText(frag5JSONObject.getString("pincode"));
            address.setText(frag5JSONObject.getString("address"));
            total_year.setText(frag5JSONObject.getString("total_year"));
            year_add.setText(frag5JSONObject.getString("year_add"));
            phone.setText(frag5JSONObject.getString("phone"));
            mobile.setText(frag5JSONObject.getString("mobile"));
            email.setText(frag5JSONObject.getString("email"));
            old_add.setText(frag5JSONObject.getString("old_add"));
            // The saved res_id selects the matching radio button created above.
            rg_place_owner.setCheckedById(frag5JSONObject.getInt("place_owner"));
            rg_place_owner.setEditTextValue(frag5JSONObject.getString("place_owner_other"));
            landlord_name.setText(frag5JSONObject.getString("landlord_name"));

            // Example: saved city Pune and state Maharashtra give Pune, Maharashtra. The city and
            // state fields are refilled only if that label still matches an entry, so a city no
            // longer in the list leaves both blank.
            String val = frag5JSONObject.getString("town_city_name") + ", " + frag5JSONObject.getString("state_name");
            Model model1 = Model.getSelectedPosition(val, cityStateArray);
            if (model1 != null) {
                town_city.setText(val);
                state.setText(frag5JSONObject.getString("state_name"));
            }

        } catch (Exception e) {
            // org.json's getString throws on a missing key, so a saved object lacking a field
            // stops the restore there and leaves the later fields empty.
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
