/*
 * Reports a finished ad to BATS, including how much of the ad went unplayed. process reads the
 * break item from the shared inputs and builds the common SAPI data. It then derives the skipped
 * time from the highest quartile reached and passes both into a BATS completed event.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdCompletedBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdCompletedEvent

import java.util.concurrent.TimeUnit

@InternalApi
data class AdCompletedEvent(
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {
    fun process(batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem
        val commonSapiData = commonSapiDataBuilderInputs.build()
        // Milliseconds of the ad that the highest reached quartile accounts for.
        val highestQuartileDurationMs = Quartile.calculateQuartileDuration(
            breakItem.highestQuartileAdProgess,
            breakItem.durationMs
        )
        // Skipped time is the part past the highest quartile, truncated to whole seconds:
        // durationMs 30000 with a quartile duration of 15000 gives 15000 ms, so 15.
        val skippedDurationSec = TimeUnit.MILLISECONDS.toSeconds(
            breakItem.durationMs - highestQuartileDurationMs
        )
        // The break item's duration field is converted to Long as it is passed.
        val adCompletedBatsData = AdCompletedBatsData(breakItem.duration.toLong(), skippedDurationSec)
        val adCompletedEvent = BatsAdCompletedEvent(
            commonSapiData,
            adCompletedBatsData, commonSapiDataBuilderInputs.breakItem.customInfo)
        adCompletedEvent.process(batsEventProcessor)
    }
}
