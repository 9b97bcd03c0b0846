/*
 * Wraps an optional order, which is null when absent.
 */
package com.yahoo.mobile.client.android.tripledots.model.mapi

data class MapiOrderData(
    val order: MapiOrder? = null
)
