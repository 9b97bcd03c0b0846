/*
 * Reports an ad resolver failure. The given error code and message are sent as a
 * BatsAdResolverErrorEvent, together with the common SAPI data and timing figures read from the
 * break item.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdResolutionBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdResolverErrorEvent

@InternalApi
internal data class AdResolutionEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
    val adResolverErrorCode: Int,
    val adResolverErrorString: String
    ) {
    fun process(batsEventProcessor: BatsEventProcessor){

        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiBatsData = commonSapiDataBuilderInputs.build()

        // The resolution, network and parse latencies are read from the break item at the moment
        // process runs. They carry whatever values were stored on it before the error was
        // reported.
        BatsAdResolverErrorEvent(
            commonSapiBatsData = commonSapiBatsData,
            adResolutionBatsData = AdResolutionBatsData(
                adResolverErrorCode = adResolverErrorCode,
                adResolverErrorString = adResolverErrorString,
                adResolutionLatencyMs = breakItem.adResolutionLatencyMs,
                networkLatencyMs = breakItem.networkLatencyMs,
                responseParseTimeMs = breakItem.responseParseTimeMs
            ),
            customInfo = breakItem.customInfo
        ).process(batsEventProcessor)
    }
}
