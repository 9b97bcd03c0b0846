package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad opportunity event.
 *
 * @property adInitializationLatencyMs Ad initialization latency in ms.
 * @property adResolutionLatencyMs Ad resolution latency in ms.
 */
@InternalApi
data class AdOpportunityBatsData(val adInitializationLatencyMs: Long?, val adResolutionLatencyMs: Long?) : BatsAdData {

    /**
     * Both latencies are nullable and stay in the map as null entries rather than being dropped.
     * This is why the signature widens to Any?.
     */
    override fun toParamsMap(): Map<String, Any?> =
            mapOf(
                    OathAdAnalytics.AD_INITIALIZATION_LATENCY_MS.key to adInitializationLatencyMs,
                    OathAdAnalytics.AD_RESOLUTION_LATENCY_MS.key to adResolutionLatencyMs)
}
