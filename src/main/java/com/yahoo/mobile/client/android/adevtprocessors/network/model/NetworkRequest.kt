/*
 * Holds the parts of an HTTP request: the URL, headers, optional body text and query parameters,
 * with empty defaults.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network.model

import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class NetworkRequest(
        val url: String,
        val headers: Map<String, String> = emptyMap(),
        val data: String? = null,
        val queryParams: Map<String, String> = emptyMap()
)
