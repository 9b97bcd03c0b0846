package com.yahoo.mobile.client.android.network.model

import com.dratemex.mobile.client.android.InternalApi

/**
 * A generic network Request abstraction.
 */
@InternalApi
data class NetworkRequest(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
)
