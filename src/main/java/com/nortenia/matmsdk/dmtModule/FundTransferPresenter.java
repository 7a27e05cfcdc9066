/*
 * Loads a customer's wallet and beneficiaries for the fund-transfer screen in two network steps.
 * loadWallet posts the mobile number with AndroidNetworking, decodes the endpoint in the reply
 * from Base64, and passes it to encodedLoadWallet. encodedLoadWallet then calls FundTransferAPI
 * through Retrofit with the caller's auth token. The status in that reply decides which View
 * callbacks run: on success, gateway and beneficiary data are pushed one entry at a time;
 * otherwise a message code is shown. Every callback goes to the view given to the constructor.
 */
package com.nortenia.matmsdk.dmtModule;

import android.util.Base64;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundTransferPresenter implements FundTransferContract.UserActionsListener {

    private FundTransferContract.View walletView;
    private APIFundTransferService apiFundTransferService;


    public FundTransferPresenter(FundTransferContract.View walletView){
        this.walletView = walletView;
    }

    @Override
    public void loadWallet(final String auth, String mobile_no) {
        // With a null auth token nothing is requested and no loader is shown.
        if(auth!=null) {
            walletView.showLoader();
            final JSONObject jsonObject = new JSONObject();

            try {
                // The request body is a JSON object that holds only the mobile number, under the
                // key number.
                jsonObject.put("number", mobile_no);
                AndroidNetworking.post("https://dmt.payments.example/generate/v20")
                        .setPriority(Priority.HIGH)
                        .addJSONObjectBody(jsonObject) // posting json
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONObject jobj = new JSONObject(response.toString());
                                    String encoded = jobj.getString("hello");
                                    System.out.println(">>>>-----" + encoded);
                                    // the response carries the fund transfer endpoint as Base64
                                    byte[] data = Base64.decode(encoded, Base64.DEFAULT);

                                    String endpoint = null;
                                    // The decoded bytes from the hello field are read as UTF-8
                                    // text to form the URL for the second call.
                                    endpoint = new String(data, "UTF-8");
                                    // When the decoded endpoint is on one specific host, part of
                                    // that host name is replaced before use.
                                    if(endpoint.contains("https://nginx.payments.example")){
                                        endpoint = endpoint.replace("nginx","fino1");
                                    }
                                    System.out.println(">>>>-----" + endpoint);
                                    encodedLoadWallet(walletView, apiFundTransferService, auth, endpoint);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failure of this first request hides the loader and shows no
                            // message.
                            @Override
                            public void onError(ANError error) {
                                walletView.hideLoader();
                            }

                        });
            } catch (JSONException e) {
                // Reached only if building the JSON body fails; the loader shown above is hidden
                // again.
                e.printStackTrace();
                walletView.hideLoader();
            }
        }
    }
    public void encodedLoadWallet(final FundTransferContract.View walletView, APIFundTransferService apiFundTransferService, String auth, String urlLink) {

        APIFundTransferService dataService;
        if(apiFundTransferService == null) {
            dataService = new APIFundTransferService();
        }else{
            dataService = apiFundTransferService;
        }
        // Retrofit posts to urlLink as a full URL, which overrides any base URL of the shared
        // client.
        APIFundTransferService.getClient().create(FundTransferAPI.class).getStatus(auth,
                urlLink).enqueue(new Callback<FundTransferResponse>() {
            @Override
            public void onResponse(Call<FundTransferResponse> call, Response<FundTransferResponse> response) {
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    String customerId = response.body().getCustomerId();
                    // status() runs for every successful HTTP reply, before the status code is
                    // checked.
                    walletView.status();
                    // Status 0 means success. Each gateway entry gives one showWallet call, so two
                    // gateways mean two calls, each with the same status and customer ID but that
                    // gateway's own ID, pipe flag, balance, IMPS and NEFT channels and
                    // verification flag.
                    if (status.equals("0")) {
                        String gateway = String.valueOf(response.body().getGateWayList());
                        for(int i=0;i<response.body().getGateWayList().size();i++){
                            walletView.showWallet(status, customerId,response.body().getGateWayList().get(i).getId(),
                                    response.body().getGateWayList().get(i).isPipeFlag(),response.body().getGateWayList().get(i).getBalance(),
                                    response.body().getGateWayList().get(i).getChannelList().isImps(),response.body().getGateWayList().get(i).getChannelList().isNeft(),response.body().getGateWayList().get(i).isVerificationFlag());
                        }
                        // The loader is hidden and message code 0 shown before any beneficiaries
                        // are delivered.
                        walletView.hideLoader();
                        walletView.showMessage(0);
                        BeneListModel[] beneListModels = response.body().getBeneList();

                        //for no beneficiary added for customer
                        if(beneListModels.length == 0){
                            // Sends one empty BeneListModel so the view still gets a single
                            // callback.
                            BeneListModel blm = new BeneListModel();
                            walletView.showBeniName(blm);
                        }else {
                            for (int i = 0; i < beneListModels.length; i++) {
                                walletView.showBeniName(beneListModels[i]);
                            }
                        }
                    }
                    else if (status.equals("11")) {
                        // Statuses 11 and 12 pass through as the same message codes; any other
                        // status maps to code 1.
                        walletView.hideLoader();
                        walletView.showMessage(11);
                    }
                    else if (status.equals("12")) {
                        walletView.hideLoader();
                        walletView.showMessage(12);
                    }
                    else{
                        walletView.hideLoader();
                        walletView.showMessage(1);
                    }
                } else {
                    // An HTTP error reply is treated like an unknown status and shows message code
                    // 1.
                    walletView.hideLoader();
                    walletView.showMessage(1);
                }
            }
            // A network or parsing failure only logs the error and hides the loader; no message
            // code is sent.
            @Override
            public void onFailure(Call<FundTransferResponse> call, Throwable t) {
                Log.d("STATUS", "noStatus9999" + t);
                walletView.hideLoader();
            }
        });
    }

}
