/*
 * Shows a LIVE badge while the bound player has begun live, non-ad playback, and fades it in or
 * out as the controls chrome appears and disappears. bind moves the playback and play-time
 * listeners from the old player to the new one and registers with a sibling ControlsLayout for
 * chrome events. Each event re-runs updateVisibility. When playback is live, that shows the badge
 * and arms a 5-second main-looper timer that calls onChromeVisible(false). The hiddenByChrome
 * flag, shared by these paths, makes the show-and-rearm step happen once per chrome cycle, not on
 * every play-time tick.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.safePostDelayed
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMetaData

/**
 * UI element showing the LIVE playback state.
 *
 *
 * [bind] to a player to enable.
 */
class YahooLiveBadgeControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl, ControlsLayout.VisibilityListener {

    private var player: VDMSPlayer? = null
    /**
     * Becomes true once the badge has been shown and its timer armed, or once chrome has hidden
     * it. It is reset to false by bind and when chrome becomes visible. While it is true,
     * updateVisibility does not re-show the badge.
     */
    private var hiddenByChrome = false

    /**
     * Returns true if LIVE is currently active.
     */
    val isLivePlaybackActive: Boolean
        get() {
            // Comparing with true makes the result false when no player is bound.
            return player?.let {
                it.hasPlaybackBegun() && it.isLive && !it.isPlayingAd
            } == true
        }

    /**
     * Both the playing event and every play-time tick re-run updateVisibility against the
     * currently bound player.
     */
    private val playbackEventListener: PlaybackEventListener = object : PlaybackEventListener.Base() {
        override fun onPlaying() {
            super.onPlaying()
            updateVisibility(player)
        }
    }

    private val playTimeListener: PlaybackPlayTimeChangedListener = object : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(playTime: Long, maxPlayTime: Long) {
            super.onPlayTimeChanged(playTime, maxPlayTime)
            updateVisibility(player)
        }
    }

    private val hideRunnable = object : SafeRunnable() {
        override fun safeRun() {
            onChromeVisible(false)
        }
    }

    private val handler: Handler = Handler(Looper.getMainLooper())

    private fun updateVisibility(player: VDMSPlayer?) {
        player ?: return

        // Set the LIVE string value
        if (isLivePlaybackActive && text.isEmpty()) {
            text = resources.getString(R.string.vdms_acc_live)
        }

        background = resources.getDrawable(R.drawable.vdms_live_background)

        if (isLivePlaybackActive && !hiddenByChrome) {
            visibility = VISIBLE
            alpha = VISIBLE_ALPHA
            hiddenByChrome = true
            // The pending hide is cancelled before reposting, so at most one timer is waiting.
            // After 5000 ms it acts as if chrome had been hidden.
            val handlerForHideRunnable = handler
            val hideRunnableTask = hideRunnable
            handlerForHideRunnable.removeCallbacks(hideRunnableTask)
            handlerForHideRunnable.safePostDelayed(hideRunnableTask, 5000L)
        } else if (!isLivePlaybackActive) {
            // When playback is not live, the badge only becomes fully transparent. Its visibility
            // state and layout space stay unchanged.
            alpha = INVISIBLE_ALPHA
        }
    }

    override fun bind(player: VDMSPlayer?) {
        // Unbind any existing player.
        val existingPlayer = this.player
        val pbEventListener = playbackEventListener
        existingPlayer?.removePlaybackEventListener(pbEventListener)

        val ptChangedListener = playTimeListener
        existingPlayer?.removePlaybackPlayTimeChangedListener(ptChangedListener)

        // Chrome callbacks come only from the first sibling ControlsLayout whose contentType is 0.
        // If no such sibling exists, chrome events never reach this badge.
        val vpPlayback = (parent as ViewGroup).children.firstOrNull { it is ControlsLayout && it.contentType == 0 }
                    as? ControlsLayout
        vpPlayback?.removeListener(this)

        val handlerForHideRunnable = handler
        val hideRunnableTask = hideRunnable
        // Cancelling the timer keeps a hide scheduled for the previous player from affecting the
        // new one. GONE is skipped in edit mode so layout previews still show the badge.
        handlerForHideRunnable.removeCallbacks(hideRunnableTask)
        hiddenByChrome = false
        if (!isInEditMode) {
            visibility = GONE
        }

        this.player = player

        // Passing null simply unbinds: the old listeners have already been removed and no new ones
        // are added.
        if (player == null) {
            return
        }

        vpPlayback?.addListener(this)

        // An immediate update reflects the new player's current state before any of its events
        // arrive.
        updateVisibility(player)

        player.addPlaybackEventListener(pbEventListener)

        player.addPlaybackPlayTimeChangedListener(ptChangedListener)
    }

    override fun onChromeVisible(visibility: Boolean) {
        if (isLivePlaybackActive && visibility) {
            hiddenByChrome = false
            // The fade-in over ANIMATION_DURATION (250 ms) runs only if the badge is not already
            // VISIBLE.
            if (getVisibility() != View.VISIBLE) {
                val animation = AlphaAnimation(INVISIBLE_ALPHA, VISIBLE_ALPHA)
                animation.duration = ANIMATION_DURATION
                startAnimation(animation)
                setVisibility(View.VISIBLE)
            }
        } else {
            // Chrome hiding, or the timer firing, hides the badge only when the current item's
            // SapiMetaData liveLabel is "chrome". For any other item the badge keeps its current
            // state.
            var reallyLive = false
            val mediaItem = player?.getCurrentMediaItem()
            if (mediaItem != null) {
                val metaData = mediaItem.metaData
                if (metaData != null && metaData is SapiMetaData) {
                    reallyLive = metaData.liveLabel == LIVE_LABEL_CHROME
                }
            }
            if (reallyLive) {
                hiddenByChrome = true
                if (getVisibility() != View.INVISIBLE) {
                    val animation = AlphaAnimation(VISIBLE_ALPHA, INVISIBLE_ALPHA)
                    animation.duration = ANIMATION_DURATION
                    startAnimation(animation)
                    setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    companion object {
        const val ANIMATION_DURATION = 250L
        const val VISIBLE_ALPHA = 1.0f
        const val INVISIBLE_ALPHA = 0.0f
        const val LIVE_LABEL_CHROME = "chrome"
    }
}
