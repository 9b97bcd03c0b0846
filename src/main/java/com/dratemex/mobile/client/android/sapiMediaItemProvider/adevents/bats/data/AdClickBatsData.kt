package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad click event.
 *
 * @property currentPositionS Current position, sent as the duration watched of the Ad.
 */
@InternalApi
data class AdClickBatsData(val currentPositionS: Long) : BatsAdData {

    /**
     * The click event sends the current playback position under the duration-watched key, and no
     * separate watched total. The value is in seconds.
     */
    override fun toParamsMap(): Map<String, Any> =
            mapOf(OathAdAnalytics.DURATION_WATCHED.key to currentPositionS)
}
