/*
 * Holds one product record as read through Gson, with every property nullable and defaulting to
 * null, so a key missing from the JSON leaves its property null. Prices, counts, timestamps,
 * ratings and the like count arrive as strings, so callers must parse them before comparing or
 * doing arithmetic. The deliveryTypes property is filled from the JSON key "deliveryType" through
 * SerializedName, while every other property maps by its own name. Nested lists carry categories,
 * taxonomies, images and event tags.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

import com.google.gson.annotations.SerializedName

/**
 * Model for 'product' data.
 */
class UtherProduct(

    val propertyCode: String? = null,
    val productId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,

    val currentPrice: String? = null,
    val marketPrice: String? = null,
    val biddingPrice: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,

    val displayPriority: String? = null,

    val startTs: String? = null,
    val categories: List<UtherCategory>? = null,
    val taxonomies: List<UtherTaxonomy>? = null,
    val productType: String? = null,
    val stockStatus: String? = null,
    val productStatus: String? = null,
    val productURL: String? = null,
    val mainImageURL: String? = null,
    val productImages: List<UtherImageDimensions>? = null,
    val sellerId: String? = null,
    val flags: List<String>? = null,
    val likeCount: String? = null,

    val productEvents: List<String>? = null,
    val coupons: List<String>? = null,
    val endTs: String? = null,
    val shipFee: String? = null,
    val location: String? = null,
    val metroExpressCity: String? = null,
    val numberOfBiddings: String? = null,

    val salesVolume: String? = null,
    val ratingCount: String? = null,
    val ratingScore: String? = null,

    @SerializedName("deliveryType")
    val deliveryTypes: List<String>? = null,
    val shipCodePromotions: List<String>? = null,
    val bigCrossStorePromotions: List<String>? = null,
    val customTags: List<String>? = null,
    val dynamicCoupon: UtherDynamicCoupon? = null,
    val eventTags: List<UtherEventTag>? = null,
    val sellerEventTags: List<UtherEventTag>? = null,
) {
    // True only when flags is non-null and holds the exact, case-sensitive string "IS_ADULT"; a
    // null flags list gives a null contains result, which the == true check turns into false.
    fun isAdultProduct(): Boolean = flags?.contains("IS_ADULT") == true
}
