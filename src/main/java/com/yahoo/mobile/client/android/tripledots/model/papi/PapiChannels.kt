/*
 * Pairs an optional channel list with optional pagination; as a plain class it has no data-class
 * equality.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiChannels(
        val channels: List<PapiChannel>? = null,
        val pagination: PapiPagination? = null
)
