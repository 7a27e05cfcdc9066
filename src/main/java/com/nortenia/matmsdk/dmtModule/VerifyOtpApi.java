/*
 * Retrofit interface that posts an OTP verification body to a URL given on each call; it declares
 * no Content-Type header.
 */
package com.nortenia.matmsdk.dmtModule;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface VerifyOtpApi {

    @POST()
    Call<VerifyOtpResponse> getVerifyOtp
            (@Header("Authorization") String authHeader,
             @Body VerifyOtpRequest verifyOtpRequest,
             @Url String name);

}
