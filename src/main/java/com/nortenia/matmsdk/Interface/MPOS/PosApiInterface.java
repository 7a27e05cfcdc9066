/*
 * Retrofit calls for cash withdrawal and balance inquiry. Each POSTs a JSON body built by the
 * caller, sends the token in the Authorization header and parses the reply into a
 * PosTransResponse.
 */
package com.nortenia.matmsdk.Interface.MPOS;

import com.google.gson.JsonObject;
import com.nortenia.matmsdk.Model.MPOS.PosTransResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PosApiInterface {

    /**
     * A path starting with a slash is resolved against the base URL's host root.
     */
    @POST("/doCashWithdral")
    Call<PosTransResponse> SendTransRequest
            (@Header("Authorization") String token, @Body JsonObject posTxnRequest
            );

    @POST("/doBalanceInquiry")
    Call<PosTransResponse> SendTransRequestBalanceInq
            (@Header("Authorization") String token, @Body JsonObject posTxnRequest
            );




}
