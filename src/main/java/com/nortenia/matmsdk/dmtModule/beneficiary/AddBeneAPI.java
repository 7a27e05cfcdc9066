/*
 * Retrofit POST that adds a beneficiary, taking the full endpoint URL and Authorization header
 * value from the caller.
 */
package com.nortenia.matmsdk.dmtModule.beneficiary;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AddBeneAPI {
    @POST
    Call<AddBeneResponse> getAddBene(@Header("Authorization")String Authorization,
                                     @Body AddBeneRequest addBeneRequest,
                                     @Url String url);
}
