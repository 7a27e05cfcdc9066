/*
 * Wraps the JSON data array as a nullable list of FormDetailsModel entries.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

data class TopicBaseModel(
    @SerializedName("data") var results: ArrayList<FormDetailsModel>? = null
) : BaseModel()
