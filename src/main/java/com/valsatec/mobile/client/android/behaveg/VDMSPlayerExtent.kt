/*
 * Turns one player's callbacks and telemetry events into actions on a behavior graph, and reports
 * each resulting playback state change back to the player as an event. Each callback or collector
 * method wraps a moment update in an action. The four behaviors in init then run in dependency
 * order: intention and progress are derived from the moments, and those two states are combined
 * into a playback state. A final behavior logs that state through a side effect. Construction
 * registers the listener and announces this extent to the global players extent. A
 * PlayerReleasedEvent later announces its removal.
 */
package com.valsatec.mobile.client.android.behaveg

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.valsatec.behaviorgraph.Extent
import com.valsatec.behaviorgraph.Graph
import com.valsatec.behaviorgraph.Moment
import com.valsatec.behaviorgraph.State

/**
 * A [VDMSPlayer] has playback intention, playback and cumulative playback progress states. In addition there are
 * actions that further determine the overall playback state, reported to the player via events.
 *
 * All playback data is modeled as a DAG. Incoming data sets the first layer. Computed states follow based on rules
 * controlling the playback state machine.
 *
 */
@InternalApi
class VDMSPlayerExtent @JvmOverloads constructor(val vdmsPlayer: VDMSPlayer, graph: Graph = Globals.graph)
    : Extent<VDMSPlayerExtent>(graph) {

    /**
     * Starts at INITIAL, and only behavior 1 writes it afterwards.
     */
    val playbackPlayIntentionStateEvent =
        State(this, PlaybackPlayIntentionState.INITIAL, "playbackPlayIntentionStateEvent")
    val playbackProgressStateEvent =
        State(this, PlaybackProgressState.INITIAL)
    /**
     * Only behavior 3 writes this state, and behavior 4 logs each update to it; it stays UNKNOWN
     * until both inputs leave INITIAL.
     */
    val playbackStateStateEvent = State(this, PlaybackState.UNKNOWN)

    // moments that contribute to play-pause-stop intention
    val playTapMomemtEvent = Moment<PlayPauseTapEvent>(this)
    /**
     * A PlayingEvent counts the same as a play tap when deciding intention.
     */
    val autoPlayMomentEvent = Moment<PlayingEvent>(this)
    val pauseTapMomemtEvent = Moment<PlayPauseTapEvent>(this)
    /**
     * Feeds both behavior 1 (PAUSED) and behavior 2 (NOTPROGRESSING), so one error action settles
     * the playback state at PAUSED.
     */
    val videoErrorMomentEvent = Moment<VideoErrorEvent>(this)
    /**
     * Like the error moment, this feeds both intention and progress.
     */
    val playCompleteMomentEvent = Moment(this)

    // moments that contribute to progression
    val videoProgressMomentEvent = Moment<VideoProgressEvent>(this)
    /**
     * This and the next two moments carry no payload and are updated with null.
     */
    val renderedFirstFrameMomentEvent = Moment(this)
    val stalledMomentEvent = Moment(this)
    val pausedMomentEvent = Moment(this)

    /**
     * Each callback wraps its update in graph.action, because moments only trigger behaviors when
     * they are updated inside an action.
     */
    val vdmsPlayerListener = object: VDMSPlayerListener {
        override fun onEvent(event: TelemetryEvent) {
            // The event calls its own processTelemetryEvent with the collector, which picks the
            // overload below that matches the event's type.
            event.processTelemetryEvent(analyticsCollector)
        }

        override fun onPlayComplete() {
            graph.action("onPlayComplete") {
                playCompleteMomentEvent.update(null)
            }
        }

        override fun onPaused() {
            graph.action("onPaused") {
                pausedMomentEvent.update(null)
            }
        }

        override fun onStall() {
            graph.action("onStall") {
                stalledMomentEvent.update(null)
            }
        }

        override fun onRenderedFirstFrame() {
            graph.action("onRenderedFirstFrame") {
                renderedFirstFrameMomentEvent.update(null)
            }
        }
    }

    /**
     * The listener above reaches this property only when a callback runs. That happens after init
     * registers the listener, so the property is already set by then.
     */
    val analyticsCollector = object : AnalyticsCollector {

        override fun processTelemetryEvent(videoProgressEvent: VideoProgressEvent) {
            graph.action("VideoProgressEvent") {
                videoProgressMomentEvent.update(videoProgressEvent)
            }
        }

        override fun processTelemetryEvent(playPauseTapEvent: PlayPauseTapEvent) {
            // Only an action equal to "play" counts as a play tap; any other value, including
            // "Play", updates the pause moment.
            when (playPauseTapEvent.action == "play") {
                true -> graph.action("playPauseTapEvent") { playTapMomemtEvent.update(playPauseTapEvent) }
                false -> graph.action("playPauseTapEvent") { pauseTapMomemtEvent.update(playPauseTapEvent) }

            }
        }

        override fun processTelemetryEvent(playingEvent: PlayingEvent) {
            graph.action("autoPlayMomentEvent") { autoPlayMomentEvent.update(playingEvent) }
        }

        override fun processTelemetryEvent(videoErrorEvent: VideoErrorEvent) {
            graph.action("videoErrorMomentEvent") { videoErrorMomentEvent.update(videoErrorEvent) }
        }

        override fun processTelemetryEvent(playerReleasedEvent: PlayerReleasedEvent) {
            graph.action("PlayerReleasedEvent") {
                // Release leaves this extent's own states alone. It only reports this extent as
                // just removed on the global players extent.
                Globals.allPlayersExtent.playerExtentJustRemoved.update(this@VDMSPlayerExtent)
            }
        }
    }

    @InternalApi
    enum class PlaybackPlayIntentionState {
        /**
         * INITIAL means no intention event has arrived yet.
         */
        PAUSED, RESUMED, INITIAL
    }

    // PROGRESSING means progress is occuring on the player, which means the player has been resumed
    @InternalApi
    enum class PlaybackProgressState {
        /**
         * INITIAL means no progress or halt event has arrived yet.
         */
        PROGRESSING, NOTPROGRESSING, INITIAL
    }

    init {
        // 1. determine if the player is intended to be paused or resumed
        makeBehavior(listOf(playTapMomemtEvent, autoPlayMomentEvent, pauseTapMomemtEvent,
            videoErrorMomentEvent,
            playCompleteMomentEvent),
            listOf(playbackPlayIntentionStateEvent)) {
                // Branches are checked in order, so a play moment and a pause moment in the same
                // action yield RESUMED. If no listed moment was just updated, the state is left as
                // it is.
                when {
                    playTapMomemtEvent.justUpdated || autoPlayMomentEvent.justUpdated ->
                        playbackPlayIntentionStateEvent
                            .update(PlaybackPlayIntentionState.RESUMED, true)
                    pauseTapMomemtEvent.justUpdated || videoErrorMomentEvent.justUpdated || playCompleteMomentEvent.justUpdated ->
                        playbackPlayIntentionStateEvent
                            .update(PlaybackPlayIntentionState.PAUSED, true)
                }
            }

        // 2. Determine if the player is progressing.
        makeBehavior(listOf(videoProgressMomentEvent, renderedFirstFrameMomentEvent, pausedMomentEvent,
            playCompleteMomentEvent, stalledMomentEvent, videoErrorMomentEvent),
            listOf(playbackProgressStateEvent)) {
                // Progress and first-frame moments take precedence over the halting moments when
                // both update in one action.
                when  {
                    videoProgressMomentEvent.justUpdated ||
                            renderedFirstFrameMomentEvent.justUpdated -> playbackProgressStateEvent
                        .update(PlaybackProgressState.PROGRESSING, true)
                    pausedMomentEvent.justUpdated ||
                            playCompleteMomentEvent.justUpdated ||
                            stalledMomentEvent.justUpdated ||
                            videoErrorMomentEvent.justUpdated -> playbackProgressStateEvent
                        .update(PlaybackProgressState.NOTPROGRESSING, true)
                }
            }

        // 3. Determine if the player is resumed, paused or waiting.
        makeBehavior(listOf(playbackPlayIntentionStateEvent, playbackProgressStateEvent),
            listOf(playbackStateStateEvent)) {
                // This guard lets the when run only when one of the two inputs changed in the
                // current action.
                if (playbackPlayIntentionStateEvent.justUpdated || playbackProgressStateEvent.justUpdated) {
                    // Example: a play tap sets RESUMED while progress is INITIAL, so no branch
                    // matches and the state stays UNKNOWN. A first frame then makes it PLAYING,
                    // and a stall makes it WAITING.
                    when {
                        PlaybackProgressState.PROGRESSING == playbackProgressStateEvent.value &&
                                PlaybackPlayIntentionState.RESUMED == playbackPlayIntentionStateEvent.value
                        -> playbackStateStateEvent.update(PlaybackState.PLAYING, true)

                        PlaybackProgressState.NOTPROGRESSING == playbackProgressStateEvent.value &&
                                PlaybackPlayIntentionState.RESUMED == playbackPlayIntentionStateEvent.value
                        -> playbackStateStateEvent.update(PlaybackState.WAITING, true)

                        PlaybackProgressState.NOTPROGRESSING == playbackProgressStateEvent.value &&
                                PlaybackPlayIntentionState.PAUSED == playbackPlayIntentionStateEvent.value
                        -> playbackStateStateEvent.update(PlaybackState.PAUSED, true)

                        // progressing while paused leaves the playback state unchanged
                        PlaybackProgressState.PROGRESSING == playbackProgressStateEvent.value &&
                                PlaybackPlayIntentionState.PAUSED == playbackPlayIntentionStateEvent.value
                        -> { }
                    }
                }
            }

        // 4. Send event on playback state change if there is a behavior chain that changed our state.
        makeBehavior(listOf(playbackStateStateEvent), null) {
            // Logging happens only when behavior 3 updated the state during this action.
            if (playbackStateStateEvent.justUpdated) {
                // The value and trace are read here while the behavior runs, not when the side
                // effect executes.
                val playbackState = playbackStateStateEvent.value
                val traceValue = playbackStateStateEvent.traceValue
                // The side effect is where the graph allows the call out to the player.
                sideEffect("sendPlaybackStateChangedEvent") {
                    vdmsPlayer.logEvent(PlaybackStateChangedEvent(playbackState, traceValue))
                }
            }
        }

        // The listener is added only after every behavior exists, so the first callback already
        // reaches the complete graph.
        vdmsPlayer.addVDMSPlayerListener(vdmsPlayerListener)
        // This uses Globals.action, not the graph passed to the constructor. It tells the global
        // players extent that this extent was just added.
        Globals.action("playerExtentJustAdded") {
            Globals.allPlayersExtent.playerExtentJustAdded.update(this)
        }
    }
}
