/*
 * Describes one store from a seller query, with its counts, links, rating and promotions, read
 * through Gson.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys storeURL and iconURL map onto the camel-case properties, and counts default to 0.
 */
data class GqlSeller(
    val storeId: String? = null,
    val propertyCode: String? = null,
    val name: String? = null,
    val productCount: Int = 0,
    @SerializedName("storeURL")
    val storeUrl: String? = null,
    @SerializedName("iconURL")
    val iconUrl: String? = null,
    val rating: Int = 0,
    val ratingCount: Int = 0,
    val likeCount: Int = 0,
    val promotions: List<GqlSellerPromotion>? = null
)
