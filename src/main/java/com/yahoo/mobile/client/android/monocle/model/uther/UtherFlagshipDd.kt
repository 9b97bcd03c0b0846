/*
 * Carries a store's name, logo, URL, category and promotion data, with Gson mapping each
 * ec_-prefixed JSON key to a shorter property.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * Product count, category level and like count are typed as nullable strings, so callers must
 * parse them and handle null; productImageUrl holds a list of UtherCommonItem entries.
 */
data class UtherFlagshipDd(
        @SerializedName("ec_store_category_id")
        val storeCategoryId: String? = null,
        @SerializedName("ec_product_count")
        val productCount: String? = null,
        @SerializedName("ec_store_category_level")
        val storeCategoryLevel: String? = null,
        @SerializedName("ec_promotion_title")
        val promotionTitle: String? = null,
        @SerializedName("ec_store_url")
        val storeUrl: String? = null,
        @SerializedName("ec_store_logo")
        val storeLogo: String? = null,
        @SerializedName("ec_store_name")
        val storeName: String? = null,
        @SerializedName("ec_store_like_count")
        val storeLikeCount: String? = null,
        @SerializedName("ec_product_image_url")
        val productImageUrl: List<UtherCommonItem>? = null
)
