/*
 * Gson request body carrying a product id and heading under snake-case keys.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

data class RequestFormInput(
    @SerializedName("product_id") var productId: String?,
    @SerializedName("heading") var heading: String?
)
