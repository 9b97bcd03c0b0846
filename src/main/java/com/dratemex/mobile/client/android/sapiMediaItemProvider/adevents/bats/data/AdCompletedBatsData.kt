package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad completed event.
 *
 * @property adWatchedDurationS Total duration of the ad watched.
 */
@InternalApi
data class AdCompletedBatsData(
        val adWatchedDurationS: Long,
        val adWatchedDurationSinceLastEventS: Long
) : BatsAdData {

    /**
     * The first value is the total seconds watched and the second is the seconds since the
     * previous event. Both go out together in one map.
     */
    override fun toParamsMap(): Map<String, Any> =
            mapOf(
                    OathAdAnalytics.DURATION_WATCHED.key to adWatchedDurationS,
                    OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS)
}
