/*
 * Retrofit interface that posts a Wallet3TransactionRequest as JSON to a URL given on each call
 * and parses the reply into the shared TransactionResponse type.
 */
package com.nortenia.matmsdk.dmtModule;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Wallet3TransactionAPI {

    @Headers({"Content-Type: application/json"})
    @POST
    Call<TransactionResponse>getTransectionReport
            (@Header("Authorization") String authHeder,
             @Body Wallet3TransactionRequest contactList,
             @Url String name);

}
