/*
 * Home screen for the loan module: it wires each card to start another screen and, on every
 * creation, refreshes six option lists from the server into shared preferences. Each of the six
 * fetch methods posts to the API base URL plus an endpoint on one static Volley queue. Each
 * success or error callback calls requestFinished, which counts down pendingRequests and hides the
 * loading box at zero. setPage1 adds locally defined lists to the checkbox_type response before it
 * is stored, and a branch flag decides whether one card is shown.
 */
package com.dranorex.los;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.loanactivity.LoanApplicationNewCustomerActivity;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.myApplication.MyApplicationActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LOS_Home extends AppCompatActivity {
    LoadingBox loadingBox;
    AppSharedPreferences appSharedPreferences;
    AppSharedPreference appSharedPreference;
    Toolbar toolbar;
    CardView myforms, request, apply, member, form, formsOnLoc, formsOnLoc1, my_application, loan_application;
    /**
     * An alias of this, so the lambdas and anonymous listeners below can name the activity without
     * qualifying it.
     */
    Activity thisActivity = this;
    /**
     * Counts outstanding requests from the six fetches. It is set to 6 just before they are queued
     * and must equal the number of fetch calls, or the box never hides or hides early.
     */
    int pendingRequests;
    /**
     * Static, so one queue is shared by all instances of this screen and survives recreation; it
     * is built from the application context, so it holds no reference to any one activity.
     */
    private static RequestQueue sharedQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.los__home);
        loadingBox = new LoadingBox(LOS_Home.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(thisActivity);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);

        myforms = (CardView) findViewById(R.id.myforms);
        request = (CardView) findViewById(R.id.request);
        apply = (CardView) findViewById(R.id.apply);
        member = (CardView) findViewById(R.id.member);
        form = (CardView) findViewById(R.id.form);
        formsOnLoc = (CardView) findViewById(R.id.formsOnLoc);
        formsOnLoc1 = (CardView) findViewById(R.id.formsOnLoc1);
        my_application = (CardView) findViewById(R.id.my_application);
        loan_application = (CardView) findViewById(R.id.loan_application);


        // Each card only starts a screen; extras such as api, page_type, url and title are passed
        // to the target screens.
        request.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, LOS_add_center.class);
            startActivity(intent);
        });

        apply.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, LosForm.class);
            intent.putExtra("title" , "My Applications");
            startActivity(intent);
        });

        member.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, LOS_add_member.class);
            startActivity(intent);
        });

        form.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, Los_Copy.class);
            intent.putExtra("api", "employee_center");
            // The form and formsOnLoc cards open the same Los_Copy screen, differing only in the
            // api extra and in page_type 1 versus 2.
            intent.putExtra("page_type", 1);
            startActivity(intent);
        });

        myforms.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, LosForms.class);
            intent.putExtra("url", "form_filed_by_me");
            startActivity(intent);
        });

        formsOnLoc.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, Los_Copy.class);
            intent.putExtra("api", "branch_mng_center");
            intent.putExtra("page_type", 2);
            startActivity(intent);
        });



        formsOnLoc1.setOnClickListener(v -> {
            Intent intent = new Intent(thisActivity, Los_Center1.class);
            intent.putExtra("page_type", 2);
            startActivity(intent);
        });

        loan_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOS_Home.this, LoanApplicationNewCustomerActivity.class);
                startActivity(intent);
            }
        });

        my_application.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LOS_Home.this, MyApplicationActivity.class);
                startActivity(intent);
            }
        });

        // The loading box is shown only when checkbox_type has never been cached. It is hidden
        // once all six callbacks have run.
        if (appSharedPreferences.getString(Constants.checkbox_type).isEmpty()) {
            loadingBox.show();
        }


        // A getLosBranch() value of 1 shows the formsOnLoc card; any other value hides it.
        if (appSharedPreference.getLosBranch() == 1) {
            formsOnLoc.setVisibility(View.VISIBLE);
        } else {
            formsOnLoc.setVisibility(View.GONE);
        }

        // The counter must be set before any request is queued, because each callback decrements
        // it. The six calls are made in this order, but responses may arrive in any order.
        // Requests are sent even when the cache exists, so the stored lists refresh without a
        // visible loader.
        pendingRequests = 6;
        checkbox_type();
        houseType();
        educationType();
        martialStatus();
        stateData();
        relationData();


    }



    private void relationData() {
        // Posts an empty JSON body; the raw response text is stored under relationType, replacing
        // any earlier value.
        String url = appSharedPreferences.getApi() + "fetch_loan_relation";
        JSONObject jsonObject = new JSONObject();

        RequestQueue queue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    // The countdown runs before storing, in both callbacks, so a failed request
                    // still counts toward hiding the box.
                    requestFinished();
                    appSharedPreferences.setStateTyoe(Constants.relationType, response.toString());
                },
                error -> {
                    requestFinished();
                    // A failure only shows a toast, and the previously cached list, if any, stays
                    // in preferences.
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        // Sets a 10000 ms initial timeout with Volley's default retry count and backoff
        // multiplier; all six requests use the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void stateData() {
        // Same empty-body pattern as relationData, storing the response under stateType.
        String url = appSharedPreferences.getApi() + "loan_state";
        JSONObject jsonObject = new JSONObject();

        RequestQueue queue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    requestFinished();
                    appSharedPreferences.setStateTyoe(Constants.stateType, response.toString());
                },
                error -> {
                    requestFinished();
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void martialStatus() {
        // Same pattern again, storing the response under shadiType through setShadiTyoe.
        String url = appSharedPreferences.getApi() + "loan_martial_status";
        JSONObject jsonObject = new JSONObject();

        RequestQueue queue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    requestFinished();
                    appSharedPreferences.setShadiTyoe(Constants.shadiType, response.toString());
                },
                error -> {
                    requestFinished();
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void educationType() {
        String url = appSharedPreferences.getApi() + "loan_education";
        JSONObject jsonObject = new JSONObject();

        RequestQueue queue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    requestFinished();
                    appSharedPreferences.setEducationTyoe(Constants.educationType, response.toString());
                },
                error -> {
                    requestFinished();
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void houseType() {
        String url = appSharedPreferences.getApi() + "house_type_list";
        JSONObject jsonObject = new JSONObject();

        RequestQueue queue = getQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    requestFinished();
                    appSharedPreferences.setHouseTyoe(Constants.house_type, response.toString());
                },
                error -> {
                    requestFinished();
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private void checkbox_type() {
        // The only request with a body: it sends the user and employee ids from
        // AppSharedPreference.
        String url = appSharedPreferences.getApi() + "checkbox_type";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = getQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    requestFinished();
                    // This response goes through setPage1 instead of being stored as received.
                    setPage1(response.toString());
                },
                error -> {
                    requestFinished();
                    Toast.makeText(thisActivity, "No Available", Toast.LENGTH_SHORT).show();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private RequestQueue getQueue() {
        // Created lazily on the first fetch and reused afterwards; every caller here runs on the
        // main thread from onCreate.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    private void requestFinished() {
        // Pre-decrement: with 6 pending, the sixth callback takes the count from 1 to 0 and hides
        // the box. hide is called even if the box was never shown.
        if (--pendingRequests == 0) {
            loadingBox.hide();
        }
    }

    private void setPage1(String response) {
        // Adds the locally defined option lists to the server response
        try {
            // This throws if the response isn't a JSON object; the toast then shows the exception
            // message and nothing is cached.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray loanUsertype = new JSONArray();
            // Each local list uses objects with string id and name keys, and put overwrites any
            // response key of the same name.
            loanUsertype.put(new JSONObject().put("id", "1").put("name", "New"));
            loanUsertype.put(new JSONObject().put("id", "2").put("name", "Existing"));
            jsonObject.put("loanUsertype", loanUsertype);

            JSONArray co_applicant_type = new JSONArray();
            co_applicant_type.put(new JSONObject().put("id", "1").put("name", "New Co-Applicant"));
            co_applicant_type.put(new JSONObject().put("id", "2").put("name", "Existing Co-Applicant"));
            jsonObject.put("co_applicant_type", co_applicant_type);

            JSONArray gender_type = new JSONArray();
            gender_type.put(new JSONObject().put("id", "1").put("name", "Male"));
            gender_type.put(new JSONObject().put("id", "2").put("name", "Female"));
            gender_type.put(new JSONObject().put("id", "3").put("name", "Other"));
            jsonObject.put("gender_type", gender_type);

            // The value is stored only after all three lists are added, so a failure midway keeps
            // the previous cached value. A non-empty value also keeps the loading box hidden on
            // later launches.
            appSharedPreferences.putString(Constants.checkbox_type, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

}
