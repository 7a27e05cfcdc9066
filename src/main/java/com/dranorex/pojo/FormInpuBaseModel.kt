/*
 * Response whose "data" array maps to form inputs, alongside BaseModel's success and message.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FormInpuBaseModel(@SerializedName("data")
                             var results: ArrayList<FormInputModel>? = null
) :
    BaseModel()
