/*
 * Top-level data object; Gson fills its result field from the
 * getSearchAuctionPromotionFilterAndTag key rather than from the property name.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlAuctionPromotionResultData(
  @SerializedName("getSearchAuctionPromotionFilterAndTag")
  val result: GqlAuctionPromotionResult? = null
) {
  override fun toString(): String = "GqlAuctionPromotionResultData(result=$result)"
}
