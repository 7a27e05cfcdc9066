/*
 * Shows a personal-details form for a main applicant and, when a checkbox is ticked, either a
 * second such form or a single id field for a co-applicant. Radio options for every group come
 * from a JSON string kept in shared preferences, and answers saved earlier under
 * Constants.losFrag2 are written back into the views when the view is created. Pressing next
 * validates the main form and builds its JSON; when a co-applicant is selected, setNext runs again
 * for that form, and the shared postParamFrag2 object collects both parts. Once complete, the JSON
 * is saved to preferences and to the "frag2" column of the database row named by Constants.los_id,
 * and Los_Frag3 is added on top.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Los_Frag2 extends Fragment {

    Activity thisActivity;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    LinearLayout myApplicantLay, coApplicantLay,exit_co_applicant_lay;
    Button next;
    LoadingBox loadingBox;
    /**
     * Accumulates this screen's output across the two setNext passes: the first pass sets
     * co_applicant, coapplicant_type and applicant_user, and the co-applicant pass adds
     * co_applicant_user. Keys are overwritten on each press, never cleared.
     */
    JSONObject postParamFrag2 = new JSONObject();
    /**
     * Two instances of the same inner form, one inflated into myApplicantLay and one into
     * coApplicantLay; validation and setNext tell them apart by reference comparison.
     */
    ApplicantForm myApplicantForm, coApplicantForm;
    CheckBox co_applicant_checkbox;
    FlowRadioGroup rg_coapplicant_type;
    EditText co_applicant_id;
    /**
     * Raw JSON text holding the option arrays co_applicant_type, category_type,
     * qualification_type, marital_status and gender_type; setOnLoad and each ApplicantForm parse
     * it again on their own.
     */
    String checkbox_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.los_frag2, container, false);

        thisActivity = this.getActivity();
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences
                .getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference
                .getsharedprefInstance(thisActivity);
        // Must be read before the ApplicantForm instances are built below, because their
        // constructors parse this string for their radio options.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        myApplicantLay = v.findViewById(R.id.myApplicantLay);
        coApplicantLay = v.findViewById(R.id.coApplicantLay);
        exit_co_applicant_lay = v.findViewById(R.id.exit_co_applicant_lay);
        co_applicant_id = v.findViewById(R.id.co_applicant_id);
        next = v.findViewById(R.id.next);
        co_applicant_checkbox = v.findViewById(R.id.co_applicant_checkbox);
        // The co-applicant type choice stays hidden until the checkbox is ticked.
        rg_coapplicant_type = new FlowRadioGroup(v.findViewById(R.id.rg_coapplicant_type));
        rg_coapplicant_type.setVisibility(View.GONE);

        // Both co-applicant areas start hidden and only appear through the type listener once a
        // type is chosen.
        exit_co_applicant_lay.setVisibility(View.GONE);
        coApplicantLay.setVisibility(View.GONE);
        // Any toggle hides the existing-id layout; unticking also hides the type group and clears
        // its selection.
        co_applicant_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                exit_co_applicant_lay.setVisibility(View.GONE);
                if (b){
                    rg_coapplicant_type.setVisibility(View.VISIBLE);
                }else {
                    rg_coapplicant_type.setVisibility(View.GONE);
                    rg_coapplicant_type.clearChecked();
                }
            }
        });

        // checkedId is the id given to the radio button from the "id" field of a co_applicant_type
        // entry in setOnLoad. Id 1 shows the full co-applicant form and empties the id field, id 2
        // shows only the id entry layout, and any other value hides both.
        rg_coapplicant_type.setOnChangeListener(checkedId ->{
            //called when a radio button is checked
             if (checkedId == 1){
                 exit_co_applicant_lay.setVisibility(View.GONE);
                 coApplicantLay.setVisibility(View.VISIBLE);
                 co_applicant_id.setText("");
            }else if(checkedId == 2){
                 exit_co_applicant_lay.setVisibility(View.VISIBLE);
                 coApplicantLay.setVisibility(View.GONE);
            }else {
                 exit_co_applicant_lay.setVisibility(View.GONE);
                 coApplicantLay.setVisibility(View.GONE);
             }
        });

        // Always starts from the main applicant; setNext itself moves on to the co-applicant form
        // when needed.
        next.setOnClickListener(v1 ->{
            setNext(myApplicantForm);
        });

        // Built after checkbox_type is read and before setOnLoad, which fills both forms and needs
        // coApplicantForm to exist. The click handler reads myApplicantForm only when pressed, so
        // assigning it after the listener is set works.
        myApplicantForm = new ApplicantForm(myApplicantLay);
        coApplicantForm = new ApplicantForm(coApplicantLay);

        setOnLoad(myApplicantForm);

        return v;
    }

    /**
     * Returns true only when the given form passes; at the first failing check it shows one toast
     * naming that field and returns false. For the co-applicant form with type 2 selected, only
     * co_applicant_id is checked and the personal fields are skipped; with any other type the
     * co-applicant form goes through the same checks as the main one. Middle name is never
     * required, and a radio group counts as unselected when getChecked() gives zero or less.
     */
    private Boolean validation(ApplicantForm applicantForm){

        // Example: co-applicant form, type 2, empty id gives a toast and falls through to return
        // false; the same with a typed id returns true at once.
        if ( applicantForm == coApplicantForm && co_applicant_id.getText().toString().isEmpty()  && rg_coapplicant_type.getChecked() == 2){
            Toast.makeText(thisActivity, "Please Enter Co-Applicant Id!", Toast.LENGTH_LONG).show();
        }else if (applicantForm == coApplicantForm && !co_applicant_id.getText().toString().isEmpty() && rg_coapplicant_type.getChecked() == 2){
            return true;
        }

        else if (applicantForm.first_name.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the First Name!", Toast.LENGTH_LONG).show();
        }else if (applicantForm.last_name.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Last Name!", Toast.LENGTH_LONG).show();
        }else if (applicantForm.father_name.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Father's Name!", Toast.LENGTH_LONG).show();
        }else if (applicantForm.spouse_name.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Spouse Name!", Toast.LENGTH_LONG).show();
        }else if (applicantForm.dob.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Date of Birth!", Toast.LENGTH_LONG).show();
        }else if (applicantForm.age.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Age!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.rg_gender_type.getChecked() <= 0) {
            Toast.makeText(thisActivity, "Please Select Gender!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.relationship.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Relationship!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.children.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the children no!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.others.getText().toString().isEmpty()) {
            Toast.makeText(thisActivity, "Please Enter the Other!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.rg_marital_type.getChecked() <= 0) {
            Toast.makeText(thisActivity, "Please Select Marital Satus!", Toast.LENGTH_LONG).show();
        }  else if (applicantForm.rg_category_type.getChecked() <= 0) {
            Toast.makeText(thisActivity, "Please Enter the Cetegory!", Toast.LENGTH_LONG).show();
        } else if (applicantForm.rg_equ_quli.getChecked() <= 0) {
            Toast.makeText(thisActivity, "Please Select Educational qualification!", Toast.LENGTH_LONG).show();
        }
        else {
            // Reached only when every check above passed.
            return true;
        }
        return false;
    }

    /**
     * Validates one form and serialises it into postParamFrag2. For the main form it stores
     * applicant_user with an empty applicant_id, then either recurses for the co-applicant or
     * finishes; for the co-applicant form it stores co_applicant_user with the typed id and
     * finishes. Finishing means saving the whole object to preferences and the database and
     * opening Los_Frag3. If the co-applicant fails validation, the main applicant's data stays
     * only in memory and nothing is saved or opened.
     */
    private void setNext(ApplicantForm applicantForm) {
        try {

            // A failed check returns silently here because validation has already shown its toast.
            if (!validation(applicantForm)) return;

            // Written on both passes with the same values, since the checkbox and type group are
            // shared by the two forms.
            postParamFrag2.put("co_applicant", co_applicant_checkbox.isChecked());
            postParamFrag2.put("coapplicant_type", rg_coapplicant_type.getChecked());

            // These keys mirror the ones setOnLoad reads back; renaming one on only one side makes
            // restoring throw and stop partway.
            JSONObject applicant_user = new JSONObject();
            applicant_user.put("created_by", appSharedPreference.getUserId());
            applicant_user.put("first_name", applicantForm.first_name.getText().toString());
            applicant_user.put("middle_name", applicantForm.middle_name.getText().toString());
            applicant_user.put("last_name", applicantForm.last_name.getText().toString());
            applicant_user.put("father_name", applicantForm.father_name.getText().toString());
            applicant_user.put("spouse_name", applicantForm.spouse_name.getText().toString());
            applicant_user.put("dob", applicantForm.dob.getText().toString());
            applicant_user.put("age", applicantForm.age.getText().toString());
            applicant_user.put("relationship", applicantForm.relationship.getText().toString());
            applicant_user.put("children", applicantForm.children.getText().toString());
            applicant_user.put("others", applicantForm.others.getText().toString());
            // Each radio group contributes three keys: the checked id, getCheckedVal() and the
            // group's free-text value; setOnLoad restores only the id and the free text.
            applicant_user.put("gender_type",applicantForm.rg_gender_type.getChecked());
            applicant_user.put("gender_type_val",applicantForm.rg_gender_type.getCheckedVal());
            applicant_user.put("gender_type_other",applicantForm.rg_gender_type.getEditTextValue());
            applicant_user.put("marital_type",applicantForm.rg_marital_type.getChecked());
            applicant_user.put("marital_type_val",applicantForm.rg_marital_type.getCheckedVal());
            applicant_user.put("marital_type_other",applicantForm.rg_marital_type.getEditTextValue());
            applicant_user.put("category_type",applicantForm.rg_category_type.getChecked());
            applicant_user.put("category_type_val",applicantForm.rg_category_type.getCheckedVal());
            applicant_user.put("category_type_other",applicantForm.rg_category_type.getEditTextValue());
            applicant_user.put("equ_quli",applicantForm.rg_equ_quli.getChecked());
            applicant_user.put("equ_quli_val",applicantForm.rg_equ_quli.getCheckedVal());
            applicant_user.put("equ_quli_other",applicantForm.rg_equ_quli.getEditTextValue());


            // Identity check separates the main-applicant pass from the co-applicant pass.
            if (applicantForm == myApplicantForm) {
                applicant_user.put("applicant_id","");
                postParamFrag2.put("applicant_user", applicant_user);
                if (co_applicant_checkbox.isChecked()) {
                    // Recursion goes at most one level deep: the co-applicant pass takes the else
                    // branch below and never calls setNext again.
                    setNext(coApplicantForm);
                }else {
                    // The preferences copy is what setOnLoad reads to refill the forms when this
                    // view is built again.
                    appSharedPreferences.putString(Constants.losFrag2,postParamFrag2.toString());
                    updateTable("frag2",postParamFrag2, new Los_Frag3(),"Los_Frag3");
                }

            }else {
                // With type 2 this id is the only co-applicant value that was validated; the
                // personal fields are stored as typed.
                applicant_user.put("co_applicant_id", co_applicant_id.getText().toString());
                postParamFrag2.put("co_applicant_user" , applicant_user);
                appSharedPreferences.putString(Constants.losFrag2,postParamFrag2.toString());
                updateTable("frag2",postParamFrag2, new Los_Frag3(),"Los_Frag3");
            }


        } catch (Exception e) {
            // JSON errors from put, or any other exception, are only printed, so the user gets no
            // message and stays on this screen.
            e.printStackTrace();
        }
    }

    /**
     * Writes postParam as text into the column named by parameter of the row keyed by the stored
     * los_id, stamps updated_at, then adds the given fragment into R.id.frame with Name as its
     * back-stack entry. With an empty los_id it only shows a toast, so neither the database nor
     * the screen changes, though the preferences copy written by setNext remains.
     */
    public void updateTable(String parameter,JSONObject postParam, Fragment fragment, String Name){
        String losRoww = appSharedPreferences.getString(Constants.los_id);
        DBHelper dbHelper = new DBHelper(thisActivity);
        ContentValues cv = new ContentValues();
        cv.put(parameter, postParam.toString());
        if (losRoww.isEmpty())Toast.makeText(thisActivity, "los_ID not found!", Toast.LENGTH_LONG).show();
        else {
            cv.put("updated_at", Utils.getTimeStamp());
            dbHelper.update(losRoww, cv);
            // add keeps this fragment underneath rather than replacing it, and the back-stack
            // entry lets Back remove the new fragment and show this screen again.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).addToBackStack(Name).commit();
        }
    }

    /**
     * Builds the co-applicant type options first and only then restores saved answers, because
     * saved selections are applied with setCheckedById and need their buttons to exist. Any
     * missing key or bad JSON throws, is printed, and leaves whatever was restored up to that
     * point in place.
     */
    private void setOnLoad(ApplicantForm applicantForm){
        try {
            // If checkbox_type is not valid JSON, nothing below runs, so neither the type options
            // nor any saved answers appear.
            JSONObject checkType = new JSONObject(checkbox_type);
            JSONArray coapp_type_array =  checkType.getJSONArray("co_applicant_type");
            for (int i=0; i< coapp_type_array.length(); i++){
                JSONObject jsonObject = coapp_type_array.getJSONObject(i);
                View view = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                RadioButton radioButton = view.findViewById(R.id.radioButton);
                // The entry's numeric id becomes the button's view id; this is the value the type
                // listener compares with 1 and 2 and the value saved as coapplicant_type.
                radioButton.setId(jsonObject.getInt("id"));
                radioButton.setText(jsonObject.getString("name"));
                rg_coapplicant_type.add(radioButton);
            }

            String saveJsonObj = appSharedPreferences.getString(Constants.losFrag2);
            // With nothing saved, only the options are built and the forms stay empty.
            if (saveJsonObj.isEmpty())return;

            JSONObject savedData = new JSONObject(saveJsonObj);

            // If this changes the checkbox state, the checkbox listener runs and shows the type
            // group.
            co_applicant_checkbox.setChecked(savedData.getBoolean("co_applicant"));

            // applicant_user is present in any saved object, because setNext saves only after
            // storing it.
            JSONObject applicant_user = savedData.getJSONObject("applicant_user");
            applicantForm.first_name.setText(applicant_user.getString("first_name"));
            applicantForm.middle_name.setText(applicant_user.getString("middle_name"));
            applicantForm.last_name.setText(applicant_user.getString("last_name"));
            applicantForm.father_name.setText(applicant_user.getString("father_name"));
            applicantForm.spouse_name.setText(applicant_user.getString("spouse_name"));
            applicantForm.dob.setText(applicant_user.getString("dob"));
            applicantForm.age.setText(applicant_user.getString("age"));
            applicantForm.rg_gender_type.setCheckedById(applicant_user.getInt("gender_type"));
            applicantForm.rg_gender_type.setEditTextValue(applicant_user.getString("gender_type_other"));
            applicantForm.relationship.setText(applicant_user.getString("relationship"));
            applicantForm.children.setText(applicant_user.getString("children"));
            applicantForm.others.setText(applicant_user.getString("others"));
            applicantForm.rg_marital_type.setCheckedById(applicant_user.getInt("marital_type"));
            applicantForm.rg_marital_type.setEditTextValue(applicant_user.getString("marital_type_other"));
            applicantForm.rg_category_type.setCheckedById(applicant_user.getInt("category_type"));
            applicantForm.rg_category_type.setEditTextValue(applicant_user.getString("category_type_other"));
            applicantForm.rg_equ_quli.setCheckedById(applicant_user.getInt("equ_quli"));
            applicantForm.rg_equ_quli.setEditTextValue(applicant_user.getString("equ_quli_other"));

            // co_applicant_user exists whenever the saved box was ticked, since setNext saves with
            // the box ticked only after the co-applicant pass has stored it.
            if (co_applicant_checkbox.isChecked()) {
                rg_coapplicant_type.setCheckedById(savedData.getInt("coapplicant_type"));
                rg_coapplicant_type.setVisibility(View.VISIBLE);

                JSONObject co_applicant_user = savedData.getJSONObject("co_applicant_user");
                // Local name shadows the field but refers to the same form instance.
                ApplicantForm coApplicantForm = this.coApplicantForm;

                co_applicant_id.setText(co_applicant_user.getString("co_applicant_id"));
                coApplicantForm.first_name.setText(co_applicant_user.getString("first_name"));
                coApplicantForm.middle_name.setText(co_applicant_user.getString("middle_name"));
                coApplicantForm.last_name.setText(co_applicant_user.getString("last_name"));
                coApplicantForm.father_name.setText(co_applicant_user.getString("father_name"));
                coApplicantForm.spouse_name.setText(co_applicant_user.getString("spouse_name"));
                coApplicantForm.dob.setText(co_applicant_user.getString("dob"));
                coApplicantForm.age.setText(co_applicant_user.getString("age"));
                coApplicantForm.relationship.setText(co_applicant_user.getString("relationship"));
                coApplicantForm.children.setText(co_applicant_user.getString("children"));
                coApplicantForm.others.setText(co_applicant_user.getString("others"));
                coApplicantForm.rg_gender_type.setCheckedById(co_applicant_user.getInt("gender_type"));
                coApplicantForm.rg_gender_type.setEditTextValue(co_applicant_user.getString("gender_type_other"));
                coApplicantForm.rg_marital_type.setCheckedById(co_applicant_user.getInt("marital_type"));
                coApplicantForm.rg_marital_type.setEditTextValue(co_applicant_user.getString("marital_type_other"));
                coApplicantForm.rg_category_type.setCheckedById(co_applicant_user.getInt("category_type"));
                coApplicantForm.rg_category_type.setEditTextValue(co_applicant_user.getString("category_type_other"));
                coApplicantForm.rg_equ_quli.setCheckedById(co_applicant_user.getInt("equ_quli"));
                coApplicantForm.rg_equ_quli.setEditTextValue(co_applicant_user.getString("equ_quli_other"));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
      * One copy of the personal-details form: it inflates los_applicant_form, keeps references to
      * its inputs, wires the birth-date picker, fills the four radio groups from checkbox_type and
      * attaches the view to the given container. As an inner class it reads the fragment's
      * thisActivity and checkbox_type, so it must be constructed after both are set.
      */
     private class ApplicantForm{
        public EditText first_name, middle_name, last_name, father_name, spouse_name, dob, age, relationship, children, others;
        public FlowRadioGroup rg_marital_type, rg_category_type, rg_equ_quli, rg_gender_type;
        /**
         * Each form keeps its own calendar, which is passed to the date picker each time dob is
         * tapped.
         */
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        public ApplicantForm(LinearLayout layout){
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.los_applicant_form, null);
            first_name = v.findViewById(R.id.first_name);
            middle_name = v.findViewById(R.id.middle_name);
            last_name = v.findViewById(R.id.last_name);
            father_name = v.findViewById(R.id.father_name);
            spouse_name = v.findViewById(R.id.spouse_name);
            dob = v.findViewById(R.id.dob);
            age = v.findViewById(R.id.age);
            relationship = v.findViewById(R.id.relationship);
            children = v.findViewById(R.id.children);
            others = v.findViewById(R.id.others);
            rg_marital_type = new FlowRadioGroup(v.findViewById(R.id.rg_marital_type));
            rg_category_type = new FlowRadioGroup(v.findViewById(R.id.rg_category_type));
            rg_equ_quli = new FlowRadioGroup(v.findViewById(R.id.rg_equ_quli));
            rg_gender_type = new FlowRadioGroup(v.findViewById(R.id.rg_gender_type));

            dob.setOnClickListener(v1 -> {
                // Only the year-month-day callback writes to the field and the day-month-year
                // callback is left empty, so a picked date is entered in yyyy-mm-dd form.
                Utils.SpinnerDatePicker(thisActivity,calendar,new Utils.OnDatePicker(){
                    @Override
                    public void OnDate_yyyy_mm_dd(String date) {
                        dob.setText(date);
                    }
                    @Override
                    public void OnDate_dd_mm_yyyy(String date) {
                    }
                } );
            });

            try {
                JSONObject checkType = new JSONObject(checkbox_type);
                // Each array uses its own key names: categories use cat_id and cat_name,
                // qualifications use qu_id and qu_name, while marital status and gender use id and
                // name.
                JSONArray cat_array =  checkType.getJSONArray("category_type");
                for (int i=0; i< cat_array.length(); i++){
                    JSONObject jsonObject = cat_array.getJSONObject(i);
                    View view = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                    RadioButton radioButton = view.findViewById(R.id.radioButton);
                    radioButton.setId(jsonObject.getInt("cat_id"));
                    radioButton.setText(jsonObject.getString("cat_name"));
                    rg_category_type.add(thisActivity, radioButton);

                }
                JSONArray qualification_type_array =  checkType.getJSONArray("qualification_type");
                for (int i=0; i< qualification_type_array.length(); i++){
                    JSONObject jsonObject = qualification_type_array.getJSONObject(i);

                    View view = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                    RadioButton radioButton = view.findViewById(R.id.radioButton);

                    radioButton.setId(jsonObject.getInt("qu_id"));
                    radioButton.setText(jsonObject.getString("qu_name"));
                    rg_equ_quli.add(thisActivity, radioButton);

                }
                JSONArray marital_status_array =  checkType.getJSONArray("marital_status");
                for (int i=0; i< marital_status_array.length(); i++){
                    JSONObject jsonObject = marital_status_array.getJSONObject(i);

                    View view = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                    RadioButton radioButton = view.findViewById(R.id.radioButton);

                    radioButton.setId(jsonObject.getInt("id"));
                    radioButton.setText(jsonObject.getString("name"));
                    rg_marital_type.add(thisActivity, radioButton);

                }
                JSONArray gender_type_array =  checkType.getJSONArray("gender_type");
                for (int i=0; i< gender_type_array.length(); i++){
                    JSONObject jsonObject = gender_type_array.getJSONObject(i);
                    View view = getLayoutInflater().inflate(R.layout.radiobutton_, null);
                    RadioButton radioButton = view.findViewById(R.id.radioButton);
                    radioButton.setId(jsonObject.getInt("id"));
                    radioButton.setText(jsonObject.getString("name"));
                    rg_gender_type.add(thisActivity, radioButton);
                }
                // Attaching the view is the last step inside the try, so if any option array is
                // missing or malformed the form is never added to the layout, although its fields
                // still point at the inflated views.
                layout.addView(v);
            }catch (Exception e){
                e.printStackTrace();
                // Unlike the fragment's other catch blocks, this one also shows the exception
                // message to the user.
                Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }
}
