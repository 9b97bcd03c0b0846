package com.yahoo.mobile.client.android.monocle.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * View that shows the video of the player set on it. The host's video component subclasses it
 * (through its IMNCPlayerViewFactory) to attach the player's output to its own surface.
 */
abstract class MNCPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var currentPlayer: IMNCPlayer? = null

    /**
     * The player shown by this view, or null when it shows none.
     */
    val player: IMNCPlayer?
        get() = currentPlayer

    /**
     * Shows [player] in this view; null detaches the player shown before.
     */
    open fun setPlayer(player: IMNCPlayer?) {
        currentPlayer = player
    }

    /**
     * Whether the player's own playback controls are shown; the host's subclass applies it to its
     * controller (list items turn it off and route clicks through their own views).
     */
    open var enableController: Boolean = true
}
