/*
 * Form submission reply; success and message stay null when absent from JSON.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

data class SubmitFormInputModel(
    @SerializedName("success") var success: String? = null,
    @SerializedName("message") var message: String? = null
)
