/*
 * Collects a death nominee's bank details, three document photos and a drawn signature, then posts
 * them as one JSON body to a server endpoint chosen by the launching intent's "pagetype" extra.
 * onCreate wires every listener and fires two Volley POSTs: one fills the bank dropdown and
 * pre-fills bank, IFSC, account number and branch from shared preferences, and the other fills the
 * language dropdown. An IFSC search can replace the branch name, the camera activity returns
 * photos routed by request code, and the signature pad feeds a fourth image string. The next
 * button runs an ordered chain of checks and calls insertData only when all of them pass; on a
 * success status the screen opens Death_Details_CollArr and finishes.
 */
package com.dranorex.clockhrm.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.model.BankModel;
import com.dranorex.clockhrm.model.LanguageBean;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.gps_camra.GPS_CaptureImage;
import com.dranorex.los.ImageResize;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nominee_Details extends AppCompatActivity {
    RadioButton saving, current;
    MaterialBetterSpinner  language, select_bank;
    Button next, save_sign, clear_sign;
    ImageView back, sign_image, imageView;
    SignaturePad signaturePad;
    Bitmap bitmap;
    /**
     * Languages in the order the server returned them; the language dropdown is built from this
     * list in the same order, so a click position indexes straight into it.
     */
    ArrayList<LanguageBean> arrayList = new ArrayList<>();
    RadioGroup death_lay;
    Button choose_file_first, choose_file_second, choose_file_third;
    ImageView image_first, image_second, image_third;
    TextView enterBranchName;
    ImageView searchifsc;
    EditText enter_ifsc, enter_acc;
    AppSharedPreferences appSharedPreferences;
    ArrayAdapter<String> bankAdapter, languageAdapter;
    /**
     * An empty string means "not chosen yet" throughout; the next button tests these for
     * emptiness. imagepick_str holds the passbook image, imagepick_str1 the statement,
     * imagepick_str2 the cheque and imagepick_str3 the signature, each as the string that
     * Utils.bitMapToString returns.
     */
    String bankId = "", languageId = "", branch_name = "", accNumber = "", ifscNumber = "", branch_id = "",
            bank_name = "", language_name = "",account = "", imagepick_str = "",
            imagepick_str1 = "", imagepick_str2="",imagepick_str3="";
    /**
     * Bank rows in the same order as the entries in the bank dropdown, so a click position maps to
     * one row here.
     */
    ArrayList<BankModel> bank_name_dataItem = new ArrayList<>();
    ArrayList<String> languageList;
    ArrayList<LanguageBean> language_bean = new ArrayList<>();
    String captureImagePath;
    ArrayList<ImageModel> imgArray = new ArrayList<>();
    /**
     * signStatus becomes "1" when a stroke starts and goes back to "" when the pad is cleared;
     * save_sign only captures the pad while it is non-empty.
     */
    String signStatus = "", signString = "";
    int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominee_details);
        //Initialisation
        select_bank = findViewById(R.id.select_bank);
        next = findViewById(R.id.next);
        signaturePad = findViewById(R.id.signaturePad);
        save_sign = findViewById(R.id.save_sign);
        sign_image = findViewById(R.id.sign_image);
        clear_sign = findViewById(R.id.clear_sign);
        death_lay = findViewById(R.id.death_lay);
        language = findViewById(R.id.language);
        choose_file_first = findViewById(R.id.choose_file_first);
        choose_file_second = findViewById(R.id.choose_file_second);
        choose_file_third = findViewById(R.id.choose_file_third);
        searchifsc = findViewById(R.id.searchifsc);
        enter_ifsc = findViewById(R.id.enter_ifsc);
        enter_acc = findViewById(R.id.enter_acc);
        back = findViewById(R.id.back);
        saving = findViewById(R.id.saving);
        current = findViewById(R.id.current);
        image_first = findViewById(R.id.image_first);
        image_second = findViewById(R.id.image_second);
        image_third = findViewById(R.id.image_third);
        enterBranchName = findViewById(R.id.enterBranchName);
        //////////////////////Shared Preferences///////////////
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplication());
        ///////////////////////back_Image////////////////
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ///////////////////Select_bank_name///////////////////////

        select_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown adapter was built by walking bank_name_dataItem in order, so
                // position 0 is the first bank row returned by the server.
                bankId = bank_name_dataItem.get(position).getBankId();
                bank_name = bank_name_dataItem.get(position).getBankName();
            }
        });

        ///////////////////Select_Language//////////////////////////
        language.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position mapping as the bank dropdown: languageList was filled from
                // arrayList in the same order.
                LanguageBean spineerModel = arrayList.get(position);
                languageId = spineerModel.getlanguageId();
                language_name = spineerModel.getlanguage();
                Log.e("hhhhhhh", languageId);
                Log.e("ppppppp", language_name);
            }
        });

        ///////////////////////////save_sign/////////////////////
        save_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops an untouched or cleared pad from being saved. Clearing does not empty
                // imagepick_str3, so a signature saved earlier still satisfies the later check.
                if (!signStatus.equalsIgnoreCase("")){
                    // The captured bitmap is shown as a preview and also kept as a string, which
                    // insertData sends as "signature".
                    bitmap = signaturePad.getSignatureBitmap();
                    sign_image.setImageBitmap(bitmap);
                    imagepick_str3 = Utils.bitMapToString(bitmap);
                }
                else {
                    Toast.makeText(Nominee_Details.this,"Please complete your sign first",Toast.LENGTH_SHORT).show();
                }
            }
        });
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Fires on the first touch of a stroke, which is what lets save_sign work
                // afterwards.
                signStatus = "1";
                signString = "1";
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                // Reached through clear_sign as well, because signaturePad.clear() triggers this
                // callback.
                signStatus = "";
            }
        });

        /////////////////////////////Account Type/////////////////////////

        death_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saving maps to "1" and current to "2". If the group reports a change with
                // neither checked, account keeps its previous value.
                if (saving.isChecked()) {
                    account = "1";
                } else if (current.isChecked()) {
                    account = "2";
                }
            }
        });

        clear_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the drawing only; sign_image and imagepick_str3 keep the last saved
                // signature.
                signaturePad.clear();
            }
        });




        // Both requests are asynchronous, so the dropdowns stay empty and their click listeners
        // have nothing to select until each response arrives.
        bankNameInformation();
        fetch_language();

        // Uses whatever bankId is current, so the lookup should follow a bank selection or the
        // bank pre-filled from preferences.
        searchifsc.setOnClickListener(view -> {
            checkIfsc();
        });

        // Each of the three buttons starts the same camera activity with its own request code,
        // which onActivityResult uses to choose the preview and image string to fill.
        choose_file_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamraOpen();
            }
        });

        choose_file_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamraOpen1();
            }
        });

        choose_file_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCamraOpen2();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time. branch_name comes from the TextView, so it is
                // satisfied either by a successful IFSC search or by the branch name pre-filled
                // from preferences.
                branch_name = enterBranchName.getText().toString().trim();
                accNumber = enter_acc.getText().toString().trim();
                ifscNumber = enter_ifsc.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is reported. For
                // example, with a bank chosen but the account box blank, the toast asks for a
                // valid account number and the IFSC is not examined.
                if (bankId.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Select Bank first!!!", Toast.LENGTH_SHORT).show();
                } else if (accNumber.equalsIgnoreCase("") || accNumber == null) {
                    Toast.makeText(Nominee_Details.this, "Enter Valid Account Number!!!", Toast.LENGTH_SHORT).show();
                } else if (ifscNumber.equalsIgnoreCase("") || ifscNumber == null) {
                    Toast.makeText(Nominee_Details.this, "Enter valid IFSC Number!!!", Toast.LENGTH_SHORT).show();
                }else if (branch_name.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Please Search Branch", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Please enter Passbook Image", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str1.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Please enter Bank Statement Image", Toast.LENGTH_SHORT).show();
                }
                else if (imagepick_str2.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Please enter Cheque Image", Toast.LENGTH_SHORT).show();
                } else if (imagepick_str3.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Please enter Signature", Toast.LENGTH_SHORT).show();
                }
                else if (languageId.equalsIgnoreCase("")) {
                    Toast.makeText(Nominee_Details.this, "Select one language!!!", Toast.LENGTH_SHORT).show();
                } else if (!saving.isChecked() && !current.isChecked()) {
                    Toast.makeText(Nominee_Details.this, "Please Choose Account Type", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every earlier check has passed.
                    insertData();
                }
            }
        });
    }

    /**
     * Posts bank_id and the trimmed IFSC to fetch_bank_branch. On success it updates the branch
     * TextView and fields; otherwise it shows the server's message.
     */
    private void checkIfsc() {
        String enterIfsc = enter_ifsc.getText().toString().trim();
        String url = appSharedPreferences.getApi() + "fetch_bank_branch";
        JSONObject postparam = new JSONObject();
        try {

            postparam.put("bank_id", bankId);
            postparam.put("ifsc", enterIfsc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postparam, response -> {

            try {
                // Each row in "data" overwrites the branch name and id, so with several rows the
                // last one wins. With zero rows nothing changes.
                if (response.getInt("success") == 1) {
                    JSONArray mainArry = response.getJSONArray("data");
                    for (int i = 0; i < mainArry.length(); i++) {
                        JSONObject innerObj = mainArry.getJSONObject(i);
                        enterBranchName.setText(innerObj.getString("branch_name"));
                        branch_id = innerObj.getString("id");
                        branch_name = innerObj.getString("branch_name");

                    }

                } else {
                    // A missing "message" key throws inside the try, which the catch below
                    // absorbs, so no toast appears.
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {

            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();

        });
        // 15-second timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /////////////////////////Bank Name//////////////////////

    private void bankNameInformation() {
        // A blocking, non-cancelable dialog that both the success and the error listener dismiss,
        // so it cannot outlive the request.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = appSharedPreferences.getApi() + "fetch_bank_list_for_lms";
        JSONObject jsonparams = new JSONObject();
        try {
            // The request body always carries bank_id "1", whatever the user later picks.
            jsonparams.accumulate("bank_id", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, jsonparams, response -> {
            pDialog.dismiss();
            try {
                // If "data" is absent the JSONException is caught after the dialog is already
                // dismissed, leaving the bank dropdown empty.
                JSONArray mainArry = response.getJSONArray("data");

                for (int i = 0; i < mainArry.length(); i++) {
                    JSONObject innerObj = mainArry.getJSONObject(i);
                    BankModel spineerModel = new BankModel();
                    spineerModel.setBankId(innerObj.getString("id"));
                    spineerModel.setBankName(innerObj.getString("bank_name"));
                    spineerModel.setCompanyId(innerObj.getString("company_id"));
                    bank_name_dataItem.add(spineerModel);
                }
                List<String> list = new ArrayList<>();
                for (int i = 0; i < bank_name_dataItem.size(); i++) {
                    list.add(bank_name_dataItem.get(i).getBankName());
                }
                // The adapter holds only names; ids stay in bank_name_dataItem and are looked up
                // by position on click.
                bankAdapter = new ArrayAdapter<String>(Nominee_Details.this, R.layout.spiner_layout, list);
                select_bank.setAdapter(bankAdapter);
                bankAdapter.notifyDataSetChanged();
                // Both branches apply the same stored bank id, IFSC, account number and branch
                // name, and differ only in the order the fields are set.
                if(appSharedPreferences.getUserType().equalsIgnoreCase("1")) {
                    // bankId takes the stored value even when no row matches it, so the "Select
                    // Bank first" check can pass without a visible bank name.
                    bankId = appSharedPreferences.getAapBankId();
                    for (int i = 0; i < bank_name_dataItem.size(); i++) {
                        if (bank_name_dataItem.get(i).getBankId().equalsIgnoreCase(bankId)) {
                            // Setting the text does not fire the item click listener, so bank_name
                            // is not filled here.
                            select_bank.setText(bank_name_dataItem.get(i).getBankName());
                        }
                    }
                    String branch_name = appSharedPreferences.getBranchName();
                    if (branch_name != "") {
                        enterBranchName.setText(branch_name);
                    }
                    String aapIfsc = appSharedPreferences.getAapIfsc();
                    if (aapIfsc != "") {
                        enter_ifsc.setText(aapIfsc);
                    }
                    String aapAccNum = appSharedPreferences.getAapAccNum();
                    if (aapAccNum != "") {
                        enter_acc.setText(aapAccNum);
                    }
                }
                else{
                    bankId = appSharedPreferences.getAapBankId();
                    for (int i = 0; i < bank_name_dataItem.size(); i++) {
                        if (bank_name_dataItem.get(i).getBankId().equalsIgnoreCase(bankId)) {
                            select_bank.setText(bank_name_dataItem.get(i).getBankName());
                        }
                    }
                    String aapIfsc = appSharedPreferences.getAapIfsc();
                    if (aapIfsc != "") {
                        enter_ifsc.setText(aapIfsc);
                    }
                    String aapAccNum = appSharedPreferences.getAapAccNum();
                    if (aapAccNum != "") {
                        enter_acc.setText(aapAccNum);
                    }
                    String branch_name = appSharedPreferences.getBranchName();
                    if (branch_name != "") {
                        enterBranchName.setText(branch_name);
                    }
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        // 5-second timeout with one retry. With multiplier 1.0 the retry's timeout grows to 5000 +
        // 5000 × 1.0 = 10000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonArrayRequest);

    }

    ///////////////////////////Fetch language///////////////////////////////
    public void fetch_language() {
        String url = appSharedPreferences.getApi() + "fetch_language";

        // The request carries an empty JSON object; the server returns the full language list.
        JSONObject jsonparas = new JSONObject();
        Log.e("jsonpostdata", "" + jsonparas);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url, jsonparas, response -> {
            try {
                JSONArray mainArry = response.getJSONArray("data");
                for (int i = 0; i < mainArry.length(); i++) {
                    JSONObject innerObj = mainArry.getJSONObject(i);
                    LanguageBean languageBean = new LanguageBean();
                    languageBean.setlanguage(innerObj.getString("language"));
                    languageBean.setlanguageId(innerObj.getString("id"));
                    // Appends to arrayList, which the language click listener reads by position.
                    arrayList.add(languageBean);
                }
                // Rebuilt from arrayList so its order matches the language beans index for index.
                languageList = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    languageList.add(arrayList.get(i).getlanguage());
                }
                languageAdapter = new ArrayAdapter<String>(Nominee_Details.this, R.layout.spiner_layout, languageList);
                language.setAdapter(languageAdapter);
                languageAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast carries empty text.
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        // Same timing as the bank request: 5000 ms, then one retry at 10000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonArrayRequest);

    }

    /////////////////////CaptureImage/////////
    private void setCamraOpen() {

        Intent intent = new Intent(Nominee_Details.this, GPS_CaptureImage.class);
        // Request code 1001 routes the result to the passbook slot, image_first and imagepick_str.
        startActivityForResult(intent, 1001);

    }

    private void setCamraOpen1() {
        Intent intent = new Intent(this, GPS_CaptureImage.class);
        // Request code 1002 routes the result to the statement slot, image_second and
        // imagepick_str1.
        startActivityForResult(intent, 1002);
    }

    private void setCamraOpen2() {
        Intent intent = new Intent(this, GPS_CaptureImage.class);
        // Request code 1003 routes the result to the cheque slot, image_third and imagepick_str2.
        startActivityForResult(intent, 1003);
    }

    //////////////////Insert Data/////////////////
    private void insertData() {
        // Blocks the screen until the server answers; both listeners dismiss it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        String url = "";
        // "pagetype" picks the endpoint: "1" posts to the loan update and "2" to the arrear
        // update. Any other value leaves url empty.
        if(getIntent().getStringExtra("pagetype").equals("1")) {
            url = appSharedPreferences.getApi() + "update_loan_death_nominee";
        }
        else if(getIntent().getStringExtra("pagetype").equals("2")) {
            url = appSharedPreferences.getApi() + "update_arrear_death_nominee";
        }
        JSONObject jsonparams = new JSONObject();
        try {

            // The three document image strings go under their own keys, next to the bank id, the
            // account type code and the language id chosen earlier.
            jsonparams.accumulate("bank_passbook", imagepick_str);
            jsonparams.accumulate("statement", imagepick_str1);
            jsonparams.accumulate("cheque", imagepick_str2);
            jsonparams.accumulate("bank", bankId);
            // IFSC and account number are read again from the boxes here, untrimmed, rather than
            // from the trimmed copies made by the next button.
            jsonparams.accumulate("ifsc", enter_ifsc.getText().toString());
            jsonparams.accumulate("ac_no", enter_acc.getText().toString());
            jsonparams.accumulate("ac_type", account);
            jsonparams.accumulate("language", languageId);
            jsonparams.accumulate("signature", imagepick_str3);
            // The record id is passed through unchanged from the intent that opened this screen.
            jsonparams.accumulate("id", getIntent().getStringExtra("id"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonparams, response -> {
            pDialog.dismiss();
            try {
                // Only status "1" leads anywhere. Any other status just closes the dialog and
                // leaves the user on the form without a message.
                if (response.getString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(getApplicationContext(), "Insert Successfull", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, Death_Details_CollArr.class);
                    // pagetype is forwarded so the next screen stays in the same loan or arrear
                    // flow.
                    intent.putExtra("pagetype", getIntent().getStringExtra("pagetype"));
                    startActivity(intent);
                    // Finishing removes this form from the back stack after a successful update.
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error!!!!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Content-type", "application/json");
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        queue.add(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures fall through every branch, so the slot keeps its previous
        // image. The three branches differ only in which preview and string they fill.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            String imagePath = data.getStringExtra("imagePath");
            // ImageResize runs asynchronously, and processFinish receives the path of the resized
            // image.
            ImageResize imageResize = new ImageResize(new ImageResize.AsycResponce() {
                @Override
                public void processFinish(String imageFile) {
                    // The raw capture at imagePath is deleted once the resized result exists. The
                    // preview and the upload string both come from imageFile.
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageFile);
                    image_first.setImageBitmap(myBitmap);
                    // Filling imagepick_str is what satisfies the passbook check in the next
                    // button and supplies "bank_passbook" to insertData.
                    imagepick_str = Utils.bitMapToString(myBitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(myBitmap, 150, 150, false);
                    b.compress(Bitmap.CompressFormat.PNG, 50, stream);
                }
            });
            imageResize.execute(imagePath);
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("imagePath");
            ImageResize imageResize = new ImageResize(new ImageResize.AsycResponce() {
                @Override
                public void processFinish(String imageFile) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageFile);
                    image_second.setImageBitmap(myBitmap);
                    // Supplies the statement image for the next-button check and the "statement"
                    // key.
                    imagepick_str1 = Utils.bitMapToString(myBitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(myBitmap, 150, 150, false);
                    b.compress(Bitmap.CompressFormat.PNG, 50, stream);
                }
            });
            imageResize.execute(imagePath);
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            String imagePath = data.getStringExtra("imagePath");
            ImageResize imageResize = new ImageResize(new ImageResize.AsycResponce() {
                @Override
                public void processFinish(String imageFile) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageFile);
                    image_third.setImageBitmap(myBitmap);
                    // Supplies the cheque image for the next-button check and the "cheque" key.
                    imagepick_str2 = Utils.bitMapToString(myBitmap);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(myBitmap, 150, 150, false);
                    b.compress(Bitmap.CompressFormat.PNG, 50, stream);
                }
            });
            imageResize.execute(imagePath);
        }
    }

    /**
     * Groups one document slot's preview view, three integer codes, an edit text and a file name,
     * all assigned once in the constructor.
     */
    private class ImageModel {
        public ImageView imageView;
        public Integer userType;
        public Integer docId;
        public Integer backFront;
        public EditText editText;
        public String fileName;

        public ImageModel(ImageView imageView, Integer userType, Integer docId, Integer backFront, EditText editText, String fileName) {
            this.imageView = imageView;
            this.userType = userType;
            this.docId = docId;
            this.backFront = backFront;
            this.editText = editText;
            this.fileName = fileName;
        }
    }
}
