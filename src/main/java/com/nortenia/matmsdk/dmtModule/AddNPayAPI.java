/*
 * Retrofit interface that posts an AddNPayRequest as JSON, with the caller's Authorization header,
 * to a full URL given on each call.
 */
package com.nortenia.matmsdk.dmtModule;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AddNPayAPI {
    @Headers("Content-Type: application/json")
    @POST
    Call<AddNPayResponse> getAddNPayReport(@Header("Authorization") String auth, @Body AddNPayRequest request,
                                           @Url String url);
}
