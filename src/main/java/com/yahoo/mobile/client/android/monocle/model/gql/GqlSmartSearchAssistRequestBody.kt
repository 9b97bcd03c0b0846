/*
 * Holds the request-body fields for smart search assist; only property is required, the rest
 * default to null.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlSmartSearchAssistRequestBody(
    val property: String,
    val keywords: String? = null,
    val level: String? = null,
    val cid: String? = null,
    val spaceId: String? = null
)
