/*
 * Shows an audio item's total length as formatted text, taken either from a media item given ahead
 * of time through preload or from the player's current item on bind. After bind, player telemetry
 * drives visibility: the text hides during playback, progress and errors, and shows again once an
 * item is prepared or finishes. bind removes the listener before adding it again, so binding the
 * same player twice leaves one registration. A missing duration anywhere along the chain gives
 * empty text.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil
import com.dratemex.mobile.client.android.player.ui.util.ViewUtils

/**
 * <h1>AudioTotalDurationView</h1>
 * This is a [TextView] which uses the [IPlayerControl]
 * It extends [AppCompatTextView]
 *
 */
class AudioTotalDurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IPlayerControl, IPreloadPlayerControl {
    init {
        ViewUtils.setColorBasedOnMode(this)
    }

    /**
     * Kept as a field so that bind can remove this exact instance before adding it again.
     */
    private val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Events not listed here leave visibility as it is.
            when (event) {
                is PlayingEvent -> setVisibilityTo(View.GONE)
                is VideoProgressEvent -> setVisibilityTo(View.GONE)
                is VideoPreparedEvent, is VideoCompletedEvent -> setVisibilityTo(View.VISIBLE)
                is VideoErrorEvent -> setVisibilityTo(View.GONE)
            }
        }
    }

    private fun setTextTo(textToSet: String) {
        text = textToSet
    }

    private fun setVisibilityTo(visivilityState: Int) {
        visibility = visivilityState
    }

    /**
     * binding will start the listener to [TelemetryEvents]
     *
     * @param player: [VDMSPlayer]
     * @return None
     */
    override fun bind(player: VDMSPlayer?) {
        player?.removeTelemetryListener(telemetryListener)
        val mediaItem = player?.currentMediaItem
        // A null player, media item, metadata or duration makes this null, and the elvis fallback
        // below then sets empty text.
        val duration = mediaItem?.metaData?.duration?.toLong()
        val formattedDuration =
            duration?.let { TimeFormatUtil.formatTotalTimeAudio(it, context) } ?: ""
        setTextTo(formattedDuration)
        player?.addTelemetryListener(telemetryListener)
        // The view is shown right after binding even when the text is empty; the listener hides it
        // once a PlayingEvent or VideoProgressEvent arrives.
        setVisibilityTo(View.VISIBLE)
    }

    /**
     * Update the text color if the configuration has changed
     *
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the mode-based color that init first set, so the text follows a light or dark
        // mode switch.
        ViewUtils.setColorBasedOnMode(this)
    }

    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        super.preload(mediaItem)
        // Follows the same formatting path as bind, but reads the item directly instead of asking
        // a player.
        val duration = mediaItem?.metaData?.duration?.toLong()
        val formattedDuration =
            duration?.let { TimeFormatUtil.formatTotalTimeAudio(it, context) } ?: ""
        setTextTo(formattedDuration)
    }
}
