package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.POS
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.R_CODE

/**
 * Data class that contains all data sent to the BATS server when an ad request
 * times out for an ad call
 */
@InternalApi
data class AdRequestTimeOutForAdCallBatsData(
    val r_code: Int,
    val pos: String = AD_POSITION
) : BatsAdData {
    /**
     * Builds a two-entry map keyed by the analytics key names. When the caller passes no position,
     * pos falls back to AD_POSITION, so the map always carries a position.
     */
    override fun toParamsMap(): Map<String, Any?> {
        return mapOf(
                R_CODE.key to r_code,
                POS.key to pos
        )
    }

    companion object {
        /**
         * Default ad position, used whenever a timeout is built without an explicit pos.
         */
        const val AD_POSITION = "preroll"
    }
}
