/*
 * Describes one store as Gson reads it from JSON, where several fields accept either a camelCase
 * key or an ec_-prefixed key for the same value.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor that Gson can
 * use, so keys missing from the JSON leave fields null, or 0 for totalHitCount; unannotated fields
 * match keys spelled exactly like their names, and counts and ratings stay strings.
 */
data class UtherStoreDd(
    @SerializedName(value = "id", alternate = ["ec_store_id"])
    var id: String? = null,
    @SerializedName(value = "name", alternate = ["ec_store_name"])
    var name: String? = null,
    @SerializedName(value = "storeUrl", alternate = ["ec_store_url"])
    var storeUrl: String? = null,
    @SerializedName(value = "productCount", alternate = ["ec_product_count"])
    var productCount: String? = null,
    @SerializedName(value = "likeCount", alternate = ["ec_store_like_count"])
    var likeCount: String? = null,
    @SerializedName(value = "logoImageUrl", alternate = ["ec_store_logo"])
    var logoImageUrl: String? = null,
    var shippingSpeedInDay: String? = null,
    var avgRating: String? = null,
    var rating: String? = null,
    var minShippingPrice: String? = null,
    var activityInfoMessage: String? = null,
    var activityInfoType: String? = null,
    @SerializedName(value = "total-hit-count")
    var totalHitCount: Int = 0,
    @SerializedName(value = "ec_store_property")
    var property: String? = null,
    @SerializedName(value = "ec_store_tag")
    var storeTag: List<String>? = null
)
