/*
 * Shows the outcome of an AEPS transaction received as a serialized TransactionStatusModel under
 * "TRANSACTION_STATUS_KEY", using the default layout or one configured in SdkConstants. onCreate
 * binds the views, stamps the current device time, then takes one of three paths: missing model
 * (failure, details hidden), status "0" (details filled over the layout's own styling) or any
 * other status (details plus failure styling and the server comment). Placeholder strings start as
 * "N/A" and are replaced only by non-empty model values, and balance enquiries are labelled with
 * one fixed spelling. The back button finishes the activity.
 */
package com.nortenia.matmsdk.aepsmodule.transactionstatus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortenia.matmsdk.ChooseCard.ChooseCardActivity;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import isumatm.androidsdk.equitas.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionStatusNewActivity extends AppCompatActivity {

    private TextView txnID;
    private TextView card_transaction_amount;
    private ImageView status_icon;
    private TextView statusMsgTxt;
    private Button backBtn;
    private TextView statusDescTxt;
    private TextView aadhar_number;
    private TextView rref_num;
    private TextView bank_name;
    private TextView card_transaction_type;
    private TextView card_amount;
    private TextView date_time;
    /**
     * Display defaults: each is replaced only when the model supplies a non-null, non-empty value.
     */
    String balance = "N/A";
    String amount = "N/A";
    String referenceNo = "N/A";
    String bankName = "N/A";
    String aadharCard = "N/A";
    String txnid = "N/A";
    LinearLayout ll13, detailsLayout, ll12;
    private RelativeLayout ll_maiin;
    ChooseCardActivity chooseCardActivity;
    /**
     * Not assigned anywhere in this class, so it holds null unless code outside sets it.
     */
    public EasyLinkSdkManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no custom layout. Otherwise the value is a layout resource id, and that
        // layout must provide every id looked up below, since the views are used without null
        // checks.
        if (SdkConstants.aepsStatusLayout == 0) {
            setContentView(R.layout.activity_transaction_status_aeps1);
        } else {
            setContentView(SdkConstants.aepsStatusLayout);
        }

        ll_maiin = findViewById(R.id.ll_maiin);
        ll13 = findViewById(R.id.ll13);
        ll12 = findViewById(R.id.ll12);
        detailsLayout = findViewById(R.id.detailsLayout);
        txnID = findViewById(R.id.txnID);
        card_transaction_amount = findViewById(R.id.card_transaction_amount);
        statusMsgTxt = findViewById(R.id.statusMsgTxt);
        status_icon = findViewById(R.id.status_icon);
        aadhar_number = findViewById(R.id.aadhar_number);
        rref_num = findViewById(R.id.rref_num);

        bank_name = findViewById(R.id.bank_name);
        card_transaction_type = findViewById(R.id.card_transaction_type);
        card_amount = findViewById(R.id.card_amount);
        statusDescTxt = findViewById(R.id.statusDescTxt);
        backBtn = findViewById(R.id.backBtn);
        date_time = findViewById(R.id.date_time);
        // The timestamp is taken from the device when the screen is created, not from the
        // transaction data.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd : HH.mm.ss");
        Date now = new Date();
        String strDate = dtf.format(now);
        date_time.setText(strDate);
        // Missing model: generic failure with details hidden. The message here ends with a full
        // stop, unlike the "Failed" shown for a failed status.
        if (getIntent().getSerializableExtra("TRANSACTION_STATUS_KEY") == null) {
            ll_maiin.setBackgroundColor(getResources().getColor(R.color.statusfail));
            status_icon.setImageResource(R.drawable.ic_errorrr);
            statusMsgTxt.setText("Failed.");
            detailsLayout.setVisibility(View.GONE);
            backBtn.setBackgroundResource(R.drawable.button_backgroundtransaction_fail);
        } else {
            // Read only after the null check, so the model is known to be present from here on.
            TransactionStatusModel transactionStatusModel = (TransactionStatusModel) getIntent().getSerializableExtra("TRANSACTION_STATUS_KEY");
            // Trimmed, case-insensitive comparison: " 0 " also counts as success. This branch
            // leaves the background, icon, message and description as the layout defines them.
            if (transactionStatusModel.getStatus().trim().equalsIgnoreCase("0")) {

                // This path stores the result in the aadharCard field. The getter has already
                // overwritten the field's "N/A" default, so the null and empty cases must restore
                // it explicitly.
                aadharCard = transactionStatusModel.getAadharCard();
                if (transactionStatusModel.getAadharCard() == null) {
                    aadharCard = "N/A";
                } else if (transactionStatusModel.getAadharCard().equalsIgnoreCase("")) {
                    aadharCard = "N/A";
                } else {
                    // Mask the leading digits of the Aadhaar number
                    StringBuffer str = new StringBuffer(aadharCard);
                    // Masks the first ten characters: "1234-5678-9012" becomes "XXXX-XXXX-9012". A
                    // value shorter than ten characters is replaced entirely by "XXXX-XXXX-",
                    // because the end index is clamped to the length.
                    str.replace(0, 10, "XXXX-XXXX-");
                    System.out.println(str.length());
                    aadharCard = str.toString();

                }

                // matches("") is true only for an empty string, so this check and the ones after
                // it keep "N/A" for null or empty values.
                if (transactionStatusModel.getTxnID() == null) {
                } else if (transactionStatusModel.getTxnID().matches("")) {
                } else {
                    txnid = transactionStatusModel.getTxnID();
                }

                if (transactionStatusModel.getBankName() == null) {
                } else if (transactionStatusModel.getBankName().matches("")) {
                } else {
                    bankName = transactionStatusModel.getBankName();
                }
                if (transactionStatusModel.getReferenceNo() == null) {

                } else if (transactionStatusModel.getReferenceNo().matches("")) {

                } else {
                    referenceNo = transactionStatusModel.getReferenceNo();
                }

                if (transactionStatusModel.getBalanceAmount() == null) {

                } else if (transactionStatusModel.getBalanceAmount().matches("")) {
                } else {
                    balance = transactionStatusModel.getBalanceAmount();
                    // Keeps only the trimmed text between the first and second colon: "Balance:
                    // 1500.00" becomes "1500.00". A value without a colon is shown unchanged.
                    if (balance.contains(":")) {
                        String[] letters = balance.split(":", -1);
                        balance = letters[1].trim();
                    }

                }
                if (transactionStatusModel.getTransactionAmount() == null) {

                } else if (transactionStatusModel.getTransactionAmount().matches("")) {
                } else {
                    amount = transactionStatusModel.getTransactionAmount();
                }

                // Cash Withdrawal alone makes ll13 visible. Either balance enquiry spelling fills
                // the same views without it, and any other type leaves the detail views untouched.
                if (transactionStatusModel.getTransactionType().equalsIgnoreCase("Cash Withdrawal")) {

                    ll13.setVisibility(View.VISIBLE);

                    txnID.setText(txnid);
                    rref_num.setText(referenceNo);
                    aadhar_number.setText(aadharCard);
                    bank_name.setText(bankName);
                    card_amount.setText(balance);
                    card_transaction_amount.setText(amount);
                    card_transaction_type.setText(transactionStatusModel.getTransactionType());

                } else if (transactionStatusModel.getTransactionType().equalsIgnoreCase("Balance Enquery") || transactionStatusModel.getTransactionType().equalsIgnoreCase("Balance Enquiry")) {
                    txnID.setText(txnid);
                    rref_num.setText(referenceNo);
                    aadhar_number.setText(aadharCard);
                    bank_name.setText(bankName);
                    card_amount.setText(balance);
                    card_transaction_amount.setText(amount);
                    // The label is normalised, so a model type of "Balance Enquery" is still shown
                    // as "Balance Enquiry".
                    card_transaction_type.setText("Balance Enquiry");
                }
            } else {

                // Unlike the success path, the failure path keeps the masked value in a local, and
                // its local aadharCard hides the field. It otherwise mirrors the success
                // extraction, so edits to one path should be repeated in the other.
                String maskedAadhar = "N/A";
                String aadharCard = transactionStatusModel.getAadharCard();
                if (transactionStatusModel.getAadharCard() == null) {
                } else if (transactionStatusModel.getAadharCard().equalsIgnoreCase("")) {
                } else {
                    // Mask the leading digits of the Aadhaar number
                    StringBuffer str = new StringBuffer(aadharCard);
                    str.replace(0, 10, "XXXX-XXXX-");
                    System.out.println(str.length());
                    maskedAadhar = str.toString();

                }


                if (transactionStatusModel.getTxnID() == null) {

                } else if (transactionStatusModel.getTxnID().matches("")) {
                } else {
                    txnid = transactionStatusModel.getTxnID();
                }

                if (transactionStatusModel.getBankName() == null) {
                } else if (transactionStatusModel.getBankName().matches("")) {
                } else {
                    bankName = transactionStatusModel.getBankName();
                }
                if (transactionStatusModel.getReferenceNo() == null) {

                } else if (transactionStatusModel.getReferenceNo().matches("")) {

                } else {
                    referenceNo = transactionStatusModel.getReferenceNo();
                }

                if (transactionStatusModel.getBalanceAmount() == null) {

                } else if (transactionStatusModel.getBalanceAmount().matches("")) {
                } else {
                    // Same colon handling as on success: only the second segment, trimmed, is
                    // displayed.
                    balance = transactionStatusModel.getBalanceAmount();
                    if (balance.contains(":")) {
                        String[] letters = balance.split(":", -1);
                        balance = letters[1].trim();
                    }

                }
                if (transactionStatusModel.getTransactionAmount() == null) {

                } else if (transactionStatusModel.getTransactionAmount().matches("")) {
                } else {
                    amount = transactionStatusModel.getTransactionAmount();
                }

                // A literal failure colour is used here, while the missing-model case reads
                // R.color.statusfail.
                ll_maiin.setBackgroundColor(Color.parseColor("#D94237"));
                status_icon.setImageResource(R.drawable.ic_errorrr);
                backBtn.setBackgroundResource(R.drawable.button_backgroundtransaction_fail);
                statusMsgTxt.setText("Failed");
                // Shows the server's explanation from getApiComment beneath the "Failed" title.
                statusDescTxt.setText(transactionStatusModel.getApiComment());
                // Details are still filled on failure, with the same type rules and the same
                // normalised balance-enquiry label as on success.
                if (transactionStatusModel.getTransactionType().equalsIgnoreCase("Cash Withdrawal")) {

                    ll13.setVisibility(View.VISIBLE);

                    txnID.setText(txnid);
                    rref_num.setText(referenceNo);
                    aadhar_number.setText(maskedAadhar);
                    bank_name.setText(bankName);
                    card_amount.setText(balance);
                    card_transaction_amount.setText(amount);
                    card_transaction_type.setText(transactionStatusModel.getTransactionType());

                } else if (transactionStatusModel.getTransactionType().equalsIgnoreCase("Balance Enquery") || transactionStatusModel.getTransactionType().equalsIgnoreCase("Balance Enquiry")) {
                    txnID.setText(txnid);
                    rref_num.setText(referenceNo);
                    aadhar_number.setText(maskedAadhar);
                    bank_name.setText(bankName);
                    card_amount.setText(balance);
                    card_transaction_amount.setText(amount);
                    card_transaction_type.setText("Balance Enquiry");
                }
            }
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and returns to whichever activity launched it; no result is
                // passed back.
                finish();

            }

        });

    }
}
