/*
 * Shows the outcome screen for a card transaction, filling its labels from string extras on the
 * launching Intent. onCreate binds the views, stamps the current time, turns paise amounts into
 * rupee text and masks the card number. It then uses the "flag" extra to choose failure or success
 * styling and calls PAXScreen with the shared EasyLinkSdkManager. It also writes a JSON summary
 * into the static SdkConstants.responseData for other code to read. The back button only finishes
 * the activity.
 */
package com.nortenia.matmsdk.transaction_report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortenia.matmsdk.ChooseCard.ChooseCardActivity;
import com.nortenia.matmsdk.Service.BankResponse;
import com.nortenia.matmsdk.Utils.PAXScreen;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.tortebex.easylink.api.EasyLinkSdkManager;

import isumatm.androidsdk.equitas.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionStatusActivity extends AppCompatActivity {
    private TextView appl_name, a_id, rref_num, mid, tid, txnid, invoice, card_id, appr_code, card_no, card_amount, card_transaction_amount,
            statusMsgTxt, statusDescTxt, txn_id, date_time;
    private Button backBtn;
    private LinearLayout ll_maiin, ll12, ll13;

    /**
     * Obtained in onCreate through getInstance(this) and passed to BankResponse and PAXScreen.
     */
    public EasyLinkSdkManager manager;
    ChooseCardActivity chooseCardActivity;

    private ImageView status_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);

        ll_maiin = (LinearLayout) findViewById(R.id.ll_maiin);
        manager = EasyLinkSdkManager.getInstance(this);
        ll13 = (LinearLayout) findViewById(R.id.ll13);
        ll12 = (LinearLayout) findViewById(R.id.ll12);
        card_transaction_amount = (TextView) findViewById(R.id.card_transaction_amount);
        statusMsgTxt = (TextView) findViewById(R.id.statusMsgTxt);
        status_icon = (ImageView) findViewById(R.id.status_icon);
        appl_name = (TextView) findViewById(R.id.appl_name);
        a_id = (TextView) findViewById(R.id.a_id);
        rref_num = (TextView) findViewById(R.id.rref_num);
        mid = (TextView) findViewById(R.id.mid);
        tid = (TextView) findViewById(R.id.tid);
        txnid = (TextView) findViewById(R.id.txnid);
        invoice = (TextView) findViewById(R.id.invoice);
        card_id = (TextView) findViewById(R.id.card_id);
        appr_code = (TextView) findViewById(R.id.appr_code);
        card_no = (TextView) findViewById(R.id.card_no);
        card_amount = (TextView) findViewById(R.id.card_amount);
        statusDescTxt = (TextView) findViewById(R.id.statusDescTxt);
        backBtn = (Button) findViewById(R.id.backBtn);
        date_time = (TextView) findViewById(R.id.date_time);
        txn_id = (TextView) findViewById(R.id.txn_id);


        // Records when this screen opens, not a time sent with the transaction, and formats it in
        // the default locale as year-month-day, a colon, then hours.minutes.seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd : HH.mm.ss");
        String date = dateFormat.format(new Date());
        date_time.setText(date);

        String transaction_type = getIntent().getStringExtra("TRANSACTION_TYPE");
        String amt = getIntent().getStringExtra("TRANSACTION_AMOUNT");
        String txid = getIntent().getStringExtra("TRANSACTION_ID");
        String app_name = getIntent().getStringExtra("APP_NAME");
        String aid_num = getIntent().getStringExtra("AID");
        String rref_nums = getIntent().getStringExtra("RRN_NO");
        String mid_ = getIntent().getStringExtra("MID");
        String tid_ = getIntent().getStringExtra("TID");
        String txnid_ = getIntent().getStringExtra("TXN_ID");
        String invoice_ = getIntent().getStringExtra("INVOICE");
        String card_type = getIntent().getStringExtra("CARD_TYPE");
        String ap_code = getIntent().getStringExtra("APPR_CODE");
        String card_no_ = getIntent().getStringExtra("CARD_NUMBER");
        String card_amount_ = getIntent().getStringExtra("AMOUNT");
        String response_code = getIntent().getStringExtra("RESPONSE_CODE");
        // Drops the first two characters, so a four-character code keeps its last two.
        // RESPONSE_CODE must be present and at least two characters long, or onCreate throws.
        String substringValue = response_code.substring(2);

        String arg;

        // Only the exact text "0" takes this shortcut. Any other value must parse as a whole
        // number of paise, so "12345" becomes "123.45".
        if (card_amount_.equalsIgnoreCase("0")) {
            arg = "0.00";
        } else {
            arg = formatPaiseAmount(card_amount_);
        }

        System.out.println(">>>----" + arg);
        // Keeps the text before the first 'D', then shows the first two and last two characters
        // with X in between. For example, "1234567890123456D..." gives first "12", middle
        // "345678901234", final "56" and the result "12XXXXXXXXXXXX56". A part shorter than three
        // characters throws in the substring calls.
        String maskedNo1 = card_no_.split("D")[0];
        String maskedNo_first = maskedNo1.substring(0, 2);
        String maskedNo_middle = maskedNo1.substring(2, maskedNo1.length() - 2);
        String maskedNo_final = maskedNo1.replace(maskedNo_first + "" + maskedNo_middle, "");
        String maskedCardNo = maskedNo_first + maskedNo_middle.replaceAll(".", "X") + maskedNo_final;

        System.out.println(">>>---" + maskedCardNo);

        // Cash transactions show both the card amount and the transaction amount (from
        // TRANSACTION_AMOUNT, which must also be whole paise). Other types hide ll13 and show ll12
        // instead.
        if (transaction_type.equalsIgnoreCase("cash")) {
            ll13.setVisibility(View.VISIBLE);
            card_amount.setText(arg);
            card_transaction_amount.setText(formatPaiseAmount(amt));
        } else {
            ll13.setVisibility(View.GONE);
            ll12.setVisibility(View.VISIBLE);
            card_amount.setText(arg);
        }

        // The "flag" extra must be present. Any value other than "failure", ignoring case, takes
        // the success branch.
        if (getIntent().getStringExtra("flag").equalsIgnoreCase("failure")) {
            ll_maiin.setBackgroundColor(Color.parseColor("#D94237"));
            status_icon.setImageResource(R.drawable.ic_errorrr);
            statusMsgTxt.setText("Failed.");
            backBtn.setBackgroundResource(R.drawable.button_backgroundtransaction_fail);

            // The JSON built below reads statusDescTxt's text, so this call must run before it.
            BankResponse.showStatusMessage(manager, substringValue, statusDescTxt);
            PAXScreen.showFailure(manager);
            appl_name.setText(app_name);
            a_id.setText(aid_num);
            rref_num.setText(rref_nums);
            mid.setText(mid_);
            txn_id.setText(txid);
            tid.setText(tid_);
            txnid.setText(txnid_);
            invoice.setText(invoice_);
            card_id.setText(card_type);
            appr_code.setText(ap_code);
            card_no.setText(maskedCardNo);
            // Overrides the amount set above. The JSON below still carries the formatted amount in
            // arg.
            card_amount.setText("N/A");

            // The label comes from the static SdkConstants.transactionType, not from the
            // TRANSACTION_TYPE extra. Anything other than a balance enquiry is labelled as a cash
            // withdrawal. Each visit replaces the previous responseData.
            SdkConstants.responseData = generateJsonData(SdkConstants.transactionType.equalsIgnoreCase(SdkConstants.balanceEnquiry) ? "BalanceEnquiry Failled!! " : "CashWithdraw Failled!! ", statusDescTxt.getText().toString(), rref_nums, maskedCardNo, arg, tid_);

        } else {
            PAXScreen.showSuccess(manager);
            appl_name.setText(app_name);
            a_id.setText(aid_num);
            txn_id.setText(txid);
            rref_num.setText(rref_nums);
            mid.setText(mid_);
            tid.setText(tid_);
            txnid.setText(txnid_);
            invoice.setText(invoice_);
            card_id.setText(card_type);
            appr_code.setText(ap_code);
            card_no.setText(maskedCardNo);
            card_amount.setText(arg);

            // statusDescTxt is not set anywhere in this branch, so the description is whatever
            // text the view already holds.
            SdkConstants.responseData = generateJsonData(SdkConstants.transactionType.equalsIgnoreCase(SdkConstants.balanceEnquiry) ? "BalanceEnquiry Successful!! " : "CashWithdraw Successful!! ", statusDescTxt.getText().toString(), rref_nums, maskedCardNo, arg, tid_);

        }

        // Closes the screen without setting an activity result. Callers read
        // SdkConstants.responseData instead.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses the text as an int number of paise, so a decimal or non-numeric value throws
     * NumberFormatException. It divides by 100 in float and formats with two decimals.
     * DecimalFormat groups by the last separator interval in the pattern, which is three digits
     * here, so "12345678" gives "123,456.78", with separators following the default locale.
     */
    public String formatPaiseAmount(String number) {
        int numberAsInt = Integer.valueOf(number);
        float floatAmt = numberAsInt / 100.0f;
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
        return formatter.format(Double.parseDouble(String.valueOf(floatAmt)));
    }

    /**
     * Packs six display values into a flat JSON object keyed by fixed names. With the org.json
     * API, putting a null value removes the key, so a missing extra such as RRN leaves its key
     * out.
     */
    public String generateJsonData(String TransactionStatus, String StatusDescription, String RRN, String CardNumber, String Balance, String TerminalID) {
        String requestData = "";
        // Creating JSON Object
        JSONObject mainJsonObject = new JSONObject();
        try {

            // Adding data to JSON Object
            mainJsonObject.put("TransactionStatus", TransactionStatus);
            mainJsonObject.put("StatusDescription", StatusDescription);
            mainJsonObject.put("RRN", RRN);
            mainJsonObject.put("CardNumber", CardNumber);
            mainJsonObject.put("Balance", Balance);
            mainJsonObject.put("TerminalID", TerminalID);
            // Converting JSON Object to String
            requestData = mainJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty string means a put failed. Otherwise this is the compact JSON text.
        return requestData;
    }
}
