/*
 * Forwards playback telemetry from a VDMSPlayer to a Comscore StreamingAnalytics instance through
 * a behavior graph. Each player event enters the graph inside an action that updates
 * telemetryEventMoment. A first behavior turns that event into Comscore content metadata and a
 * PlaybackState, which it writes to playbackStateMoment. A second behavior reacts to that state
 * with notifyPlay, notifyPause or notifyEnd calls. The extent detaches from the player and the
 * graph when the player finishes, on a fatal error, or when an event yields no Comscore input
 * data.
 */
package com.dratemex.mobile.client.android.comscore

import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType
import com.dratemex.mobile.client.android.comscore.extensions.createComscoreInputData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.exception.BehaviorGraphException
import com.valsatec.mobile.client.android.behaveg.Globals
import java.util.Objects

/**
 * Owns the Comscore reporting for one player; comscoreStreamingAnalytics is a var because a
 * completed video replaces it with a fresh StreamingAnalytics.
 */
@InternalApi
internal class ComscoreExtent(private val vdmsPlayer: VDMSPlayer,
                              private val currentGraph: Graph,
                              private var comscoreStreamingAnalytics: StreamingAnalytics,
                              private val snoopyEmitter: SnoopyEmitter
) : Extent<ComscoreExtent>(currentGraph) {
    /**
     * Inner listener, so every event it receives is pushed into this extent's own moment on
     * currentGraph.
     */
    private val telemetryListener = ComscoreTelemetryListener()

    /**
     * Holds the latest player event; it is public, but in this class only the listener updates it,
     * and always inside a graph action.
     */
    val telemetryEventMoment: Moment<TelemetryEvent> = Moment<TelemetryEvent>(this)
    /**
     * Internal state channel between the two behaviors: the first behavior supplies it and the
     * second demands it.
     */
    private val playbackStateMoment: Moment<PlaybackState> = Moment<PlaybackState>(this)

    /**
     * Set by PauseRequestedEvent and cleared by the next PlayingEvent, so only a resume after a
     * pause re-sends metadata and notifyPlay.
     */
    private var pauseRequested = false

    /**
     * Convenience constructor that binds the extent to the shared Globals.graph.
     */
    constructor(vdmsPlayer: VDMSPlayer,
                comscoreStreamingAnalytics: StreamingAnalytics,
                snoopyEmitter: SnoopyEmitter
    ) : this(vdmsPlayer, Globals.graph, comscoreStreamingAnalytics, snoopyEmitter)

    /**
     * NOT_STARTED is never assigned in this class; every other value is set by the first behavior
     * and read by the second.
     */
    @InternalApi
    enum class PlaybackState {
        NOT_STARTED,
        PAUSED,
        PLAYING,
        AD_START,
        AD_COMPLETE,
        VIDEO_START,
        VIDEO_COMPLETE,
        FINISHED
    }

    /*
     * ComscoreExtent manages StreamingAnalytics instances used by comscore
     * telemetry reporting. The following behaviors react to notifications
     * via [ComscoreTelemetryListener] and update internal state of ComscoreExtent
     * based on these notifications. It also uses this state to manage the
     * proper media label data to pass into events for ComscoreStreamingAnalytics
     */
    init {
        // Registered before the extent is added to the graph, so any event must still go through a
        // graph action to reach the moment.
        vdmsPlayer.addTelemetryListener(telemetryListener)

        // Translates telemetry into PlaybackState; Comscore calls stay inside sideEffect blocks
        // rather than running directly in the behavior body.
        makeBehavior(listOf(telemetryEventMoment),
                listOf(playbackStateMoment)) {
            // The behavior can also run without a new event, so only a fresh event is handled.
            if (telemetryEventMoment.justUpdated) {
                val data = telemetryEventMoment.value
                try {
                    when (data) {
                        is VideoStartedEvent -> {
                            // A null input set means the event can't be reported; the extent then
                            // unhooks the listener, leaves the graph and skips the state update.
                            data.createComscoreInputData()?.also { comscoreDataInputs ->
                                sideEffect("videoContentMetadata") {
                                    val comscoreData = comscoreDataInputs.buildFor(ComscoreDataType.CONTENT)
                                    comscoreStreamingAnalytics.setMetadata(ContentMetadata.Builder()
                                            .mediaType(comscoreData.contentType)
                                            .customLabels(comscoreData.transformForComscore())
                                            .build())
                                }
                                playbackStateMoment.update(PlaybackState.VIDEO_START)
                            } ?: run {
                                vdmsPlayer.removeTelemetryListener(telemetryListener)
                                removeFromGraph()
                                return@makeBehavior
                            }
                        }
                        is AdStartEvent -> {
                            // Client-side ad start: the metadata is built as CSAI_AD and the state
                            // becomes AD_START, which the second behavior reports as notifyPlay.
                            data.createComscoreInputData()?.also { comscoreDataInputs ->
                                sideEffect("csaiAdMetadata") {
                                    val comscoreData = comscoreDataInputs.buildFor(ComscoreDataType.CSAI_AD)
                                    comscoreStreamingAnalytics.setMetadata(ContentMetadata.Builder()
                                            .mediaType(comscoreData.contentType)
                                            .customLabels(comscoreData.transformForComscore())
                                            .build())
                                }
                                playbackStateMoment.update(PlaybackState.AD_START)
                            } ?: run {
                                vdmsPlayer.removeTelemetryListener(telemetryListener)
                                removeFromGraph()
                                return@makeBehavior
                            }
                        }
                        is LiveInStreamBreakItemStartedEvent -> {
                            // Server-side (in-stream) ad break item: same flow as a client-side
                            // ad, but the metadata is built as SSAI_AD.
                            data.createComscoreInputData()?.also { comscoreDataInputs ->
                                sideEffect("ssaiAdMetadata") {
                                    val comscoreData = comscoreDataInputs.buildFor(ComscoreDataType.SSAI_AD)
                                    comscoreStreamingAnalytics.setMetadata(ContentMetadata.Builder()
                                            .mediaType(comscoreData.contentType)
                                            .customLabels(comscoreData.transformForComscore())
                                            .build())
                                }
                                playbackStateMoment.update(PlaybackState.AD_START)
                            } ?: run {
                                vdmsPlayer.removeTelemetryListener(telemetryListener)
                                removeFromGraph()
                                return@makeBehavior
                            }
                        }
                        is ContentChangedEvent -> {
                            // Only live content outside an ad break is re-labelled; for example, a
                            // live ContentChangedEvent with isPlayingAd false sets CONTENT
                            // metadata and reports VIDEO_START, while any other case is ignored.
                            if (data.isLive && !data.isPlayingAd) {
                                data.createComscoreInputData()?.also { comscoreDataInputs ->
                                    sideEffect("contentMetadata") {
                                        val comscoreData = comscoreDataInputs.buildFor(ComscoreDataType.CONTENT)
                                        comscoreStreamingAnalytics.setMetadata(ContentMetadata.Builder()
                                                .mediaType(comscoreData.contentType)
                                                .customLabels(comscoreData.transformForComscore())
                                                .build())
                                    }
                                    playbackStateMoment.update(PlaybackState.VIDEO_START)
                                } ?: run {
                                    vdmsPlayer.removeTelemetryListener(telemetryListener)
                                    removeFromGraph()
                                    return@makeBehavior
                                }
                            }
                        }
                        is PlayingEvent -> {
                            // Example: Pause gives PAUSED and notifyPause; the next Playing
                            // re-sends CONTENT metadata, gives PLAYING and notifyPlay, and clears
                            // the flag; a second Playing then does nothing.
                            if (pauseRequested) {
                                data.createComscoreInputData()?.also { comscoreDataInputs ->
                                    sideEffect("videoContentMetadata") {
                                        val comscoreData = comscoreDataInputs.buildFor(ComscoreDataType.CONTENT)
                                        comscoreStreamingAnalytics.setMetadata(ContentMetadata.Builder()
                                                .mediaType(comscoreData.contentType)
                                                .customLabels(comscoreData.transformForComscore())
                                                .build())
                                    }
                                    playbackStateMoment.update(PlaybackState.PLAYING)
                                } ?: run {
                                    vdmsPlayer.removeTelemetryListener(telemetryListener)
                                    removeFromGraph()
                                }
                                // This runs even after the null branch removed the extent, because
                                // that branch has no early return.
                                pauseRequested = false
                            }
                        }
                        is VideoCompletedEvent -> {
                            playbackStateMoment.update(PlaybackState.VIDEO_COMPLETE)
                        }
                        is AdCompleteTelemetryEvent, is LiveInStreamBreakItemEndedEvent -> {
                            // Client-side and server-side ad endings both map to AD_COMPLETE,
                            // which ends the ad segment but keeps the same analytics instance.
                            playbackStateMoment.update(PlaybackState.AD_COMPLETE)
                        }
                        is PauseRequestedEvent -> {
                            // Remembered so that the matching PlayingEvent counts as a resume.
                            pauseRequested = true
                            playbackStateMoment.update(PlaybackState.PAUSED)
                        }
                        is PlayerReleasedEvent -> {
                            playbackStateMoment.update(PlaybackState.FINISHED)
                        }
                        is VideoErrorEvent -> {
                            // Non-fatal errors leave the state unchanged; only fatal ones finish
                            // reporting.
                            if (data.isFatal) {
                                playbackStateMoment.update(PlaybackState.FINISHED)
                            }
                        }
                        else -> {
                        }
                    }
                } catch (e: BehaviorGraphException) {
                    // A graph exception thrown while handling an event is logged as a warning
                    // instead of escaping the behavior.
                    sideEffect("behaviorGraphException") {
                        snoopyEmitter.logSnoopyWarning(e)
                        Objects.toString(e)
                    }
                }
            }
        }

        // Supplies no moments; it only turns each new PlaybackState into a StreamingAnalytics
        // call.
        makeBehavior(listOf(playbackStateMoment), null) {
            if (playbackStateMoment.justUpdated) {
                when (playbackStateMoment.value) {
                    // Ad start, video start and resume all count as play for Comscore.
                    PlaybackState.AD_START, PlaybackState.VIDEO_START, PlaybackState.PLAYING  -> {
                        sideEffect("analyticsContentStartToComscore") {
                            comscoreStreamingAnalytics.notifyPlay()
                        }
                    }
                    PlaybackState.PAUSED -> {
                        sideEffect("analyticsContentPauseToComscore") {
                            comscoreStreamingAnalytics.notifyPause()
                            Objects.toString(comscoreStreamingAnalytics)
                        }
                    }
                    // Ends the ad segment on the current instance; the video can still report
                    // later events on it.
                    PlaybackState.AD_COMPLETE -> {
                        sideEffect("analyticsContentEndToComscore") {
                            comscoreStreamingAnalytics.notifyEnd()
                            Objects.toString(comscoreStreamingAnalytics)
                        }
                    }
                    // A finished video ends its segment, and later metadata and notify calls go to
                    // a new StreamingAnalytics, because the field is reassigned here.
                    PlaybackState.VIDEO_COMPLETE -> {
                        sideEffect("analyticsContentEndToComscore") {
                            comscoreStreamingAnalytics.notifyEnd()
                            Objects.toString(comscoreStreamingAnalytics)
                            comscoreStreamingAnalytics = StreamingAnalytics()
                            Objects.toString(comscoreStreamingAnalytics)
                        }
                    }
                    // Terminal state: after the notifyEnd side effect the extent stops listening
                    // and removes itself, so no more events reach either behavior.
                    PlaybackState.FINISHED -> {
                        sideEffect("analyticsEndToComscore") {
                            comscoreStreamingAnalytics.notifyEnd()
                            Objects.toString(comscoreStreamingAnalytics)
                        }
                        vdmsPlayer.removeTelemetryListener(telemetryListener)
                        removeFromGraph()
                    }
                    else -> {}
                }
            }
        }

        // Adding the extent inside an action makes its behaviors active in the graph; events that
        // arrive before that have no behavior to handle them.
        currentGraph.action("addingComscoreExtent") {
            addToGraph()
        }
    }

    inner class ComscoreTelemetryListener : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Each event gets its own graph action, so justUpdated is true for exactly that event
            // while the behaviors run.
            currentGraph.action("updatingTelemetryResource") {
                telemetryEventMoment.update(event)
            }
        }
    }

    @InternalApi
    companion object {
        /**
         * Fixed tag string for this class; the class's shown code does not read it.
         */
        const val tag = "ComscoreExtent"
    }
}
