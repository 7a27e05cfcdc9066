/*
 * Fetches the bank list from a remote endpoint and hands it to a view through the contract
 * interface. The loader is shown first, and the POST runs asynchronously. On success the "data"
 * object is cached as a string in SdkConstants.BANK_NAME and each entry of "data.banks" becomes a
 * DMTBankModel. The view then gets hideLoader, bankNameListReady and showBankNames, in that order.
 * On a JSON or network error only the loader is hidden and no list reaches the view.
 */
package com.nortenia.matmsdk.dmtModule.bankList;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.nortenia.matmsdk.Utils.SdkConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTBankPresenter implements DMTBankContract.UserActionsListener {

    private DMTBankContract.View banknameView;
    private static final String TAG = DMTBankPresenter.class.getSimpleName();

    public DMTBankPresenter(DMTBankContract.View view) {
        this.banknameView = view;
    }

    @Override
    public void loadBankNamesList(Context context) {
        banknameView.showLoader();
        // Filled inside the callback and passed to the view only after every entry has parsed.
        ArrayList<DMTBankModel> bankNamesArrayList = new ArrayList<>();
        JSONObject bankname = new JSONObject();
        try {
            // Request body is {"getAll": true}.
            bankname.put("getAll",true);
            AndroidNetworking.post("https://api.example/bankNamebusiness/api/v1/bankNameGetbank")
                    .setPriority(Priority.HIGH)
                    .addJSONObjectBody(bankname)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Reparses the response from its string form and takes the "data"
                                // object; a missing "data" key throws JSONException and goes to
                                // the catch below.
                                JSONObject bankNames = new JSONObject(response.toString()).getJSONObject("data");
                                // Cached before the entries are parsed, so the shared string is
                                // set even if a later entry fails.
                                SdkConstants.BANK_NAME = bankNames.toString();
                                JSONArray bankNamesJsonArray = bankNames.getJSONArray("banks");
                                Log.e(TAG, "onResponse: size " + bankNamesJsonArray.length());

                                // Every entry must carry all eight keys; one missing key throws
                                // JSONException, which abandons the whole list rather than
                                // skipping the entry.
                                for (int i = 0; i < bankNamesJsonArray.length(); i++) {
                                    DMTBankModel bankNameModel = new DMTBankModel();
                                    JSONObject jsonObjectBankName = bankNamesJsonArray.getJSONObject(i);

                                    String bankName = jsonObjectBankName.getString("bankName");
                                    String IMPS_AVAILABILITY = jsonObjectBankName.getString("IMPS_AVAILABILITY");
                                    String BANKCODE = jsonObjectBankName.getString("BANKCODE");
                                    String ACCOUNT_VERAFICATION_AVAILABLE = jsonObjectBankName.getString("ACCOUNT_VERAFICATION_AVAILABLE");
                                    String FLAG = jsonObjectBankName.getString("FLAG");
                                    String PATTERN = jsonObjectBankName.getString("PATTERN");
                                    boolean active = jsonObjectBankName.getBoolean("active");
                                    String NEFT_AVAILABILITY = jsonObjectBankName.getString("NEFT_AVAILABILITY");

                                    bankNameModel.setBankName(bankName);
                                    bankNameModel.setIMPS_AVAILABILITY(IMPS_AVAILABILITY);
                                    bankNameModel.setBANKCODE(BANKCODE);
                                    bankNameModel.setACCOUNT_VERAFICATION_AVAILABLE(ACCOUNT_VERAFICATION_AVAILABLE);
                                    bankNameModel.setFLAG(FLAG);
                                    bankNameModel.setPATTERN(PATTERN);
                                    bankNameModel.setActive(active);
                                    bankNameModel.setNEFT_AVAILABILITY(NEFT_AVAILABILITY);

                                    bankNamesArrayList.add(bankNameModel);
                                }

                                // Loader is hidden before the list is delivered and shown.
                                banknameView.hideLoader();
                                banknameView.bankNameListReady(bankNamesArrayList);
                                banknameView.showBankNames();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(TAG, "onResponse: json exp " + e.toString());
                                banknameView.hideLoader();
                            }
                        }


                        @Override
                        public void onError(ANError anError) {
                            // Covers both transport failures and error HTTP responses; the error
                            // body is logged and the view gets no list.
                            Log.e(TAG, "onError: an error " + anError.getErrorBody());
                            banknameView.hideLoader();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
