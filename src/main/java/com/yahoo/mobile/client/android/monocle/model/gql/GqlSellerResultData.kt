package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

/**
 * A response body object from seller GQL query response.
 */
data class GqlSellerResultData(
    @SerializedName(value = "getStoresByIds", alternate = ["getStoresByKeyword"])
    val result: GqlSellerResult? = null,
)
