package com.yahoo.mobile.client.android.monocle.model.uther3

/**
 * Uther v3 SearchAPI product list response model.
 */
class UtherSearchResult(

    val totalCount: String? = null,
    val products: List<UtherProduct>? = null,
    val shipCodePromotions: List<UtherPromotion>? = null,
    val bigCrossStorePromotions: List<UtherPromotion>? = null,
    val coupons: Map<String, UtherCoupon>? = null,
    val sellers: List<UtherSeller>? = null,
    val status: UtherStatus? = null,
)
