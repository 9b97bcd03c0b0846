/*
 * Holds one promotion tag with its name, two condition strings and a start and end pair, all
 * nullable and null by default.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlAuctionPromotionTag(
  val name: String? = null,
  val condition: String? = null,
  val conditionV3: String? = null,
  val start: String? = null,
  val end: String? = null
) {
  override fun toString(): String =
    "GqlAuctionPromotionTag(name=$name, condition=$condition, conditionV3=$conditionV3, start=$start, end=$end)"
}
