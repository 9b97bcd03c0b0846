/*
 * Displays a logo that becomes visible when playback starts and fades against the player chrome.
 * It fades out over 300 ms when the controls appear and back in over 500 ms when they hide. bind
 * moves the playing listener from the old player to the new one.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

open class LogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr),
    IPlayerControl,
    ControlsLayout.VisibilityListener {

    companion object {
        const val SET_DURATION_ALFA_ONE: Long = 500
        const val SET_DURATION_ALFA_ZERO: Long = 300
    }

    private var player: VDMSPlayer? = null

    init {
        setImageResource(R.drawable.logo)
    }

    private val playbackEventListener = object : PlaybackEventListener.Base() {
        override fun onPlaying() {
            super.onPlaying()

            // Nothing here sets the logo back to hidden; after this, only the alpha animations
            // change how it looks.
            visibility = View.VISIBLE
        }
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.removePlaybackEventListener(playbackEventListener)

        this.player = player
        if (player == null) {
            return
        }

        player.addPlaybackEventListener(playbackEventListener)
    }

    override fun onChromeVisible(isVisible: Boolean) {
        if (isVisible) {
            animate().alpha(0f).setDuration(SET_DURATION_ALFA_ZERO).start()
        } else {
            animate().alpha(1f).setDuration(SET_DURATION_ALFA_ONE).start()
        }
    }
}
