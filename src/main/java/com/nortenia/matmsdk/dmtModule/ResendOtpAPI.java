/*
 * Retrofit interface that posts with only a JSON content type and an Authorization header to a
 * caller-supplied URL and returns a ResendOtpResponse.
 */
package com.nortenia.matmsdk.dmtModule;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ResendOtpAPI {
    @Headers("Content-Type: application/json")
    @POST
    Call<ResendOtpResponse> getResendOtpReport(@Header("Authorization") String auth,
                                               @Url String url);
}
