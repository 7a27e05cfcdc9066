/*
 * Lists death records fetched from a server for the screen variant picked by the "pagetype" intent
 * extra ("3" to "6"). Users approve or disapprove each record with a remark, and approval also
 * needs a drawn signature; a details screen can be opened for any row. loadDeathRecords posts the
 * number of rows already held as an offset and appends the returned rows into the shared
 * jsonArray, which the inner adapter binds directly; pull-to-refresh restarts the list and the
 * scroll listener appends pages. Row buttons set actionType and open DialogBox, whose submit
 * handler checks the input and calls approvedApi or disApproved. Both post with Volley and, on
 * success, replace this screen with Death_Details_CollArr for the same pagetype.
 */
package com.dranorex.clockhrm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.WebService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a "pagetype" string extra, because onBindViewHolder, loadDeathRecords and both update
 * methods call equals on it directly; a value outside "3" to "6" leaves the request URL empty and
 * takes no branch.
 */
public class Death_Approval extends AppCompatActivity {

    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    ImageView back;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Item count recorded when the last requested page arrived; the scroll listener compares the
     * live count against it to tell that a page has landed.
     */
    private int previousTotal = 0;
    /**
     * True while a page request is outstanding, so repeated scroll events don't request the same
     * offset twice; it starts true, so paging begins only after the first load grows the list.
     */
    private boolean loading = true;
    /**
     * Rows of margin: the next page is requested once the last row is within this many rows of
     * coming into view.
     */
    private int visibleThreshold = 5;
    Activity thisActivity;
    TextView loadingAlert;
    Bitmap bitmap;
    private Context mcontext;
    /**
     * signStatus is non-empty only while the pad holds strokes; imagepick_str3 holds the encoded
     * signature saved from the dialog and is what approvedApi uploads.
     */
    String signStatus = "", signString = "",imagepick_str3 = "";
    Integer totalVal = 0;
    /**
     * actionType is "1" for approve and "2" for disapprove; cus_name and center_no are scratch
     * values overwritten on every row bind.
     */
    String searchVal = "",deathhType = "",actionType = "",center_no = "",cus_name = "";
    /**
     * Rows backing the adapter. Reloads replace the array instead of clearing it, and
     * loadDeathRecords uses the array's identity to drop responses that were meant for an earlier
     * list.
     */
    private JSONArray jsonArray = new JSONArray();
    private ListAdater listAdater = new ListAdater();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_death_approval);

        appSharedPreference = AppSharedPreference.getsharedprefInstance(this);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this);

        back = findViewById(R.id.back);
        appSharedPreference = AppSharedPreference.getsharedprefInstance(thisActivity);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager llm = new LinearLayoutManager(thisActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(listAdater);
        loadingAlert = findViewById(R.id.loadingAlert);


        back.setOnClickListener(view -> {
            this.onBackPressed();
        });


        // Refresh resets paging, and loading is true with previousTotal at 0, so no further page
        // is requested until the fresh first page raises the item count.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            jsonArray = new JSONArray();
            previousTotal = 0;
            loading = true;
            loadDeathRecords(false);
        });

        // Loads the next page once the list is scrolled near its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = llm.getChildCount();
                totalItemCount = llm.getItemCount();

                firstVisibleItem = llm.findFirstVisibleItemPosition();

                // A page has landed once the count exceeds the recorded total, e.g. previousTotal
                // 10 and totalItemCount 20 clears loading and records 20.
                if (loading)
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                // Rows left below the visible ones are compared with the first visible position
                // plus the margin, e.g. 20 rows, 8 visible and first visible 8 gives 12 <= 13, so
                // the next page is fetched; loading is then set so later scroll events wait for
                // it.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {

                    loadDeathRecords(true);
                    loading = true;
                }
            }
        });
        // The first load runs with the spinner already showing and fetches from offset 0.
        swipeRefreshLayout.setRefreshing(true);
        loadDeathRecords(false);
    }


    /**
     * Stores the given text in searchVal and reloads from offset 0; count is only logged.
     */
    public void get(int count, String call_type) {
        Log.d("TAG", call_type + "" + count);
        searchVal = call_type;
        jsonArray = new JSONArray();
        loadDeathRecords(false);
    }

    /**
     * Reads jsonArray at bind time, so every replacement of or append to that array has to be
     * followed by a notifyDataSetChanged call.
     */
    private class ListAdater extends RecyclerView.Adapter<ListAdater.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(Death_Approval.this).inflate(R.layout.custom_death_approval, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try {

                // JSONObject.getString throws JSONException when a key is missing, so one absent
                // field sends the whole row to the catch block below.
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                String id = jsonObject.getString("id");
                final String loan_id = jsonObject.getString("customerid");
                final String death_date = jsonObject.getString("death_date");
                final String death_type = jsonObject.getString("death_status");
                final String contact = jsonObject.getString("contact");
                final String flo_name = jsonObject.getString("staff_name");
                final String bank_name = jsonObject.getString("bank_name");
                final String ifsc = jsonObject.getString("ifsc");
                final String branch = jsonObject.getString("branch_name");
                final String bank_passbook = jsonObject.getString("bank_passbook");
                final String bank_statement = jsonObject.getString("statement");
                final String cheque = jsonObject.getString("cheque");
                final String death_certify = jsonObject.getString("death_certificate");
                final String deceased_kyc = jsonObject.getString("deceased_kyc");
                final String nominee_kyc = jsonObject.getString("nominee_kyc");
                final String language = jsonObject.getString("language_type");
                final String signature = jsonObject.getString("signature");
                final String deathStatus = jsonObject.getString("death_status");

                // The name and centre keys differ by variant: "3" and "4" use "name" and
                // "centreid", while "5" and "6" use "customername" and "centerid".
                if (getIntent().getStringExtra("pagetype").equals("3")) {
                    center_no  = jsonObject.getString("centreid");
                    cus_name  = jsonObject.getString("name");
                    holder.death_person.setText(getString(jsonObject, "name"));
                } else if (getIntent().getStringExtra("pagetype").equals("4")) {
                    cus_name  = jsonObject.getString("name");
                    center_no  = jsonObject.getString("centreid");
                    holder.death_person.setText(getString(jsonObject, "name"));
                } else if (getIntent().getStringExtra("pagetype").equals("5")) {
                    cus_name  = jsonObject.getString("customername");
                    center_no  = jsonObject.getString("centerid");
                    holder.death_person.setText(getString(jsonObject, "customername"));
                } else if (getIntent().getStringExtra("pagetype").equals("6")) {
                    cus_name  = jsonObject.getString("customername");
                    center_no  = jsonObject.getString("centerid");
                    holder.death_person.setText(getString(jsonObject, "customername"));
                }
                // Snapshots are needed because cus_name and center_no are activity fields
                // rewritten by every bind; without them the details click would send whichever row
                // was bound last.
                final String rowCusName = cus_name;
                final String rowCenterNo = center_no;
                holder.date.setText(getString(jsonObject, "death_date"));
                // Only "1" shows Borrower; any other value, including an empty one, shows
                // CoBorrower.
                if (deathStatus.equals("1")) {
                    holder.death_type.setText("Borrower");
                } else {
                    holder.death_type.setText("CoBorrower");
                }
                holder.cus_id.setText("Loan Id:" + getString(jsonObject, "customerid"));

                // Variants "3" and "5" can approve or disapprove, while "4" and "6" can only view
                // details.
                if (getIntent().getStringExtra("pagetype").equals("3")) {
                    holder.approved.setEnabled(true);
                    holder.disapproved.setEnabled(true);
                    holder.view_details.setEnabled(true);
                } else if (getIntent().getStringExtra("pagetype").equals("4")) {
                    holder.approved.setEnabled(false);
                    holder.disapproved.setEnabled(false);
                    holder.view_details.setEnabled(true);
                } else if (getIntent().getStringExtra("pagetype").equals("5")) {
                    holder.approved.setEnabled(true);
                    holder.disapproved.setEnabled(true);
                    holder.view_details.setEnabled(true);
                } else if (getIntent().getStringExtra("pagetype").equals("6")) {
                    holder.approved.setEnabled(false);
                    holder.disapproved.setEnabled(false);
                    holder.view_details.setEnabled(true);
                }

                // actionType is shared state read both by DialogBox and by its submit handler, so
                // it must be set before the dialog opens.
                holder.approved.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionType = "1";
                        DialogBox(id);

                    }
                });

                holder.disapproved.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionType = "2";
                        DialogBox(id);

                    }
                });


                // The listener forwards the row's captured fields, plus the name and centre
                // snapshots, as extras to View_Death_Details.
                holder.view_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Death_Approval.this, View_Death_Details.class);
                        i.putExtra("loan_id", loan_id);
                        i.putExtra("cus_name", rowCusName);
                        i.putExtra("death_date", death_date);
                        i.putExtra("death_type", death_type);
                        i.putExtra("contact", contact);
                        i.putExtra("flo_name", flo_name);
                        i.putExtra("center_no", rowCenterNo);
                        i.putExtra("bank_name", bank_name);
                        i.putExtra("ifsc", ifsc);
                        i.putExtra("branch", branch);
                        i.putExtra("bank_passbook", bank_passbook);
                        i.putExtra("bank_statement", bank_statement);
                        i.putExtra("cheque", cheque);
                        i.putExtra("death_certify", death_certify);
                        i.putExtra("deceased_kyc", deceased_kyc);
                        i.putExtra("nominee_kyc", nominee_kyc);
                        i.putExtra("language", language);
                        i.putExtra("signature", signature);
                        startActivity(i);

                    }
                });
            } catch (Exception e) {
                // ViewHolders are recycled, so the text and listeners are reset here; otherwise a
                // row that failed to parse would show the previous row's data and act on it.
                e.printStackTrace();
                holder.death_person.setText("");
                holder.cus_id.setText("");
                holder.date.setText("");
                holder.death_type.setText("");
                holder.approved.setOnClickListener(null);
                holder.disapproved.setOnClickListener(null);
                holder.view_details.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return jsonArray.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView death_person, cus_id, date, death_type, approved, disapproved, view_details;
            private CheckBox checkbox;
            private LinearLayout click;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                death_person = itemView.findViewById(R.id.death_person);
                cus_id = itemView.findViewById(R.id.cus_id);
                date = itemView.findViewById(R.id.date);
                death_type = itemView.findViewById(R.id.death_type);
                approved = itemView.findViewById(R.id.approved);
                disapproved = itemView.findViewById(R.id.disapproved);
                view_details = itemView.findViewById(R.id.view_details);


            }
        }
    }

    /**
     * Either restarts the list or appends a page. A false isScrolled empties the list, shows the
     * refresh spinner and requests offset 0; true keeps the rows and shows the footer loading
     * text. It appends rows only on status 1, and the refresh and loading indicators are cleared
     * on both success and error.
     */
    private void loadDeathRecords(Boolean isScrolled) {
        if (isScrolled) {
            loadingAlert.setVisibility(View.VISIBLE);
        } else {
            loadingAlert.setVisibility(View.GONE);
            jsonArray = new JSONArray();
            listAdater.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
        }
        // The array this request will fill is captured so the response can tell whether the list
        // was replaced while the request was in flight.
        final JSONArray requestArray = jsonArray;
        String URL = "";
        if (getIntent().getStringExtra("pagetype").equals("3")) {
            URL =  appSharedPreferences.getApi()+"fetch_loan_death_flo_approve";
        } else if (getIntent().getStringExtra("pagetype").equals("4")) {
            URL = appSharedPreferences.getApi()+"fetch_loan_death_flo_pending";
        } else if (getIntent().getStringExtra("pagetype").equals("5")) {
            URL = appSharedPreferences.getApi()+"fetch_arrear_death_flo_approve";
        } else if (getIntent().getStringExtra("pagetype").equals("6")) {
            URL = appSharedPreferences.getApi()+"fetch_arrear_death_flo_pending";
        }


        JSONObject postData = new JSONObject();
        try {
            // The offset is the number of rows already held, e.g. 20 after pages totalling 20
            // rows, and 0 on a fresh load because the array was just replaced.
            postData.put("num", jsonArray.length());
            postData.put("user_id",appSharedPreference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new WebService(this, URL, postData, false, response -> {
            // A refresh issued after this request was sent swaps in a new array, so this older
            // response is ignored instead of being appended to the new list.
            if (requestArray != jsonArray) return;
            swipeRefreshLayout.setRefreshing(false);
            loadingAlert.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("status") == 1) {
                    // "total" is optional; when it is absent, the previous totalVal is kept.
                    if (jsonObject.has("total")) {
                        totalVal = jsonObject.getInt("total");
                    }

                    JSONArray jsonArrays = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObjectDatas = jsonArrays.getJSONObject(i);
                        // Each row gets a "checked" flag set to false before it is appended.
                        jsonObjectDatas.put("checked", false);
                        jsonArray.put(jsonObjectDatas);
                    }
                } else {
                    // Any status other than 1 shows the server message and leaves the existing
                    // rows untouched, though the adapter is still notified.
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
                listAdater.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            loadingAlert.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Returns "" when the key is missing or holds JSON null, since Android's JSONObject.isNull is
     * true in both cases; this differs from calling jsonObject.getString directly, which throws on
     * a missing key.
     */
    private String getString(JSONObject jsonObject, String key) {
        String value = "";
        try {
            final String text;
            if (jsonObject.isNull(key)) {
                text = "";
            } else {
                text = jsonObject.getString(key);
            }
            value = text;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Builds the non-cancelable remark dialog for one record id, and adds a signature pad when
     * approving. The buttons inside it write the shared signature fields, and submit dispatches on
     * actionType.
     */
    private void DialogBox(String id) {
        final Dialog classDialog = new Dialog(this);
        classDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        classDialog.setContentView(R.layout.custom_death_date);
        classDialog.setCancelable(false);
        classDialog.show();
        // These are reset for each dialog so a signature saved for an earlier record is not
        // submitted with this one.
        signStatus = "";
        imagepick_str3 = "";
        Button cancel = classDialog.findViewById(R.id.cancel);
        Button submit = classDialog.findViewById(R.id.submit);
        LinearLayout sign_lay = classDialog.findViewById(R.id.sign_lay);
        EditText remark = classDialog.findViewById(R.id.remark);
        String   getremark = remark.getText().toString();
        Button save_sign = classDialog.findViewById(R.id.save_sign);
        Button clear_sign = classDialog.findViewById(R.id.clear_sign);
        ImageView sign_image = classDialog.findViewById(R.id.sign_image);
        SignaturePad signaturePad = classDialog.findViewById(R.id.signaturePad);

        // Disapproval hides the signature section because submit does not require a signature for
        // it.
        if (actionType.equals("2")) {
            sign_lay.setVisibility(View.GONE);
        } else {
            sign_lay.setVisibility(View.VISIBLE);

        }

        save_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signStatus is set by onStartSigning and cleared by onClear, so trying to save an
                // empty pad only shows a message.
                if (!signStatus.equalsIgnoreCase("")) {
                    bitmap = signaturePad.getSignatureBitmap();
                    sign_image.setImageBitmap(bitmap);
                    // The encoded string stored here is what approvedApi sends as "signature".
                    imagepick_str3 = Utils.bitMapToString(bitmap);
                } else {
                    Toast.makeText(Death_Approval.this, "Please complete your sign first", Toast.LENGTH_SHORT).show();
                }
            }
        });

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signStatus = "1";
                signString = "1";
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                signStatus = "";
            }
        });

        clear_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classDialog.dismiss();
            }
        });

        // Submit checks input in order: a remark is always needed; approval also needs a saved
        // signature, while disapproval goes ahead with or without one. The dialog is not dismissed
        // here, and it only closes when a successful update finishes the activity.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remark.getText().toString().isEmpty()) {
                    Toast.makeText(Death_Approval.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str3.equals("")) {
                    if (actionType.equals("1")) {
                        Toast.makeText(Death_Approval.this, "Please Enter Signature", Toast.LENGTH_SHORT).show();
                    } else if (actionType.equals("2")) {
                        disApproved(id, remark.getText().toString());
                    }
                } else {
                    if (actionType.equals("1")) {
                        approvedApi(id, remark.getText().toString());
                    } else if (actionType.equals("2")) {
                        disApproved(id, remark.getText().toString());
                    }
                }
            }
        });
    }


    /**
     * Sends the remark and record id to the disapprove endpoint behind a blocking progress dialog,
     * which is dismissed on both response and error.
     */
    private void disApproved(String id, String remark) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String URL = "";

        // Variants "3" and "4" share the loan endpoint, and "5" and "6" share the arrear endpoint.
        if (getIntent().getStringExtra("pagetype").equals("3")) {
            URL =appSharedPreferences.getApi()+ "update_loan_death_disapprove";
        } else if (getIntent().getStringExtra("pagetype").equals("4")) {
            URL =appSharedPreferences.getApi() + "update_loan_death_disapprove";
        } else if (getIntent().getStringExtra("pagetype").equals("5")) {
            URL =appSharedPreferences.getApi() + "update_arrear_death_disapprove";
        } else if (getIntent().getStringExtra("pagetype").equals("6")) {
            URL =appSharedPreferences.getApi() + "update_arrear_death_disapprove";
        }
        JSONObject jsonBody = new JSONObject();
        try {
            // On this fresh object each key is added once, so accumulate behaves like put.
            jsonBody.accumulate("user_id", appSharedPreference.getUserId());
            jsonBody.accumulate("remark", remark);
            jsonBody.accumulate("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call builds its own queue, and the finished listener below stops that queue once
        // its single request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonBody,
                response -> {
                    pDialog.dismiss();
                    try {
                        // getString converts a numeric status, so 1 and "1" both match; any other
                        // status only dismisses the progress dialog, with no message shown.
                        if (response.getString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                            // On success this screen is replaced by Death_Details_CollArr with the
                            // same pagetype, so the rows are not reloaded here.
                            Intent i = new Intent(Death_Approval.this, Death_Details_CollArr.class);
                            i.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                            startActivity(i);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        // Each attempt times out after 5000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjReq);
    }


    /**
     * Works like disApproved but targets the approve endpoints and also uploads the saved
     * signature string.
     */
    private void approvedApi(String id, String remark) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String URL = "";

        // As in disApproved, "3" and "4" map to the loan endpoint and "5" and "6" to the arrear
        // endpoint.
        if (getIntent().getStringExtra("pagetype").equals("3")) {
            URL = appSharedPreferences.getApi()+ "update_loan_death_approve";
        } else if (getIntent().getStringExtra("pagetype").equals("4")) {
            URL = appSharedPreferences.getApi() + "update_loan_death_approve";
        } else if (getIntent().getStringExtra("pagetype").equals("5")) {
            URL = appSharedPreferences.getApi() + "update_arrear_death_approve";
        } else if (getIntent().getStringExtra("pagetype").equals("6")) {
            URL = appSharedPreferences.getApi() + "update_arrear_death_approve";
        }
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.accumulate("user_id", appSharedPreference.getUserId());
            jsonBody.accumulate("remark", remark);
            jsonBody.accumulate("id", id);
            // The submit handler calls this method only when imagepick_str3 is non-empty, so a
            // saved signature is always present.
            jsonBody.accumulate("signature",imagepick_str3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL, jsonBody,
                response -> {
                    pDialog.dismiss();
                    try {
                        if (response.getString("status").equalsIgnoreCase("1")) {
                            Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(Death_Approval.this, Death_Details_CollArr.class);
                            i.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                            startActivity(i);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The per-call queue is stopped after its request finishes, matching disApproved.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(jsonObjReq);
    }

}
