package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad delivered event.
 *
 * @property adAutoPlayLatencyMs Ad auto-play Latency in ms.
 * @property adUserClickLatencyMs Ad user click latency in ms.
 */
@InternalApi
data class AdDeliveredBatsData(val adAutoPlayLatencyMs: Long?, val adUserClickLatencyMs: Long?) : BatsAdData {

    /**
     * Either latency may be null. The key is still put in the map with a null value, which is why
     * the return type allows Any?.
     */
    override fun toParamsMap(): Map<String, Any?> =
        mapOf(
                    OathAdAnalytics.AD_APL.key to adAutoPlayLatencyMs,
                    OathAdAnalytics.AD_UCL.key to adUserClickLatencyMs)

}
