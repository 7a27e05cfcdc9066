/*
 * Collects personal and address details for a loan applicant and, optionally, a co-applicant,
 * restores them from a saved JSON draft, and then opens LosFromFrag3. Each person gets an
 * ApplicantForm, an inflated form whose dropdowns are filled from JSON lists kept in shared
 * preferences and whose picks are held as id strings. Pressing next validates the applicant and
 * builds a JSON object. When the co-applicant box is ticked, it also validates and adds the
 * co-applicant before saving the whole draft to preferences and to a database row. Toggling that
 * box also snapshots the applicant's addresses into fragment fields that the co-applicant form can
 * copy from.
 */
package com.dranorex.los;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.pojo.CastPojo;
import com.dranorex.pojo.EducationPojo;
import com.dranorex.pojo.GenderPojo;
import com.dranorex.pojo.HouseTypePojo;
import com.dranorex.pojo.RelationPojo;
import com.dranorex.pojo.ReligionPojo;
import com.dranorex.pojo.ShadiPojo;
import com.dranorex.pojo.StatePojo;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields so that the click listeners, the restore path and both ApplicantForm
 * instances can reach it. The forms are inner classes and read and write these fields directly,
 * for example relationId, getMobileNumber and the co_app snapshot strings.
 */
public class LosFromFrag2 extends Fragment {
    Activity thisActivity;
    ApplicantForm myApplicantForm, coApplicantForm;
    LinearLayout applicant_lay, co_applicant_lay;
    CheckBox co_applicant_checkbox;
    /**
     * Assigned each time the birth-date picker opens, and set again when a day is chosen; the text
     * shown in dob comes from a separately formatted string, not from this field.
     */
    Calendar date;
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * Raw JSON text read once from preferences in onCreateView. Each ApplicantForm parses these in
     * setAllDataInSpinner while it is being built, so they must be loaded before either form is
     * constructed. The state, relation, education, house and marital strings are each expected to
     * hold a data array; checkbox_type holds category_type and religion arrays.
     */
    String checkbox_type, state_type, education_type, relation_type, house_type, shadi_type, gender_type, religion_type;
    Button next;
    /**
     * The draft for this step. It holds co_applicant_checkbox and my_applicant and, once the
     * co-applicant was saved, co_applicant. It is replaced by the saved draft on load and written
     * back to preferences and the database in setNext.
     */
    JSONObject jsonFrag2 = new JSONObject();
    /**
     * Mobile text captured by the focus listener of either form; both forms write to this one
     * field.
     */
    String getMobileNumber = "";
    /**
     * Number passed in the fragment arguments under mobile_no; only the applicant form is
     * prefilled with it.
     */
    String mobile_no;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_from_frag2, container, false);
        thisActivity = getActivity();
        co_applicant_checkbox = view.findViewById(R.id.co_applicant_checkbox);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        // These reads must come before the ApplicantForm constructors below, because the
        // constructors parse them; building a form first would find these fields still null.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);
        state_type = appSharedPreferences.getStateType(Constants.stateType);
        education_type = appSharedPreferences.getEducationType(Constants.educationType);
        house_type = appSharedPreferences.getHouseType(Constants.house_type);
        shadi_type = appSharedPreferences.getShadiType(Constants.shadiType);
        relation_type = appSharedPreferences.getShadiType(Constants.relationType);
        applicant_lay = view.findViewById(R.id.applicant_lay);
        co_applicant_lay = view.findViewById(R.id.co_applicant_lay);
        // Both containers must be found before the forms are built, because the constructor
        // compares its container with co_applicant_lay to decide which checkboxes and rows to
        // show.
        myApplicantForm = new ApplicantForm(applicant_lay);
        coApplicantForm = new ApplicantForm(co_applicant_lay);
        next = view.findViewById(R.id.next);
        // Saving always starts from the applicant form; setNext moves on to the co-applicant form
        // by itself when the box is ticked.
        next.setOnClickListener(v -> {
            setNext(myApplicantForm);
        });
        // On every toggle, ticking or unticking, the applicant's current and permanent address
        // text and ids are copied into the co_app fields. The co-applicant's same-address box
        // copies from these snapshots, so applicant address edits made after the last toggle are
        // not seen there until the box is toggled again.
        co_applicant_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            co_appShareHouseNumber = myApplicantForm.aap_cur_hNo.getText().toString();
            co_appShareFlateNumber = myApplicantForm.aap_cur_FlateNo.getText().toString();
            co_appShareHouseTypeId = myApplicantForm.aapCurHouseTypeId;
            co_appShareArea = myApplicantForm.aap_cur_AreaDetail.getText().toString();
            co_appShareDistrict = myApplicantForm.aap_cur_districtDetail.getText().toString();
            co_appSharPinCode = myApplicantForm.aap_cur_pinCode.getText().toString();
            co_appSharYearCuntAdd = myApplicantForm.aap_cur_stayYear.getText().toString();
            co_appSharStateId = myApplicantForm.appCurStateId;
            co_per_appShareHouseNumber = myApplicantForm.aap_per_hNo.getText().toString();
            co_per_appShareFlateNumber = myApplicantForm.aap_per_FlateNo.getText().toString();
            co_per_appShareHouseTypeId = myApplicantForm.aapPerHouseTypeId;
            co_per_appShareArea = myApplicantForm.aap_per_AreaDetail.getText().toString();
            co_per_appShareDistrict = myApplicantForm.aap_per_districtDetail.getText().toString();
            co_per_appSharStateId = myApplicantForm.appPerStateId;
            co_per_appSharPinCode = myApplicantForm.aap_per_pinCode.getText().toString();
            co_per_appSharYearCuntAdd = myApplicantForm.aap_per_stayYear.getText().toString();
            if (isChecked) {
                co_applicant_lay.setVisibility(View.VISIBLE);
            } else {
                co_applicant_lay.setVisibility(View.GONE);
            }
        });
        // The co-applicant form starts hidden. Restoring a draft whose box was ticked shows it
        // again, because setChecked in setOnLoad fires the listener above.
        co_applicant_lay.setVisibility(View.GONE);
        // A non-empty saved draft is restored into the applicant form; that restore also loads the
        // co-applicant when the draft's checkbox value is true.
        String jsonFrag2All = appSharedPreferences.getString(Constants.losFrag2);
        if (!jsonFrag2All.isEmpty()){
            jsonFrag2 = Utils.getJson(jsonFrag2All);
            setOnLoad(myApplicantForm,"my_applicant");
        }

        return view;
    }

    /**
     * One relation id for the whole fragment rather than one per form. Both forms' relation
     * spinners write it, validation checks it for each form, and setNext puts the same value in
     * both saved objects.
     */
    String relationId = "";

    /**
     * Fills a form from jsonFrag2[keyFrag2]. Text fields are set directly from the saved strings;
     * each dropdown stores its id in the form and shows the name found by scanning the form's
     * list. Every key is read with getString, which throws when a key is absent, so a draft
     * lacking any key stops the restore there and shows a toast; fields already set stay set.
     */
    private void setOnLoad(ApplicantForm form, String keyFrag2) {
        try {
            JSONObject getApp  = jsonFrag2.getJSONObject(keyFrag2);
            // Keys must match those written in setNext exactly, including the capitalised Year_at_
            // keys further down.
            form.name.setText(getApp.getString("name"));
            form.app_middleName.setText(getApp.getString("middle_name"));
            form.aap_lastName.setText(getApp.getString("last_name"));
            form.dob.setText(getApp.getString("dob"));
            form.mobile.setText(getApp.getString("mobile"));
            form.no_dependants.setText(getApp.getString("no_dependants"));
            form.aap_occuptionDeatil.setText(getApp.getString("occuption"));
            form.aap_fatherName.setText(getApp.getString("father_name"));
            form.aap_motherName.setText(getApp.getString("mother_name"));
            form.aap_nameSpouse.setText(getApp.getString("name_of_spouse"));
            form.buss_type.setText(getApp.getString("buss_type"));
            form.buss_year.setText(getApp.getString("buss_year"));

            form.aap_cur_hNo.setText(getApp.getString("cur_add_hno"));
            form.aap_cur_FlateNo.setText(getApp.getString("cur_add_flat_no"));
            form.aap_cur_AreaDetail.setText(getApp.getString("cur_add_area"));
            form.aap_cur_districtDetail.setText(getApp.getString("cur_add_district"));
            form.aap_cur_pinCode.setText(getApp.getString("cur_add_pin_code"));
            form.aap_cur_stayYear.setText(getApp.getString("Year_at_current_address"));

            form.aap_per_hNo.setText(getApp.getString("per_add_hno"));
            form.aap_per_FlateNo.setText(getApp.getString("per_add_flat_no"));
            form.aap_per_AreaDetail.setText(getApp.getString("per_add_area"));
            form.aap_per_districtDetail.setText(getApp.getString("per_add_district"));
            form.aap_per_pinCode.setText(getApp.getString("per_add_pin_code"));
            form.aap_per_stayYear.setText(getApp.getString("Year_at_permanent_address"));


            String genderID = getApp.getString("gender");
            String maritalID = getApp.getString("marrital_status");
            String educationID = getApp.getString("education");
            String religionID = getApp.getString("religion_rg");
            String cast_IDID = getApp.getString("caste_rg");
            String cuur_add_house_typeID = getApp.getString("cur_add_house_type");
            String per_add_house_typeID = getApp.getString("per_add_house_type");
            String cuur_add_stateID = getApp.getString("cur_add_state");
            String per_add_stateID = getApp.getString("per_add_state");
            String relationID = getApp.getString("relation");
            // Ids are copied before any name lookup, so validation and setNext see the restored
            // choices even when no list entry matches and the spinner shows blank text.
            form.aapShadiId = maritalID;
            form.aapGenderId = genderID;
            form.aapEducationId = educationID;
            form.aapReligionTypeId = religionID;
            form.aapSocialCatTypeId = cast_IDID;
             form.appCurStateId = cuur_add_stateID;
             form.appPerStateId = per_add_stateID;
             form.aapCurHouseTypeId = cuur_add_house_typeID;
             form.aapPerHouseTypeId = per_add_house_typeID;
            // Overwrites the shared relation id. When the co-applicant is loaded after the
            // applicant, its value is the one that remains.
            relationId = relationID;

            // When a relation id was saved, the relation row is hidden on the form being loaded
            // and shown on the co-applicant form. For the co-applicant load both calls target the
            // same form, and the second one wins, leaving its row visible.
            if (!relationID.equalsIgnoreCase("")){
                form.relationLayout.setVisibility(View.GONE);
                coApplicantForm.relationLayout.setVisibility(View.VISIBLE);
            }

            // Reverse lookup from id to display name. Every entry is checked and the last match
            // wins; with no match the spinner text is set to an empty string. The same pattern
            // repeats for each dropdown below.
            String nameRelation = "";
            for (int i = 0; i < form.relationList.size(); i++) {
                if (relationID.equalsIgnoreCase(form.relationList.get(i).getRelationId())) {
                    nameRelation = form.relationList.get(i).getRelationName();
                }
            }
            form.aap_RelationSpinner.setText(nameRelation);


            // Gender ids come from the fixed two-entry list built in setAllDataInSpinner, so a
            // saved 2 shows Female and any value other than 1 or 2 shows blank.
            String genderIDName = "";
            for (int i = 0; i < form.genderList.size(); i++) {
                if (genderID.equalsIgnoreCase(form.genderList.get(i).getGenderId())) {
                    genderIDName = form.genderList.get(i).getGenderName();
                }
            }
            form.aap_genderSpinner.setText(genderIDName);


            String maritalIDIDName = "";
            for (int i = 0; i < form.shadiTypeList.size(); i++) {
                if (maritalID.equalsIgnoreCase(form.shadiTypeList.get(i).getId())) {
                    maritalIDIDName = form.shadiTypeList.get(i).getName();
                }
            }
            form.aap_marritalSpinner.setText(maritalIDIDName);

            // Marital id 1 shows the spouse-name row, the same rule the marital spinner's click
            // listener applies; any other id hides it.
            if (maritalID.equalsIgnoreCase("1")){
                form.spousLayout.setVisibility(View.VISIBLE);
            }else {form.spousLayout.setVisibility(View.GONE);}

            String education_IDIDName = "";
            for (int i = 0; i < form.educationTypeList.size(); i++) {
                if (educationID.equalsIgnoreCase(form.educationTypeList.get(i).getEducation_id())) {
                    education_IDIDName = form.educationTypeList.get(i).getEdu_name();
                }
            }
            form.aap_educationSpinner.setText(education_IDIDName);


            String religionName = "";
            for (int i = 0; i < form.religionList.size(); i++) {
                if (religionID.equalsIgnoreCase(form.religionList.get(i).getReligionId())) {
                    religionName = form.religionList.get(i).getReligionName();
                }
            }
            form.aap_religonSpinner.setText(religionName);


            String case_IDIDName = "";
            for (int i = 0; i < form.castTypeList.size(); i++) {
                if (cast_IDID.equalsIgnoreCase(form.castTypeList.get(i).getCastId())) {
                    case_IDIDName = form.castTypeList.get(i).getCastName();
                }
            }
            form.aap_castSpinner.setText(case_IDIDName);


            // Current and permanent state use one shared list, so both lookups scan stateDataList.
            String currentStateName = "";
            for (int i = 0; i < form.stateDataList.size(); i++) {
                if (cuur_add_stateID.equalsIgnoreCase(form.stateDataList.get(i).getState_id())) {
                    currentStateName = form.stateDataList.get(i).getState_name();
                }
            }
            form.aap_stateSpinner.setText(currentStateName);



            String perStateName = "";
            for (int i = 0; i < form.stateDataList.size(); i++) {
                if (per_add_stateID.equalsIgnoreCase(form.stateDataList.get(i).getState_id())) {
                    perStateName = form.stateDataList.get(i).getState_name();
                }
            }
            form.aap_per_stateSpinner.setText(perStateName);



            String currentHouseTypeName = "";
            for (int i = 0; i < form.houseTypeList.size(); i++) {
                if (cuur_add_house_typeID.equalsIgnoreCase(form.houseTypeList.get(i).getHouse_id())) {
                    currentHouseTypeName = form.houseTypeList.get(i).getHouse_type();
                }
            }
            form.aap_houseTypeSpinner.setText(currentHouseTypeName);


            String perHouseTypeName = "";
            for (int i = 0; i < form.houseTypeList.size(); i++) {
                if (per_add_house_typeID.equalsIgnoreCase(form.houseTypeList.get(i).getHouse_id())) {
                    perHouseTypeName = form.houseTypeList.get(i).getHouse_type();
                }
            }
            form.aap_per_houseTypeSpinner.setText(perHouseTypeName);


            // Only the applicant pass reads the checkbox and recurses, so the co-applicant load
            // runs at most once. When the saved value is true, setChecked fires the checkbox
            // listener. That listener snapshots the just-restored applicant addresses and shows
            // the co-applicant container before its fields are filled.
            if (myApplicantForm == form) {
                co_applicant_checkbox.setChecked(jsonFrag2.getBoolean("co_applicant_checkbox"));
                if (co_applicant_checkbox.isChecked()){
                    setOnLoad(coApplicantForm,"co_applicant");
                }
            }



        } catch (JSONException e) {
            // A missing key or wrong type anywhere in the draft ends here, with the exception
            // message shown as a toast; nothing is thrown further.
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shorthand for a field's current text, used by validation, setNext and the address checkbox.
     */
    private String getString(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Marks a required text field as blank and moves focus to it, so the user lands on the first
     * failing field.
     */
    private void setError(EditText editText) {
        editText.setError("Can't be blank!");
        editText.requestFocus();
    }

    /**
     * Checks the form top to bottom and stops at the first failure. It flags text fields with an
     * inline error and missing dropdown picks with a short toast, then returns false; it returns
     * true only when every check passes. Dropdown ids are empty strings until an item is clicked
     * or a draft is restored. Middle name, last name and spouse name are not checked.
     */
    private Boolean validation(ApplicantForm form) {

        if (getString(form.name).isEmpty()) {
            setError(form.name);
        } else if (getString(form.aap_fatherName).isEmpty()) {
            setError(form.aap_fatherName);
        } else if (getString(form.aap_motherName).isEmpty()) {
            setError(form.aap_motherName);
        } else if (form.aapShadiId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Marital Status", Toast.LENGTH_SHORT).show();
        } else if (relationId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Relation", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_occuptionDeatil).isEmpty()) {
            setError(form.aap_occuptionDeatil);
        } else if (form.aapGenderId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Gender", Toast.LENGTH_SHORT).show();
        } else if (form.aapEducationId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Education", Toast.LENGTH_SHORT).show();
        } else if (form.aapCurHouseTypeId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Current House Type", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_cur_hNo).isEmpty()) {
            setError(form.aap_cur_hNo);
        } else if (getString(form.aap_cur_FlateNo).isEmpty()) {
            setError(form.aap_cur_FlateNo);
        } else if (getString(form.aap_cur_AreaDetail).isEmpty()) {
            setError(form.aap_cur_AreaDetail);
        } else if (getString(form.aap_cur_districtDetail).isEmpty()) {
            setError(form.aap_cur_districtDetail);
        } else if (form.appCurStateId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select State", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_cur_pinCode).isEmpty()) {
            setError(form.aap_cur_pinCode);
        } else if (form.aap_cur_pinCode.getText().toString().length() < 6) {
            form.aap_cur_pinCode.setError("Enter valid pincode ");
            Toast.makeText(getContext(), "Enter 6 digit pin code", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_cur_stayYear).isEmpty()) {
            setError(form.aap_cur_stayYear);
        } else if (form.aapPerHouseTypeId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Permanent House Type", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_per_hNo).isEmpty()) {
            setError(form.aap_per_hNo);
        } else if (getString(form.aap_per_FlateNo).isEmpty()) {
            setError(form.aap_per_FlateNo);
        } else if (getString(form.aap_per_AreaDetail).isEmpty()) {
            setError(form.aap_per_AreaDetail);
        } else if (getString(form.aap_per_districtDetail).isEmpty()) {
            setError(form.aap_per_districtDetail);
        } else if (form.appPerStateId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select State", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_per_pinCode).isEmpty()) {
            setError(form.aap_per_pinCode);
        } else if (form.aap_per_pinCode.getText().toString().length() < 6) {
            form.aap_per_pinCode.setError("Enter valid pincode ");
            Toast.makeText(getContext(), "Enter 6 digit pin code", Toast.LENGTH_SHORT).show();
        } else if (getString(form.aap_per_stayYear).isEmpty()) {
            setError(form.aap_per_stayYear);
        } else if (form.aapReligionTypeId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Religion", Toast.LENGTH_SHORT).show();
        } else if (form.aapSocialCatTypeId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select Cast", Toast.LENGTH_SHORT).show();
        } else if (getString(form.dob).isEmpty()) {
            setError(form.dob);
        } else if (getString(form.no_dependants).isEmpty()) {
            setError(form.no_dependants);
        } else if (getString(form.mobile).isEmpty()) {
            setError(form.mobile);
        } else if (getString(form.buss_type).isEmpty()) {
            setError(form.buss_type);
        } else if (getString(form.buss_year).isEmpty()) {
            setError(form.buss_year);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds the saved object for one form and decides what happens next. For the applicant, it
     * records the checkbox state and my_applicant in jsonFrag2, then either recurses into the
     * co-applicant form or saves and moves on. For the co-applicant, it adds co_applicant and
     * saves. If the co-applicant fails validation, that call returns early: my_applicant is
     * already updated in memory, but nothing is written and the screen stays.
     */
    private void setNext(ApplicantForm form) {
        try {
            // Validation shows its own message, so a failure simply returns without touching
            // jsonFrag2.
            if (!validation(form)) return;
            JSONObject jsonFrag2Our = new JSONObject();
            jsonFrag2Our.put("name", getString(form.name));
            jsonFrag2Our.put("middle_name", getString(form.app_middleName));
            jsonFrag2Our.put("last_name", getString(form.aap_lastName));
            jsonFrag2Our.put("father_name", getString(form.aap_fatherName));
            jsonFrag2Our.put("mother_name", getString(form.aap_motherName));
            jsonFrag2Our.put("marrital_status", form.aapShadiId);
            jsonFrag2Our.put("name_of_spouse", getString(form.aap_nameSpouse));
            jsonFrag2Our.put("gender", form.aapGenderId);
            jsonFrag2Our.put("occuption", getString(form.aap_occuptionDeatil));
            jsonFrag2Our.put("education", form.aapEducationId);
            jsonFrag2Our.put("cur_add_house_type", form.aapCurHouseTypeId);
            jsonFrag2Our.put("cur_add_hno", getString(form.aap_cur_hNo));
            jsonFrag2Our.put("cur_add_flat_no", getString(form.aap_cur_FlateNo));
            jsonFrag2Our.put("cur_add_area", getString(form.aap_cur_AreaDetail));
            jsonFrag2Our.put("cur_add_district", getString(form.aap_cur_districtDetail));
            jsonFrag2Our.put("cur_add_state", form.appCurStateId);
            jsonFrag2Our.put("cur_add_pin_code", getString(form.aap_cur_pinCode));
            jsonFrag2Our.put("Year_at_current_address", getString(form.aap_cur_stayYear));
            jsonFrag2Our.put("per_add_house_type", form.aapPerHouseTypeId);
            jsonFrag2Our.put("per_add_hno", getString(form.aap_per_hNo));
            jsonFrag2Our.put("per_add_flat_no", getString(form.aap_per_FlateNo));
            jsonFrag2Our.put("per_add_area", getString(form.aap_per_AreaDetail));
            jsonFrag2Our.put("per_add_district", getString(form.aap_per_districtDetail));
            jsonFrag2Our.put("per_add_state", form.appPerStateId);
            jsonFrag2Our.put("per_add_pin_code", getString(form.aap_per_pinCode));
            jsonFrag2Our.put("Year_at_permanent_address", getString(form.aap_per_stayYear));


            // Keys the form has no field for are still written as empty strings, so every saved
            // person object carries the same set of keys.
            jsonFrag2Our.put("wife_father_mother", "");
            jsonFrag2Our.put("dob", getString(form.dob));
            jsonFrag2Our.put("no_dependants", getString(form.no_dependants));
            jsonFrag2Our.put("mobile", getString(form.mobile));
            // The shared relationId, so applicant and co-applicant objects carry the same relation
            // value.
            jsonFrag2Our.put("relation", relationId);
            jsonFrag2Our.put("kyc_no", "");
            jsonFrag2Our.put("kyc_year", "");
            jsonFrag2Our.put("kyc_address", "");
            jsonFrag2Our.put("buss_type", getString(form.buss_type));
            jsonFrag2Our.put("buss_year", getString(form.buss_year));
            jsonFrag2Our.put("loan_reason", "");
            jsonFrag2Our.put("religion_rg", form.aapReligionTypeId);
            jsonFrag2Our.put("religion_rg_val", "");
            jsonFrag2Our.put("religion_rg_other", "");
            jsonFrag2Our.put("caste_rg", form.aapSocialCatTypeId);
            jsonFrag2Our.put("caste_rg_val", "");
            jsonFrag2Our.put("caste_rg_other", "");
            jsonFrag2Our.put("kyc_rg", "");
            jsonFrag2Our.put("kyc_rg_val", "");
            jsonFrag2Our.put("kyc_rg_other", "");

            // The scheme and purpose come from this fragment's arguments. They are copied into
            // each person's object, not into the top level of jsonFrag2.
            String scheme_number = getArguments().getString("scheme_number");
            String purpose_id = getArguments().getString("purpose_id");
            jsonFrag2Our.put("scheme_number", scheme_number);
            jsonFrag2Our.put("purpose_id", purpose_id);
            if (form == myApplicantForm) {
                // Written on each save so that a later restore knows whether to load co_applicant.
                // Unticking the box does not remove a co_applicant entry that an earlier draft
                // already put in jsonFrag2.
                jsonFrag2.put("co_applicant_checkbox", co_applicant_checkbox.isChecked());
                jsonFrag2.put("my_applicant", jsonFrag2Our );
                if (co_applicant_checkbox.isChecked()) {
                    // The co-applicant pass validates its own form and performs the save, so the
                    // applicant object put above is stored along with it.
                    setNext(coApplicantForm);
                } else {
                    // The draft goes to preferences under losFrag2, which onCreateView reads back
                    // on the next visit, and to the frag2 column of the database row whose id is
                    // stored under los_id.
                    appSharedPreferences.putString(Constants.losFrag2, jsonFrag2.toString());
                    DBHelper dbHelper = new DBHelper(thisActivity);
                    ContentValues values = new ContentValues();
                    values.put("frag2", jsonFrag2.toString());
                    dbHelper.update(appSharedPreferences.getString(Constants.los_id), values);
                    // The next fragment is added on top of this one rather than replacing it, and
                    // the back-stack entry lets the back button pop LosFromFrag3 and return to
                    // this screen.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new LosFromFrag3()).addToBackStack("LosFromFrag3").commit();
                }
            } else {
                // Reached only from the applicant pass above, so my_applicant and
                // co_applicant_checkbox are already in jsonFrag2 when this save runs.
                jsonFrag2.put("co_applicant", jsonFrag2Our );
                appSharedPreferences.putString(Constants.losFrag2, jsonFrag2.toString());
                DBHelper dbHelper = new DBHelper(thisActivity);
                ContentValues values = new ContentValues();
                values.put("frag2", jsonFrag2.toString());
                dbHelper.update(appSharedPreferences.getString(Constants.los_id), values);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new LosFromFrag3()).addToBackStack("LosFromFrag3").commit();
            }
        } catch (JSONException e) {
            // Any JSON failure while building or storing the draft shows its message and leaves
            // the screen where it is.
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accepts an edit only when the field's text after the edit matches mPattern. Deletions always
     * go through, because their replacement is already empty.
     */
    public class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Compiled once in the constructor and reused for every edit to the field.
         */
        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // The text is checked as it would be after the new character lands. With (2, 1) the
            // pattern becomes "[0-9]{0,2}+((\.[0-9]{0,1})?)||(\.)?", which matches "", "5", "57",
            // "57.", "57.3" and ".".
            mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // dest is the field's text before this edit, so the result is built from it.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            Matcher matcher = mPattern.matcher(result);
            // A result that does not match rejects the edit: returning an empty string replaces
            // the incoming text with nothing. For example, typing 5 after 57 gives 575, which
            // fails, so the field keeps 57.
            if (!matcher.matches())
                return "";
            // Returning null tells the framework to keep the source text as typed.
            return null;
        }

    }

    /**
     * One person's form: it inflates los_personal_form, binds its views, fills the dropdowns,
     * wires the listeners and appends itself to the given container. Dropdown choices are kept as
     * id strings on this object. Each click listener turns the clicked position into an id by
     * indexing the list the adapter was built from, so each adapter's names must stay in the same
     * order as its list.
     */
    private class ApplicantForm {

        EditText name, no_dependants, mobile, dob, relation, wife_father_mother, kyc_address, loan_reason, buss_type, buss_year;
        EditText aap_motherName, app_middleName, aap_lastName, aap_fatherName, aap_nameSpouse, aap_occuptionDeatil;
        MaterialBetterSpinner aap_marritalSpinner, aap_genderSpinner, aap_educationSpinner, aap_RelationSpinner;
        LinearLayout relationLay, relationLayout;
        /**
         * An empty string means nothing has been picked; validation tests for exactly that.
         */
        String aapShadiId = "", aapGenderId = "", aapEducationId = "", aapReligionTypeId = "", aapSocialCatTypeId = "";
        ArrayAdapter<String> shadiAdapter, genderTypeAdapter, educationAdapter, houseTypeAdapter, castAdapter, religionAdapter, stateAdapter, relationAdapter;
        String religionName = "", castName = "", relationName = "";
        MaterialBetterSpinner aap_houseTypeSpinner;
        EditText aap_cur_hNo, aap_cur_FlateNo, aap_cur_AreaDetail, aap_cur_districtDetail, aap_cur_stayYear, aap_cur_pinCode;
        MaterialBetterSpinner aap_stateSpinner;
        String appCurStateId = "", aapCurHouseTypeId = "", aapPerHouseTypeId = "", appPerStateId = "";
        /**
         * Copies of the current address taken each time the same-address box is clicked, then
         * written into the permanent fields.
         */
        String appCurCopyHouseId = "", appCurCopyHouseNumber = "", appCurCopyFlateNumber = "", appCurCopyArea = "", appCurCopyDistrict = "", appCurCopyPincode = "", appCurCopyYearOfStay = "";
        String appCurCopyStateId;
        MaterialBetterSpinner aap_per_houseTypeSpinner;
        String appPerCopyHouseId, appPerCopyHouseNumber, appPerCopyFlateNumber, appPerCopyArea, appPerCopyDistrict, appPerCopyPincode, appPerCopyYearOfStay;
        String appPerCopyStateId;
        EditText aap_per_hNo, aap_per_FlateNo, aap_per_AreaDetail, aap_per_districtDetail, aap_per_stayYear, aap_per_pinCode;
        MaterialBetterSpinner aap_per_stateSpinner;
        ArrayAdapter<String> perStateAdapter;
        CheckBox check_box_for_address, check_box_for_coAapSameaddress;
        FlowRadioGroup religion_rg, caste_rg;

        /**
         * Parsed option lists. Positions in each list match positions in its spinner's adapter,
         * which the click listeners rely on.
         */
        List<StatePojo> stateDataList = new ArrayList<>();
        List<ShadiPojo> shadiTypeList = new ArrayList<>();
        List<HouseTypePojo> houseTypeList = new ArrayList<>();
        List<EducationPojo> educationTypeList = new ArrayList<>();
        List<CastPojo> castTypeList = new ArrayList<>();
        List<GenderPojo> genderList = new ArrayList<>();
        List<ReligionPojo> religionList = new ArrayList<>();
        List<RelationPojo> relationList = new ArrayList<>();
        LinearLayout spousLayout;
        MaterialBetterSpinner aap_religonSpinner, aap_castSpinner, frequencySpinner;

        public ApplicantForm(LinearLayout userLay) {
            // Inflated with no parent; it is added to userLay at the end of the constructor.
            View you_are_lay = getLayoutInflater().inflate(R.layout.los_personal_form, null);
            relationLay = you_are_lay.findViewById(R.id.relationLay);
            name = you_are_lay.findViewById(R.id.name);
            no_dependants = you_are_lay.findViewById(R.id.no_dependants);
            mobile = you_are_lay.findViewById(R.id.mobile);
            dob = you_are_lay.findViewById(R.id.dob);
            buss_type = you_are_lay.findViewById(R.id.buss_type);
            buss_year = you_are_lay.findViewById(R.id.buss_year);
            aap_motherName = you_are_lay.findViewById(R.id.aap_motherName);
            app_middleName = you_are_lay.findViewById(R.id.app_middleName);
            aap_lastName = you_are_lay.findViewById(R.id.aap_lastName);
            aap_fatherName = you_are_lay.findViewById(R.id.aap_fatherName);
            aap_marritalSpinner = you_are_lay.findViewById(R.id.aap_marritalSpinner);
            aap_nameSpouse = you_are_lay.findViewById(R.id.aap_nameSpouse);
            aap_occuptionDeatil = you_are_lay.findViewById(R.id.aap_occuptionDeatil);
            aap_genderSpinner = you_are_lay.findViewById(R.id.aap_genderSpinner);
            aap_educationSpinner = you_are_lay.findViewById(R.id.aap_educationSpinner);
            aap_RelationSpinner = you_are_lay.findViewById(R.id.aap_RelationSpinner);
            relationLayout = you_are_lay.findViewById(R.id.relationLayout);
            aap_houseTypeSpinner = you_are_lay.findViewById(R.id.aap_houseTypeSpinner);
            aap_cur_hNo = you_are_lay.findViewById(R.id.aap_cur_hNo);
            aap_cur_FlateNo = you_are_lay.findViewById(R.id.aap_cur_FlateNo);
            aap_cur_AreaDetail = you_are_lay.findViewById(R.id.aap_cur_AreaDetail);
            aap_cur_districtDetail = you_are_lay.findViewById(R.id.aap_cur_districtDetail);
            aap_stateSpinner = you_are_lay.findViewById(R.id.aap_stateSpinner);
            aap_cur_stayYear = you_are_lay.findViewById(R.id.aap_cur_stayYear);
            aap_cur_pinCode = you_are_lay.findViewById(R.id.aap_cur_pinCode);
            aap_per_houseTypeSpinner = you_are_lay.findViewById(R.id.aap_per_houseTypeSpinner);
            aap_per_hNo = you_are_lay.findViewById(R.id.aap_per_hNo);
            aap_per_FlateNo = you_are_lay.findViewById(R.id.aap_per_FlateNo);
            aap_per_AreaDetail = you_are_lay.findViewById(R.id.aap_per_AreaDetail);
            aap_per_districtDetail = you_are_lay.findViewById(R.id.aap_per_districtDetail);
            aap_per_stateSpinner = you_are_lay.findViewById(R.id.aap_per_stateSpinner);
            aap_per_pinCode = you_are_lay.findViewById(R.id.aap_per_pinCode);
            aap_per_stayYear = you_are_lay.findViewById(R.id.aap_per_stayYear);

            check_box_for_address = you_are_lay.findViewById(R.id.check_box_for_address);
            check_box_for_coAapSameaddress = you_are_lay.findViewById(R.id.check_box_for_coAapSameaddress);
            aap_religonSpinner = you_are_lay.findViewById(R.id.aap_religonSpinner);
            aap_castSpinner = you_are_lay.findViewById(R.id.aap_castSpinner);
            spousLayout = you_are_lay.findViewById(R.id.spousLayout);


            // Years at an address allow up to two digits before the point and one after, so 12.5
            // is accepted and 123 is refused.
            aap_cur_stayYear.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 1)});
            aap_per_stayYear.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 1)});

            // Lists and adapters are filled here, before the listeners below that index those
            // lists on a click.
            setAllDataInSpinner();

            aap_marritalSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes shadiTypeList, which was sorted by id before its names
                    // were passed to the adapter, so the sort must stay ahead of building the
                    // names.
                    aapShadiId = shadiTypeList.get(position).getId();
                    if (aapShadiId.equalsIgnoreCase("1")){
                        spousLayout.setVisibility(View.VISIBLE);
                    }else {spousLayout.setVisibility(View.GONE);}
                }
            });
            aap_genderSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapGenderId = genderList.get(position).getGenderId();
                }
            });
            aap_educationSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapEducationId = educationTypeList.get(position).getEducation_id();
                }
            });
            aap_RelationSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Writes the fragment-wide relationId, not a field of this form.
                    relationId = relationList.get(i).getRelationId();
                }
            });
            aap_houseTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapCurHouseTypeId = houseTypeList.get(position).getHouse_id();
                }
            });
            aap_per_houseTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapPerHouseTypeId = houseTypeList.get(position).getHouse_id();
                }
            });
            aap_stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    appCurStateId = stateDataList.get(position).getState_id();
                }
            });
            aap_per_stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    appPerStateId = stateDataList.get(position).getState_id();
                }
            });
            aap_religonSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapReligionTypeId = religionList.get(position).getReligionId();
                    religionName = (religionList.get(position).getReligionName());
                }
            });
            aap_castSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    aapSocialCatTypeId = castTypeList.get(position).getCastId();
                    castName = (castTypeList.get(position).getCastName());
                }
            });

            // On losing focus, fewer than 10 characters flags the field and stores the text in
            // getMobileNumber, but blocks nothing. On gaining focus, the text is stored whatever
            // its length. Ten or more characters on blur leave getMobileNumber unchanged.
            mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if (!focused) {
                        if (mobile.getText().toString().length() < 10) {
                            mobile.setError("please enter valid mobile number");
                            getMobileNumber = mobile.getText().toString();
                        }
                    } else {
                        getMobileNumber = mobile.getText().toString();
                    }
                }
            });


            // Copies the current address into the permanent one. Required current fields are
            // checked in form order, and the first gap gets an error or toast and unticks the box
            // again, so the box stays ticked only when the copy can run. The copy happens only on
            // ticking; unticking leaves the permanent fields as they are.
            check_box_for_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appCurCopyHouseNumber = aap_cur_hNo.getText().toString();
                    appCurCopyFlateNumber = aap_cur_FlateNo.getText().toString();
                    appCurCopyDistrict = aap_cur_districtDetail.getText().toString();
                    appCurCopyArea = aap_cur_AreaDetail.getText().toString();
                    appCurCopyPincode = aap_cur_pinCode.getText().toString();
                    appCurCopyYearOfStay = aap_cur_stayYear.getText().toString();

                    if (aapCurHouseTypeId.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Select House type", Toast.LENGTH_SHORT).show();
                        check_box_for_address.setChecked(false);
                    } else
                    if (getString(aap_cur_hNo).isEmpty()) {
                        aap_cur_hNo.setError("Enter House Number");
                        check_box_for_address.setChecked(false);
                    } else if (getString(aap_cur_FlateNo).isEmpty()) {
                        aap_cur_FlateNo.setError("Enter Flate Number");
                        check_box_for_address.setChecked(false);
                    } else if (getString(aap_cur_AreaDetail).isEmpty()) {
                        aap_cur_AreaDetail.setError("Enter Area ");
                        check_box_for_address.setChecked(false);
                    } else if (getString(aap_cur_districtDetail).isEmpty()) {
                        aap_cur_districtDetail.setError("Enter District name ");
                        check_box_for_address.setChecked(false);
                    } else if (appCurStateId.equalsIgnoreCase("")) {
                        Toast.makeText(getContext(), "Select State ", Toast.LENGTH_SHORT).show();
                        check_box_for_address.setChecked(false);
                    } else if (getString(aap_cur_pinCode).isEmpty()) {
                        aap_cur_pinCode.setError("Enter pin code");
                        check_box_for_address.setChecked(false);
                    } else if (getString(aap_cur_stayYear).isEmpty()) {
                        aap_cur_stayYear.setError("Enter Year at current address ");
                        check_box_for_address.setChecked(false);
                    } else {
                        if (((CheckBox) v).isChecked()) {

                            // The permanent spinner shows the display name, while
                            // aapPerHouseTypeId takes the id itself, so the saved id is right even
                            // when no name is found.
                            String houseType = "";
                            for (int i = 0; i < houseTypeList.size(); i++) {
                                if (aapCurHouseTypeId.equalsIgnoreCase(houseTypeList.get(i).getHouse_id())) {
                                    houseType = houseTypeList.get(i).getHouse_type();
                                }
                            }
                            aap_per_houseTypeSpinner.setText(houseType);
                            aapPerHouseTypeId = aapCurHouseTypeId;


                            aap_per_hNo.setText(appCurCopyHouseNumber);
                            aap_per_FlateNo.setText(appCurCopyFlateNumber);
                            aap_per_AreaDetail.setText(appCurCopyArea);
                            aap_per_districtDetail.setText(appCurCopyDistrict);

                            String current_state = "";
                            for (int i = 0; i < stateDataList.size(); i++) {
                                if (appCurStateId.equalsIgnoreCase(stateDataList.get(i).getState_id())) {
                                    current_state = stateDataList.get(i).getState_name();
                                }
                            }
                            aap_per_stateSpinner.setText(current_state);
                            appPerStateId = appCurStateId;


                            aap_per_pinCode.setText(appCurCopyPincode);
                            aap_per_stayYear.setText(appCurCopyYearOfStay);

                        }
                    }
                }
            });

            // Fills the co-applicant's addresses from the snapshots taken when the applicant's
            // co-applicant box was last toggled. It runs on every click, ticked or not. Ids are
            // copied only when the snapshot id matches a list entry; otherwise the spinner text
            // becomes empty and the form keeps its previous id.
            check_box_for_coAapSameaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String state = "";
                    String state2 = "";
                    String curHouseType = "";
                    String perHouseType = "";

                    for (int i = 0; i < stateDataList.size(); i++) {

                        if (co_appSharStateId.equalsIgnoreCase(stateDataList.get(i).getState_id())) {
                            state = stateDataList.get(i).getState_name();
                            appCurStateId = co_appSharStateId;
                        }
                        if (co_per_appSharStateId.equalsIgnoreCase(stateDataList.get(i).getState_id())) {
                            state2 = stateDataList.get(i).getState_name();
                            appPerStateId = co_per_appSharStateId;
                        }
                    }

                    for (int i = 0; i < houseTypeList.size(); i++) {
                        if (co_appShareHouseTypeId.equalsIgnoreCase(houseTypeList.get(i).getHouse_id())) {
                            curHouseType = houseTypeList.get(i).getHouse_type();
                            aapCurHouseTypeId = co_appShareHouseTypeId;
                        }
                        if (co_per_appShareHouseTypeId.equalsIgnoreCase(houseTypeList.get(i).getHouse_id())) {
                            perHouseType = houseTypeList.get(i).getHouse_type();
                            aapPerHouseTypeId = co_per_appShareHouseTypeId;
                        }
                    }
                    aap_houseTypeSpinner.setText(curHouseType);
                    aap_stateSpinner.setText(state);
                    aap_cur_hNo.setText(co_appShareHouseNumber);
                    aap_cur_FlateNo.setText(co_appShareFlateNumber);
                    aap_cur_districtDetail.setText(co_appShareDistrict);
                    aap_cur_AreaDetail.setText(co_appShareArea);
                    aap_cur_pinCode.setText(co_appSharPinCode);
                    aap_cur_stayYear.setText(co_appSharYearCuntAdd);

                    aap_per_houseTypeSpinner.setText(perHouseType);
                    aap_per_hNo.setText(co_per_appShareHouseNumber);
                    aap_per_FlateNo.setText(co_per_appShareFlateNumber);
                    aap_per_AreaDetail.setText(co_per_appShareArea);
                    aap_per_districtDetail.setText(co_per_appShareDistrict);
                    aap_per_stateSpinner.setText(state2);
                    aap_per_pinCode.setText(co_per_appSharPinCode);
                    aap_per_stayYear.setText(co_per_appSharYearCuntAdd);

                }
            });

            // A reference comparison with the fragment's container decides the role. The
            // co-applicant form shows the copy-from-applicant box and the relation row and hides
            // the current-to-permanent box. The applicant form hides the copy-from-applicant box
            // and prefills mobile from the arguments.
            if (userLay == co_applicant_lay) {
                check_box_for_coAapSameaddress.setVisibility(View.VISIBLE);
                check_box_for_address.setVisibility(View.GONE);
                relationLayout.setVisibility(View.VISIBLE);
            } else {
                mobile_no = getArguments().getString("mobile_no");
                mobile.setText(mobile_no);
                check_box_for_coAapSameaddress.setVisibility(View.GONE);
            }

            dob.setOnClickListener(v -> showDateTimePicker1());
            userLay.addView(you_are_lay);
        }

        /**
         * Opens a date picker set to the day 18 years before now and capped at that day, so only
         * birth dates at least 18 years back can be chosen.
         */
        public void showDateTimePicker1() {
            Calendar calendar = Calendar.getInstance();
            date = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -18);
            // latest selectable birth date: 18 years ago
            long upperLimit = calendar.getTimeInMillis();
            DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    date.set(year, month + 1, dayOfMonth);
                    // The picker's month is zero-based, hence month + 1, and the string has no
                    // zero padding: day 5 of month index 0 in year Y gives Y-1-5. The yyyy-MM-dd
                    // parse accepts single digits, and the dd-MM-yyyy format pads them, so dob
                    // shows 05-01-Y.
                    String strDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date cDate = null;
                    try {
                        cDate = formatter.parse(strDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
                    String newDateStr = postFormater.format(cDate);
                    dob.setText(newDateStr);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(upperLimit);
            dialog.show();
        }

        /**
         * Builds every option list and its adapter. The state, relation, education, house and
         * marital lists are each parsed from a data array. On a JSON error the stack trace is
         * printed and the list keeps the entries added before the error, so its spinner shows a
         * partial or empty list.
         */
        private void setAllDataInSpinner() {
            try {
                JSONObject jsonObj = new JSONObject(state_type);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StatePojo objStatePojo = new StatePojo();
                    objStatePojo.setState_id(jsonObject.getString("state_id"));
                    objStatePojo.setState_name(jsonObject.getString("state_name"));
                    objStatePojo.setCountry_id(jsonObject.getString("country_id"));
                    stateDataList.add(objStatePojo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> listState = new ArrayList<String>();
            for (int i = 0; i < stateDataList.size(); i++) {
                listState.add(stateDataList.get(i).getState_name());
            }
            stateAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listState);
            aap_stateSpinner.setAdapter(stateAdapter);
            stateAdapter.notifyDataSetChanged();


            perStateAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listState);
            aap_per_stateSpinner.setAdapter(stateAdapter);
            stateAdapter.notifyDataSetChanged();

            //*********************** relation_type*********************************************************************************
            try {
                JSONObject jsonObj = new JSONObject(relation_type);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RelationPojo objRelation = new RelationPojo();
                    objRelation.setRelationId(jsonObject.getString("rel_id"));
                    objRelation.setRelationName(jsonObject.getString("name"));
                    relationList.add(objRelation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> listRelation = new ArrayList<String>();
            for (int i = 0; i < relationList.size(); i++) {
                listRelation.add(relationList.get(i).getRelationName());
            }
            relationAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listRelation);
            aap_RelationSpinner.setAdapter(relationAdapter);
            relationAdapter.notifyDataSetChanged();
            //*********************** EDUCATION_TYPE*********************************************************************************
            try {
                JSONObject jsonObj = new JSONObject(education_type);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    EducationPojo objEducation = new EducationPojo();
                    objEducation.setEducation_id(jsonObject.getString("education_id"));
                    objEducation.setEdu_name(jsonObject.getString("edu_name"));
                    educationTypeList.add(objEducation);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> listEduType = new ArrayList<String>();
            for (int i = 0; i < educationTypeList.size(); i++) {
                listEduType.add(educationTypeList.get(i).getEdu_name());
            }
            educationAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listEduType);
            aap_educationSpinner.setAdapter(educationAdapter);
            educationAdapter.notifyDataSetChanged();
            //*********************** HOUSE TYPE*********************************************************************************
            try {
                JSONObject jsonObj = new JSONObject(house_type);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    HouseTypePojo objHouse = new HouseTypePojo();
                    objHouse.setHouse_id(jsonObject.getString("house_id"));
                    objHouse.setHouse_type(jsonObject.getString("house_type"));
                    houseTypeList.add(objHouse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<String> listHouseType = new ArrayList<String>();
            for (int i = 0; i < houseTypeList.size(); i++) {
                listHouseType.add(houseTypeList.get(i).getHouse_type());
            }
            houseTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listHouseType);
            aap_houseTypeSpinner.setAdapter(houseTypeAdapter);
            houseTypeAdapter.notifyDataSetChanged();


            // A second adapter over the same house-type names, given to the permanent spinner; the
            // field ends up referring to this one.
            houseTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listHouseType);
            aap_per_houseTypeSpinner.setAdapter(houseTypeAdapter);
            houseTypeAdapter.notifyDataSetChanged();

            //*********************** SHADI TYPE*********************************************************************************
            try {
                JSONObject jsonObj = new JSONObject(shadi_type);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ShadiPojo objShadi = new ShadiPojo();
                    objShadi.setId(jsonObject.getString("id"));
                    objShadi.setName(jsonObject.getString("name"));
                    shadiTypeList.add(objShadi);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sorting before the names are collected keeps adapter positions aligned with
            // shadiTypeList, which the marital click listener indexes.
            Collections.sort(shadiTypeList, ShadiPojo.byId);
            List<String> listShadi = new ArrayList<String>();
            for (int i = 0; i < shadiTypeList.size(); i++) {
                listShadi.add(shadiTypeList.get(i).getName());
            }
            shadiAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listShadi);
            aap_marritalSpinner.setAdapter(shadiAdapter);
            shadiAdapter.notifyDataSetChanged();
            // Caste and religion come from one JSON object in one try block, so a failure while
            // reading caste also skips religion, and the message is shown as a toast.
            try {
                JSONObject jsonObject = new JSONObject(checkbox_type);

                //*********************** CAST TYPE*********************************************************************************
                JSONArray jsonArray3 = jsonObject.getJSONArray("category_type");
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject jsonn = jsonArray3.getJSONObject(i);
                    CastPojo objomCasted = new CastPojo();
                    // Ids are read as ints and stored as strings, so they compare as text with the
                    // ids saved in a draft; a cat_id of 3 becomes 3.
                    objomCasted.setCastId(String.valueOf(jsonn.getInt("cat_id")));
                    objomCasted.setCastName(jsonn.getString("cat_name"));
                    castTypeList.add(objomCasted);
                }
                List<String> listCast = new ArrayList<String>();
                for (int i = 0; i < castTypeList.size(); i++) {
                    listCast.add(castTypeList.get(i).getCastName());
                }
                castAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listCast);
                aap_castSpinner.setAdapter(castAdapter);
                castAdapter.notifyDataSetChanged();

                //*********************** RELIGION  TYPE*********************************************************************************
                JSONArray jsonlist = jsonObject.getJSONArray("religion");
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject jsonss = jsonlist.getJSONObject(i);
                    ReligionPojo objRel = new ReligionPojo();
                    objRel.setReligionId(String.valueOf(jsonss.getInt("reg_id")));
                    objRel.setReligionName(jsonss.getString("reg_name"));
                    religionList.add(objRel);
                }

                List<String> listReli = new ArrayList<String>();
                for (int i = 0; i < religionList.size(); i++) {
                    listReli.add(religionList.get(i).getReligionName());
                }
                religionAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listReli);
                aap_religonSpinner.setAdapter(religionAdapter);
                religionAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            //*********************** Gender TYPE*********************************************************************************
            GenderPojo objMale = new GenderPojo();
            objMale.setGenderId("1");
            objMale.setGenderName("Male");
            genderList.add(objMale);
            GenderPojo objFemale = new GenderPojo();
            objFemale.setGenderId("2");
            objFemale.setGenderName("Female");
            genderList.add(objFemale);
            List<String> listGender = new ArrayList<String>();
            for (int i = 0; i < genderList.size(); i++) {
                listGender.add(genderList.get(i).getGenderName());
            }
            genderTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, listGender);
            aap_genderSpinner.setAdapter(genderTypeAdapter);
            genderTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Snapshot of the applicant's permanent address, taken by the co-applicant checkbox listener
     * and read by the co-applicant form's same-address box.
     */
    String co_per_appShareHouseNumber = "";
    String co_per_appShareFlateNumber = "";
    String co_per_appShareHouseTypeId = "";
    String co_per_appShareArea = "";
    String co_per_appShareDistrict = "";
    String co_per_appSharStateId = "";
    String co_per_appSharPinCode = "";
    String co_per_appSharYearCuntAdd = "";

    /**
     * Snapshot of the applicant's current address, filled on the same toggle and read by the same
     * box.
     */
    String co_appShareHouseNumber = "";
    String co_appShareFlateNumber = "";
    String co_appShareHouseTypeId = "";
    String co_appShareArea = "";
    String co_appShareDistrict = "";
    String co_appSharStateId = "";
    String co_appSharPinCode = "";
    String co_appSharYearCuntAdd = "";

}
