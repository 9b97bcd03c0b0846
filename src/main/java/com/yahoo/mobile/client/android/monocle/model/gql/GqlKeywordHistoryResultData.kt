/*
 * Lets Gson read any of four keyword history response fields into one shared result property.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlKeywordHistoryResultData(
    @SerializedName(value = "createKeywordHistory", alternate = ["createMultiKeywordHistory", "deleteKeywordHistory", "deleteAllKeywordHistory"])
    val result: GqlKeywordHistoryResult? = null
)
