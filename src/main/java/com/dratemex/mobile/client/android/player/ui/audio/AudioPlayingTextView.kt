package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.util.ViewUtils

/**
 * <h1>AudioPlayingTextView</h1>
 * This is a [TextView] which uses the [IPlayerControl]
 * labels are received as string resources
 *
 */
class AudioPlayingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), IPlayerControl {
    /**
     * Sets the text colour for the current light or dark mode, so the label is readable before any
     * player is bound.
     */
    init {
        ViewUtils.setColorBasedOnMode(this)

        // start with the "listen" label until playback begins
        setTextTo(R.string.vdms_listen_text)
    }

    private val telemetryListener = object : TelemetryListener {
        override fun onEvent(event: TelemetryEvent) {
            // Other telemetry events leave the label as it is, so it keeps the last state shown
            // until playing, pause or completion changes it.
            when (event) {
                is PlayingEvent -> setTextTo(R.string.vdms_playing_text)
                is PauseRequestedEvent, is VideoCompletedEvent -> setTextTo(R.string.vdms_listen_text)
            }
        }
    }

    private fun setTextTo(@StringRes updatedText: Int) {
         setText(updatedText)
    }

    /**
     * binding will start the listener to [TelemetryEvents]
     *
     * @param player: [VDMSPlayer]
     * @return None
     */
    override fun bind(player: VDMSPlayer?) {
        // Removing before adding keeps one registration when bind is called again with the same
        // player, so each event sets the text once.
        player?.removeTelemetryListener(telemetryListener)
        player?.addTelemetryListener(telemetryListener)
    }

    /**
     * Update the text color if the configuration has changed
     *
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A mode change arrives as a configuration change, so the colour is applied again here
        // after the base class has handled it.
        ViewUtils.setColorBasedOnMode(this)
    }
}
