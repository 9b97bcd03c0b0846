package com.yahoo.mobile.client.android.hlslivemidroll

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor

/**
 * This class, when supplied with the necessary context, performs telemetry handling for
 * a single Ad in a break of ads in a livestream video.  It relays the telemetry to
 * other facilities, such as to VAST event logging and BATS beaconing.
 */
@InternalApi
class HlsLiveMidrollSingleAdTelemetryProcessor
(

        /** Event from the live in stream break itself */
        val liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent,

        /** HLS live stream break item being processed */
        val hlsLiveInStreamBreakItem: HlsLiveInStreamBreakItem,

        /** VDMSPlayer that's playing the break  */
        val vdmsPlayer: VDMSPlayer,

        /** Processor for VAST events */
        val vastEventProcessor: VastEventProcessor) {
    // completed guards the complete event so publishers get onComplete at most once; finished
    // guards onFinish and listener removal the same way.
    private var completed = false
    private var finished = false
    // Ad-relative position of the previous progress event; a quartile fires only when progress
    // crosses its boundary between this and the new position.
    private var priorLogicalPositionMS: Long = 0
    private var adStartedPositionMS: Long = 0

    /** Tiny logger  */
    var tinyLogger: TinyLoggerBase = TinyLoggerBase.INSTANCE

    /**
     * Asserted when events arrive in this class.
     */
    private val mainThreadAsserter = MainThreadAsserter()

    // Publishers are notified in list order, so log, BATS and VAST each see every event in that
    // sequence.
    internal val publishers = mutableListOf<HlsLiveMidrollSingleAdEventPublisher>(
            HlsLiveMidrollSingleAdEventPublisherToLog(hlsLiveInStreamBreakItem),
            HlsLiveMidrollSingleAdEventPublisherToBATS(hlsLiveInStreamBreakItem, vastEventProcessor),
            HlsLiveMidrollSingleAdEventPublisherToVast(hlsLiveInStreamBreakItem, vastEventProcessor),
    )

    /**
     * Highest quartile fired so far:
     * first quartile is '1', midpoint is '2', third quartile is '3'.
     */
    private var highestQuartileFired = 0

    // Only the crossing of the full duration reaches here, so publishers see onComplete once even
    // if several end events arrive.
    private fun fireOnComplete() {
        if (!completed) {
            completed = true
            for (l in publishers) {
                l.onComplete()
            }
        }
    }

    // Driving progress to the duration fires any quartiles not yet fired, then complete, so an ad
    // that ends early still reports all of them once.
    private fun onComplete() {
        if (completed) return
        // TODO: finally vs. another try block here?
        try {
            processProgressToEnd()
        } finally {
            // Set even when progress throws, so a failed completion is not retried by a later end
            // event.
            completed = true
        }
    }

    /**
     * Completes the ad, then finishes it even if completing failed.
     */
    private fun onCompleteAndFinished() {
        try {
            onComplete()
        } finally {
            //We need to call onFinish in any case
            try {
                // Runs even if completing threw, so the listener is always removed from the
                // player.
                onFinish()
            } catch (ae: Exception) {
                //Don't propagate; just log
                localTelemetryListener.logException(ae, "exception during onFinish")
            }
        }
    }

    private fun onFinish() {
        if (finished) return
        try {
            // Set before notifying publishers so a re-entrant or failing publisher cannot trigger
            // a second finish.
            finished = true
            for (l in publishers) {
                l.onFinish()
            }
        } finally {
            // Removal sits in finally so a throwing publisher cannot leave this listener attached
            // to the player.
            vdmsPlayer.removeTelemetryListener(localTelemetryListener)
        }
    }

    private fun processProgress(logicalPositionMS: Long) {
        try {
            processProgress2(logicalPositionMS)
        } finally {
            // Updated even when a publisher throws, so the next event does not re-cross the same
            // boundary.
            priorLogicalPositionMS = logicalPositionMS
        }
    }

    private fun processProgress2(logicalPositionMS: Long) {
        val duration = hlsLiveInStreamBreakItem.durationMs
        // Integer division, e.g. a duration of 30001 ms gives 7500, 15000 and 22500 for d1, d2 and
        // d3.
        val d1 = duration / 4
        val d2 = duration / 2
        val d3 = d2 + d1

        // Both the crossing test and highestQuartileFired are needed: a position that jumps back
        // below a boundary and crosses it again must not refire.
        if (priorLogicalPositionMS < d1 && logicalPositionMS >= d1 && highestQuartileFired < 1) {
            highestQuartileFired = 1
            for (l in publishers) {
                l.onFirstQuartile()
            }
        }

        if (priorLogicalPositionMS < d2 && logicalPositionMS >= d2 && highestQuartileFired < 2) {
            highestQuartileFired = 2
            for (l in publishers) {
                l.onMidpoint()
            }
        }

        if (priorLogicalPositionMS < d3 && logicalPositionMS >= d3 && highestQuartileFired < 3) {
            highestQuartileFired = 3
            for (l in publishers) {
                l.onThirdQuartile()
            }
        }

        // A single jump past several boundaries fires each passed quartile in order, then
        // complete.
        if (priorLogicalPositionMS < duration && logicalPositionMS >= duration) {
            fireOnComplete()
        }
    }

    /**
     * Process progress to the end of the ad, so that a complete event will surely be fired.
     */
    private fun processProgressToEnd() {
        // processProgress records the duration as the prior position, so later progress events
        // cannot cross any boundary again.
        processProgress(hlsLiveInStreamBreakItem.durationMs)
    }

    /**
     * On start.
     * Notifies listeners that the ad is starting.
     */
    fun onStart() {
        // Progress positions are made ad-relative by subtracting this, so it must be set before
        // progress events arrive.
        adStartedPositionMS = liveInStreamBreakItemStartedEvent.adStartedPositionMS
        for (l in publishers) {
            l.onStart(hlsLiveInStreamBreakItem.duration, liveInStreamBreakItemStartedEvent.playerAudioLevel)
        }
    }

    /**
     * Release:
     *  - Fire event on finish, if listeners haven't already been notified that the event is complete and finished.
     *  - Remove telemetry listeners
     */
    fun release() {
        onFinish()
    }

    /**
     * This class supervises the player to detect playback events.
     */
    inner class LocalTelemetryListener : CollectorTelemetryListener {

        fun logException(e: Exception, contextInfo: String) {
            tinyLogger.logE(TAG, contextInfo, e)
        }

        override fun onEvent(event: TelemetryEvent) {
            // After finishing, events still in flight are ignored so nothing fires after onFinish.
            if (finished) {
                // TODO: Log something about what happened and what event it was here.
                event.toString()
                return
            }
            try {
                mainThreadAsserter.assertMainThread()
                event.toString()
                // The base listener dispatches the event to the matching processTelemetryEvent
                // overload below.
                super.onEvent(event)
            } catch (e: Exception) {
                tinyLogger.logE(TAG, event.toString(), e)
                // Don't crash the player; finish this ad so the listener is removed.
                try {
                    onFinish()
                } catch (e2: Exception) {
                    // Don't let failures during handling of an error case take anything else down.
                    logException(e2, "Error in Error finish() processing for$event")
                }
            }
        }

        override fun processTelemetryEvent(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent) {
            // A new break item starting means this ad is over, so it is completed and finished.
            onCompleteAndFinished()
        }

        override fun processTelemetryEvent(liveInStreamBreakItemEndedEvent: LiveInStreamBreakItemEndedEvent) {
            onCompleteAndFinished()
        }

        override fun processTelemetryEvent(videoIncompleteEvent: VideoIncompleteEvent) {
            // An incomplete video finishes the ad without firing complete or the remaining
            // quartiles.
            onFinish()
        }

        override fun processTelemetryEvent(videoCompletedEvent: VideoCompletedEvent) {
            onCompleteAndFinished()
        }

        override fun processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
            // Player position minus the ad start, e.g. 65000 - 60000 gives 5000 ms into the ad.
            val logicalPositionMS = videoProgressEvent.currentPositionMs - adStartedPositionMS
            processProgress(logicalPositionMS)
        }

        override fun processTelemetryEvent(playerReleasedEvent: PlayerReleasedEvent) {
            release()
        }
    }

    /**
     * Private telemetry listener frontend to the notifier. Mostly a dumb frontend.
     */
    private val localTelemetryListener: LocalTelemetryListener = LocalTelemetryListener()

    // constructor invocation
    init {
        // Registration happens last in construction, so localTelemetryListener and publishers are
        // set before any event can be delivered.
        vdmsPlayer.addTelemetryListener(localTelemetryListener)
    }

    @InternalApi
    companion object {

        private const val TAG="HlsLiveMidSingleProc"
    }
}
