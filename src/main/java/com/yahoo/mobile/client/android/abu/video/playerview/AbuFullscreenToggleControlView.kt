/*
 * An image button that toggles fullscreen for a bound player. The icon on show is its only state:
 * the exit icon means fullscreen. A click does nothing until bind supplies a non-null player.
 * After that, the click asks the listener about switching to the opposite state and swaps the icon
 * only if the listener returns true. setFullscreenState sets the icon directly, without asking the
 * listener.
 */
package com.yahoo.mobile.client.android.abu.video.playerview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.IPlayerControl
import com.yahoo.mobile.client.android.abu.video.R

/**
 * Full-screen button
 */
class AbuFullscreenToggleControlView : AppCompatImageView, IPlayerControl {

    @DrawableRes
    private var enterFullScreenSrc: Int = R.drawable.ic_fullscreen

    @DrawableRes
    private var exitFullScreenSrc: Int = R.drawable.ic_fullscreen_exit

    /**
     * Starts as the enter icon, but nothing here draws it. Until setFullscreenState runs, the view
     * shows whatever image the layout gave it.
     */
    @DrawableRes
    private var currentImage: Int = enterFullScreenSrc

    init {
        setOnClickListener {
            player?.let { player ->
                val enterFullscreen = !isShowingFullscreen
                // With no listener, or a listener that returns false, the icon and state stay
                // unchanged.
                if (onToggleFullscreenListener?.invoke(enterFullscreen) == true) {
                    setFullscreenState(enterFullscreen)
                }
            }
        }
    }

    /**
     * Short-hand constructor.
     */
    constructor(context: Context) : super(context)

    /**
     * Short-hand constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Short-hand constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
        : super(context, attrs, defStyle)

    private var player: VDMSPlayer? = null

    private var onToggleFullscreenListener: ((enter: Boolean) -> Boolean)? = null

    override fun bind(player: VDMSPlayer?) {
        this.player = player
    }

    fun setFullscreenState(isFullscreen: Boolean) {
        setCurrentImage(
                if (isFullscreen) {
                    exitFullScreenSrc
                } else {
                    enterFullScreenSrc
                }
        )
    }

    fun setOnToggleFullscreenListener(onToggle: (enter: Boolean) -> Boolean) {
        onToggleFullscreenListener = onToggle
    }

    private fun setCurrentImage(@DrawableRes value: Int) {
        setImageResource(value)
        currentImage = value
    }

    /**
     * Derived from the icon. Every image change must go through setCurrentImage, or this will
     * report a stale state.
     */
    private val isShowingFullscreen: Boolean
        get() = currentImage == exitFullScreenSrc
}
