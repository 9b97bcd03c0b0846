/*
 * Reports an ad playback error to BATS as three events in a fixed order: ad opportunity, ad call,
 * then the error itself. All three share one common SAPI data object and the break item's custom
 * info. The error event also carries the player's error code and string, a fixed media playback
 * error code and optional extra ad data.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdErrorBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdOpportunityBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCallEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdOpportunityEvent

@InternalApi
data class AdErrorEvent(
    val playerErrorCode: String,
    val playerErrorString: String,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    @InternalApi
    companion object {
        val TAG = "AdErrorEvent"
        /**
         * Fixed value sent as mediaPlaybackErrorCode with every error event built in process.
         */
        val MEDIA_PLAYBACK_ERROR_CODE = "114"
    }

    /**
     * Declared outside the primary constructor, so it takes no part in the data class's equals,
     * hashCode, toString or copy; a copy starts with an empty map again.
     */
    var adData: Map<String, String> = mutableMapOf()

    /**
     * A call with only three arguments resolves to the primary constructor, so this one runs only
     * when adData is passed explicitly.
     */
    constructor(
        playerErrorCode: String,
        playerErrorString: String,
        commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs,
        adData: Map<String, String> = emptyMap()
    ) : this(playerErrorCode, playerErrorString, commonSapiDataBuilderInputs) {
        this.adData = adData
    }

    @InternalApi
    fun process(
        batsEventProcessor: BatsEventProcessor
    ) {
        // Built once so the opportunity, call and error events carry the same common data.
        val commonSapiData = commonSapiDataBuilderInputs.build()
        val breakItem = commonSapiDataBuilderInputs.breakItem
        // The opportunity event reports how long ad initialization and ad resolution took for this
        // break item.
        val adOpportunityBatsData = AdOpportunityBatsData(
            adInitializationLatencyMs = breakItem.adInitializationLatencyMs,
            adResolutionLatencyMs = breakItem.adResolutionLatencyMs
        )
        val adOpportunityEvent = BatsAdOpportunityEvent(
            commonSapiData,
            adOpportunityBatsData,
            breakItem.customInfo
        )
        adOpportunityEvent.process(batsEventProcessor)
        val adCallEvent = BatsAdCallEvent(
            commonSapiData,
            breakItem.customInfo
        )
        adCallEvent.process(batsEventProcessor)
        val adErrorEventBatsData = AdErrorBatsData(
            errorCode = playerErrorCode,
            errorString = playerErrorString,
            mediaPlaybackErrorCode = MEDIA_PLAYBACK_ERROR_CODE
        )
        val event = BatsAdErrorEvent(
            commonSapiData,
            adErrorEventBatsData,
            breakItem.customInfo,
            adData
        )
        // Sent last, after the opportunity and call events have gone to the same processor.
        event.process(batsEventProcessor)
    }
}
