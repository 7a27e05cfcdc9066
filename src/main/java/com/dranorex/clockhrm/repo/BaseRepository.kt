/*
 * Base for repositories: each instance gets a Volley queue and shared preferences, plus helpers
 * that judge success from a JSON response.
 */
package com.dranorex.clockhrm.repo

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.dranorex.clockhrm.admin.sharedpreferences.AppSharedPreferences
import com.dranorex.clockhrm.utils.ApplicationClass
import com.dranorex.pojo.BaseModel

import org.json.JSONException
import org.json.JSONObject

open class BaseRepository {
    /**
     * Each instance builds its own queue from the application context.
     */
    var requestQueue: RequestQueue? = Volley.newRequestQueue(ApplicationClass.getAppContext())
    var appSharedPreferences: AppSharedPreferences? =
        AppSharedPreferences.getsharedprefInstances(ApplicationClass.getAppContext())

    fun getError(response: BaseModel) {

    }

    @Throws(JSONException::class)
    fun checkResponse(response: JSONObject): Boolean {
        // A missing message key throws JSONException, and any letter case of success passes.
        val message = response.getString("message")
        return message.equals("success", ignoreCase = true)
    }

    @Throws(JSONException::class)
    fun checkResponseStatus(response: JSONObject): Boolean {
        // Only a success value of exactly 0 returns true.
        return response.getInt("success") == 0
    }

}
