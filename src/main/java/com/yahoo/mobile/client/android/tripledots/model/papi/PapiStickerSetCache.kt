/*
 * createdTs is kept as a String while durationMs is a Long; both may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiStickerSetCache(
    val createdTs: String? = null,
    val durationMs: Long? = null
)
