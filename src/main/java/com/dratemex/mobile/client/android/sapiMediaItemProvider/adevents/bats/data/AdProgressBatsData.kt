package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile

/**
 * Data that is required to be sent on receiving an ad quartile event.
 *
 * @property quartile The current quartile/percentage of the playing ad.
 * @property adWatchedDurationS Total duration of the ad watched so far.
 * @property adWatchedDurationSinceLastEventS Duration of the ad watched since the last event.
 */
@InternalApi
data class AdProgressBatsData(
        val quartile: Quartile,
        val adWatchedDurationS: Long,
        val adWatchedDurationSinceLastEventS: Long
) : BatsAdData {

    /**
     * The quartile is sent as a percentage string from asPercentageString(), not the enum. The
     * watched durations are in seconds: the total so far, plus the part since the last event, like
     * the completed event.
     */
    override fun toParamsMap(): Map<String, Any> =
            mapOf(
                    OathAdAnalytics.QUARTILE.key to quartile.asPercentageString(),
                    OathAdAnalytics.DURATION_WATCHED.key to adWatchedDurationS,
                    OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS)
}
