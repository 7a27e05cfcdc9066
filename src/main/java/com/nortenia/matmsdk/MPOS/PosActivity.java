/*
 * Runs a cash withdrawal or balance enquiry: it checks the amount, connects to the paired card
 * reader on a background thread, then sends the request to the backend through Retrofit. The steps
 * run in the order start, connect, send, and send runs only after the reader connects. The
 * transaction type is stored in the static SdkConstants.transactionType before connecting. A
 * successful reply's data map is copied key by key into the extras of TransactionStatusActivity.
 */
package com.nortenia.matmsdk.MPOS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortenia.matmsdk.Adapters.Adapter.QuickPaymentAdapter;
import com.nortenia.matmsdk.Interface.MPOS.PosApiInterface;
import com.nortenia.matmsdk.Model.MPOS.PosTransResponse;
import com.nortenia.matmsdk.Service.ApiAuthFactory;
import com.nortenia.matmsdk.Utils.SdkConstants;
import com.nortenia.matmsdk.transaction_report.TransactionStatusActivity;
import com.tortebex.easylink.api.EasyLinkSdkManager;
import com.tortebex.easylink.device.DeviceInfo;

import isumatm.androidsdk.equitas.R;

import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Micro-ATM transaction: cash withdrawal or balance enquiry with a card on the paired PAX reader,
 * then the micro-ATM server; its answer opens TransactionStatusActivity.
 */
public class PosActivity extends AppCompatActivity {
    private EditText amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity);
        amount = findViewById(R.id.amount);
        RecyclerView quick = findViewById(R.id.quick_amounts);
        quick.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        quick.setAdapter(new QuickPaymentAdapter(Arrays.asList("500", "1000", "2000", "3000"), this));
        findViewById(R.id.cash_withdrawal).setOnClickListener(v -> {
            // Empty and zero amounts are refused. For example "0" parses to 0 and sets the error,
            // while "500" passes on to start.
            if (amount.getText().toString().trim().isEmpty() || Integer.parseInt(amount.getText().toString().trim()) == 0) {
                amount.setError("Enter the amount");
            } else {
                start(SdkConstants.cashWithdrawal);
            }
        });
        // Balance enquiry skips the amount check, and send then sends "0" as the amount.
        findViewById(R.id.balance_enquiry).setOnClickListener(v -> start(SdkConstants.balanceEnquiry));
    }

    private void start(String type) {
        SharedPreferences auth = getSharedPreferences("AuthData", Context.MODE_PRIVATE);
        // Without a saved reader address nothing is sent. The address comes from the pairing
        // screen.
        if (!auth.contains("DEVICE_MAC")) {
            Toast.makeText(this, "Pair the card reader first", Toast.LENGTH_SHORT).show();
            return;
        }
        SdkConstants.transactionType = type;
        DeviceInfo reader = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, auth.getString("DEVICE_NAME", ""), auth.getString("DEVICE_MAC", ""));
        // The connect call blocks, so it runs on a new thread. Its result comes back on the UI
        // thread, and only a return of 0 goes on to send.
        new Thread(() -> {
            int ret = EasyLinkSdkManager.getInstance(this).connect(reader);
            runOnUiThread(() -> {
                if (ret == 0) {
                    send(type, reader.getIdentifier());
                } else {
                    Toast.makeText(this, "Card reader not connected", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    private void send(String type, String readerId) {
        JsonObject request = new JsonObject();
        // For example, a withdrawal of 500 sends amount "500" and a balance enquiry sends "0".
        // deviceId is the reader's saved Bluetooth address.
        request.addProperty("amount", type.equals(SdkConstants.cashWithdrawal) ? amount.getText().toString().trim() : "0");
        request.addProperty("deviceId", readerId);
        PosApiInterface api = ApiAuthFactory.getClient().create(PosApiInterface.class);
        // Each type has its own endpoint, and both carry the static SdkConstants.token.
        Call<PosTransResponse> call = type.equals(SdkConstants.cashWithdrawal)
                ? api.SendTransRequest(SdkConstants.token, request) : api.SendTransRequestBalanceInq(SdkConstants.token, request);
        call.enqueue(new Callback<PosTransResponse>() {
            @Override
            public void onResponse(@NonNull Call<PosTransResponse> call, @NonNull Response<PosTransResponse> response) {
                // An HTTP error or an empty body gives the same failure toast as a network failure
                // does.
                if (response.isSuccessful() && response.body() != null) {
                    Intent intent = new Intent(PosActivity.this, TransactionStatusActivity.class);
                    // Every key of the reply's data map becomes an extra of the same name for the
                    // result screen.
                    for (Map.Entry<String, String> e : response.body().getData().entrySet()) intent.putExtra(e.getKey(), e.getValue());
                    startActivity(intent);
                } else {
                    Toast.makeText(PosActivity.this, "Transaction failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PosTransResponse> call, @NonNull Throwable t) {
                Toast.makeText(PosActivity.this, "Transaction failed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
