/*
 * Collects and submits a loan co-applicant's personal details on one form screen. When the
 * fragment becomes ready, it resets its lookup lists and fills the fixed gender choices. It then
 * posts the stored loan id to fetch any saved record, which prefills the text fields and keeps the
 * saved ids for gender, education, religion, category, marital status and relation. The five
 * lookup requests start only from that response's handler, so each can turn its kept id into the
 * display name its spinner shows. Spinner taps overwrite those ids. The submit button checks the
 * fields in a fixed order and, when all pass, posts them and moves on to the address screen or the
 * loan tab activity.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.ProductBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;
import com.dranorex.clockhrm.model.RelationModel;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.pojo.CastPojo;
import com.dranorex.pojo.EducationPojo;
import com.dranorex.pojo.GenderPojo;
import com.dranorex.pojo.LoanResonPojo;
import com.dranorex.pojo.MartialResonPojo;
import com.dranorex.pojo.ReligionPojo;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state for one form screen: the bound views, lookup lists whose order matches the
 * spinner adapters built from them, and string ids that start empty. An empty id means nothing is
 * chosen until a spinner tap or the prefill response sets it.
 */
public class  CoAapFragMent extends BaseFragment {

    ArrayList<ProductBean> product_data_item;
    ArrayList<LoanResonPojo> loan_reson_listItem;
    /**
     * Marital choices appended in server order by fetch_martial_status; a tapped spinner position
     * indexes straight into this list because the adapter is built from it in the same order.
     */
    ArrayList<MartialResonPojo> marital_data_list_item;
    /**
     * Relation choices appended by fetch_loan_relation; a spinner position maps to an index here
     * the same way as the other lookup lists.
     */
    ArrayList<RelationModel> relation_name_listItem;
    /**
     * Assigned in onFragmentReady, before any request method runs; every request reads the API
     * base URL from it.
     */
    AppSharedPreferences appSharedPreferences;

    /**
     * Taken from the last row of the fetched record and also written to preferences as the
     * co-applicant status.
     */
    String co_app = "";
    String loan_id = "";
    /**
     * Kept from the fetched record and written to preferences only after a submit request
     * succeeds.
     */
    String product_id = "";
    String ph_no = "";
    String durType = "";
    String duration_typeID = "";
    String min_count = "";
    String max_count = "";
    String max_amount = "";
    String min_amount = "";
    String loanReasonId = "";
    /**
     * Set by the marital spinner or the prefill; the value "2" is the one case that shows the
     * spouse section and makes the spouse name mandatory at submit.
     */
    String marital_Id = "";
    /**
     * Becomes "success" only when the fetch reply's message matches it; InsertForm checks whether
     * it is still empty to choose which screen comes next.
     */
    String flowStatus="";
    /**
     * Copied from the fetched record's "type" field, which is also saved to preferences as the
     * user type.
     */
    String typeId="";
    String relationId="";
    

    @BindView(R.id.select_Gender)
    MaterialBetterSpinner select_Gender_Spinner;
    /**
     * Built once in fillGenderList from genderList, so spinner positions line up with that list.
     */
    ArrayAdapter<String> genderTypeAdapter;
    List<GenderPojo> genderList;
    /**
     * Set by a gender tap or by the prefill; submit refuses to continue while it is empty.
     */
    String aapGenderId="";

    @BindView(R.id.education_Spinner)
    MaterialBetterSpinner education_Spinner;
    ArrayAdapter<String> educationAdapter;
    List<EducationPojo> educationTypeList;
    /**
     * May hold a prefilled id before the education list arrives; getEducationFromServer then looks
     * up its name.
     */
    String educationId="";

    @BindView(R.id.socialCatagery_Spinner)
    MaterialBetterSpinner socialCatagery_Spinner;
    ArrayAdapter<String> castAdapter;
    List<CastPojo> castTypeList;
    /**
     * Filled from a category tap or the prefilled "caste_rg" value; matched to a name once the
     * category list loads.
     */
    String socialcatId="";
    
    @BindView(R.id.religion_Spinner)
    MaterialBetterSpinner religion_Spinner;
    ArrayAdapter<String> religionAdapter;
    List<ReligionPojo> religionList;
    /**
     * Filled from a religion tap or the prefilled "religion_rg" value; matched to a name once the
     * religion list loads.
     */
    String religionId="";

    /**
     * Visible only while the marital id is "2"; hidden otherwise by the spinner listener and by
     * the prefill.
     */
    @BindView(R.id.spouseLinearLayout)
    LinearLayout spouseLinearLayout;

//    last_name
    @BindView(R.id.last_name)
    EditText lastNameEt;

//    middle_name
    @BindView(R.id.middle_name)
    EditText middle_name;

//    Driving_Licence_No
    @BindView(R.id.driving_licence_no)
    EditText driving_licence_no;

//    Voter Card no
    @BindView(R.id.voter_id_card)
    EditText voter_id_card;
//    Relation
    @BindView(R.id.relation_status)
    MaterialBetterSpinner relation_status;
    /**
     * Created fresh in fetch_loan_relation from the relation names, in list order.
     */
    ArrayAdapter<String> relationAdapter;
    
    //    FirstName
    @BindView(R.id.first_name)
    EditText firstNameEt;
    //    Occupation
    @BindView(R.id.occupation_et)
    EditText occupation_et;
//    mobile_no
    @BindView(R.id.mobile_no)
    EditText mobileNuEt;
//    UID Number
    @BindView(R.id.uid_number)
    EditText uid_number;
//    Income TAX Id Number
    @BindView(R.id.income_tax_id_number)
    EditText income_tax_id_number;
//    Father's Name
    @BindView(R.id.father_name)
    EditText father_name;
//    Mother's Name
    @BindView(R.id.mother_name)
    EditText mother_name;
//    Number of dependents
    @BindView(R.id.no_of_dependent)
    EditText no_of_dependent;
//    Spouse name
    @BindView(R.id.name_of_spouse)
    EditText name_of_spouse;
//    MARTIAL STATUS Spinner
    @BindView(R.id.martial_status)
    MaterialBetterSpinner martial_status;
    /**
     * Created fresh in fetch_martial_status from the marital status names, in list order.
     */
    ArrayAdapter<String> martialAdapter;
//    DOB
    @BindView(R.id.dob)
    EditText dobEt;
//    Submit button
    @BindView(R.id.verify_form)
    Button next;


    /**
     * Reset to the current time each time the date picker opens, and set from the picked values in
     * onDateSet.
     */
    Calendar date;

    /**
     * Static, so one Volley queue serves every instance of this fragment; it is built from the
     * application context rather than a single screen's context.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Creates the queue lazily on first use; that first call needs the fragment attached, because
     * getContext supplies the application context.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Takes no arguments and sets no bundle; all data comes from preferences and the server once
     * the fragment is ready.
     */
    public static CoAapFragMent newInstance() {
        CoAapFragMent coAapFragMent = new CoAapFragMent();
        return coAapFragMent;
    }

    /**
     * Runs the setup in a fixed order: lists first, then fixed gender choices, then the prefill
     * request; the listeners are registered after the request is queued, but its reply is
     * delivered later on the main thread.
     */
    @Override
    public void onFragmentReady() {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getContext());

        // Must come first: fillGenderList and every fetch callback add to these lists, and they
        // would hit a null list otherwise.
        initializationList();
        fillGenderList();
        loan_applicant_coapplicant_data();

        // Position i indexes genderList directly, since the adapter was built from it in the same
        // order.
        select_Gender_Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
//                GenderId
                aapGenderId=genderList.get(i).getGenderId();
            }
        });

        martial_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the id from the tapped row; the spinner has no items to tap until
                // fetch_martial_status has set its adapter.
                marital_Id =marital_data_list_item.get(position).getId();
                if(marital_Id.equalsIgnoreCase("2")){
                    spouseLinearLayout.setVisibility(View.VISIBLE);
                }else{
                    spouseLinearLayout.setVisibility(View.GONE);
                    // Clears the hidden spouse name because InsertForm always sends this field's
                    // text, visible or not.
                    name_of_spouse.setText("");
                }
            }
        });

        education_Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                educationId =educationTypeList.get(position).getEducation_id();
            }
        });

        religion_Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                religionId =religionList.get(position).getReligionId();
            }
        });

        socialCatagery_Spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                socialcatId =castTypeList.get(position).getCastId();
            }
        });

        relation_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                relationId =relation_name_listItem.get(position).getRelationId();
            }
        });

        // Checks the tax id when the field loses focus, but only at exactly 10 characters; other
        // lengths are left for the submit checks. A 10-character value that fails the pattern is
        // cleared.
        income_tax_id_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    PanValidator panValidatorObj=new PanValidator();
                   if( income_tax_id_number.getText().toString().length()==10){
                        if(panValidatorObj.isValidPan(income_tax_id_number.getText().toString())){
                            Toast.makeText(getContext(), "Valid Pan card",Toast.LENGTH_SHORT).show();
                        }else{
                            income_tax_id_number.setText("");
                            Toast.makeText(getContext(), "Enter Valid Pan card",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Gender choices are fixed locally with ids "1" and "2"; their names feed the adapter in the
     * same order, so a spinner position maps to the matching GenderPojo.
     */
    private void fillGenderList() {
        GenderPojo genderPojo=new GenderPojo();
        genderPojo.setGenderId("1");
        genderPojo.setGenderName("Male");
        genderList.add(genderPojo);

        GenderPojo genderPojo1=new GenderPojo();
        genderPojo1.setGenderId("2");
        genderPojo1.setGenderName("Female");
        genderList.add(genderPojo1);

        List<String> stringOfGender=new ArrayList<>();
        for(int i=0;i<genderList.size();i++){
            stringOfGender.add(genderList.get(i).getGenderName());
        }
        genderTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfGender);
        select_Gender_Spinner.setAdapter(genderTypeAdapter);
        genderTypeAdapter.notifyDataSetChanged();
    }


    /**
     * Fetches the saved applicant record for the stored loan, prefills the form from it, and then
     * starts every lookup request.
     */
    private void loan_applicant_coapplicant_data() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // The value posted as loan_id is whatever getLonIdForFetch returns. If that read throws,
        // the variable keeps the earlier mobile value, or "" if both reads threw, and the
        // exception is swallowed.
        String phNumberLoan = "";
        try {
            phNumberLoan = appSharedPreferences.getEnterMobile();
            phNumberLoan = appSharedPreferences.getLonIdForFetch();
        } catch (Exception e) {
        }

        // Every endpoint in this class is the preferences API base with an endpoint name appended.
        String URL = appSharedPreferences.getApi() + "loan_applicant_coapplicant_data";
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate("loan_id", phNumberLoan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonObject);

        RequestQueue requestQueue = getRequestQueue();
        // Volley delivers this reply on the main thread, so the handler can set view text
        // directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                String a = response.getString("message");
                // Only a "success" message, compared without regard to case, sets flowStatus and
                // reads the data rows; any other message skips straight to the lookup requests.
                if (a.equalsIgnoreCase("success")) {
                    flowStatus=a;
                    JSONArray jsonArray = response.getJSONArray("data");
                    // Each row writes to the same fields and views, so with several rows the last
                    // one wins; with no rows nothing is prefilled and flowStatus still becomes
                    // "success".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        co_app = jsonObject1.getString("co_app");
                        appSharedPreferences.setCoAppStatus(co_app);
                        loan_id = jsonObject1.getString("id");
                        product_id = jsonObject1.getString("product_id");
                        mobileNuEt.setText(jsonObject1.getString("mobile"));
                        // The same record id is stored as both loan id and session id; InsertForm
                        // later posts getsess_id as "sess_id".
                        appSharedPreferences.setloan_id(jsonObject1.getString("id"));
                        appSharedPreferences.setsess_id(jsonObject1.getString("id"));
                        appSharedPreferences.setUserType(jsonObject1.getString("type"));
                        typeId=jsonObject1.getString("type");

                        // getValue turns the text "null" into "", so a field with no saved value
                        // leaves its view as it was instead of showing "null".
                        String fName=getValue(jsonObject1.getString("name"));
                        if(!fName.equalsIgnoreCase("")){
                            firstNameEt.setText(fName);
                        }
//        Gender Id
                        String genderId=getValue(jsonObject1.getString("gender"));
                        // Keeps the id even if no gender matches it; the spinner text then becomes
                        // "" while the id still satisfies the submit check.
                        if(!genderId.equalsIgnoreCase("")){
                            aapGenderId=genderId;
                            String name="";
                            for(int j=0;j<genderList.size();j++){
                                if(genderId.equalsIgnoreCase(genderList.get(j).getGenderId())){
                                    name=genderList.get(j).getGenderName();
                                }
                            }
                            select_Gender_Spinner.setText(name);
                        }
//        Education
                        String educationIdd=getValue(jsonObject1.getString("education"));
                        // Only the id is kept here; the visible name is set later by
                        // getEducationFromServer, after the list arrives.
                        if(!educationIdd.equalsIgnoreCase("")){
                            educationId=educationIdd;
                        }
//RELIGION
                        String religionIdd=getValue(jsonObject1.getString("religion_rg"));
                        if(!religionIdd.equalsIgnoreCase("")){
                            religionId=religionIdd;
                        }
//        Social Category
                        String socialCatId=getValue(jsonObject1.getString("caste_rg"));
                        if(!socialCatId.equalsIgnoreCase("")){
                            socialcatId=socialCatId;
                        }

//        FATHER NAME
                        String fatherName=getValue(jsonObject1.getString("father_name"));
                        if(!fatherName.equalsIgnoreCase("")){
                            father_name.setText(fatherName);
                        }

//        no_dependants
                        String no_dependantsIdd=getValue(jsonObject1.getString("no_dependants"));
                        if(!no_dependantsIdd.equalsIgnoreCase("")){
                            no_of_dependent.setText(no_dependantsIdd);
                        }

//        occupation
                        String occupation=getValue(jsonObject1.getString("occupation"));
                        if(!occupation.equalsIgnoreCase("")){
                            occupation_et.setText(occupation);
                        }

//        Mothername
                        String mother_name_s=getValue(jsonObject1.getString("mother_name"));
                        if(!mother_name_s.equalsIgnoreCase("")){
                            mother_name.setText(mother_name_s);
                        }
                        //MiddleName
                        String middle_name_s=getValue(jsonObject1.getString("middle_name"));
                        if(!middle_name_s.equalsIgnoreCase("")){
                            middle_name.setText(middle_name_s);
                        }
                        //DOB
                        String dob_s=getValue(jsonObject1.getString("dob"));
                        if(!dob_s.equalsIgnoreCase("")){
                            dobEt.setText(dob_s);
                        }

                        //        Marital Status
                        String MaritalStatus=getValue(jsonObject1.getString("martial_status"));
                        // Applies the same spouse rule as the marital spinner listener; for id "2"
                        // the spouse name is shown even when it is "".
                        if(!MaritalStatus.equalsIgnoreCase("")){
                            marital_Id=MaritalStatus;
                            if(MaritalStatus.equalsIgnoreCase("2")){
                                String spouse_name=getValue(jsonObject1.getString("spouse_name"));
                                spouseLinearLayout.setVisibility(View.VISIBLE);
                                name_of_spouse.setText(spouse_name);
                            }else{
                                spouseLinearLayout.setVisibility(View.GONE);
                            }
                        }
                        //        Aadhar Number
                        String uin_number=getValue(jsonObject1.getString("uin_number"));
                        if(!uin_number.equalsIgnoreCase("")){
                            uid_number.setText(uin_number);
                        }
                        //        Voter Card Number
                        String voterid_card=getValue(jsonObject1.getString("voterid_card"));
                        if(!voterid_card.equalsIgnoreCase("")){
                            voter_id_card.setText(voterid_card);
                        }
                        //        PAN Number
                        String pan_number=getValue(jsonObject1.getString("pan_number"));
                        if(!pan_number.equalsIgnoreCase("")){
                            income_tax_id_number.setText(pan_number);
                        }

                        //        Driving Licence
                        String driving_licence=getValue(jsonObject1.getString("driving_licence"));
                        if(!driving_licence.equalsIgnoreCase("")){
                            driving_licence_no.setText(driving_licence);
                        }

//        Relation Id
                        String relation_id=getValue(jsonObject1.getString("relation_id"));
                        if(!relation_id.equalsIgnoreCase("")){
                            relationId=relation_id;
                        }

                        //       Last Name
                        String last_name=getValue(jsonObject1.getString("last_name"));
                        if(!last_name.equalsIgnoreCase("")){
                            lastNameEt.setText(last_name);
                        }

                    }
                }
                // The lookups start here because the ids above are already set, so each lookup can
                // map its id to a name. They do not run if a JSONException is thrown earlier or if
                // the request fails.
                pDialog.dismiss();
                getEducationFromServer();
                getReligionIdFromServer();
                getSocialcatFromServer();
                fetch_martial_status();
                fetch_loan_relation();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            // A network error only closes the dialog; no lookups are requested, so those spinners
            // stay empty.
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // Volley's DefaultRetryPolicy takes an initial timeout, a retry count and a backoff
        // multiplier: 5000 ms, one retry, and 1.0 so the retry also waits 5000 ms.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
    }




    /**
     * Posts an empty JSON body, appends each returned education to educationTypeList, rebuilds the
     * spinner adapter from the names, and shows the name for any prefilled id.
     */
    private void getEducationFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "loan_education";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    EducationPojo educationPojo = new EducationPojo();
                    educationPojo.setEducation_id(jsonObject1.getString("education_id"));
                    educationPojo.setEdu_name(jsonObject1.getString("edu_name"));
                    educationTypeList.add(educationPojo);
                }
                List<String> stringOfEducation=new ArrayList<>();
                for(int i=0;i<educationTypeList.size();i++){
                    stringOfEducation.add(educationTypeList.get(i).getEdu_name());
                }
                educationAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfEducation);
                education_Spinner.setAdapter(educationAdapter);
                educationAdapter.notifyDataSetChanged();
                // Looks up the display name for the prefilled id; if several rows share the id,
                // the last one wins, and with no match the spinner text is set to "".
                if(!educationId.equalsIgnoreCase("")){
                    String name="";
                    for(int j=0;j<educationTypeList.size();j++){
                        if(educationId.equalsIgnoreCase(educationTypeList.get(j).getEducation_id())){
                            name=educationTypeList.get(j).getEdu_name();
                        }
                    }
                    education_Spinner.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);

    }


    /**
     * Loads religions the same way. "reg_id" is read as a JSON int and turned into a string, so an
     * int 3 becomes "3", which religionId must equal for the name to show.
     */
    private void getReligionIdFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "fetch_loan_religion";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ReligionPojo religionPojo = new ReligionPojo();
                    religionPojo.setReligionId(String.valueOf(jsonObject1.getInt("reg_id")));
                    religionPojo.setReligionName(jsonObject1.getString("reg_name"));
                    religionList.add(religionPojo);
                }
                List<String> stringOfReligion=new ArrayList<>();
                for(int i=0;i<religionList.size();i++){
                    stringOfReligion.add(religionList.get(i).getReligionName());
                }
                religionAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfReligion);
                religion_Spinner.setAdapter(religionAdapter);
                religionAdapter.notifyDataSetChanged();
                // Runs only when the prefill or an earlier tap set religionId; an unmatched id
                // blanks the spinner text but keeps the id for submit.
                if(!religionId.equalsIgnoreCase("")){
                    String name="";
                    for(int j=0;j<religionList.size();j++){
                        if(religionId.equalsIgnoreCase(religionList.get(j).getReligionId())){
                            name=religionList.get(j).getReligionName();
                        }
                    }
                    religion_Spinner.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);

    }


    /**
     * Loads social categories the same way; "cat_id" is read as an int and stored as a string for
     * matching against socialcatId.
     */
    private void getSocialcatFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "fetch_loan_category";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CastPojo castPojo = new CastPojo();
                    castPojo.setCastId(String.valueOf(jsonObject1.getInt("cat_id")));
                    castPojo.setCastName(jsonObject1.getString("cat_name"));
                    castTypeList.add(castPojo);
                }
                List<String> stringOfCastType=new ArrayList<>();
                for(int i=0;i<castTypeList.size();i++){
                    stringOfCastType.add(castTypeList.get(i).getCastName());
                }
                castAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfCastType);
                socialCatagery_Spinner.setAdapter(castAdapter);
                castAdapter.notifyDataSetChanged();
                if(!socialcatId.equalsIgnoreCase("")){
                    String name="";
                    for(int j=0;j<castTypeList.size();j++){
                        if(socialcatId.equalsIgnoreCase(castTypeList.get(j).getCastId())){
                            name=castTypeList.get(j).getCastName();
                        }
                    }
                    socialCatagery_Spinner.setText(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
    }


    /**
     * Loads relations, keeping the id, name and creation time for each, then builds the relation
     * spinner and shows the name for a prefilled relationId.
     */
    private void fetch_loan_relation() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "fetch_loan_relation";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    RelationModel relationModel = new RelationModel();
                    relationModel.setRelationId(jsonObject1.getString("rel_id"));
                    relationModel.setRelationName(jsonObject1.getString("name"));
                    relationModel.setCreatedOn(jsonObject1.getString("created_at"));

                    relation_name_listItem.add(relationModel);
                }

                List<String> stringOfRelationName=new ArrayList<>();
                for(int i=0;i<relation_name_listItem.size();i++){
                    stringOfRelationName.add(relation_name_listItem.get(i).getRelationName());
                }
                relationAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfRelationName);
                relation_status.setAdapter(relationAdapter);
                // The prefilled relation id came from the fetched record's "relation_id" field; an
                // id missing from this list leaves the spinner text "".
                if(!relationId.equalsIgnoreCase("")){
                    String name="";
                    for(int j=0;j<relation_name_listItem.size();j++){
                        if(relationId.equalsIgnoreCase(relation_name_listItem.get(j).getRelationId())){
                            name=relation_name_listItem.get(j).getRelationName();
                        }
                    }
                    relation_status.setText(name);
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Tapping the date-of-birth field opens the picker instead of relying on typed input.
     */
    @OnClick(R.id.dob)
    void getDob() {
        showDateTimePicker();
    }


    /**
     * The date limit is today minus 21 years, so only dates at least 21 years back can be picked,
     * and the dialog opens on that limit date.
     */
    public void showDateTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        date = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -21);
        final long upperLimit= calendar.getTimeInMillis();
        DatePickerDialog.OnDateSetListener dateVisited = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                view.setMaxDate(upperLimit);
                date.set(year, month + 1, day);
                // Builds the date without zero padding, so a month or day below 10 comes out as
                // one digit, such as "-3-". The parse and format round trip below pads it to
                // "-03-".
                String date1 = String.valueOf(year) + "-" + String.valueOf((month + 1)) + "-" + String.valueOf((day));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dobDate = null;
                try {
                    dobDate = dateFormat.parse(date1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String date2 = new SimpleDateFormat("yyyy-MM-dd").format(dobDate);

                dobEt.setText(date2);
            }

        };
        // The picker takes a zero-based month, matching Calendar.MONTH, so the initial date needs
        // no adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateVisited, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The same limit is applied to the dialog's picker before it is shown, which is what stops
        // later dates from being chosen.
        datePickerDialog.getDatePicker().setMaxDate(upperLimit);
        datePickerDialog.show();

    }


    /**
     * Loads marital statuses, keeping "mart_id" as the id, "status" as the display name, and
     * "created_at" in the status field, then builds the spinner and shows the name for a prefilled
     * marital_Id.
     */
    private void fetch_martial_status() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "fetch_martial_status";
        JSONObject jsonObject = new JSONObject();

        Log.e("jsonpostdata", "" + jsonObject);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    MartialResonPojo martialResonPojo = new MartialResonPojo();
                    martialResonPojo.setId(jsonObject1.getString("mart_id"));
                    martialResonPojo.setName(jsonObject1.getString("status"));
                    martialResonPojo.setStatus(jsonObject1.getString("created_at"));

                    marital_data_list_item.add(martialResonPojo);
                }

                List<String> stringOfMartialName=new ArrayList<>();
                for(int i=0;i<marital_data_list_item.size();i++){
                    stringOfMartialName.add(marital_data_list_item.get(i).getName());
                }
                martialAdapter = new ArrayAdapter<>(getContext(), R.layout.spiner_layout, stringOfMartialName);
                martial_status.setAdapter(martialAdapter);
                // The matched name only sets the spinner text; spouse visibility for a prefilled
                // id was already handled when the record was fetched.
                if(!marital_Id.equalsIgnoreCase("")){
                    String name="";
                    for(int j=0;j<marital_data_list_item.size();j++){
                        if(marital_Id.equalsIgnoreCase(marital_data_list_item.get(j).getId())){
                            name=marital_data_list_item.get(j).getName();
                        }
                    }
                    martial_status.setText(name);

                }


            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
    }


    /**
     * Gives every list a fresh empty instance, so calling onFragmentReady again does not double
     * the entries that the fetches append.
     */
    private void initializationList() {
        product_data_item = new ArrayList<>();
        loan_reson_listItem = new ArrayList<>();
        marital_data_list_item = new ArrayList<>();
        relation_name_listItem = new ArrayList<>();
        genderList=new ArrayList<>();
        educationTypeList=new ArrayList<>();
        castTypeList=new ArrayList<>();
        religionList=new ArrayList<>();
    }




    /**
     * JSONObject.getString returns the text "null" for a JSON null; this maps that text, in any
     * case, to "". A null argument would throw here, because the method calls a method on it.
     */
    public String getValue(String data) {
        if (data.equalsIgnoreCase("null")) {
            data = "";
        }
        return data;
    }

    /**
     * Tells BaseFragment which layout to inflate for this screen.
     */
    @Override
    public int getFragmentLayout() {
        return R.layout.co_aap_frag_layout;
    }

    /**
     * Checks the fields in a fixed order and shows only the first failing message. Text fields are
     * checked by their contents, while choices are checked by their stored ids rather than by the
     * spinner text.
     */
    @OnClick(R.id.verify_form)
    void nextAddressFrag() {
        String fName=firstNameEt.getText().toString();
        String mNumber=mobileNuEt.getText().toString();
        String dob=dobEt.getText().toString();
        String maritalStatus=martial_status.getText().toString();
        String aadhar=uid_number.getText().toString();
        String panCard=income_tax_id_number.getText().toString();
        String FatherName=father_name.getText().toString();
        String motherName=mother_name.getText().toString();
        String dependant=no_of_dependent.getText().toString();
        String Occupation=occupation_et.getText().toString();
        String spouseNAme=name_of_spouse.getText().toString();
        if (fName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter First name!!!", Toast.LENGTH_SHORT).show();
        }
        else if (FatherName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Father name!!!", Toast.LENGTH_SHORT).show();
        }
        else if (motherName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Mother name!!!", Toast.LENGTH_SHORT).show();
        }
        else if (dependant.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Number Of Depedent name!!!", Toast.LENGTH_SHORT).show();
        }
        else if (Occupation.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Occuption first!!!", Toast.LENGTH_SHORT).show();
        }
        else if (mNumber.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter mobile Number First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (mNumber.length()<10) {
            Toast.makeText(getContext(), "Enter 10 digit valid mobile Number First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (dob.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select DOB First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (marital_Id.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Marital Status First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (aapGenderId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Gender First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (relationId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Relation First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (educationId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Education First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (religionId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Religion  First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (socialcatId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Cast First!!!", Toast.LENGTH_SHORT).show();
        }else if (aadhar.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Aadhar Id First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (aadhar.length()<12) {
            Toast.makeText(getContext(), "Please Enter valid 12 digit Aadhar Id First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (panCard.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter pan card First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (panCard.length()!=10) {
            Toast.makeText(getContext(), "Please Enter valid 10 digit valid pan card First!!!", Toast.LENGTH_SHORT).show();
        }
        else if ( panCard.length()==10) {
            PanValidator panValidatorObj=new PanValidator();
            if(panValidatorObj.isValidPan(income_tax_id_number.getText().toString())){
                Toast.makeText(getContext(), "Valid Pan card",Toast.LENGTH_SHORT).show();
                if(marital_Id.equalsIgnoreCase("2")){
                    if(spouseNAme.equalsIgnoreCase("")){
                        Toast.makeText(getContext(), "Please Enter Spouse name First!!!", Toast.LENGTH_SHORT).show();
                    }else{
                        InsertForm();
                    }
                }else{
                    InsertForm();
                }

            }else{
                income_tax_id_number.setText("");
                Toast.makeText(getContext(), "Enter Valid Pan card",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Matches five uppercase letters, four digits and one uppercase letter, case-sensitively. For
     * example, "ABCDE1234F" passes and "abcde1234f" fails; the pattern is compiled again on each
     * call.
     */
    public class PanValidator {
        public boolean isValidPan(final String panCard){
            String regex="[A-Z]{5}[0-9]{4}[A-Z]{1}";
            Pattern pat = Pattern.compile(regex);
            return pat.matcher(panCard).matches();
        }
    }


    /**
     * Posts every form value under "co_"-prefixed keys, plus sess_id, relation_id and the chosen
     * ids, then moves to the next screen once the request succeeds.
     */
    public void InsertForm() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String URL = appSharedPreferences.getApi() + "lms_loan_insert_co_applicantt_by_app";
        JSONObject jsonObject = new JSONObject();
        try {
            String voterId=voter_id_card.getText().toString();
            String aadhar=uid_number.getText().toString();
            String panCard=income_tax_id_number.getText().toString();
            String drivingLi=driving_licence_no.getText().toString();
            String lName=lastNameEt.getText().toString();
            String middleName=middle_name.getText().toString();
            String FatherName=father_name.getText().toString();
            String motherName=mother_name.getText().toString();
            String dependant=no_of_dependent.getText().toString();
            String Occupation=occupation_et.getText().toString();
            // Sent even when empty or hidden, which is why the marital listener clears this field
            // when the spouse section is hidden.
            String spouseNAme=name_of_spouse.getText().toString();

            // sess_id comes from preferences, where the fetch stored the record id; without a
            // successful fetch it is whatever was stored before.
            jsonObject.accumulate("sess_id", appSharedPreferences.getsess_id());
            jsonObject.accumulate("co_name",firstNameEt.getText().toString());
            jsonObject.accumulate("co_last_name",lName);
            jsonObject.accumulate("co_middle_name",middleName);
            jsonObject.accumulate("co_martial_status",marital_Id);
            jsonObject.accumulate("co_uin_number",aadhar);
            jsonObject.accumulate("co_voterid_card",voterId);
            jsonObject.accumulate("co_pan_number",panCard);
            jsonObject.accumulate("co_driving_licence",drivingLi);
            jsonObject.accumulate("co_dob", dobEt.getText().toString());
            jsonObject.accumulate("co_phone",mobileNuEt.getText().toString());
            jsonObject.accumulate("relation_id", relationId);
            jsonObject.accumulate("co_gender", aapGenderId);
            jsonObject.accumulate("co_father_name",FatherName);
            jsonObject.accumulate("co_mother_name",motherName);
            jsonObject.accumulate("co_no_dependants",dependant);
            jsonObject.accumulate("co_occupation",Occupation);
            jsonObject.accumulate("co_religion",religionId);
            jsonObject.accumulate("co_category",socialcatId);
            jsonObject.accumulate("co_education", educationId);
            jsonObject.accumulate("co_spouse_name", spouseNAme);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + URL);

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            // The reply body is not read. If the fetch never reported success, the loan tab
            // activity starts with the fragment status cleared; otherwise the address fragment
            // replaces this one and is added to the back stack.
            if (flowStatus.equalsIgnoreCase("")) {
                Intent intent = new Intent(getContext(),LoanTabActivity.class);
                appSharedPreferences.setFragStatus("");
                startActivity(intent);
            }else {
                AppUtils.getInstance().replaceFragment(getFragmentManager(), NewAddressFragment.newInstance(),
                        NewAddressFragment.class.getSimpleName(), true, R.id.loanframeLayout);

            }
            // The product id is saved on both branches, but only after a successful response; on a
            // network error only the dialog closes and the form stays as it is.
            appSharedPreferences.setProductId(product_id);
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // Same policy as the fetches: a 5000 ms timeout and one retry, which means a slow server
        // could receive the insert twice.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(jsonObjReq);
    }

}
