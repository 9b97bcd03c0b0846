/*
 * Drives an indeterminate loading spinner from player events. bind moves the single inner listener
 * from the old player to the new one and sets the starting state from isInitiallyBuffering. After
 * that, the listener calls show on buffering, idle, preparing, initializing and fatal-error retry,
 * and calls hide on frames, playing, finished preparation or initialization, and errors. Every
 * show, from either path, goes through the override, which drops the request when the bound player
 * is past the end of non-live content, complete or in error, or when the repository reports
 * another player playing.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.widget.ContentLoadingProgressBar

open class LoadingControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ContentLoadingProgressBar(context, attrs), IPlayerControl {
    private var player: VDMSPlayer? = null
    private val playerListener = LocalVDMSPlayerListener()

    /**
     * Starts hidden with no progress value, and sets the accessibility content description once.
     */
    init {
        isIndeterminate = true
        visibility = View.GONE
        UIAccessibilityUtil.setContentDescriptionLoading(this)
    }

    open override fun bind(player: VDMSPlayer?) {
        // Detaches from the previous player first, so its events can no longer toggle this view.
        this.player?.removeVDMSPlayerListener(playerListener)

        this.player = player
        if (player == null) {
            hide()
            return
        }

        if (player.isInitiallyBuffering) {
            show()
        } else {
            hide()
        }

        player.addVDMSPlayerListener(playerListener)
    }

    override fun show() {
        // skip the loading state past the end of non-live content, when completed,
        // when another player is playing, or in an error state
        if (player?.let {
                var shouldAvoidLoadingCall = false
                // Example: a non-live item at 31000 ms with a 30000 ms duration is past its end,
                // so show is ignored. A live stream with the same numbers still shows the spinner.
                if (it.currentPositionMs > it.durationMs && !it.isLive) {
                    shouldAvoidLoadingCall = true
                }
                else if (it.engineState.inCompleteState()) {
                    shouldAvoidLoadingCall = true
                } else if (PlayerRepository.INSTANCE.isAnyoneElsePlaying(it)) {
                    shouldAvoidLoadingCall = true
                } else if (it.engineState.inErrorState()) {
                    shouldAvoidLoadingCall = true
                }

                // With no player, the let yields null, null == true is false, and the spinner is
                // shown as normal.
                shouldAvoidLoadingCall
            } == true
        ) {
            return
        }
        super.show()
    }

    /**
     * An inner class, so its handlers call this view's show and hide, and show still passes
     * through the guard above.
     */
    inner class LocalVDMSPlayerListener : VDMSPlayerListener.Base() {
        override fun onBufferComplete() {
            super.onBufferComplete()
            hide()
        }

        override fun onBufferStart() {
            super.onBufferStart()
            show()
        }

        override fun onEvent(telemetryEvent: TelemetryEvent) {
            super.onEvent(telemetryEvent)
            // Only error and playing telemetry hide the spinner; every other event type leaves it
            // as it is.
            when (TelemetryEventType.fromString(telemetryEvent.type())) {
                TelemetryEventType.VIDEO_ERROR -> {
                    hide()
                }
                TelemetryEventType.PLAYING -> {
                    hide()
                }
                else -> {
                }
            }
        }

        override fun onFatalErrorRetry() {
            super.onFatalErrorRetry()
            show()
        }

        override fun onFrame() {
            super.onFrame()
            hide()
        }

        override fun onIdle() {
            super.onIdle()
            show()
        }

        override fun onInitialized() {
            super.onInitialized()
            hide()
        }

        override fun onInitializing() {
            super.onInitializing()
            show()
        }

        override fun onPlaybackFatalErrorEncountered(event: String, description: String) {
            super.onPlaybackFatalErrorEncountered(event, description)
            hide()
        }

        override fun onPlaybackNonFatalErrorEncountered(event: String, description: String) {
            super.onPlaybackNonFatalErrorEncountered(event, description)
            hide()
        }

        override fun onPrepared() {
            super.onPrepared()
            hide()
        }

        override fun onPreparing() {
            super.onPreparing()
            show()
        }

        override fun onVideoApiError(
            mediaItem: MediaItem<*, *, *, *, *, *>,
            videoApiFailureData: VideoApiFailureData
        ) {
            super.onVideoApiError(mediaItem, videoApiFailureData)

            hide()
        }
    }
}
