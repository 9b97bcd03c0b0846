package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

// Holder for response data
data class GqlAssistBeforeSearchResultData(
    @SerializedName("getAssistBeforeSearch")
    val result: GqlAssistBeforeSearchResult? = null
)
