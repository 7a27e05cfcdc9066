/*
 * Retrofit call that POSTs the User as the request body and parses the reply into a LoginResponse.
 */
package com.nortenia.matmsdk.Interface.Login;

import com.nortenia.matmsdk.Model.LoginResponse;
import com.nortenia.matmsdk.Model.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApiInterface
{
    @POST("/getlogintoken")
    Call<LoginResponse> doLogin(@Body User user);
}
