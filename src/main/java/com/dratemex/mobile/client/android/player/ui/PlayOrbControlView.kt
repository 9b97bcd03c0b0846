/*
 * A play orb shows or hides itself based on the bound player's state and the telemetry events it
 * receives. bind detaches from any previous player and picks the starting visibility. It then
 * registers the orb as a telemetry listener and registers a scrub listener, after which onEvent
 * calls showOrb or hideOrb. Play events hide the orb, and completion and errors hide it. A pause
 * shows it unless the item is in a user error state or a scrub is in progress, and preparation
 * shows it. showOrb also hides any ControlsLayout found beneath the parent player view, so the orb
 * and the controls are not shown together.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.player.ui.widget.PlayerScrubManager
import com.dratemex.mobile.client.android.player.ui.widget.ResourceResolver

/**
 * This is a button that appears on the screen center of the player before video is started.
 * After video is started the button is hidden with the animation.
 */
open class PlayOrbControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr), IPreloadPlayerControl, TelemetryListener {

    @JvmField
    var player: VDMSPlayer? = null
    @JvmField
    val scrubManager = PlayerScrubManager.getInstance()
    @JvmField
    val scrubListener = ScrubListener()
    @JvmField
    val telemetryManager = UiTelemetryManager()

    /**
     * Looked up again on every read by searching the parent player view's tree. It is null when
     * there is no parent player view or no ControlsLayout is found inside it.
     */
    private val controlsLayout: ControlsLayout?
        get() {
            val playerView = parentPlayerView() ?: return null
            return findControlsLayout(playerView)
        }

    init {
        parseAttributes(context, attrs)
        scaleType = ScaleType.CENTER
        visibility = View.GONE
        // A tap never starts playback; it only removes the orb, and only when a ControlsLayout can
        // be found.
        setOnClickListener { hideOrbIfControlsPresent(this) }
    }

    override fun bind(player: VDMSPlayer?) {
        // Unregistering from the old player first stops a rebound orb from reacting to events for
        // a player it no longer shows.
        this.player?.let {
            it.removeTelemetryListener(this)
            scrubManager.removeListener(it, scrubListener)
        }
        this.player = player
        // With no player, the orb stays visible and no listeners are registered.
        if (player == null) {
            showOrb()
            return
        }

        val currentItem = player.currentMediaItem
        // For example, if playback has begun and the engine is playing but the item is marked
        // user-paused, the orb is still shown.
        val userPaused = currentItem != null && MediaItemInteractionUtil.isUserPaused(currentItem)
        if (player.hasPlaybackBegun() && !userPaused && player.engineState.inPlayingState()) {
            hideOrb()
        } else {
            showOrb()
        }
        player.addTelemetryListener(this)
        scrubManager.addListener(player, scrubListener)
    }

    open fun hideOrb() {
        // A zero duration makes the fade finish at once, and the end action then sets GONE. Alpha
        // is left at 0, so the next showOrb takes the fade-in path.
        animate().alpha(0F).setDuration(0).withEndAction { this.visibility = View.GONE }.start()
        UIAccessibilityUtil.setContentDescriptionPause(this)
    }

    override fun onEvent(event: TelemetryEvent) {
        when (TelemetryEventType.fromString(event.type())) {

            // These events hide the orb only if the engine has actually reached a playing state;
            // otherwise the orb is left as it is.
            TelemetryEventType.PLAY_REQUESTED, TelemetryEventType.PLAYING, TelemetryEventType.FIRSTFRAME_RENDERED -> {
                this.player?.let { plyr ->
                    if (plyr.engineState.inPlayingState()) {
                        hideOrb()
                        return
                    }
                }
            }
            TelemetryEventType.PAUSE_REQUESTED -> {
                this.player?.let { plyr ->
                    plyr.currentMediaItem?.let { item ->
                        if (MediaItemInteractionUtil.isUserError(item)) {
                            hideOrb()
                            return
                        }
                    }
                }
                // A pause that arrives while a scrub is in progress keeps the orb hidden instead
                // of showing it.
                if (scrubListener.scrubbing) {
                    hideOrb()
                    return
                }

                showOrb()
            }

            TelemetryEventType.VIDEO_COMPLETED, TelemetryEventType.VIDEO_ERROR, TelemetryEventType.CLEAR_VIDEO_SURFACE -> {
                hideOrb()
                return
            }

            TelemetryEventType.VIDEO_API -> {
                // Safe cast: an event whose type string says VIDEO_API but is not a VideoApiEvent
                // is ignored.
                val e = event as? VideoApiEvent
                e?.let {
                    if (it.isError()) {
                        hideOrb()
                    }
                }
            }

            TelemetryEventType.VIDEO_PREPARED -> {
                showOrb()
            }

            else -> {
            }

        }
    }

    open fun setOrbRes(@DrawableRes resId: Int) {
        // Posted to the view's message queue, so the runnable runs on the UI thread after the
        // current call returns, not inline.
        post(PlayOrbImageRunnable(this, resId))
    }

    fun parseAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PlayOrbControlView)

        try {
            val theme = context.theme
            // The drawable and colour are resolved in order: the XML attribute, then the theme
            // attribute, then a built-in default. A resolved id of 0 means the theme does not
            // define the attribute.
            val themeIconColor = ResourceResolver.resolveThemeResourceId(theme, R.attr.iconColor)
            val defaultIconColor = ContextCompat.getColor(
                context,
                if (themeIconColor == 0) android.R.color.white else themeIconColor
            )
            val themePlayOrbRes = ResourceResolver.resolveThemeResourceId(theme, R.attr.srcPlayOrb)

            val fillColor = a.getColor(R.styleable.PlayOrbControlView_iconColor, defaultIconColor)

            val playOrbRes = a.getResourceId(
                R.styleable.PlayOrbControlView_srcPlayOrb,
                if (themePlayOrbRes == 0) R.drawable.ic_big_play else themePlayOrbRes
            )
            setOrbRes(playOrbRes)
            // In the layout editor there is no player to bind, so the orb is shown for the
            // preview.
            if (isInEditMode) {
                showOrb()
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if resolving a resource
            // throws.
            a.recycle()
        }
    }

    override fun preload(item: MediaItem<*, *, *, *, *, *>?) {
        showOrb()
    }

    open fun showOrb() {
        val playerView = parentPlayerView()
        if (playerView != null && playerView.isCurrentlyInPip) {
            // If in PIP mode, don't show orb
            return
        }

        // When the orb is already fully opaque, it becomes visible at once. Otherwise it fades in
        // after START_DELAY_MS and becomes visible when the animation starts.
        if (alpha == 1f) {
            visibility = View.VISIBLE
        } else {
            animate()
                    .alpha(1F)
                    .withStartAction { this.visibility = View.VISIBLE }
                    .setStartDelay(START_DELAY_MS)
                    .start()
        }

        controlsLayout?.hideControls(false)
        UIAccessibilityUtil.setContentDescriptionPlay(this)
    }

    /**
     * Tracks whether a scrub is in progress so that onEvent can tell a scrub pause from a normal
     * pause. Progress updates are ignored.
     */
    inner class ScrubListener : PlayerScrubManager.PlayerScrubListener {
        var scrubbing = false

        override fun onScrubStart(position: Long, duration: Long) {
            scrubbing = true
        }

        override fun onScrubProgress(position: Long, duration: Long) {
        }

        override fun onScrubEnd(position: Long, duration: Long) {
            scrubbing = false
        }

    }

    companion object {

        @JvmStatic
        internal fun hideOrbIfControlsPresent(orb: PlayOrbControlView) {
            val controlsLayout = orb.controlsLayout
            if (controlsLayout != null) {
                orb.visibility = View.GONE
            }
        }

        @JvmStatic
        internal fun findControlsLayout(parent: ViewGroup): ControlsLayout? {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                if (child is ControlsLayout) {
                    return child
                } else if (child is ViewGroup) {
                    val res = findControlsLayout(child)
                    if (res != null) return res
                }
            }
            return null
        }

        const val START_DELAY_MS = 32L
    }

}
