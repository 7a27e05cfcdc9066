/*
 * Retrofit definition that fetches the dashboard with a GET and parses the JSON reply into a
 * Dashboard.
 */
package com.nortenia.matmsdk.Interface.Dashboard;

import com.nortenia.matmsdk.Model.Dashboard.Dashboard;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface DashboardApiInterface
{
    @Headers("content-type: application/json;charset=UTF-8")
    @GET("/user/dashboard.json")
    Call<Dashboard> getDashboard();
}
