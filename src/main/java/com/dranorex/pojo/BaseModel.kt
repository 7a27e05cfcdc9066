/*
 * Gson-mapped success and message fields of a response, both null when absent.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

open class BaseModel(
    @SerializedName("success")
    var success: String? = null,
    @SerializedName("message")
    var message: String? = null
)
