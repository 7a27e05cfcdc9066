/*
 * Shows the collection menu as a grid of cards, and each card starts another collection screen
 * with Intent extras that set its endpoint, title and options. Most admin-level cards start
 * hidden. adminlocation_status_new asks the server whether this user may use them, and shows them
 * only when the response's collection field is 1. That request has its own Volley queue, which
 * either callback stops as soon as it runs.
 */
package com.dranorex.clockhrm.collection;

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
import com.dranorex.clockhrm.sweetalert.LoadingBox;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionMenu extends AppCompatActivity {
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    /**
     * Each field is bound to the view with the same id in collection_menu, and each card gets its
     * click listener in onCreate.
     */
    CardView branch_staffreport,approval_Disapproval,pan_india_report,payment_approval
            ,branch_report,assign_user_center,bankTransferBranch,chanage_center,new_report
            ,pan_india_report_emi,pan_india_report_arr,pan_approval_Disapproval,news,pan_india_staffreport;
    Toolbar toolbar;
    LoadingBox loadingBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_menu);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        pan_india_report_arr = findViewById(R.id.pan_india_report_arr);
        pan_india_report_emi =findViewById(R.id.pan_india_report_emi);
        approval_Disapproval = findViewById(R.id.approval_Disapproval);
        pan_approval_Disapproval = findViewById(R.id.pan_approval_Disapproval);
        branch_report = findViewById(R.id.branch_report);
        branch_staffreport =findViewById(R.id.branch_staffreport);
        chanage_center = findViewById(R.id.chanage_center);
        pan_india_report =findViewById(R.id.pan_india_report);
        pan_india_staffreport =findViewById(R.id.pan_india_staffreport);
        payment_approval =findViewById(R.id.payment_approval);
        assign_user_center =findViewById(R.id.assign_user_center);
        bankTransferBranch =findViewById(R.id.bankTransferBranch);
        new_report =findViewById(R.id.new_report);
        news =findViewById(R.id.news);

        // Toolbar navigation acts like the back button.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The news card opens CollectionReport1 on the state-wise endpoint, not CollectionReport
        // like the other report cards, and it turns on the staff view and the date/time control.
        news.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionReport1.class);
            myIntent.putExtra("api_url_type", "collection_by_state");
            myIntent.putExtra("staffbyreport", true);
            myIntent.putExtra("emi_arr", "EMI");
            myIntent.putExtra("title", "Pan India State Report");
            myIntent.putExtra("datetime_show", true);
            startActivity(myIntent);
        });

        // CollectionEmp gets page_type 4, one endpoint for loans and one for arrears, and an
        // activity_name tag.
        approval_Disapproval.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionEmp.class);
            myIntent.putExtra("page_type", 4);
            myIntent.putExtra("api_type_coll", "client_loan_approval");
            myIntent.putExtra("api_type_arr", "client_arrear_approval");
            myIntent.putExtra("activity_name", "ApprovalORDisapproval");
            startActivity(myIntent);
        });
        // Opens the same screen with the same page_type as approval_Disapproval; only the two
        // endpoints, which carry the _by_admin suffix, and activity_name differ.
        pan_approval_Disapproval.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionEmp.class);
            myIntent.putExtra("page_type", 4);
            myIntent.putExtra("api_type_coll", "client_loan_approval_by_admin");
            myIntent.putExtra("api_type_arr", "client_arrear_approval_by_admin");
            myIntent.putExtra("activity_name", "PANApprovalORDisapproval");
            startActivity(myIntent);
        });
        // branch_report and branch_staffreport use the same endpoint and differ only in
        // staffbyreport and title. Neither shows the date/time control.
        branch_report.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionReport.class);
            myIntent.putExtra("api_url_type", "collection_by_state_user");
            myIntent.putExtra("staffbyreport", false);
            myIntent.putExtra("title", "Branch wise Report");
            myIntent.putExtra("datetime_show", false);
            startActivity(myIntent);
        });
        branch_staffreport.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionReport.class);
            myIntent.putExtra("api_url_type", "collection_by_state_user");
            myIntent.putExtra("staffbyreport", true);
            myIntent.putExtra("title", "Branch wise Staff Report");
            myIntent.putExtra("datetime_show", false);
            startActivity(myIntent);
        });
        chanage_center.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionChangeEmp.class);
            startActivity(myIntent);
        } );

        // This is the admin-wide report on the admin endpoint, without the staff breakdown, with
        // date/time shown.
        pan_india_report.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionReport.class);
            myIntent.putExtra("api_url_type", "collection_by_state_admin");
            myIntent.putExtra("staffbyreport", false);
            myIntent.putExtra("title", "PAN India Report");
            myIntent.putExtra("datetime_show", true);
            startActivity(myIntent);
        });
        // Uses the same endpoint as pan_india_report, and adds the staff breakdown and an emi_arr
        // value of "EMI".
        pan_india_staffreport.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollectionReport.class);
            myIntent.putExtra("api_url_type", "collection_by_state_admin");
            myIntent.putExtra("staffbyreport", true);
            myIntent.putExtra("emi_arr", "EMI");
            myIntent.putExtra("title", "PAN India Report Staff");
            myIntent.putExtra("datetime_show", true);
            startActivity(myIntent);
        });

        // The EMI and Arrear cards open the same screen on the same endpoint, differing only in
        // emi_arr and title.
        pan_india_report_emi.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollReport_EMIArr.class);
            myIntent.putExtra("api_url_type", "collection_by_state_admin");
            myIntent.putExtra("emi_arr", "EMI");
            myIntent.putExtra("title", "PAN India Report EMI");
            startActivity(myIntent);
        });
        pan_india_report_arr.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollReport_EMIArr.class);
            myIntent.putExtra("api_url_type", "collection_by_state_admin");
            // The literal "Arrer" is passed exactly as written, and new_report sends the same
            // value.
            myIntent.putExtra("emi_arr", "Arrer");
            myIntent.putExtra("title", "PAN India Report Arrear");
            startActivity(myIntent);
        });
        // Payment approval opens CollUploadCenter with page_type 2, while the bank transfer card
        // below opens CollBankTransBranch with page_type 1.
        payment_approval.setOnClickListener(v -> {
            Intent myIntent = new Intent(getApplicationContext(), CollUploadCenter.class);
            myIntent.putExtra("page_type", 2);
            startActivity(myIntent);
        });
        assign_user_center.setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), CollAssignEmp.class)));

         bankTransferBranch.setOnClickListener(v -> {
             Intent myIntent = new Intent(getApplicationContext(), CollBankTransBranch.class);
             myIntent.putExtra("page_type", 1);
             startActivity(myIntent);
        });

        // The Arrear/PTP report has its own endpoint and opens CollReport_EMIArr1.
        new_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), CollReport_EMIArr1.class);
                myIntent.putExtra("api_url_type", "collection_by_state_admin_ptp");
                myIntent.putExtra("emi_arr", "Arrer");
                myIntent.putExtra("title", "Pan India Arrear/Ptp report");
                startActivity(myIntent);
            }
        });


        // Volley delivers callbacks to the main thread after onCreate returns, so the hides below
        // always take effect before any response can show the cards again.
        adminlocation_status_new();
        pan_approval_Disapproval.setVisibility(View.GONE);
        // No branch in the response handler shows pan_india_report again, so it stays hidden
        // whatever the server says.
        pan_india_report.setVisibility(View.GONE);
        pan_india_staffreport.setVisibility(View.GONE);
        pan_india_report_emi.setVisibility(View.GONE);
        pan_india_report_arr.setVisibility(View.GONE);
        new_report.setVisibility(View.GONE);
    }
    /**
     * Sends this user's emp_id and user_id to ask whether the admin-level cards apply. A status
     * other than 1, a missing collection field or a network error leaves them hidden.
     */
    private void adminlocation_status_new() {

        String url = appSharedPreferences.getApi()+"adminlocation_status_new";
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("emp_id", appSharedPreference.getEmpId());
            jsonBody.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This queue is created for this single call, and each callback stops it once its one
        // request has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    requestQueue.stop();
                    try  {
                        // "collection" == 1 unlocks the PAN India entries
                        int isActive =response.getInt("collection");
                        if(isActive == 1){
                            pan_approval_Disapproval.setVisibility(View.VISIBLE);
                            pan_india_staffreport.setVisibility(View.VISIBLE);
                            pan_india_report_emi.setVisibility(View.VISIBLE);
                            pan_india_report_arr.setVisibility(View.VISIBLE);
                            // news is never hidden in onCreate, so setting it visible here does
                            // not change it.
                            news.setVisibility(View.VISIBLE);
                            new_report.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                },
                error -> {
                    requestQueue.stop();
                    Toast.makeText(CollectionMenu.this, "Request Not Found!", Toast.LENGTH_LONG).show();
                });
        // Each attempt waits 10000 ms, with Volley's default retry count and backoff.
        jsObjRequest.setRetryPolicy (new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }
}
