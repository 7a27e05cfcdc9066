/*
 * Gson model for one form section: its heading id and name, three boolean flags, a form count and
 * its list of input fields.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FormDetailsModel
    (
    @SerializedName("head_id")
    var headId: String?,
    @SerializedName("head_name")
    var headName: String?,
    @SerializedName("is_add_more")
    var isAddMore: Boolean = false,
    @SerializedName("isFieldLoaded")
    var isFieldLoaded: Boolean = false,
    @SerializedName("currentSelected")
    var currentSelected: Boolean = false,

    @SerializedName("form_count")
    var formCount: Int? = 1,

    @SerializedName("form_field_input")
    var formFieldList: ArrayList<FormInputModel>? = null
)
