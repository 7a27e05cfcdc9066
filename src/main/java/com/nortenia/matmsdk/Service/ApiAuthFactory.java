/*
 * Builds one shared Retrofit instance with a Gson converter on the first call and returns that
 * same instance on every later call.
 */
package com.nortenia.matmsdk.Service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client (answers on the main thread) of the micro-ATM backend. */
public class ApiAuthFactory {
    public static final String BASE_URL = "https://api.example/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
        }
        return retrofit;
    }
}
