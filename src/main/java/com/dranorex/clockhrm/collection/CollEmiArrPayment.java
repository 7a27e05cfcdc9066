/*
 * Screen for collecting one EMI or arrear payment from a client. The "collection_arrear" extra
 * picks the mode: "collectionClick" uses the loan endpoints and "arrearClick" uses the arrear
 * endpoints. setPage3 fills the form from the "data" extra, or fetches the record first. A tap on
 * the button then either inserts a new full, partial or interest payment, or confirms a partial
 * payment that was already approved. Cash goes straight to the server, while AEPS and online
 * payments first run an external SDK activity whose result comes back through onActivityResult.
 * The fields filled by set_emi_page3 or set_arrear_page_3 (amounts, ids, emi_id or arr_id) must be
 * set before client_loan_insert or client_loan_confirm runs. The same screen can also update the
 * client's mobile number after an OTP check and record a death date, and every request goes
 * through one lazily created Volley queue.
 */
package com.dranorex.clockhrm.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.textfield.TextInputEditText;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.aepsmodule.AEPSHomeActivity;
import com.dranorex.clockhrm.R;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreference;
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences;
import com.dranorex.clockhrm.callback.ResponseListener;
import com.dranorex.clockhrm.model.PaymentStatusResponse;
import com.dranorex.clockhrm.repo.DataRepository;
import com.dranorex.clockhrm.sweetalert.LoadingBox;
import com.dranorex.clockhrm.utils.AppUtils;
import com.dranorex.clockhrm.utils.Utils;
import com.dranorex.clockhrm.utils.ViewTypes;
import com.test.pg.secure.pgsdkv4.PGConstants;
import com.test.pg.secure.pgsdkv4.PaymentGatewayPaymentInitializer;
import com.test.pg.secure.pgsdkv4.PaymentParams;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private and are shared between the load methods, which write them, and
 * the payment methods, which read them later inside asynchronous callbacks.
 */
public class CollEmiArrPayment extends AppCompatActivity {

    TextView title;
    RadioGroup rg_pay, rg_pay_by;
    RadioButton rb_full_pay, rb_par_pay, rb_cash, rb_aeps, rb_online;
    TextView choosePaymentMode;
    TextView pay_name, pay_emi, cus_id;
    TextView installment, updatedMobileTv;
    TextView dethDate;
    EditText pay_val;
    TextView contact_no;
    LinearLayout lay1;
    Button button;
    /**
     * Kept so anonymous listeners and Volley callbacks can pass the activity as a Context, where a
     * bare this would point to the listener object.
     */
    Activity thisActivity = this;
    /**
     * Base URL read once in onCreate; each endpoint name is appended to it, for example api_url +
     * "client_loan_insert". Some methods read appSharedPreferences.getApi() again instead.
     */
    String api_url;
    /**
     * Filled from the loaded record. pay_emiVal is the EMI amount as a string: it prefills the
     * amount for full payment and is the strict upper bound for a partial amount.
     */
    String pay_emiVal = "", client_id = "", customerid = "", centre_id, branch_id;
    /**
     * emi_id or arr_id is set only when a status "1" record has approve_status "1".
     * client_loan_confirm sends whichever one matches the current mode.
     */
    String push_notify_id = "", emi_id = "", arr_id = "", staffid;
    /**
     * Stays empty until a record is loaded, so the dial handler shows "Phone No. is not available"
     * before then.
     */
    String contact_noVal = "";
    /**
     * Interest amount that is prefilled when the interest option is chosen. Only the loan record
     * sets it, so in arrear mode it stays empty.
     */
    String pay_intrest = "";
    RadioButton rb_intrest_pay;
    AppSharedPreference appSharedPreference;
    /**
     * DecimalFormat groups by the last interval in the pattern, here three digits, and keeps one
     * decimal place. For example, 123456.78 formats as "123,456.8" and 1500 as "1,500.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0");
    AppSharedPreferences appSharedPreferences;
    /**
     * Mode switch read from the intent. Every endpoint choice and both load methods compare
     * against "collectionClick" or "arrearClick".
     */
    String collection_arrear = "";
    /**
     * Death date in yyyy-MM-dd form from the picker, passed on to DialogBox.
     */
    String getDethDate = "";
    /**
     * Set to "1" when the borrower option is checked and "2" for the co-borrower option. It keeps
     * its last value between dialogs and is sent as "death_status".
     */
    String death_status = "";
    private DataRepository mRepository;
    /**
     * Tag handed to the repository and checked in onSuccess, so responses carrying any other
     * request code are ignored.
     */
    private String mPaymentStatusRequestCode = "1014";
    /**
     * True only after a loaded record shows an approved but unconfirmed partial payment. It
     * decides whether the payment-mode choices appear when partial is selected.
     */
    Boolean parPayment = false;
    LoadingBox loadingBox;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Values from the intent: mobileUpdateStatus "1" shows the update option, and mobile_no and
     * death_date are shown if they are non-empty.
     */
    String mobileUpdateStatus = "", mobile_no = "", mobnumber = "", death_date = "";

    LinearLayout updateMobileLayout;
    /**
     * Number typed into the update dialog. It is kept in a field so the OTP dialog and
     * updateMobileNumber can reuse it after the OTP request returns asynchronously.
     */
    String getMobile = "";

    /**
     * Seeded with today's date each time the picker opens, so the picker always starts on the
     * current day.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    ImageView clickDethDate;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; the extras are read next so
        // collection_arrear can be checked before views are touched.
        setContentView(R.layout.coll_emi_arr_payment);
        mRepository = new DataRepository();
        loadingBox = new LoadingBox(thisActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstances(getApplicationContext());
        appSharedPreference = AppSharedPreference.getsharedprefInstance(getApplicationContext());
        api_url = appSharedPreferences.getApi();
        collection_arrear = getIntent().getStringExtra("collection_arrear");
        mobileUpdateStatus = getIntent().getStringExtra("mobile_update");
        mobile_no = getIntent().getStringExtra("mobile_no");
        death_date = getIntent().getStringExtra("death_date");
        // Without a mode, the equals calls in setPage3 and later would throw a
        // NullPointerException, so the screen closes at once. The return stops the view setup on a
        // finishing activity.
        if (collection_arrear == null) {
            finish();
            return;
        }
        title = findViewById(R.id.title);
        lay1 = findViewById(R.id.lay1);

        choosePaymentMode = findViewById(R.id.choosePaymentMode);
        pay_name = findViewById(R.id.pay_name);
        pay_emi = findViewById(R.id.pay_emi);
        cus_id = findViewById(R.id.cus_id);
        installment = findViewById(R.id.installment);

        rg_pay = findViewById(R.id.rg_pay);
        rb_full_pay = findViewById(R.id.rb_full_pay);
        rb_par_pay = findViewById(R.id.rb_par_pay);

        rg_pay_by = findViewById(R.id.rg_pay_by);
        rb_cash = findViewById(R.id.rb_cash);
        rb_aeps = findViewById(R.id.rb_aeps);
        rb_online = findViewById(R.id.rb_online);

        pay_val = findViewById(R.id.pay_val);
        contact_no = findViewById(R.id.contact_no);
        button = findViewById(R.id.button);
        rb_intrest_pay = findViewById(R.id.rp_pay_intrest);
        dethDate = findViewById(R.id.dethDate);
        updateMobileLayout = findViewById(R.id.updateMobileLayout);
        clickDethDate = findViewById(R.id.clickDethDate);
        updatedMobileTv = findViewById(R.id.updatedMobileTv);

        // The payment-mode row and the main layout stay hidden until a record has been applied.
        // The load methods make lay1 visible only after they parse the record without error.
        choosePaymentMode.setVisibility(View.GONE);
        rg_pay_by.setVisibility(View.GONE);
        lay1.setVisibility(View.GONE);
        // Wires the two listeners and starts loading. This has to come after every view lookup
        // because the listeners and load methods use those views.
        setPage3();

        if ("1".equalsIgnoreCase(mobileUpdateStatus)) {
            updateMobileLayout.setVisibility(View.VISIBLE);
        } else {
            updateMobileLayout.setVisibility(View.GONE);
        }

        // Shows a number that was already updated, passed in by the caller.
        if (mobile_no != null && !mobile_no.isEmpty()) {
            updatedMobileTv.setVisibility(View.VISIBLE);
            updatedMobileTv.setText("Updated No :" + mobile_no);
        }

        // Shows a death date that was already recorded, in whatever format the caller sent it.
        if (death_date != null && !death_date.isEmpty()) {
            dethDate.setVisibility(View.VISIBLE);
            dethDate.setText(death_date);
        }

        // Opens a dialog that cannot be cancelled by touching outside it. The dialog collects a
        // new number and starts the OTP flow; only its own Cancel button closes it.
        updateMobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CollEmiArrPayment.this, " ", Toast.LENGTH_SHORT).show();
                Dialog dialog = new Dialog(CollEmiArrPayment.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                CollEmiArrPayment.this.getWindow().setBackgroundDrawableResource(R.color.trans);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) CollEmiArrPayment.this
                        .getSystemService(Context.WINDOW_SERVICE);
                Display defaultDisplay = wm.getDefaultDisplay();
                defaultDisplay.getMetrics(displayMetrics);
                dialog.setContentView(R.layout.update_mobile_dialog_layout);
                dialog.setCancelable(false);
                dialog.show();
                Button cancel = dialog.findViewById(R.id.cancelBtn);
                Button update = dialog.findViewById(R.id.updateBtn);
                TextInputEditText mobileEt = dialog.findViewById(R.id.mobileEt);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMobile = mobileEt.getText().toString();
                        // Any entry shorter than 10 characters is rejected, including an empty
                        // one; anything of 10 or more characters passes this check.
                        if (getMobile.isEmpty() || getMobile.length() < 10) {
                            Toast.makeText(CollEmiArrPayment.this, "Enter Valid Mobile number", Toast.LENGTH_SHORT).show();
                        } else {
                            // The entry dialog is passed along so it can be closed only after the
                            // number update succeeds.
                            sendMobileUpdateOtp(dialog);
                        }
                    }
                });
            }
        });

        // Date picker for recording a death. Choosing a date leads to the borrower or co-borrower
        // choice before anything is sent.
        clickDethDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(CollEmiArrPayment.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // Rebuilds the date from the picker's numbers. The month
                                        // index is zero-based, hence the +1. For example, day 5
                                        // with month index 2 gives "5-3-yyyy", which is parsed and
                                        // reformatted with zero padding to "yyyy-03-05".
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date date1 = sdf1.parse(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                            // The date is shown before the server accepts it;
                                            // callApiForDeathDate sets the same text again on
                                            // success.
                                            dethDate.setVisibility(View.VISIBLE);
                                            dethDate.setText(sdf2.format(date1));
                                            getDethDate = sdf2.format(date1);
                                            DialogBox(getDethDate);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, mYear, mMonth, mDay);
                // Caps the selectable dates at CommonMethods.currentDate() plus one millisecond;
                // setMaxDate takes epoch milliseconds.
                datePickerDialog.getDatePicker().setMaxDate(CommonMethods.currentDate() + 1L);
                datePickerDialog.show();

            }
        });


        // Opens the dialer prefilled with the client's contact number once a record has supplied
        // it.
        contact_no.setOnClickListener(v -> {
            if (contact_noVal.isEmpty()) {
                Toast.makeText(getApplication(), "Phone No. is not available", Toast.LENGTH_LONG).show();

            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contact_noVal));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checking resolveActivity first avoids an ActivityNotFoundException on devices
                // with no dialer; a toast is shown instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplication(), "No phone apps available", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Asks whether the borrower or the co-borrower died, then sends the chosen date. The dialog
     * stays open until the server replies or the user taps Cancel.
     */
    private void DialogBox(String getDethDate) {
        Toast.makeText(this, " ", Toast.LENGTH_SHORT).show();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        dialog.setContentView(R.layout.custom_death_date1);
        dialog.setCancelable(false);
        dialog.show();
        Button cancel = dialog.findViewById(R.id.cancel);
        Button submitbtn = dialog.findViewById(R.id.submit);
        RadioButton borrower_death = dialog.findViewById(R.id.borrower_death);
        RadioButton coborrower_death = dialog.findViewById(R.id.coborrower_death);
        RadioGroup death_lay = dialog.findViewById(R.id.death_lay);
        // Records the choice as soon as a radio button changes, so death_status is already current
        // when Submit is tapped.
        death_lay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (borrower_death.isChecked()) {
                    death_status = "1";
                } else if (coborrower_death.isChecked()) {
                    death_status = "2";
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is blocked until one of the two options is checked; otherwise
                // death_status could still hold "" or a value from an earlier dialog.
                if (borrower_death.isChecked() || coborrower_death.isChecked()) {
                    callApiForDeathDate(getDethDate, dialog);
                } else {
                    Toast.makeText(CollEmiArrPayment.this, "Please Select Any One", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Sends the entered number to "sms_send_client" and opens the OTP dialog when any response
     * arrives. The entry dialog is passed through so later steps can close it.
     */
    private void sendMobileUpdateOtp(Dialog dialog) {
        String url = appSharedPreferences.getApi() + "sms_send_client";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobnumber", getMobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
                    loadingBox.hide();
                    try {
                        String status = response.getString("status");
                        // The response's "status" value is stored as the expected code that
                        // otpdialog compares against; it is not read as a success flag here. If
                        // "status" is missing, a JSONException shows "Error" and no OTP dialog
                        // opens.
                        appSharedPreference.setOtp(status);
                        otpdialog(dialog);
                    } catch (JSONException i) {
                        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                        i.printStackTrace();
                    }
                }, error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "Error", Toast.LENGTH_SHORT).show();
                });
        // 5-second socket timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows the OTP entry dialog. Parameter dialog is the number-entry dialog, kept open
     * underneath so both can be closed after a successful update.
     */
    private void otpdialog(Dialog dialog) {
        Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.color.trans);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        dialog1.setContentView(R.layout.mobile_otp_dialog_layout);
        dialog1.setCancelable(false);
        dialog1.show();
        Button cancel = dialog1.findViewById(R.id.cancelBtn1);
        Button submit = dialog1.findViewById(R.id.nxtbtn);
        Pinview otp = dialog1.findViewById(R.id.otp);
        TextView resend_txt = dialog1.findViewById(R.id.resend);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A match with the stored code starts the number update; a mismatch clears the pin
                // so the user can retype it.
                if (appSharedPreference.getOtp().equals(otp.getValue())) {
                    Utils.hideSoftKeyboard(CollEmiArrPayment.this);
                    // Argument order matters: updateMobileNumber receives the OTP dialog as its
                    // first dialog and the entry dialog as its second.
                    updateMobileNumber(getMobile, dialog1, dialog);
                } else {
                    otp.setValue("");
                    Toast.makeText(CollEmiArrPayment.this, "OTP not match", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Fires once the pin view is filled and runs the same check as Submit, so a correct code
        // goes through without tapping the button.
        otp.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                if (appSharedPreference.getOtp().equals(otp.getValue())) {
                    Utils.hideSoftKeyboard(CollEmiArrPayment.this);
                    updateMobileNumber(getMobile, dialog1, dialog);
                } else {
                    otp.setValue("");
                    Toast.makeText(CollEmiArrPayment.this, "OTP not match", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Closes this dialog and requests a new code; a fresh OTP dialog opens when the new
        // request returns.
        resend_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                sendMobileUpdateOtp(dialog);
            }
        });
    }

    /**
     * Posts the death date to the arrear or loan endpoint. The mode check ignores case, and any
     * value other than "arrearClick" uses the loan endpoint.
     */
    private void callApiForDeathDate(String getDate, Dialog dialog) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("loading...");
        pDialog.show();
        String api_type = "";
        if (collection_arrear.equalsIgnoreCase("arrearClick")) {
            api_type = appSharedPreferences.getApi() + "update_arrear_death_new";
        } else {
            api_type = appSharedPreferences.getApi() + "update_loan_death_new";
        }

        // The ids come from the intent extras "customerid" and "id", not from the loaded record,
        // so this works before the record has loaded.
        JSONObject jsonBody1 = new JSONObject();
        try {
            jsonBody1.put("customerid", getIntent().getStringExtra("customerid"));
            jsonBody1.put("death_date", getDate);
            jsonBody1.put("death_status", death_status);
            jsonBody1.put("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = getRequestQueue();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, api_type, jsonBody1, response -> {
                    pDialog.dismiss();
                    try {
                        // On status 1 the date is shown. The chooser dialog is closed on both
                        // success and refusal, and the server's message is shown either way.
                        int status = response.getInt("status");
                        if (status == 1) {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                            dethDate.setVisibility(View.VISIBLE);
                            dethDate.setText(getDate);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                    loadingBox.hide();
                });
        // 15-second timeout, as for the other data requests.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }

    /**
     * Sends the verified number to the arrear or loan update endpoint. Here dialog is the OTP
     * dialog and dialog1 is the number-entry dialog, as passed by otpdialog.
     */
    private void updateMobileNumber(String getMob, Dialog dialog, Dialog dialog1) {
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage("loading...");
        pDialog.show();
        String api_type = "";
        if (collection_arrear.equalsIgnoreCase("arrearClick")) {
            api_type = appSharedPreferences.getApi() + "arrear_mobile_update";
        } else {
            api_type = appSharedPreferences.getApi() + "loan_mobile_update";
        }

        JSONObject jsonBody1 = new JSONObject();
        try {
            jsonBody1.put("mobile_no", getMob);
            jsonBody1.put("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = getRequestQueue();
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, api_type, jsonBody1, response -> {
                    pDialog.dismiss();
                    try {
                        int status = response.getInt("status");
                        // Both dialogs close only on status 1; otherwise they stay open with the
                        // server's message so the user can try again.
                        if (status == 1) {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            dialog1.dismiss();
                            updatedMobileTv.setVisibility(View.VISIBLE);
                            updatedMobileTv.setText("Updated No :" + getMob);
                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                    loadingBox.hide();
                });
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }


    /**
     * Handles results from both payment SDKs. For AEPS, any result code triggers a server-side
     * status check. For the gateway, only RESULT_OK is processed and its response string is
     * forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String transactionResponse = "";
        Log.d("CollPayment", " requestCode " + requestCode + " resultCode "
                + resultCode + " data " + data + " SdkConstants.REQUEST_CODE " + SdkConstants.REQUEST_CODE);
        // The AEPS result is not trusted directly. paymentCheckApi asks the server, and it runs
        // even when the SDK activity was cancelled.
        if (requestCode == SdkConstants.REQUEST_CODE) {
            paymentCheckApi();

        } else if (requestCode == PGConstants.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            transactionResponse = data.getStringExtra(PGConstants.PAYMENT_RESPONSE);
            // A literal "null" string from the gateway counts as a failed transaction.
            if (transactionResponse.equals("null")) {
                Utils.alertError(thisActivity, "Transaction ID: NIL" + "\n" + "Transaction Status: Transaction Error!", false);
            } else {
                // Full and interest payments are new records, so they are inserted. A partial
                // payment already exists and was approved earlier, so only its confirmation is
                // sent.
                if (rb_full_pay.isChecked() || rb_intrest_pay.isChecked()) {
                    client_loan_insert(transactionResponse);
                } else if (rb_par_pay.isChecked()) {
                    client_loan_confirm(transactionResponse);
                }
            }

        } else {
            // Any other request code, or a gateway result that is not RESULT_OK, shows the raw
            // codes in an alert.
            Utils.alertError(thisActivity, " requestCode " + requestCode + " resultCode "
                    + resultCode + " data " + data + " SdkConstants.REQUEST_CODE " + SdkConstants.REQUEST_CODE, false);
        }
        System.out.println("AEPS Response : " + transactionResponse);
    }

    /**
     * Fetches the client's loan or arrear record by the "id" extra and hands the first element of
     * "data" to the load method for the current mode.
     */
    private void apitype_3(String type) {
        String api_type = api_url + type;
        JSONObject jsonBody1 = new JSONObject();
        try {
            jsonBody1.put("clientid", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue1 = getRequestQueue();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, api_type, jsonBody1, response -> {
                    loadingBox.hide();
                    try {
                        int status = response.getInt("status");
                        if (status == 1) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // An empty "data" array makes getJSONObject throw a JSONException,
                            // which is only printed, so the form stays hidden.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            if (collection_arrear.equals("collectionClick")) {
                                set_emi_page3(jsonObject.toString());
                            } else if (collection_arrear.equals("arrearClick")) {
                                set_arrear_page_3(jsonObject.toString());
                            }

                        } else {
                            Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }

    /**
     * Sets up the payment-type and button listeners, then loads the record from the "data" extra
     * or from the server.
     */
    private void setPage3() {
        // Each payment type sets the amount field: full fixes it to pay_emiVal, interest fixes it
        // to pay_intrest, and partial clears it for typing. clearCheck makes the user choose a
        // payment mode again after each change.
        rg_pay.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_full_pay) {
                pay_val.setText(pay_emiVal);
                pay_val.setTextColor(getResources().getColor(R.color.gray));
                pay_val.setEnabled(false);
                choosePaymentMode.setVisibility(View.VISIBLE);
                rg_pay_by.setVisibility(View.VISIBLE);
                rg_pay_by.clearCheck();
            } else if (checkedId == R.id.rb_par_pay) {
                pay_val.setText("");
                pay_val.setTextColor(getResources().getColor(R.color.black));
                pay_val.setEnabled(true);
                // For a new partial request the mode row stays hidden, so no mode is chosen. It
                // appears only when confirming an approved partial payment.
                if (parPayment) {
                    choosePaymentMode.setVisibility(View.VISIBLE);
                    rg_pay_by.setVisibility(View.VISIBLE);
                } else {
                    choosePaymentMode.setVisibility(View.GONE);
                    rg_pay_by.setVisibility(View.GONE);
                }
                rg_pay_by.clearCheck();

            } else if (checkedId == R.id.rp_pay_intrest) {
                pay_val.setText(pay_intrest);
                pay_val.setTextColor(getResources().getColor(R.color.gray));
                pay_val.setEnabled(false);
                choosePaymentMode.setVisibility(View.VISIBLE);
                rg_pay_by.setVisibility(View.VISIBLE);
                rg_pay_by.clearCheck();
            }
        });

        // The button label picks the flow. "Confirm", set by the load methods for an approved
        // partial payment, leads to confirmation; any other label starts a new payment.
        button.setOnClickListener(view -> {
            if (button.getText().toString().equalsIgnoreCase("confirm")) {
                // Confirmation needs partial to be checked and a mode chosen. Cash confirms at
                // once, while AEPS and online launch an SDK and confirm later in onActivityResult.
                if (rb_par_pay.isChecked()) {
                    if (rb_cash.isChecked() || rb_aeps.isChecked() || rb_online.isChecked()) {
                        if (rb_cash.isChecked() && rb_par_pay.isChecked()) {
                            client_loan_confirm("");
                        } else if (rb_aeps.isChecked() && rb_par_pay.isChecked()) {
                            callAEPSSDKApp();
                        } else if (rb_online.isChecked() && rb_par_pay.isChecked()) {
                            callOnlineTransaction();
                        } else {
                            Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(thisActivity, "Please select Cash, AEPS OR Online payment mode!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(thisActivity, "Please select partial mode!", Toast.LENGTH_SHORT).show();
                }
            } else {


                // New-payment flow. If pay_emiVal cannot be parsed, emi stays 0.0, and then every
                // partial amount fails the check below.
                Double emi = 0.0, pay = 0.0;
                try {
                    emi = Double.valueOf(pay_emiVal);
                } catch (Exception p) {
                }
                if (!pay_val.getText().toString().isEmpty()) {
                    pay = Double.valueOf(pay_val.getText().toString());
                }
                // An empty field also leaves pay at 0 and gets the same prompt.
                if (pay == 0) {
                    Toast.makeText(thisActivity, "Please enter amount!", Toast.LENGTH_SHORT).show();
                } else if (rb_full_pay.isChecked() || rb_par_pay.isChecked() || rb_intrest_pay.isChecked()) {
                    // A partial amount must be strictly below the EMI. With an EMI of 1000, an
                    // amount of 1000 is rejected and 999 passes.
                    if (rb_par_pay.isChecked() && emi <= pay) {
                        Toast.makeText(thisActivity, "Amount greater of EMI Amount", Toast.LENGTH_LONG).show();
                    } else if (rb_intrest_pay.isChecked()) {
                        // Interest and full payments both need a mode. Cash inserts at once; AEPS
                        // and online insert after the SDK result arrives.
                        if (rb_cash.isChecked() || rb_aeps.isChecked() || rb_online.isChecked()) {
                            if (rb_cash.isChecked()) {
                                client_loan_insert("");
                            } else if (rb_aeps.isChecked()) {
                                callAEPSSDKApp();
                            } else if (rb_online.isChecked()) {
                                callOnlineTransaction();
                            }
                        } else {
                            Toast.makeText(thisActivity, "Please select Cash, AEPS OR Online payment mode!", Toast.LENGTH_SHORT).show();
                        }

                    } else if (rb_full_pay.isChecked()) {
                        if (rb_cash.isChecked() || rb_aeps.isChecked() || rb_online.isChecked()) {
                            if (rb_cash.isChecked()) {
                                client_loan_insert("");
                            } else if (rb_aeps.isChecked()) {
                                callAEPSSDKApp();
                            } else if (rb_online.isChecked()) {
                                callOnlineTransaction();
                            }
                        } else {
                            Toast.makeText(thisActivity, "Please select Cash, AEPS OR Online payment mode!", Toast.LENGTH_SHORT).show();

                        }

                    } else if (rb_par_pay.isChecked()) {
                        // A valid partial amount is inserted as a pending request. With no mode
                        // checked, client_loan_insert takes its partial branch and sends status 1
                        // and pay_status 0.
                        client_loan_insert("");
                    }
                } else {
                    Toast.makeText(thisActivity, "Please select full or partial mode!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A caller can pass the record as a JSON string in "data" to skip the fetch. A mode other
        // than the two known values loads nothing, and the form stays hidden.
        String data = getIntent().getStringExtra("data");
        if (collection_arrear.equals("collectionClick")) {
            if (data == null) {
                apitype_3("fetch_client_loan_data");
            } else {
                set_emi_page3(data);
            }
        } else if (collection_arrear.equals("arrearClick")) {
            if (data == null)
                apitype_3("fetch_client_arrear_data");
            else
                set_arrear_page_3(data);
        }
    }

    /**
     * Applies a loan record: it stores the ids and amounts for later requests, fills the labels,
     * and locks or opens the form according to the record's status. Any missing key throws before
     * lay1 is shown, so the form stays hidden.
     */
    private void set_emi_page3(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            pay_emiVal = jsonObject.getString("emi");
            client_id = jsonObject.getString("id");
            centre_id = jsonObject.getString("centreid");
            branch_id = jsonObject.getString("branchid");
            customerid = jsonObject.getString("customerid");
            staffid = jsonObject.getString("staffid");
            contact_noVal = jsonObject.getString("contact");
            pay_intrest = jsonObject.getString("interest");
            // The EMI string must be numeric; a NumberFormatException here is not caught by the
            // JSONException handler.
            pay_emi.setText("₹ " + decimalFormat.format(Double.valueOf(pay_emiVal)));
            push_notify_id = jsonObject.getString("push_notify_id");
            installment.setText("EMI No : " + jsonObject.getString("doneinst") + "/" + jsonObject.getString("period"));
            pay_name.setText("Name : " + jsonObject.getString("name"));
            cus_id.setText("Customer Id : " + jsonObject.getString("customerid"));
            // The number is shown underlined in HTML so it reads as tappable for dialing.
            contact_no.setText(Html.fromHtml("Contact No : " + "<u>" + contact_noVal + "</u>" + " \uD83D\uDCDE"));

            // Status "2" means fully paid. The listener is removed first because setChecked would
            // otherwise fire it, overwrite the amount with pay_emiVal and show the payment modes.
            if (jsonObject.getString("status").equals("2")) {
                rg_pay.setOnCheckedChangeListener(null);
                pay_val.setText(jsonObject.getString("amnt_received"));
                pay_val.setEnabled(false);
                rb_full_pay.setChecked(true);
                rb_par_pay.setEnabled(false);
                rb_intrest_pay.setEnabled(false);
                rb_full_pay.setEnabled(false);
                button.setText("Confirmed");
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.green_primary_button);
            } else if (jsonObject.getString("status").equals("1")) {
                if (jsonObject.getString("approve_status").equals("1")) {
                    rg_pay.setOnCheckedChangeListener(null);
                    pay_val.setText(jsonObject.getString("amnt_received"));
                    rb_par_pay.setChecked(true);
                    rb_par_pay.setEnabled(false);
                    rb_full_pay.setEnabled(false);
                    pay_val.setEnabled(false);
                    emi_id = jsonObject.getString("emi_id");
                    button.setText("Confirm");
                    rg_pay_by.setVisibility(View.VISIBLE);
                    // cnfirm_status "1" means it is already confirmed, so the form is locked.
                    // Otherwise the payment modes are shown and parPayment allows them to
                    // reappear.
                    if (jsonObject.getString("cnfirm_status").equalsIgnoreCase("1")) {
                        button.setText("Confirmed");
                        button.setEnabled(false);
                        button.setBackgroundResource(R.drawable.green_primary_button);
                        rg_pay_by.setEnabled(false);
                        rb_cash.setEnabled(false);
                        rb_aeps.setEnabled(false);
                        rg_pay_by.setVisibility(View.GONE);
                        choosePaymentMode.setVisibility(View.GONE);
                    } else {
                        rg_pay_by.setVisibility(View.VISIBLE);
                        choosePaymentMode.setVisibility(View.VISIBLE);
                        parPayment = true;
                    }
                }
            } else if (jsonObject.getString("status").equals("3")) {
                rg_pay.setOnCheckedChangeListener(null);
                pay_val.setText(jsonObject.getString("amnt_received"));
                pay_val.setEnabled(false);
                rb_par_pay.setEnabled(false);
                rb_intrest_pay.setChecked(true);
                rb_full_pay.setEnabled(false);
                rb_intrest_pay.setEnabled(false);
                button.setText("Confirmed");
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.green_primary_button);
            }

            // Reached only when every field above parsed without error.
            lay1.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrear version of set_emi_page3. It reads "centerid", "customername" and "arrearday", keeps
     * arr_id instead of emi_id, and has no interest field or status "3" case.
     */
    private void set_arrear_page_3(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            pay_emiVal = jsonObject.getString("emi");
            client_id = jsonObject.getString("id");
            centre_id = jsonObject.getString("centerid");
            branch_id = jsonObject.getString("branchid");
            customerid = jsonObject.getString("customerid");
            staffid = jsonObject.getString("staffid");
            contact_noVal = jsonObject.getString("contact");
            pay_emi.setText("₹ " + decimalFormat.format(Double.valueOf(pay_emiVal)));
            push_notify_id = jsonObject.getString("push_notify_id");
            installment.setText("Arrearday : " + jsonObject.getString("arrearday"));
            pay_name.setText("Name : " + jsonObject.getString("customername"));
            cus_id.setText("Customer Id : " + customerid);
            contact_no.setText(Html.fromHtml("Contact No : " + "<u>" + contact_noVal + "</u>" + " \uD83D\uDCDE"));

            if (jsonObject.getString("status").equals("2")) {
                // As in the loan version, the listener is detached before setChecked so the stored
                // amount is not replaced with the EMI.
                rg_pay.setOnCheckedChangeListener(null);
                pay_val.setText(jsonObject.getString("amnt_received"));
                pay_val.setEnabled(false);
                rb_full_pay.setChecked(true);
                rb_par_pay.setEnabled(false);
                rb_full_pay.setEnabled(false);
                button.setText("Confirmed");
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.green_primary_button);
            } else if (jsonObject.getString("status").equals("1")) {
                if (jsonObject.getString("approve_status").equals("1")) {
                    rg_pay.setOnCheckedChangeListener(null);
                    pay_val.setText(jsonObject.getString("amnt_received"));
                    rb_par_pay.setChecked(true);
                    rb_par_pay.setEnabled(false);
                    rb_full_pay.setEnabled(false);
                    pay_val.setEnabled(false);
                    arr_id = jsonObject.getString("arr_id");
                    button.setText("Confirm");
                    // Same confirm-or-lock choice as for loans, based on cnfirm_status.
                    if (jsonObject.getString("cnfirm_status").equalsIgnoreCase("1")) {
                        button.setText("Confirmed");
                        button.setEnabled(false);
                        button.setBackgroundResource(R.drawable.green_primary_button);
                        rg_pay_by.setVisibility(View.GONE);
                        choosePaymentMode.setVisibility(View.GONE);
                    } else {
                        rg_pay_by.setVisibility(View.VISIBLE);
                        choosePaymentMode.setVisibility(View.VISIBLE);
                        parPayment = true;
                    }
                }
            }
            lay1.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the repository for the AEPS transaction status using the "id" extra as param_a. A
     * success value of "0" leads to the insert or confirm step, and anything else is reported as a
     * failed payment.
     */
    private void paymentCheckApi() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("param_a", getIntent().getStringExtra("id"));

            loadingBox.show();
            mRepository.getPaymentStatus(mPaymentStatusRequestCode, jsonObject, new ResponseListener() {
                @Override
                public void onSuccess(String requestCode, Object response) {
                    loadingBox.hide();
                    // The loader is hidden before this check, so a response for another request
                    // code still clears the spinner.
                    if (!requestCode.equalsIgnoreCase(mPaymentStatusRequestCode)) {
                        return;
                    }
                    // Responses of any other type are ignored and show no message.
                    if (response instanceof PaymentStatusResponse) {
                        PaymentStatusResponse mPaymentStatusResponse = (PaymentStatusResponse) response;
                        if (mPaymentStatusResponse.getSuccess().equalsIgnoreCase("0")) {
                            if (rb_full_pay.isChecked() || rb_intrest_pay.isChecked()) {
                                // The transaction data is read from the static
                                // SdkConstants.transactionResponse, not from the result Intent.
                                client_loan_insert(SdkConstants.transactionResponse);
                            } else if (rb_par_pay.isChecked()) {
                                client_loan_confirm(SdkConstants.transactionResponse);
                            }
                        } else {
                            Utils.alertError(thisActivity, "Payment Failed", false);
                        }
                    }
                }

                @Override
                public void onFailure(Object response) {
                    loadingBox.hide();
                    Utils.alertError(thisActivity, "Payment Failed", false);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            loadingBox.hide();
            Utils.alertError(thisActivity, "Opps! Something went wrong", false);
        }
    }


    /**
     * Posts a new payment record to the insert endpoint for the current mode, using the ids stored
     * by the load methods and the amount currently in the field.
     */
    private void client_loan_insert(String transactionResponse) {
        String api_type = "";
        if (collection_arrear.equals("collectionClick")) {
            api_type = api_url + "client_loan_insert";
        } else if (collection_arrear.equals("arrearClick")) {
            api_type = api_url + "client_arrear_insert";
        }
        JSONObject jsonBody1 = new JSONObject();
        try {
            jsonBody1.put("user_id", appSharedPreference.getUserId());
            jsonBody1.put("clientid", client_id);
            jsonBody1.put("customer_id", customerid);
            jsonBody1.put("branch_id", branch_id);
            jsonBody1.put("centre_id", centre_id);
            jsonBody1.put("staffid", staffid);
            jsonBody1.put("amount", pay_val.getText().toString());
            // Status codes sent: full is status 2, cnfirm_status 1, int_status 0; interest is
            // int_status 2, status 2, cnfirm_status 1.
            if (rb_full_pay.isChecked()) {
                jsonBody1.put("status", 2);
                jsonBody1.put("cnfirm_status", 1);
                jsonBody1.put("int_status", 0);
            }
            if (rb_intrest_pay.isChecked()) {
                jsonBody1.put("int_status", 2);
                jsonBody1.put("status", 2);
                jsonBody1.put("cnfirm_status", 1);
            }
            // pay_status is 1 for cash, 2 for AEPS and 3 for online. AEPS and online also send the
            // raw SDK response and its parsed JSON form.
            if (rb_cash.isChecked()) {
                jsonBody1.put("pay_status", 1);
            } else if (rb_aeps.isChecked()) {
                jsonBody1.put("pay_status", 2);
                jsonBody1.put("aeps_res", transactionResponse);
                // If the SDK response is not valid JSON, the JSONException skips the rest of this
                // block. The request is still sent with the fields added so far.
                jsonBody1.put("aeps_json", new JSONObject(transactionResponse));
            } else if (rb_online.isChecked()) {
                jsonBody1.put("pay_status", 3);
                jsonBody1.put("online_res", transactionResponse);
                jsonBody1.put("online_json", new JSONObject(transactionResponse));
            } else if (rb_par_pay.isChecked()) {
                jsonBody1.put("cnfirm_status", 0);
                jsonBody1.put("status", 1);
                jsonBody1.put("pay_status", 0);
                jsonBody1.put("int_status", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        String finalApi_type = api_type;
        // Logs the outgoing request; the same body is logged again when the response arrives.
        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getREQUEST_VOLLEY(), finalApi_type, jsonBody1);
        RequestQueue requestQueue1 = getRequestQueue();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, finalApi_type, jsonBody1, response -> {
                    loadingBox.hide();
                    try {
                        // The server's message is shown for every response. The UI changes only on
                        // status 1.
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_LONG).show();
                        AppUtils.printNeteorkTransaction(ViewTypes.Companion.getRESPONSE_VOLLEY(), "", jsonBody1);
                        int status = response.getInt("status");
                        if (status == 1) {
                            if (collection_arrear.equals("collectionClick")) {
                                // A partial request sends a push notification about the pending
                                // amount. Full and interest payments lock the form instead. In
                                // arrear mode nothing changes on screen.
                                if (rb_par_pay.isChecked()) {
                                    String pay_amt = pay_val.getText().toString();
                                    pushindivisualuser("Collection Payment Request", "Collection Payment Request for " + pay_amt + " at Center ID " + centre_id);
                                } else if (rb_full_pay.isChecked()) {
                                    rg_pay.setOnCheckedChangeListener(null);
                                    pay_val.setEnabled(false);
                                    rb_par_pay.setEnabled(false);
                                    rb_full_pay.setEnabled(false);
                                    rb_cash.setEnabled(false);
                                    rb_aeps.setEnabled(false);
                                    rb_online.setEnabled(false);
                                    button.setText("Confirmed");
                                    button.setEnabled(false);
                                    button.setBackgroundResource(R.drawable.green_primary_button);
                                } else if (rb_intrest_pay.isChecked()) {
                                    rg_pay.setOnCheckedChangeListener(null);
                                    pay_val.setEnabled(false);
                                    rb_par_pay.setEnabled(false);
                                    rb_intrest_pay.setEnabled(false);
                                    rb_cash.setEnabled(false);
                                    rb_aeps.setEnabled(false);
                                    rb_online.setEnabled(false);
                                    button.setText("Confirmed");
                                    button.setEnabled(false);
                                    button.setBackgroundResource(R.drawable.green_primary_button);
                                }
                            } else if (collection_arrear.equals("arrearClick")) {

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }

    /**
     * Marks an approved partial payment as paid. It sends emi_id or arr_id with "cnfrm_status" 1
     * and the chosen payment mode.
     */
    private void client_loan_confirm(String transactionResponse) {
        String api_type = "";
        JSONObject jsonBody1 = new JSONObject();
        try {
            if (collection_arrear.equals("collectionClick")) {
                api_type = api_url + "client_loan_confirm";
                jsonBody1.put("emi_id", emi_id);
            } else if (collection_arrear.equals("arrearClick")) {
                api_type = api_url + "client_arrear_confirm";
                jsonBody1.put("arr_id", arr_id);
            }
            jsonBody1.put("cnfrm_status", 1);
            // Same pay_status codes as client_loan_insert: 1 cash, 2 AEPS, 3 online, and 0 when no
            // mode is checked.
            if (rb_cash.isChecked()) {
                jsonBody1.put("pay_status", 1);
            } else if (rb_aeps.isChecked()) {
                jsonBody1.put("pay_status", 2);
                jsonBody1.put("aeps_res", transactionResponse);
                jsonBody1.put("aeps_json", new JSONObject(transactionResponse));
            } else if (rb_online.isChecked()) {
                jsonBody1.put("pay_status", 3);
                jsonBody1.put("online_res", transactionResponse);
                jsonBody1.put("online_json", new JSONObject(transactionResponse));
            } else {
                jsonBody1.put("pay_status", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingBox.show();
        RequestQueue requestQueue1 = getRequestQueue();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, api_type, jsonBody1, response -> {
                    loadingBox.hide();
                    try {
                        int status = response.getInt("status");
                        // Only on success are the button and the mode choices locked. The server
                        // message is shown in every case.
                        if (status == 1) {
                            button.setText("Confirmed");
                            button.setEnabled(false);
                            button.setBackgroundResource(R.drawable.green_primary_button);
                            rg_pay_by.setEnabled(false);
                            rb_cash.setEnabled(false);
                            rb_aeps.setEnabled(false);
                            rb_online.setEnabled(false);
                        }
                        Toast.makeText(thisActivity, response.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    Toast.makeText(thisActivity, "Error!", Toast.LENGTH_SHORT).show();
                    loadingBox.hide();
                });
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }

    /**
     * Creates the queue on first use so all requests from this screen share one instance.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(thisActivity);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue on destroy means requests still waiting are not dispatched after the
        // screen closes.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Always returns RESULT_OK with an empty Intent, whatever happened on the screen.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Click handler that behaves exactly like the back button.
     */
    public void back(View view) {
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Posts a notification with type_id 4 to the record's push_notify_id. On a new JSONObject each
     * accumulate call acts as a plain put. The response body is not read, and only failures show a
     * toast.
     */
    public void pushindivisualuser(String messagetitle, String messagebody) {
        String url = api_url + "pushindivisualuser";
        loadingBox.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("type_id", 4);
            jsonObject.accumulate("pushtitle", messagetitle);
            jsonObject.accumulate("pushmessage", messagebody);
            jsonObject.accumulate("pushindid", push_notify_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue1 = getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
                    loadingBox.hide();
                }, error -> {
                    loadingBox.hide();
                    Toast.makeText(thisActivity, "error", Toast.LENGTH_SHORT).show();
                });
        // Shorter 5-second timeout, like the OTP request.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue1.add(jsonObjectRequest);
    }

    /**
     * Starts the online gateway for the amount in the field. Commas are stripped first, and an
     * empty amount or exactly "0" does nothing.
     */
    private void callOnlineTransaction() {
        String pay_amt = pay_val.getText().toString().replace(",", "");
        if (!pay_amt.isEmpty() && !pay_amt.equals("0")) {
            // nextInt(900000) returns 0 to 899999, so adding 100000 gives a six-digit order id
            // from 100000 to 999999. It is random, not tracked, so ids can repeat.
            String order_id = Integer.toString(new Random().nextInt(900000) + 100000);
            PaymentParams generalParam = new PaymentParams();
            generalParam.setAPiKey("YOUR_PG_API_KEY");
            generalParam.setAmount(pay_amt);
            generalParam.setEmail("payments@company.example");
            // Apart from the amount, staff name, staff phone and order id, every parameter is a
            // fixed value.
            generalParam.setName(appSharedPreference.getEmpName());
            generalParam.setPhone(appSharedPreference.getMobile_no());
            generalParam.setOrderId(order_id);
            generalParam.setCurrency("INR");
            generalParam.setDescription("for emi or arrear");
            generalParam.setCity("Sample City");
            generalParam.setState("XX");
            generalParam.setAddressLine1("1 Sample Street");
            generalParam.setAddressLine2("Sample District");
            generalParam.setZipCode("000000");
            generalParam.setCountry("IND");
            generalParam.setReturnUrl("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            generalParam.setMode("TEST");
            generalParam.setUdf1("");
            generalParam.setUdf2("");
            generalParam.setUdf3("");
            generalParam.setUdf4("");
            generalParam.setUdf5("");
            generalParam.setEnableAutoRefund("n");
            generalParam.setOfferCode("");
            PaymentGatewayPaymentInitializer paymentInitializer = new PaymentGatewayPaymentInitializer(generalParam, thisActivity);
            // The gateway's result is handled in onActivityResult under PGConstants.REQUEST_CODE.
            paymentInitializer.initiatePaymentProcess();
        }
    }

    /**
     * Starts the AEPS flow for the amount in the field. Commas are stripped, and an empty amount
     * or exactly "0" does nothing.
     */
    private void callAEPSSDKApp() {
        String pay_amt = pay_val.getText().toString().replace(",", "");
        if (!pay_amt.isEmpty() && !pay_amt.equals("0")) {
            // The SDK activity is started with a bare Intent, so its inputs are passed through
            // these static SdkConstants fields, which must be set before launch.
            SdkConstants.transactionAmount = pay_amt;
            SdkConstants.transactionType = SdkConstants.cashWithdrawal;
            SdkConstants.paramA = getIntent().getStringExtra("id");
            SdkConstants.paramB = getIntent().getStringExtra("collectionType");
            SdkConstants.paramC = getIntent().getStringExtra("customerid");
            SdkConstants.loginID = "YOUR_AEPS_LOGIN_ID";
            SdkConstants.DRIVER_ACTIVITY = "com.dranorex.clockhrm.DriverActivity";
            SdkConstants.encryptedData = "YOUR_AEPS_ENCRYPTED_DATA";
            // The request code matches the first branch of onActivityResult, which then checks the
            // payment status on the server.
            startActivityForResult(new Intent(thisActivity, AEPSHomeActivity.class), SdkConstants.REQUEST_CODE);
        }
    }

}
