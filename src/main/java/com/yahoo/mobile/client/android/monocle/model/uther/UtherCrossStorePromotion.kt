/*
 * Carries a cross-store promotion as nullable fields; count is kept as text while weight is
 * numeric.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherCrossStorePromotion(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val count: String? = null,
    val icon: String? = null,
    val weight: Int? = null,
    val tag: UtherPromotionTag? = null
)
