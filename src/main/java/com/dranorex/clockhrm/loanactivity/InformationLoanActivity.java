/*
 * Loads a loan's information items from the server, shows them in a list where the user fills in
 * values or picks gallery images, and posts the values back before opening KYCFormActivity.
 * onCreate asks for storage and location permissions, then starts two independent Volley POSTs.
 * One reads the loan's user types and stores co-applicant ids in AppSharedPreferences; the other
 * fills arrayList and builds InformationAdapter1. That adapter supplies the values Insert sends
 * and is also the OnIntentReceived listener that onActivityResult hands picked images to, so both
 * depend on the second fetch having succeeded. The base URL and loan_id come from
 * AppSharedPreferences.
 */
package com.dranorex.clockhrm.loanactivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.adapter.InformationAdapter1;
import com.dranorex.clockhrm.adapter.InformationBean;
import com.dranorex.clockhrm.adapter.InformationBeanValue;
import com.dranorex.clockhrm.adapter.LoanUserTypeBean;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationLoanActivity extends AppCompatActivity {
    /**
     * Rows parsed by InformationDetails; the same list object is handed to InformationAdapter1,
     * and it is cleared before each refill so repeated fetches do not duplicate rows.
     */
    ArrayList<InformationBean> arrayList = new ArrayList<>();
    RecyclerView list_item;
    AppSharedPreferences appSharedPreferences;
    InformationAdapter1 informationAdapter1;
    JSONObject Jsonobject;
    Button next;
    private static final int CAMERA_REQUEST1 = 1888;
    /**
     * Request code for the gallery pick in chooseImage; onActivityResult matches it through the
     * literal 100.
     */
    private static final int PICK_IMAGE = 100;
    private int PICK_IMAGE_REQUEST = 1;
    EditText address;
    Bitmap image;
    ImageView imageView;
    String base64String, getProduct_id;
    static Uri imageUri;
    Bitmap bitmap;
    static ArrayList<HashMap<String, String>> arrayList1;
    static Uri m_imgUri;
    String id_one, id_two, id_three;
    /**
     * Starts empty and stays empty when the launching intent carries no "product_id" extra; it is
     * sent in the fetch and passed on to KYCFormActivity after a successful insert.
     */
    String product_id = "";
    /**
     * Set to the current InformationAdapter1 once the information fetch succeeds, and null until
     * then, so earlier gallery results are dropped.
     */
    private OnIntentReceived mIntentListener;
    String edit_box, ardio_btton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_loan);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(this.getApplication());
        list_item = findViewById(R.id.list_item);
        next = findViewById(R.id.next);

        // Runs before the fetches are queued; the dialog it may show does not block them, because
        // both requests are asynchronous.
        requestStoragePermission();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Insert();
            }
        });
        // The two requests run in parallel with separate progress dialogs, and neither depends on
        // the other's result.
        getUserTypeDetail();
        InformationDetails();

    }

    /**
     * Posts the stored loan_id and scans the returned "data" array for user types. For each entry
     * whose type is "2", it saves "2" as the co-user type and that entry's id as the co-applicant
     * loan id. If several entries match, the last one wins. The parsed beans are used only for
     * this scan.
     */
    public void getUserTypeDetail() {
        final ArrayList<LoanUserTypeBean> userTypeList = new ArrayList<>();
        ProgressDialog pDialog = new ProgressDialog(InformationLoanActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String url = appSharedPreferences.getApi() + "fetch_lms_loan_user_type";

        JSONObject jsonPostData = new JSONObject();
        try {
            jsonPostData.accumulate("loan_id", appSharedPreferences.getloan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonPostData);

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.POST, url, jsonPostData,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pDialog.dismiss();
                        try {
                            // getString throws JSONException when a key is missing, so one
                            // incomplete entry stops the parse and sends control to the catch,
                            // where no preferences are written.
                            JSONArray userTypeArray = response.getJSONArray("data");
                            for (int i = 0; i < userTypeArray.length(); i++) {
                                LoanUserTypeBean userTypeBean = new LoanUserTypeBean();
                                JSONObject userTypeObj = userTypeArray.getJSONObject(i);

                                userTypeBean.setId(getValue(userTypeObj.getString("id")));
                                userTypeBean.setType(getValue(userTypeObj.getString("type")));
                                userTypeBean.setProduct_id(getValue(userTypeObj.getString("product_id")));
                                userTypeBean.setUser_id(getValue(userTypeObj.getString("user_id")));
                                userTypeBean.setDuration_cnt(getValue(userTypeObj.getString("duration_cnt")));
                                userTypeBean.setCo_app(getValue(userTypeObj.getString("co_app")));
                                userTypeBean.setUser_name(getValue(userTypeObj.getString("user_name")));
                                userTypeBean.setName(getValue(userTypeObj.getString("name")));
                                userTypeBean.setWife_father_mother(getValue(userTypeObj.getString("wife_father_mother")));
                                userTypeBean.setDob(getValue(userTypeObj.getString("dob")));
                                userTypeBean.setNo_dependants(getValue(userTypeObj.getString("no_dependants")));
                                userTypeBean.setMobile(getValue(userTypeObj.getString("mobile")));
                                userTypeBean.setRelation(getValue(userTypeObj.getString("relation")));
                                userTypeBean.setPin_code(getValue(userTypeObj.getString("pin_code")));
                                userTypeBean.setAddress(getValue(userTypeObj.getString("address")));
                                userTypeBean.setBuss_type(getValue(getValue(userTypeObj.getString("buss_type"))));
                                userTypeBean.setBuss_year(getValue(userTypeObj.getString("buss_year")));
                                userTypeBean.setLoan_reason(getValue(userTypeObj.getString("loan_reason")));
                                userTypeBean.setState(getValue(userTypeObj.getString("state")));
                                userTypeBean.setCity(getValue(userTypeObj.getString("city")));
                                userTypeBean.setPermanent_address(getValue(userTypeObj.getString("permanent_address")));
                                userTypeBean.setPermanent_landmark(getValue(userTypeObj.getString("permanent_landmark")));
                                userTypeBean.setPermanent_state(getValue(userTypeObj.getString("permanent_state")));
                                userTypeBean.setPermanent_city(getValue(userTypeObj.getString("permanent_city")));
                                userTypeBean.setPermanent_pin_code(getValue(userTypeObj.getString("permanent_pin_code")));

                                userTypeBean.setRelation_id(getValue(userTypeObj.getString("relation_id")));
                                userTypeBean.setEmail(getValue(userTypeObj.getString("email")));
                                userTypeBean.setLandmark(getValue(userTypeObj.getString("landmark")));
                                userTypeList.add(userTypeBean);
                            }

                            for (LoanUserTypeBean rs : userTypeList) {
                                // Compared case-insensitively against "2"; the field is never null
                                // here because getValue turns a JSON null into an empty string.
                                if (rs.getType().equalsIgnoreCase("2")) {
                                    appSharedPreferences.setCoUserType("2");
                                    appSharedPreferences.setCoAapLoanId(rs.getId());
                                }
                                pDialog.dismiss();
                            }


                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }
                        pDialog.dismiss();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;
            }
        };
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        movieReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        requestQueue.add(movieReq);


    }

    /**
     * org.json's getString renders a JSON null as the text "null", so this maps that text, in any
     * letter case, to "" and returns every other string unchanged. A field that really contains
     * the word "null" is emptied as well.
     */
    public String getValue(String response) {
        if (response.equalsIgnoreCase("null")) {
            return "";
        } else {
            return response;
        }
    }


    /**
     * Asks for the camera permission and, once it is granted, opens the gallery picker through
     * chooseImage.
     */
    public void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        chooseImage();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Lets the system permission dialog go ahead without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Asks for storage and fine-location permissions together and shows a toast only when all
     * three are granted; a Dexter error shows a generic toast.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            Toast.makeText(getApplicationContext(), "All permissions are granted!", Toast.LENGTH_SHORT).show();
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Compresses the bitmap to PNG bytes in memory. PNG is lossless, so Android ignores the
     * quality value 80.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * List adapter that shows one of three label sections per InformationBean and wires each row's
     * file button and address field back to the activity's shared fields.
     */
    public class InformationAdapter extends BaseAdapter {
        private Context context; //context
        private ArrayList<InformationBean> myList = new ArrayList<>(); //data source of the list adapter
        ArrayList<InformationBean> arrayList = new ArrayList<>();
        RelativeLayout relative;
        ImageView imageView3;
        private LayoutInflater inflater;

        //public constructor
        public InformationAdapter(Context context, ArrayList<InformationBean> myList) {
            this.myList = myList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Leaves myList empty and inflater unset; it inflates one row, using the activity's
         * linear_one only for layout parameters, just to keep its choose image view.
         */
        public InformationAdapter(Context context) {
            this.context = context;
            LayoutInflater inflater1 = LayoutInflater.from(context);
            View layout1 = inflater1.inflate(R.layout.custom_information_view,
                    (LinearLayout) findViewById(R.id.linear_one), false);

            imageView3 = layout1.findViewById(R.id.choose);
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view1, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing view1, so listeners are never
            // attached twice to the same view.
            View vi_view = inflater.inflate(R.layout.custom_information_view,  viewGroup, false);

            final TextView name_one = (TextView) vi_view.findViewById(R.id.name_one);
            TextView name_two = (TextView) vi_view.findViewById(R.id.name_two);
            TextView name_three = (TextView) vi_view.findViewById(R.id.name_three);
            final RadioGroup radioGroup = (RadioGroup) vi_view.findViewById(R.id.radio_group);

            ImageView choose = (ImageView) vi_view.findViewById(R.id.choose);
            Button choose_file = (Button) vi_view.findViewById(R.id.choose_file);
            LinearLayout linear_one = (LinearLayout) vi_view.findViewById(R.id.linear_one);
            LinearLayout linear_two = (LinearLayout) vi_view.findViewById(R.id.linear_two);
            LinearLayout linear_three = (LinearLayout) vi_view.findViewById(R.id.linear_three);
            // Outer field, so it always points to the address box of the most recently built row.
            address = (EditText) vi_view.findViewById(R.id.address);

            linear_one.setVisibility(View.GONE);
            linear_two.setVisibility(View.GONE);
            linear_three.setVisibility(View.GONE);

            final InformationBean applyLeaveListData = (InformationBean) getItem(position);
            // Level "4" shows the first section and "3" the second; any other value, including "",
            // shows the third. For example, level "2" fills name_three.
            if (applyLeaveListData.getLevel().equals("4")) {
                linear_one.setVisibility(View.VISIBLE);
                name_one.setText(applyLeaveListData.getName());
            } else if (applyLeaveListData.getLevel().equals("3")) {
                linear_two.setVisibility(View.VISIBLE);
                name_two.setText(applyLeaveListData.getName());
            } else {
                linear_three.setVisibility(View.VISIBLE);
                name_three.setText(applyLeaveListData.getName());
            }
            // Overwritten on each getView call, so it holds the product id of the last row
            // rendered, not a particular row's.
            getProduct_id = applyLeaveListData.getProduct_id();


            choose_file.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery opens only after the camera permission is granted; its result
                    // comes back to onActivityResult.
                    InformationLoanActivity.this.requestCameraPermission();
                }
            });

            address.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Written into outer fields on each keystroke, so edit_box and id_one reflect
                    // whichever row's address was edited last.
                    edit_box = String.valueOf(charSequence);
                    id_one = applyLeaveListData.getId();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            return vi_view;
        }
    }

    /**
     * Checks that every adapter value is non-empty, then posts all rows to
     * "information_upload_by_app" and opens KYCFormActivity. informationAdapter1 must already have
     * been built by a successful InformationDetails response.
     */
    public void Insert() {
        String response = "";
        ArrayList<InformationBeanValue> arrayList = informationAdapter1.getmDataset();

        // Stops at the first empty value, so response is "" exactly when some value is empty or
        // the list has no rows. For example, values "a", "", "b" stop at the second row.
        for (InformationBeanValue p : arrayList) {
            response = p.getValue();
            if(response.equalsIgnoreCase(""))
            {
                break;
            }
        }

        if (response.equalsIgnoreCase("")) {
            Toast.makeText(InformationLoanActivity.this, "Select All Values...", Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialog pDialog = new ProgressDialog(InformationLoanActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
            String url = appSharedPreferences.getApi() + "information_upload_by_app";
            JSONObject jsonPostData = new JSONObject();
            try {
                jsonPostData.accumulate("data", getDetailArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.POST, url, jsonPostData,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // On success the product id is forwarded to the next screen.
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(InformationLoanActivity.this, KYCFormActivity.class);
                            intent.putExtra("product_id", product_id);
                            startActivity(intent);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError response) {
                    // The error path also dismisses the dialog, shows the same toast and opens
                    // KYCFormActivity, but without the product_id extra.
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(InformationLoanActivity.this, KYCFormActivity.class);
                    startActivity(intent);
                }
            }) {
                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-type", "application/json");
                    return headers;
                }
            };
            movieReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            requestQueue.add(movieReq);

        }
    }

    /**
     * Builds one JSON object per adapter value with id, payment_condition, value, product_id and
     * loan_id. accumulate on a fresh object acts like put. A row whose fields throw JSONException
     * is left out, because the put into the array comes after them.
     */
    private JSONArray getDetailArray() {
        JSONArray jsonArray = new JSONArray();
        ArrayList<InformationBeanValue> informationBean = informationAdapter1.getmDataset();
        for (int i = 0; i < informationBean.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.accumulate("id", informationBean.get(i).getId());
                jsonObject.accumulate("payment_condition", informationBean.get(i).getPayment_condition());
                jsonObject.accumulate("value", informationBean.get(i).getValue());
                jsonObject.accumulate("product_id", informationBean.get(i).getProduct_id());
                jsonObject.accumulate("loan_id", informationBean.get(i).getLoan_id());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArray;
    }

    /**
     * Fetches the information items for the product id from the launching intent and the stored
     * loan_id, then replaces the list adapter with a new InformationAdapter1 built from them.
     */
    public void InformationDetails() {

        ProgressDialog pDialog = new ProgressDialog(InformationLoanActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        String url = appSharedPreferences.getApi() + "fetch_lms_loan_inform_doc";

        JSONObject jsonPostData = new JSONObject();
        try {
            // With no extras, getExtras() returns null and the resulting exception is swallowed,
            // leaving product_id as "".
            product_id = getIntent().getExtras().getString("product_id");
        } catch (Exception e) {

        }
        try {
            jsonPostData.accumulate("product_id", product_id);
            jsonPostData.accumulate("loan_id", appSharedPreferences.getloan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jsonpostdata", "" + jsonPostData);

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest movieReq = new JsonObjectRequest(Request.Method.POST, url, jsonPostData,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        arrayList.clear();
                        try {

                            // A missing key in any item throws JSONException, so the adapter is
                            // not rebuilt and the previous adapter, or null, stays in place for
                            // Insert and onActivityResult.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject informationObj = jsonArray.getJSONObject(i);
                                InformationBean informationItem = new InformationBean();

                                informationItem.setLevel(getValueFor(informationObj.getString("level")));
                                informationItem.setName(getValueFor(informationObj.getString("name")));
                                informationItem.setId(getValueFor(informationObj.getString("id")));
                                informationItem.setProduct_id(getValueFor(informationObj.getString("product_id")));
                                informationItem.setName_credit(getValueFor(informationObj.getString("name_credit")));
                                informationItem.setCheck_credit(getValueFor(informationObj.getString("check_credit")));
                                informationItem.setFilename(getValueFor(informationObj.getString("filename")));
                                informationItem.setUrl(getValueFor(informationObj.getString("url")));
                                informationItem.setApprover_level(getValueFor(informationObj.getString("approver_level")));
                                informationItem.setType(getValueFor(informationObj.getString("type")));
                                informationItem.setPaymentCondition(getValueFor(informationObj.getString("payment_condition")));
                                arrayList.add(informationItem);

                            }

                            pDialog.dismiss();

                            informationAdapter1 = new InformationAdapter1(InformationLoanActivity.this, arrayList);
                            // Registers the new adapter to receive gallery results, replacing any
                            // earlier adapter.
                            mIntentListener = informationAdapter1;
                            list_item.setLayoutManager(new LinearLayoutManager(InformationLoanActivity.this));
                            list_item.setAdapter(informationAdapter1);
                            informationAdapter1.notifyDataSetChanged();

                        } catch (JSONException e) {
                            pDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-type", "application/json");
                return headers;

            }
        };
        movieReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(movieReq);

    }

    /**
     * Same mapping as getValue: the text "null", in any letter case, becomes "" and any other
     * string is returned as is.
     */
    public String getValueFor(String response) {
        if (response.equalsIgnoreCase("null")) {
            return "";
        } else {
            return response;
        }
    }

    /**
     * Opens the system picker for external-storage images and waits for the result under
     * PICK_IMAGE.
     */
    public void chooseImage() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(gallery, PICK_IMAGE);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 400x200
     * with maxSize 100 has ratio 2.0, giving 100x50; 200x400 has ratio 0.5, giving 50x100. A
     * square image takes the else branch and becomes maxSize by maxSize.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, so 300x200 with maxSize 100 gives a height of 66, not 67.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 equals PICK_IMAGE; only successful picks that return data reach the adapter, and
        // cancelled or empty results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                if (mIntentListener != null) {
                    mIntentListener.onIntent(data, requestCode);
                }
            }
        }
    }
}
