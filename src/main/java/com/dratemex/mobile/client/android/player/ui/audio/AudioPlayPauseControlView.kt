/*
 * Audio play/pause button that follows a bound player's lifecycle. It starts disabled with the
 * buffering tint. A player listener then switches it to the buffering tint and disabled while
 * initializing, preparing or buffering, and to the purple tint and enabled once initialized,
 * prepared or playing. Playing also switches to the pause icon, while a pause request or
 * completion switches back to the play icon. bind sets the initial state from the player and then
 * registers the listener.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

import kotlin.jvm.JvmOverloads

open class AudioPlayPauseControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PlayPauseControlView(context, attrs) {

    /**
     * Until a player is bound and reports readiness, the button shows play, is tinted as buffering
     * and ignores input.
     */
    init {
        setPlayResId(R.drawable.ic_audio_play)
        setPauseResId(R.drawable.ic_audio_pause)
        showPlayIcon()
        setColorFilter(ContextCompat.getColor(context, R.color.color_buffering))
        isEnabled = false

    }

    private val vdmsListener: VDMSPlayerListener = object : VDMSPlayerListener {
        override fun onEvent(event: TelemetryEvent) {

            // Telemetry events other than these fall through without changing the button.
            when (event) {
                is PlayingEvent -> {
                    setColorFilter(ContextCompat.getColor(context, R.color.color_purple))
                    isEnabled = true
                    showPausedIcon()
                }
                is PauseRequestedEvent, is VideoCompletedEvent -> {
                    // Only the icon changes here; tint and enabled state stay as they were.
                    showPlayIcon()
                }
            }
        }

        override fun onBufferStart() {
            setColorFilter(ContextCompat.getColor(context, R.color.color_buffering))
            isEnabled = false
        }

        override fun onInitializing() {
            setColorFilter(ContextCompat.getColor(context, R.color.color_buffering))
            isEnabled = false
        }

        override fun onInitialized() {
            setColorFilter(ContextCompat.getColor(context, R.color.color_purple))
            isEnabled = true
        }

        override fun onPreparing() {
            setColorFilter(ContextCompat.getColor(context, R.color.color_buffering))
            isEnabled = false
        }

        override fun onPrepared() {
            setColorFilter(ContextCompat.getColor(context, R.color.color_purple))
            isEnabled = true
        }
    }

    override fun setUpAccessibiltyForPauseButton() {
        UIAccessibilityUtil.setContentDescriptionAudioPause(this)
    }

    override fun setUpAccessibiltyForPlayButton() {
        UIAccessibilityUtil.setContentDescriptionAudioPlay(this)
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        player?.apply {
            // Removing before adding keeps a single registration when bind is called again with
            // the same player.
            removeVDMSPlayerListener(vdmsListener)

            // Seeds tint and enabled state from the player's current buffering status, so the
            // button is right before the listener's next callback.
            if (isInitiallyBuffering()) {
                setColorFilter(ContextCompat.getColor(context, R.color.color_buffering))
                isEnabled = false
            } else {
                setColorFilter(ContextCompat.getColor(context, R.color.color_purple))
                isEnabled = true
            }

            addVDMSPlayerListener(vdmsListener)
        }
    }

}
