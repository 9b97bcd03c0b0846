/*
 * Models one search response that Gson fills from JSON, mapping each `ec_`-prefixed key onto a
 * shorter Kotlin property through `@SerializedName`, while `hits` keeps its JSON name. Every
 * property is nullable and defaults to null, so a key that is absent or null in the payload leaves
 * that property null. Callers must null-check each list before using it, and an empty JSON array
 * still yields an empty list rather than null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

/**
 * The seven fields `cat0` to `cat6` share the type `UtherCatX` and differ only by the digit in
 * their key. `stores` accepts either `ec_stores` or `ec_match_stores`, and if both keys appear,
 * Gson keeps whichever it reads last. `isAllFuzzy` stays a raw `String` rather than a `Boolean`,
 * so consumers compare its text themselves.
 */
data class UtherEcSearch(
    val hits: List<UtherProduct>? = null,
    @SerializedName("ec_cat0")
    val cat0: List<UtherCatX>? = null,
    @SerializedName("ec_cat1")
    val cat1: List<UtherCatX>? = null,
    @SerializedName("ec_cat2")
    val cat2: List<UtherCatX>? = null,
    @SerializedName("ec_cat3")
    val cat3: List<UtherCatX>? = null,
    @SerializedName("ec_cat4")
    val cat4: List<UtherCatX>? = null,
    @SerializedName("ec_cat5")
    val cat5: List<UtherCatX>? = null,
    @SerializedName("ec_cat6")
    val cat6: List<UtherCatX>? = null,
    @SerializedName("ec_promotions")
    val promotions: List<UtherPromotion>? = null,
    @SerializedName("ec_reward_points")
    val rewardPoints: List<UtherStorePromotion>? = null,
    @SerializedName("ec_single_receive_ecoupons")
    val singleReceiveEcoupons: List<UtherStorePromotion>? = null,
    @SerializedName("ec_attribute_filter")
    val attributeFilter: List<UtherAttributeFilter>? = null,
    @SerializedName("ec_cluster_filter")
    val clusterFilter: List<UtherClusterFilter>? = null,
    @SerializedName("ec_flagship_DD")
    val flagshipDd: List<UtherFlagshipDd>? = null,
    @SerializedName("ec_store_dd")
    val storeDd: List<UtherStoreDd>? = null,
    @SerializedName("ec_product_tags")
    val productTags: List<UtherProductTag>? = null,
    @SerializedName("ec_campaigns")
    val campaigns: List<UtherCampaigns>? = null,
    @SerializedName("ec_cat_info")
    val catInfo: List<UtherCatInfo>? = null,
    @SerializedName("ec_cat_tree")
    val catTree: List<UtherCatTree>? = null,
    @SerializedName("ec_catsuggestion")
    val catSuggestion: List<UtherCatSuggestion>? = null,
    @SerializedName("ec_seller")
    val seller: List<UtherSeller>? = null,
    @SerializedName("ec_cross_store_promotions")
    val crossStorePromotions: List<UtherCrossStorePromotion>? = null,
    @SerializedName("ec_store_category")
    val storeCategory: List<UtherStoreCategory>? = null,
    @SerializedName("ec_store_category_info")
    val storeCategoryInfo: List<UtherCatInfo>? = null,
    @SerializedName("ec_store_category_path")
    val storeCategoryPath: List<UtherCatInfo>? = null,
    @SerializedName("ec_default_shipments")
    val defaultShipments: List<UtherDefaultShipment>? = null,
    @SerializedName(
        value = "ec_stores",
        alternate = ["ec_match_stores"]
    )
    val stores: List<UtherMatchStores>? = null,
    @SerializedName("ec_events")
    val events: List<UtherEvent>? = null,
    @SerializedName("ec_gift_with_purchase")
    val giftWithPurchase: List<UtherGiftWithPurchase>? = null,
    @SerializedName("ec_is_all_fuzzy")
    val isAllFuzzy: String? = null
)
