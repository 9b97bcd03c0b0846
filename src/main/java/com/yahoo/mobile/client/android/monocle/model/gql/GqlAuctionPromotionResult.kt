/*
 * Pairs the promotion filter and tag lists from one lookup; either list may be null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAuctionPromotionResult(
  val filters: List<GqlAuctionPromotionFilter>? = null,
  val tags: List<GqlAuctionPromotionTag>? = null
) {
  override fun toString(): String =
    "GqlAuctionPromotionResult(filters=$filters, tags=$tags)"
}
