/*
 * Collects a loan applicant's personal and loan details in one form, pre-fills them from the
 * server, and submits them before moving on to the address step. onFragmentReady fills the fixed
 * gender list and requests the saved applicant record. When that record arrives, its saved lookup
 * IDs are stored in fields, and only then are the lookup lists (education, religion, category,
 * marital status, loan reason, product, tenure) requested, so each list response can turn a stored
 * ID into the text it shows. Spinner picks write into the same ID fields. The submit button checks
 * the fields in a fixed order and calls InsertForm, which posts everything and opens
 * NewAddressFragment.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.ProductBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.ViewTypes;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*New_Customer*/
public class NewCustomerFragment extends BaseFragment {

    @BindView(R.id.verify_form)
    Button next;

    @BindView(R.id.occupation_et)
    EditText occupation_et;

    /**
     * Holds the product name that Product() finds for product_id. Only the text is checked when
     * submitting; the request sends product_id, not this text.
     */
    @BindView(R.id.product)
    EditText productEditText;
    /**
     * Shows durType from the tenure response. It is the second required field in nextAddressFrag,
     * so submission is blocked until getloan_tenure has returned at least one row.
     */
    @BindView(R.id.repayment_duration)
    EditText duration;

    /**
     * Loan amount input. Its focus listener checks it against min_amount, and getloan_amount
     * installs a MinMaxFilter bounded by "1" and max_amount.
     */
    @BindView(R.id.loan_amount)
    EditText laonAmountEt;

    /**
     * Tenure input. Its focus listener checks it against min_count, and getloan_tenure installs a
     * MinMaxFilter bounded by "1" and max_count.
     */
    @BindView(R.id.loan_tenure)
    EditText laonTenureEt;

    /**
     * Picks from loan_reson_listItem. The pick only updates loanReasonId, and that ID, not this
     * text, is what gets validated and sent.
     */
    @BindView(R.id.loan_reason)
    MaterialBetterSpinner loan_reason;

    @BindView(R.id.first_name)
    EditText firstNameEt;

    @BindView(R.id.father_name)
    EditText father_name;


    /**
     * Lists the names from genderList in the same order, so a picked position indexes straight
     * back into genderList.
     */
    @BindView(R.id.select_Gender)
    MaterialBetterSpinner select_Gender_Spinner;

    @BindView(R.id.middle_name)
    EditText middle_name;

    @BindView(R.id.mother_name)
    EditText mother_name;


    @BindView(R.id.last_name)
    EditText lastNameEt;

    @BindView(R.id.mobile_no)
    EditText mobileNuEt;

    /**
     * Tapping this field opens the date picker through getDob. The picker writes the date here as
     * yyyy-MM-dd, and the loaded record can overwrite it with the server's dob text.
     */
    @BindView(R.id.dob)
    EditText dobEt;

    @BindView(R.id.no_of_dependent)
    EditText no_of_dependent;


    /**
     * Lists marital status names in the order of marital_data_list_item. A pick sets marital_Id
     * and shows or hides spouseLinearLayout.
     */
    @BindView(R.id.martial_status)
    MaterialBetterSpinner martial_status;

    @BindView(R.id.voter_id_card)
    EditText voter_id_card;

    @BindView(R.id.education_Spinner)
    MaterialBetterSpinner education_Spinner;

    @BindView(R.id.religion_Spinner)
    MaterialBetterSpinner religion_Spinner;


    @BindView(R.id.socialCatagery_Spinner)
    MaterialBetterSpinner socialCatagery_Spinner;

    /**
     * nextAddressFrag needs at least 12 characters here before it goes on to the income-tax id
     * checks.
     */
    @BindView(R.id.uid_number)
    EditText uid_number;

    /**
     * Checked by PanValidator when focus leaves the field and again on submit. An invalid
     * 10-character value is cleared in both places.
     */
    @BindView(R.id.income_tax_id_number)
    EditText income_tax_id_number;

    @BindView(R.id.driving_licence_no)
    EditText driving_licence_no;

    /**
     * Visible only while marital_Id equals "2". Both the spinner listener and the loaded record
     * follow that rule, and submission then also requires name_of_spouse.
     */
    @BindView(R.id.spouseLinearLayout)
    LinearLayout spouseLinearLayout;

    @BindView(R.id.name_of_spouse)
    EditText name_of_spouse;


    /**
     * Reset to the current time each time the picker opens, then set from the picked date.
     */
    Calendar date;

    /**
     * Filled by getSocialcatFromServer. Its order matches castAdapter, so spinner positions index
     * into it.
     */
    List<CastPojo> castTypeList;

    ArrayAdapter<String> castAdapter;

    List<ReligionPojo> religionList;

    ArrayAdapter<String> religionAdapter;

    List<EducationPojo> educationTypeList;

    ArrayAdapter<String> educationAdapter;

    /**
     * Filled by fetch_martial_status. The order matches martialAdapter, which the marital spinner
     * listener relies on.
     */
    ArrayList<MartialResonPojo> marital_data_list_item;

    ArrayAdapter<String> martialAdapter;
    /**
     * Set from the loaded record's co_app value and copied into shared preferences in the same
     * step.
     */
    String co_app = "";
    String loan_id = "";
    /**
     * Product ID from the loaded record. getloan_tenure and getloan_amount post it, Product()
     * matches against it, and InsertForm sends it and stores it in preferences on success.
     */
    String product_id = "";
    String ph_no = "";
    /**
     * Display text for the repayment duration, set from dur_type and shown in the duration field.
     */
    String durType = "";
    /**
     * Duration type ID from the tenure response. InsertForm sends it as "durations".
     */
    String duration_typeID = "";
    /**
     * Tenure bounds as text. They stay empty until getloan_tenure answers, and the tenure focus
     * check skips the minimum test while min_count is empty.
     */
    String min_count = "";
    String max_count = "";
    /**
     * Amount bounds as text, set by getloan_amount. The last row of its response wins.
     */
    String max_amount = "";
    String min_amount = "";
    ArrayAdapter<String> loanAdapter;
    /**
     * Selected or loaded loan reason ID. An empty string means nothing is chosen and blocks
     * submission.
     */
    String loanReasonId = "";
    /**
     * Selected or loaded marital status ID. The value "2" switches on the spouse section and makes
     * the spouse name required on submit.
     */
    String marital_Id = "";
    /**
     * Gender ID, "1" or "2" as built in fillGenderList. It is empty until picked or loaded, and
     * empty blocks submission.
     */
    String aapGenderId = "";
    String educationId = "";
    String socialcatId = "";
    String religionId = "";
    /**
     * Built locally by fillGenderList rather than fetched, so it is ready before the applicant
     * record arrives.
     */
    List<GenderPojo> genderList;
    ArrayAdapter<String> genderTypeAdapter;
    /**
     * Filled by Product() and searched there for the entry whose id equals product_id.
     */
    ArrayList<ProductBean> product_data_item;

    ArrayList<LoanResonPojo> loan_reson_listItem;

    /**
     * Assigned in onFragmentReady. Every request method reads the API base URL from it, so none of
     * them can run before onFragmentReady.
     */
    AppSharedPreferences appSharedPreferences;

    @Override
    public int getFragmentLayout() {
        // Layout inflated by BaseFragment for this screen.
        return R.layout.new_customer_fragment;
    }

    /**
     * Creates an instance with no arguments; all state comes from shared preferences and the
     * network.
     */
    public static NewCustomerFragment newInstance() {
        return new NewCustomerFragment();
    }

    /**
     * One Volley queue shared by every request this fragment sends. It is created on first use and
     * dropped in onDestroy.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Creates the queue lazily from the application context, so the queue does not hold the
     * activity. Later calls return the same queue until onDestroy clears it.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers and clears the field, so a later getRequestQueue call
        // builds a fresh queue instead of reusing a stopped one.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }


    @Override
    public void onFragmentReady() {
        // Keeps this fragment instance across configuration changes, so the loaded lists and ID
        // fields are not rebuilt when the activity is recreated.
        this.setRetainInstance(true);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getContext());
        // Must come before fillGenderList and any request, because those add to lists that only
        // exist after this call.
        initializationList();
        String co_aap = appSharedPreferences.getCoAapStatus();
        // The gender list is filled before the record request starts, so the response can map its
        // gender ID to a name straight away.
        fillGenderList();
        loan_applicant_coapplicant_data();
        // Position maps to genderList only because the adapter was built from that list in the
        // same order.
        select_Gender_Spinner.setOnItemClickListener((parent, view, position, id) -> {
            aapGenderId = genderList.get(position).getGenderId();
        });

        education_Spinner.setOnItemClickListener((parent, view, position, id) -> {
            educationId = educationTypeList.get(position).getEducation_id();
        });

        religion_Spinner.setOnItemClickListener((parent, view, position, id) -> {
            religionId = religionList.get(position).getReligionId();
        });

        socialCatagery_Spinner.setOnItemClickListener((parent, view, position, id) -> {
            socialcatId = castTypeList.get(position).getCastId();
        });

        // Besides storing the ID, this switches the spouse section. Any value other than "2" hides
        // it.
        martial_status.setOnItemClickListener((parent, view, position, id) -> {
            marital_Id = marital_data_list_item.get(position).getId();
            if (marital_Id.equalsIgnoreCase("2")) {
                spouseLinearLayout.setVisibility(View.VISIBLE);
            } else {
                spouseLinearLayout.setVisibility(View.GONE);
                // Clears the hidden spouse name, because InsertForm sends name_of_spouse whatever
                // the marital status.
                name_of_spouse.setText("");

            }
        });
        // Runs only when focus leaves the tenure field, and only tests the lower bound. With
        // min_count "6", typing "3" shows the range toast and empties the field, while "8" is left
        // as it is.
        laonTenureEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (!hasfocus) {
                    String s = ((EditText) view).getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        // Integer.valueOf parses both values on each check, so both must be plain
                        // integer text.
                        if (!TextUtils.isEmpty(min_count) && Integer.valueOf(s) < Integer.valueOf(min_count)) {
                            Toast.makeText(getContext(), "Enter value b/w" + min_count + " to" + max_count, Toast.LENGTH_SHORT).show();
                            laonTenureEt.setText("");
                        }


                    }
                }
            }
        });

        // Validates the income-tax id once the field loses focus. Values shorter or longer than 10
        // characters are left alone here and are caught on submit instead.
        income_tax_id_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    PanValidator validator = new PanValidator();
                    // PanValidator runs only at exactly 10 characters. A valid value shows a
                    // confirmation toast, and an invalid one is cleared.
                    if (income_tax_id_number.getText().toString().length() == 10) {
                        if (validator.isValidPan((income_tax_id_number.getText().toString()))) {
                            Toast.makeText(getContext(), "Valid Pan card", Toast.LENGTH_SHORT).show();

                        } else {

                            income_tax_id_number.setText("");
                            Toast.makeText(getContext(), "Enter Valid Pan card", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });

        // Maps the picked position back to loan_reson_listItem, which is the list the adapter was
        // built from in LoanReasonForApplicant.
        loan_reason.setOnItemClickListener((parent, view, position, id) -> {
            loanReasonId = loan_reson_listItem.get(position).getId();
        });

        // Same lower-bound check as the tenure field, using min_amount. With min_amount "5000",
        // entering "1000" clears the field and shows the range toast.
        laonAmountEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                String s = ((EditText) view).getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(min_amount) && Integer.valueOf(s) < Integer.valueOf(min_amount)) {
                        Toast.makeText(getContext(), "Enter value b/w" + min_amount + " to" + max_amount, Toast.LENGTH_SHORT).show();
                        laonAmountEt.setText("");
                    }


                }
            }
        });


    }

    /**
     * Builds the gender list from two fixed entries, ID "1" for Male and ID "2" for Female, and
     * fills the spinner with their names in the same order.
     */
    private void fillGenderList() {
        //1.male 2. Female
        GenderPojo male = new GenderPojo();
        male.setGenderId("1");
        male.setGenderName("Male");
        genderList.add(male);

        GenderPojo female = new GenderPojo();
        female.setGenderId("2");
        female.setGenderName("Female");
        genderList.add(female);

        ArrayList<String> genderNames = new ArrayList<>();
        for (int i = 0; i < genderList.size(); i++) {
            genderNames.add(genderList.get(i).getGenderName());
        }
        // The adapter gets a separate list of names, so genderList keeps the IDs that the spinner
        // positions point back to.
        genderTypeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, genderNames);
        select_Gender_Spinner.setAdapter(genderTypeAdapter);
        genderTypeAdapter.notifyDataSetChanged();

    }

    /**
     * Loads the saved applicant record and copies each non-empty value into the form or into the
     * ID fields. Then it starts every lookup request that depends on those IDs. A modal
     * "Loading..." dialog blocks the screen until a response or an error arrives.
     */
    private void loan_applicant_coapplicant_data() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String phone_no = "";
        try {
            appSharedPreferences.getEnterMobile();
            // The request key comes from getLonIdForFetch. If reading preferences throws, phone_no
            // stays empty and the request is still sent.
            phone_no = appSharedPreferences.getLonIdForFetch();
        } catch (Exception E) {

        }
        String url = appSharedPreferences.getApi() + "loan_applicant_coapplicant_data";
        JSONObject postData= new JSONObject();
        try {
            // Sent as the only body field, under the "loan_id" key.
            postData.accumulate("loan_id", phone_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
        RequestQueue requestQueue = getRequestQueue();
        // Volley runs this callback on the main thread, so setting views directly inside it works.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
            try {
                // Each row overwrites the same fields, so if the array has more than one row, the
                // last row's values are the ones left. An empty array leaves the form untouched
                // but still starts the follow-up requests.
                JSONArray dataarray = response.getJSONArray("data");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    co_app = (jsonObject.getString("co_app"));
                    // Writes the record's id as both loan_id and sess_id in preferences.
                    // InsertForm later sends sess_id back with the form.
                    appSharedPreferences.setCoAppStatus(co_app);
                    loan_id = (jsonObject.getString("id"));

                    product_id = (jsonObject.getString("product_id"));
                    mobileNuEt.setText(jsonObject.getString("mobile"));
                    appSharedPreferences.setloan_id(jsonObject.getString("id"));
                    appSharedPreferences.setsess_id(jsonObject.getString("id"));
                    appSharedPreferences.setUserType(jsonObject.getString("type"));

                    // Unlike the fields that follow, loanReasonId is assigned even when the value
                    // is empty, which replaces any earlier pick.
                    String loanReason = getValue(jsonObject.getString("loan_reason"));
                    loanReasonId = loanReason;

                    // A JSON null arrives from getString as the text "null", and getValue turns
                    // that into "", so the gender spinner is only set when a real ID was sent.
                    String genderId = getValue(jsonObject.getString("gender"));
                    if (!genderId.equals("")) {
                        aapGenderId = genderId;
                        String genderName = "";
                        // If no entry matches, genderName stays "" and the spinner text is
                        // cleared.
                        for (int idx = 0; idx < genderList.size(); idx++) {
                            if (genderId.equalsIgnoreCase(genderList.get(idx).getGenderId())) {
                                genderName = genderList.get(idx).getGenderName();
                            }
                        }
                        select_Gender_Spinner.setText(genderName);
                    }


                    // Only the ID is kept here. getEducationFromServer shows the matching name
                    // once its list arrives, which is why that request starts after this loop.
                    String educationId = getValue(jsonObject.getString("education"));
                    if (!educationId.equals("")) {
                        this.educationId = educationId;
                    }

                    String religionId = getValue(jsonObject.getString("religion_rg"));
                    if (!religionId.equals("")) {
                        this.religionId = religionId;
                    }

                    String socialCatId = getValue(jsonObject.getString("caste_rg"));
                    if (!socialCatId.equals("")) {
                        this.socialcatId = socialCatId;
                    }
                    String noDependentId = getValue(jsonObject.getString("no_dependants"));
                    if (!noDependentId.equals("")) {
                        this.no_of_dependent.setText(noDependentId);
                    }

                    String occupation = getValue(jsonObject.getString("occupation"));
                    if (!occupation.equals("")) {
                        this.occupation_et.setText(occupation);
                    }

                    String father_name = getValue(jsonObject.getString("father_name"));
                    if (!father_name.equals("")) {
                        this.father_name.setText(father_name);
                    }

                    String mother_name = getValue(jsonObject.getString("mother_name"));
                    if (!mother_name.equals("")) {
                        this.mother_name.setText(mother_name);
                    }

                    String last_name = getValue(jsonObject.getString("last_name"));
                    if (!last_name.equals("")) {
                        this.lastNameEt.setText(last_name);
                    }

                    String middle_name = getValue(jsonObject.getString("middle_name"));
                    if (!middle_name.equals("")) {
                        this.middle_name.setText(middle_name);
                    }


                    String loan_amount = getValue(jsonObject.getString("loan_amount"));
                    if (!loan_amount.equals("")) {
                        this.laonAmountEt.setText(loan_amount);
                    }
                    String duration_cnt = getValue(jsonObject.getString("duration_cnt"));
                    if (!duration_cnt.equals("")) {
                        this.laonTenureEt.setText(duration_cnt);
                    }

                    String name = getValue(jsonObject.getString("name"));
                    if (!name.equals("")) {
                        this.firstNameEt.setText(name);
                    }

                    String dob = getValue(jsonObject.getString("dob"));
                    if (!dob.equals("")) {
                        this.dobEt.setText(dob);
                    }

                    // Sets the spinner's section state only. The marital status name itself is
                    // shown later by fetch_martial_status, which looks up this stored ID.
                    String marital_status = getValue(jsonObject.getString("martial_status"));
                    if (!marital_status.equals("")) {
                        this.marital_Id = marital_status;
                        if (marital_Id.equalsIgnoreCase("2")) {
                            // The spouse name is read only in this branch, so for other statuses
                            // the response is not required to contain spouse_name.
                            String spouse_name = getValue(jsonObject.getString("spouse_name"));
                            spouseLinearLayout.setVisibility(View.VISIBLE);
                            this.name_of_spouse.setText(spouse_name);
                        } else {
                            spouseLinearLayout.setVisibility(View.GONE);
                        }
                    }

                    String uin_number = getValue(jsonObject.getString("uin_number"));
                    if (!uin_number.equals("")) {
                        this.uid_number.setText(uin_number);
                    }

                    String voterid_card = getValue(jsonObject.getString("voterid_card"));
                    if (!voterid_card.equals("")) {
                        this.voter_id_card.setText(voterid_card);
                    }

                    String pan_number = getValue(jsonObject.getString("pan_number"));
                    if (!pan_number.equals("")) {
                        income_tax_id_number.setText(pan_number);
                    }

                    String driving_licence = getValue(jsonObject.getString("driving_licence"));
                    if (!driving_licence.equals("")) {
                        this.driving_licence_no.setText(driving_licence);
                    }

                }
                // These follow-up requests start only when the record was parsed without a
                // JSONException. A missing key in any row skips all of them, and only the
                // dismissal below runs.
                pDialog.dismiss();
                getEducationFromServer();
                getReligionIdFromServer();
                getSocialcatFromServer();
                Product();
                LoanReasonForApplicant();
                getloan_tenure();
                fetch_martial_status();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on both the normal path and the JSONException path, so the dialog is closed
            // either way.
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        // Five-second initial timeout, with Volley's default retry count and backoff multiplier.
        // The same policy is used by every request in this fragment.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }


    /**
     * Fetches the social category list, fills its spinner, and, if socialcatId was already loaded,
     * shows the matching name.
     */
    private void getSocialcatFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_loan_category";
        JSONObject postData= new JSONObject();
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
        Log.e("jsonpostdata", "" + postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
            try {
                // Data JsonArray
                JSONArray dataarray = response.getJSONArray("data");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    CastPojo castPojo = new CastPojo();
                    // cat_id is read as an int and stored as text, so it can be compared with the
                    // string ID loaded from the record. For example, 3 becomes "3".
                    int cat_id = jsonObject.getInt("cat_id");
                    castPojo.setCastId(String.valueOf(cat_id));
                    castPojo.setCastName(jsonObject.getString("cat_name"));
                    castTypeList.add(castPojo);
                }
                ArrayList<String> cast_name = new ArrayList<>();
                for (int sdx = 0; sdx < this.castTypeList.size(); sdx++) {
                    cast_name.add(castTypeList.get(sdx).getCastName());
                }

                this.castAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, cast_name);
                socialCatagery_Spinner.setAdapter(castAdapter);
                castAdapter.notifyDataSetChanged();

                // An empty socialcatId means nothing was loaded, so the spinner is left blank for
                // the user to pick.
                if (!this.socialcatId.equalsIgnoreCase("")) {
                    String socialCatName = "";
                    for (int sc = 0; sc < castTypeList.size(); sc++) {
                        if (socialcatId.equalsIgnoreCase(castTypeList.get(sc).getCastId())) {
                            socialCatName = castTypeList.get(sc).getCastName();
                        }
                    }
                    socialCatagery_Spinner.setText(socialCatName);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }


    /**
     * Fetches the religion list and fills its spinner the same way as the category fetch. reg_id
     * is read as an int and stored as text.
     */
    private void getReligionIdFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_loan_religion";
        JSONObject postData= new JSONObject();
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
            try {
                JSONArray dataArray = response.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    ReligionPojo religionPojo = new ReligionPojo();
                    int reg_id = jsonObject.getInt("reg_id");
                    religionPojo.setReligionId(String.valueOf(reg_id));
                    religionPojo.setReligionName(jsonObject.getString("reg_name"));
                    religionList.add(religionPojo);
                }

                ArrayList<String> religion_name = new ArrayList<>();
                for (int sdx = 0; sdx < religionList.size(); sdx++) {
                    religion_name.add(religionList.get(sdx).getReligionName());
                }

                this.religionAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, religion_name);
                religion_Spinner.setAdapter(religionAdapter);
                religionAdapter.notifyDataSetChanged();

                // Restores the name for a religionId loaded earlier. If no entry matches, the
                // spinner text becomes "".
                if (!this.religionId.equalsIgnoreCase("")) {
                    String rEligionNAme = "";
                    for (int ig = 0; ig < religionList.size(); ig++) {
                        if (religionId.equalsIgnoreCase(religionList.get(ig).getReligionId())) {
                            rEligionNAme = religionList.get(ig).getReligionName();
                        }
                    }
                    religion_Spinner.setText(rEligionNAme);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Fetches the education list and fills its spinner. education_id is read directly as a string,
     * so it is compared as text with the stored educationId.
     */
    private void getEducationFromServer() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "loan_education";
        JSONObject postData = new JSONObject();
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(),url, postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
            try {
                JSONArray dataArray = response.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    EducationPojo educationPojo = new EducationPojo();
                    educationPojo.setEducation_id(jsonObject.getString("education_id"));
                    educationPojo.setEdu_name(jsonObject.getString("edu_name"));
                    educationTypeList.add(educationPojo);
                }

                ArrayList<String> edu_name = new ArrayList<>();
                for (int pdx = 0; pdx < educationTypeList.size(); pdx++) {
                    edu_name.add(educationTypeList.get(pdx).getEdu_name());
                }

               educationAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, edu_name);
                education_Spinner.setAdapter(educationAdapter);
                educationAdapter.notifyDataSetChanged();

                // this.educationId is the field set from the loaded record. The response lambda
                // has no local variable of that name, so the field is the one compared.
                if (!this.educationId.equalsIgnoreCase("")) {
                    String educationName = "";
                    for (int sc = 0; sc < educationTypeList.size(); sc++) {
                        if (this.educationId.equalsIgnoreCase(educationTypeList.get(sc).getEducation_id())) {
                            educationName = educationTypeList.get(sc).getEdu_name();
                        }
                    }
                    education_Spinner.setText(educationName);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Fetches the marital status list, fills the spinner, and shows the name for any marital_Id
     * already loaded.
     */
    private void fetch_martial_status() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_martial_status";
        JSONObject postData= new JSONObject();
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
            try {
                // Data JsonArray
                JSONArray dataarray = response.getJSONArray("data");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    MartialResonPojo martialResonPojo = new MartialResonPojo();
                    martialResonPojo.setId(jsonObject.getString("mart_id"));
                    martialResonPojo.setName(jsonObject.getString("status"));
                    martialResonPojo.setStatus(jsonObject.getString("created_at"));
                    marital_data_list_item.add(martialResonPojo);
                }
                ArrayList<String> martialName = new ArrayList<>();
                for (int idx = 0; idx < marital_data_list_item.size(); idx++) {
                    martialName.add(marital_data_list_item.get(idx).getName());
                }
                martialAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, martialName);
                martial_status.setAdapter(martialAdapter);

                // Only the spinner text is set here. The spouse section's visibility was already
                // decided when the record loaded.
                if (!this.marital_Id.equalsIgnoreCase("")) {
                    String martialStatus = "";
                    for (int sc = 0; sc < marital_data_list_item.size(); sc++) {
                        if (this.marital_Id.equalsIgnoreCase(marital_data_list_item.get(sc).getId())) {
                            martialStatus = marital_data_list_item.get(sc).getName();
                        }
                    }
                    martial_status.setText(martialStatus);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjReq);

    }



    /**
     * Creates the lists empty. The fetch methods only append to them, so each response adds to
     * whatever is already there.
     */
    private void initializationList() {
        product_data_item = new ArrayList<>();
        loan_reson_listItem = new ArrayList<>();
        marital_data_list_item = new ArrayList<>();
        genderList=new ArrayList<>();
        educationTypeList=new ArrayList<>();
        castTypeList = new ArrayList<>();
        religionList = new ArrayList<>();
    }

    /**
     * Loads an applicant record keyed by the entered mobile number, sent as "user_name". It fills
     * a smaller set of fields than loan_applicant_coapplicant_data, and afterwards starts the
     * product, loan reason, tenure and marital status requests.
     */
    public void lms_fetch_user_id() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String user_name = "";
        try {
            user_name = appSharedPreferences.getEnterMobile();
        } catch (Exception E) {

        }
        String url = appSharedPreferences.getApi() + "lms_fetch_user_id";
        JSONObject postData= new JSONObject();
        try {
            postData.accumulate("user_name", user_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(),url, postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
            try {
                // This endpoint's rows are read from the "datas" key. If the key is absent,
                // getJSONArray throws, and none of the follow-up requests start.
                JSONArray dataarray = response.getJSONArray("datas");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    co_app = (jsonObject.getString("co_app"));
                    appSharedPreferences.setCoAppStatus(co_app);
                    loan_id = (jsonObject.getString("id"));

                    product_id = (jsonObject.getString("product_id"));
                    mobileNuEt.setText(jsonObject.getString("mobile"));
                    appSharedPreferences.setloan_id(jsonObject.getString("id"));
                    appSharedPreferences.setsess_id(jsonObject.getString("id"));
                    appSharedPreferences.setUserType(jsonObject.getString("type"));

                    String loanReason = getValue(jsonObject.getString("loan_reason"));
                    loanReasonId = loanReason;


                    String loan_amount = getValue(jsonObject.getString("loan_amount"));
                    if (!loan_amount.equals("")) {
                        this.laonAmountEt.setText(loan_amount);
                    }
                    String duration_cnt = getValue(jsonObject.getString("duration_cnt"));
                    if (!duration_cnt.equals("")) {
                        this.laonTenureEt.setText(duration_cnt);
                    }

                    String name = getValue(jsonObject.getString("name"));
                    if (!name.equals("")) {
                        this.firstNameEt.setText(name);
                    }

                    String dob = getValue(jsonObject.getString("dob"));
                    if (!dob.equals("")) {
                        this.dobEt.setText(dob);
                    }

                    // Only the ID is stored. The spinner name comes later from
                    // fetch_martial_status, and the spouse section is not switched here.
                    String marital_status = getValue(jsonObject.getString("martial_status"));
                    if (!marital_status.equals("")) {
                        this.marital_Id = marital_status;
                    }

                    String uin_number = getValue(jsonObject.getString("uin_number"));
                    if (!uin_number.equals("")) {
                        this.uid_number.setText(uin_number);
                    }

                    String voterid_card = getValue(jsonObject.getString("voterid_card"));
                    if (!voterid_card.equals("")) {
                        this.voter_id_card.setText(voterid_card);
                    }

                    String pan_number = getValue(jsonObject.getString("pan_number"));
                    if (!pan_number.equals("")) {
                        income_tax_id_number.setText(pan_number);
                    }

                    String driving_licence = getValue(jsonObject.getString("driving_licence"));
                    if (!driving_licence.equals("")) {
                        this.driving_licence_no.setText(driving_licence);
                    }

                }
                pDialog.dismiss();
                Product();
                LoanReasonForApplicant();
                getloan_tenure();
                fetch_martial_status();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }

    /**
     * Fetches all loan products and shows the name of the one whose id equals product_id. It shows
     * no progress dialog, and errors are ignored, so on failure the product field just stays
     * empty.
     */
    public void Product() {
        String url = appSharedPreferences.getApi() + "fetch_lms_loan_product";
        JSONObject postData= new JSONObject();
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(),url, postData);

        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
            try {
                JSONArray dataarray = response.getJSONArray("data");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    ProductBean product_data = new ProductBean();
                    product_data.setProduct(jsonObject.getString("product"));
                    product_data.setProduct_type_id(jsonObject.getString("id"));
                    product_data_item.add(product_data);
                }
                // Matching ignores case. If no product matches, the field keeps its previous text,
                // which blocks submission when that text is empty.
                for (int idx = 0; idx < product_data_item.size(); idx++) {
                    if (product_data_item.get(idx).getProduct_type_id().equalsIgnoreCase(product_id)) {
                        productEditText.setText(product_data_item.get(idx).getProduct());
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }

    /**
     * Fetches loan reasons, fills the spinner, and shows the reason whose id equals the loaded
     * loanReasonId. Like Product(), it shows no dialog and ignores errors.
     */
    public void LoanReasonForApplicant() {
            String url = appSharedPreferences.getApi() + "fetch_for_loan_reason";
            JSONObject postData= new JSONObject();
            Log.e("jsonpostdata", "" + postData);
            RequestQueue requestQueue = getRequestQueue();
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
            JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
                AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
                try {
                    // Data JsonArray
                    JSONArray dataarray = response.getJSONArray("data");
                    for (int i = 0; i < dataarray.length(); i++) {
                        JSONObject jsonObject = dataarray.getJSONObject(i);
                        LoanResonPojo loanResonPojo = new LoanResonPojo();
                        loanResonPojo.setId(jsonObject.getString("id"));
                        loanResonPojo.setReason(jsonObject.getString("reason"));
                        loan_reson_listItem.add(loanResonPojo);
                    }
                    ArrayList<String> loan_reason_arraylist = new ArrayList<>();
                    for (int idx = 0; idx < loan_reson_listItem.size(); idx++) {
                        loan_reason_arraylist.add(loan_reson_listItem.get(idx).getReason());
                    }
                    loanAdapter = new ArrayAdapter<String>(getContext(), R.layout.spiner_layout, loan_reason_arraylist);
                    loan_reason.setAdapter(loanAdapter);

                    // The list is scanned to the end. If several ids match, the last one's reason
                    // is the text left in the spinner.
                    if (!this.loanReasonId.equalsIgnoreCase("")) {
                        for (int sc = 0; sc < loan_reson_listItem.size(); sc++) {
                            if (loan_reson_listItem.get(sc).getId().equalsIgnoreCase(this.loanReasonId)) {
                                loan_reason.setText(loan_reson_listItem.get(sc).getReason());
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    params.put("Content-type", "application/json");
                    return params;
                }
            };
            jsonObjReq1.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq1);

        }
        /**
         * Fetches tenure settings for product_id. It stores the count bounds and duration type,
         * shows the duration text, and limits the tenure input. product_id must already be set,
         * which is why this runs after the record loads.
         */
        public void getloan_tenure() {
            final ProgressDialog pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            String url = appSharedPreferences.getApi() + "fetch_lms_loan_tenure";
            JSONObject postData= new JSONObject();
            try {
                postData.accumulate("product_id", product_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonpostdata", "" + postData);
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
                AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
                try {
                    JSONArray dataarray = response.getJSONArray("data");
                    for (int i = 0; i < dataarray.length(); i++) {
                        JSONObject jsonObject = dataarray.getJSONObject(i);
                        min_count = (jsonObject.getString("min_cnt"));
                        max_count = (jsonObject.getString("max_cnt"));
                        durType = (jsonObject.getString("dur_type"));
                        duration_typeID = (jsonObject.getString("duration_type"));
                        this.duration.setText(durType);
                        // Starts an amount-range request once for each row of the tenure response.
                        // One row gives one request, and an empty array gives none.
                        getloan_amount();
                    }
                    // The filter uses max_count from the last row. When no row arrived, max_count
                    // stays empty and no filter is installed.
                    if (!TextUtils.isEmpty(max_count))
                        this.laonTenureEt.setFilters(new InputFilter[]{new MinMaxFilter("1", max_count, getContext())});

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pDialog.dismiss();
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    params.put("Content-type", "application/json");
                    return params;
                }
            };
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjReq);
        }
    /**
     * Fetches the amount range for product_id, stores min_amount and max_amount, and limits the
     * amount input to between "1" and max_amount.
     */
    public void getloan_amount() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_lms_loan_range";
        JSONObject postData= new JSONObject();
        try {
            postData.accumulate("product_id", product_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + postData);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, postData);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
            try {
                JSONArray dataarray = response.getJSONArray("data");
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject jsonObject = dataarray.getJSONObject(i);
                    max_amount = (jsonObject.getString("max"));
                    min_amount = (jsonObject.getString("min"));
                }
                // The filter replaces any filters already on the field, because setFilters sets
                // the whole array.
                if (!TextUtils.isEmpty(max_amount))
                    this.laonAmountEt.setFilters(new InputFilter[]{new MinMaxFilter("1", max_amount, getContext())});

            } catch (JSONException e) {
                e.printStackTrace();
            }
            pDialog.dismiss();
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);
    }
    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. Only when
     * every check passes does it call InsertForm. IDs are checked through their fields rather than
     * the spinner text, so typed spinner text alone does not count as a choice.
     */
    @OnClick(R.id.verify_form)
    void nextAddressFrag() {
        String product = productEditText.getText().toString();
        String repaymentFreq = this.duration.getText().toString();
        String loanTenure = laonTenureEt.getText().toString();
        String loanAmount = laonAmountEt.getText().toString();
        String loanReason = this.loan_reason.getText().toString();
        String firstName = this.firstNameEt.getText().toString();
        String mobileNo = this.mobileNuEt.getText().toString();
        String dob = this.dobEt.getText().toString();
        String martialStatus = this.martial_status.getText().toString();
        String uin_number = this.uid_number.getText().toString();

        String fatherName = this.father_name.getText().toString();
        String motherName = this.mother_name.getText().toString();
        String noDependentId = no_of_dependent.getText().toString();
        String occupationName= occupation_et.getText().toString();

        String spouseName= name_of_spouse.getText().toString();

        // An empty product or duration field here means the product and tenure requests have not
        // filled them yet.
        if (product.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Product First!!!", Toast.LENGTH_SHORT).show();
        } else if (repaymentFreq.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Repayment frequency First!!!", Toast.LENGTH_SHORT).show();
        } else if (loanTenure.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter tenure First!!!", Toast.LENGTH_SHORT).show();
        } else if (loanAmount.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Loan Amount First!!!", Toast.LENGTH_SHORT).show();
        } else if (this.loanReasonId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Loan Reason First!!!", Toast.LENGTH_SHORT).show();
        } else if (firstName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter First name!!!", Toast.LENGTH_SHORT).show();
        }
        else if (fatherName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Father name!!!", Toast.LENGTH_SHORT).show();
        } else if (motherName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Mother name!!!", Toast.LENGTH_SHORT).show();
        } else if (noDependentId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Number Of Depedent name!!!", Toast.LENGTH_SHORT).show();
        } else if (occupationName.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Occuption first!!!", Toast.LENGTH_SHORT).show();
        } else if (mobileNo.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter mobile Number First!!!", Toast.LENGTH_SHORT).show();
        } else if (mobileNo.length() < 10) {
            Toast.makeText(getContext(), "Enter 10 digit valid mobile Number First!!!", Toast.LENGTH_SHORT).show();
        } else if (dob.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Select DOB First!!!", Toast.LENGTH_SHORT).show();
        }   else if (marital_Id.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Marital Status First!!!", Toast.LENGTH_SHORT).show();
        } else if (aapGenderId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Gender First!!!", Toast.LENGTH_SHORT).show();
        } else if (educationId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Education First!!!", Toast.LENGTH_SHORT).show();
        } else if (religionId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Religion  First!!!", Toast.LENGTH_SHORT).show();
        } else if (socialcatId.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Select Cast First!!!", Toast.LENGTH_SHORT).show();
        } else if (uin_number.equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Aadhar Id First!!!", Toast.LENGTH_SHORT).show();
        } else if (uin_number.length() < 12) {
            Toast.makeText(getContext(), "Please Enter valid 12 digit Aadhar Id First!!!", Toast.LENGTH_SHORT).show();
        } else if (income_tax_id_number.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getContext(), "Please Enter Pan Card First!!!", Toast.LENGTH_SHORT).show();
        } else if (income_tax_id_number.getText().toString().length() < 10) {
            Toast.makeText(getContext(), "Please Enter valid 1) digit PanCard First!!!", Toast.LENGTH_SHORT).show();
        }
        else if (income_tax_id_number.getText().toString().length() == 10) {
            PanValidator validator = new PanValidator();
            if (validator.isValidPan((income_tax_id_number.getText().toString()))) {

                Toast.makeText(getContext(), "Valid Pan card", Toast.LENGTH_SHORT).show();
                // With marital_Id "2", an empty spouse name blocks the request. For any other
                // status, InsertForm runs at once.
                if (marital_Id.equalsIgnoreCase("2")) {
                    if(spouseName.equalsIgnoreCase("")){
                        Toast.makeText(getContext(), "Please Enter Spouse name First!!!", Toast.LENGTH_SHORT).show();

                    }else
                    InsertForm();
                }else{
                    InsertForm();
                }
            } else {
                income_tax_id_number.setText("");
                Toast.makeText(getContext(), "Enter Valid Pan card", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Tapping the date-of-birth field opens the picker instead of taking typed input.
     */
    @OnClick(R.id.dob)
    void getDob() {
        showDateTimePicker();
    }

    /**
     * Opens a date picker that starts at the date 21 years before today and allows no later date,
     * so a picked birth date makes the applicant at least 21.
     */
    public void showDateTimePicker() {

        final Calendar minCal = Calendar.getInstance();
        date = Calendar.getInstance();
        // Moving back 21 years from now gives both the picker's starting date and its upper limit.
        minCal.add(Calendar.YEAR, -21);
        final long upperLimit = minCal.getTimeInMillis();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                view.setMaxDate(upperLimit);
                date.set(year, month + 1, dayOfMonth);
                // Month is zero-based in the callback. Month index 0, day 5 of year Y gives
                // "Y-1-5", and parsing and reformatting pads it to "Y-01-05".
                String dobText = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dateObject = null;
                try {
                    dateObject = sdf.parse(dobText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                String date = dt.format(dateObject);
                dobEt.setText(date);
            }

        }, minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH));
        // Setting the limit on the picker before it shows is what stops later dates from being
        // chosen.
        dialog.getDatePicker().setMaxDate(upperLimit);
        dialog.show();
    }


    /**
     * Builds the submission from the form's text fields and the stored IDs, then posts it. On any
     * successful response it stores product_id and replaces this screen with NewAddressFragment.
     * On an error it only closes the dialog, so the user stays on this form.
     */
    public void InsertForm() {
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String url = appSharedPreferences.getApi() +"lms_loan_insert_applicantt_by_app";
        JSONObject postData= new JSONObject();
        try {

            String voter_id_card = this.voter_id_card.getText().toString();
            String uid_number = this.uid_number.getText().toString();
            String income_tax_id_number = this.income_tax_id_number.getText().toString();
            String driving_licence_no = this.driving_licence_no.getText().toString();
            String lastName = this.lastNameEt.getText().toString();
            String middleName = this.middle_name.getText().toString();
            String fatherName = this.father_name.getText().toString();
            String motherName = this.mother_name.getText().toString();
            String noDependentId = no_of_dependent.getText().toString();
            String occupationName= occupation_et.getText().toString();
            String spouseName= name_of_spouse.getText().toString();

            // Lookup values are sent as IDs (product_id, duration_typeID, the spinner IDs), not as
            // the names shown on screen.
            postData.accumulate("product", product_id);
            postData.accumulate("durations", duration_typeID);
            postData.accumulate("loan_tenure", this.laonTenureEt.getText().toString());
            postData.accumulate("loan_amt", this.laonAmountEt.getText().toString());

            // sess_id was set to the loaded record's id in loan_applicant_coapplicant_data or
            // lms_fetch_user_id, which links this submission to that record.
            postData.accumulate("sess_id",appSharedPreferences.getsess_id());
            postData.accumulate("name", this.firstNameEt.getText().toString());
            postData.accumulate("last_name",lastName);
            postData.accumulate("middle_name",middleName);

            postData.accumulate("martial_status",marital_Id);
            postData.accumulate("uin_number", uid_number);


            postData.accumulate("voterid_card", voter_id_card);
            postData.accumulate("pan_number",income_tax_id_number);
            postData.accumulate("driving_licence",driving_licence_no);

            postData.accumulate("dob",this.dobEt.getText().toString());
            postData.accumulate("phone", this.mobileNuEt.getText().toString());

            postData.accumulate("loan_reason",loanReasonId);
            postData.accumulate("gender",aapGenderId);

            postData.accumulate("father_name",fatherName);
            postData.accumulate("mother_name",motherName);
            postData.accumulate("no_dependants",noDependentId);
            postData.accumulate("occupation",occupationName);

            postData.accumulate("religion",religionId);
            postData.accumulate("category",socialcatId);
            postData.accumulate("education",educationId);
            // Sent even when the spouse section is hidden. The marital listener clears the field
            // in that case, so the value is then empty.
            postData.accumulate("spouse_name",spouseName);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        Log.e("jsonpostdata", "" + url);
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, postData, response -> {
            AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(),"", response);
            // The response body is not inspected. Any response Volley treats as success moves on
            // to the address screen in the loanframeLayout container.
            AppUtils.getInstance().replaceFragment(getFragmentManager(),
                    NewAddressFragment.newInstance(), NewAddressFragment.class.getSimpleName(),
                    true,R.id.loanframeLayout);
            appSharedPreferences.setProductId(product_id);
            pDialog.dismiss();
        }, error -> {
            pDialog.dismiss();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjReq);

    }


    /**
     * Turns the text "null" (in any case) into "" and passes every other value through. This is
     * how getString's rendering of a JSON null becomes an empty field that the callers skip.
     */
    public String getValue(String value) {
        return value.equalsIgnoreCase("null") ? "" : value;
    }


    /**
     * Inner class that checks the income-tax id format. It is created fresh for each check and
     * holds no state of its own.
     */
    public class PanValidator {

        public boolean isValidPan(String pan) {
            // Five uppercase letters, four digits, then one uppercase letter, matched against the
            // whole string. "ABCDE1234F" passes, while "abcde1234f" and "ABCD12345F" fail.
            Pattern regex = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
            Matcher matcher = regex.matcher(pan);
            return matcher.matches();
        }
    }
}
