package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.IPreloadPlayerControl

/**
 * A general interface for UI widgets that reacts to specific [VDMSPlayer] states, similar to the
 * style of listeners.
 */
abstract class BaseVideoTextView : AppCompatTextView, IPreloadPlayerControl {
    private val playbackListener: PlaybackListener = PlaybackListener()
    private var player: VDMSPlayer? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * @param player A [VDMSPlayer] to bind this view to. If a previous instance is already bound, this view
     * will be unbound from that one.
     */
    override fun bind(player: VDMSPlayer?) {
        // Detach from the old player first so it stops driving this view's text after rebinding.
        this.player?.removePlaybackEventListener(playbackListener)

        this.player = player

        // Binding null just unbinds, leaving the current text unchanged.
        if (player == null) {
            return
        }

        player.addPlaybackEventListener(playbackListener)
        // Refresh immediately, since the listener only reacts to later content changes.
        updateText(player.getCurrentMediaItem())
    }

    /**
     * Shows text for an item before any player is bound to it; a later content change on a bound
     * player overwrites it.
     */
    override fun preload(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        updateText(mediaItem)
    }

    abstract fun updateText(currentMediaItem: MediaItem<*, *, *, *, *, *>?)

    @SuppressWarnings("WeakerAccess")
    inner class PlaybackListener : PlaybackEventListener.Base() {

        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            super.onContentChanged(contentType, mediaItem, breakItem)
            updateText(mediaItem)
        }
    }
}
