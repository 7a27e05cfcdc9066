/*
 * Fetches the current user's documents for re-upload, shows them through AapDocsCustomAdapter, and
 * posts them back when the next button is pressed. The fetch runs in onCreate and creates the
 * adapter only on success, so upload and onActivityResult do nothing until then. Photo results
 * with request code 100 go to the adapter, and upload reads the adapter's AppDocValueModel rows.
 * All network calls go through post and share one Volley queue, which onDestroy stops.
 */
package com.dranorex.myApplication;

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
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * "My application": the documents of the employee's loan applications that were sent back for
 * re-upload (fetch_lms_reupload_docs), each with its number and photos; uploads them again with
 * lms_reupload_docs_by_app. Photos come back with request code 100.
 */
public class MyApplicationActivity extends AppCompatActivity {
    /**
     * Null until the fetch succeeds. The click handler and onActivityResult both check it, so
     * nothing runs before the list exists.
     */
    private AapDocsCustomAdapter adapter;
    /**
     * Created lazily by post on its first use and reused for every later request.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_application);
        findViewById(R.id.next).setOnClickListener(v -> {
            if (adapter != null) upload();
        });
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", AppSharedPreference.getsharedprefInstance(this).getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("fetch_lms_reupload_docs", body, response -> {
            // Gson maps each element of the data array to an ApplicationDocsModel. A missing data
            // key throws JSONException, which post turns into the server-error toast.
            ApplicationDocsModel[] docs = new Gson().fromJson(response.getJSONArray("data").toString(), ApplicationDocsModel[].class);
            adapter = new AapDocsCustomAdapter(Arrays.asList(docs), this);
            RecyclerView list = findViewById(R.id.list_item);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(adapter);
        });
    }

    /**
     * Sends every row in one request, but only if each row's value status is "1". The first row
     * that is not stops the whole upload with a toast, so no partial set is sent.
     */
    private void upload() {
        JSONArray rows = new JSONArray();
        try {
            for (AppDocValueModel value : adapter.getmDataset()) {
                if (!"1".equals(value.getValueStatus())) {
                    Toast.makeText(this, "Please Enter Document Number And Click Image First!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                rows.put(new JSONObject().put("request_id", value.getRequestId()).put("loan_id", value.getLoanId())
                        .put("doc_id", value.getDocumentId()).put("user_type", value.getUserType())
                        .put("doc_value", value.getDocumentNumber()).put("front_image", value.getFrontImage())
                        .put("back_image", value.getBackImage()));
            }
            // The rows go under the data key. On status "1" the screen closes; otherwise it stays
            // open with the server's message shown.
            post("lms_reupload_docs_by_app", new JSONObject().put("data", rows), response -> {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                if (response.getString("status").equals("1")) finish();
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private interface Answer {
        void onAnswer(JSONObject response) throws JSONException;
    }

    /**
     * Builds the URL as the stored API base followed by path and sends body as a JSON POST. A
     * JSONException in the answer callback and any network error both end in the same server-error
     * toast.
     */
    private void post(String path, JSONObject body, Answer answer) {
        String url = AppSharedPreferences.getsharedprefInstances(this).getApi() + path;
        if (queue == null) queue = Volley.newRequestQueue(this);
        queue.add(new JsonObjectRequest(Request.Method.POST, url, body, response -> {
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
        // Only successful results that carry data for request code 100 reach the adapter. A result
        // arriving before the fetch finished is dropped.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && adapter != null) {
            adapter.onIntent(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was sent. Stopping it halts its dispatchers along
        // with the screen.
        if (queue != null) queue.stop();
        super.onDestroy();
    }
}
