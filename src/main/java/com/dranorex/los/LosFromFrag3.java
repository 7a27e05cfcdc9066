/*
 * Collects a loan applicant's income, expense and net-amount figures on one page of a multi-step
 * form, saves them, and moves on to the next page. Three text watchers keep the totals live: the
 * income and expense watchers each sum four entry fields into a total field, and the assets
 * watcher fires on those totals and writes their difference into total_value_assets. On start the
 * page is refilled from a JSON string kept in shared preferences. When Next is pressed and the
 * inputs pass checks, that JSON is rebuilt, written to the preferences and to the database row for
 * the current application, and the fourth page is added to the back stack.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment owns its views and the watchers, so watchers read the field references set in
 * onCreateView and must not run before those are bound.
 */
public class LosFromFrag3 extends Fragment {
    Activity thisActivity;
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    String checkbox_type;

    /**
     * Each total field is both typed into by the user and overwritten by a watcher whenever one of
     * its source fields changes.
     */
    EditText self_income,wife_father_sun,any_income,total_income,
    bussness_related,home_releated,loan_payment,total_expense,total_value_assets;
    EditText other_expense, residual_income;
    Button next;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must define every id looked up below, including frame in the host activity
        // for the next page.
        final View view = inflater.inflate(R.layout.los_from_frag3, container, false);

        thisActivity = getActivity();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        checkbox_type = appSharedPreferences.getString(Constants.checkbox_type);

        self_income = (EditText) view.findViewById(R.id.self_income);
        wife_father_sun = (EditText) view.findViewById(R.id.wife_father_sun);
        any_income = (EditText) view.findViewById(R.id.any_income);
        total_income = (EditText) view.findViewById(R.id.total_income);
        residual_income = (EditText) view.findViewById(R.id.residual_income);

        bussness_related = (EditText) view.findViewById(R.id.bussness_related);
        home_releated = (EditText) view.findViewById(R.id.home_releated);
        loan_payment = (EditText) view.findViewById(R.id.loan_payment);
        total_expense = (EditText) view.findViewById(R.id.total_expense);
        total_value_assets = (EditText) view.findViewById(R.id.total_value_assets);
        other_expense = (EditText) view.findViewById(R.id.other_expense);
        next = (Button) view.findViewById(R.id.next);

        // Checks the nine fields one at a time in this order and stops at the first empty one,
        // marking it and giving it focus. residual_income and other_expense are not checked, so
        // they may stay blank and are then summed as 0. The check uses untrimmed text, so a field
        // holding only spaces counts as filled.
        next.setOnClickListener(v -> {
            if (getString(self_income).isEmpty()) {
                setError(self_income);
            }else if (getString(wife_father_sun).isEmpty()) {
                setError(wife_father_sun);
            }else if (getString(any_income).isEmpty()) {
                setError(any_income);
            }else if (getString(total_income).isEmpty()) {
                setError(total_income);
            }else if (getString(bussness_related).isEmpty()) {
                setError(bussness_related);
            }else if (getString(home_releated).isEmpty()) {
                setError(home_releated);
            }else if (getString(loan_payment).isEmpty()) {
                setError(loan_payment);
            }else if (getString(total_expense).isEmpty()) {
                setError(total_expense);
            }else if (getString(total_value_assets).isEmpty()) {
                setError(total_value_assets);
            }else if (Integer.parseInt(total_value_assets.getText().toString())<=0) {
                Toast.makeText(getContext(), "Disposable Income is not 0 or -ve", Toast.LENGTH_SHORT).show();
            }else {
                setNext();
            }
        });

        // Restores saved values before any watcher is attached, so the restored totals are shown
        // as saved and not recomputed from the restored parts.
        setPage();

        self_income.addTextChangedListener(incomeWatcher);
        wife_father_sun.addTextChangedListener(incomeWatcher);
        any_income.addTextChangedListener(incomeWatcher);
        residual_income.addTextChangedListener(incomeWatcher);

        // Only the two total fields feed the assets watcher; total_value_assets has no watcher, so
        // writing it cannot start another round of updates.
        total_income.addTextChangedListener(assetsWatcher);
        total_expense.addTextChangedListener(assetsWatcher);

        bussness_related.addTextChangedListener(expenseWatcher);
        home_releated.addTextChangedListener(expenseWatcher);
        loan_payment.addTextChangedListener(expenseWatcher);
        other_expense.addTextChangedListener(expenseWatcher);


        return view;
    }

    TextWatcher incomeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // If all four sources are blank, the total is cleared instead of set to 0. Clearing it
            // still fires the assets watcher.
            if (TextUtils.isEmpty(self_income.getText().toString().trim()) && TextUtils.isEmpty(wife_father_sun.getText().toString().trim()) && TextUtils.isEmpty(any_income.getText().toString().trim())  && TextUtils.isEmpty(residual_income.getText().toString().trim())) {
                total_income.setText("");
            } else {
                // Each field is trimmed, and a blank field counts as 0. For example self 3000,
                // wife_father_sun blank, any 500 and residual 200 trace to 3700.
                int s1 = TextUtils.isEmpty(self_income.getText().toString().trim()) ? 0 : Integer.parseInt(self_income.getText().toString().trim());
                int s2 = TextUtils.isEmpty(wife_father_sun.getText().toString().trim()) ? 0 : Integer.parseInt(wife_father_sun.getText().toString().trim());
                int s3 = TextUtils.isEmpty(any_income.getText().toString().trim()) ? 0 : Integer.parseInt(any_income.getText().toString().trim());
                int s4 = TextUtils.isEmpty(residual_income.getText().toString().trim()) ? 0 : Integer.parseInt(residual_income.getText().toString().trim());

                int result = s1 +s2 +s3 +s4;
                Log.e("RESULT", String.valueOf(result));
                // Setting total_income here fires assetsWatcher, which updates total_value_assets
                // in the same chain.
                total_income.setText(String.valueOf(result));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher expenseWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors the income watcher for the four expense fields: all blank clears
            // total_expense, otherwise it gets their sum with blanks as 0.
            if (TextUtils.isEmpty(bussness_related.getText().toString().trim()) && TextUtils.isEmpty(home_releated.getText().toString().trim())
                    && TextUtils.isEmpty(loan_payment.getText().toString().trim())  && TextUtils.isEmpty(other_expense.getText().toString().trim())) {
                total_expense.setText("");
            } else {
                int s1 = TextUtils.isEmpty(bussness_related.getText().toString().trim()) ? 0 : Integer.parseInt(bussness_related.getText().toString().trim());
                int s2 = TextUtils.isEmpty(home_releated.getText().toString().trim()) ? 0 : Integer.parseInt(home_releated.getText().toString().trim());
                int s3 = TextUtils.isEmpty(loan_payment.getText().toString().trim()) ? 0 : Integer.parseInt(loan_payment.getText().toString().trim());
                int s4 = TextUtils.isEmpty(other_expense.getText().toString().trim()) ? 0 : Integer.parseInt(other_expense.getText().toString().trim());

                int result = s1 +s2 +s3 +s4;
                Log.e("RESULT", String.valueOf(result));
                // Writing total_expense triggers assetsWatcher, so the net amount follows every
                // expense edit.
                total_expense.setText(String.valueOf(result));


            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher assetsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The net amount is cleared only when both totals are blank. If just one is blank it
            // counts as 0, so income 12000 with no expenses gives 12000.
            if (TextUtils.isEmpty(total_income.getText().toString().trim()) && TextUtils.isEmpty(total_expense.getText().toString().trim())) {
                total_value_assets.setText("");
            } else {
                int s1 = TextUtils.isEmpty(total_income.getText().toString().trim()) ? 0 : Integer.parseInt(total_income.getText().toString().trim());
                int s2 = TextUtils.isEmpty(total_expense.getText().toString().trim()) ? 0 : Integer.parseInt(total_expense.getText().toString().trim());

                // Expense is taken from income, so the result can be zero or negative. For example
                // 12000 minus 4500 gives 7500, and 3000 minus 4500 gives -1500, which the Next
                // check then rejects.
                int result = s1 - s2;
                Log.e("RESULT", String.valueOf(result));
                total_value_assets.setText(String.valueOf(result));

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void addtextWatcher(final EditText edittext) {
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Integer total = 0;
                if (!getString(self_income).isEmpty()) {
                    total = Integer.valueOf(Integer.parseInt(getString(self_income)));
                }
            }
        });
    }

    private void setNext() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Values are stored as the raw field text, not parsed numbers, so restoring puts back
            // exactly what was on screen.
            jsonObject.put("self_income", getString(self_income));
            jsonObject.put("wife_father_sun", getString(wife_father_sun));
            jsonObject.put("any_income", getString(any_income));
            jsonObject.put("total_income", getString(total_income));
            jsonObject.put("residual_income", getString(residual_income));

            jsonObject.put("bussness_related", getString(bussness_related));
            jsonObject.put("home_releated", getString(home_releated));
            jsonObject.put("loan_payment", getString(loan_payment));
            jsonObject.put("total_expense", getString(total_expense));
            jsonObject.put("total_value_assets", getString(total_value_assets));

            // The key is other_expenses while the field is other_expense. setPage reads the same
            // key, so both places must change together.
            jsonObject.put("other_expenses", getString(other_expense));

            // The preference copy is what setPage reads when this page is shown again. The
            // database copy goes into the frag3 column of the row whose id is saved under los_id.
            appSharedPreferences.putString(Constants.losFrag3, jsonObject.toString());

            DBHelper dbHelper = new DBHelper(thisActivity);
            ContentValues values = new ContentValues();
            values.put("frag3", jsonObject.toString());
            dbHelper.update(appSharedPreferences.getString(Constants.los_id), values);

            // Uses add rather than replace, so this fragment stays under the next page. Going back
            // pops LosFromFrag4 and shows this page again.
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame, new LosFromFrag4()).addToBackStack("LosFromFrag4").commit();
        } catch (JSONException e) {
            // Only JSON errors while building the object are caught here, and they show the
            // message. Failures from the preference or database calls are not caught here.
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void setPage() {
        try {
            String pageDetail = appSharedPreferences.getString(Constants.losFrag3);
            // An empty saved value means nothing has been stored yet for this page, so the fields
            // are left as the layout sets them.
            if (pageDetail.isEmpty()) {
                return;
            }
            // getString throws if a key is absent. Fields after the missing key are then left
            // unset, and the message is shown in a toast.
            JSONObject jsonObject = new JSONObject(pageDetail);

            self_income.setText(jsonObject.getString("self_income"));
            wife_father_sun.setText(jsonObject.getString("wife_father_sun"));
            any_income.setText(jsonObject.getString("any_income"));
            total_income .setText(jsonObject.getString("total_income"));
            residual_income .setText(jsonObject.getString("residual_income"));

            bussness_related.setText(jsonObject.getString("bussness_related"));
            home_releated.setText(jsonObject.getString("home_releated"));
            loan_payment.setText(jsonObject.getString("loan_payment"));
            total_expense.setText(jsonObject.getString("total_expense"));
            total_value_assets.setText(jsonObject.getString("total_value_assets"));

            other_expense.setText(jsonObject.getString("other_expenses"));

        } catch (JSONException e) {
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private String getString(EditText edittext) {
        // Returns the text without trimming, unlike the watchers, which trim before parsing.
        return edittext.getText().toString();
    }

    private void setError(EditText editText) {
        // Shows the error on the field and moves focus to it, so the user lands on the first blank
        // entry the Next check found.
        editText.setError("Can't be blank!");
        editText.requestFocus();

    }

}
