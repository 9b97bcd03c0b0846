package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.DURATION_WATCHED
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.DURATION_WATCHED_SINCE_LAST_EVENT

/**
 * Data class that wraps all necessary events expected by the
 * BATS server for ad views
 */
@InternalApi
data class AdViewBatsData(
    val adWatchedDurationS: Long,
    val adWatchedDurationSinceLastEventS: Long
) : BatsAdData {

    /**
     * Uses the same keys and units (seconds) as AdSkipTapBatsData. Only the event type differs, so
     * changing a key here without changing it there would split one metric across two names.
     */
    override fun toParamsMap(): Map<String, Any?> {

        return mapOf(
            DURATION_WATCHED.key to adWatchedDurationS,
            DURATION_WATCHED_SINCE_LAST_EVENT.key to adWatchedDurationSinceLastEventS
        )
    }
}
