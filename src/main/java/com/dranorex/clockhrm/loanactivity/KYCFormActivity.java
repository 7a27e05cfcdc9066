/*
 * Runs a KYC and bank-details form for a loan applicant, talking to a server API whose base
 * address comes from AppSharedPreferences. On start it loads the bank list and the document list
 * in parallel, shows one row per document through KYCAdapter1, and restores any saved bank values.
 * The user picks a bank, types account and IFSC numbers, and looks up the branch by IFSC; these
 * values live in activity fields that click handlers and Volley callbacks both read and write.
 * Pressing next checks the fields, then insertData checks every document row and posts the bank
 * data plus one JSON entry per document. Gallery and co-applicant results come back through
 * onActivityResult, which hands them to the registered listener objects.
 */
package com.dranorex.clockhrm.loanactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.KYCAdapter1;
import com.dranorex.clockhrm.adapter.KYCAdapterForCoApplicant;
import com.dranorex.clockhrm.adapter.KYCBean;
import com.dranorex.clockhrm.adapter.KycBeanValue;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.BankModel;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state is kept in plain fields rather than passed between methods, and this is sound only
 * because Volley delivers responses on the main thread, the same thread as the click listeners.
 */
public class KYCFormActivity extends AppCompatActivity {

    RecyclerView list_item,co_list_item;
    TextView text_view_one;
    String id_one,id_two,id_three;
    String edit_box,ardio_btton;
    String base64String;
    Bitmap bitmap;
    String getProduct_id;
    /**
     * Document rows parsed from the fetch_lms_loan_doc response; cleared and refilled on each
     * response, then handed to a new KYCAdapter1.
     */
    ArrayList<KYCBean> arrayList=new ArrayList<>();

    ArrayList<KYCBean> co_Aap_dataListItem=new ArrayList<>();
    KYCAdapter1 kycAdapter1;
    KYCAdapterForCoApplicant kycAdapterForCoApplicant;
    Button next;
    String product_id;
    int position;
    LinearLayout layout_for_coapplicant;
    /**
     * Request code given to the camera intent in capturePhoto; gallery picks use 100 and the
     * co-applicant path uses 200.
     */
    private static final int CAMERA_REQUEST1 = 1888;

    MaterialBetterSpinner select_bank;
    EditText enter_ifsc,enter_acc;
    /**
     * Banks in server order; index i here matches item i of the spinner's name list, and the
     * spinner item-click listener relies on that match.
     */
    ArrayList<BankModel> bank_name_dataItem = new ArrayList<>();;
    AppSharedPreferences appSharedPreferences;
    ArrayAdapter<String> bankAdapter;
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * An empty string means not set yet, and the next-button checks compare against "" for that
     * reason; branch_id is only filled by a successful checkIfsc.
     */
    String bankId = "",branch_id="",accNumber="",branch_name="",ifscNumber="";
    ImageView searchifsc,image_one;
    TextView enterBranchName;
    String chngStatusText = "";
    int count=0;
    /**
     * Set to the KYCAdapter1 once documents load, so gallery results with code 100 reach the
     * adapter; while it is null, such results are dropped.
     */
    private OnIntentReceived mIntentListener;
    private IntentRecivedForCoapplicant mCoIntentListener;
    /**
     * Created lazily by checkIfsc and reused for every IFSC lookup, then stopped in onDestroy.
     */
    private RequestQueue ifscRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_k_y_c_form);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplication());
        list_item=findViewById(R.id.list_item);
        co_list_item=findViewById(R.id.co_list_item);
        next=findViewById(R.id.next);
        layout_for_coapplicant=findViewById(R.id.layout_for_coapplicant);
        select_bank=findViewById(R.id.select_bank);
        enter_ifsc=findViewById(R.id.enter_ifsc);
        enter_acc=findViewById(R.id.enter_acc);
        searchifsc=findViewById(R.id.searchifsc);
        enterBranchName=findViewById(R.id.enterBranchName);
        // A co-applicant status of "1" only changes the button label; submission still goes
        // through insertData in both cases.
        chngStatusText = appSharedPreferences.getCoAppStatus();
        if (chngStatusText.equalsIgnoreCase("1")){
            next.setText("Next for Co-Aaplicant");
        }
        else {
            next.setText("Submit Documents");
        }
        searchifsc.setOnClickListener(view -> checkIfsc());
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three inputs are read at click time, because the branch name may have been
                // filled by an IFSC lookup or restored from preferences after the user typed.
                branch_name = enterBranchName.getText().toString().trim();
                accNumber = enter_acc.getText().toString().trim();
                ifscNumber = enter_ifsc.getText().toString().trim();
                // Checks run in the order bank, account, IFSC, branch, and only the first failure
                // is reported; bankId comes from a spinner pick or from the stored value restored
                // in bankNameInformation.
                if (bankId.equalsIgnoreCase("")){
                    Toast.makeText(KYCFormActivity.this, "Select Bank first!!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (accNumber.equalsIgnoreCase("") || accNumber == null){
                        Toast.makeText(KYCFormActivity.this, "Enter Valid Account Number!!!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (ifscNumber.equalsIgnoreCase("") || ifscNumber == null){
                            Toast.makeText(KYCFormActivity.this, "Enter valid IFSC Number!!!", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // An empty branch label means no IFSC search has filled it and no
                            // stored branch name was restored.
                            if (branch_name.equalsIgnoreCase("")){
                                Toast.makeText(KYCFormActivity.this, "Please Search Branch", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                insertData();
                            }
                        }
                    }
                }
            }
        }
        );
        // Both loads start at once, each with its own progress dialog, so their responses can
        // arrive in either order.
        bankNameInformation();
        InformationDetails();
        select_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Works because bank_name_dataItem and the adapter's name list share order; for
                // example, picking the third name stores bank_name_dataItem.get(2).getBankId().
                bankId = bank_name_dataItem.get(i).getBankId();

            }
        });

    }

    @Override
    protected void onDestroy() {
        if (ifscRequestQueue != null) {
            ifscRequestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Posts the current bankId with the typed IFSC, so before any bank is chosen the id goes out
     * as "". On a success value of 1 it fills the branch label, branch_id and branch_name from the
     * data array, and if several entries return, the last one wins. Otherwise it shows the
     * server's message.
     */
    private void checkIfsc() {
        String ifsc = enter_ifsc.getText().toString().trim();
        String url = appSharedPreferences.getApi()+ "fetch_bank_branch";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bank_id", bankId);
            jsonObject.put("ifsc", ifsc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ifscRequestQueue == null) {
            ifscRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue requestQueue= ifscRequestQueue;
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                if (response.getInt("success")==1){
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int k=0;k<jsonArray.length();k++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                        enterBranchName.setText(jsonObject1.getString("branch_name"));
                        branch_id = jsonObject1.getString("id");
                        branch_name = jsonObject1.getString("branch_name");

                    }
                }
                else{
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }, volleyError -> {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        });
        // Allows 15 seconds per attempt, longer than the 5 seconds the other requests here use.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Fills the bank spinner from the server, then restores the stored bank id, branch name, IFSC
     * and account number into the form so a returning user sees earlier values.
     */
    private void bankNameInformation() {
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("Loading...");
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();

        String appBank = appSharedPreferences.getApi()+"fetch_bank_list_for_lms";
        JSONObject jsonObject=new JSONObject();
        try {
            // Every bank-list request sends the same fixed bank_id of "1".
            jsonObject.accumulate("bank_id","1");
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        // bank_name_dataItem is appended to and never cleared, so spinner positions and ids stay
        // aligned only while this response is handled once per activity.
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, appBank, jsonObject, response -> {
            Dialog.dismiss();
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    BankModel bankModel = new BankModel();
                    bankModel.setBankId(jsonObject1.getString("id"));
                    bankModel.setBankName(jsonObject1.getString("bank_name"));
                    bankModel.setCompanyId(jsonObject1.getString("company_id"));
                    bank_name_dataItem.add(bankModel);
                }
                String value, value1, value2;
                List<String> strings = new ArrayList<>();
                for (int i=0; i<bank_name_dataItem.size(); i++){
                    strings.add(bank_name_dataItem.get(i).getBankName());
                }
                // Names are added in the same order as bank_name_dataItem, which keeps spinner
                // positions and bank ids aligned.
                bankAdapter = new ArrayAdapter<String>(this, R.layout.spiner_layout, strings);
                select_bank.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();
                // Both user-type branches restore the same stored values and differ only in fill
                // order. The stored bank id becomes bankId even if no listed bank matches it, and
                // in that case the spinner text stays blank.
                if (appSharedPreferences.getUserType().equalsIgnoreCase("1")){
                    value = appSharedPreferences.getAapBankId();
                    bankId = value;
                    for (int i=0; i<bank_name_dataItem.size();i++){
                        if (bank_name_dataItem.get(i).getBankId().equalsIgnoreCase(value)){
                            select_bank.setText(bank_name_dataItem.get(i).getBankName());
                        }
                    }
                    value1 = appSharedPreferences.getBranchName();
                    if (value1!=""){
                        enterBranchName.setText(value1);
                    }
                    value2 = appSharedPreferences.getAapIfsc();
                    if (value2!=""){
                        enter_ifsc.setText(value2);
                    }
                    value2 = appSharedPreferences.getAapAccNum();
                    if (value2!=""){
                        enter_acc.setText(value2);
                    }
                }
                else{
                    value = appSharedPreferences.getAapBankId();
                    bankId = value;
                    for (int i=0; i<bank_name_dataItem.size();i++){
                        if (bank_name_dataItem.get(i).getBankId().equalsIgnoreCase(value)){
                            select_bank.setText(bank_name_dataItem.get(i).getBankName());
                        }
                    }
                    value2 = appSharedPreferences.getAapIfsc();
                    if (value2!=""){
                        enter_ifsc.setText(value2);
                    }
                    value2 = appSharedPreferences.getAapAccNum();
                    if (value2!=""){
                        enter_acc.setText(value2);
                    }
                    value1 = appSharedPreferences.getBranchName();
                    if (value1!=""){
                        enterBranchName.setText(value1);
                    }

                }
            }

            catch (JSONException e){
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
            }
        }){
            // The Volley request sends these headers along with the JSON body.
            public Map<String,String>getHeaders() throws AuthFailureError{
                Map<String,String>headers=new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Content-type","application/json");
                return headers;
            }
        };
        // 5 seconds per attempt, with Volley's default retry count and backoff.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }

    /**
     * Reached only after the next-button handler has checked the bank, account, IFSC and branch
     * fields.
     */
    private void insertData() {
        // Check that every document has a number and an image
        String var = "";
        // kycAdapter1 stays null until the document list response has been handled, so pressing
        // next too early ends here.
        if (kycAdapter1 == null) {
            Toast.makeText(this, "Please Enter Document Number And Click Image First!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // var ends non-empty and not "empty" only if every row has both flags. For example, row A
        // with both flags sets "ccc", then row B with no image flag sets "empty" and stops the
        // loop. With zero rows var stays "" and nothing is sent.
        for (KycBeanValue kycBean : kycAdapter1.getmDataset()){
            if (!TextUtils.isEmpty(kycBean.getDocStatusFlag()) && !kycBean.getDocStatusFlag().equalsIgnoreCase("")){

            }
            else {
                var = "empty";
                break;
            }
            if (!TextUtils.isEmpty(kycBean.getImageStatusFlag()) && !kycBean.getImageStatusFlag().equalsIgnoreCase("")){
                var = "ccc";

            }
            else {
                var = "empty";
                break;
            }
        }
        if (!TextUtils.isEmpty(var) && !var.equalsIgnoreCase("empty")){

            String coAppStatus = appSharedPreferences.getCoAppStatus();
            final ProgressDialog Dialog = new ProgressDialog(this);
            Dialog.setMessage("Loading...");
            Dialog.setCancelable(false);
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();

            String appBank = appSharedPreferences.getApi()+"lms_applicant_docs_uploan_by_app";
            JSONObject jsonObject=new JSONObject();
            try {
                // Each bank value is saved to preferences as it goes into the body, so it persists
                // even if the upload later fails.
                jsonObject.accumulate("bank_id",bankId);
                appSharedPreferences.setBankId(bankId);
                jsonObject.accumulate("acc_no",accNumber);
                appSharedPreferences.setAccNum(accNumber);
                jsonObject.accumulate("ifsc",ifscNumber);
                appSharedPreferences.setIfscNum(ifscNumber);
                jsonObject.accumulate("bank_branch_id",branch_id);
                // Holds one entry per document row, built from the adapter's dataset.
                jsonObject.accumulate("data",getDetailArray(coAppStatus));
            }
            catch (JSONException e){
                e.printStackTrace();
            }
            RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
            // Every response dismisses the dialog. The success toast and moving to the next
            // screen happen only when status is "1".
            JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, appBank, jsonObject, response -> {
                Dialog.dismiss();
                try {
                    String message;
                    message = response.getString("status");
                    if (message.equalsIgnoreCase("1")){
                        Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                        // Starts the next screen without finishing this one, so Back returns to
                        // this form.
                        startActivity(new Intent(this, LoanApplicationNewCustomerActivity.class));
                    }
                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
                }
            }){
                public Map<String,String>getHeaders() throws AuthFailureError{
                    Map<String,String>headers=new HashMap<String, String>();
                    headers.put("Accept","application/json");
                    headers.put("Content-type","application/json");
                    return headers;
                }
            };
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(objectRequest);
        }
        else{
            Toast.makeText(this, "Please Enter Document Number And Click Image First!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one JSON object per adapter row with product, document and application ids, both
     * image values and the typed number; user_type is always "1" and coAppStatus is not read. The
     * array add comes last inside the try, so a row whose put throws is left out. Expects
     * kycAdapter1 to be non-null, which insertData checks first.
     */
    private JSONArray getDetailArray(String coAppStatus) {
        JSONArray jsonArray = new JSONArray();
        for (KycBeanValue kycBean : kycAdapter1.getmDataset()){
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.accumulate("products",kycBean.getProductsId());
                jsonObject2.accumulate("document_id",kycBean.getDocumentsId());
                jsonObject2.accumulate("app_id",kycBean.getApp_id());
                jsonObject2.accumulate("user_type","1");
                jsonObject2.accumulate("front_image",kycBean.getFrontImage());
                jsonObject2.accumulate("back_image",kycBean.getBackImage());
                jsonObject2.accumulate("doc_value", kycBean.getDocValue());
                jsonArray.put(jsonObject2);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    // Get User Type Details

    public void getUserTypeDetail(){
        // Posts the stored loan id to fetch_lms_loan_user_type and reads id, type, user_id, co_app
        // and level from each data entry into locals. A missing key throws JSONException, which is
        // caught after the dialog is dismissed.
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("Loading...");
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();

        String userTypeDetail = appSharedPreferences.getApi()+"fetch_lms_loan_user_type";
        JSONObject jsonObject=new JSONObject();
        try {
            // Refreshes product_id from preferences; any exception here is ignored and the request
            // still goes out.
            product_id=appSharedPreferences.getProductId();

        } catch (Exception e) {
        }
        try {
            jsonObject.accumulate("loan_id",appSharedPreferences.getloan_id());
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST, userTypeDetail, jsonObject, response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String value = jsonObject1.getString("id");
                    String value1 = jsonObject1.getString("type");
                    String value2 = jsonObject1.getString("user_id");
                    String value3 = jsonObject1.getString("co_app");
                    String value4 = jsonObject1.getString("level");

                }
                Dialog.dismiss();
            }

            catch (JSONException e){
                Dialog.dismiss();
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Dialog.dismiss();
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        }){
            public Map<String,String>getHeaders() throws AuthFailureError{
                Map<String,String>headers=new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Content-type","application/json");
                return headers;
            }
        };
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);

    }

    /**
     * Loads the document list for the stored product and loan with user_type "1", turns each entry
     * into a KYCBean, and installs KYCAdapter1 on the list.
     */
    public void InformationDetails(){
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("Loading...");
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();

        String getAap=appSharedPreferences.getApi()+"fetch_lms_loan_doc";
        JSONObject jsonPostData=new JSONObject();
        try {
            // Kept in the field because each row's setProductId reads it later, when the response
            // arrives.
            product_id=appSharedPreferences.getProductId();
            jsonPostData.accumulate("product_id",product_id);
            jsonPostData.accumulate("loan_id",appSharedPreferences.getLonIdForFetch());
            jsonPostData.accumulate("user_type","1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata",""+jsonPostData);

        RequestQueue requestQueue1= Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjReq=new JsonObjectRequest(Request.Method.POST, getAap, jsonPostData, response -> {
            // Cleared first so a repeat response replaces the rows instead of appending to them.
            arrayList.clear();
            try {
                JSONArray jsonArray = response.getJSONArray("data");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    KYCBean kycBean = new KYCBean();
                    KYCBean coaap_dataItem = new KYCBean();
                    String value = jsonObject1.getString("id");
                    // For a JSON null, getString returns the text "null"; getValueFor and
                    // getImageUrl turn that into "".
                    String value1 = getValueFor(jsonObject1.getString("doc_url"));
                    String value2 = getImageUrl(jsonObject1.getString("doc_front"));
                    String value3 = getImageUrl(jsonObject1.getString("doc_back"));
                    String value4 = getValueFor(jsonObject1.getString("doc_number"));
                    // value5 falls back to the stored user type when the server sends null, while
                    // value6 becomes "" in that case. For example, a null user_type with stored
                    // type "2" gives UserType "2" and doc_showing_status "".
                    String value5 = getValueForUSERType(jsonObject1.getString("user_type"));
                    String value6 = getValueFor(jsonObject1.getString("user_type"));
                    kycBean.setProductId(product_id);
                    kycBean.setDocumentId(value);
                    kycBean.setAppId(appSharedPreferences.getLonIdForFetch());
                    kycBean.setType_id(jsonObject1.getString("type_id"));
                    kycBean.setName(jsonObject1.getString("name"));
                    kycBean.setAllow_no(jsonObject1.getString("allow_no"));
                    kycBean.setNo_length(jsonObject1.getString("no_length"));
                    kycBean.setAlpha_numeric(jsonObject1.getString("alpha_numeric"));
                    kycBean.setUserType(value5);
                    kycBean.setDoc_showing_status(value6);
                    kycBean.setDoc_url(value1);
                    kycBean.setDoc_back(value3);
                    kycBean.setDoc_front(value2);
                    kycBean.setDoc_number(value4);
                    arrayList.add(kycBean);
                }
                Dialog.dismiss();
                // A new adapter is built for each response and registered as the gallery-result
                // listener, replacing any earlier one.
                kycAdapter1=new KYCAdapter1(this, arrayList);
                mIntentListener = kycAdapter1;
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                list_item.setLayoutManager(layoutManager);
                list_item.setAdapter(kycAdapter1);
                kycAdapter1.notifyDataSetChanged();

            }
            catch (JSONException e){
                Dialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            Dialog.dismiss();
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }){
            public Map<String,String>getHeaders() throws AuthFailureError {
                Map<String,String>headers=new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Content-type","application/json");
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjReq);


    }

    /**
     * Uses request code 100, which onActivityResult passes to mIntentListener when the pick
     * succeeds.
     */
    public void chooseImage(){

        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 100);
    }

    /**
     * Puts a fixed image base path in front of the stored file name; "null" in any letter case
     * gives "". For example, "a.jpg" becomes the base path followed by "a.jpg".
     */
    public String getImageUrl(String name){
        String value;
        if (name.equalsIgnoreCase("null")){
            value = "";
        }
        else {
            value="https://erp.example/assets/loan_images/"+name;
        }
        return value;
    }

    /**
     * Maps the text "null", in any letter case, to ""; any other input is returned unchanged.
     */
    public String getValueFor(String name){
        String value;
        if (name.equalsIgnoreCase("null")){
            value = "";
        }
        else {
            value = name;
        }
        return value;
    }

    /**
     * Unlike getValueFor, a "null" value falls back to the user type stored in preferences instead
     * of "".
     */
    public String getValueForUSERType(String name){
        String value;
        if (name.equalsIgnoreCase("null")){
            value = appSharedPreferences.getUserType();
        }
        else{
            value = name;
        }
        return value;
    }


    /**
     * Stores the row index in position, then asks the camera app to write its image to a new file
     * URI from getImageUri.
     */
    public void capturePhoto(int position){

        this.position = position;
        Intent camera_intent
                = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = getImageUri();
        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(camera_intent, CAMERA_REQUEST1);

    }

    /**
     * Static, so the last URI is shared by every instance in the process; each capturePhoto call
     * overwrites imageUri.
     */
    static Uri m_imgUri;
    static Uri imageUri;

    /**
     * Names the file after the current time as yyyyMMdd_HHmmss.jpg in the external storage root,
     * so two captures in the same second get the same name. Any exception leaves m_imgUri null,
     * and callers then receive null.
     */
    private static Uri getImageUri() {

        m_imgUri = null;
        Uri imgUri = null;
        try{

            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp=sdf.format(new Date());
            String imageFileName=Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+timeStamp+".jpg";
            imgUri=Uri.fromFile(new File(imageFileName));
            m_imgUri = imgUri;
        }
        catch(Exception e){
        }
        return m_imgUri;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ((requestCode == 100) && (resultCode == RESULT_OK) && (data != null)) {
                if (null != data) {
                    Uri selectedImageUri = data.getData();
                    if (mIntentListener != null) {
                        mIntentListener.onIntent(data, requestCode);
                    }
                }
            } else if ((requestCode == 200) && (resultCode == RESULT_OK)) {

                if (mCoIntentListener != null) {
                    mCoIntentListener.onCoIntent(data, requestCode);
                }
            }
        }catch(Exception e){


        }

    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 4000x3000
     * with maxSize 1000 gives ratio 1.333 and 1000x750, and 3000x4000 gives 750x1000. A square
     * image takes the else branch and becomes maxSize on both sides.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = width / (float) height;

        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);

        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Sends three condition records built from the id_*, edit_box, ardio_btton, base64String and
     * getProduct_id fields: address text, condition choice and passbook image. Those fields must
     * be set before this is called. It posts to a fixed endpoint instead of the preference-based
     * API base, and any parsed response shows the success toast.
     */
    public void Insert(){
        final ProgressDialog Dialog = new ProgressDialog(this);
        Dialog.setMessage("Loading...");
        Dialog.setCancelable(false);
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();

        JSONObject jsonPostData=new JSONObject();
        JSONObject addressObject=new JSONObject();
        try {
            addressObject.put("id",id_one);
            addressObject.put("payment_condition","address");
            addressObject.put("value",edit_box);
            addressObject.put("product_id",getProduct_id);
            addressObject.put("loan_id",appSharedPreferences.getloan_id());
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject conditionObject=new JSONObject();
        try {
            conditionObject.put("id",id_two);
            conditionObject.put("payment_condition","condition");
            conditionObject.put("value",ardio_btton);
            conditionObject.put("product_id",getProduct_id);
            conditionObject.put("loan_id",appSharedPreferences.getloan_id());
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject passbookObject=new JSONObject();
        try {
            passbookObject.put("id",id_three);
            passbookObject.put("payment_condition","Passbook");
            passbookObject.put("value",base64String);
            passbookObject.put("product_id",getProduct_id);
            passbookObject.put("loan_id",appSharedPreferences.getloan_id());
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        // Records go into the array in the order address, condition, passbook.
        JSONArray jsonArray=new JSONArray();
        jsonArray.put(addressObject);
        jsonArray.put(conditionObject);
        jsonArray.put(passbookObject);
        JSONObject requestObject=new JSONObject();
        try {
            requestObject.put("data",jsonArray);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        String jsonString=requestObject.toString();
        System.out.println("jsonString: "+jsonString);
        Log.e("jsonpostdata",""+jsonPostData);

        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.POST,
                "https://erp.example/webapi21/api/lms_information_upload_by_app.php", requestObject, response -> {
            Dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Dialog.dismiss();
            }
        }){
            public Map<String,String>getHeaders() throws AuthFailureError{
                Map<String,String>headers=new HashMap<String, String>();
                headers.put("Accept","application/json");
                headers.put("Content-type","application/json");
                return headers;
            }
        };
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(objectRequest);
    }




    /**
     * Inner, non-static list adapter; being inner lets its rows call chooseImage and set
     * text_view_one on the enclosing activity.
     */
    public class KYCAdapter extends BaseAdapter {
        private ArrayList<KYCBean> myList = new ArrayList<KYCBean>();
        private LayoutInflater inflater;
        private Context context;
        RelativeLayout relative;
        ArrayList<KYCBean>arrayList=new ArrayList<>();

        public KYCAdapter(Context context, ArrayList<KYCBean > myList) {
            this.myList = myList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int i) {
            return myList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows here are told apart by position, not by id.
            return 0;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on each call and ignores the recycled view, so no field state
            // carries over between positions.
            view = inflater.inflate(R.layout.custom_kyc_view, viewGroup, false);

            TextView text_one=view.findViewById(R.id.name_one);
            TextView text_two=view.findViewById(R.id.name_two);
            EditText edit_text_one=view.findViewById(R.id.edit_box_one);
            EditText edit_text_two=view.findViewById(R.id.edit_box_two);
            LinearLayout linear_one=view.findViewById(R.id.linear_one);
            LinearLayout linear_two=view.findViewById(R.id.linear_two);
            // Both sections start hidden, and the type_id check then shows exactly one of them.
            linear_one.setVisibility(View.GONE);
            linear_two.setVisibility(View.GONE);

            Button choose_file_first=view.findViewById(R.id.choose_file_first);

            choose_file_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside this activity, a row opens the camera for row i; any other context
                    // opens the gallery, which still runs on the enclosing activity.
                    if (context instanceof KYCFormActivity) {
                        ((KYCFormActivity)context).capturePhoto(i);
                    }
                    else {
                        chooseImage();
                    }
                }
            });



            // Overwrites the activity field on each bind, so it ends up pointing at the last row
            // drawn.
            text_view_one=view.findViewById(R.id.text_view_one);




            KYCBean snp=(KYCBean)getItem(i);


            // alpha_numeric "0" limits both boxes to digits; any other value keeps the input type
            // set in the layout.
            if (snp.getAlpha_numeric().equals("0")){
                edit_text_one.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit_text_two.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (snp.getType_id().equals("0")){
                linear_one.setVisibility(View.VISIBLE);
                text_one.setText(snp.getName());
            }
            else {
                linear_two.setVisibility(View.VISIBLE);
                text_two.setText(snp.getName());
            }
            // allow_no "0" shows both number boxes; any other value hides both.
            if (snp.getAllow_no().equals("0")){
                edit_text_one.setVisibility(View.VISIBLE);
                edit_text_two.setVisibility(View.VISIBLE);
            }
            else {
                edit_text_one.setVisibility(View.GONE);
                edit_text_two.setVisibility(View.GONE);
            }
            // no_length sets the maximum number of characters, so "12" allows twelve; a null or
            // non-numeric value throws, and the box keeps the filters it already had.
            try {
                int your_max_limit = Integer.valueOf(snp.getNo_length());
                edit_text_one.setFilters(new InputFilter[] {new InputFilter.LengthFilter(your_max_limit)});
            } catch(Exception e){

            }
            try {
                int your_max_limit2 = Integer.valueOf(snp.getNo_length());
                edit_text_two.setFilters(new InputFilter[] {new InputFilter.LengthFilter(your_max_limit2)});
            } catch(Exception e){

            }

            return view;
        }

    }


}
