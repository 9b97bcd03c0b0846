/*
 * Reports an error to BrightCove. process() builds a URL made of the base URL, "?event=error" and
 * the encoded query tail of the given map, and passes it to the network module as a request
 * holding only that URL.
 */
package com.yahoo.mobile.client.android.event

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.network.BrightCoveNetworkI
import com.yahoo.mobile.client.android.network.model.NetworkRequest

/**
 * Error event logged to BrightCove
 */
@InternalApi
internal class BrightCoveVideoErrorEvent(
    private val brightCoveNetworkModule: BrightCoveNetworkI,
    private val map: Map<String, String>
) : BrightCoveEvent {

    override fun process() {
        brightCoveNetworkModule.logEvent(NetworkRequest(provideUrl()))
    }

    private fun provideUrl(): String {
        // With map {"code" to "5"}, the URL is
        // base?event=error&code=5&domain=…&destination=…&player=…&time=… .
        return "${getBaseUrl()}$EVENT$TYPE${getQueryParam(map)}"
    }

    @InternalApi
    companion object {
        const val EVENT = "?event="
        const val TYPE = "error"
    }
}
