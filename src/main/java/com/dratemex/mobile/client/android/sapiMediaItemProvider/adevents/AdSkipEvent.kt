package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdSkipTapBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdSkipTapEvent

import java.util.concurrent.TimeUnit

/**
 * Holds information about the timing details of the ad the user saw
 *
 * @property adPositionMs position at which ad was skipped
 * @property commonSapiDataBuilderInputs data entry object used to create BATS event data objects
 */
@InternalApi
data class AdSkipEvent(val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs, val adPositionMs: Long) {

    /**
     * Builds the shared event data once and emits a single skip-tap event through the processor.
     */
    fun process(batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val data = commonSapiDataBuilderInputs.build()
        var adPosition = adPositionMs
        val adDuration = breakItem.durationMs
        val progress = breakItem.highestQuartileAdProgess

        // Captured from the raw position before adPosition is reassigned, so it always reports
        // whole seconds into the ad, truncated (e.g. 7900 ms becomes 7).
        val elapsedAdDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(adPosition)

        // Every branch converts to seconds. A subtraction larger than the position yields a
        // negative value.
        adPosition = when {
            // best ad skip tracking option; use the highest quartile progress
            progress != Quartile.UNDEFINED ->
                TimeUnit.MILLISECONDS.toSeconds(
                    adPosition - Quartile.calculateQuartileDuration(progress, adDuration)
                )
            // normal fallback; skip clicked a few seconds in; time gap calculation won’t work, so a value should still be sent but be small
            // using 2 seconds as the assumed progress
            breakItem.isAdViewBeaconFired ->
                TimeUnit.MILLISECONDS.toSeconds(adPosition - 2000)
            // no progress information; the raw position is sent, in seconds
            else -> TimeUnit.MILLISECONDS.toSeconds(adPosition)
        }

        // Both values go out together: elapsed seconds first, then the adjusted position computed
        // above.
        BatsAdSkipTapEvent(
            data,
            AdSkipTapBatsData(
                elapsedAdDurationInSeconds,
                adPosition
            ),
            breakItem.customInfo
        ).process(batsEventProcessor)
    }
}
