/*
 * Holds the outcome of one ad resolution, an error code and message plus three optional timings in
 * milliseconds, and flattens it into a parameter map for the BATS server. The map's keys come from
 * the OathAdAnalytics constants.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.AD_NETWORK_LATENCY_MS
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.AD_RESOLUTION_LATENCY_MS
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.AD_RESOLVER_ERROR_CODE
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.AD_RESOLVER_ERROR_STRING
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics.AD_RESPONSE_PARSE_TIME_MS

/**
 * Data class that contains all data sent to the BATS server for the result
 * of an ad resolution
 */
@InternalApi
data class AdResolutionBatsData(
    val adResolverErrorCode: Int,
    val adResolverErrorString: String,
    val adResolutionLatencyMs: Long?,
    val networkLatencyMs: Long?,
    val responseParseTimeMs: Long?
) : BatsAdData {
    /**
     * Builds the map by pairing each field with its constant's key, in declaration order.
     */
    override fun toParamsMap(): Map<String, Any?> {
        // A null timing is kept as an entry with a null value rather than being omitted, which the
        // nullable map type allows.
        return mapOf(
            AD_RESOLVER_ERROR_CODE.key to adResolverErrorCode,
            AD_RESOLVER_ERROR_STRING.key to adResolverErrorString,
            AD_RESOLUTION_LATENCY_MS.key to adResolutionLatencyMs,
            AD_NETWORK_LATENCY_MS.key to networkLatencyMs,
            AD_RESPONSE_PARSE_TIME_MS.key to responseParseTimeMs
        )
    }
}
