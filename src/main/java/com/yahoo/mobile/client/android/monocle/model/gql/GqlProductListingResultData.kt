/*
 * Gson fills result from the getPropertyProductsByProductIds key; it stays null when that key is
 * absent.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlProductListingResultData(
    @SerializedName("getPropertyProductsByProductIds")
    val result: GqlProductListingResult?  = null
)
