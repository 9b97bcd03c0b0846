package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

/**
 * Listens to the player and, for each HLS live in-stream break item that starts, creates
 * and starts a single ad telemetry processor.
 *
 * The fields of this class are immutable. All state is passed in the constructor.
 *
 * @property vdmsPlayer non-null VDMSPlayer. All player state and behavior is from here.
 */
@InternalApi
class HlsLiveMidrollSingleAdTelemetryProcessorFactory(val vdmsPlayer: VDMSPlayer, val vastEventProcessor: VastEventProcessor) :
        CollectorTelemetryListener {

    /**
     * Create the Single midroll ad telemetry processor.
     *
     * @param liveInStreamBreakItemStartedEvent LiveInStreamBreakItemStarted
     * @param hlsLiveInStreamBreakItem HLSLiveInStreamBreakItem
     * @return HlsLiveMidrollSingleAdTelemetryProcessor
     */
    private fun createHlsLiveMidrollSingleAdTelemetryProcessor(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent, hlsLiveInStreamBreakItem: HlsLiveInStreamBreakItem): HlsLiveMidrollSingleAdTelemetryProcessor {
        // The processor registers itself with the player when constructed; this factory keeps no
        // reference to it, and it detaches itself on finish.
        return HlsLiveMidrollSingleAdTelemetryProcessor(
                liveInStreamBreakItemStartedEvent,
                hlsLiveInStreamBreakItem,
                vdmsPlayer,
                vastEventProcessor)
    }

    /**
     * On start: If the started break item is an HLS one, create a processor for it and start it.
     *
     * @param liveInStreamBreakItemStartedEvent `LiveInStreamBreakItemStartedEvent`
     */
    private fun onStart(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {
        // Break items that are not HLS are ignored and get no processor.
        when (val liveInStreamBreakItem = liveInStreamBreakItemStartedEvent.liveInStreamBreakItem) {
            is HlsLiveInStreamBreakItem ->
                createHlsLiveMidrollSingleAdTelemetryProcessor(liveInStreamBreakItemStartedEvent, liveInStreamBreakItem).onStart()
        }
    }

    /**
     * This class supervises the player to detect playback events.
     */
    inner class LocalTelemetryListener : CollectorTelemetryListener {

        /**
         * Creation carries nothing to report; telemetry for an ad starts only with its started
         * event.
         */
        override fun processTelemetryEvent(liveInStreamBreakItemCreatedEvent: LiveInStreamBreakItemCreatedEvent) {
            // Nothing to do when a break item is created.
        }

        /**
         * Each started event yields a new processor, and the processor of the ad before it
         * finishes itself on this same event.
         */
        override fun processTelemetryEvent(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {
            onStart(liveInStreamBreakItemStartedEvent)
        }

        /**
         * On event: Dispatch every event. Exceptions thrown while handling it are swallowed.
         *
         * @param event [TelemetryEvent]
         */
        @InternalApi
        override fun onEvent(event: TelemetryEvent) {
            // Any exception from dispatch or from building a processor is dropped here, so that
            // start event gets no telemetry but the player keeps running.
            try {
                super.onEvent(event)
            } catch (e: Exception) {
                // Swallowed so that the player is not disrupted by a failing listener.
            }
        }
    }

    // constructor invocation
    init {
        // The listener is not kept, so this factory cannot unregister it and stays attached for
        // the player's lifetime.
        vdmsPlayer.addTelemetryListener(LocalTelemetryListener())
    }
}
