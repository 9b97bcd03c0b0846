/*
 * Gson maps the JSON key getKeywordHistoryCrumb onto result when deserializing.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlKeywordHistoryCrumb(
    @SerializedName("getKeywordHistoryCrumb")
    val result: GqlCrumb? = null,
)
