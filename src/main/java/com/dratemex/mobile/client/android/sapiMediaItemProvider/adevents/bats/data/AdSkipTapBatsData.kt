package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.DURATION_WATCHED
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT

/**
 * Data class that wraps all necessary events expected by the
 * BATS server for ad skip taps
 */
@InternalApi
data class AdSkipTapBatsData(
    val adWatchedDurationS: Long,
    val adWatchedDurationSinceLastEventS: Long
) : BatsAdData {
    /**
     * Durations are in seconds, as the S suffix marks. The second value covers only the time since
     * the previous reported event, so it is at most the total watched.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
            DURATION_WATCHED.key to adWatchedDurationS,
            DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS
        )
    }
}
