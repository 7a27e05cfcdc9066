/*
 * Loads a loan's applicant and co-applicants for a mobile number and lists them, with buttons that
 * lead to adding a co-applicant, adding other details, starting a new entry, or editing the
 * applicant. On view creation it copies the "mobnumber" intent extra into AppSharedPreferences.
 * fetch_lms_loan_mobile_data then posts that number to the server. On success it turns the "data"
 * array into LoanAppCoAppPojo rows and writes loan ids and bank details into preferences as it
 * goes. The rows feed a LoanApplicantAdapter, which also receives mainLayout and
 * addApplicantLayout so it can hide them when it navigates. mLoanId and mProductId stay empty
 * until a response containing an Applicant arrives.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.LoanApplicationNewCustomerActivity;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;
import com.dranorex.clockhrm.model.LoanAppCoAppPojo;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.ViewTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanTabFragment extends BaseFragment {

    /**
     * Created fresh in onViewCreated and filled only by the response listener.
     */
    ArrayList<LoanAppCoAppPojo> loanAppCoAppPojos;
    LoanApplicantAdapter loanApplicantAdapter;
    @BindView(R.id.appCoaapRecyclerview)
    RecyclerView appCoaapRecyclerview;
    @BindView(R.id.submitBtn1)
    Button submitBtn;
    @BindView(R.id.addApplicantLayout)
    LinearLayout addApplicantLayout;
    @BindView(R.id.addOtherDetails)
    LinearLayout addOtherDetails;
    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.gotoNewEntry)
    Button gotoNewEntry;
    AppSharedPreferences appSharedPreferences;
    /**
     * Values from parsed records. mLoanId and mProductId come only from the Applicant object;
     * coAapId and typeId hold whichever record was parsed last.
     */
    String mLoanId = "", mProductId = "", loanId = "", coAapId = "", typeId = "";
    private static RequestQueue sRequestQueue;

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_loan_tab;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getContext());
        loanAppCoAppPojos = new ArrayList<>();

// Enter Mobile Purpose
        try {
            // If the intent has no extras, the exception is caught and nothing is stored, so the
            // fetch below uses whatever mobile number preferences already held.
            Bundle get = getActivity().getIntent().getExtras();
            appSharedPreferences.setEnterMobile(get.getString("mobnumber"));

        } catch (Exception e) {


        }

        // Runs each time the view is created, so returning to this screen reloads the list from
        // the server.
        fetch_lms_loan_mobile_data();
    }

    //    FetchLmsMobileData
    private void fetch_lms_loan_mobile_data() {

        // The dialog cannot be cancelled, so the user waits until the response or error listener
        // dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String mobile = "";
        // If reading the stored number fails, the exception is caught and the initial value is
        // sent.
        try {
            mobile = appSharedPreferences.getEnterMobile();
        } catch (Exception e) {


        }

        // The address is the stored API base plus the endpoint name; the body is a single "mobile"
        // field.
        final String url = appSharedPreferences.getApi() + "fetch_lms_loan_mobile_data";

        JSONObject jsonBody = new JSONObject();
        try {
            // On a fresh object accumulate just puts the key, because there is no earlier value to
            // turn into an array.
            jsonBody.accumulate("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonBody);
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, jsonBody);

        // One request queue, bound to the application context, is shared by all calls.
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        RequestQueue queue = sRequestQueue;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);

                try {
                    // Each element of data may hold an "Applicant" object, a "Co-Applicant" array,
                    // or both, so each element is checked for both keys.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("Applicant")) {
                            JSONObject obj = jsonObject.getJSONObject("Applicant");
                            LoanAppCoAppPojo loanAppCoAppPojo = new LoanAppCoAppPojo();

                            loanAppCoAppPojo.setId(obj.getString("id"));
                            loanAppCoAppPojo.setType(obj.getString("type"));
                            loanAppCoAppPojo.setUser_id(obj.getString("user_id"));
                            loanAppCoAppPojo.setCo_app(obj.getString("co_app"));
                            loanAppCoAppPojo.setName(obj.getString("name"));
                            // getString yields the text "null" for a JSON null, and getValue turns
                            // that into an empty string so the row label does not show it.
                            loanAppCoAppPojo.setLastName(getValue(obj.getString("last_name")));
                            loanAppCoAppPojo.setMobile(obj.getString("mobile"));
                            mProductId = obj.getString("product_id");
                            mLoanId = obj.getString("id");
                            // Only the applicant supplies the product id and applicant loan id
                            // kept in preferences, which the adapter's information action and the
                            // other-details button read.
                            appSharedPreferences.setProductId(mProductId);
                            appSharedPreferences.set_applicant_loan_id(obj.getString("id"));

                            loanAppCoAppPojos.add(loanAppCoAppPojo);
                            coAapId = obj.getString("co_app");
                            typeId = obj.getString("type");
                            // loan_id, sess_id and user type are overwritten by every record. With
                            // one applicant followed by two co-applicants, they end up holding the
                            // second co-applicant's values.
                            appSharedPreferences.setloan_id(obj.getString("id"));
                            appSharedPreferences.setsess_id(obj.getString("id"));
                            appSharedPreferences.setUserType(obj.getString("type"));
                            appSharedPreferences.setAapBankId(getValue(obj.getString("bank_id")));
                            appSharedPreferences.setAapIfsc(getValue(obj.getString("ifsc")));
                            appSharedPreferences.setAapAccNum(getValue(obj.getString("ac_no")));

                        }

                        if (jsonObject.has("Co-Applicant")) {

                            JSONArray array = jsonObject.getJSONArray("Co-Applicant");

                            if (array != null && array.length() > 0) {

                                for (int j = 0; j < array.length(); j++) {

                                    JSONObject obj = array.getJSONObject(j);

                                    LoanAppCoAppPojo loanAppCoAppPojo = new LoanAppCoAppPojo();
                                    loanAppCoAppPojo.setId(obj.getString("id"));
                                    loanAppCoAppPojo.setType(obj.getString("type"));
                                    loanAppCoAppPojo.setUser_id(obj.getString("user_id"));
                                    loanAppCoAppPojo.setCo_app(obj.getString("co_app"));
                                    loanAppCoAppPojo.setName(obj.getString("name"));
                                    loanAppCoAppPojo.setLastName(getValue(obj.getString("last_name")));
                                    loanAppCoAppPojo.setMobile(obj.getString("mobile"));
                                    // A co-applicant's product id is kept on its row only and
                                    // never written to preferences.
                                    loanAppCoAppPojo.setProductid(obj.getString("product_id"));

                                    loanAppCoAppPojos.add(loanAppCoAppPojo);
                                    coAapId = obj.getString("co_app");
                                    typeId = obj.getString("type");
                                    appSharedPreferences.setloan_id(obj.getString("id"));
                                    appSharedPreferences.setsess_id(obj.getString("id"));
                                    appSharedPreferences.setUserType(obj.getString("type"));

                                }
                            }
                        }
                    }

                    // The add-co-applicant entry is shown when the fragment status is "frag4",
                    // then hidden again if the last parsed record has type "2". For example,
                    // status "frag4" with a type "2" last co-applicant leaves it hidden. Otherwise
                    // its visibility stays as it was.
                    if (appSharedPreferences.getFragStatus().equalsIgnoreCase("frag4")) {
                        addApplicantLayout.setVisibility(View.VISIBLE);
                    }
                    if (typeId.equalsIgnoreCase("2")) {
                        addApplicantLayout.setVisibility(View.GONE);
                    }

                    // A new adapter is built on every response around the same list object.
                    loanApplicantAdapter = new LoanApplicantAdapter(loanAppCoAppPojos, getContext(), mainLayout, addApplicantLayout);
                    appCoaapRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                    appCoaapRecyclerview.setAdapter(loanApplicantAdapter);
                    loanApplicantAdapter.notifyDataSetChanged();
                    pDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also reached after a JSONException. The dialog closes, but no adapter is
                // attached, so rows parsed before the failure are not shown.
                pDialog.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is only closed, and the list stays
                // empty.
                pDialog.dismiss();
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");

                return headers;
            }
        };

        // Allows 5 seconds per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);
    }

    /**
     * Compares without regard to case, so "NULL" also becomes empty; any other text is returned
     * unchanged.
     */
    public String getValue(String string) {
        if (string.equalsIgnoreCase("null")) {
            string = "";
        }
        return string;
    }

    /**
     * Records a co-applicant status and clears the fetch id, so the fresh CoAapFragMent does not
     * reuse a stored id. The host activity must be a LoanTabActivity.
     */
    @OnClick(R.id.addApplicantLayout)
    void goToCoAap() {
        appSharedPreferences.setCoAppStatus("coAap");
        appSharedPreferences.setLonIdForFetch("");
        ((LoanTabActivity) getActivity()).addCoAppFragment(CoAapFragMent.newInstance());
    }

    @OnClick(R.id.addOtherDetails)
    void goToOtherDetails() {
        appSharedPreferences.setCoAppStatus("coAap");
        appSharedPreferences.setLonIdForFetch("");
        BaseFragment fragment = OtherDetailsFragment.Companion.newInstance();
        Bundle bundle = new Bundle();
        // Before a successful response arrives, both arguments are still the empty initial
        // strings.
        bundle.putString("loanId", mLoanId);
        bundle.putString("productId", mProductId);
        fragment.setArguments(bundle);
        ((LoanTabActivity) getActivity()).addOtherDetailsFragment(fragment);
    }

    @OnClick(R.id.gotoNewEntry)
    void goToNewEntry() {
        // Starts the new-customer activity without extras.
        startActivity(new Intent(getContext(), LoanApplicationNewCustomerActivity.class));

    }

    /**
     * Does the same as an applicant row's edit action, but uses mLoanId and also hides the submit
     * button.
     */
    @OnClick(R.id.submitBtn1)
    void SubmitBtn() {
        mainLayout.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        appSharedPreferences.setLonIdForFetch(mLoanId);
        AppUtils.getInstance().replaceFragment(getActivity().getSupportFragmentManager(), NewCustomerFragment.newInstance(), NewCustomerFragment.class.getSimpleName(), true, R.id.loanframeLayout);
    }

    /**
     * Nothing is deferred to this callback; all setup happens in onViewCreated.
     */
    @Override
    public void onFragmentReady() {

    }
}
