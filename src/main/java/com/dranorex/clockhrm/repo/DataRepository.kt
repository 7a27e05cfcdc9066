/*
 * Sends the app's topic, form, upload and payment-status calls through Volley and turns the JSON
 * replies into model objects for a ResponseListener. Each method builds a POST JsonObjectRequest
 * whose URL is a base address from appSharedPreferences plus a fixed endpoint name. It logs the
 * request, sets a retry policy and adds it to the requestQueue from BaseRepository. When a reply
 * arrives it is logged, judged by checkResponse or checkResponseStatus, parsed with Gson and
 * handed to onSuccess under the caller's requestId. A VolleyError or a JSONException goes to
 * onFailure. Results come back later through the listener, never as a return value.
 */
package com.dranorex.clockhrm.repo

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.dranorex.clockhrm.callback.ResponseListener
import com.dranorex.clockhrm.model.PaymentStatusResponse
import com.dranorex.clockhrm.utils.AppUtils
import com.dranorex.clockhrm.utils.ViewTypes
import com.dranorex.pojo.FormInpuBaseModel
import com.dranorex.pojo.SubmitFormInputModel
import com.dranorex.pojo.TopicBaseModel
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps no fields of its own; appSharedPreferences, requestQueue, checkResponse and
 * checkResponseStatus all come from BaseRepository.
 */
class DataRepository : BaseRepository() {

    /**
     * Fetches topic headings from the otherDetialsApi base and reports a TopicBaseModel. Here
     * requestId is only echoed back to onSuccess, which lets a listener shared by several calls
     * tell the results apart. Unlike the form calls, it is not sent to the server.
     */
    fun getAllTopic(requestId: String, jsonRequestOject: JSONObject?, responseListener: ResponseListener?) {
        val path1 = appSharedPreferences?.otherDetialsApi + "fetch_lms_heading"

        AppUtils.printNeteorkTransaction(ViewTypes.REQUEST_VOLLEY, path1, jsonRequestOject)

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, path1, jsonRequestOject,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        AppUtils.printNeteorkTransaction(ViewTypes.RESPONSE_VOLLEY, "", response)

                        try {

                            // checkResponse decides whether the reply counts as success; when it
                            // does not, the body is dropped and the listener gets only a generic
                            // exception.
                            if (checkResponse(response)) {
                                val gson = Gson()
                                // Gson maps the whole reply onto TopicBaseModel by field name, and
                                // JSON keys with no matching field are ignored.
                                val model: TopicBaseModel = gson.fromJson(response.toString(), TopicBaseModel::class.java)
                                responseListener?.onSuccess(requestId, model)
                            } else {
                                responseListener?.onFailure(Exception("Opps Something went wrong"))
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            responseListener?.onFailure(e)
                        }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {

                        responseListener?.onFailure(error)
                    }
                }
        ) {
            // Volley calls this for each attempt, so a retry carries the same two JSON headers as
            // the first try.
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Content-type"] = "application/json"

                return headers
            }

        }

        // The first attempt waits 5000 ms. With the default backoff multiplier of 1, the timeout
        // grows by its own size on each retry, so the default single retry waits 10000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // If requestQueue returns null, nothing is sent and the listener is never called.
        requestQueue?.add(jsonObjectRequest)

    }

    /**
     * Fetches heading and credit form fields from the api base and reports a FormInpuBaseModel.
     * requestId travels twice: as the request-id header and as the key handed to onSuccess.
     */
    fun getAllFormInput(requestId: String?, jsonRequestOject: JSONObject?, responseListener: ResponseListener?) {
        val path1 = appSharedPreferences?.api + "fetch_heading_credit_data"

        AppUtils.printNeteorkTransaction(ViewTypes.REQUEST_VOLLEY, path1, jsonRequestOject)

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, path1, jsonRequestOject,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        AppUtils.printNeteorkTransaction(ViewTypes.RESPONSE_VOLLEY, "", response)

                        try {

                            if (checkResponse(response)) {
                                val gson = Gson()
                                val model: FormInpuBaseModel = gson.fromJson(response.toString(), FormInpuBaseModel::class.java)
                                responseListener?.onSuccess(requestId!!, model)
                            } else {
                                responseListener?.onFailure(Exception("Opps Something went wrong"))
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            responseListener?.onFailure(e)
                        }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {

                        responseListener?.onFailure(error)
                    }
                }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Content-type"] = "application/json"
                // requestId has to be non-null here because the value goes into a map of non-null
                // Strings.
                headers["request-id"] = requestId!!

                return headers
            }

        }

        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue?.add(jsonObjectRequest)

    }

    /**
     * Loads previously stored document details from the api base. It builds the same request as
     * getAllFormInput, but a failed check still ends in onSuccess.
     */
    fun getAllPreFiledFormInput(requestId: String?, jsonRequestOject: JSONObject?, responseListener: ResponseListener?) {
        val path1 = appSharedPreferences?.api + "fetch_lms_loan_inform_doc"

        AppUtils.printNeteorkTransaction(ViewTypes.REQUEST_VOLLEY, path1, jsonRequestOject)

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, path1, jsonRequestOject,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        AppUtils.printNeteorkTransaction(ViewTypes.RESPONSE_VOLLEY, "", response)

                        try {

                            if (checkResponse(response)) {
                                val gson = Gson()
                                val model: FormInpuBaseModel = gson.fromJson(response.toString(), FormInpuBaseModel::class.java)
                                // On success the listener gets the parsed model; otherwise it gets
                                // an empty one, so callers of this method only see onFailure for
                                // network or JSONException errors.
                                responseListener?.onSuccess(requestId!!, model)
                            } else {
                                // No pre-filled data: hand back an empty form instead of an error
                                val model = FormInpuBaseModel()
                                responseListener?.onSuccess(requestId!!, model)
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            responseListener?.onFailure(e)
                        }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {

                        responseListener?.onFailure(error)
                    }
                }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Content-type"] = "application/json"
                // Sends the caller's id just as getAllFormInput does, under the same non-null
                // requirement.
                headers["request-id"] = requestId!!

                return headers
            }

        }

        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue?.add(jsonObjectRequest)

    }

    /**
     * Uploads the filled-in form to the otherDetialsApi base. The caller's JSONObject is sent as
     * it is, and the reply is parsed into SubmitFormInputModel.
     */
    fun submitAllFormInput(requestId: String?, jsonRequestOject: JSONObject?, responseListener: ResponseListener?) {
        val path1 = appSharedPreferences?.otherDetialsApi + "information_upload_by_app_new"

        AppUtils.printNeteorkTransaction(ViewTypes.REQUEST_VOLLEY, path1, jsonRequestOject)

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, path1, jsonRequestOject,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        AppUtils.printNeteorkTransaction(ViewTypes.RESPONSE_VOLLEY, "", response)

                        try {

                            // Only a reply that passes checkResponse is parsed; any other reply
                            // becomes the generic failure below, whatever message the server sent.
                            if (checkResponse(response)) {
                                val gson = Gson()
                                val model: SubmitFormInputModel = gson.fromJson(response.toString(), SubmitFormInputModel::class.java)
                                responseListener?.onSuccess(requestId!!, model)
                            } else {
                                responseListener?.onFailure(Exception("Opps Something went wrong"))
                            }


                        } catch (e: JSONException) {
                            e.printStackTrace()
                            responseListener?.onFailure(e)
                        }
                    }
                },
                object : Response.ErrorListener {
                    override fun onErrorResponse(error: VolleyError) {

                        responseListener?.onFailure(error)
                    }
                }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Content-type"] = "application/json"

                return headers
            }

        }

        // After a timeout, Volley resends the same POST body, so this endpoint can receive one
        // upload more than once.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        requestQueue?.add(jsonObjectRequest)

    }

    /**
     * Asks the api base for the result of a payment and reports a PaymentStatusResponse. It is the
     * only method here that judges the reply with checkResponseStatus instead of checkResponse.
     */
    fun getPaymentStatus(requestId: String?, jsonRequestOject: JSONObject?, responseListener: ResponseListener?) {
        val path1 = appSharedPreferences?.api + "fetch_lms_aeps_response"

        AppUtils.printNeteorkTransaction(ViewTypes.REQUEST_VOLLEY, path1, jsonRequestOject)

        val jsonObjectRequest = object : JsonObjectRequest(Method.POST, path1, jsonRequestOject,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                            AppUtils.printNeteorkTransaction(ViewTypes.RESPONSE_VOLLEY, "", response)

                            try {

                                // A false result is reported as a plain Payment Failed exception,
                                // and the reply body is not passed on to the listener.
                                if (checkResponseStatus(response)) {
                                    val gson = Gson()
                                    val model: PaymentStatusResponse = gson.fromJson(response.toString(), PaymentStatusResponse::class.java)

                                    responseListener?.onSuccess(requestId!!, model)
                                } else {
                                    responseListener?.onFailure(Exception("Payment Failed"))
                                }


                            } catch (e: JSONException) {
                                e.printStackTrace()
                                responseListener?.onFailure(e)
                            }
                    }
                },
                object : Response.ErrorListener {
                    // Timeouts that outlast the retry policy, connection errors and HTTP error
                    // codes all arrive here as a VolleyError and are forwarded unchanged.
                    override fun onErrorResponse(error: VolleyError) {

                        responseListener?.onFailure(error)
                    }
                }
        ) {
            override fun getHeaders(): MutableMap<String, String> {
                val headers = HashMap<String, String>()
                headers["Accept"] = "application/json"
                headers["Content-type"] = "application/json"

                return headers
            }

        }

        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )

        // The request is queued without a tag, so nothing in this class can cancel it once it has
        // been added.
        requestQueue?.add(jsonObjectRequest)
    }
}
