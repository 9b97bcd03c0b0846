/*
 * Reports a video view to BrightCove. The URL is the base URL, "?event=video_view" and the encoded
 * tail of bcpDataMap. process() sends it together with bcpHeader in a single NetworkRequest.
 */
package com.yahoo.mobile.client.android.event

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.network.BrightCoveNetworkI
import com.yahoo.mobile.client.android.network.model.NetworkRequest

/**
 * Video view event logged to BrightCove, sent with the given headers
 */
@InternalApi
internal class BrightCoveVideoViewEvent(
    private val brightCoveNetworkModule: BrightCoveNetworkI,
    private val bcpDataMap: Map<String, String>,
    private val bcpHeader: Map<String, String>
) : BrightCoveEvent {
    override fun process() {
        brightCoveNetworkModule.logEvent(NetworkRequest(provideUrl(), bcpHeader))
    }

    private fun provideUrl(): String {
        // The query tail already begins with "&", so it follows the type directly, as in
        // base?event=video_view&k=v&domain=… .
        return "${getBaseUrl()}?event=$TYPE${getQueryParam(bcpDataMap)}"
    }

    @InternalApi
    companion object {
        const val TYPE = "video_view"
    }
}
