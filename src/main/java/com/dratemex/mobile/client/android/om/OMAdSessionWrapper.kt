/*
 * Bridges a player's telemetry stream to ad-measurement reporting for one live in-stream ad break
 * item. The constructor fans events out to several OMEventPublisher targets through a
 * factory-built multiplexer and proxy. Callers must call onLoaded, then onStart, which subscribes
 * a private listener to VDMSPlayer. That listener turns buffer, progress, volume, pause, layout,
 * view and error events into publisher calls, and derives quartile and completion events from the
 * playback position. Every finishing path goes through finishSession, which runs at most once and
 * always unsubscribes the listener, after which incoming events are ignored.
 */
package com.dratemex.mobile.client.android.om

import android.view.View

import com.iab.omid.library.yahooinc1.adsession.Partner
import com.iab.omid.library.yahooinc1.adsession.media.InteractionType
import com.iab.omid.library.yahooinc1.adsession.media.PlayerState
import com.iab.omid.library.yahooinc1.adsession.media.Position
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.player.AbstractLiveInStreamBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdMoreInfoButtonTapEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent
import com.dratemex.mobile.client.android.analytics.events.player.BufferStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerViewChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.OMDisabledEvent
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoOMErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.om.common.OMFactory
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * Wrapper around OMSDK to handle lifecycle events.
 *
 * @property omEventPublisher OMEventPublisher implementation.
 * @property started Flag to indicate if startAdSession has been called and finish should be called.
 * @property finished Flag to indicate if finishAdSession has been called and no further processing should occur.
 * @property liveInStreamBreakItem LiveInStreamBreakItem with data for this AdSession
 * @property telemetryListener Listener that receives telemetry from VDMSPlayer, and delegates to this class.
 * @property playerState Latest state reported by {@see com.iab.omid.library.yahooinc1.adsession.media.PlayerState}
 * @property vdmsPlayer Reference to VDMSPlayer telemetry event stream.
 *
 */
@InternalApi
class OMAdSessionWrapper(partner: Partner, abstractLiveInStreamBreakItemEvent:AbstractLiveInStreamBreakItemEvent,
        private val vdmsPlayer: VDMSPlayer, omFactory: OMFactory) {

    /**
     * Supplies durationMs for the quartile thresholds and the duration passed to the publisher at
     * start.
     */
    private val liveInStreamBreakItem: LiveInStreamBreakItem = abstractLiveInStreamBreakItemEvent.liveInStreamBreakItem

    /**
     * Created eagerly so the same instance can be added in onStart and removed in finishSession;
     * removal relies on it being this same object.
     */
    private val telemetryListener : LocalTelemetryListener = LocalTelemetryListener()

    /**
     * Maps a ContainerLayoutChangedEvent to a PlayerState; its result drives
     * possiblyUpdatePlayerState.
     */
    private val playerStateClassifier = omFactory.createPlayerStateClassifier()

    /**
     * Every wrapper call to the measurement targets goes through this single publisher, assigned
     * once in the init block below.
     */
    private val omEventPublisher : OMEventPublisher
    init {
        val omCustomReferenceData = abstractLiveInStreamBreakItemEvent.omCustomReferenceData
        // The list holds four publishers, in the order OM SDK, BATS, log and OPSS, and is handed
        // to the factory's multiplexer.
        val publishers = mutableListOf<OMEventPublisher>()

        val sdkPublisher = OMEventPublisherToOM(liveInStreamBreakItem, partner, omCustomReferenceData, vdmsPlayer, omFactory)
        publishers.add(sdkPublisher)
        // The BATS publisher is given the SDK publisher as well as the reference data, so it is
        // built after it.
        val batsPublisher = OMEventPublisherToBATS(omCustomReferenceData, vdmsPlayer, sdkPublisher)
        publishers.add(batsPublisher)
        val tinyLoggerPublisher = OMEventPublisherToLog(omCustomReferenceData.toString())
        publishers.add(tinyLoggerPublisher)
        val opssPublisher = OMEventPublisherToOPSS(omCustomReferenceData, vdmsPlayer)
        publishers.add(opssPublisher)

        val multiplePublisher = omFactory.createOmEventMulitplexer(publishers, vdmsPlayer, omCustomReferenceData)
        // Callers talk only to the proxy wrapped around the multiplexer, never to the individual
        // publishers.
        omEventPublisher = omFactory.createOmEventPublisherProxy(multiplePublisher)
    }

    /**
     * Used only by logException, for exceptions caught while processing events or finishing.
     */
    private val batsErrorLogger = omFactory.createBatsLogger(vdmsPlayer, abstractLiveInStreamBreakItemEvent.omCustomReferenceData)

    /**
     * Checked on every accepted telemetry event before it is dispatched.
     */
    private val mainThreadAsserter = omFactory.createMainThreadAsserter()

    /**
     * Flag to indicate if startAdSession has been called.
     */
    private var started = false

    /**
     * Flag to indicate if the session has been finished.
     */
    private var finished = false

    /**
     * Null until the first classification; possiblyUpdatePlayerState uses null to tell the initial
     * report from later changes.
     */
    private var playerState : PlayerState? = null

    /**
     * Guards onComplete so it is published at most once, whether reached from progress or from an
     * end event.
     */
    private var completed = false

    /**
     * Position, relative to the ad start, from the previous progress update; a threshold fires
     * only when it lies between this value and the new position.
     */
    private var lastProgressMs : Long = 0

    /**
     * Player position at which the ad began, subtracted from raw progress positions.
     */
    private var adStartedPositionMs : Long = 0

    /**
     * Highest quartile already published (0 none, 1 first, 2 midpoint, 3 third), so each quartile
     * is published at most once.
     */
    private var quartileReported = 0

    /**
     * This value and the next two are copied from the latest VideoStalledEvent and passed
     * unchanged to onBufferFinish; they stay 0 if no stall was seen.
     */
    private var stallPlayTimeMs : Long = 0

    private var timeAfterStallStartMs : Long = 0

    private var videoTimeoutMs : Long = 0

    /**
     * The setter registers a view with the publisher only when it differs from the current one, so
     * repeating the same view is a no-op.
     */
    private var adView: View? = null
        set(value) {
            if (field != value) {
                field = value
                omEventPublisher.registerAdView(field)
            }
        }

    /**
     * Indicate there is user interaction with the ad container.
     *
     */
    private fun adduserInteraction() {
        omEventPublisher.adUserInteraction(InteractionType.CLICK)
    }

    /**
     * Report change in playback state due to container layout change.
     *
     */
    private fun possiblyUpdatePlayerState(containerLayoutChangedEvent: ContainerLayoutChangedEvent) {
        // Initial state: only a non-NORMAL classification is reported. After that, only a change
        // is reported. For example, NORMAL then FULLSCREEN gives one report, and FULLSCREEN twice
        // gives one.
        val newState = playerStateClassifier.classify(containerLayoutChangedEvent)
        if (playerState == null) {
            if (newState != PlayerState.NORMAL) {
                omEventPublisher.onPlayerStateChanged(newState)
            }
        }
        else {
            if (playerState != newState) {
                omEventPublisher.onPlayerStateChanged(newState)
            }
        }
        playerState = newState
    }

    /**
     * Replaces rather than appends: all registered obstructions are cleared, then each overlay
     * view in the event is added, so the publisher ends up with exactly the event's overlays.
     */
    private fun addOverlayObstructions(event: AdOverlayInfoEvent) {
        omEventPublisher.onRemoveAllFriendlyObstructions()
        for (adOverlayInfo in event.adOverlayInfos) {
            omEventPublisher.onAddFriendlyObstruction(adOverlayInfo.view)
        }
    }

    /**
     * Pause the AdSession.
     *
     */
    private fun onPaused() {
        omEventPublisher.onPaused()
    }

    /**
     * Resume the AdSession.
     *
     */
    private fun onResumed() {
        omEventPublisher.onResumed()
    }

    /**
     * Indicate if volume for video has changed.
     *
     */
    private fun onVolumeChanged(start: Float, finish :Float) {
        omEventPublisher.onVolumeChanged(start, finish)
    }

    /**
     * Runs its body at most once. A session that was never started is only unsubscribed and gets
     * no onFinish. For a started session, finished is set before onFinish, so a throwing onFinish
     * is not retried, and the finally block still removes the listener.
     */
    private fun finishSession() {
        if (finished) {
            return
        }
        if (!started) {
            // Not started: only remove the listener
            finished = true
            vdmsPlayer.removeTelemetryListener(telemetryListener)
            return
        }
        try {
            finished = true
            omEventPublisher.onFinish()
        }
        finally {
            vdmsPlayer.removeTelemetryListener(telemetryListener)
        }
    }

    /**
     * Thresholds use integer division. With durationMs 10000 they are 2500, 5000 and 7500, and
     * completion is at 10000. With durationMs 10 they are 2, 5 and 7.
     */
    private fun fireProgressEvents(positionMs: Long) {
        val durationMs = liveInStreamBreakItem.durationMs
        val firstQuartileMs : Long = durationMs / 4
        val midPointMs : Long = durationMs / 2
        val thirdQuartileMs : Long = firstQuartileMs + midPointMs

        // Each check is independent. A jump from 0 to 8000 with a 10000 duration publishes the
        // first quartile, midpoint and third quartile in that order in one call. A seek back and
        // forward again publishes nothing new, because of quartileReported.
        val lastMs = lastProgressMs
        if (lastMs < firstQuartileMs && positionMs >= firstQuartileMs) {
            if (quartileReported < 1) {
                quartileReported = 1
                omEventPublisher.onFirstQuartile()
            }
        }
        if (lastMs < midPointMs && positionMs >= midPointMs) {
            if (quartileReported < 2) {
                quartileReported = 2
                omEventPublisher.onMidpoint()
            }
        }
        if (lastMs < thirdQuartileMs && positionMs >= thirdQuartileMs) {
            if (quartileReported < 3) {
                quartileReported = 3
                omEventPublisher.onThirdQuartile()
            }
        }

        // Completion uses the completed flag rather than quartileReported, so
        // onCompleteAndFinished can set it directly.
        if (lastMs < durationMs && positionMs >= durationMs) {
            if (!completed) {
                completed = true
                omEventPublisher.onComplete()
            }
        }
    }

    /**
     * Create the ad session and report a non-skippable midroll ad as loaded.
     *
     */
    fun onLoaded() {
        // The session must be created here, before onStart, since onStart publishes start and
        // impression against it.
        omEventPublisher.createSession()
        omEventPublisher.onNonSkippableAdLoaded(true, Position.MIDROLL)
    }

    /**
     * Start the ad session.
     *
     * @param liveInStreamBreakItemStartedEvent Event providing information relevant to startAdSession (duration, volume).
     * @param containerView View to be tracked.
     * @param containerLayoutChangedEvent Last event describing current player state.
     *
     */
    fun onStart(liveInStreamBreakItemStartedEvent: LiveInStreamBreakItemStartedEvent, containerView: View?,
                containerLayoutChangedEvent: ContainerLayoutChangedEvent, adOverlayInfoEvent: AdOverlayInfoEvent) {

        // Publishes onFinish and throws without setting started or subscribing. A later release
        // therefore only tries to remove the listener and does not publish onFinish again.
        if (containerView == null) {
            omEventPublisher.onFinish()
            throw IllegalArgumentException("containerView was null")
        }

        // The view and obstructions are registered before the listener is subscribed and before
        // onStart is published.
        adView = containerView
        addOverlayObstructions(adOverlayInfoEvent)

        // Record starting position for determining resolution of midpoint, first and 3rd quartile events
        adStartedPositionMs = liveInStreamBreakItemStartedEvent.adStartedPositionMS

        // From here on telemetry events reach LocalTelemetryListener. If a later step throws,
        // started stays false and finishSession will skip onFinish.
        vdmsPlayer.addTelemetryListener(telemetryListener)

        possiblyUpdatePlayerState(containerLayoutChangedEvent)

        omEventPublisher.onStart(liveInStreamBreakItem.duration, liveInStreamBreakItemStartedEvent.playerAudioLevel)

        // Set only after the publisher accepted onStart, so finishSession publishes onFinish only
        // for sessions that actually started.
        started = true

        // The impression is published last, after start.
        omEventPublisher.impressionOccurred()
    }

    /**
     * Indicate that the ad session is no longer needed.
     *
     */
    fun release() {
        // Safe to call repeatedly or after an end event, since finishSession returns early once
        // finished.
        finishSession()
    }

    private inner class LocalTelemetryListener : CollectorTelemetryListener {

        /**
         * Used for both the break-ended and video-completed events. If completion was not yet
         * reached, it replays progress at the full duration to publish any missing quartiles and
         * completion. The nested finally blocks mark the position and completion even if a
         * publisher throws, and finishing always runs, with its exceptions logged instead of
         * rethrown.
         */
        private fun onCompleteAndFinished() {

            try {
                // Check if complete
                if (!completed) {
                    try {
                        val duration = liveInStreamBreakItem.durationMs
                        try {
                            fireProgressEvents(duration)
                        }
                        finally {
                            // Record last update position.
                            lastProgressMs = duration
                        }
                    }
                    finally {
                        completed = true
                    }
                }
            }
            finally {
                try {
                    finishSession()
                }
                catch(ex: Exception) {
                    logException(ex, "exception during onFinish")
                }
            }
        }

        override fun processTelemetryEvent(adOverlayInfoEvent: AdOverlayInfoEvent) {
            addOverlayObstructions(adOverlayInfoEvent)
        }

        override fun processTelemetryEvent(liveInStreamBreakItemEndedEvent: LiveInStreamBreakItemEndedEvent) {
            onCompleteAndFinished()
        }

        override fun processTelemetryEvent(videoIncompleteEvent: VideoIncompleteEvent) {
            finishSession()
        }

        override fun processTelemetryEvent(videoCompletedEvent: VideoCompletedEvent) {
            onCompleteAndFinished()
        }

        override fun processTelemetryEvent(playerReleasedEvent: PlayerReleasedEvent) {
            // finishSession() is idempotent.
            finishSession()
        }

        override fun processTelemetryEvent(bufferStartEvent: BufferStartEvent) {
            omEventPublisher.onBufferStart()
        }

        override fun processTelemetryEvent(bufferFinishEvent: BufferFinishEvent) {
            // Passes the values stored by the most recent stall event, so a buffer finish with no
            // earlier stall reports zeros.
            omEventPublisher.onBufferFinish(stallPlayTimeMs, timeAfterStallStartMs, videoTimeoutMs)
        }

        override fun processTelemetryEvent(videoStalledEvent: VideoStalledEvent) {
            stallPlayTimeMs = videoStalledEvent.currentPlayTimeMs
            timeAfterStallStartMs = videoStalledEvent.timeAfterStallStartMs
            videoTimeoutMs = videoStalledEvent.videoTimeoutMs

        }

        override fun processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
            // Converts the player position to a position within the ad. For example, 65000 with an
            // ad start of 60000 gives 5000.
            val positionMs = videoProgressEvent.currentPositionMs - adStartedPositionMs
            try {
                fireProgressEvents(positionMs)
            }
            finally {
                // Record last update position.
                lastProgressMs = positionMs
            }
        }

        override fun processTelemetryEvent(volumeChangedEvent: VolumeChangedEvent) {
            val start = volumeChangedEvent.volumeBegin
            val finish = volumeChangedEvent.volumeEnd
            onVolumeChanged(start, finish)
        }

        override fun processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
            val isFatal = videoErrorEvent.isFatal
            // Logs an OM ad-playback error event carrying the fatal flag through the player, then
            // ends the session for fatal and non-fatal errors alike.
            vdmsPlayer.logEvent(VideoOMErrorEvent(OMBatsErrorUtil.OM_ERROR_CODE.toString(),
                    OMBatsErrorUtil.OM_AD_PLAYBACK_ERROR.toString() + " isFatal: " + isFatal,
                    EventSourceType.OM_AD_SRC))

            finishSession()
        }

        override fun processTelemetryEvent(containerLayoutChangedEvent: ContainerLayoutChangedEvent) {
            possiblyUpdatePlayerState(containerLayoutChangedEvent)
        }
        override fun processTelemetryEvent(containerViewChangedEvent: ContainerViewChangedEvent) {
            // A null view is ignored, so the previously registered view stays in place.
            var newView = containerViewChangedEvent.view
            if (newView != null) {
                adView = newView
            }
        }

        override fun processTelemetryEvent(omDisabledEvent: OMDisabledEvent) {
            finishSession()
        }

        override fun processTelemetryEvent(pauseRequestedEvent: PauseRequestedEvent) {
            // Records the pause so that only the next PlayingEvent after it publishes a resume.
            paused = true
            onPaused()
        }

        override fun processTelemetryEvent(playingEvent: PlayingEvent) {
            // A PlayingEvent with no earlier pause, such as at the start of playback, publishes
            // nothing.
            if (paused) {
                paused = false
                onResumed()
            }
        }

        override fun processTelemetryEvent(adMoreInfoButtonTapEvent: AdMoreInfoButtonTapEvent) {
            adduserInteraction()
        }

        fun logException(ex: Exception, contextInfo:String) {
            batsErrorLogger.logException(ex, contextInfo)
        }

        override fun onEvent(event: TelemetryEvent) {
            // Events arriving after the session finished are dropped, even if the player still
            // delivers them.
            if (finished) {
                return
            }
            // Protect against exceptions from OMSDK
            try {
                // The main-thread check runs inside the try, so a failed assertion is logged and
                // ends the session like any publisher exception.
                mainThreadAsserter.assertMainThread()
                super.onEvent(event)
            }
            catch (ex: Exception) {
                logException(ex, event.toString())
                // Try to close session
                try {
                    // A failure while finishing is logged separately so that it does not escape to
                    // the player's event delivery.
                    finishSession()
                }
                catch(ex: Exception) {
                    logException(ex, "Error in Error finish() processing for" + event.toString())
                }
            }
        }

        /**
         * Read and written only by the pause and playing handlers above.
         */
        private var paused: Boolean = false

    }

    @InternalApi
    companion object
}
