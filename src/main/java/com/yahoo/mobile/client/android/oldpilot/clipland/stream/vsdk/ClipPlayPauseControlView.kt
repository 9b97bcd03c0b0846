/*
 * Shows a brief play or pause overlay icon when the view is tapped. A click reads the bound
 * player's engine state, records the user's choice on the current media item, toggles playback,
 * and then shows the icon for the new state. Showing an icon starts a show animation whose
 * listener makes the view visible when it starts and GONE when it ends, so the icon only flashes.
 * Clicks have no effect until bind has supplied a player.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Play/pause control that toggles the bound player on click and briefly shows the resulting icon.
 */
class ClipPlayPauseControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PlayPauseControlView(context, attrs, defStyleAttr) {

    /**
     * Set only through bind. While it is null, clicks are ignored.
     */
    private var player: VDMSPlayer? = null

    // Animation to show the icon
    private val animation: Animation

    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running show animation and clears it from the view when the view leaves the
        // window.
        animation.cancel()
        clearAnimation()
    }

    override fun showPlayIcon() {
        setImageResource(R.drawable.yahoo_videosdk_icon_overlay_play)
        startAnimation(animation)
    }

    override fun showPausedIcon() {
        setImageResource(R.drawable.yahoo_videosdk_icon_overlay_pause)
        startAnimation(animation)
    }

    init {
        setOnClickListener {
            // A click does nothing without a bound player and a current media item.
            val player = this.player ?: return@setOnClickListener
            val mediaItem = player.currentMediaItem ?: return@setOnClickListener

            if (mediaItem.customInfo == null) {
                // Nothing to toggle until the media item carries custom info
                return@setOnClickListener
            }
            // The engine state picks the direction. When playing, the item is marked user-paused,
            // playback pauses and the pause icon shows. In any other state the mark is cleared,
            // playback starts and the play icon shows.
            if (player.engineState.inPlayingState()) {
                MediaItemInteractionUtil.setUserPaused(mediaItem, true)
                player.pause()
                showPausedIcon()
            } else {
                MediaItemInteractionUtil.setUserPaused(mediaItem, false)
                player.play()
                showPlayIcon()
            }
        }
        // Loaded after the click listener is set. The listener only reaches the animation through
        // showPlayIcon or showPausedIcon when a click happens, by which time init has assigned it.
        val anim = AnimationUtils.loadAnimation(context, R.anim.clip_play_pause_show)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        animation = anim
    }
}
