package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

/** Models for getPromotionSearchWithProducts graphql query */
data class GqlPromotionResultData(
    @SerializedName("getPromotionSearchWithProducts")
    val result: GqlPromotionResult? = null
)
