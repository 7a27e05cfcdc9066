/*
 * Retrofit interface that posts an AddCustomerRequest body with an Authorization header to a full
 * URL supplied on each call.
 */
package com.nortenia.matmsdk.dmtModule;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AddCustomerAPI {
    @POST
    Call<AddCustomerResponse> getAddCustomer(@Header("Authorization") String auth, @Body AddCustomerRequest request,
                                             @Url String url);
}
