/*
 * Shows and saves the income and expense step of a loan application. When the fragment is ready it
 * fetches saved values for the current loan id and fills the fields. Three text watchers then keep
 * the derived fields in step: four income fields sum into total_income, four expense fields sum
 * into total_expense, and total_value_assets is total_income minus total_expense. Tapping next
 * checks that nine fields are filled and that total_value_assets is above zero, then posts all
 * values and opens LoanTabActivity on success. Both requests go through one static Volley queue
 * shared by all instances.
 */
package com.dranorex.clockhrm.loanactivity.activty.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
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
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.activty.LoanTabActivity;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.ViewTypes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailsFragment extends BaseFragment {
    @BindView(R.id.self_income)
    EditText self_income;
    @BindView(R.id.wife_father_sun)
    EditText wife_father_sun;
    @BindView(R.id.any_income)
    EditText any_income;
    @BindView(R.id.total_income)
    EditText total_income;
    @BindView(R.id.bussness_related)
    EditText bussness_related;
    @BindView(R.id.home_releated)
    EditText home_releated;
    @BindView(R.id.loan_payment)
    EditText loan_payment;
    @BindView(R.id.total_expense)
    EditText total_expense;
    @BindView(R.id.residual_income)
    EditText residual_income;
    @BindView(R.id.total_value_assets)
    EditText total_value_assets;
    /**
     * Supplies the API base URL and the current loan application id used by both requests.
     */
    AppSharedPreferences appSharedPreferences;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.other_expense)
    EditText other_expense;

    public static IncomeDetailsFragment newInstance() {
        return new IncomeDetailsFragment();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.los_from_frag3;
    }

    AppSharedPreference appSharedPreference;

    /**
     * setPage only queues the request. Volley delivers the response later on the main thread,
     * after this method has attached the watchers, so filling fields from the response fires them.
     */
    @Override
    public void onFragmentReady() {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getContext());
        setPage();
        // The wiring forms a chain: income inputs update total_income, expense inputs update
        // total_expense, and either total updates total_value_assets. One keystroke can therefore
        // cascade through two watchers.
        self_income.addTextChangedListener(textWatcher);
        wife_father_sun.addTextChangedListener(textWatcher);
        any_income.addTextChangedListener(textWatcher);
        residual_income.addTextChangedListener(textWatcher);
        total_income.addTextChangedListener(textWatcher2);
        total_expense.addTextChangedListener(textWatcher2);
        bussness_related.addTextChangedListener(textWatcher1);
        home_releated.addTextChangedListener(textWatcher1);
        loan_payment.addTextChangedListener(textWatcher1);
        other_expense.addTextChangedListener(textWatcher1);
    }

    /**
     * The dialog cannot be cancelled by the user. It is dismissed on success, after a JSON parse
     * failure and on a network error.
     */
    private void setPage() {
        ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_lms_income";

        JSONObject jsonObject = new JSONObject();
        try {
            // The loan id is the only request key. The response is read as an object whose data
            // array holds saved rows.
            jsonObject.accumulate("loan_app_id", appSharedPreferences.getApplicant_loan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", jsonObject + "");
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, jsonObject);
        RequestQueue requestQueues = getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
                    try {
                        // Each element of data overwrites the fields it has values for, so with
                        // several rows the last non-empty value wins. A missing key throws
                        // JSONException, which skips the remaining rows but still reaches dismiss.
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            getValue(jsonObject1.getString("id"));
                            String self_income1 = getValue(jsonObject1.getString("self_income"));
                            // An empty result leaves the field unchanged instead of clearing what
                            // is already shown.
                            if (!self_income1.equalsIgnoreCase("")){
                                self_income.setText(self_income1);
                            }
                            String wife_father_sun1 = getValue(jsonObject1.getString("wife_father_sun"));
                            if (!wife_father_sun1.equalsIgnoreCase("")){
                                wife_father_sun.setText(wife_father_sun1);
                            }
                            String any_income1 = getValue(jsonObject1.getString("any_income"));
                            if (!any_income1.equalsIgnoreCase("")){
                                any_income.setText(any_income1);
                            }
                            // total_income is written here, but residual_income is set below it,
                            // which fires textWatcher and recomputes total_income from the four
                            // inputs. Likewise other_expense, set last, recomputes total_expense
                            // and then total_value_assets when it is non-empty, so the displayed
                            // totals can differ from the server's.
                            String total_income1 = getValue(jsonObject1.getString("total_income"));
                            if (!total_income1.equalsIgnoreCase("")){
                                total_income.setText(total_income1);
                            }
                            String residual_income1 = getValue(jsonObject1.getString("residual_income"));
                            if (!residual_income1.equalsIgnoreCase("")){
                                residual_income.setText(residual_income1);
                            }
                            String bussness_related1 = getValue(jsonObject1.getString("bussness_related"));
                            if (!bussness_related1.equalsIgnoreCase("")){
                                bussness_related.setText(bussness_related1);
                            }
                            String home_releated1 = getValue(jsonObject1.getString("home_releated"));
                            if (!home_releated1.equalsIgnoreCase("")){
                                home_releated.setText(home_releated1);
                            }
                            String loan_payment1 = getValue(jsonObject1.getString("loan_payment"));
                            if (!loan_payment1.equalsIgnoreCase("")){
                                loan_payment.setText(loan_payment1);
                            }
                            String total_expense1 = getValue(jsonObject1.getString("total_expense"));
                            if (!total_expense1.equalsIgnoreCase("")){
                                total_expense.setText(total_expense1);
                            }
                            String total_value_assets1 = getValue(jsonObject1.getString("total_value_assets"));
                            if (!total_value_assets1.equalsIgnoreCase("")){
                                total_value_assets.setText(total_value_assets1);
                            }
                            String other_expenses1 = getValue(jsonObject1.getString("other_expenses"));
                            if (!other_expenses1.equalsIgnoreCase("")){
                                other_expense.setText(other_expenses1);
                            }
                            getValue(jsonObject1.getString("loan_app_id"));
                            getValue(jsonObject1.getString("created_at"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pDialog.dismiss();

                }, error -> pDialog.dismiss()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        // Initial timeout is 5000 ms with one retry. Under Volley's backoff rule the retry's
        // timeout becomes 5000 + 5000 × 1.0 = 10000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueues.add(req);
    }

    // The server sends the literal "null" for missing values.
    public String getValue(String data) {
        if (data.equalsIgnoreCase("null")) {
            return "";
        } else {
            return data;
        }
    }

    /**
     * Requires the nine listed fields to be non-empty, while other_expense and residual_income may
     * stay blank. If any required field is empty, the tap does nothing and shows no message.
     */
    @OnClick(R.id.next)
    void nextFrag() {
        String self_income1 = getString(self_income);
        String wife_father_sun1 = getString(wife_father_sun);
        String any_income1 = getString(any_income);
        String total_income1 = getString(total_income);
        String bussness_related1 = getString(bussness_related);
        String home_releated1 = getString(home_releated);
        String loan_payment1 = getString(loan_payment);
        String total_expense1 = getString(total_expense);
        String total_value_assets1 = getString(total_value_assets);
        if (!self_income1.equalsIgnoreCase("") && !wife_father_sun1.equalsIgnoreCase("")
                && !any_income1.equalsIgnoreCase("") && !total_income1.equalsIgnoreCase("")
                && !bussness_related1.equalsIgnoreCase("") && !home_releated1.equalsIgnoreCase("")
                && !loan_payment1.equalsIgnoreCase("") && !total_expense1.equalsIgnoreCase("")
                && !total_value_assets1.equalsIgnoreCase("")) {
            // total_value_assets holds income minus expense from textWatcher2. For example,
            // total_income 7000 with total_expense 7500 gives -500 and shows the toast, while 5500
            // proceeds to setNext.
            if (Integer.parseInt(total_value_assets.getText().toString()) <= 0) {
                Toast.makeText(getContext(), "Disposable Income is not 0 or -ve", Toast.LENGTH_SHORT).show();
            } else {
                setNext();
            }
        }

    }

    /**
     * Posts all eleven fields as raw strings plus the loan id. Only on success does it show a
     * toast and open LoanTabActivity. On error it closes the dialog and shows a message.
     */
    private void setNext() {
        ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "insert_lms_income";
        // Values are sent exactly as typed, without trimming or parsing. accumulate acts as put
        // here, since each key is added once to a new object.
        JSONObject jsonObjects = new JSONObject();
        try {
            String self_income1 = getString(self_income);
            String wife_father_sun1 = getString(wife_father_sun);
            String any_income1 = getString(any_income);
            String total_income1 = getString(total_income);
            String bussness_related1 = getString(bussness_related);
            String home_releated1 = getString(home_releated);
            String loan_payment1 = getString(loan_payment);
            String total_expense1 = getString(total_expense);
            String total_value_assets1 = getString(total_value_assets);
            String other_expenses1 = getString(other_expense);
            String residual_income1 = getString(residual_income);
            jsonObjects.accumulate("self_income", self_income1);
            jsonObjects.accumulate("wife_father_sun", wife_father_sun1);
            jsonObjects.accumulate("any_income", any_income1);
            jsonObjects.accumulate("total_income", total_income1);
            jsonObjects.accumulate("residual_income", residual_income1);
            jsonObjects.accumulate("bussness_related", bussness_related1);
            jsonObjects.accumulate("home_releated", home_releated1);
            jsonObjects.accumulate("loan_payment", loan_payment1);
            jsonObjects.accumulate("total_expense", total_expense1);
            jsonObjects.accumulate("total_value_assets", total_value_assets1);
            jsonObjects.accumulate("other_expenses", other_expenses1);
            jsonObjects.accumulate("loan_app_id", appSharedPreferences.getApplicant_loan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), url, jsonObjects);
        Log.e("jsonpostdata", jsonObjects + "");
        RequestQueue requestQueues = getRequestQueue();
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObjects,
                response -> {
                    AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", response);
                    // Any successful response counts as saved, because the body is not inspected
                    // before the toast and the activity start.
                    Toast.makeText(getContext(), "Data Saved Successfully..", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), LoanTabActivity.class));
                    // The dialog is dismissed after the activity start is requested, and this
                    // fragment is not closed here.
                    pDialog.dismiss();


                }, error -> {
                    pDialog.dismiss();
                    Toast.makeText(getContext(), "Data not saved. Please try again.", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueues.add(req);
    }

    /**
     * Recomputes total_expense from the four expense fields on every change. Empty or
     * whitespace-only fields count as 0, and when all four are empty total_expense is cleared
     * instead of being set to 0.
     */
    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(getString(bussness_related).trim()) && TextUtils.isEmpty(getString(home_releated).trim()) && TextUtils.isEmpty(getString(loan_payment).trim()) && TextUtils.isEmpty(getString(other_expense).trim())) {
                total_expense.setText("");
            } else {

                // Each non-blank input must be a whole-number string for Integer.parseInt to
                // accept it.
                int bussness_related1 = TextUtils.isEmpty(getString(bussness_related).trim()) ? 0 : Integer.parseInt(getString(bussness_related).trim());
                int home_releated1 = TextUtils.isEmpty(getString(home_releated).trim()) ? 0 : Integer.parseInt(getString(home_releated).trim());
                int loan_payment1 = TextUtils.isEmpty(getString(loan_payment).trim()) ? 0 : Integer.parseInt(getString(loan_payment).trim());
                int other_expense1 = TextUtils.isEmpty(getString(other_expense).trim()) ? 0 : Integer.parseInt(getString(other_expense).trim());


                // Example: business 1000 and home 500 with the other two empty gives 1500.
                int RESULT = bussness_related1 + home_releated1 + loan_payment1 + other_expense1;
                Log.e("RESULT", String.valueOf(RESULT));
                // Setting total_expense fires textWatcher2, which refreshes total_value_assets.
                total_expense.setText(String.valueOf(RESULT));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Recomputes total_income as self_income + wife_father_sun + any_income + residual_income,
     * with blanks counting as 0. When all four are cleared, total_income is cleared too, and that
     * cascades into textWatcher2.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(getString(self_income).trim()) && TextUtils.isEmpty(getString(wife_father_sun).trim()) && TextUtils.isEmpty(getString(any_income).trim()) && TextUtils.isEmpty(getString(residual_income).trim())) {
                total_income.setText("");
            } else {


                int self_income1 = TextUtils.isEmpty(getString(self_income).trim()) ? 0 : Integer.parseInt(getString(self_income).trim());
                int wife_father_sun1 = TextUtils.isEmpty(getString(wife_father_sun).trim()) ? 0 : Integer.parseInt(getString(wife_father_sun).trim());
                int any_income1 = TextUtils.isEmpty(getString(any_income).trim()) ? 0 : Integer.parseInt(getString(any_income).trim());
                int residual_income1 = TextUtils.isEmpty(getString(residual_income).trim()) ? 0 : Integer.parseInt(getString(residual_income).trim());


                // Example: self_income 5000 and wife_father_sun 2000 with the rest empty gives
                // 7000.
                int RESULT = self_income1 + wife_father_sun1 + any_income1 + residual_income1;
                Log.e("RESULT", String.valueOf(RESULT));
                total_income.setText(String.valueOf(RESULT));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Derives total_value_assets, the value nextFrag checks, from the two totals. If both totals
     * are empty, total_value_assets is cleared.
     */
    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(getString(total_income).trim()) && TextUtils.isEmpty(getString(total_expense).trim())) {
                total_value_assets.setText("");
            } else {

                int totalIncome = TextUtils.isEmpty(getString(total_income).trim()) ? 0 : Integer.parseInt(getString(total_income).trim());
                int totalExpense = TextUtils.isEmpty(getString(total_expense).trim()) ? 0 : Integer.parseInt(getString(total_expense).trim());
                // A blank total counts as 0. For example, 7000 - 1500 gives 5500, and an empty
                // total_income with total_expense 1500 gives -1500.
                int RESULT = totalIncome - totalExpense;
                Log.e("RESULT", String.valueOf(RESULT));
                total_value_assets.setText(String.valueOf(RESULT));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void addtextWatcher(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Integer totalIncome = 0;
                String self_incom = self_income.getText().toString();
                if (!self_incom.equalsIgnoreCase("")) {
                    int self_incom1 = Integer.parseInt(self_incom);
                }

            }
        });
    }

    /**
     * Static, so one queue is shared by every instance of this fragment and outlives each one.
     */
    private static RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        // Created lazily on first use from the application context, so the queue does not hold on
        // to an activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns the raw text untrimmed; callers that need trimming do it themselves.
     */
    private String getString(EditText text) {
        return text.getText().toString();
    }

    /**
     * Shows the blank-field message on the given field and moves focus to it.
     */
    private void setError(EditText edit) {
        edit.setError("Can't be blank!");
        edit.requestFocus();
    }
}
