/*
 * Holds one browsing-history product from the assist response; Gson maps the ec_-prefixed JSON
 * keys onto these nullable fields.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlAssistBrowsingHistory(
    @SerializedName("ec_productid")
    val productId: String? = null,
    @SerializedName("ec_image")
    val image: String? = null,
    @SerializedName("ec_price")
    val price: String? = null,
    @SerializedName("ec_item_url")
    val itemUrl: String? = null,
)
