/*
 * Loads the co-applicant's documents (user type "2") for the product and loan stored in
 * AppSharedPreferences. It shows them in a list through KYCAdapterForCoApplicant and sends the
 * entered numbers and photos back as one batch. Both requests go through post(), which creates one
 * Volley queue on first use and turns a JSON error into a toast. The adapter exists only after the
 * fetch answers, so until then the next button and onActivityResult do nothing.
 */
package com.dranorex.clockhrm.loanactivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.KYCAdapterForCoApplicant;
import com.dranorex.clockhrm.adapter.KYCBean;
import com.dranorex.clockhrm.adapter.KycBeanValue;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A co-applicant's KYC documents (user type "2"): the documents of fetch_lms_loan_doc, each with its
 * number and photos, uploaded with lms_applicant_docs_uploan_by_app. Photos come back with code 100.
 */
public class KycFormForCoApplicantActivity extends AppCompatActivity {
    /**
     * Created only in the fetch callback, so it stays null if the fetch fails or its answer can't
     * be parsed; every use checks it first.
     */
    private KYCAdapterForCoApplicant adapter;
    /**
     * Stopped in onDestroy so that its dispatchers don't outlive the screen.
     */
    private RequestQueue queue;
    private AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_form_for_co_applicant);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);
        findViewById(R.id.next).setOnClickListener(v -> {
            if (adapter != null) insertData();
        });
        // A missing "data" array or a missing required key in any row throws; post() turns that
        // into a "Server error" toast, and no list is shown.
        post("fetch_lms_loan_doc", documentsRequest(), response -> {
            ArrayList<KYCBean> documents = new ArrayList<>();
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                KYCBean kycBean = new KYCBean();
                // The product and app ids come from preferences, not from the row, so each bean
                // carries the same ids that documentsRequest sent.
                kycBean.setProductId(appSharedPreferences.getProductId());
                kycBean.setDocumentId(row.getString("id"));
                kycBean.setAppId(appSharedPreferences.getLonIdForFetch());
                kycBean.setType_id(row.getString("type_id"));
                kycBean.setName(row.getString("name"));
                kycBean.setAllow_no(row.getString("allow_no"));
                kycBean.setNo_length(row.getString("no_length"));
                kycBean.setAlpha_numeric(row.getString("alpha_numeric"));
                kycBean.setUserType("2");
                // optString gives "" for a missing key and the text "null" for a JSON null, which
                // is mapped to "" here, so both cases end as an empty string.
                kycBean.setDoc_showing_status(row.optString("user_type").equals("null") ? "" : row.optString("user_type"));
                // doc_front and doc_back are required here (getString), unlike doc_number; image()
                // turns a "null" name into "" so that the row has no photo address.
                kycBean.setDoc_front(image(row.getString("doc_front")));
                kycBean.setDoc_back(image(row.getString("doc_back")));
                kycBean.setDoc_number(row.optString("doc_number").equals("null") ? "" : row.optString("doc_number"));
                documents.add(kycBean);
            }
            adapter = new KYCAdapterForCoApplicant(this, documents);
            RecyclerView list = findViewById(R.id.co_list_item);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
        });
    }

    private JSONObject documentsRequest() {
        JSONObject body = new JSONObject();
        try {
            body.put("product_id", appSharedPreferences.getProductId());
            body.put("loan_id", appSharedPreferences.getLonIdForFetch());
            body.put("user_type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * "null" in any letter case gives ""; any other name is appended to the fixed image folder, so
     * an empty name gives the folder address itself.
     */
    private String image(String name) {
        return name.equalsIgnoreCase("null") ? "" : "https://erp.example/assets/loan_images/" + name;
    }

    private void insertData() {
        JSONArray rows = new JSONArray();
        try {
            for (KycBeanValue value : adapter.getmDataset()) {
                // The first row with an empty number or no front photo stops the whole upload
                // before anything is sent, and rows already built are dropped; the back photo may
                // be empty.
                if (value.getDocValue().isEmpty() || value.getFrontImage().isEmpty()) {
                    Toast.makeText(this, "Please Enter Document Number And Click Image First!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // user_type is fixed to "2" rather than read from the value, matching what
                // documentsRequest asked for.
                rows.put(new JSONObject().put("products", value.getProductsId()).put("document_id", value.getDocumentsId())
                        .put("app_id", value.getApp_id()).put("user_type", "2").put("front_image", value.getFrontImage())
                        .put("back_image", value.getBackImage()).put("doc_value", value.getDocValue()));
            }
            post("lms_applicant_docs_uploan_by_app", new JSONObject().put("data", rows), response -> {
                // Only status "1" closes the screen; any other status leaves it open with no
                // message, and a missing status throws and shows the server-error toast.
                if (response.getString("status").equals("1")) {
                    Toast.makeText(this, "Insert Successfull", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private interface Answer {
        void onAnswer(JSONObject response) throws JSONException;
    }

    private void post(String path, JSONObject body, Answer answer) {
        // Created lazily so that the fetch and the upload share one queue.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The URL is the stored API base joined directly to the path, so any separator has to be
        // part of the stored base.
        queue.add(new JsonObjectRequest(Request.Method.POST, appSharedPreferences.getApi() + path, body,
                response -> {
                    try {
                        answer.onAnswer(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Server error!!!!", Toast.LENGTH_SHORT).show();
                    }
                }, (Response.ErrorListener) error -> Toast.makeText(this, "Server error!!!!", Toast.LENGTH_SHORT).show()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick, an intent with no data, and results that arrive
        // before the list exists are all ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && adapter != null) {
            adapter.onIntent(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        if (queue != null) queue.stop();
        super.onDestroy();
    }
}
