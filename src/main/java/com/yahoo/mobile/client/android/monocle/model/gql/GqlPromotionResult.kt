/*
 * Holds a promotion search result; totalCount defaults to 0 and promotionInfo to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlPromotionResult(
    val totalCount: Int = 0,
    val promotionInfo: List<GqlPromotion>? = null
)
