/*
 * Collects the first page of a loan application: a mobile number with an optional OTP check, then
 * product, loan amount, purpose, insurance, repayment frequency and tenure. Insurance and product
 * options are parsed from a JSON string held in shared preferences. Purposes and scheme rows come
 * from the fetch_loan_purpose and fetch_scheme_no endpoints, and each full response is cached in
 * shared preferences so later lookups filter it locally. Picking a product fills the loan amount,
 * which rebuilds the frequency list; picking a frequency rebuilds the tenure list and sets the
 * scheme number. On Next the entries are saved as JSON to preferences and to a database row, and
 * the next form fragment is pushed; setPage refills the form from that saved JSON when it exists.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.goodiebag.pinview.Pinview;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.Adapter1;
import com.dranorex.clockhrm.adapter.CodeBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.pojo.FrequencyPojo;
import com.dranorex.pojo.Insurance;
import com.dranorex.pojo.ProductTypePojo;
import com.dranorex.pojo.PurposePojo;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LosFromFrag1 extends Fragment {
    /**
     * lay2 holds the rest of the form; setManageMobile hides it while an OTP is being entered and
     * shows it once the mobile number is locked, whether verified or skipped.
     */
    LinearLayout lay1, lay2;
    EditText mobile, loan_amount, name_id, loan_cycle, member_id, loan_id;
    Button next, skip_otp, verify_otp, verifyMobile;
    Pinview otpPinview;
    FlowRadioGroup insurance_rg, emi_return_rg, product_rg;
    /**
     * Starts from the "center_no" argument, but setPage overwrites it with the saved value when
     * earlier form data exists.
     */
    String center_noVal = "";
    /**
     * otpStr holds the OTP returned by loanotplogin, and verify_otp compares the entered pin
     * against it; savedPurposeId is only filled during restore in setPage.
     */
    String checkbox_type, otpStr = "", savedPurposeId;
    /**
     * 1 only after a matching OTP was entered, otherwise 0; it is written to the saved JSON as
     * mobile_verified.
     */
    Integer mobile_verified = 0;
    Activity thisActivity;
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    /**
     * These drop-downs report picks through setOnItemClickListener, and each listener uses the
     * clicked position as an index into the list that built that drop-down's adapter.
     */
    MaterialBetterSpinner productTypeSpinner, purposeSpinner, insuranceSpinner, frequencySpinner, tenureSpinner;
    ArrayAdapter<String> productTypeAdapter,purposeTypeAdapter,insuranceTypeAdapter,frequencyTypeAdapter,tenureTypeAdapter;
    /**
     * Each list below is kept in the same order as the string list given to its adapter, so
     * position i in a drop-down is element i here; rebuilding one without the other would make the
     * listeners read the wrong row.
     */
    List<ProductTypePojo> productType;
    List<PurposePojo> purposeDataItmeList = new ArrayList<>();
    List<FrequencyPojo> frequencyDataItmeList = new ArrayList<>();
    List<FrequencyPojo> tenureDataItmeList = new ArrayList<>();
    Spinner tenure,frequency,purpose;
    List<Insurance> insuranceDataItmeList = new ArrayList<>();
    /**
     * These hold the current picks as strings, with "" meaning nothing picked; frequencyPosition
     * is the index of the chosen frequency, saved as scheme_number_position so setPage can pick it
     * again.
     */
    String productTypeId = "", purposeTypeId = "",purposeName="",insuranceName="",insuranceId="",
            schemNoId="",frequencyName="",
            tenureId="",tenureName="",bankid,tenurePosition="",pro_name,sche_no, frequencyPosition = "";

    /**
     * arrayLis3 feeds the Adapter1 on the purpose Spinner and is filled in the same loop and order
     * as purposeDataItmeList; arrayList1 is only cleared, in Frequency.
     */
    ArrayList<CodeBean> arrayList=new ArrayList<>();
    ArrayList<CodeBean> arrayList1=new ArrayList<>();
    ArrayList<CodeBean> arrayLis3=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.los_from_frag1, container, false);

        thisActivity = getActivity();
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        // checkbox_type is a JSON string that must hold emi_return, insurance and product_type
        // arrays; setPage parses it, and a parse failure there shows the error as a toast.
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        lay1 = view.findViewById(R.id.lay1);
        lay2 = view.findViewById(R.id.lay2);
        mobile = view.findViewById(R.id.mobile);
        loan_amount = view.findViewById(R.id.loan_amount);
        name_id = view.findViewById(R.id.name_id);
        // Cleared before setPage, which puts back the saved name only when saved form data exists.
        name_id.setText("");
        loan_cycle = view.findViewById(R.id.loan_cycle);
        member_id = view.findViewById(R.id.member_id);
        loan_id = view.findViewById(R.id.loan_id);
        next = view.findViewById(R.id.next);
        verifyMobile = view.findViewById(R.id.verifyMobile);
        verify_otp = view.findViewById(R.id.verify_otp);
        skip_otp = view.findViewById(R.id.skip_otp);
        otpPinview = view.findViewById(R.id.otpPinview);
        productTypeSpinner = view.findViewById(R.id.productTypeSpinner);
        purposeSpinner = view.findViewById(R.id.purposeSpinner);
        insuranceSpinner = view.findViewById(R.id.insuranceSpinner);
        frequencySpinner = view.findViewById(R.id.frequencySpinner);
        tenureSpinner = view.findViewById(R.id.tenureSpinner);

        productType = new ArrayList<>();

        tenure = view.findViewById(R.id.tenure);
        frequency = view.findViewById(R.id.frequency);
        purpose = view.findViewById(R.id.purpose);

        productTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The product name is stored in preferences because the frequency filters use it
                // as the schemetype to match in the scheme rows.
                productTypeId = productType.get(i).getPro_id();
                appSharedPreferences.setproname(productType.get(i).getPro_name());
                // Setting the text fires the loan_amount TextWatcher, so a product pick also
                // rebuilds the frequency list; for example a product with amount "20000" leads to
                // getFrequencyLocal(productName, "20000", "0").
                loan_amount.setText(productType.get(i).getAmount());
            }
        });

        purposeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                purposeTypeId = purposeDataItmeList.get(i).getPurpose_id();
                purposeName = purposeDataItmeList.get(i).getPurpose();

            }
        });
        insuranceSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                insuranceId = insuranceDataItmeList.get(i).getId();
                insuranceName = insuranceDataItmeList.get(i).getName();

            }
        });
        // Runs on every text change, typed or set in code; each one filters the scheme rows by
        // exact string equality with loan_amt, so a partly typed "200" finds no rows until the
        // full "20000" is entered.
        loan_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Use the cached scheme list when available, otherwise fetch it
                if (appSharedPreferences.getfrequency().equals("")) {
                    // After getFrequency stores the response, the cache is no longer empty, so
                    // later edits take the local branch; the "0" passed there preselects the first
                    // frequency and loads its tenures.
                    getFrequency(appSharedPreferences.getproname(), String.valueOf(s));
                } else {
                    getFrequencyLocal(appSharedPreferences.getproname(), String.valueOf(s), "0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        tenureSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a tenure only records its scheme number, which setNext saves as
                // scheme_number and passes to the next fragment.
                schemNoId = tenureDataItmeList.get(i).getScheme_No();
                FrequencyPojo dataItem = tenureDataItmeList.get(i);


            }
        });

        frequencySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FrequencyPojo dataItem = frequencyDataItmeList.get(i);
                // Saved as scheme_number_position so setPage can preselect the same frequency
                // later.
                frequencyPosition = String.valueOf(i);

                // Tenures are filtered by the chosen row's schemetype, the loan amount currently
                // in the field and the frequency; an empty cache sends this through the network
                // version, which fills the cache as well.
                if (appSharedPreferences.getfrequency().equals("")) {

                    getTenureFromLive(dataItem.getSchemetype(), loan_amount.getText().toString(), dataItem.getFrequency());

                } else {
                    getTenureLocal(dataItem.getSchemetype(), loan_amount.getText().toString(), dataItem.getFrequency());
                }


            }
        });

        next.setOnClickListener(v -> {


            // Only these three checks gate setNext, in this order; the mobile check is on length
            // alone, and an unchosen product, purpose or tenure is saved as an empty string.
            if (getString(mobile).length() < 10) {
                setError(mobile, "Invalid Mobile No.");
            } else if (getString(loan_amount).isEmpty()) {
                setError(loan_amount);
            } else if (insuranceId.equalsIgnoreCase("")) {
                Toast.makeText(thisActivity, "Please select insurance type!", Toast.LENGTH_LONG).show();

            }
            else {

                setNext();
            }

        });
        if (getArguments() != null) {
            // Defaults to "" when the argument is missing.
            center_noVal = getArguments().getString("center_no","");
        }

        // An empty cached purpose string means no earlier fetch_loan_purpose response was stored,
        // so it is fetched; otherwise the cached JSON is parsed at once.
        if (appSharedPreferences.getpurpose().equals("")) {
            getPurpose();
        } else {
            getPurposeLocal(appSharedPreferences.getpurpose(), "0");
        }

        // With the cached branch the purpose list is already filled when setPage looks up the
        // saved purpose_id; with the network branch the list is filled later, in the response
        // callback.
        setPage();
        return view;
    }

    /**
     * Posts an empty JSON body to fetch_scheme_no, caches the whole response, and keeps only rows
     * whose schemetype, loan_amt and frequency all equal the arguments, listing their tenures;
     * unlike getTenureLocal it neither preselects a tenure nor sets schemNoId.
     */
    private void getTenureFromLive(String schemetype, String loanamount, String frequencyad) {
        String getLosCheckboxTypeUrl = appSharedPreferences.getApi() + "fetch_scheme_no";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);

        RequestQueue modelApi = getRequestQueue();

        JsonObjectRequest huntRequest = new JsonObjectRequest(Request.Method.POST, getLosCheckboxTypeUrl, params,
                response -> {

                    // The whole response is cached, not the filtered rows, so every later local
                    // lookup can filter the same data by other values without another request.
                    appSharedPreferences.setfrequency(response.toString());
                    tenureDataItmeList.clear();

                    try {
                        JSONArray mArrays = response.getJSONArray("data");
                        for (int i = 0; i < mArrays.length(); i++) {
                            JSONObject jsonObject = mArrays.getJSONObject(i);
                            FrequencyPojo dataItem = new FrequencyPojo();
                            // Example: with schemetype "P", loanamount "20000" and frequency
                            // "Weekly", only rows carrying exactly those three strings are kept,
                            // and each kept row adds one tenure entry.
                            if (schemetype.equals(jsonObject.getString("schemetype")) && loanamount.equals(jsonObject.getString("loan_amt")) && frequencyad.equals(jsonObject.getString("frequency"))) {


                                dataItem.setTenure(jsonObject.getString("tenure"));
                                dataItem.setScheme_No(jsonObject.getString("scheme_No"));
                                dataItem.setFrequency(jsonObject.getString("frequency"));

                                tenureDataItmeList.add(dataItem);


                            }

                        }


                        List<String> spinnerArraylist = new ArrayList<String>();
                        for (int i = 0; i < tenureDataItmeList.size(); i++) {
                            spinnerArraylist.add(i,(tenureDataItmeList.get(i).getTenure()));
                        }

                         tenureTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
                        tenureSpinner.setAdapter(tenureTypeAdapter);
                        tenureTypeAdapter.notifyDataSetChanged();


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getActivity(), "Error || Internet Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        // Waits 5000 ms per try, with Volley's default retry count and backoff multiplier.
        huntRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        modelApi.add(huntRequest);

    }

    /**
     * Parses the cached scheme rows and keeps those matching the product name and loan amount, one
     * entry per row, so a frequency with several tenures appears several times; rows
     * P/20000/Weekly/12, P/20000/Weekly/24 and P/20000/Monthly/12 give Weekly, Weekly, Monthly.
     * spinnerText is the position to preselect as a decimal string.
     */
    private void getFrequencyLocal(String name, String str, String spinnerText) {
        frequencyDataItmeList.clear();
        // The tenure drop-down stays hidden until getTenureLocal shows it, so if no frequency sits
        // at position spinnerText it remains hidden.
        tenureSpinner.setVisibility(View.GONE);

        try {
            JSONObject obj = new JSONObject(appSharedPreferences.getfrequency());
            JSONArray mArrays = obj.getJSONArray("data");
            for (int i = 0; i < mArrays.length(); i++) {
                JSONObject jsonObject = mArrays.getJSONObject(i);
                FrequencyPojo dataItem = new FrequencyPojo();


                String mId = jsonObject.getString("frequency");

                if (name.equals(jsonObject.getString("schemetype")) && str.equals(jsonObject.getString("loan_amt"))) {


                    dataItem.setFrequency(jsonObject.getString("frequency"));
                    dataItem.setTenure(jsonObject.getString("tenure"));
                    dataItem.setSchemetype(jsonObject.getString("schemetype"));
                    frequencyDataItmeList.add(dataItem);


                }

            }

            List<String> spinnerArraylist = new ArrayList<String>();
            for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                spinnerArraylist.add(i, (frequencyDataItmeList.get(i).getFrequency()));
            }

            frequencyTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
            frequencySpinner.setAdapter(frequencyTypeAdapter);
            frequencyTypeAdapter.notifyDataSetChanged();

            // Preselect the frequency at the given position and load its tenures
            for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                // The position is compared as a string, so "0" selects index 0 and anything that
                // is not an index in range selects nothing; at most one index can match.
                if (spinnerText.equals(String.valueOf(i))) {
                    frequencyPosition = String.valueOf(i);
                    frequencySpinner.setText(frequencyDataItmeList.get(i).getFrequency());
                    try {

                        // Uses the text now in the loan amount field rather than the str argument,
                        // and any exception thrown from this call is swallowed.
                        getTenureLocal(frequencyDataItmeList.get(i).getSchemetype(), loan_amount.getText().toString(), frequencyDataItmeList.get(i).getFrequency());
                    } catch (Exception e) {

                    }
                }
            }


        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the tenure drop-down and lists the tenures of cached rows matching schemetype, loan
     * amount and frequency, then preselects the first of them and takes its scheme number;
     * P/20000/Weekly over rows with tenures 12 then 24 shows 12 and that row's scheme_No.
     */
    private void getTenureLocal(String name, String str, String spinnerText) {
        tenureDataItmeList.clear();
        tenureSpinner.setVisibility(View.VISIBLE);
        try {
            JSONObject obj = new JSONObject(appSharedPreferences.getfrequency());
            JSONArray mArrays = obj.getJSONArray("data");
            for (int i = 0; i < mArrays.length(); i++) {
                JSONObject jsonObject = mArrays.getJSONObject(i);
                FrequencyPojo dataItem = new FrequencyPojo();

                if (name.equals(jsonObject.getString("schemetype")) && str.equals(jsonObject.getString("loan_amt")) && spinnerText.equals(jsonObject.getString("frequency"))) {
                    dataItem.setTenure(jsonObject.getString("tenure"));
                    dataItem.setScheme_No(jsonObject.getString("scheme_No"));
                    dataItem.setFrequency(jsonObject.getString("frequency"));

                    tenureDataItmeList.add(dataItem);

                }

            }
            List<String> spinnerArraylist = new ArrayList<String>();

            for (int i = 0; i < tenureDataItmeList.size(); i++) {
                spinnerArraylist.add(i, (tenureDataItmeList.get(i).getTenure()));
            }

            tenureTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
            tenureSpinner.setAdapter(tenureTypeAdapter);
            tenureTypeAdapter.notifyDataSetChanged();

            String mFreqst = "";
            // Each pass reads index 0, so a non-empty list always yields the first row's tenure
            // and scheme number; an empty list leaves the text blank and schemNoId at its previous
            // value.
            for (int i = 0; i < tenureDataItmeList.size(); i++) {
                mFreqst = tenureDataItmeList.get(0).getTenure();
                schemNoId = tenureDataItmeList.get(0).getScheme_No();
            }

            tenureSpinner.setText(mFreqst);


        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Network form of getFrequencyLocal: posts to fetch_scheme_no, caches the response, keeps rows
     * matching schemetype and loan amount, and when any match, preselects the first frequency and
     * loads its tenures.
     */
    private void getFrequency(String schemetype, String loanamount) {
        String getLosCheckboxTypeUrl = appSharedPreferences.getApi() + "fetch_scheme_no";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);

        RequestQueue modelApi = getRequestQueue();

        JsonObjectRequest huntRequest = new JsonObjectRequest(Request.Method.POST, getLosCheckboxTypeUrl, params,
                response -> {

                    // Must be stored before getTenureLocal runs below, because that method parses
                    // this cached string rather than the response object.
                    appSharedPreferences.setfrequency(response.toString());
                    frequencyDataItmeList.clear();

                    try {
                        JSONArray mArrays = response.getJSONArray("data");
                        for (int i = 0; i < mArrays.length(); i++) {
                            JSONObject jsonObject = mArrays.getJSONObject(i);

                            FrequencyPojo dataItem = new FrequencyPojo();
                            String fg = jsonObject.getString("frequency");
                            {
                                if (fg.equals(jsonObject.getString("frequency"))) {
                                    if (schemetype.equals(jsonObject.getString("schemetype")) && loanamount.equals(jsonObject.getString("loan_amt"))) {


                                        dataItem.setFrequency(jsonObject.getString("frequency"));
                                        dataItem.setTenure(jsonObject.getString("tenure"));
                                        dataItem.setSchemetype(jsonObject.getString("schemetype"));



                                        frequencyDataItmeList.add(dataItem);

                                    }
                                }
                            }


                        }


                        List<String> spinnerArraylist = new ArrayList<>();

                        for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                            spinnerArraylist.add(i, (frequencyDataItmeList.get(i).getFrequency()));
                        }

                        frequencyTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
                        frequencySpinner.setAdapter(frequencyTypeAdapter);
                        frequencyTypeAdapter.notifyDataSetChanged();
                        if (!frequencyDataItmeList.isEmpty()) {
                            frequencySpinner.setText(frequencyDataItmeList.get(0).getFrequency());
                            frequencyPosition = "0";
                            // Passes the loanamount argument, which is the text that triggered
                            // this request, not the field's current text.
                            getTenureLocal(frequencyDataItmeList.get(0).getSchemetype(), loanamount, frequencyDataItmeList.get(0).getFrequency());
                        }


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getActivity(), "Error || Internet Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        huntRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        modelApi.add(huntRequest);

    }


    /**
     * Requests an OTP for the entered mobile and employee id; on success the response's "otp"
     * field goes to otpStr for verify_otp to compare. If that field is missing, otpStr keeps its
     * earlier value, which starts as "". The loading box is hidden on both success and error.
     */
    private void loanotplogin() {

        String loanotploginUrl = appSharedPreferences.getApi() + "loanotplogin";

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("mobnumber", mobile.getText().toString());
            jsonobject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loadingBox.show();

        RequestQueue queue = getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, loanotploginUrl, jsonobject, response -> {
            loadingBox.hide();

            try {
                otpStr = response.getString("otp");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {

            loadingBox.hide();
            Toast.makeText(thisActivity, "Error || Internet Error", Toast.LENGTH_SHORT).show();

        });


        // The OTP call waits 10000 ms per try, twice the scheme and purpose requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }
    /**
     * Clears both purpose lists, then on response caches the raw JSON and rebuilds them: CodeBean
     * items for the purpose Spinner through Adapter1 and PurposePojo items for purposeSpinner,
     * added in the same loop so index i matches in both. Each row must have category, purpose,
     * purpose_id, pur_id and status.
     */
    public void getPurpose() {
        arrayLis3.clear();

        purposeDataItmeList.clear();
        String getLosCheckboxTypeUrl = appSharedPreferences.getApi() + "fetch_loan_purpose";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);

        RequestQueue modelApi = getRequestQueue();

        JsonObjectRequest huntRequest = new JsonObjectRequest(Request.Method.POST, getLosCheckboxTypeUrl, params,
                response -> {

                    appSharedPreferences.setpurpose(response.toString());

                    try {
                        // A row missing any key throws here, leaving the rows read so far in the
                        // lists but no adapter set, because both adapters are built only after the
                        // loop.
                        JSONArray mArrays = response.getJSONArray("data");
                        for (int i = 0; i < mArrays.length(); i++) {
                            JSONObject jsonObject = mArrays.getJSONObject(i);
                            CodeBean codeBean=new CodeBean();
                            codeBean.setPurpose(jsonObject.getString("purpose"));
                            codeBean.setId(jsonObject.getString("purpose_id"));
                            arrayLis3.add(codeBean);
                            PurposePojo dataItem = new PurposePojo();
                            dataItem.setCategory(jsonObject.getString("category"));
                            dataItem.setPurpose(jsonObject.getString("purpose"));
                            dataItem.setPurpose_id(jsonObject.getString("purpose_id"));
                            dataItem.setPur_id(jsonObject.getString("pur_id"));
                            dataItem.setStatus(jsonObject.getString("status"));


                            purposeDataItmeList.add(dataItem);


                        }
                        purpose.setAdapter(new Adapter1(getActivity(),arrayLis3));

                        List<String> spinnerArraylist = new ArrayList<String>();
                        for (int i = 0; i < purposeDataItmeList.size(); i++) {
                            spinnerArraylist.add(i,(purposeDataItmeList.get(i).getPurpose()));
                        }
                        purposeTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
                        purposeSpinner.setAdapter(purposeTypeAdapter);
                        purposeTypeAdapter.notifyDataSetChanged();



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getActivity(), "Error || Internet Error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;

            }
        };

        huntRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        modelApi.add(huntRequest);

    }
    /**
     * Same parsing as the getPurpose callback, but from the JSON string s, normally the cached
     * fetch_loan_purpose response, so it runs synchronously with no request.
     */
    public void getPurposeLocal(String s, String purposeId) {
        arrayLis3.clear();

        purposeDataItmeList.clear();

        try {
            JSONObject obj = new JSONObject(s);
            JSONArray mArrays = obj.getJSONArray("data");
            for (int i = 0; i < mArrays.length(); i++) {
                JSONObject jsonObject = mArrays.getJSONObject(i);
                CodeBean codeBean=new CodeBean();
                codeBean.setPurpose(jsonObject.getString("purpose"));
                codeBean.setId(jsonObject.getString("purpose_id"));
                arrayLis3.add(codeBean);
                PurposePojo dataItem = new PurposePojo();
                dataItem.setCategory(jsonObject.getString("category"));
                dataItem.setPurpose(jsonObject.getString("purpose"));
                dataItem.setPurpose_id(jsonObject.getString("purpose_id"));
                dataItem.setPur_id(jsonObject.getString("pur_id"));
                dataItem.setStatus(jsonObject.getString("status"));
                purposeDataItmeList.add(dataItem);

            }
            purpose.setAdapter(new Adapter1(getActivity(),arrayLis3));

            List<String> spinnerArraylist = new ArrayList<String>();
            for (int i = 0; i < purposeDataItmeList.size(); i++) {
                spinnerArraylist.add(i,(purposeDataItmeList.get(i).getPurpose()));
            }
            purposeTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
            purposeSpinner.setAdapter(purposeTypeAdapter);
            purposeTypeAdapter.notifyDataSetChanged();


        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Lists cached rows matching the dot-stripped name and the loan amount into tenureDataItmeList
     * and shows their frequencies in tenureSpinner, hiding frequencySpinner; spinnerText is an
     * index, and at that index it calls FrequencyLocal and returns before tenureSpinner's text is
     * set.
     */
    public void TenureLocal(String name, String str, String spinnerText) {
        tenureDataItmeList.clear();
        frequencySpinner.setVisibility(View.GONE);
        try {
            JSONObject obj = new JSONObject(appSharedPreferences.getfrequency());
            JSONArray mArrays = obj.getJSONArray("data");
            for (int i = 0; i < mArrays.length(); i++) {
                JSONObject jsonObject = mArrays.getJSONObject(i);
                FrequencyPojo dataItem = new FrequencyPojo();
                name.replaceAll(".", "");
                // replace removes every literal dot, so a name "Pro.A" matches schemetype "ProA".
                String s = name.replace(".", "");
                String tenure_ = jsonObject.getString("frequency");
                if (s.equals(jsonObject.getString("schemetype")) && str.equals(jsonObject.getString("loan_amt"))) {
                    dataItem.setFrequency(jsonObject.getString("frequency"));
                    dataItem.setTenure(jsonObject.getString("tenure"));

                    dataItem.setSchemetype(jsonObject.getString("schemetype"));
                    tenureDataItmeList.add(dataItem);

                }

            }


            List<String> spinnerArraylist = new ArrayList<String>();

            for (int i = 0; i < tenureDataItmeList.size(); i++) {
                spinnerArraylist.add(i, (tenureDataItmeList.get(i).getFrequency()));
            }

            tenureTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
            tenureSpinner.setAdapter(tenureTypeAdapter);
            tenureTypeAdapter.notifyDataSetChanged();

            String mFreqst = "";
            for (int i = 0; i < tenureDataItmeList.size(); i++) {

                // spinnerText must be a decimal integer string whenever a row matched, since
                // Integer.valueOf throws NumberFormatException, which the JSONException handler
                // below does not catch.
                if (Integer.valueOf(spinnerText) == i) {
                    tenureDataItmeList.get(i).getFrequency();
                    try {
                        FrequencyLocal(tenureDataItmeList.get(i).getSchemetype(), loan_amount.getText().toString(), tenureDataItmeList.get(i).getFrequency());
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }

            }


            tenureSpinner.setText(mFreqst);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }
    /**
     * Network form of TenureLocal: caches the fetch_scheme_no response and lists matching rows'
     * frequencies in tenureSpinner. It uses its own new request queue, not the shared one, so
     * onDestroy does not cancel this request.
     */
    public void Tenure(String name, String str1) {

        String  getQuestionLevelUrl=appSharedPreferences.getApi()+"fetch_scheme_no";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);
        RequestQueue modelApi= Volley.newRequestQueue(getActivity());

        JsonObjectRequest huntRequest = new JsonObjectRequest(Request.Method.POST, getQuestionLevelUrl, params,
                response -> {
                    appSharedPreferences.setfrequency(response.toString());
                    tenureDataItmeList.clear();

                    try{
                        JSONArray mArrays = response.getJSONArray("data");
                        for (int i = 0; i < mArrays.length(); i++) {
                            JSONObject jsonObject = mArrays.getJSONObject(i);


                            FrequencyPojo dataItem = new FrequencyPojo();
                            name.replaceAll(".", "");
                            String s = name.replace(".", "");
                            String tenure_ = jsonObject.getString("frequency");
                            for (int h = 0; h < mArrays.length(); h++) {
                                if (tenure_.equals(jsonObject.getString("frequency"))) {
                                    if (s.equals(jsonObject.getString("schemetype")) && str1.equals(jsonObject.getString("loan_amt"))) {
                                        dataItem.setFrequency(jsonObject.getString("frequency"));
                                        dataItem.setTenure(jsonObject.getString("tenure"));

                                        dataItem.setSchemetype(jsonObject.getString("schemetype"));
                                        tenureDataItmeList.add(dataItem);

                                    }
                                }
                            }

                        }

                        List<String> spinnerArraylist = new ArrayList<String>();

                        for (int i = 0; i < tenureDataItmeList.size(); i++) {
                            spinnerArraylist.add(i, (tenureDataItmeList.get(i).getFrequency()));
                        }

                        tenureTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
                        tenureSpinner.setAdapter(tenureTypeAdapter);
                        tenureTypeAdapter.notifyDataSetChanged();
                        // Replaces the tenure listener set in onCreateView, so after this callback
                        // a tenure pick loads frequency rows into frequencySpinner instead of
                        // recording schemNoId.
                        tenureSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                FrequencyPojo dataItem = tenureDataItmeList.get(i);
                                if (appSharedPreferences.getfrequency().equals("")) {
                                    Frequency(dataItem.getSchemetype(), loan_amount.getText().toString(), dataItem.getFrequency());
                                } else {
                                    FrequencyLocal(dataItem.getSchemetype(), loan_amount.getText().toString(), dataItem.getFrequency());
                                }

                            }
                        });
                    }catch (JSONException e){

                        e.printStackTrace();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;

            }
        };
        huntRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        modelApi.add(huntRequest);

    }
    /**
     * Shows frequencySpinner and fills it with the tenures of cached rows matching the
     * dot-stripped name, the loan amount and spinnerText as the frequency, then preselects the
     * first tenure; it does not set schemNoId.
     */
    public void FrequencyLocal(String name, String str, String spinnerText) {
        frequencyDataItmeList.clear();
        frequencySpinner.setVisibility(View.VISIBLE);
        try {
            JSONObject obj = new JSONObject(appSharedPreferences.getfrequency());
            JSONArray mArrays = obj.getJSONArray("data");
            for (int i = 0; i < mArrays.length(); i++) {
                JSONObject jsonObject = mArrays.getJSONObject(i);
                FrequencyPojo dataItem = new FrequencyPojo();
                name.replaceAll(".", "");
                String s = name.replace(".", "");
                if (s.equals(jsonObject.getString("schemetype")) && str.equals(jsonObject.getString("loan_amt")) &&  spinnerText.equals(jsonObject.getString("frequency"))) {
                    dataItem.setTenure(jsonObject.getString("tenure"));
                    dataItem.setScheme_No(jsonObject.getString("scheme_No"));
                    dataItem.setFrequency(jsonObject.getString("frequency"));

                    frequencyDataItmeList.add(dataItem);
                }

            }

            List<String> spinnerArraylist = new ArrayList<String>();
            for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                spinnerArraylist.add(i,(frequencyDataItmeList.get(i).getTenure()));
            }

            frequencyTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
            frequencySpinner.setAdapter(frequencyTypeAdapter);
            frequencyTypeAdapter.notifyDataSetChanged();
            String mFreqst = "";
            for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                mFreqst = frequencyDataItmeList.get(0).getTenure();

            }
            frequencySpinner.setText(mFreqst);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }
    /**
     * Network form of FrequencyLocal with str1 as the loan amount and str as the frequency; it
     * caches the response, then fills frequencySpinner with matching tenures and preselects the
     * first. Like Tenure, it uses a queue that onDestroy does not cancel.
     */
    public void Frequency(String name, String str1, String str) {

        String  getQuestionLevelUrl=appSharedPreferences.getApi()+"fetch_scheme_no";
        JSONObject params = new JSONObject();

        Log.e("jsonpostdata", "" + params);
        RequestQueue modelApi= Volley.newRequestQueue(getActivity());

        JsonObjectRequest huntRequest = new JsonObjectRequest(Request.Method.POST, getQuestionLevelUrl, params,
                response -> {
                    appSharedPreferences.setfrequency(response.toString());
                    arrayList1.clear();
                    frequencyDataItmeList.clear();
                    try{
                        JSONArray mArrays = response.getJSONArray("data");
                        for (int i = 0; i < mArrays.length(); i++) {
                            JSONObject jsonObject = mArrays.getJSONObject(i);
                            FrequencyPojo dataItem = new FrequencyPojo();
                            name.replaceAll(".", "");
                            String s = name.replace(".", "");
                            if (s.equals(jsonObject.getString("schemetype")) && str1.equals(jsonObject.getString("loan_amt")) && str.equals(jsonObject.getString("frequency"))) {
                                dataItem.setTenure(jsonObject.getString("tenure"));
                                dataItem.setScheme_No(jsonObject.getString("scheme_No"));
                                dataItem.setFrequency(jsonObject.getString("frequency"));

                                frequencyDataItmeList.add(dataItem);
                            }

                        }

                        List<String> spinnerArraylist = new ArrayList<String>();
                        for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                            spinnerArraylist.add(i,(frequencyDataItmeList.get(i).getTenure()));
                        }

                        frequencyTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, spinnerArraylist);
                        frequencySpinner.setAdapter(frequencyTypeAdapter);
                        frequencyTypeAdapter.notifyDataSetChanged();


                        String mFreqst = "";
                        for (int i = 0; i < frequencyDataItmeList.size(); i++) {
                            mFreqst = frequencyDataItmeList.get(0).getTenure();
                        }
                        frequencySpinner.setText(mFreqst);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }



                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };
        huntRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        modelApi.add(huntRequest);

    }


    /**
     * Saves the form as JSON under Constants.losFrag1, which is what setPage reads back, writes
     * the same JSON to the database, and opens LosFromFrag2. Keys that this page has no field for
     * are written as empty strings.
     */
    private void setNext() {
        JSONObject jsonObjectfrag1 = new JSONObject();
        try {
            jsonObjectfrag1.put("mobile", getString(mobile));
            jsonObjectfrag1.put("mobile_verified", mobile_verified);
            jsonObjectfrag1.put("branch_name", "");
            jsonObjectfrag1.put("loan_amount", getString(loan_amount));
            jsonObjectfrag1.put("cur_date", "");
            jsonObjectfrag1.put("name_id", getString(name_id));
            jsonObjectfrag1.put("center_no", center_noVal);
            jsonObjectfrag1.put("meeting_day", "");
            jsonObjectfrag1.put("center_address", "");
            jsonObjectfrag1.put("member_id", getString(member_id));
            jsonObjectfrag1.put("loan_id", getString(loan_id));
            jsonObjectfrag1.put("loan_cycle", getString(loan_cycle));
            jsonObjectfrag1.put("insurance_rg", insuranceId);
            jsonObjectfrag1.put("insurance_val", insuranceName);
            jsonObjectfrag1.put("insurance_rg_other", "");
            jsonObjectfrag1.put("emi_return_rg", "");
            jsonObjectfrag1.put("emi_return_rg_val", "");
            jsonObjectfrag1.put("emi_return_rg_other", "");
            jsonObjectfrag1.put("product_rg", productTypeId);
            jsonObjectfrag1.put("product_rg_val", productTypeSpinner.getText().toString());
            jsonObjectfrag1.put("product_rg_other", "");
            jsonObjectfrag1.put("scheme_number", schemNoId);
            jsonObjectfrag1.put("purpose_id", purposeTypeId);
            // Holds the frequency index, not a scheme number; setPage passes it back to
            // getFrequencyLocal to reselect that frequency.
            jsonObjectfrag1.put("scheme_number_position", frequencyPosition);



            appSharedPreferences.putString(Constants.losFrag1, jsonObjectfrag1.toString());

            DBHelper db = new DBHelper(thisActivity);

            ContentValues cv = new ContentValues();
            cv.put("center_no", center_noVal);
            cv.put("loan_amount", getString(loan_amount));
            cv.put("name_id", getString(name_id));
            cv.put("frag1", jsonObjectfrag1.toString());

            cv.put("updated_at", Utils.getTimeStamp());
            // The first Next inserts a row with created_at and keeps the returned id in
            // preferences; later Nexts update that row. For example an insert returning 7 stores
            // "7", and the next save calls update("7", cv).
            if (appSharedPreferences.getString(Constants.los_id).isEmpty()) {
                cv.put("created_at", Utils.getTimeStamp());
                Long los_id = db.insert(cv);
                appSharedPreferences.putString(Constants.los_id, String.valueOf(los_id));
            } else {
                db.update(appSharedPreferences.getString(Constants.los_id), cv);
            }

            LosFromFrag2 losFromFrag2 = new LosFromFrag2();
            Bundle args = new Bundle();

            args.putString("mobile_no", mobile.getText().toString());
            args.putString("scheme_number", schemNoId);
            args.putString("purpose_id", purposeTypeId);
            losFromFrag2.setArguments(args);

            FragmentManager fragmentManager = getFragmentManager();
            // add keeps this fragment's view under the new one, and the back stack entry lets Back
            // return to this page with its fields intact.
            fragmentManager.beginTransaction().add(R.id.frame, losFromFrag2).addToBackStack("LosFromFrag2").commit();
        } catch (Exception e) {
            // Any failure while saving or switching pages, JSON or database, ends here and shows
            // its message instead of moving on.
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    private String getString(EditText editText) {
        return editText.getText().toString();
    }

    private void setError(EditText editText) {
        editText.setError("Can't be blank!");
        editText.requestFocus();
    }

    private void setError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
    }

    /**
     * Created lazily from the application context and shared by every request made through
     * getRequestQueue, so onDestroy can cancel them all in one place.
     */
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Volley does not deliver results for cancelled requests, so no callback can touch
            // this fragment's views after it is destroyed; the field is cleared so a later call
            // builds a fresh queue.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            requestQueue = null;
        }
    }



    /**
     * Builds the insurance and product drop-downs from checkbox_type, then restores saved form
     * data if any, and finally sets up the mobile controls. Any JSON error skips the rest of the
     * parsing and restore, but setManageMobile still runs.
     */
    private void setPage() {
        String fragdata1 = "";
        int i;
        try {
            JSONObject jsonObject = new JSONObject(checkbox_type);
        /*EMI Return*/
            JSONArray jsonArray = jsonObject.getJSONArray("emi_return");
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectChild = jsonArray.getJSONObject(i);
            }
        /*Insurance*/
            JSONArray jsonArrayInsurance = jsonObject.getJSONArray("insurance");
            for (i = 0; i < jsonArrayInsurance.length(); i++) {
                JSONObject jsonObjectInsurance = jsonArrayInsurance.getJSONObject(i);
                Insurance dataItem = new Insurance();
                // ins_id is read as an int and kept as a string, so the saved insurance_rg is
                // matched by string comparison during restore.
                dataItem.setId(String.valueOf(jsonObjectInsurance.getInt("ins_id")));
                dataItem.setName(jsonObjectInsurance.getString("name"));
                insuranceDataItmeList.add(dataItem);
            }
            List<String> insuranceArraylist = new ArrayList<String>();
            for (int j = 0; j < insuranceDataItmeList.size(); j++) {
                insuranceArraylist.add(j,(insuranceDataItmeList.get(j).getName()));
            }
            insuranceTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, insuranceArraylist);
            insuranceSpinner.setAdapter(insuranceTypeAdapter);
            insuranceTypeAdapter.notifyDataSetChanged();

        /*Loan Type*/

            JSONArray jsonArrayProduct = jsonObject.getJSONArray("product_type");
            for (i = 0; i < jsonArrayProduct.length(); i++) {
                JSONObject jsonObjectProduct = jsonArrayProduct.getJSONObject(i);
                ProductTypePojo dataItem = new ProductTypePojo();
                dataItem.setPro_id(jsonObjectProduct.getString("pro_id"));
                dataItem.setPro_name(jsonObjectProduct.getString("pro_name"));
                dataItem.setAmount(jsonObjectProduct.getString("amount"));
                productType.add(dataItem);
            }
            List<String> productTypeArraylist = new ArrayList<String>();
            for (int j = 0; j < productType.size(); j++) {
                productTypeArraylist.add(j,(productType.get(j).getPro_name()));
            }
            productTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.lonactivity_text_spinner_layout, productTypeArraylist);
            productTypeSpinner.setAdapter(productTypeAdapter);
            productTypeAdapter.notifyDataSetChanged();

            // Restore previously saved form data
            fragdata1 = appSharedPreferences.getString(Constants.losFrag1);
            // Nothing is restored when no form has been saved yet, leaving only the drop-down
            // options set up above.
            if (!fragdata1.isEmpty()) {
                JSONObject jsonObjectData = new JSONObject(fragdata1);

                name_id.setText(jsonObjectData.getString("name_id"));
                center_noVal = jsonObjectData.getString("center_no");
                member_id.setText(jsonObjectData.getString("member_id"));
                loan_id.setText(jsonObjectData.getString("loan_id"));
                loan_cycle.setText(jsonObjectData.getString("loan_cycle"));

                String insurance_rg_str = jsonObjectData.getString("insurance_rg");
                String insurance_val = "";
                // If several entries share the saved id, the last one wins. Setting insuranceId
                // lets Next pass its insurance check without a new pick.
                for (i = 0; i < insuranceDataItmeList.size(); i++) {
                    if (insurance_rg_str.equalsIgnoreCase(insuranceDataItmeList.get(i).getId())) {
                        insurance_val = insuranceDataItmeList.get(i).getName();
                        insuranceId=insurance_rg_str;
                    }
                }
                insuranceSpinner.setText(insurance_val);

                String product_rg_str = jsonObjectData.getString("product_rg");
                String product_rg_val = "";
                for (i = 0; i < productType.size(); i++) {
                    if (product_rg_str.equalsIgnoreCase(productType.get(i).getPro_id())) {
                        product_rg_val = productType.get(i).getPro_name();
                        productTypeId=product_rg_str;
                    }
                }
                // Setting the text does not fire the item-click listener, so this restores the
                // label and productTypeId without touching the loan amount.
                productTypeSpinner.setText(product_rg_val);

                String purpose_id_str = jsonObjectData.getString("purpose_id");
                String purpose_sel_val = "";
                for (i = 0; i < purposeDataItmeList.size(); i++) {
                    if (purpose_id_str.equalsIgnoreCase(purposeDataItmeList.get(i).getPurpose_id())) {

                        purpose_sel_val = purposeDataItmeList.get(i).getPurpose();
                        purposeTypeId=purpose_id_str;
                    }
                }
                purposeSpinner.setText(purpose_sel_val);

                mobile.setText(jsonObjectData.getString("mobile"));
                mobile_verified = jsonObjectData.getInt("mobile_verified");

                // This fires the TextWatcher, which rebuilds frequencies with position "0" when
                // the cache is filled or starts a network fetch when it is empty.
                loan_amount.setText(jsonObjectData.getString("loan_amount"));

                savedPurposeId = jsonObjectData.getString("purpose_id");

                // Runs after the TextWatcher call above, so in the cached case the saved frequency
                // position replaces the "0" preselection and its tenures are loaded.
                getFrequencyLocal(appSharedPreferences.getproname(),  jsonObjectData.getString("loan_amount"), jsonObjectData.getString("scheme_number_position"));
                getPurposeLocal(appSharedPreferences.getpurpose(), savedPurposeId);

                // Reassigned after the call because getFrequencyLocal sets frequencyPosition only
                // when a frequency exists at that position.
                frequencyPosition = jsonObjectData.getString("scheme_number_position");


            }

        } catch (JSONException e1) {
            Toast.makeText(thisActivity, e1.getMessage(), Toast.LENGTH_LONG).show();

        }



        // Runs after the restore so that a restored mobile number sets the form to its locked
        // state.
        setManageMobile();

    }

    /**
     * Sets the first view state from whether a mobile number is present, then wires the three
     * buttons. Empty: the number stays editable and the rest of the form is hidden. Filled: the
     * number is locked, the form is shown and the button reads Edit Mobile. In both cases the OTP
     * widgets start hidden.
     */
    private void setManageMobile() {
        if (getString(mobile).isEmpty()) {
            lay2.setVisibility(View.GONE);
            verifyMobile.setText("Verify Mobile");
            otpPinview.setVisibility(View.GONE);
            verify_otp.setVisibility(View.GONE);
            skip_otp.setVisibility(View.GONE);
            mobile.setEnabled(true);
        } else {
            lay2.setVisibility(View.VISIBLE);
            verifyMobile.setText("Edit Mobile");
            mobile.setEnabled(false);
            otpPinview.setVisibility(View.GONE);
            verify_otp.setVisibility(View.GONE);
            skip_otp.setVisibility(View.GONE);
        }

        verifyMobile.setOnClickListener(v -> {
            // Any press clears verification, so editing or re-requesting an OTP always needs a new
            // check before mobile_verified becomes 1.
            mobile_verified = 0;
            // A locked number means this press acts as Edit Mobile: it only unlocks the field, and
            // the next press requests the OTP.
            if (!mobile.isEnabled()) {
                mobile.setEnabled(true);
                verifyMobile.setText("Verify Mobile");
                return;
            }
            mobile.setEnabled(true);
            if (mobile.getText().toString().length() < 10) {
                Toast.makeText(thisActivity, "Invalid Mobile No", Toast.LENGTH_LONG).show();
            } else {
                lay2.setVisibility(View.GONE);
                verifyMobile.setText("Verify Mobile");
                otpPinview.setVisibility(View.VISIBLE);
                verify_otp.setVisibility(View.VISIBLE);
                skip_otp.setVisibility(View.VISIBLE);
                // The OTP widgets are shown before the reply arrives; until it does, otpStr holds
                // its earlier value.
                loanotplogin();
            }
        });

        verify_otp.setOnClickListener(v -> {
            verifyMobile.setText("Edit Mobile");
            // Compares without regard to case and needs a non-empty pin, so an empty entry never
            // matches even while otpStr is still "".
            if (otpPinview.getValue().equalsIgnoreCase(otpStr)&&!otpPinview.getValue().isEmpty()) {
                otpPinview.setVisibility(View.GONE);
                verify_otp.setVisibility(View.GONE);
                skip_otp.setVisibility(View.GONE);
                mobile.setEnabled(false);
                lay2.setVisibility(View.VISIBLE);
                mobile_verified = 1;
            } else {
                Toast.makeText(thisActivity, "Invalid OTP No", Toast.LENGTH_LONG).show();
            }
        });

        skip_otp.setOnClickListener(v -> {
            // Skipping locks the number and shows the form but keeps mobile_verified at 0, so the
            // saved form records it as unverified.
            mobile.setEnabled(false);
            mobile_verified = 0;
            lay2.setVisibility(View.VISIBLE);
            verifyMobile.setText("Edit Mobile");
            otpPinview.setVisibility(View.GONE);
            verify_otp.setVisibility(View.GONE);
            skip_otp.setVisibility(View.GONE);
        });
    }
}
