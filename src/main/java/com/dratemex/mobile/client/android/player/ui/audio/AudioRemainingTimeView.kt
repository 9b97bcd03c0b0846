package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.PlayTimeControlView
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil
import com.dratemex.mobile.client.android.player.ui.util.ViewUtils

/**
 * <h1>AudioRemainingTimeView</h1>
 * This is a [PlayTimeControlView] which uses the [IPlayerControl]
 * The View starts in a hidden state and only shows while
 * an audio stream is in play.
 *
 */
class AudioRemainingTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayTimeControlView(context, attrs), IPlayerControl {

    init {
        ViewUtils.setColorBasedOnMode(this)
        // Hides the play time view initially, until something starts playing
        setVisibilityTo(View.GONE)
    }

    /**
     * Progress events only update the text, so the view stays hidden until a PlayingEvent makes it
     * visible.
     */
    val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            when (event) {
                is PlayingEvent -> setVisibilityTo(View.VISIBLE)
                is VideoProgressEvent -> {
                    val currentPositionMs = event.currentPositionMs
                    val durationMs = event.durationMs
                    setPlaybackText(currentPositionMs, durationMs)
                }
                is VideoCompletedEvent -> setVisibilityTo(View.GONE)
            }
        }
    }

    private fun setVisibilityTo(visibilityState: Int) {
        visibility = visibilityState
    }

    /**
     * binding will set up the base class and start the listener to [TelemetryEvents]
     *
     * Shows/hides the remaining time
     *
     * @param player: [VDMSPlayer]
     * @return None
     */
    override fun bind(player: VDMSPlayer?) {
        // The base class is set up first, and then this class hides the view. Visibility stays
        // under this listener's control.
        super<PlayTimeControlView>.bind(player)
        // Removing before adding means a repeat bind with the same player still gives one
        // listener.
        player?.removeTelemetryListener(telemetryListener)
        // hides the remaining time initially, until something starts playing
        setVisibilityTo(View.GONE)
        // Adding the listener after hiding the view keeps it hidden until the next PlayingEvent.
        player?.addTelemetryListener(telemetryListener)
    }

    /**
     * Update the text color if the configuration has changed
     *
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ViewUtils.setColorBasedOnMode(this)
    }

    /**
     * Overridden so that the base class's updates show the audio remaining-time format and not its
     * own.
     */
    override fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
        text = TimeFormatUtil.formatRemainingTimeAudio(currentPositionMs, durationMs)
    }
}
