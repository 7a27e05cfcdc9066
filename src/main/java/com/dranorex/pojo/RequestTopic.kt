/*
 * Gson request body holding only a product id, sent as product_id.
 */
package com.dranorex.pojo

import com.google.gson.annotations.SerializedName

data class RequestTopic(
    @SerializedName("product_id") var productId: String?
)
