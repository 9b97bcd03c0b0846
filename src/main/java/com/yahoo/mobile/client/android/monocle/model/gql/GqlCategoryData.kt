/*
 * Wraps the category that Gson reads from the getEgsCategory key of a response.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlCategoryData(
  @SerializedName("getEgsCategory")
  val category: GqlCategory? = null
) {
  override fun toString(): String = "GqlCategoryData(category=$category)"
}
