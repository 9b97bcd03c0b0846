package com.yahoo.mobile.client.android.monocle.model.gql

// Request body
data class GqlAssistBeforeSearchRequestBody(
    val property: String,
    val spaceId: String,
    val keywords: List<String>? = null
)
