/*
 * Retrofit POST that verifies a beneficiary; the caller supplies the endpoint URL and the
 * Authorization header value on each call.
 */
package com.nortenia.matmsdk.dmtModule.beneficiary;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface VerifyBeneApi {
    @POST
    Call<VerifyBeneResponse> getVerifyBene(@Header("Authorization")String Authorization,
                                           @Body VerifyBeneRequest verifyBeneRequest,
                                           @Url String url);

}
