/*
 * Shows the outcome of a micro-ATM transaction from a MicroAtmTransactionModel passed as a
 * Serializable intent extra. It picks the first matching case in a fixed order: cash withdrawal,
 * balance enquiry, a "success" status message, a "failed" status message, then a generic failure.
 * The first three cases fill the success layout and the others the failure layout. A missing extra
 * goes straight to a generic failure. Both OK buttons only finish the activity.
 */
package com.nortenia.matmsdk.matm1;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import isumatm.androidsdk.equitas.R;

public class MATMTransactionStatusActivity extends AppCompatActivity {


    /**
     * onCreate makes exactly one of these two layouts visible.
     */
    LinearLayout successLayout,failureLayout;
    Button okButton,okSuccessButton;
    TextView detailsTextView,failureTitleTextView,failureDetailTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matmtransaction_status);

        successLayout = findViewById(R.id.successLayout);
        failureLayout = findViewById(R.id.failureLayout);
        okButton = findViewById(R.id.okButton);
        okSuccessButton = findViewById(R.id.okSuccessButton);
        detailsTextView = findViewById(R.id.detailsTextView);
        failureTitleTextView = findViewById(R.id.failureTitleTextView);
        failureDetailTextView = findViewById(R.id.failureDetailTextView);

        // A missing extra shows a generic failure, and the model is never touched.
        if (getIntent().getSerializableExtra(MatmConstant.MICRO_ATM_TRANSACTION_STATUS_KEY)==null){
            failureLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            failureDetailTextView.setText("Some Exception occurred \n Please try again after some time !!!");
        }else {
            // The cast assumes the extra is a MicroAtmTransactionModel; any other Serializable
            // type throws ClassCastException here.
            MicroAtmTransactionModel microAtmTransactionModel = (MicroAtmTransactionModel) getIntent().getSerializableExtra(MatmConstant.MICRO_ATM_TRANSACTION_STATUS_KEY);
            // The withdrawal case needs only non-null status and amount, even empty ones, and it
            // takes precedence over the balance-enquiry fields.
            if (microAtmTransactionModel.getTxnStatus() != null && microAtmTransactionModel.getTxnAmt() != null){
                failureLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                // Each displayed value defaults to "NA" and is replaced only by a non-null,
                // non-empty model value.
                String status = "NA";
                String rnrId = "NA";
                String availableBalance = "NA";
                String cardNo = "NA";
                String amount = "NA";
                String transactionDateAndTime = "NA";
                String terminalId = "NA";
                // matches("") is a full regex match against an empty pattern, so it is true only
                // for the empty string; whitespace-only values are still shown.
                if (microAtmTransactionModel.getTxnStatus() != null && !microAtmTransactionModel.getTxnStatus().matches("")){
                    status = microAtmTransactionModel.getTxnStatus();
                }
                // Balance is compared with "NA" instead of "", so an empty balance is shown as
                // empty: "" does not match "NA" and replaces the default.
                if (microAtmTransactionModel.getAvailableBalance() != null && !microAtmTransactionModel.getAvailableBalance().matches("NA")){
                    availableBalance = microAtmTransactionModel.getAvailableBalance();
                }
                if (microAtmTransactionModel.getCardNumber() != null && !microAtmTransactionModel.getCardNumber().matches("")){
                    cardNo = microAtmTransactionModel.getCardNumber();
                }
                if (microAtmTransactionModel.getRnr() != null && !microAtmTransactionModel.getRnr().matches("")){
                    rnrId = microAtmTransactionModel.getRnr();
                }
                if (microAtmTransactionModel.getTransactionDateandTime() != null && !microAtmTransactionModel.getTransactionDateandTime().matches("")){
                    transactionDateAndTime = microAtmTransactionModel.getTransactionDateandTime();
                }
                if (microAtmTransactionModel.getTxnAmt() != null && !microAtmTransactionModel.getTxnAmt().matches("")){
                    amount = microAtmTransactionModel.getTxnAmt();
                }
                if (microAtmTransactionModel.getTerminalId() != null && !microAtmTransactionModel.getTerminalId().matches("")){
                    terminalId = microAtmTransactionModel.getTerminalId();
                }
                // Details are written only when the type is non-empty; otherwise the success
                // layout appears with the text view unchanged. The heading is always "Cash
                // Withdrawal", whatever the type value.
                if (microAtmTransactionModel.getType() != null && !microAtmTransactionModel.getType().matches("")){
                    detailsTextView.setText("Cash Withdrawal" +
                            " for "+cardNo+" is sucessfully completed . " +
                            "\n \nTransaction Status : "+status+" \nReference No : "+rnrId+"\nAvailable Balance : "+availableBalance +
                            "\nTransaction Amount : "+amount+" \nTransaction Date and Time : "+transactionDateAndTime+" \nTerminal ID : "+terminalId);
                }
            }else if (microAtmTransactionModel.getBalanceEnquiryStatus() != null && microAtmTransactionModel.getAccountNo() != null){
                // Reached only when the withdrawal test failed; needs a non-null enquiry status
                // and account number.
                failureLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                String status = "NA";
                String rnrId = "NA";
                String availableBalance = "NA";
                String cardNo = "NA";
                String transactionDateAndTime = "NA";
                String terminalId = "NA";
                String accountNo = "NA";
                if (microAtmTransactionModel.getBalanceEnquiryStatus() != null && !microAtmTransactionModel.getBalanceEnquiryStatus().matches("")){
                    status = microAtmTransactionModel.getBalanceEnquiryStatus();
                }
                if (microAtmTransactionModel.getAvailableBalance() != null && !microAtmTransactionModel.getAvailableBalance().matches("NA")){
                    availableBalance = microAtmTransactionModel.getAvailableBalance();
                }
                if (microAtmTransactionModel.getCardNumber() != null && !microAtmTransactionModel.getCardNumber().matches("")){
                    cardNo = microAtmTransactionModel.getCardNumber();
                }
                if (microAtmTransactionModel.getRnr() != null && !microAtmTransactionModel.getRnr().matches("")){
                    rnrId = microAtmTransactionModel.getRnr();
                }
                if (microAtmTransactionModel.getTransactionDateandTime() != null && !microAtmTransactionModel.getTransactionDateandTime().matches("")){
                    transactionDateAndTime = microAtmTransactionModel.getTransactionDateandTime();
                }
                if (microAtmTransactionModel.getAccountNo() != null && !microAtmTransactionModel.getAccountNo().matches("")){
                    accountNo = microAtmTransactionModel.getAccountNo();
                }
                if (microAtmTransactionModel.getTerminalId() != null && !microAtmTransactionModel.getTerminalId().matches("")){
                    terminalId = microAtmTransactionModel.getTerminalId();
                }
                if (microAtmTransactionModel.getType() != null && !microAtmTransactionModel.getType().matches("")){
                    // The status leads the message, e.g. status "OK" and card "1234" give "OK for
                    // 1234." followed by the detail lines.
                    detailsTextView.setText(status + " for " +cardNo+"." +
                            " \n \nAccount No : "+accountNo+" \nReference No : "+rnrId+"\nAvailable Balance : "+availableBalance +
                            " \nTransaction Date and Time : "+transactionDateAndTime+" \nTerminal ID : "+terminalId);
                }
            }else if (microAtmTransactionModel.getStatusError()!= null && microAtmTransactionModel.getErrormsg() != null
                    && !microAtmTransactionModel.getStatusError().matches("") &&  !microAtmTransactionModel.getErrormsg().matches("")
                    && microAtmTransactionModel.getStatusError().trim().equalsIgnoreCase("success")){
                // A statusError of "success", trimmed and case-insensitive, with a non-empty
                // message shows that message centred on the success layout.
                failureLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                String msg = "NA";
                msg = microAtmTransactionModel.getErrormsg();
                if (microAtmTransactionModel.getErrormsg() != null && !microAtmTransactionModel.getErrormsg().matches("")){
                    msg = microAtmTransactionModel.getErrormsg();
                }
                if (msg != null && !msg.matches("")){
                    detailsTextView.setText(msg);
                    detailsTextView.setGravity(Gravity.CENTER);
                }
            }else if (microAtmTransactionModel.getStatusError()!= null && microAtmTransactionModel.getErrormsg() != null
                    && !microAtmTransactionModel.getStatusError().matches("") &&  !microAtmTransactionModel.getErrormsg().matches("")
                    && microAtmTransactionModel.getStatusError().trim().equalsIgnoreCase("failed")){
                // A statusError of "failed", matched the same way, puts the message on the failure
                // layout instead.
                failureLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                if (microAtmTransactionModel.getErrormsg() != null && !microAtmTransactionModel.getErrormsg().matches("")){
                    failureDetailTextView.setText(microAtmTransactionModel.getErrormsg());
                }else {
                    failureDetailTextView.setText("Some Exception occured, Please try again !!!");
                }
            }else {
               // Every other combination lands here, e.g. a statusError of "pending" or all status
               // fields null; it shows errormsg if non-empty, else a generic message.
               failureLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                if (microAtmTransactionModel.getErrormsg() != null && !microAtmTransactionModel.getErrormsg().matches("")){
                   failureDetailTextView.setText(microAtmTransactionModel.getErrormsg());
                }else {
                    failureDetailTextView.setText("Some Exception occured, Please try again after some time !!!");
                }
            }
        }

        // Both buttons close the screen without setting a result.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        okSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
