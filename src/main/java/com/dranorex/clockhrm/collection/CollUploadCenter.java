/*
 * Drives one screen through four modes chosen by the page_type extra: uploading a centre's
 * meeting-close collection with photos (1), listing closed meetings for payment approval (2),
 * acting on one listed meeting to confirm its receipt and record a bank transfer (3), and showing
 * an already uploaded record read-only (4). Each server call is a Volley JSON POST to a path built
 * from appSharedPreferences.getApi(). All calls share one lazily made request queue, and each
 * shows the loading box before sending and hides it in its response or error handler. Mode 2 opens
 * mode 3 as a new instance of this same activity for result, and mode 3 returns RESULT_OK on back
 * so the list refetches. The upload button's label acts as the state flag that picks what a tap
 * does, and the imageView field records which picture slot the camera result fills.
 */
package com.dranorex.clockhrm.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.ImageLoading;
import com.dranorex.clockhrm.utils.SearchDialog;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields that network callbacks fill in later; for example centreid and
 * branchid come from fetch_loan_staff_new and must be set before staff_today and meeting_close
 * send them.
 */
public class CollUploadCenter extends AppCompatActivity {
    AppSharedPreference appSharedPreference;
    AppSharedPreferences appSharedPreferences;
    LoadingBox loadingBox;

    ImageView back, meetingPick, receiptPick;
    TextView heading, received, pay_owner, cus_id, cus_name, timestamp, cus_mob;

    LinearLayout lay1, handover_lay, receivedLay,
            transfer_amnt_lay, customer_lay, bankReceiptPickLay;
    Button upload;

    /**
     * Form values are kept as strings that go straight into request bodies. The three PickStr
     * fields stay empty until a photo is captured, and the button checks test them for emptiness
     * to require each picture. collect_amnt starts at "0" so the received total still formats when
     * the server sends null.
     */
    String id = "", centreid = "", branchid = "",
            customerid = "", collect_amnt = "0",
            meetingPickStr = "", receiptPickStr = "", bankReceiptPickStr = "";
    Activity thisActivity = this;

    /**
     * Cached handover candidates from staff_today; once non-empty, later taps on pay_owner reuse
     * it without another request.
     */
    ArrayList<SearchDialog.SearchModel> arrayEmp = new ArrayList<>();

    /**
     * The picture slot the next camera result goes to; it is set just before setCamraOpen and
     * compared by identity in onActivityResult.
     */
    ImageView imageView;
    /**
     * Always shows one fractional digit, so 250 displays as 250.0; used for every rupee amount on
     * this screen and in the list rows.
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    /**
     * Screen mode from the intent: 1 upload, 2 approval list, 3 one listed meeting, 4 read-only
     * record; the default 0 runs no mode setup.
     */
    Integer page_type = 0;
    RecyclerView recyclerView;
    SearchAdapter searchAdapter = new SearchAdapter();
    ImageView bankReceiptPick;
    EditText transfer_amnt;
    TextView paymentReceiptText;
    /**
     * Collected total for the meeting shown in modes 3 and 4; a typed transfer above it is
     * rejected, and it is sent as rece_amnt in meeting_close_update.
     */
    Double collection_done = 0.0;
    String contact_noVal;
    /**
     * In the shown code this is either collectionClick or arrearClick; it selects the endpoint and
     * the spelling of the centre id key in the upload flow.
     */
    String clickTyep="";
    RequestQueue sharedRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coll_upload_center);

        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());

        page_type = getIntent().getIntExtra("page_type", 0);

        back = findViewById(R.id.back);

        lay1 = findViewById(R.id.lay1);
        receivedLay = findViewById(R.id.receivedLay);
        transfer_amnt_lay = findViewById(R.id.transfer_amnt_lay);
        handover_lay = findViewById(R.id.handover_lay);
        customer_lay = findViewById(R.id.customer_lay);
        bankReceiptPickLay = findViewById(R.id.bankReceiptPickLay);

        meetingPick = findViewById(R.id.meetingPick);
        receiptPick = findViewById(R.id.receiptPick);
        bankReceiptPick = findViewById(R.id.bankReceiptPick);

        paymentReceiptText = findViewById(R.id.paymentReceiptText);

        heading = findViewById(R.id.heading);
        received = findViewById(R.id.received);
        pay_owner = findViewById(R.id.pay_owner);

        cus_id = findViewById(R.id.cus_id);
        cus_name = findViewById(R.id.cus_name);
        cus_mob = findViewById(R.id.cus_mob);
        timestamp = findViewById(R.id.timestamp);
        transfer_amnt = findViewById(R.id.transfer_amnt);
        upload = findViewById(R.id.upload);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(thisActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);

        clickTyep = getIntent().getStringExtra("clickType");

        back.setOnClickListener(view -> onBackPressed());

        // Optional sections are hidden first, and each mode then shows only the ones it needs.
        lay1.setVisibility(View.GONE);
        transfer_amnt_lay.setVisibility(View.GONE);
        customer_lay.setVisibility(View.GONE);
        bankReceiptPickLay.setVisibility(View.GONE);

        if (page_type == 1)
            setPage1();
        else if (page_type == 2) {
            lay1.setVisibility(View.GONE);
            receivedLay.setVisibility(View.GONE);
            fetch_meeting_close();
            heading.setText("Payment Approval");
        } else if (page_type == 3)
            setPage3();
        else if (page_type == 4) {
            // Mode 4 is read-only, so the action button is hidden before its data arrives.
            upload.setVisibility(View.GONE);
            center_uploaded_data();
        }


        // The button's current label decides the action: Upload for mode 1, Payment Recipt while a
        // meeting has status 0, and Payment Transfer once status is 1. The labels compared here
        // must match those set in setPage3 and update_meeting_status (case ignored), or a tap does
        // nothing. setPage1 never sets the label, so the Upload branch runs only with the button's
        // starting label.
        upload.setOnClickListener(view -> {
            if (upload.getText().toString().equalsIgnoreCase("Upload")) {
                // Checks run in order and stop at the first gap, so only one message shows per
                // tap; meeting_close is sent only when amount, handover user and both photos are
                // present.
                if (collect_amnt.isEmpty())
                    Toast.makeText(thisActivity, "Amount not Fill", Toast.LENGTH_SHORT).show();
                else if (customerid.isEmpty())
                    pay_owner.setError("Please select handover user name");
                else if (meetingPickStr.isEmpty())
                    Toast.makeText(thisActivity, "Please pick meeting pic", Toast.LENGTH_SHORT).show();
                else if (receiptPickStr.isEmpty())
                    Toast.makeText(thisActivity, "Please pick receipt pic", Toast.LENGTH_SHORT).show();
                else {
                    meeting_close();
                }
            } else if (upload.getText().toString().equalsIgnoreCase("Payment Recipt")) {
                update_meeting_status();
            } else if (upload.getText().toString().equalsIgnoreCase("Payment Transfer")) {
                Double transfer = 0.0;
                if (transfer_amnt.getText().toString().isEmpty()) {
                    transfer_amnt.setError("Amount not Fill");
                    transfer_amnt.requestFocus();
                } else if (Double.valueOf(transfer_amnt.getText().toString()) > collection_done) {
                    transfer_amnt.setError("Enter Valid Amount");
                    transfer_amnt.requestFocus();
                } else if (bankReceiptPickStr.isEmpty())
                    Toast.makeText(thisActivity, "Please pick Bank Receipt pic", Toast.LENGTH_SHORT).show();
                else {
                    meeting_close_update();
                }
            }

        });

        // The bank receipt slot is wired in every mode; setPage4 disables this view for the
        // read-only record.
        bankReceiptPick.setOnClickListener(view -> {
            imageView = bankReceiptPick;
            setCamraOpen();
        });

        // contact_noVal is filled only by setPage3 and setPage4, the modes where the customer
        // section is shown.
        cus_mob.setOnClickListener(view -> {
            if (contact_noVal.isEmpty())
                Toast.makeText(getApplication(), "Phone No. is not available", Toast.LENGTH_LONG).show();
            else {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; resolveActivity checks that some app can take the intent
                // before starting it.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + contact_noVal));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (phoneIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(phoneIntent);
                } else {
                    Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Mode 1 loader: reads the centre from the intent's data extra and fetches its collection
     * summary, storing centreid and branchid for the later staff_today and meeting_close calls.
     * The collection and arrear paths differ in endpoint and in spelling the key centreid versus
     * centerid, both in the request and in the response.
     */
    private void fetch_loan_staff_new() {
        String url = "";

        if(clickTyep.equals("collectionClick")) {
            url =  appSharedPreferences.getApi() + "fetch_loan_staff_new";
        }
        else if(clickTyep.equals("arrearClick")) {
              url = appSharedPreferences.getApi() + "fetch_arrear_staff_new";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject(getIntent().getStringExtra("data"));

            if (clickTyep.equals("collectionClick")) {
                jsonObject.put("center_id", jsonObject1.getString("centreid"));
            }
            else if(clickTyep.equals("arrearClick")) {
                jsonObject.put("center_id", jsonObject1.getString("centerid"));
            }
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    // Only the first row of data is used.
                    JSONObject jsonObject2 = response.getJSONArray("data").getJSONObject(0);


                    if (clickTyep.equals("collectionClick"))
                        centreid = jsonObject2.getString("centreid");
                    else if(clickTyep.equals("arrearClick"))
                        centreid = jsonObject2.getString("centerid");

                    // The header combines the stored centreid with the row's loc_name, for example
                    // "Center Id : 12/Town".
                    heading.setText("Center Id : " + centreid + "/" + jsonObject2.getString("loc_name"));
                    branchid = jsonObject2.getString("branchid");

                    // A null collect_amnt keeps the default "0", which displays as 0.0.
                    if (!jsonObject2.isNull("collect_amnt"))
                        collect_amnt = jsonObject2.getString("collect_amnt");

                    received.setText("₹ " + decimalFormat.format(Double.valueOf(collect_amnt)));

                    // The upload sections appear only after the summary arrives.
                    lay1.setVisibility(View.VISIBLE);
                    handover_lay.setVisibility(View.VISIBLE);


                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> loadingBox.hide());
        // 15 s timeout with one retry; with a multiplier of 1.0 Volley doubles the timeout to 30 s
        // for that retry. Every request in this class uses the same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Final step of mode 3: sends the typed transfer amount and the bank receipt picture for
     * meeting id, with commas stripped so a value such as 1,000 goes as 1000. On success the back
     * handler returns RESULT_OK so the list refreshes.
     */
    private void meeting_close_update() {
        String url = appSharedPreferences.getApi() + "meeting_close_update";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rece_amnt", collection_done);
            jsonObject.put("id", id);
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("transfer_amnt", transfer_amnt.getText().toString().replace(",", ""));
            jsonObject.put("bank_receipt", bankReceiptPickStr);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    onBackPressed();
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> loadingBox.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Marks meeting id as receipt confirmed by sending status 1. On success it moves the screen
     * into the transfer step by relabelling the button Payment Transfer and showing the amount
     * field and bank receipt picker, the same layout setPage3 shows for a meeting already at
     * status 1.
     */
    private void update_meeting_status() {
        String url = appSharedPreferences.getApi() + "update_meeting_status";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("emp_id", appSharedPreference.getEmpId());
            jsonObject.put("status", 1);
            jsonObject.put("id", id);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    upload.setText("Payment Transfer");
                    bankReceiptPickLay.setVisibility(View.VISIBLE);
                    transfer_amnt_lay.setVisibility(View.VISIBLE);
                    transfer_amnt.setEnabled(true);
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> loadingBox.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Mode 1 setup: the photo slots and the handover picker are made tappable only here, and then
     * the summary is fetched.
     */
    private void setPage1() {
        pay_owner.setOnClickListener(view -> staff_today());

        meetingPick.setOnClickListener(view -> {
            imageView = meetingPick;
            setCamraOpen();
        });
        receiptPick.setOnClickListener(view -> {
            imageView = receiptPick;
            setCamraOpen();

        });
        fetch_loan_staff_new();
    }

    /**
     * Request code 1001 marks camera results in onActivityResult.
     */
    private void setCamraOpen() {
        Intent intent = new Intent(CollUploadCenter.this, GPS_CaptureImage.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Loads the approval list for the user. jsonArray starts empty, so a failure status or a parse
     * error clears the list rather than keeping stale rows.
     */
    private void fetch_meeting_close() {
        String url = appSharedPreferences.getApi() + "fetch_meeting_close";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            JSONArray jsonArray = new JSONArray();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    jsonArray = response.getJSONArray("data");
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits after the try so the adapter is updated in every success-callback case.
            searchAdapter.update(jsonArray);
        }, error -> loadingBox.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the handover candidates for the centre and branch set by fetch_loan_staff_new. Each
     * row becomes a SearchModel whose id and text are the customerid and whose title is the name,
     * read as name or customername by click type; the whole row is also kept as its string.
     */
    private void staff_today() {
        String url = "";
        if (clickTyep.equals("collectionClick")) {
            url = appSharedPreferences.getApi() + "staff_today";
        } else if (clickTyep.equals("arrearClick")) {
            url = appSharedPreferences.getApi() + "arrear_staff_today";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", appSharedPreference.getUserId());
            jsonObject.put("centreid", centreid);
            jsonObject.put("branchid", branchid);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        // A cached list skips the request, and the body built above is then unused.
        if (arrayEmp.size() > 0)
            setEmp();
        else {
            loadingBox.show();
            RequestQueue requestQueue = getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
                loadingBox.hide();
                try {
                    int success = response.getInt("status");
                    if (success == 1) {

                        arrayEmp = new ArrayList<>();
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectEmp = jsonArray.getJSONObject(i);

                            SearchDialog.SearchModel searchModel = new SearchDialog.SearchModel();

                            if (clickTyep.equals("collectionClick")) {
                                searchModel.setId(jsonObjectEmp.getString("customerid"));
                                searchModel.setTitle(jsonObjectEmp.getString("name"));
                                searchModel.setText(jsonObjectEmp.getString("customerid"));
                            } else if (clickTyep.equals("arrearClick")) {
                                searchModel.setId(jsonObjectEmp.getString("customerid"));
                                searchModel.setTitle(jsonObjectEmp.getString("customername"));
                                searchModel.setText(jsonObjectEmp.getString("customerid"));
                            }

                            searchModel.setString(jsonObjectEmp.toString());
                            arrayEmp.add(searchModel);
                        }
                        setEmp();
                    } else {
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> loadingBox.hide());
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Builds the picker from arrayEmp; choosing an entry shows "title, text" in pay_owner and
     * stores the id as customerid, which the upload check and meeting_close use.
     */
    private void setEmp() {
        SearchDialog searchDialog = new SearchDialog(thisActivity, arrayEmp);
        searchDialog.setOnItemListner(searchModel -> {
            pay_owner.setText(searchModel.getTitle() + ", " + searchModel.getText());
            customerid = searchModel.getId();
        });

    }

    /**
     * Mode 1 submit: sends the centre, branch, handover customer id, amount and both pictures. The
     * collection path uses center_id as the key and the arrear path uses centreid. After any
     * parsed response, success or not, the server message is shown and the screen closes.
     */
    private void meeting_close() {
        String url = "";

        if (clickTyep.equals("collectionClick")) {
            url = appSharedPreferences.getApi() + "meeting_close";

        } else if (clickTyep.equals("arrearClick")) {
            url = appSharedPreferences.getApi() + "arrear_meeting_close";
        }
        JSONObject jsonObject = new JSONObject();

        try {

            if (clickTyep.equals("collectionClick")) {
                jsonObject.put("center_id", centreid);
            } else if (clickTyep.equals("arrearClick")) {
                jsonObject.put("centreid", centreid);
            }

            jsonObject.put("handover", customerid);
            jsonObject.put("branch_id", branchid);
            jsonObject.put("rece_amnt", collect_amnt);
            jsonObject.put("meeting_pic", meetingPickStr);
            jsonObject.put("receipt", receiptPickStr);

        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException jSONException1) {
                jSONException1.printStackTrace();
            }

        }, error -> {
            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
            loadingBox.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Mode 4 loader: the intent's data object is both shown in the header and posted whole as the
     * request body. If it cannot be parsed, the body stays an empty object. The response array is
     * read under the upper-case key DATA, unlike the other calls.
     */
    private void center_uploaded_data() {
        String url = appSharedPreferences.getApi() + "center_uploaded_data";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("data"));

            heading.setText("Center Id : " + jsonObject.getString("centreid"));
            received.setText("₹ " + decimalFormat.format(jsonObject.getDouble("collection_done")));
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            loadingBox.hide();
            try {
                int success = response.getInt("status");
                if (success == 1) {
                    JSONObject jsonObject1 = response.getJSONArray("DATA").getJSONObject(0);
                    setPage4(jsonObject1);
                } else {
                    Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> loadingBox.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Fills mode 3 from the list row passed in the data extra. A missing key jumps to the catch
     * and skips the rest, including showing lay1 and the customer section. The row's status sets
     * the step: 0 waits for the receipt confirmation, and 1 asks for a transfer unless one is
     * already recorded.
     */
    public void setPage3() {
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            centreid = jsonObject.getString("center_id");
            id = jsonObject.getString("id");
            contact_noVal = jsonObject.getString("contact");

            heading.setText("Center Id : " + centreid + "/" + jsonObject.getString("branch_name"));
            cus_id.setText(jsonObject.getString("handover"));
            cus_name.setText(jsonObject.getString("customer_name"));
            timestamp.setText(jsonObject.getString("created_at"));
            cus_mob.setText(contact_noVal);

            // Null amounts keep their defaults, so collection_done stays at its current value and
            // the transfer at 0.0.
            Double transfer_amntDouble = 0.0;
            if (!jsonObject.isNull("collection_done"))
                collection_done = jsonObject.getDouble("collection_done");
            if (!jsonObject.isNull("transfer_amnt"))
                transfer_amntDouble = jsonObject.getDouble("transfer_amnt");

            received.setText("₹ " + decimalFormat.format(collection_done));

            // Any status other than 0 or 1 leaves the button label unset here, so a tap matches no
            // action.
            if (jsonObject.getInt("status") == 0) {
                transfer_amnt_lay.setVisibility(View.GONE);
                upload.setText("Payment Recipt");
            } else if (jsonObject.getInt("status") == 1) {
                upload.setText("Payment Transfer");
                transfer_amnt_lay.setVisibility(View.VISIBLE);
                // A positive stored transfer means this step is done, so the amount is shown
                // locked and the button and picker are hidden; a stored 0 or null reopens the
                // field for entry.
                if (transfer_amntDouble > 0) {
                    transfer_amnt.setText(decimalFormat.format(transfer_amntDouble));
                    transfer_amnt.setEnabled(false);
                    bankReceiptPickLay.setVisibility(View.GONE);
                    upload.setVisibility(View.GONE);
                } else {
                    transfer_amnt.setEnabled(true);
                    bankReceiptPickLay.setVisibility(View.VISIBLE);
                }
            }

            // Both pictures live under the same meeting_close folder on the image host; the row
            // holds only their file names.
            String meetingPicUrl = appSharedPreferences.getImageUrl2() + "/assets/user_image/meeting_close/" + jsonObject.getString("meeting_pic");
            String receiptPicUrl = appSharedPreferences.getImageUrl2() + "/assets/user_image/meeting_close/" + jsonObject.getString("receipt");

            ImageLoading.setImageLoaderWithClick(thisActivity, meetingPicUrl, meetingPick);
            ImageLoading.setImageLoaderWithClick(thisActivity, receiptPicUrl, receiptPick);

            lay1.setVisibility(View.VISIBLE);
            customer_lay.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the read-only mode 4 view from the first row of center_uploaded_data. Its keys differ
     * from setPage3's (loc_name, name, createdat), every input is disabled, and the handover
     * section is hidden while the bank receipt is shown.
     */
    public void setPage4(JSONObject jsonObject1) {
        try {
            JSONObject jsonObject = jsonObject1;
            centreid = jsonObject.getString("center_id");
            id = jsonObject.getString("id");
            contact_noVal = jsonObject.getString("contact");

            heading.setText("Center Id : " + centreid + "/" + jsonObject.getString("loc_name"));
            cus_id.setText(jsonObject.getString("handover"));
            cus_name.setText(jsonObject.getString("name"));
            timestamp.setText(jsonObject.getString("createdat"));
            cus_mob.setText(contact_noVal);

            Double transfer_amntDouble = 0.0;
            if (!jsonObject.isNull("collection_done"))
                collection_done = jsonObject.getDouble("collection_done");
            if (!jsonObject.isNull("transfer_amnt"))
                transfer_amntDouble = jsonObject.getDouble("transfer_amnt");

            received.setText("₹ " + decimalFormat.format(collection_done));
            paymentReceiptText.setText("Payment Receipt by " + jsonObject.getString("branch_manager") + " of BM or Cashirer");
            transfer_amnt.setText(decimalFormat.format(transfer_amntDouble));
            transfer_amnt.setEnabled(false);
            bankReceiptPick.setEnabled(false);

            String meetingPicUrl = appSharedPreferences.getImageUrl2() + "/assets/user_image/meeting_close/" + jsonObject.getString("meeting_pic");
            String receiptPicUrl = appSharedPreferences.getImageUrl2() + "/assets/user_image/meeting_close/" + jsonObject.getString("receipt");
            String bankReceiptUrl = appSharedPreferences.getImageUrl2() + "/assets/user_image/meeting_close/" + jsonObject.getString("bank_receipt");

            ImageLoading.setImageLoaderWithClick(thisActivity, meetingPicUrl, meetingPick);
            ImageLoading.setImageLoaderWithClick(thisActivity, receiptPicUrl, receiptPick);
            ImageLoading.setImageLoaderWithClick(thisActivity, bankReceiptUrl, bankReceiptPick);

            lay1.setVisibility(View.VISIBLE);
            transfer_amnt_lay.setVisibility(View.VISIBLE);
            customer_lay.setVisibility(View.VISIBLE);

            handover_lay.setVisibility(View.GONE);
            bankReceiptPickLay.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One queue per activity, made on first use, so every call shares it.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null)
            sharedRequestQueue = Volley.newRequestQueue(thisActivity);
        return sharedRequestQueue;
    }

    /**
     * Stopping the queue on destroy halts its dispatch threads, so no further queued requests are
     * processed.
     */
    @Override
    protected void onDestroy() {
        if (sharedRequestQueue != null)
            sharedRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * In mode 3, back returns RESULT_OK to the list screen, whose onActivityResult then refetches
     * the list; meeting_close_update relies on this after a transfer.
     */
    @Override
    public void onBackPressed() {
        if (page_type == 3) {
            Intent backintent = new Intent();
            setResult(RESULT_OK, backintent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 is a camera capture, and 2 is the list screen getting a detail page
        // back.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("imagePath");
            // ImageResize works on the captured file and calls back with the resized file's path.
            // The original capture is deleted, and the result is decoded, shown in the chosen slot
            // and turned into the string that the request bodies carry.
            ImageResize imageResize = new ImageResize(result -> {
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(result);
                imageView.setImageBitmap(bitmap);
                // Reference comparison against the three views decides which string field gets the
                // picture.
                if (imageView == meetingPick)
                    meetingPickStr = Utils.bitMapToString(bitmap);
                else if (imageView == receiptPick)
                    receiptPickStr = Utils.bitMapToString(bitmap);
                else if (imageView == bankReceiptPick)
                    bankReceiptPickStr = Utils.bitMapToString(bitmap);
            });
            imageResize.execute(imagePath);

        } else if (requestCode == 2 && resultCode == RESULT_OK)
            fetch_meeting_close();
    }

    /**
     * Renders the approval list rows from a JSONArray; tapping a row opens this activity in mode 3
     * with that row as its data.
     */
    private class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        JSONArray jsonArray = new JSONArray();

        public SearchAdapter() {
        }

        /**
         * Replaces the whole array and redraws every row.
         */
        public void update(JSONArray array) {
            this.jsonArray = array;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.coll_payment_recipt_list, parent, false);
            return new ViewHolder(v1);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            try {

               JSONObject jsonObject = jsonArray.getJSONObject(position);
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.name1.setText("Center Id : " + jsonObject.getString("center_id"));
                viewHolder.name2.setText(jsonObject.getString("created_at"));
                viewHolder.rece_amnt.setText(" ₹ " + decimalFormat.format(jsonObject.getDouble("collection_done")));
                viewHolder.transfer_amnt.setText(" ₹ " + decimalFormat.format(jsonObject.getDouble("transfer_amnt")));

                // The request code is this screen's page_type, which is 2 on the list screen, so
                // the requestCode 2 branch of onActivityResult refetches when the detail page
                // returns OK.
                viewHolder.click.setOnClickListener(view -> {
                    Intent intent = new Intent(thisActivity, CollUploadCenter.class);
                    intent.putExtra("page_type", 3);
                    intent.putExtra("data", jsonObject.toString());
                    startActivityForResult(intent, page_type);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // An empty array shows no rows.
            return jsonArray.length();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout click;
            private TextView name1, name2, rece_amnt, transfer_amnt;

            private ViewHolder(final View itemView) {
                super(itemView);
                click = itemView.findViewById(R.id.click);
                name1 = itemView.findViewById(R.id.name1);
                name2 = itemView.findViewById(R.id.name2);
                rece_amnt = itemView.findViewById(R.id.rece_amnt);
                transfer_amnt = itemView.findViewById(R.id.transfer_amnt);
            }
        }
    }

}
