/*
 * Holds one auction promotion filter from a GraphQL response; each field is nullable and defaults
 * to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAuctionPromotionFilter(
  val name: String? = null,
  val condition: String? = null,
  val start: String? = null,
  val end: String? = null
) {
  override fun toString(): String =
    "GqlAuctionPromotionFilter(name=$name, condition=$condition, start=$start, end=$end)"
}
