/*
 * Drives the applicant-details step of a loan form. onCreateView binds the form fields, wires the
 * verify button, the marital-status and loan-reason dropdowns and the date-of-birth picker, then
 * starts four Volley POSTs: the product list, loan reasons, marital statuses and the user's saved
 * record. The saved-record response fills text fields and shared preferences and stores ids such
 * as product_id and loanReasonId in fields. It then re-runs the product and loan-reason fetches so
 * those ids can be matched to display labels. The verify button checks four required values, then
 * InsertForm posts the form and swaps in AddressFragment whether the post succeeds or fails; every
 * request goes through one lazily created queue that onDestroy cancels and drops.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.ProductBean;
import com.dranorex.clockhrm.adapter.StateBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.RelationModel;
import com.dranorex.pojo.CityPojo;
import com.dranorex.pojo.LoanResonPojo;
import com.dranorex.pojo.MartialResonPojo;
import com.dranorex.pojo.StatePojo;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold view references, selected ids and downloaded lists. The response callbacks write
 * them and the click handlers read them, all on the main thread, where Volley delivers responses
 * by default.
 */
public class CustomerFragment extends Fragment {
    Calendar date;
    MaterialBetterSpinner loan_reason,per_state_spinner, per_city_spinner,relationSpinner;
    MaterialBetterSpinner martial_status;
    AppSharedPreferences appSharedPreferences;

    private int mYear, mMonth, mDay, mHour, mMinute;
    Button verify_form;
    /**
     * product_id starts as "6" and is overwritten by the saved-record response. Product() labels
     * the product field by matching this id, so the first Product() call, made before the record
     * arrives, labels product "6".
     */
    String product_id = "6", co_loan_reason_id = "", co_sate_id = "", co_per_sate_id = "", co_city_id = "", co_per_city_id = "", co_relation_id = "";
    MaterialBetterSpinner state, city, co_loan_reason, co_state, co_city, co_relationSpinner, co_per_state, co_per_city, productSpinner;
    TextInputEditText landmark, emailId_editText, bus_type, ph_no, address, no_of_dept, bus_year,co_no_of_dept,
            co_bus_type,co_ph_no,co_address, co_bus_year,
            pin_code, co_emailId_editText, co_name, co_landmark, co_pin_code, co_per_pin_code, co_per_address,
            co_per_landmark, per_landmark, per_pin_code, per_address, wife_fat_moth_name, co_wife_fat_moth_name;
    EditText name, loan_amount, loan_tenure, uid_number,
            first_name, last_name,repayment_duration,voter_id_card,income_tax_id_number,driving_licence_no,product,
            mobile_no,dob;
    EditText duration;
    SeekBar seek_bar_loan_amount, seek_bar_loan_tenure;
    /**
     * These ids come from the saved record through getValue, so a JSON null arrives here as ""
     * rather than the text "null".
     */
    String stateId = "", perStateId = "", stateName = "", cityId = "", perCityId = "", cityName = "";
    ArrayList<StatePojo> state_name_listItem, co_state_name_listItem;
    ArrayList<LoanResonPojo> loan_reson_listItem, co_loan_reson_listItem;
    ArrayList<ProductBean> product_data_item;
    ArrayList<RelationModel> relation_data_ListItem;
    ArrayList<CityPojo> per_city_name_listItem, city_name_listItem, co_city_name_listItem, co_city_per_name_listItem;
    ArrayAdapter<String> stateAdapter, cityAdapter, co_stateAdapter, co_cityAdapter, loanAdapter, per_stateAdapter,
            per_cityAdapter,co_per_stateAdapter,co_per_cityAdapter,co_loanAdapter,relationAdapter,co_relationAdapter,
            martialloanAdapter, productAdapter;
    /**
     * martialId and loanReasonId stay "" until a dropdown pick or the saved record sets them. The
     * verify button refuses to submit while martialId is still "".
     */
    String loan_id = "", landMark = "", corState = "",
            corCity = "",
            corAddress = "",
            corPinCode = "",co_landMark = "", co_corState = "",
            co_corCity = "",
            co_corAddress = "",
            co_corPinCode = "", perState = "", perCity = "", perAddress = "", perPinCode = "", perLandmark = "",
    durType = "",duration_typeID="",relationId="",loanReasonId = "",co_app="0",martialId="";
    CheckBox check_box, check_box_for_address, co_check_box_for_address;
    LinearLayout co_applicant,linear_dob;
    /**
     * Both parameters are ignored; the fragment only gets an empty argument Bundle.
     */
    public static CustomerFragment newInstance(String param1, String param2) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use from the application context, so the queue does not hold the
     * activity. The first call must happen while the fragment is attached, because getActivity()
     * is dereferenced here.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request with a match-all predicate before stopping the queue, so
        // late responses are not delivered to a destroyed fragment. Nulling the field lets a later
        // getRequestQueue build a fresh queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_customer, container, false);
        // Supplies the API base URL for every request and stores the loan id, session id and bank
        // details read from the saved record.
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getActivity());
        verify_form=(Button)rootView.findViewById(R.id.verify_form);
        verify_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time. They are bound further down in onCreateView, but
                // always before any click can arrive.
                String first_name1  = first_name.getText().toString();
                String martialId1  = martialId;
                String uid_number1  = uid_number.getText().toString();
                String dob1  = dob.getText().toString();
                // Checks run in a fixed order: first name, UID, marital status, DOB. Only the
                // first missing value is reported, and InsertForm runs only when all four are
                // non-empty. Example: first name filled but UID blank gives the UID toast and
                // sends nothing.
                if (first_name1.isEmpty() || first_name1.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select First Name!!!", Toast.LENGTH_SHORT).show();

                }else if (uid_number1.isEmpty() || uid_number1.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select UID First!!!", Toast.LENGTH_SHORT).show();

                }else if (martialId1.isEmpty() || martialId1.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select Martial Status First!!!", Toast.LENGTH_SHORT).show();

                }else if (dob1.isEmpty() || dob1.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select DOB First!!!", Toast.LENGTH_SHORT).show();

                }else{
                    InsertForm();
                }


            }
        });
        // The lists must exist before the fetches below start adding to them and before either
        // item-click listener indexes them.
        initilaziationAllList();
        product=(EditText)rootView.findViewById(R.id.product);

        loan_reason =(MaterialBetterSpinner)rootView.findViewById(R.id.loan_reason);
        martial_status =(MaterialBetterSpinner)rootView.findViewById(R.id.martial_status);
        driving_licence_no=(EditText) rootView.findViewById(R.id.driving_licence_no);
        income_tax_id_number=(EditText) rootView.findViewById(R.id.income_tax_id_number);
        voter_id_card=(EditText) rootView.findViewById(R.id.voter_id_card);
        uid_number=(EditText) rootView.findViewById(R.id.uid_number);
        mobile_no=(EditText) rootView.findViewById(R.id.mobile_no);
        last_name=(EditText) rootView.findViewById(R.id.last_name);
        first_name=(EditText) rootView.findViewById(R.id.first_name);
        loan_amount=(EditText) rootView.findViewById(R.id.loan_amount);
        loan_tenure=(EditText) rootView.findViewById(R.id.loan_tenure);
        repayment_duration=(EditText) rootView.findViewById(R.id.repayment_duration);
        dob=(EditText) rootView.findViewById(R.id.dob);
        name=(EditText) rootView.findViewById(R.id.name);
        ph_no=(TextInputEditText) rootView.findViewById(R.id.ph_no);
        wife_fat_moth_name=(TextInputEditText) rootView.findViewById(R.id.wife_fat_moth_name);
        pin_code=(TextInputEditText) rootView.findViewById(R.id.pin_code);
        landmark=(TextInputEditText) rootView.findViewById(R.id.landmark);
        per_landmark=(TextInputEditText) rootView.findViewById(R.id.per_landmark);
        per_pin_code=(TextInputEditText) rootView.findViewById(R.id.per_pin_code);
        per_address=(TextInputEditText) rootView.findViewById(R.id.per_address);
        emailId_editText=(TextInputEditText) rootView.findViewById(R.id.emailId_editText);
        address=(TextInputEditText) rootView.findViewById(R.id.address);
        no_of_dept=(TextInputEditText) rootView.findViewById(R.id.no_of_dept);
        bus_type=(TextInputEditText) rootView.findViewById(R.id.bus_type);
        bus_year=(TextInputEditText) rootView.findViewById(R.id.bus_year);

        loan_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The clicked position indexes loan_reson_listItem directly because the adapter is
                // built from that list in the same order. Example: picking the third entry takes
                // the id of element 2.
                loanReasonId= loan_reson_listItem.get(i).getId();
            }
        });

        martial_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Works the same way as the loan-reason listener: position i maps to element i of
                // martialstatus, whose labels fill the adapter in order.
                martialId= martialstatus.get(i).getId();
            }
        });


        // The DOB field is filled only through the picker's callback, which writes a yyyy-MM-dd
        // string.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });
        // All four requests start together, and their responses can arrive in any order.
        // lms_fetch_user_id re-runs Product and LoanReasonForApplicant on success, so the saved
        // ids are matched to labels even if the first fetches finished earlier.
        Product();
        LoanReasonForApplicant();
        MartialStatus();
        lms_fetch_user_id();
        return rootView;
    }

    /**
     * JSONObject.getString returns the text "null" for a JSON null. This maps that text, in any
     * letter case, to the empty literal and returns every other value unchanged.
     */
    public String getValue(String sss) {
        String sssTTTT;
        if (sss.equalsIgnoreCase("null")) {
            sssTTTT = "";
        }else {
            sssTTTT = sss;
        }
        return sssTTTT;
    }
    public void lms_fetch_user_id() {
        // The dialog cannot be dismissed by the user, so it blocks the form until either the
        // success or the error callback closes it.
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String user_name = "";
        // The user name comes from the hosting activity's "mobnumber" intent extra. If the extras
        // are missing, the exception is swallowed and the request still goes out with an empty
        // user_name.
        try {
             user_name = getActivity().getIntent().getExtras().getString("mobnumber");
        }catch (Exception e){

        }

        String url = appSharedPreferences.getApi() + "lms_fetch_user_id";
        JSONObject postparams = new JSONObject();
        try {
            postparams.accumulate("user_name",user_name);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("jsonpostdata", "" + postparams);
        RequestQueue queue = getRequestQueue();
        // Expects a "datas" array in the response. Every element overwrites the same fields and
        // preferences, so with several entries the last one wins.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, response -> {

            try {
                JSONObject object;
                JSONArray jsonArray = response.getJSONArray("datas");

                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.getJSONObject(i);
                    // co_app is both kept in this fragment and saved to preferences for later
                    // steps.
                    co_app = object.getString("co_app");
                    appSharedPreferences.setCoAppStatus(co_app);
                    loan_id = object.getString("id");
                    product_id = object.getString("product_id");
                    ph_no.setText(object.getString("mobile"));
                    // The record's id is saved as both the loan id and the session id. InsertForm
                    // later sends that session id as sess_id.
                    appSharedPreferences.setloan_id(object.getString("id"));
                    appSharedPreferences.setsess_id(object.getString("id"));
                    appSharedPreferences.setUserType(object.getString("type"));
                    // These ids are stored for matching dropdown labels; stateId, cityId and the
                    // permanent ones are not shown by any field in this class.
                    stateId =  getValue(object.getString("state"));
                    cityId = getValue(object.getString("city"));
                    perStateId = getValue(object.getString("permanent_state"));
                    perCityId = getValue(object.getString("permanent_city"));
                    loanReasonId= getValue(object.getString("loan_reason"));
                    relationId=getValue(object.getString("relation_id"));
                    appSharedPreferences.setAapBankId(getValue(object.getString("bank_id")));
                    appSharedPreferences.setAapIfsc(getValue(object.getString("ifsc")));
                    appSharedPreferences.setAapAccNum(getValue(object.getString("ac_no")));

                    // The record's name goes into the name field, not first_name, so the verify
                    // check on first_name is not satisfied by this prefill.
                    String name_value=  getValue(object.getString("name"));
                    // For a JSON null, getValue returns the interned empty literal, so this
                    // comparison skips it and leaves whatever the field already holds. The same
                    // pattern repeats for each optional field below.
                    if (name_value != ""){
                        name.setText( name_value);
                    }
                    String wife_father_mother=  getValue(object.getString("wife_father_mother"));
                    if (wife_father_mother != ""){
                        wife_fat_moth_name.setText(wife_father_mother);
                    }
                    String dob_value=  getValue(object.getString("dob"));
                    if (dob_value != ""){
                        dob.setText( dob_value);
                    }
                    String pin_code_value=  getValue(object.getString("pin_code"));
                    if (pin_code_value != ""){
                        pin_code.setText(pin_code_value);
                    }
                    String landmark_value=  getValue(object.getString("landmark"));
                    if (landmark_value != ""){
                        landmark.setText(landmark_value);
                    }
                    String per_landmark_value=  getValue(object.getString("permanent_landmark"));
                    if (per_landmark_value != ""){
                        per_landmark.setText(per_landmark_value);
                    }
                    String per_pin_code_value=  getValue(object.getString("permanent_pin_code"));
                    if (per_pin_code_value != ""){
                        per_pin_code.setText(per_pin_code_value);
                    }
                    String permanent_address=  getValue(object.getString("permanent_address"));
                    if (permanent_address != ""){
                        per_address.setText(permanent_address);
                    }
                    String email=  getValue(object.getString("email"));
                    if (email != ""){
                        emailId_editText.setText(email);
                    }
                    String address_value=  getValue(object.getString("address"));
                    if (address_value != ""){
                        address.setText(address_value);
                    }
                    String no_dependants=  getValue(object.getString("no_dependants"));
                    if (no_dependants != ""){
                        no_of_dept.setText(no_dependants);
                    }
                    String buss_type=  getValue(object.getString("buss_type"));
                    if (buss_type != ""){
                        bus_type.setText(buss_type);
                    }
                    String buss_year=  getValue(object.getString("buss_year"));
                    if (buss_year != ""){
                        bus_year.setText( buss_year);
                    }
                    String loan_amount_value=  getValue(object.getString("loan_amount"));
                    if (loan_amount_value != ""){
                        loan_amount.setText(loan_amount_value);
                    }
                    // The saved duration count is shown in the loan tenure field, which InsertForm
                    // sends as loan_tenure.
                    String duration_cnt=  getValue(object.getString("duration_cnt"));
                    if (duration_cnt != ""){
                        loan_tenure.setText( duration_cnt);
                    }
                }
                // Repeats the product and loan-reason fetches now that product_id and loanReasonId
                // hold the saved values, so their labels can be set from the fresh lists.
                pDialog.dismiss();
                Product();
                LoanReasonForApplicant();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also reached after a JSONException, so the dialog closes even when parsing stops
            // midway. Dismissing a dialog that is already closed does nothing.
            pDialog.dismiss();
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the dialog is closed; the fields keep their defaults, and
                // product_id stays "6".
                pDialog.dismiss();
                Toast.makeText(getActivity(),"" , Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two JSON headers are sent by all five requests in this class.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // The timeout is 5000 ms with one retry. Volley grows the timeout by timeout × multiplier,
        // so the retry waits 5000 + 5000 = 10000 ms before the request fails.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                1.0f));
        queue.add(jsObjRequest);
    }
    /**
     * Posts the form to the address returned by getApi, with no path appended, and sends only the
     * fields listed below; gender is always "male".
     */
    public void InsertForm() {
        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = "" + appSharedPreferences.getApi();
        JSONObject postparams = new JSONObject();
        try {
            postparams.accumulate("loan_amt",loan_amount.getText().toString());
            postparams.accumulate("product",product_id);
            postparams.accumulate("durations",repayment_duration.getText().toString());
            postparams.accumulate("loan_tenure",loan_tenure.getText().toString());
            // sess_id is read from preferences, so it holds the id from lms_fetch_user_id only if
            // that response has already arrived; otherwise it is whatever preferences held before.
            postparams.accumulate("sess_id",appSharedPreferences.getsess_id());
            // The JSON keys differ from the field names: first_name is sent as "name", mobile_no
            // as "phone", and income_tax_id_number as "pan_number".
            postparams.accumulate("name", first_name.getText().toString());
            postparams.accumulate("last_name", last_name.getText().toString());
            postparams.accumulate("gender","male");
            postparams.accumulate("martial_status",martialId);
            postparams.accumulate("uin_number",uid_number.getText().toString());
            postparams.accumulate("voterid_card",voter_id_card.getText().toString());
            postparams.accumulate("pan_number",income_tax_id_number.getText().toString());
            postparams.accumulate("driving_licence",driving_licence_no.getText().toString());
            postparams.accumulate("dob",dob.getText().toString());
            postparams.accumulate("phone",mobile_no.getText().toString());
            postparams.accumulate("loan_reason",loanReasonId);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Log.e("jsonpostdata", "" + postparams);
        RequestQueue queue = getRequestQueue();
        // The response body is ignored. Success only replaces the contents of the activity's
        // loanframeLayout container with AddressFragment.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, response -> {
            Fragment someFragment = new AddressFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.loanframeLayout, someFragment).commit();
            pDialog.dismiss();
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failure takes the same step to AddressFragment, and the user is not shown any
                // message.
                pDialog.dismiss();
                Fragment someFragment = new AddressFragment();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.loanframeLayout, someFragment).commit();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Opens the picker on the day exactly 21 years before now and sets that same instant as the
     * latest selectable date, so any later birth date cannot be picked.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        // The date field is reset on every open and then overwritten by the picker's callback.
        date = Calendar.getInstance();
        currentDate.add(Calendar.YEAR, -21);
        long twentyOneYearsAgo = currentDate.getTimeInMillis();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear + 1, dayOfMonth);
                // The picker's month is 0-based, so 1 is added. The string is not zero-padded: the
                // fifth day of the third month yields "-3-5". Parsing with yyyy-MM-dd accepts
                // single digits, and formatting it again pads the result to "-03-05".
                String age = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = myFormat.parse(age);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String chofen_date = sdf.format(date);
                dob.setText(chofen_date);
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // Applicants must be at least 21 years old
        datePickerDialog.getDatePicker().setMaxDate(twentyOneYearsAgo);
        datePickerDialog.show();
    }
    /**
     * Creates every list the fetch callbacks and click listeners use; it runs once per
     * onCreateView.
     */
    private void initilaziationAllList() {
        loan_reson_listItem = new ArrayList<>();
        product_data_item = new ArrayList<>();
        relation_data_ListItem = new ArrayList<>();
        state_name_listItem = new ArrayList<>();
        city_name_listItem = new ArrayList<>();
        per_city_name_listItem = new ArrayList<>();
        co_state_name_listItem = new ArrayList<>();
        co_city_name_listItem = new ArrayList<>();
        co_city_per_name_listItem = new ArrayList<>();
        martialstatus = new ArrayList<>();
    }
    /**
     * Filled by MartialStatus and indexed by the marital-status dropdown's click listener.
     */
    ArrayList<MartialResonPojo> martialstatus;
    /**
     * Sends an empty JSON body and reads a "data" array of mart_id/status pairs. Each call appends
     * to martialstatus without clearing it first.
     */
    public void MartialStatus() {

        String url = appSharedPreferences.getApi() + "fetch_martial_status";
        JSONObject postparams = new JSONObject();

        Log.e("jsonpostdata", "" + postparams);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, response -> {
            arrayList5.clear();
            try {
                JSONObject object;
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.getJSONObject(i);
                    MartialResonPojo martialResonPojo = new MartialResonPojo();
                    martialResonPojo.setId(object.getString("mart_id"));
                    martialResonPojo.setReason(object.getString("status"));

                    martialstatus.add(martialResonPojo);

                }
                ArrayList<String> loanAmount_list = new ArrayList<String>();

                // The labels are copied in list order, which keeps adapter positions aligned with
                // martialstatus indexes for the click listener.
                for (int i = 0; i < martialstatus.size(); i++) {
                    loanAmount_list.add(martialstatus.get(i).getReason());

                }
                // create an array adapter to populate dropdown list
                martialloanAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, loanAmount_list);
                // set the ArrayAdapter to the spinner
                martial_status.setAdapter(martialloanAdapter);
                if (!martialId.equalsIgnoreCase("")) {
                    for (int i = 0; i < loan_reson_listItem.size(); i++) {
                        if (loan_reson_listItem.get(i).getId().equalsIgnoreCase(martialId)) {
                            martial_status.setText(loan_reson_listItem.get(i).getReason());
                        }

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                1.0f));
        queue.add(jsObjRequest);
    }

    ArrayList<StateBean> arrayList = new ArrayList<>(),arrayList1 = new ArrayList<>(),
            arrayList2 = new ArrayList<>(),arrayList3 = new ArrayList<>(),arrayList4 = new ArrayList<>(),arrayList5 = new ArrayList<>();
    /**
     * Called twice: from onCreateView and again after the saved record arrives. Because the list
     * is cleared first, a second response with 5 reasons leaves 5 entries, not 10.
     */
    public void LoanReasonForApplicant() {

        String url = appSharedPreferences.getApi() + "fetch_for_loan_reason";
        JSONObject postparams = new JSONObject();

        Log.e("jsonpostdata", "" + postparams);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, response -> {
            arrayList2.clear();
            try {
                JSONObject object;
                JSONArray jsonArray = response.getJSONArray("data");
                // this list is refilled on every fetch
                loan_reson_listItem.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.getJSONObject(i);
                    LoanResonPojo loanResonPojo = new LoanResonPojo();
                    loanResonPojo.setId(object.getString("id"));
                    loanResonPojo.setReason(object.getString("reason"));

                    loan_reson_listItem.add(loanResonPojo);

                }
                // The labels keep list order, so dropdown position i matches loan_reson_listItem
                // element i.
                ArrayList<String> loanAmount_list = new ArrayList<String>();

                for (int i = 0; i < loan_reson_listItem.size(); i++) {
                    loanAmount_list.add(loan_reson_listItem.get(i).getReason());

                }
                // create an array adapter to populate dropdown list
                loanAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spiner_layout, loanAmount_list);
                // set the ArrayAdapter to the spinner
                loan_reason.setAdapter(loanAdapter);
                // When the saved record supplied a loan reason id, the matching entry's label is
                // shown in the dropdown. The match ignores letter case; with no match the text is
                // left as it was. Setting the text does not change loanReasonId.
                if (!loanReasonId.equalsIgnoreCase("")) {
                    for (int i = 0; i < loan_reson_listItem.size(); i++) {
                        if (loan_reson_listItem.get(i).getId().equalsIgnoreCase(loanReasonId)) {
                            loan_reason.setText(loan_reson_listItem.get(i).getReason());
                        }

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Sends an empty JSON body and reads a "data" array of product/id pairs. Each call appends to
     * product_data_item without clearing it.
     */
    public void Product() {

        String url = appSharedPreferences.getApi() + "fetch_lms_loan_product";
        JSONObject postparams = new JSONObject();

        Log.e("jsonpostdata", "" + postparams);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, response -> {

            try {
                JSONObject object;
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    object = jsonArray.getJSONObject(i);
                    ProductBean loanAmount_bean = new ProductBean();
                    loanAmount_bean.setProduct(object.getString("product"));
                    loanAmount_bean.setProduct_type_id(object.getString("id"));

                    product_data_item.add(loanAmount_bean);

                }


                // The product field shows the label of every entry whose id matches product_id, so
                // the last match wins. Example: the first call matches the default "6"; after the
                // record sets product_id to "3", the second call shows product 3's label.
                for (int i=0;i<product_data_item.size();i++){
                    if (product_data_item.get(i).getProduct_type_id().equalsIgnoreCase(product_id)){
                        product.setText(product_data_item.get(i).getProduct());
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
                1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * A standalone date dialog that opens on today in the holo light theme. It limits choices to a
     * narrow window around today and writes the pick into the activity's dob view as a
     * medium-style US date.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);

            // Allow dates from three days ago up to three days from now.
            c.add(Calendar.DAY_OF_MONTH, 3);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            // c was moved forward 3 days above, so stepping back 6 days lands 3 days before today,
            // which becomes the earliest selectable date.
            c.add(Calendar.DAY_OF_MONTH, -6);
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user

            TextView textView = (TextView) getActivity().findViewById(R.id.dob);

            Calendar c = Calendar.getInstance();
            // Clearing the time to zero first matters because set() leaves the milliseconds
            // untouched, and the current time's milliseconds would otherwise carry into
            // chosenDate.
            c.setTimeInMillis(0);
            c.set(year, month, day, 0, 0, 0);
            Date chosenDate = c.getTime();

            // Format the date using style (DateFormat.MEDIUM) and print
            DateFormat df_fancy = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
            // The medium US style gives an abbreviated month name, the day and the full year,
            // unlike the yyyy-MM-dd text that showDateTimePicker writes into the same field.
            String df_fancy_str = df_fancy.format(chosenDate);

            textView.setText(df_fancy_str);

        }
    }
}
