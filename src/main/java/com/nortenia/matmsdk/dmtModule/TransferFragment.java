/*
 * Drives a money-transfer screen as an Activity. It looks up a customer's wallets once a 10-digit
 * mobile number is typed, and enrols and OTP-verifies numbers that are not yet registered. It then
 * lists, adds, verifies and deletes beneficiaries, sends transfers from the chosen wallet, and
 * ends with result dialogs that offer a PDF receipt or a Bluetooth print. Each customer,
 * beneficiary and payment request runs in two steps: a GET to a generator endpoint returns Base64
 * text in its "hello" field, which is decoded into the URL that the real request is then sent to
 * with _token. Shared fields carry state between steps. The auth token, customerId and wallet
 * choice (pipeNo), the tapped beneficiary (bModel, beneId), the request objects and the *_str
 * display fields are each assigned before the callbacks that read them.
 */
package com.nortenia.matmsdk.dmtModule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.nortenia.matmsdk.Dashboard.MainActivity;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.aepsmodule.utils.Constants;
import com.nortenia.matmsdk.dmtModule.bankList.DMTBankModel;
import com.nortenia.matmsdk.dmtModule.bankList.DMTBankNameActivity;
import com.nortenia.matmsdk.dmtModule.beneficiary.AddBeneAPI;
import com.nortenia.matmsdk.dmtModule.beneficiary.AddBeneRequest;
import com.nortenia.matmsdk.dmtModule.beneficiary.AddBeneResponse;
import com.nortenia.matmsdk.dmtModule.beneficiary.VerifyBeneApi;
import com.nortenia.matmsdk.dmtModule.beneficiary.VerifyBeneRequest;
import com.nortenia.matmsdk.dmtModule.beneficiary.VerifyBeneResponse;
import com.nortenia.matmsdk.dmtModule.bluetooth.BluetoothPrinter;

import isumatm.androidsdk.equitas.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements FundTransferContract.View, so the presenter created in the mobile-number watcher
 * reports back through showWallet, showMessage, showBeniName, showLoader, hideLoader and status.
 * Every other flow is driven by click listeners wired in onCreate and by chained network callbacks
 * defined further down.
 */
public class TransferFragment extends AppCompatActivity implements FundTransferContract.View {

    private static final String TAG = TransferFragment.class.getSimpleName();
    TextView bankname;
    EditText bene_name;
    TextView bank_name_autocomplete;
    EditText ifccode;
    EditText acc_no;
    TextView select_bankName;
    TextView select_ifccode;
    ImageView imageView;
    ImageView addbene;
    ProgressBar progressBar;
    ProgressBar progressBar_main;
    EditText mobile_number;
    EditText amount_transfer;
    EditText ifc_code;
    LinearLayout bank;
    LinearLayout single_bene;
    LinearLayout new_customer;
    LinearLayout verify_number;
    LinearLayout add_new_bene;
    LinearLayout main_container;
    LinearLayout loadmore;
    LinearLayout bene_ll;
    LinearLayout wallet_info;
    RadioGroup rg_select_bene;
    RadioButton rb_select_neft;
    RadioButton rb_select_imps;
    LinearLayout single_bene_bank;
    RadioGroup rg_add_bene;
    RadioButton rb_add_neft;
    RadioButton rb_add_imps;
    Button load_more;
    Button resend_otp;
    Button submit_pay;
    Button show_recept;
    EditText otp;
    Button verify;
    LinearLayout wallet_content_one;
    LinearLayout wallet_content_two;
    LinearLayout wallet_content_three;
    TextView wallet_balance_one;
    TextView wallet_balance_two;
    TextView wallet_balance_three;
    LinearLayout add_verify;
    RadioButton wallet_one;
    RadioButton wallet_two;
    RadioButton wallet_three;
    Button enroll_number;
    EditText customer_name;
    Button create_add_bene;
    TextView add_bene;
    Button addAndPayBtn;
    TextView amount_to_transfer;
    TextView selectedBeneName;
    Button verify_bene;
    ProgressBar progress_bene;
    CoordinatorLayout coordinatorLayout;
    TextView amouttxt;
    ImageView view_bene_list;
    ImageView show_bene_list;
    LinearLayout pay_add;
    RecyclerView benelistData;
    Handler timer_handler;
    /**
     * Set to 1, 2 or 3 by the wallet row click handlers that showWallet installs. It changes
     * together with pipeNo and the three wallet radio buttons.
     */
    int wallet_selected = 1;
    /**
     * Wallet id as a string. It starts at "3", which matches wallet three being pre-checked in
     * onCreate, and is replaced when a wallet row is tapped. conformTransaction branches on it,
     * doAddNPay sends it, and verifyBene folds any value other than "1" or "3" into "2".
     */
    String pipeNo = "3";
    /**
     * Customer id delivered by showWallet from the wallet lookup. The verify-beneficiary button
     * does nothing while it is null or empty, and conformTransaction puts it into every transfer
     * request.
     */
    String customerId;
    String uid = "fojoo";
    /**
     * Either "NEFT" or "IMPS". Both radio groups write it, so whichever group was changed last
     * decides. It is sent with each payment and shown on the confirmation dialog, the success
     * dialog and the printed receipt.
     */
    String transactionMode = "NEFT";
    /**
     * The three request fields are built in conformTransaction just before its network chain
     * starts, and the encripted* callbacks read them later. Replacing one between those two
     * moments changes what is sent.
     */
    Wallet3TransactionRequest wallet3_task;
    Wallet2TransactionRequest wallet2_task;
    TransactionRequest task;
    /**
     * _token comes either straight from SdkConstants (CORE apps) or from the auth response in
     * getUserAuthToken. It is passed to every Retrofit call and to loadWallet, so requests made
     * before it is set carry whatever value it holds then.
     */
    String _token, _userID;
    String _amount_transfer;
    String amount;
    String loginID;
    /**
     * One shared progress dialog. showLoader and hideLoader only act once it has been created in
     * initView.
     */
    ProgressDialog pd;
    /**
     * Filled by addCustomer and read by encriptedAccCustomer once the generator call has returned
     * the target URL.
     */
    AddCustomerRequest addCustomerRequest;
    private APIFundTransferService apiFundTransferService;
    /**
     * Assigned only inside the mobile-number watcher when ten characters are present. The OTP,
     * add-beneficiary, payment and success-dialog callbacks call loadWallet on it, so they rely on
     * a number lookup having happened first.
     */
    private FundTransferPresenter mActionsListener;
    /**
     * Bank names rebuilt in onResume from SdkConstants.flag_list. It is handed to the bank picker
     * and searched by isValidAccount and ifcsFind to confirm that the selected bank is known.
     */
    private ArrayList<String> listOfBank = new ArrayList<>();

    final HashMap<String, List<DMTBankModel>> bankDataMap = new HashMap<>();
    ArrayList<DMTBankModel> bankDetailList = new ArrayList<>();
    /**
     * Copied from SdkConstants.selectBank on every onResume. While it is empty, typing an account
     * number only puts an error on the bank field instead of validating.
     */
    String selectedBank = "";

    String plainAccountNo = "";
    Set<String> bank_listSet = new HashSet<>();
    /**
     * The beneficiary last tapped in the list, set by itemOncliclickView.
     * transactionConformationDialog reads its name, account number and bank.
     */
    BeneModel bModel;
    /**
     * Backing list for the beneficiary RecyclerView. showBeniName appends to it, status() empties
     * it and a successful delete removes one entry.
     */
    ArrayList<BeneModel> beneList = new ArrayList<>();
    BeneRecycleAdapter bebeAdapter;
    /**
     * Flipped on each showWallet call while the number has ten digits, so the wallet_info block
     * alternates between hidden and visible across successive calls.
     */
    Boolean walletInfoStatus = true;
    /**
     * Handler used by showLoader to post the dialog display rather than run it inline.
     */
    private Handler handler = new Handler();
    /**
     * Rebuilt after each successful payment with one entry per transfer leg. It goes to
     * transactionSuccessDialog and from there to the PDF screen.
     */
    ArrayList<TransactionDetails> transactionDetailsList;
    SessionManager session;

    /**
     * Builds the view, then wires every listener. The sections of the layout (lookup, enrolment,
     * OTP, beneficiary list, add form, single beneficiary, wallets) are shown and hidden by these
     * listeners and by the presenter callbacks rather than by separate screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmt_fragment_transfer);
        initView();

        // The add-beneficiary radio group and the select-beneficiary group both write
        // transactionMode, so the mode sent is whichever group was touched last.
        rg_add_bene.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_add_imps) {
                    transactionMode = "IMPS";

                } else if (checkedId == R.id.rb_add_neft) {
                    transactionMode = "NEFT";
                }
            }
        });

        rg_select_bene.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_select_neft) {
                    transactionMode = "NEFT";
                } else if (checkedId == R.id.rb_select_imps) {
                    transactionMode = "IMPS";
                }
            }
        });

        // Returns from the single-beneficiary view to the list, blanking the entry fields and
        // restoring the add and verify buttons hidden by other flows.
        view_bene_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bene_name.setText("");
                acc_no.setText("");
                bank_name_autocomplete.setText("");
                ifccode.setText("");
                create_add_bene.setVisibility(View.VISIBLE);
                verify_bene.setVisibility(View.VISIBLE);
                single_bene.setVisibility(View.GONE);
                bene_ll.setVisibility(View.VISIBLE);
            }
        });

        session = new SessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserSession();

        String userName = user.get("userName");
        String userType = user.get("userType");
        String userBalance = user.get("userBalance");
        String adminNmae = user.get("adminName");
        String mposNumber = user.get("mposNumber");

        session.getUserDetails();

        // Tapping the bank row only reveals the load-more area. No data is fetched here.
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadmore.setVisibility(View.VISIBLE);
                load_more.setVisibility(View.VISIBLE);
            }
        });

        // Validates in order bank, account, IFSC, name, and reports only the first empty field.
        // The account number is sent without dashes, and the customer's mobile number is passed as
        // both customer number and beneficiary mobile.
        create_add_bene.setOnClickListener(v -> {
            String bankName = bank_name_autocomplete.getText().toString();
            String ifscCode = ifccode.getText().toString();
            String beneAcNo = acc_no.getText().toString().replaceAll("-", "");
            String beneName = bene_name.getText().toString();
            if (bankName.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter bank name",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (beneAcNo.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter bank account number",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (ifscCode.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter IFSC code",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (beneName.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter beneficiary name",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                progress_bene.setVisibility(View.VISIBLE);
                addBene(mobile_number.getText().toString(), mobile_number.getText().toString(), bankName, beneAcNo, beneName, ifscCode);
            }
        });

        // Taps are ignored until showWallet has stored a customerId. After that, the same
        // four-field validation as the add button applies before verifyBene is called.
        verify_bene.setOnClickListener(v -> {
            if (customerId != null && !customerId.equalsIgnoreCase("")) {
                String bankName = bank_name_autocomplete.getText().toString();
                String ifscCode = ifccode.getText().toString();
                String beneAcNo = acc_no.getText().toString().replaceAll("-", "");
                String beneName = bene_name.getText().toString();
                if (bankName.isEmpty()) {
                    Snackbar.make(coordinatorLayout, "Enter bank name",
                            Snackbar.LENGTH_SHORT).
                            show();
                } else if (beneAcNo.isEmpty()) {
                    Snackbar.make(coordinatorLayout, "Enter bank account number",
                            Snackbar.LENGTH_SHORT).
                            show();
                } else if (ifscCode.isEmpty()) {
                    Snackbar.make(coordinatorLayout, "Enter IFSC code",
                            Snackbar.LENGTH_SHORT).
                            show();
                } else if (beneName.isEmpty()) {
                    Snackbar.make(coordinatorLayout, "Enter beneficiary name",
                            Snackbar.LENGTH_SHORT).
                            show();
                } else {
                    progress_bene.setVisibility(View.VISIBLE);
                    verifyBene(customerId, beneAcNo, bankName, beneName, ifscCode);
                }
            }
        });


        // Switches from the beneficiary list to the add form together with its add and verify
        // buttons.
        add_bene.setOnClickListener(v -> {

            bene_ll.setVisibility(View.GONE);
            add_new_bene.setVisibility(View.VISIBLE);
            add_verify.setVisibility(View.VISIBLE);

        });

        // Checks the amount first and then the beneficiary fields. Only when all are present does
        // it open the confirmation dialog, whose yes button starts doAddNPay.
        addAndPayBtn.setOnClickListener(v -> {
            if (amount_transfer.getText().toString().isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter transfer amount",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (bank_name_autocomplete.getText().toString().isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter bank name",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (acc_no.getText().toString().isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter bank account number",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (ifccode.getText().toString().isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter IFSC code",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (bene_name.getText().toString().isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter beneficiary name",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                addandpayConformationDialog();
            }
        });


        // Collapses the add form and the load-more area without clearing any field.
        show_recept.setOnClickListener(v -> {
            add_new_bene.setVisibility(View.GONE);
            loadmore.setVisibility(View.GONE);
            load_more.setVisibility(View.GONE);
        });

        // Same reset as view_bene_list, and it also hides the add form so only the list remains.
        show_bene_list.setOnClickListener(v -> {
            bank_name_autocomplete.setText("");
            bene_name.setText("");
            acc_no.setText("");
            bank_name_autocomplete.setText("");
            ifccode.setText("");

            create_add_bene.setVisibility(View.VISIBLE);
            verify_bene.setVisibility(View.VISIBLE);
            bene_ll.setVisibility(View.VISIBLE);
            add_new_bene.setVisibility(View.GONE);
        });

        // The OTP is trimmed but the mobile number is not. With both present, verifyOtp runs the
        // generator and verification chain.
        verify.setOnClickListener(v -> {

            CommonUtil.hideKeyboard(getApplicationContext(), otp);

            String otpCode = this.otp.getText().toString().trim();
            String mobileNumber = mobile_number.getText().toString();

            if (otpCode.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter valid OTP",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else if (mobileNumber.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter valid mobile number",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                CommonUtil.hideKeyboard(getApplicationContext(), otp);
                verifyOtp(otpCode, mobileNumber);
            }


        });


        // Needs only the mobile number. resendOtp shows the loader and sends the number to the
        // generator endpoint.
        resend_otp.setOnClickListener(v -> {
            String mobileNumber = mobile_number.getText().toString();
            if (mobileNumber.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter valid mobile number",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                resendOtp(mobileNumber);
            }
        });

        // Watches the mobile number. Any edit that is not a ten-character insertion collapses the
        // dependent sections, and reaching ten characters starts a wallet lookup.
        mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count is the number of characters just inserted, not the field length. Typing
                // one digit (count 1) hides every section, while pasting exactly ten characters in
                // one go (count 10) leaves them as they are. The catch repeats the same hides.
                if (count != 10) {
                    try {
                        main_container.setVisibility(View.GONE);
                        new_customer.setVisibility(View.GONE);
                        verify_number.setVisibility(View.GONE);
                        add_new_bene.setVisibility(View.GONE);
                        single_bene_bank.setVisibility(View.GONE);

                    } catch (Exception ignored) {
                        main_container.setVisibility(View.GONE);
                        new_customer.setVisibility(View.GONE);
                        verify_number.setVisibility(View.GONE);
                        add_new_bene.setVisibility(View.GONE);
                        single_bene_bank.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // At exactly ten characters a new presenter is created and loadWallet is
                    // called. Its callbacks (showMessage, showWallet, showBeniName) then decide
                    // which section to show and hide progressBar. Each later edit back to ten
                    // characters repeats the lookup.
                    if (s.toString().length() == 10) {
                        CommonUtil.hideKeyboard(getApplicationContext(), mobile_number);
                        progressBar.setVisibility(View.VISIBLE);
                        mActionsListener = new FundTransferPresenter(TransferFragment.this);
                        Log.e(TAG, "afterTextChanged: loading wallet");
                        mActionsListener.loadWallet(_token, mobile_number.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starting state matches pipeNo "3": wallet three is checked and the label names it,
        // before any wallet row has been tapped.
        amount_to_transfer.setText("Transfer from Wallet 3");

        wallet_one.setChecked(false);
        wallet_two.setChecked(false);
        wallet_three.setChecked(true);

        // The prompt appears only when both fields are empty. A missing name alone is caught later
        // inside addCustomer, and a missing number is not checked here.
        enroll_number.setOnClickListener(v -> {
            String mobile = mobile_number.getText().toString();
            String name = customer_name.getText().toString();
            if (mobile.isEmpty() && name.isEmpty()) {
                Snackbar.make(coordinatorLayout, "All fields are required",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                addCustomer();
            }
        });
        // Only the amount is checked here. The confirmation dialog that follows reads bModel, so a
        // beneficiary must have been tapped in the list first.
        submit_pay.setOnClickListener(view -> {
            session = new SessionManager(getApplicationContext());
            _amount_transfer = amount_transfer.getText().toString();

            if (_amount_transfer.isEmpty()) {
                Snackbar.make(coordinatorLayout, "Enter transfer amount",
                        Snackbar.LENGTH_SHORT).
                        show();
            } else {
                transactionConformationDialog();
            }

        });

        // Mirrors the amount into amouttxt as the text returned by
        // Currency.convertToIndianCurrency, or clears it when the field is empty. Conversion
        // errors are only logged.
        amount_transfer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().isEmpty()) {
                        amouttxt.setText("");
                    } else {
                        amouttxt.setText(Currency.convertToIndianCurrency(s.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Opens the bank picker with the current names under "BANKDATA". The picked bank is not
        // returned as a result here: onResume reads it from SdkConstants.selectBank when this
        // screen comes back.
        bank_name_autocomplete.setOnClickListener(view -> {

            Intent intent = new Intent(getApplicationContext(), DMTBankNameActivity.class);
            intent.putExtra("BANKDATA", listOfBank);
            startActivity(intent);
        });

        acc_no.addTextChangedListener(new TextWatcher() {
            // Stores the length before each edit so afterTextChanged only reformats while the text
            // grows. Backspacing therefore does not re-add a dash the user is deleting.
            int length_before = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                length_before = s.length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // plainAccountNo holds the account number without dashes, so "1234-5678-9" gives
                // "123456789". isValidAccount and ifcsFind both read it.
                plainAccountNo = acc_no.getText().toString();
                if (s.toString().contains("-")) {
                    plainAccountNo = s.toString().replace("-", "");

                    System.out.println(">>---->>>>" + plainAccountNo);
                }
                // Clearing the account also clears the derived IFSC and the beneficiary name,
                // since both depend on it.
                if (s.length() == 0) {
                    ifccode.setText("");
                    bene_name.setText("");
                }
                // With a bank chosen, an account that fails the bank's pattern gets an error and
                // an empty IFSC. A valid one has its IFSC filled by ifcsFind.
                if (selectedBank.length() != 0) {
                    if (!isValidAccount(plainAccountNo)) {
                        acc_no.setError("Invalid AccountNo");

                        ifccode.setText("");
                    } else {
                        ifcsFind();


                    }
                } else {
                    bank_name_autocomplete.setError("Please select bank name");
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    ifccode.setText("");
                    bene_name.setText("");
                }

                // Group the account number in blocks of four digits
                if (length_before < s.length()) {
                    // Dashes go after each block of four digits, at lengths 4, 9, 14 and 19. For
                    // example, typing the fourth digit of "1234" appends a dash to give "1234-".
                    // Changing s here runs this watcher again, but that nested pass sees length 5
                    // with a dash at index 4 and adds nothing.
                    if (s.length() == 4 || s.length() == 9 || s.length() == 14 || s.length() == 19) {
                        s.append("-");
                    }
                    // Covers a digit landing where a dash belongs. If the dash of "1234-" is
                    // deleted and "5" typed, s is "12345", which is longer than before; index 4
                    // holds '5', so a dash is inserted there to give "1234-5".
                    if (s.length() > 4) {
                        if (Character.isDigit(s.charAt(4)))
                            s.insert(4, "-");

                    }
                    if (s.length() > 9) {

                        if (Character.isDigit(s.charAt(9)))
                            s.insert(9, "-");
                    }
                    if (s.length() > 14) {

                        if (Character.isDigit(s.charAt(14)))
                            s.insert(14, "-");
                    }
                    if (s.length() > 19) {

                        if (Character.isDigit(s.charAt(19)))
                            s.insert(19, "-");
                    }
                }

                // The dashes just inserted are stripped again here, so plainAccountNo never keeps
                // them.
                if (s.toString().contains("-")) {
                    plainAccountNo = s.toString().replace("-", "");
                    System.out.println(">>---->>>>" + plainAccountNo);
                }
            }
        });
    }

    /**
     * Shows the confirmation for add-and-pay using the form fields rather than a list entry. It
     * also copies the beneficiary name, account (still dashed) and bank into the *_str fields that
     * transactionSuccessDialog and the printed receipt read later.
     */
    private void addandpayConformationDialog() {
        Dialog dialog = new Dialog(TransferFragment.this);
        dialog.setContentView(R.layout.dmt_transaction_conformation_dialog);

        TextView bene_name_tv = (TextView) dialog.findViewById(R.id.bene_name_tv);
        TextView bene_mobile_tv = (TextView) dialog.findViewById(R.id.bene_mobile_tv);
        TextView bene_account_tv = (TextView) dialog.findViewById(R.id.bene_account_tv);
        TextView bank_name_tv = (TextView) dialog.findViewById(R.id.bank_name_tv);
        TextView transaction_amount_tv = (TextView) dialog.findViewById(R.id.transaction_amount_tv);
        TextView transaction_type_tv = (TextView) dialog.findViewById(R.id.transaction_type_tv);

        bene_mobile_tv.setText(mobile_number.getText().toString());
        transaction_amount_tv.setText(amount_transfer.getText().toString());
        transaction_type_tv.setText(transactionMode);
        // Stored here because the success dialog shows this value rather than re-reading the
        // amount field.
        transaction_amount_str = amount_transfer.getText().toString();

        bene_name_tv.setText(bene_name.getText().toString());
        bene_account_tv.setText(acc_no.getText().toString());
        bank_name_tv.setText(bank_name_autocomplete.getText().toString());

        bene_name_str = bene_name.getText().toString();
        bene_acc_no_str = acc_no.getText().toString();
        bank_name_str = bank_name_autocomplete.getText().toString();

        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button_yes);
        // Yes starts the combined add-beneficiary-and-pay request and closes the dialog. The
        // request object is built from the form at that moment.
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*call addbene and paybeni request*/
                doAddNPay();
                dialog.dismiss();
            }
        });

        Button nobutton = (Button) dialog.findViewById(R.id.dialog_button_no);
        nobutton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        // The width is set after show(), once the dialog window exists, so the dialog spans the
        // screen width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Binds every view used by the listeners, so it must run before any of them are wired in
     * onCreate. It also picks the token source: CORE apps read the user and token from
     * SdkConstants, while other apps fetch them over the network.
     */
    private void initView() {

        changeStatusBar(this);
        if (SdkConstants.applicationType.equalsIgnoreCase("CORE")) {
            _userID = SdkConstants.userNameFromCoreApp;
            _token = SdkConstants.token;
        } else {
            loginID = SdkConstants.loginID;
            getUserAuthToken();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("DMT");
        setSupportActionBar(toolbar);
        // The home-up arrow and the navigation click both lead to finish(), closing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        pd = new ProgressDialog(this);
        single_bene = findViewById(R.id.single_bene);
        bankname = findViewById(R.id.bankname);
        imageView = findViewById(R.id.transfer_nav);
        addbene = findViewById(R.id.addbene);
        bank = findViewById(R.id.bank);
        loadmore = findViewById(R.id.loadmore);
        load_more = findViewById(R.id.submit);
        mobile_number = findViewById(R.id.mobile_number);
        amount_transfer = findViewById(R.id.amount_transfer);
        ifc_code = findViewById(R.id.ifc_code);

        benelistData = findViewById(R.id.benelistData);
        view_bene_list = findViewById(R.id.view_bene_list);
        show_bene_list = findViewById(R.id.show_bene_list);
        pay_add = findViewById(R.id.pay_add);
        // The beneficiary list is vertical. showBeniName and status() supply and refresh its
        // adapter.
        benelistData.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        wallet_info = findViewById(R.id.wallet_info);
        wallet_content_one = findViewById(R.id.wallet_content_one);
        wallet_content_two = findViewById(R.id.wallet_content_two);
        wallet_content_three = findViewById(R.id.wallet_content_three);

        wallet_balance_one = findViewById(R.id.wallet_balance_one);
        wallet_balance_two = findViewById(R.id.wallet_balance_two);
        wallet_balance_three = findViewById(R.id.wallet_balance_three);

        add_verify = findViewById(R.id.add_verify);

        wallet_one = findViewById(R.id.wallet_one);
        wallet_two = findViewById(R.id.wallet_two);
        wallet_three = findViewById(R.id.wallet_three);

        main_container = findViewById(R.id.main_container);
        progressBar = findViewById(R.id.progressBar);
        progressBar_main = findViewById(R.id.progressBar_main);
        new_customer = findViewById(R.id.new_customer);
        customer_name = findViewById(R.id.customer_name);
        enroll_number = findViewById(R.id.enroll_number);
        otp = findViewById(R.id.otp);
        verify_number = findViewById(R.id.verify_number);
        resend_otp = findViewById(R.id.resend_otp);
        verify = findViewById(R.id.verify);
        add_bene = findViewById(R.id.add_bene);
        add_new_bene = findViewById(R.id.add_new_bene);
        single_bene_bank = findViewById(R.id.single_bene_bank);
        create_add_bene = findViewById(R.id.create_add_bene);

        bank_name_autocomplete = findViewById(R.id.bank_name_autocomplete);
        acc_no = findViewById(R.id.acc_no);
        ifccode = findViewById(R.id.ifccode);
        bene_name = findViewById(R.id.bene_name);
        amount_to_transfer = findViewById(R.id.amount_to_transfer);
        bene_ll = findViewById(R.id.bene_ll);
        show_recept = findViewById(R.id.show_recept);
        selectedBeneName = findViewById(R.id.selectedBeneName);
        verify_bene = findViewById(R.id.verify_bene);
        progress_bene = findViewById(R.id.progress_bene);
        addAndPayBtn = findViewById(R.id.addAndPayBtn);

        rg_select_bene = findViewById(R.id.rg_select_bene);
        rb_select_neft = findViewById(R.id.rb_select_neft);
        rb_select_imps = findViewById(R.id.rb_select_imps);

        rg_add_bene = findViewById(R.id.rg_add_bene);
        rb_add_imps = findViewById(R.id.rb_add_imps);
        rb_add_neft = findViewById(R.id.rb_add_neft);

        amouttxt = findViewById(R.id.amouttxt);
        submit_pay = findViewById(R.id.pay);

        select_bankName = findViewById(R.id.select_bankName);
        select_ifccode = findViewById(R.id.select_ifccode);

        // The wallet radio buttons only show state. Selection happens through the wallet_content
        // rows whose click handlers showWallet installs.
        wallet_one.setClickable(false);
        wallet_two.setClickable(false);
        wallet_three.setClickable(false);

    }

    // Get UserAuthToken
    private void getUserAuthToken() {

        // Sends the SDK's encrypted data and login id to the auth endpoint. A "success" status
        // fills _userID and _token, which every later request depends on; any other status shows
        // an alert whose OK button closes the screen.
        showLoader();
        JSONObject params = new JSONObject();
        try {


            params.put("encryptedData", SdkConstants.encryptedData);
            params.put("retailerUserName", SdkConstants.loginID);

            AndroidNetworking.post("https://mobile.auth-gateway.example//api/getAuthenticateData")
                    .setPriority(Priority.HIGH)
                    .addJSONObjectBody(params)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // The response is re-parsed from its string form. getString throws
                                // JSONException when "status", "username" or "usertoken" is
                                // missing, which lands in the catch below.
                                JSONObject parent = new JSONObject(response.toString());
                                if (parent.getString("status").equalsIgnoreCase("success")) {
                                    _userID = parent.getString("username");
                                    _token = parent.getString("usertoken");
                                    hideLoader();
                                } else {
                                    showAlert("Error");
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                hideLoader();
                                // Missing or malformed fields end in the same closing alert, with
                                // a fixed message.
                                showAlert("Invalid Encrypted Data");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On a network error the loader is hidden and _token keeps its current
                            // value. The screen stays open.
                            hideLoader();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Non-cancelable alert. Pressing OK dismisses it and finishes the Activity, so it is used for
     * errors after which the screen cannot continue.
     */
    public void showAlert(String msg) {

        AlertDialog.Builder showMsg = new AlertDialog.Builder(this);
        showMsg.setTitle("Alert!!");
        showMsg.setMessage(msg);
        showMsg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alert = showMsg.create();
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Runs after the bank picker returns. It refreshes the bank name list and the selected bank,
     * then re-checks an already typed account against the newly selected bank.
     */
    @Override
    public void onResume() {

        super.onResume();

        selectedBank = SdkConstants.selectBank;


        // When flag_list is empty the previous listOfBank is kept as it is.
        if (SdkConstants.flag_list.size() != 0) {
            listOfBank.clear();
            for (int i = 0; i < SdkConstants.flag_list.size(); i++) {
                listOfBank.add(SdkConstants.flag_list.get(i).getBankName());
            }
        }


        Log.e(TAG, "onResume: select bank " + selectedBank);
        // The selected bank is written into the bank field and its "Please select bank name" error
        // is cleared.
        bank_name_autocomplete.setText(selectedBank);
        bank_name_autocomplete.setError(null);
        // Re-validation happens only when both a bank and an account number are present. Otherwise
        // the IFSC field is left as it is until the account changes.
        if (selectedBank.length() != 0 && plainAccountNo.length() != 0) {
            if (!isValidAccount(plainAccountNo)) {
                acc_no.setError("Invalid AccountNo");

                ifccode.setText("");
            } else {
                ifcsFind();


            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 3 is handled, and only by logging the data string. Nothing on screen
        // changes.
        if (resultCode == 3) {
            String active = data.getDataString();
            System.out.println(">>>>>>>:::" + active);

        }
    }

    /**
     * Called by the presenter with one wallet's details per call; the id decides which of the
     * three rows is filled. A call with a status other than "0", or for wallet 1 while it is
     * inactive, hides the whole wallet block. customerId is overwritten on every call.
     */
    @Override
    public void showWallet(String statuse, String customer_id, long id, Boolean is_active, Double balance, Boolean IMPSAllowed, Boolean NEFTAllowed, Boolean verificationFlag) {
        customerId = customer_id;
        // For example, two calls in a row with a 10-digit number hide wallet_info and then show it
        // again, because walletInfoStatus flips on each pass.
        if (mobile_number.getText().toString().length() == 10 && walletInfoStatus) {
            walletInfoStatus = false;
            wallet_info.setVisibility(View.GONE);
        } else {
            walletInfoStatus = true;
            wallet_info.setVisibility(View.VISIBLE);
        }
        // Wallet 1 is shown only when it is also active, while wallets 2 and 3 need only status
        // "0".
        if (statuse.equals("0") && id == 1 && is_active) {

            // The modes are appended on every call and these lists are not emptied in this class,
            // so repeated lookups add the same modes again.
            if (IMPSAllowed) {
                paymentModesWallet1.add("IMPS");
            }
            if (NEFTAllowed) {
                paymentModesWallet1.add("NEFT");
            }

            wallet_content_one.setVisibility(View.VISIBLE);
            wallet_balance_one.setText("\u20B9 " + balance.toString());
            // The click handler captures this call's id and verificationFlag. Tapping the row
            // later makes them the current pipeNo and verificationflags and moves the check mark.
            wallet_content_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pipeNo = String.valueOf(id);
                    wallet_selected = 1;
                    verificationflags = verificationFlag;
                    amount_to_transfer.setText("Transfer from Wallet 1 ");
                    // The add-and-pay area is hidden for wallets 1 and 2 and shown only for wallet
                    // 3.
                    pay_add.setVisibility(View.GONE);

                    wallet_one.setChecked(true);
                    wallet_two.setChecked(false);
                    wallet_three.setChecked(false);
                }
            });
        } else if (statuse.equals("0") && id == 2) {
            if (IMPSAllowed) {
                paymentModesWallet2.add("IMPS");
            }
            if (NEFTAllowed) {
                paymentModesWallet2.add("NEFT");
            }

            // When the server allows neither mode, wallet 2 falls back to IMPS only.
            if (!IMPSAllowed && !NEFTAllowed) {
                paymentModesWallet2.add("IMPS");
            }

            wallet_content_two.setVisibility(View.VISIBLE);
            wallet_balance_two.setText("\u20B9 " + balance.toString());
            wallet_content_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pipeNo = String.valueOf(id);
                    verificationflags = verificationFlag;
                    wallet_selected = 2;
                    amount_to_transfer.setText("Transfer from Wallet 2 ");
                    pay_add.setVisibility(View.GONE);

                    wallet_one.setChecked(false);
                    wallet_two.setChecked(true);
                    wallet_three.setChecked(false);
                }
            });
        } else if (statuse.equals("0") && id == 3) {

            if (IMPSAllowed) {
                paymentModesWallet3.add("IMPS");
            }
            if (NEFTAllowed) {
                paymentModesWallet3.add("NEFT");
            }

            // When the server allows neither mode, wallet 3 falls back to both IMPS and NEFT.
            if (!IMPSAllowed && !NEFTAllowed) {
                paymentModesWallet3.add("IMPS");
                paymentModesWallet3.add("NEFT");
            }

            wallet_content_three.setVisibility(View.VISIBLE);
            wallet_balance_three.setText("\u20B9 " + balance.toString());
            wallet_content_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pipeNo = String.valueOf(id);
                    verificationflags = verificationFlag;
                    wallet_selected = 3;
                    amount_to_transfer.setText("Transfer from Wallet 3 ");
                    pay_add.setVisibility(View.VISIBLE);

                    wallet_one.setChecked(false);
                    wallet_two.setChecked(false);
                    wallet_three.setChecked(true);
                }
            });
        } else {
            wallet_info.setVisibility(View.GONE);
        }

    }

    /**
     * Presenter status codes. 0 shows the main area with wallets and the beneficiary list, 12
     * shows the OTP form, and 11 shows the enrolment form and hides everything else. Any other
     * code also shows the OTP form, but leaves progressBar as it is.
     */
    @Override
    public void showMessage(int status) {
        if (status == 0) {
            progressBar.setVisibility(View.GONE);
            main_container.setVisibility(View.VISIBLE);
            benelistData.setVisibility(View.VISIBLE);
            wallet_info.setVisibility(View.VISIBLE);

            bene_ll.setVisibility(View.VISIBLE);
            single_bene.setVisibility(View.GONE);
        } else if (status == 12) {

            progressBar.setVisibility(View.GONE);
            new_customer.setVisibility(View.GONE);
            verify_number.setVisibility(View.VISIBLE);
        } else if (status == 11) {
            new_customer.setVisibility(View.VISIBLE);
            verify_number.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            main_container.setVisibility(View.GONE);
            benelistData.setVisibility(View.GONE);
            wallet_info.setVisibility(View.GONE);

        } else {
            showVerifyOtpForm();
        }
    }

    /**
     * Called once per beneficiary. A model with a null name adds nothing but still attaches an
     * adapter, so an empty list is displayed. Otherwise the fields are copied into a new
     * BeneModel, appended, and a fresh adapter is set over the whole list.
     */
    @Override
    public void showBeniName(BeneListModel beneListModel) {

        if (beneListModel.getBeneName() == null) {
            bebeAdapter = new BeneRecycleAdapter(this, beneList);
            benelistData.setAdapter(bebeAdapter);
        } else {
            BeneModel bModel = new BeneModel();
            bModel.setBeneId(beneListModel.getId());
            bModel.setCustomerNumber(beneListModel.getCustomerNumber());
            bModel.setBeneMobileNo(beneListModel.getBeneMobileNo());
            bModel.setBeneName(beneListModel.getBeneName());
            bModel.setAccountNo(beneListModel.getAccountNo());
            bModel.setBankName(beneListModel.getBankName());
            bModel.setIfscCode(beneListModel.getIfscCode());
            bModel.setBeneStatus(beneListModel.getStatus());

            beneList.add(bModel);

            bebeAdapter = new BeneRecycleAdapter(this, beneList);
            benelistData.setAdapter(bebeAdapter);
        }
    }

    /**
     * Posts the show through the handler, so callers get back before the dialog appears. It does
     * nothing while pd has not been created, and any exception is swallowed.
     */
    @Override
    public void showLoader() {
        try {
            if (pd != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Loading...please wait !");
                        pd.setCancelable(false);
                        pd.show();
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Dismisses only if the Activity is neither finishing nor destroyed, because dismissing a
     * dialog of a destroyed Activity can throw. A dialog that is not showing is left alone.
     */
    @Override
    public void hideLoader() {
        try {
            if (!isFinishing() && !isDestroyed()) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                        pd.cancel();
                    }

                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Empties the beneficiary list before a new lookup fills it. notifyDataSetChanged is reached
     * only when the list was non-empty, and by then showBeniName has created bebeAdapter.
     */
    @Override
    public void status() {
        try {
            if (beneList.size() > 0) {
                beneList.clear();
                bebeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the enrolment form for the OTP form. It is used after enrolment succeeds and for
     * unrecognised presenter status codes.
     */
    private void showVerifyOtpForm() {
        new_customer.setVisibility(View.GONE);
        verify_number.setVisibility(View.VISIBLE);


    }


    //Mobile number enroll
    private void addCustomer() {

        // Enrols the typed number under the typed name. Only the name is required here; the
        // request is kept in addCustomerRequest for encriptedAccCustomer, which runs after the
        // generator response.
        String mobile_no = mobile_number.getText().toString();
        String customer_names = customer_name.getText().toString();

        if (customer_names != null && !customer_names.isEmpty()) {

            addCustomerRequest = new AddCustomerRequest(customer_names, mobile_no);

            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            // Generator step: the GET returns JSON whose "hello" value is Base64 text. Decoded as
            // UTF-8, that text becomes the URL for the enrolment call.
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v14")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {


                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                // When the decoded URL starts with one known host, every
                                // occurrence of the label "itpl" in it is replaced with "dmt"
                                // before use. The other generator-based flows apply the same
                                // rewrite, except the delete flow.
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);


                                encriptedAccCustomer(text);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Generator errors are ignored here. addCustomer shows no loader, so there
                        // is nothing to hide.
                        @Override
                        public void onError(ANError error) {
                        }
                    });
        } else {
            Snackbar enterCreds = Snackbar.make(coordinatorLayout, "Please enter customer name",
                    Snackbar.LENGTH_SHORT);

            enterCreds.show();
        }
    }

    public void encriptedAccCustomer(String baseUrl) {
        // Posts addCustomerRequest with the token to the decoded URL. Only a successful HTTP
        // response moves on to the OTP form; an error response leaves the enrolment form on
        // screen.
        Call<AddCustomerResponse> call = APIFundTransferService.getClient().create(AddCustomerAPI.class).getAddCustomer(_token, addCustomerRequest, baseUrl);
        call.enqueue(new Callback<AddCustomerResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddCustomerResponse> call, @NonNull Response<AddCustomerResponse> response) {

                if (response.isSuccessful()) {
                    showVerifyOtpForm();
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddCustomerResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    //verify otp for mobile number
    private void verifyOtp(String otp, String mobile) {
        // The request is built before the generator call and captured by the callback, so it holds
        // the OTP and number as they were when Verify was pressed.
        showLoader();

        VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest(otp, mobile);

        if (apiFundTransferService == null) {
            apiFundTransferService = new APIFundTransferService();
        }
        AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v18")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            JSONObject resultJosnobj = new JSONObject(response.toString());
                            String result = resultJosnobj.getString("hello");
                            System.out.println(">>>>-----" + result);
                            byte[] data = Base64.decode(result, Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            if (text.contains("https://itpl.dmt-gateway.example")) {
                                text = text.replace("itpl", "dmt");
                            }
                            System.out.println(">>>>-----" + text);


                            encriptedVerifyOtp(verifyOtpRequest, text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideLoader();
                    }
                });
    }

    public void encriptedVerifyOtp(VerifyOtpRequest verifyOtpRequest, String baseUrl) {
        // A successful HTTP response still needs body status "0". That hides the OTP form and
        // repeats the wallet lookup, which needs mActionsListener from the mobile watcher. Any
        // other status shows the server's description in a Snackbar.
        Call<VerifyOtpResponse> call = APIFundTransferService.getClient().create(VerifyOtpApi.class).getVerifyOtp(_token, verifyOtpRequest, baseUrl);
        call.enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<VerifyOtpResponse> call, @NonNull Response<VerifyOtpResponse> response) {

                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    hideLoader();

                    if (response.body().getStatus().equals("0")) {
                        verify_number.setVisibility(View.GONE);
                        mActionsListener.loadWallet(_token, mobile_number.getText().toString());
                    } else {

                        Snackbar.make(coordinatorLayout, "" + response.body().getStatusDesc(), Snackbar.LENGTH_SHORT).show();
                    }


                } else {
                    progressBar.setVisibility(View.GONE);
                    hideLoader();

                }

            }

            @Override
            public void onFailure(@NonNull Call<VerifyOtpResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    //resend otp for mobile number
    private void resendOtp(String mobile) {
        // The number goes into the body of the generator POST. The follow-up Retrofit call carries
        // only the token and the decoded URL.
        showLoader();
        if (apiFundTransferService == null) {
            apiFundTransferService = new APIFundTransferService();
        }

        try {
            JSONObject params = new JSONObject();
            params.put("number", mobile);


            AndroidNetworking.post("https://dmt.dmt-gateway.example/generate/v19")
                    .setPriority(Priority.HIGH)
                    .addJSONObjectBody(params)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);


                                encriptedResendOtp(text);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void encriptedResendOtp(String baseUrl) {
        // Success and error responses both just hide the loader. No message is shown in either
        // case.
        Call<ResendOtpResponse> call = APIFundTransferService.getClient().create(ResendOtpAPI.class).getResendOtpReport(_token, baseUrl);
        call.enqueue(new Callback<ResendOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<ResendOtpResponse> call, @NonNull Response<ResendOtpResponse> response) {

                if (response.isSuccessful()) {
                    hideLoader();
                } else {
                    hideLoader();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResendOtpResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    //Click single bene
    public void itemOncliclickView(BeneModel beneModel) {

        // Records the tapped beneficiary in bModel and beneId for the confirmation dialog and
        // conformTransaction, then switches to the single-beneficiary view. The view labelled bank
        // name is filled with the beneficiary's name.
        try {
            bModel = beneModel;

            bene_ll.setVisibility(View.GONE);
            single_bene.setVisibility(View.VISIBLE);


            // Reads the public fields beneName and ifscCode directly.
            select_bankName.setText(beneModel.beneName);
            select_ifccode.setText(beneModel.ifscCode);

            beneId = beneModel.beneId;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Click delete single bene
    public void itemOncliclickDelete(BeneModel beneModel, int adapterPosition) {

        // Deletes using the row position passed in by the adapter. That position and the
        // beneficiary id are captured now and used when the second request answers.
        showLoader();
        try {
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v25")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                // Unlike the other flows, the decoded URL is used without the
                                // host-label rewrite.
                                String text = new String(data, "UTF-8");
                                System.out.println(">>>>-----" + text);
                                enCriptedDeleteBene(mobile_number.getText().toString(), beneModel.getBeneId(), text, adapterPosition);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Bene Delete
    private void enCriptedDeleteBene(String customerNumber, String beneficiaryId, String baseUrl, int position) {

        // Sends beneId and customerNumber as JSON to the decoded URL. Any response that parses as
        // JSON counts as success: the row at the captured position is removed and the adapter
        // refreshed.
        JSONObject params = new JSONObject();
        try {
            params.put("beneId", beneficiaryId);
            params.put("customerNumber", customerNumber);


            AndroidNetworking.post(baseUrl)
                    .setPriority(Priority.HIGH)
                    .setContentType("application/json; charset=utf-8")
                    .addJSONObjectBody(params)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                hideLoader();
                                // The parsed object is discarded; this parse only decides whether
                                // the success path or the JSONException path runs.
                                new JSONObject(response.toString());
                                System.out.println(">>>>-----" + response.toString());
                                beneList.remove(position);
                                bebeAdapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoader();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                        }
                    });
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    // Account no validation
    private boolean isValidAccount(String acno) {

        // Checks the whole account number, without dashes, against the regex in
        // SdkConstants.BANK_FLAG. The regex is used only when selectedBank appears in listOfBank
        // (ignoring case) and the pattern is not null.
        String getPatten = "";

        for (String a : listOfBank) {

            if (a.equalsIgnoreCase(selectedBank)) {
                int ino = listOfBank.indexOf(selectedBank);

                String patternEx = SdkConstants.BANK_FLAG.getPATTERN();

                if (patternEx != null)
                    getPatten = patternEx;
            }

        }

        // matches() requires the entire input to fit the pattern. For example, a pattern of
        // exactly twelve digits rejects an 11-digit account.
        Pattern pt = Pattern.compile(getPatten);
        Matcher mc = pt.matcher(acno);

        return mc.matches();
    }

    //IFCS validation
    private void ifcsFind() {

        // Derives the IFSC when selectedBank is in listOfBank. FLAG "u" uses BANKCODE alone. FLAG
        // "3", "4" or "6" appends that many leading account digits, so with BANKCODE "ABCD0", FLAG
        // "6" and account "123456789" the result is "ABCD0123456". A null FLAG leaves the field
        // editable with a placeholder.
        for (String a : listOfBank) {

            if (a.equalsIgnoreCase(selectedBank)) {
                int ino = listOfBank.indexOf(selectedBank);

                String FLAG = SdkConstants.BANK_FLAG.getFLAG();
                String BANKCODE = SdkConstants.BANK_FLAG.getBANKCODE();

                if (FLAG != null) {
                    if (FLAG.equalsIgnoreCase("u")) {
                        ifccode.setText(BANKCODE);
                        // Derived IFSC values are locked against editing. Only the null-FLAG
                        // branch below re-enables the field.
                        ifccode.setEnabled(false);

                    } else if (FLAG.equalsIgnoreCase("4")) {
                        String account_no = "";
                        try {
                            // An account shorter than the prefix makes substring throw. The
                            // exception is logged and the suffix stays empty, so only BANKCODE is
                            // shown.
                            account_no = plainAccountNo.substring(0, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ifccode.setText(BANKCODE + account_no);
                        ifccode.setEnabled(false);
                    } else if (FLAG.equalsIgnoreCase("3")) {
                        String account_no = "";
                        try {
                            account_no = plainAccountNo.substring(0, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ifccode.setText(BANKCODE + account_no);
                        ifccode.setEnabled(false);
                    } else if (FLAG.equalsIgnoreCase("6")) {
                        String account_no = "";
                        try {
                            account_no = plainAccountNo.substring(0, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ifccode.setText(BANKCODE + account_no);
                        ifccode.setEnabled(false);
                    }
                } else {

                    ifccode.setText("no IFSC");
                    ifccode.setEnabled(true);

                }
            }
        }
    }

    // AddBene & pay
    AddNPayRequest addNPayRequest;

    /**
     * Builds the add-and-pay request from the form at the moment Yes is pressed. The account is
     * sent without dashes, the customer mobile is sent twice, and the current pipeNo is included.
     * The request is kept in addNPayRequest for encriptedAddAndPay.
     */
    private void doAddNPay() {

        progress_bene.setVisibility(View.VISIBLE);
        addNPayRequest = new AddNPayRequest(
                amount_transfer.getText().toString().trim(),
                mobile_number.getText().toString().trim(),
                transactionMode,
                bene_name.getText().toString(),
                ifccode.getText().toString(),
                bank_name_autocomplete.getText().toString(),
                acc_no.getText().toString().replaceAll("-", ""),
                mobile_number.getText().toString(),
                pipeNo);

        showLoader();

        if (apiFundTransferService == null) {
            apiFundTransferService = new APIFundTransferService();
        }
        // Same generator and decode step as the other flows. Errors only hide the loader, and
        // progress_bene stays as it is.
        AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v6")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject resultJosnobj = new JSONObject(response.toString());
                            String result = resultJosnobj.getString("hello");
                            System.out.println(">>>>-----" + result);
                            byte[] data = Base64.decode(result, Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            if (text.contains("https://itpl.dmt-gateway.example")) {
                                text = text.replace("itpl", "dmt");
                            }
                            System.out.println(">>>>-----" + text);

                            encriptedAddAndPay(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onError(ANError error) {
                        hideLoader();
                    }
                });
    }

    public void encriptedAddAndPay(String baseUrl) {
        // On success it refreshes the wallet, builds one TransactionDetails entry from the amount
        // text and the returned txnId, and opens the success dialog. On failure it parses the
        // error body into MyErrorMessage for the failure dialog.
        Call<AddNPayResponse> call = APIFundTransferService.getClient().create(AddNPayAPI.class).getAddNPayReport(_token, addNPayRequest, baseUrl);
        call.enqueue(new Callback<AddNPayResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddNPayResponse> call, @NonNull Response<AddNPayResponse> response) {

                if (response.isSuccessful()) {


                    hideLoader();
                    progress_bene.setVisibility(View.GONE);
                    mActionsListener.loadWallet(_token, mobile_number.getText().toString());

                    transactionDetailsList = new ArrayList<>();
                    TransactionDetails details = new TransactionDetails();
                    // The amount is recorded as typed, unlike the transfer paths, which parse it
                    // to an int first.
                    details.setTransaction_amount(String.valueOf(amount_transfer.getText().toString()));
                    details.setTracking_no(response.body().gettxnId());
                    details.setTransaction_type(transactionMode);
                    transactionDetailsList.add(details);
                    /*call dialog*/
                    transactionSuccessDialog(response.body().gettxnId(), response.body().getstatusDesc(), transactionDetailsList);

                } else {
                    try {
                        progress_bene.setVisibility(View.GONE);
                        hideLoader();
                        MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                        try {
                            // If the error body parsed to null, getMessage throws and the generic
                            // failure text is shown instead.
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {
                            showPaymentFailedDialog("Transaction failed");
                        }
                    } catch (Exception ignored) {

                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddNPayResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    // AddBene
    private void addBene(String customerNumber, String beneMobile, String bankName, String accountNo, String beneName, String ifscCode) {
        // Builds the request up front, with dashes stripped again even though the caller already
        // removed them, then fetches the target URL. The request and this service instance are
        // handed to encriptAddBene.
        showLoader();

        AddBeneRequest addBeneRequest = new AddBeneRequest(
                customerNumber,
                beneMobile,
                bankName,
                accountNo.replaceAll("-", ""),
                beneName,
                ifscCode);

        if (apiFundTransferService == null) {
            apiFundTransferService = new APIFundTransferService();
        }
        AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v13")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject resultJosnobj = new JSONObject(response.toString());
                            String result = resultJosnobj.getString("hello");
                            System.out.println(">>>>-----" + result);
                            byte[] data = Base64.decode(result, Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            if (text.contains("https://itpl.dmt-gateway.example")) {
                                text = text.replace("itpl", "dmt");
                            }
                            System.out.println(">>>>-----" + text);

                            encriptAddBene(addBeneRequest, apiFundTransferService, text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        hideLoader();
                    }
                });

    }

    public void encriptAddBene(AddBeneRequest addBeneRequest, APIFundTransferService apiFundTransferService, String baseUrl) {
        // On success the form is cleared and hidden, the list view comes back, the wallet lookup
        // reruns, and the server's description is shown. Error responses only hide the progress
        // indicators.
        Call<AddBeneResponse> call = APIFundTransferService.getClient().create(AddBeneAPI.class).getAddBene(_token, addBeneRequest, baseUrl);
        call.enqueue(new Callback<AddBeneResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddBeneResponse> call, @NonNull Response<AddBeneResponse> response) {

                if (response.isSuccessful()) {

                    progress_bene.setVisibility(View.GONE);
                    bank_name_autocomplete.setText("");
                    bene_name.setText("");
                    acc_no.setText("");
                    ifccode.setText("");

                    create_add_bene.setVisibility(View.VISIBLE);
                    verify_bene.setVisibility(View.VISIBLE);
                    add_new_bene.setVisibility(View.GONE);
                    bene_ll.setVisibility(View.VISIBLE);

                    hideLoader();

                    /*call balance enquiry*/
                    mActionsListener.loadWallet(_token, mobile_number.getText().toString());
                    Snackbar.make(coordinatorLayout, "" + response.body().getStatusDesc(), Snackbar.LENGTH_SHORT).show();

                } else {
                    progress_bene.setVisibility(View.GONE);
                    hideLoader();
                }

            }

            @Override
            public void onFailure(@NonNull Call<AddBeneResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    // Verify bene
    private void verifyBene(String customerNumber, String beneAcNo, String bankName, String beneName, String ifscCode) {


        // The click handler has already rejected empty strings; this guard rejects nulls and shows
        // a Snackbar instead.
        if (customerNumber != null && beneAcNo != null && bankName != null &&
                beneName != null && ifscCode != null) {

            // Normalises pipeNo before the request. "1" and "3" stay as they are and any other
            // value becomes "2", so for example "5" turns into "2". The request itself always
            // sends "1" as its last argument regardless.
            if (pipeNo.equals("3")) {
                pipeNo = "3";
            } else if (pipeNo.equals("1")) {
                pipeNo = "1";
            } else
                pipeNo = "2";

            VerifyBeneRequest verifyBeneRequest = new VerifyBeneRequest(customerNumber, beneAcNo, bankName, beneName, ifscCode, "1");

            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v17")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);

                                enCriptedVerifyBene(verifyBeneRequest, text);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }


                        // Generator errors are ignored here, so progress_bene keeps the state set
                        // by the click handler.
                        @Override
                        public void onError(ANError error) {
                        }
                    });

        } else {
            Snackbar enterCreds = Snackbar.make(coordinatorLayout, "Beneficiary details field are empty",
                    Snackbar.LENGTH_SHORT);

            enterCreds.show();

        }

    }

    public void enCriptedVerifyBene(VerifyBeneRequest verifyBeneRequest, String baseUrl) {
        // A successful response writes the name returned by the server into the beneficiary name
        // field and shows the status description. Failures only hide progress_bene.
        Call<VerifyBeneResponse> call = APIFundTransferService.getClient().create(VerifyBeneApi.class).getVerifyBene(_token, verifyBeneRequest, baseUrl);
        call.enqueue(new Callback<VerifyBeneResponse>() {
            @Override
            public void onResponse(@NonNull Call<VerifyBeneResponse> call, @NonNull Response<VerifyBeneResponse> response) {

                if (response.isSuccessful()) {

                    progress_bene.setVisibility(View.GONE);
                    /*call verify bene name*/
                    VerifyBeneResponse verifyBeneResponse = response.body();

                    bene_name.setText(verifyBeneResponse.getBeneName());

                    Snackbar.make(coordinatorLayout, "" + response.body().getStatusDesc(), Snackbar.LENGTH_SHORT).show();

                } else {
                    progress_bene.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(@NonNull Call<VerifyBeneResponse> call, @NonNull Throwable t) {
                progress_bene.setVisibility(View.GONE);
            }
        });
    }

    // transaction
    boolean verificationflags;
    /**
     * Payment modes per wallet as reported by the lookup, including the fallbacks chosen in
     * showWallet.
     */
    ArrayList<String> paymentModesWallet1 = new ArrayList<>();
    ArrayList<String> paymentModesWallet2 = new ArrayList<>();
    ArrayList<String> paymentModesWallet3 = new ArrayList<>();
    /**
     * Id of the tapped beneficiary, sent in every transfer request built by conformTransaction.
     */
    String beneId;
    String transaction_amount_str;
    /**
     * Parsed amount used to choose single or bulk transfer and to split bulk results into parts. A
     * failed parse leaves its earlier value, which starts at 0.
     */
    int amountNumber;
    /**
     * Display copies filled by the confirmation dialogs and read by the success dialog, the PDF
     * intent and the printer.
     */
    String bene_name_str, bene_acc_no_str, bank_name_str;

    /**
     * Single transfer of at most 5000. pipeNO "1" uses one generator endpoint and any other value
     * a second one. The same pipeNO is forwarded so encriptedTransaction picks the matching
     * request object.
     */
    private void transaction(String pipeNO) {
        if (pipeNO.equalsIgnoreCase("1")) {
            showLoader();

            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v4")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);

                                encriptedTransaction(text, pipeNO);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                            // A generator failure is reported as a failed transaction, since no
                            // payment request has been sent yet.
                            showPaymentFailedDialog("Transaction failed");
                        }
                    });
        } else {
            showLoader();

            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v83")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);

                                encriptedTransaction(text, pipeNO);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                            showPaymentFailedDialog("Transaction failed");
                        }
                    });
        }
    }

    /**
     * pipeNO "1" sends task through TransactionAPI, and any other value sends wallet3_task through
     * Wallet3TransactionAPI. Both must already have been built by conformTransaction.
     */
    public void encriptedTransaction(String baseUrl, String pipeNO) {
        if (pipeNO.equalsIgnoreCase("1")) {
            Call<TransactionResponse> call = APIFundTransferService.getClient().create(TransactionAPI.class).getTransectionReport(_token, task, baseUrl);
            call.enqueue(new Callback<TransactionResponse>() {
                @Override
                public void onResponse(@NonNull Call<TransactionResponse> call, @NonNull Response<TransactionResponse> response) {

                    if (response.isSuccessful()) {
                        hideLoader();

                        // The receipt amount is re-read from the field and parsed as an int. An
                        // entry such as "150.5" fails to parse and is recorded as "0" on the
                        // receipt list.
                        String _amount_transfer = amount_transfer.getText().toString();
                        int ch_amt = 0;
                        try {
                            ch_amt = Integer.parseInt(_amount_transfer.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        /*call balance enquiry*/
                        mActionsListener.loadWallet(_token, mobile_number.getText().toString());

                        transactionDetailsList = new ArrayList<>();
                        TransactionDetails details = new TransactionDetails();
                        details.setTransaction_amount(String.valueOf(ch_amt));
                        details.setTracking_no(response.body().getTxnId());
                        details.setTransaction_type(transactionMode);
                        transactionDetailsList.add(details);
                        /*call dialog*/
                        transactionSuccessDialog(response.body().getTxnId(), response.body().getStatusDesc(), transactionDetailsList);

                    } else {
                        try {
                            hideLoader();
                            MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                            // A null parse result makes getMessage throw, which is swallowed here,
                            // so no failure dialog appears in that case.
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {

                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<TransactionResponse> call, @NonNull Throwable t) {
                    hideLoader();
                }
            });
        } else {
            Call<TransactionResponse> call = APIFundTransferService.getClient().create(Wallet3TransactionAPI.class).getTransectionReport(_token, wallet3_task, baseUrl);
            call.enqueue(new Callback<TransactionResponse>() {
                @Override
                public void onResponse(@NonNull Call<TransactionResponse> call, @NonNull Response<TransactionResponse> response) {

                    if (response.isSuccessful()) {
                        hideLoader();

                        String _amount_transfer = amount_transfer.getText().toString();
                        int ch_amt = 0;
                        try {
                            ch_amt = Integer.parseInt(_amount_transfer.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        mActionsListener.loadWallet(_token, mobile_number.getText().toString());

                        transactionDetailsList = new ArrayList<>();
                        TransactionDetails details = new TransactionDetails();
                        details.setTransaction_amount(String.valueOf(ch_amt));
                        details.setTracking_no(response.body().getTxnId());
                        details.setTransaction_type(transactionMode);
                        transactionDetailsList.add(details);
                        /*call dialog*/
                        transactionSuccessDialog(response.body().getTxnId(), response.body().getStatusDesc(), transactionDetailsList);

                    } else {
                        try {
                            hideLoader();
                            MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {

                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<TransactionResponse> call, @NonNull Throwable t) {
                    hideLoader();
                }
            });
        }
    }

    //Wallet2
    private void wallet2transaction() {

        // Wallet 2 path with its own generator endpoint. Decode and JSON errors are swallowed
        // without hiding the loader.
        showLoader();
        if (apiFundTransferService == null) {
            apiFundTransferService = new APIFundTransferService();
        }
        AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v42")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject resultJosnobj = new JSONObject(response.toString());
                            String result = resultJosnobj.getString("hello");
                            System.out.println(">>>>-----" + result);
                            byte[] data = Base64.decode(result, Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            if (text.contains("https://itpl.dmt-gateway.example")) {
                                text = text.replace("itpl", "dmt");
                            }
                            System.out.println(">>>>-----" + text);

                            wallet2encriptedTransaction(text);
                        } catch (JSONException | UnsupportedEncodingException e) {

                        }
                    }


                    @Override
                    public void onError(ANError error) {
                        hideLoader();
                        showPaymentFailedDialog("Transaction failed");
                    }
                });
    }

    public void wallet2encriptedTransaction(String text) {
        // Sends wallet2_task to the decoded URL. The receipt amount is transaction_amount_str as
        // typed, and this path does not reload the wallet on success.
        Call<TransactionResponse> call = APIFundTransferService.getClient().create(Wallet2TransactionAPI.class).getTransectionReport(_token, wallet2_task, text);
        call.enqueue(new Callback<TransactionResponse>() {
            @Override
            public void onResponse(@NonNull Call<TransactionResponse> call, @NonNull Response<TransactionResponse> response) {

                if (response.isSuccessful()) {
                    hideLoader();

                    transactionDetailsList = new ArrayList<>();
                    TransactionDetails details = new TransactionDetails();
                    details.setTransaction_amount(transaction_amount_str);
                    details.setTracking_no(response.body().getTxnId());
                    details.setTransaction_type(transactionMode);
                    transactionDetailsList.add(details);
                    /*call dialog*/
                    transactionSuccessDialog(response.body().getTxnId(), response.body().getStatusDesc(), transactionDetailsList);

                } else {
                    try {
                        hideLoader();
                        MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                        try {
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {
                            showPaymentFailedDialog("Transaction failed");
                        }
                    } catch (Exception ignored) {

                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<TransactionResponse> call, @NonNull Throwable t) {
                hideLoader();
            }
        });
    }

    /**
     * Confirmation for paying an existing beneficiary. It reads bModel, which itemOncliclickView
     * sets, and fills the *_str fields for the success dialog. Yes calls conformTransaction.
     */
    private void transactionConformationDialog() {
        Dialog dialog = new Dialog(TransferFragment.this);
        dialog.setContentView(R.layout.dmt_transaction_conformation_dialog);

        TextView bene_name_tv = (TextView) dialog.findViewById(R.id.bene_name_tv);
        TextView bene_mobile_tv = (TextView) dialog.findViewById(R.id.bene_mobile_tv);
        TextView bene_account_tv = (TextView) dialog.findViewById(R.id.bene_account_tv);
        TextView bank_name_tv = (TextView) dialog.findViewById(R.id.bank_name_tv);
        TextView transaction_amount_tv = (TextView) dialog.findViewById(R.id.transaction_amount_tv);
        TextView transaction_type_tv = (TextView) dialog.findViewById(R.id.transaction_type_tv);

        bene_mobile_tv.setText(mobile_number.getText().toString());
        transaction_amount_tv.setText(amount_transfer.getText().toString());
        transaction_type_tv.setText(transactionMode);
        transaction_amount_str = amount_transfer.getText().toString();

        bene_name_tv.setText(bModel.getBeneName());
        bene_account_tv.setText(bModel.getAccountNo());
        bank_name_tv.setText(bModel.getBankName());

        bene_name_str = bModel.getBeneName();
        bene_acc_no_str = bModel.getAccountNo();
        bank_name_str = bModel.getBankName();

        Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button_yes);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conformTransaction();
                dialog.dismiss();
            }
        });

        Button nobutton = (Button) dialog.findViewById(R.id.dialog_button_no);
        nobutton.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void conformTransaction() {
        // Wallet 2 goes straight to wallet2transaction. Wallet 3 and every other pipeNo first
        // parse the amount: up to 5000 is one transfer, above it a bulk transfer. For example,
        // 5000 goes to transaction and 5001 to bulkTransfer. The non-2, non-3 branch sends pipe
        // "1" to the network methods.
        if (pipeNo.equalsIgnoreCase("2")) {
            transaction_amount_str = amount_transfer.getText().toString();

            wallet2_task = new Wallet2TransactionRequest(amount_transfer.getText().toString(), customerId, pipeNo, beneId, transactionMode, "");
            wallet2transaction();
        } else if (pipeNo.equalsIgnoreCase("3")) {
            transaction_amount_str = amount_transfer.getText().toString();

            wallet3_task = new Wallet3TransactionRequest(amount_transfer.getText().toString(), customerId, pipeNo, beneId, transactionMode);

            try {
                // A non-numeric amount leaves amountNumber at its previous value, which then
                // decides between single and bulk.
                amountNumber = Integer.parseInt(transaction_amount_str.trim());
            } catch (NumberFormatException e) {
            }
            if (amountNumber <= 5000) {
                transaction("3");
            } else {
                bulkTransfer("3");
            }

        } else {
            transaction_amount_str = amount_transfer.getText().toString();

            task = new TransactionRequest(amount_transfer.getText().toString(), customerId, pipeNo, beneId, transactionMode);

            try {
                amountNumber = Integer.parseInt(transaction_amount_str.trim());
            } catch (NumberFormatException e) {
            }
            if (amountNumber <= 5000) {
                transaction("1");
            } else {
                bulkTransfer("1");
            }

        }
    }


    //show transaction dialog
    private void transactionSuccessDialog(final String d_tid, final String d_message, final ArrayList<TransactionDetails> transactionDetailsList) {

        final Dialog dialog = new Dialog(TransferFragment.this);
        dialog.setContentView(R.layout.dmt_transaction_success_dialog);

        dialog.setCancelable(false);

        TextView title_tv = (TextView) dialog.findViewById(R.id.tv);

        TextView bene_name_tv = (TextView) dialog.findViewById(R.id.bene_name_tv);
        TextView bene_mobile_tv = (TextView) dialog.findViewById(R.id.bene_mobile_tv);
        TextView bene_account_tv = (TextView) dialog.findViewById(R.id.bene_account_tv);
        TextView bank_name_tv = (TextView) dialog.findViewById(R.id.bank_name_tv);
        TextView transaction_amount_tv = (TextView) dialog.findViewById(R.id.transaction_amount_tv);
        TextView transaction_type_tv = (TextView) dialog.findViewById(R.id.transaction_type_tv);
        TextView tracking_no_tv = (TextView) dialog.findViewById(R.id.tracking_no_tv);

        if (d_tid == null || d_tid.trim().length() == 0) {
            title_tv.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            title_tv.setBackgroundColor(getResources().getColor(R.color.green));
        }
        title_tv.setText(d_message);
        tracking_no_tv.setText(d_tid);

        bene_mobile_tv.setText(mobile_number.getText().toString());
        transaction_amount_tv.setText(transaction_amount_str);
        transaction_type_tv.setText(transactionMode);

        bene_name_tv.setText(bene_name_str);
        bene_account_tv.setText(bene_acc_no_str);
        bank_name_tv.setText(bank_name_str);

        // The "no" button (named tryAgain) closes the dialog, reloads the wallet and clears the
        // form for the next transfer.
        Button tryAgain = (Button) dialog.findViewById(R.id.dialog_button_no);
        Button btn_print = (Button) dialog.findViewById(R.id.dialog_button_print);

        tryAgain.setOnClickListener(view1 -> {
            dialog.dismiss();
            mActionsListener.loadWallet(_token, mobile_number.getText().toString());

            clearViewList();
        });
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Opens the PDF screen with the transfer parts and beneficiary details, but only when
        // SdkConstants.BRAND_NAME is set; otherwise it shows a warning.
        Button calltoDirect = (Button) dialog.findViewById(R.id.dialog_button_yes);
        calltoDirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SdkConstants.BRAND_NAME.trim().length() != 0) {
                    dialog.dismiss();
                    Intent intent = new Intent(TransferFragment.this, CreatePDFActivity.class);
                    intent.putExtra("data", transactionDetailsList);
                    intent.putExtra("acc_no", bene_acc_no_str);
                    intent.putExtra("bene_name", bene_name_str);
                    intent.putExtra("bank_name", bank_name_str);
                    intent.putExtra("bene_mob_no", mobile_number.getText().toString());
                    startActivity(intent);
                } else {
                    showBrandSetAlert();
                }

            }
        });

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing also needs BRAND_NAME. With no stored Bluetooth device it opens
                // MainActivity and asks the user to connect the printer.
                if (SdkConstants.BRAND_NAME.trim().length() != 0) {
                    BluetoothDevice device = SdkConstants.bluetoothDevice;
                    if (device != null) {
                        callBluetoothFunction(bene_name_str, mobile_number.getText().toString(), bene_acc_no_str, bank_name_str, transaction_amount_str, d_tid, transactionMode, device);
                    } else {
                        Intent intent = new Intent(TransferFragment.this, MainActivity.class);
                        startActivity(intent);
                        Toast.makeText(TransferFragment.this, "Please connect the printer", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showBrandSetAlert();
                }
            }
        });

    }

    /**
     * Non-cancelable warning used when no brand name is configured. GOT IT just closes it, and
     * creation errors are swallowed.
     */
    private void showBrandSetAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TransferFragment.this);

            // Setting Dialog Message
            alertDialog.setMessage("Unable to download/print the receipt. Please contact admin.");

            // Setting Dialog Title
            alertDialog.setTitle("Warning!!!");
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {

        }
    }

    //Bluetooth print
    private void callBluetoothFunction(String bene_name_str, String mobileNumber, String bene_acc_no_str, String bank_name_str, String transactionAmount, String tid, String transactionType, BluetoothDevice bluetoothDevice) {

        // Prints once the printer reports a connection: the shop name centred and bold, the report
        // heading, one field per row, then a right-aligned thank-you and Constants.BRAND_NAME.
        // finish() comes last, after all text has been sent. A failed connection only shows a
        // toast.
        BluetoothPrinter mPrinter = new BluetoothPrinter(bluetoothDevice);
        mPrinter.connectPrinter(new BluetoothPrinter.PrinterConnectListener() {
            @Override
            public void onConnected() {

                mPrinter.addNewLine();

                mPrinter.setAlign(BluetoothPrinter.ALIGN_CENTER);
                mPrinter.setBold(true);

                mPrinter.printText(SdkConstants.SHOP_NAME.toUpperCase());
                mPrinter.addNewLine();
                mPrinter.addNewLine();

                mPrinter.setAlign(BluetoothPrinter.ALIGN_LEFT);

                mPrinter.printText("--------Transaction Report---------");
                mPrinter.addNewLine();
                mPrinter.addNewLine();

                mPrinter.printText("Bene Name: " + bene_name_str);
                mPrinter.addNewLine();

                mPrinter.printText("Bene Mobile No.: " + mobileNumber);
                mPrinter.addNewLine();

                mPrinter.printText("Bene Account No.: " + bene_acc_no_str);
                mPrinter.addNewLine();

                mPrinter.printText("Bank Name.: " + bank_name_str);
                mPrinter.addNewLine();

                mPrinter.printText("Transaction Amount: " + transactionAmount);
                mPrinter.addNewLine();

                mPrinter.printText("API Tid: " + tid);
                mPrinter.addNewLine();

                mPrinter.printText("Transaction Type: " + transactionType);
                mPrinter.addNewLine();
                mPrinter.addNewLine();

                mPrinter.setBold(true);
                mPrinter.setAlign(BluetoothPrinter.ALIGN_RIGHT);
                mPrinter.printText("Thank You");
                mPrinter.addNewLine();

                mPrinter.setAlign(BluetoothPrinter.ALIGN_RIGHT);
                mPrinter.printText(Constants.BRAND_NAME);
                mPrinter.addNewLine();

                mPrinter.printText("-----------------------------------");
                mPrinter.addNewLine();
                mPrinter.addNewLine();

                mPrinter.finish();
            }

            @Override
            public void onFailed() {
                Log.d("BluetoothPrinter", "Conection failed");
                Toast.makeText(TransferFragment.this, "Please switch on bluetooth printer", Toast.LENGTH_SHORT).show();
            }
        });


    }

    //show failed transaction dialog
    private void showPaymentFailedDialog(String message) {
        // Failure dialog that cannot be dismissed by Back or an outside tap. The title is fixed to
        // "Transaction failed" and the message goes into the view otherwise used for a transaction
        // id.
        try {
            Dialog dialogView = new Dialog(TransferFragment.this);
            dialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogView.setContentView(R.layout.dmt_transaction_successful_custom_dialog);
            dialogView.setCancelable(false);
            dialogView.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starts from the window's current attributes, then forces full width, wrapped height
            // and centred gravity.
            layoutParams.copyFrom(dialogView.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialogView.getWindow().setAttributes(layoutParams);
            dialogView.getWindow();

            final TextView tvTransactionStatus = (TextView) dialogView.findViewById(R.id.transaction_status);
            TextView tvTransactionID = (TextView) dialogView.findViewById(R.id.trandsaction_id);
            Button dialogButtonConfirm = (Button) dialogView.findViewById(R.id.dialogButtonConfirm);


            tvTransactionStatus.setText("Transaction failed");
            tvTransactionStatus.setBackgroundColor(getResources().getColor(R.color.color_report_red));
            tvTransactionID.setText(message);

            dialogButtonConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogView.dismiss();
                }
            });
            dialogView.show();
        } catch (Exception ignored) {

        }
    }

    //Bulk Transfer
    private void bulkTransfer(final String pipeNO) {
        // Bulk path for amounts above 5000. pipeNO "1" and any other value use different generator
        // endpoints, and pipeNO is forwarded to pick the matching request. Decode and JSON errors
        // are swallowed without hiding the loader.
        if (pipeNO.equalsIgnoreCase("1")) {
            showLoader();
            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v5")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);

                                encriptedBulkTransfer(text, pipeNO);
                            } catch (JSONException | UnsupportedEncodingException e) {

                            }
                        }


                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                            showPaymentFailedDialog("Transaction failed");
                        }
                    });
        } else {
            showLoader();
            if (apiFundTransferService == null) {
                apiFundTransferService = new APIFundTransferService();
            }
            AndroidNetworking.get("https://dmt.dmt-gateway.example/generate/v84")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                JSONObject resultJosnobj = new JSONObject(response.toString());
                                String result = resultJosnobj.getString("hello");
                                System.out.println(">>>>-----" + result);
                                byte[] data = Base64.decode(result, Base64.DEFAULT);
                                String text = new String(data, "UTF-8");
                                if (text.contains("https://itpl.dmt-gateway.example")) {
                                    text = text.replace("itpl", "dmt");
                                }
                                System.out.println(">>>>-----" + text);

                                encriptedBulkTransfer(text, pipeNO);
                            } catch (JSONException | UnsupportedEncodingException e) {

                            }
                        }


                        @Override
                        public void onError(ANError error) {
                            hideLoader();
                            showPaymentFailedDialog("Transaction failed");
                        }
                    });
        }

    }

    public void encriptedBulkTransfer(String baseUrl, String pipeNO) {
        if (pipeNO.equalsIgnoreCase("1")) {
            // Sends task for pipe "1". The else branch below mirrors it with wallet3_task. A
            // successful response with a null list, or any exception while reading it, shows a
            // message pointing to the report section.
            Call<BulkTransactionResponse> call = APIFundTransferService.getClient().create(BulkTransactionAPI.class).getTransectionReport(_token, task, baseUrl);

            call.enqueue(new Callback<BulkTransactionResponse>() {
                @Override
                public void onResponse(@NonNull Call<BulkTransactionResponse> call, @NonNull Response<BulkTransactionResponse> response) {

                    try {

                        if (response.isSuccessful() && response.body().getTransactionResponse() == null) {
                            hideLoader();
                            showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");
                            return;
                        }

                        if (response.isSuccessful()) {

                            hideLoader();

                            ArrayList<com.nortenia.matmsdk.dmtModule.TransactionResponse> transactionResponse = response.body().getTransactionResponse();
                            String tracking_ids = "";

                            transactionDetailsList = new ArrayList<>();
                            // The amount is split across the returned transactions in 5000 parts.
                            // For example, 12000 with three results gives 5000, 5000 and 2000, and
                            // the tracking ids are joined with commas.
                            int newAmount = amountNumber;

                            // Split the amount into parts of at most 5000, one per returned transaction
                            for (int i = 0; i < transactionResponse.size(); i++) {
                                TransactionDetails details = new TransactionDetails();
                                details.setTracking_no(transactionResponse.get(i).getTxnId());
                                details.setTransaction_type(transactionMode);

                                if (newAmount > 5000) {
                                    newAmount = newAmount - 5000;
                                    details.setTransaction_amount("5000");
                                } else {
                                    details.setTransaction_amount(String.valueOf(newAmount));
                                }
                                transactionDetailsList.add(details);
                                if (i == 0) {
                                    tracking_ids = transactionResponse.get(i).getTxnId();
                                } else {
                                    tracking_ids += "," + transactionResponse.get(i).getTxnId();
                                }
                            }
                            /*call dialog*/
                            transactionSuccessDialog(tracking_ids, transactionResponse.get(0).getStatusDesc(), transactionDetailsList);
                            return;
                        }
                    } catch (Exception e) {
                        hideLoader();
                        showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");
                        return;
                    }

                    // Reached only for an unsuccessful HTTP response: the error body is parsed and
                    // its message shown, with the generic text if the parse gives null.
                    try {
                        hideLoader();
                        MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                        try {
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {
                            showPaymentFailedDialog("Transaction failed");
                        }
                    } catch (Exception ignored) {

                    }

                }

                @Override
                public void onFailure(@NonNull Call<BulkTransactionResponse> call, @NonNull Throwable t) {
                    hideLoader();
                    // Network failure after sending may still mean the payment went through, hence
                    // the report-section message rather than a plain failure.
                    showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");

                }
            });
        } else {
            // Wallet 3 counterpart: the same handling, with wallet3_task sent through
            // BulkTransfer_Wallet3_TransactionAPi.
            Call<BulkTransactionResponse> call = APIFundTransferService.getClient().create(BulkTransfer_Wallet3_TransactionAPi.class).getTransectionReport(_token, wallet3_task, baseUrl);

            call.enqueue(new Callback<BulkTransactionResponse>() {
                @Override
                public void onResponse(@NonNull Call<BulkTransactionResponse> call, @NonNull Response<BulkTransactionResponse> response) {

                    try {

                        if (response.isSuccessful() && response.body().getTransactionResponse() == null) {
                            hideLoader();
                            showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");
                            return;
                        }


                        if (response.isSuccessful()) {
                            hideLoader();

                            ArrayList<com.nortenia.matmsdk.dmtModule.TransactionResponse> transactionResponse = response.body().getTransactionResponse();
                            String tracking_ids = "";

                            transactionDetailsList = new ArrayList<>();
                            int newAmount = amountNumber;

                            // Split the amount into parts of at most 5000, one per returned transaction
                            for (int i = 0; i < transactionResponse.size(); i++) {
                                TransactionDetails details = new TransactionDetails();
                                details.setTracking_no(transactionResponse.get(i).getTxnId());
                                details.setTransaction_type(transactionMode);

                                if (newAmount > 5000) {
                                    newAmount = newAmount - 5000;
                                    details.setTransaction_amount("5000");
                                } else {
                                    details.setTransaction_amount(String.valueOf(newAmount));
                                }
                                transactionDetailsList.add(details);
                                if (i == 0) {
                                    tracking_ids = transactionResponse.get(i).getTxnId();
                                } else {
                                    tracking_ids += "," + transactionResponse.get(i).getTxnId();
                                }
                            }
                            /*call dialog*/
                            transactionSuccessDialog(tracking_ids, transactionResponse.get(0).getStatusDesc(), transactionDetailsList);
                            return;
                        }
                    } catch (Exception e) {
                        hideLoader();
                        showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");
                        return;
                    }

                    try {
                        hideLoader();
                        MyErrorMessage message = new Gson().fromJson(response.errorBody().charStream(), MyErrorMessage.class);
                        try {
                            showPaymentFailedDialog(message.getMessage());
                        } catch (Exception ignored) {
                            showPaymentFailedDialog("Transaction failed");
                        }
                    } catch (Exception ignored) {

                    }

                }

                @Override
                public void onFailure(@NonNull Call<BulkTransactionResponse> call, @NonNull Throwable t) {
                    hideLoader();
                    showPaymentFailedDialog(" * You can see your transaction details on fund transfer report section.");
                }
            });
        }
    }

    //clear Variable
    public void clearViewList() {
        // Clears the form after a completed transfer. Emptying acc_no also runs its watcher, which
        // blanks the IFSC and beneficiary name.
        amount_transfer.setText("");
        customer_name.setText("");
        otp.setText("");

        //bene list
        ifc_code.setText("");
        acc_no.setText("");
        ifccode.setText("");

        //add bene Name
        bene_name.setText("");

        //add bene bank name
        bank_name_autocomplete.setText("");
        ifccode.setText("");

    }


    /**
     * Status bar colours can be set only from API 21 onward, so older devices keep the default.
     */
    public void changeStatusBar(Context context) {
        // Changing Status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
    }

}
