/*
 * An image button toggles playback and swaps between play and pause drawables. The drawable ids
 * come from XML attributes, then from theme attributes, then from built-in defaults. bind attaches
 * a PlaybackListener whose paused, complete and playing callbacks call showPlayIcon or
 * showPausedIcon. Each of those installs a new click listener that performs the opposite action
 * and flips the icon at once. currentDrawableResId, kept up to date through setImageResource, lets
 * a repeated request for the icon already shown return without doing anything.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * Button that toggles playback: it shows the play icon while the player is not playing
 * and the pause icon while it is playing.
 */
open class PlayPauseControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {

    private var vdmsPlayer: VDMSPlayer? = null
    private var playResId = 0
    private var pauseResId = 0


    /**
     * The last id passed to setImageResource; it starts at 0, so the first show call always
     * applies its drawable.
     */
    private var currentDrawableResId: Int = 0
    private val playbackEventListener = PlaybackListener()
    private val telemetryManager = UiTelemetryManager()

    init {
        parseAttributes(context, attrs)
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener is removed from the old player first; a null player clears the reference
        // and returns early.
        vdmsPlayer?.removePlaybackEventListener(playbackEventListener)

        vdmsPlayer = player
        val plyr = player ?: return

        // The starting icon reflects the engine state at bind time: pause while playing, play
        // otherwise.
        if (plyr.engineState.inPlayingState()) {
            showPausedIcon()
        } else {
            showPlayIcon()
        }
        plyr.addPlaybackEventListener(playbackEventListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player reference is kept, so the listener is registered again only by a later call
        // to bind.
        vdmsPlayer?.removePlaybackEventListener(playbackEventListener)
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        super.setImageResource(resId)
        // Recording the id here is what lets showPlayIcon and showPausedIcon return early,
        // including when the id was set by another caller.
        currentDrawableResId = resId
    }

    open fun setPlayResId(@DrawableRes playResId: Int) {
        this.playResId = playResId
        // if player is binded already and not inPlayingState then set this drawable
        vdmsPlayer?.apply {
            // During init no player is bound yet, so the id is only stored.
            if (!engineState.inPlayingState()) {
                showPlayIcon()
            }
        }
    }

    open fun setPauseResId(@DrawableRes puaseResId: Int) {
        pauseResId = puaseResId
        // if player is binded already and inPlayingState then set this drawable
        vdmsPlayer?.apply {
            if (engineState.inPlayingState()) {
                showPausedIcon()
            }
        }
    }

    open fun showPlayIcon() {
        if (currentDrawableResId == playResId) {
            return
        }
        setUpAccessibiltyForPlayButton()
        setImageResource(playResId)
        (drawable as? Animatable)?.start()
        // Replacing the click listener each time the icon changes keeps the tap action matched to
        // the icon on screen.
        setOnClickListener {
            val player = vdmsPlayer ?: return@setOnClickListener
            // Restart from the beginning if playback has completed
            if (player.engineState.inCompleteState()) {
                player.seek(0L)
            }
            telemetryManager.logPlayPauseTap(player, true)
            player.play()
            // The icon flips before any callback arrives. When onPlaying follows, showPausedIcon
            // finds the pause id already set and returns.
            showPausedIcon()
        }
    }

    open fun showPausedIcon() {
        if (currentDrawableResId == pauseResId) {
            return
        }

        setUpAccessibiltyForPauseButton()
        setImageResource(pauseResId)
        (drawable as? Animatable)?.start()
        setOnClickListener {
            // A tap with no bound player does nothing.
            val player = vdmsPlayer ?: return@setOnClickListener
            telemetryManager.logPlayPauseTap(player, false)
            player.pause()
            showPlayIcon()
        }
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PlayPauseControlView)

        try {
            val typedValue = TypedValue()
            val theme = context.theme
            // Each drawable falls back from the XML attribute to the theme attribute to ic_play or
            // ic_pause when the theme lookup gives 0.
            theme.resolveAttribute(R.attr.srcPlay, typedValue, true /* resolveRefs */)
            val themePlayRes = typedValue.resourceId

            theme.resolveAttribute(R.attr.srcPause, typedValue, true /* resolveRefs */)
            val themePuaseRes = typedValue.resourceId

            val playRes = a.getResourceId(R.styleable.PlayPauseControlView_srcPlay, if (themePlayRes == 0) R.drawable.ic_play else themePlayRes)
            val pauseRes = a.getResourceId(R.styleable.PlayPauseControlView_srcPause, if (themePuaseRes == 0) R.drawable.ic_pause else themePuaseRes)
            setPlayResId(playRes)
            setPauseResId(pauseRes)
            // The layout editor has no player, so the play icon is shown for the preview.
            if (isInEditMode) {
                showPlayIcon()
            }
        } finally {
            a.recycle()
        }

    }

    /**
     * Open so that a subclass can supply its own accessibility setup.
     */
    open fun setUpAccessibiltyForPauseButton() {
        UIAccessibilityUtil.setContentDescriptionPause(this)
    }

    open fun setUpAccessibiltyForPlayButton() {
        UIAccessibilityUtil.setContentDescriptionPlay(this)
    }

    /**
     * Connects player callbacks to the icon: a pause or completion shows play, and playing shows
     * pause.
     */
    inner class PlaybackListener : PlaybackEventListener.Base() {

        override fun onPaused() {
            super.onPaused()
            showPlayIcon()
        }

        override fun onPlayComplete() {
            super.onPlayComplete()
            showPlayIcon()
        }

        override fun onPlaying() {
            super.onPlaying()
            showPausedIcon()
        }
    }

}
