/*
 * Describes one form field as Gson maps it from JSON, plus the user's entered value and a repeat
 * count, which travel under the keys check_credit and count.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps these
 * defaults for absent keys; localmaxLen has no SerializedName, so Gson reads and writes it under
 * its own name.
 */
data class FormInputModel(
    @SerializedName("id") var id: String? = null ,
    @SerializedName("product_id") var product_id: String? = null ,
    @SerializedName("name") var name: String? = null ,
    @SerializedName("credit_type") var credit_type: String? = null ,
    @SerializedName("level") var level: String? = null ,
    @SerializedName("payment_condition") var payment_condition: String? = null ,
    @SerializedName("type") var type: String? = null ,
    @SerializedName("check") var check: String? = null ,
    @SerializedName("approver_level") var approver_level: String? = null ,
    @SerializedName("heading") var heading: String? = null ,
    @SerializedName("validate") var validate: String? = null ,
    @SerializedName("length") var length: String? = null ,
    @SerializedName("mandatory") var mandatory: String ="0" ,
    @SerializedName("max_len") var max_len: String? = null ,
    @SerializedName("created_at") var created_at: String? = null ,
    @SerializedName("created_by") var created_by: String? = null,
    @SerializedName("check_credit") var userInputData: String ="",
    @SerializedName("count") var formCount: String ="1",
    var localmaxLen : Int = 1000
) : BaseModel()
