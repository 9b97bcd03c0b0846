/*
 * Turns one ad playback position report into BATS beacons. The SapiBreakItem carried in the inputs
 * holds mutable state shared across successive reports for the same ad break. The first report
 * past the 2000 ms threshold sends a single ad view event and flags the break item so that event
 * is not sent again. Every report then goes through the quartile step. That step maps the position
 * to a Quartile, drops any report at or behind the highest quartile recorded on the break item,
 * records the new quartile and sends a beacon for ONE, TWO or THREE. Reports must therefore arrive
 * in playback order.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents

import android.util.Log
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdProgressBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.AdViewBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdQuartileEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsAdViewEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.CommonSapiVastDataBuilder
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

import java.util.concurrent.TimeUnit

@InternalApi
internal data class AdProgressEvent(
    val adPositionMs: Long,
    val adDurationMs: Long,
    val commonSapiDataBuilderInputs: CommonSapiDataBuilderInputs
) {

    /**
     * Creates a bats event and passes it to [BatsEventProcessor]
     */
    fun process(batsEventProcessor: BatsEventProcessor) {
        val breakItem = commonSapiDataBuilderInputs.breakItem

        // The comparison is strictly greater, so a report at exactly 2000 ms does not qualify but
        // 2001 ms does. The flag check limits the view beacon to one per SapiBreakItem instance.
        if (adPositionMs > AD_VIEW_BEACON_THRESHOLD_MS && !breakItem.isAdViewBeaconFired) {
            val commonSapiBatsData = commonSapiDataBuilderInputs.build()

            AdProgressAdViewEvent(
                adPositionMs,
                adDurationMs,
                commonSapiBatsData,
                breakItem
            )
            // Seconds watched since the highest quartile recorded so far, truncated by toSeconds.
            // For example, 6999 ms minus a 4000 ms mark from calculateQuartileDuration gives 2999
            // ms, which is reported as 2.
            val oneQuartileMs =
                TimeUnit.MILLISECONDS.toSeconds(
                    adPositionMs -
                            Quartile.calculateQuartileDuration(
                                breakItem.highestQuartileAdProgess,
                                adDurationMs
                            )
                )
            // Total watched time in whole seconds, truncated by toSeconds, so 2500 ms becomes 2.
            val twoQuartileMs = TimeUnit.MILLISECONDS.toSeconds(adPositionMs)

            BatsAdViewEvent(
                commonSapiBatsData = commonSapiBatsData,
                adViewBatsData = AdViewBatsData(
                    adWatchedDurationS = twoQuartileMs,
                    adWatchedDurationSinceLastEventS = oneQuartileMs
                ),
                customInfo = breakItem.customInfo
            )
                .process(batsEventProcessor)

            // Keep the ad view event fired state
            breakItem.isAdViewBeaconFired = true
        }

        // Built outside the view block so the quartile step runs on every report, whether or not
        // the view beacon was sent during this call.
        val commonSapiData = commonSapiDataBuilderInputs.build()
        val commonVastData = CommonSapiVastDataBuilder(commonSapiDataBuilderInputs).build()

        val progressEvent = AdProgressQuartileEvent(
            adPositionMs = adPositionMs,
            adDurationMs = adDurationMs,
            sapiBreakItem = breakItem,
            commonSapiBatsData = commonSapiData,
            commonVastData = commonVastData
        )

        processAdProgressQuartileEvent(progressEvent, batsEventProcessor)
    }

    /**
     * Sends at most one quartile beacon per call. It returns early, leaving the break item
     * unchanged, when the computed quartile is lower than the one already recorded.
     */
    private fun processAdProgressQuartileEvent(
        adProgressEvent: AdProgressQuartileEvent,
        batsEventProcessor: BatsEventProcessor) {
        val sapiBreakItem = adProgressEvent.sapiBreakItem
        // Captured before the update below so the since-last-event duration is measured from the
        // previously recorded quartile, not the new one.
        val previousHighestQuartileProgress = sapiBreakItem.highestQuartileAdProgess
        val eventQuartile = Quartile.fromPositionInDuration(adPositionMs, adDurationMs)

        Log.v(
            TAG,
            "Starting ad progress event, eventQuartile: $eventQuartile"
        )

        // A repeat report that falls inside the quartile already recorded skips everything, so it
        // causes no update and no beacon.
        if (eventQuartile != previousHighestQuartileProgress) {
            // Progress behind the highest quartile already reported is ignored;
            // only monotonically increasing ad progress is processed
            if (eventQuartile.value < previousHighestQuartileProgress.value) {
                Log.d(
                    TAG,
                    "Not processing AdProgressEvent quartile event, eventQuartile: " +
                            "$eventQuartile is less than PreviousHighestQuartileProgress: " +
                            "$previousHighestQuartileProgress, adProgressEvent: $adProgressEvent"
                )
                return
            }

            // Update quartile progress for most recent ad progress event
            adProgressEvent.sapiBreakItem.updateHighestQuartileAdProgress(eventQuartile)

            // Both durations are truncated to whole seconds. The second one is the position minus
            // the mark calculated for the previously recorded quartile.
            val adProgressBatsData = AdProgressBatsData(
                quartile = eventQuartile,
                adWatchedDurationS = TimeUnit.MILLISECONDS.toSeconds(adProgressEvent.adPositionMs),
                adWatchedDurationSinceLastEventS =
                TimeUnit.MILLISECONDS.toSeconds(
                    adProgressEvent.adPositionMs
                            - Quartile.calculateQuartileDuration(
                        previousHighestQuartileProgress,
                        adProgressEvent.adDurationMs
                    )
                )
            )

            // Any quartile other than ONE, TWO or THREE is still recorded on the break item above,
            // but no beacon is sent for it.
            when (eventQuartile) {
                // Example: a computed since-last value of 7 s is sent as 5 s, while the total
                // watched seconds stay unchanged.
                Quartile.ONE -> {
                    // The first quartile reports 2 seconds less watched duration
                    val data = adProgressBatsData.copy(
                        adWatchedDurationSinceLastEventS = adProgressBatsData.adWatchedDurationSinceLastEventS - 2
                    )
                    BatsAdQuartileEvent(
                        commonSapiBatsData = adProgressEvent.commonSapiBatsData,
                        adProgressBatsData = data,
                        customInfo = adProgressEvent.sapiBreakItem.customInfo
                    )
                        .process(batsEventProcessor)

                }
                Quartile.TWO -> {
                    BatsAdQuartileEvent(
                        commonSapiBatsData = adProgressEvent.commonSapiBatsData,
                        adProgressBatsData = adProgressBatsData,
                        customInfo = adProgressEvent.sapiBreakItem.customInfo
                    )
                        .process(batsEventProcessor)
                }
                Quartile.THREE -> {
                    BatsAdQuartileEvent(
                        commonSapiBatsData = adProgressEvent.commonSapiBatsData,
                        adProgressBatsData = adProgressBatsData,
                        customInfo = adProgressEvent.sapiBreakItem.customInfo
                    )
                        .process(batsEventProcessor)
                }
                else -> {}
            }
        }
    }

    /**
     * Groups the inputs of the view step: position and duration in milliseconds, the common SAPI
     * data and the shared break item.
     */
    data class AdProgressAdViewEvent(
        val adPositionMs: Long,
        val adDurationMs: Long,
        val commonSapiBatsData: CommonSapiBatsData,
        val sapiBreakItem: SapiBreakItem
    ) {
        companion object
    }

    /**
     * Carries one report into processAdProgressQuartileEvent. Its sapiBreakItem is the shared
     * state that the quartile step reads and updates.
     */
    data class AdProgressQuartileEvent(
        val adPositionMs: Long,
        val adDurationMs: Long,
        val sapiBreakItem: SapiBreakItem,
        val commonSapiBatsData: CommonSapiBatsData,
        val commonVastData: CommonVastData
    ) {
        companion object
    }

    companion object {
        /**
         * Compared with adPositionMs, which is in milliseconds. A position must exceed this value
         * before the view beacon is sent.
         */
        const val AD_VIEW_BEACON_THRESHOLD_MS = 2000
        val TAG = AdProgressEvent::class.java.simpleName
    }
}
