package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.TAKEN

/**
 * Data class that contains all data sent to the BATS server when an ad request
 * times out for an ad opportunity
 */
@InternalApi
data class AdRequestTimeOutForAdOpportunityBatsData(
        val taken: Int
) : BatsAdData {
    /**
     * Builds a single-entry map. The trailing comma inside mapOf is accepted by Kotlin and adds no
     * extra entry.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
                TAKEN.key to taken,
        )
    }
}
