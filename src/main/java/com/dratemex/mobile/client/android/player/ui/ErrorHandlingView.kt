/*
 * An error panel with a retry button that stays hidden until the bound player reports an error.
 * bind moves a listener adapter from the old player to the new one and hides the panel. The
 * adapter forwards content changes and errors to open methods that subclasses may override. A
 * content change hides the panel, unless the same item is still playing. An error shows it, unless
 * the error code is "50". Visibility changes are posted through UiThreadUtils, so the player
 * callbacks may arrive on any thread.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.UiThreadUtils
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener

open class ErrorHandlingView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IPlayerControl {

    @JvmField
    var player: VDMSPlayer? = null
    var mediaItem: MediaItem<*, *, *, *, *, *>? = null
    private val vdmsPlayerListener = VdmsPlayerListenerAdapter()
    var errorText: TextView
    var retryButton: Button

    init {
        visibility = GONE
        inflate(context, R.layout.error_message_and_retry_layout, this)
        errorText = findViewById(R.id.errorMessageId)
        retryButton = findViewById(R.id.retryMessageId)
        // A retry is requested only when a player is bound and has a current media item; otherwise
        // the click does nothing.
        retryButton.setOnClickListener {
            if (player != null && player!!.currentMediaItem != null) {
                player!!.retry()
            }
        }
    }

    /**
     * This is true only when a player is bound and in a playing state, and the incoming item
     * equals the stored non-null item.
     */
    private fun isPlayingSameMediaItem(mediaItem: MediaItem<*, *, *, *, *, *>?): Boolean {
        val player = player
        return player!=null  &&
                player.engineState.inPlayingState() &&
                mediaItem!=null &&
                this.mediaItem!=null &&
                mediaItem == this.mediaItem
    }

    /**
     * The panel is hidden on every rebind, except in the layout editor preview, so an error from
     * the previous player does not carry over.
     */
    override fun bind(player: VDMSPlayer?) {
        if(this.player!=null) {
            this.player!!.removeVDMSPlayerListener(vdmsPlayerListener)
        }
        if(!isInEditMode) {
            visibility = GONE
        }
        this.player = player
        if(this.player!==null) {
            this.player!!.addVDMSPlayerListener(vdmsPlayerListener)
        }
    }

    /**
     * Each override runs the PlaybackEventListener default first, then forwards to the outer
     * view's open handler.
     */
    private inner class VdmsPlayerListenerAdapter: VDMSPlayerListener.Base(), PlaybackEventListener {

        override fun onContentChanged(
            index: Int,
            mediaItem: MediaItem<*, *, *, *, *, *>?,
            breakItem: BreakItem?
        ) {
            super<PlaybackEventListener>.onContentChanged(index, mediaItem, breakItem)
            this@ErrorHandlingView.onContentChanged(index, mediaItem, breakItem)
        }

        override fun onPlayerErrorEncountered(error: VDMSPlayerError?) {
            super<PlaybackEventListener>.onPlayerErrorEncountered(error)
            this@ErrorHandlingView.onPlayerErrorEncountered(error)
        }
    }

    open fun hide() {
        UiThreadUtils.runOnUiThread(object : SafeRunnable() {
            override fun safeRun() {
                visibility = GONE
            }
        })
    }

    /**
     * If the same item is still playing, the method returns early, leaving the stored item and the
     * current visibility untouched. Otherwise it stores the new item, which may be null, and hides
     * the panel.
     */
    open fun onContentChanged(
        index: Int,
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?
    ) {

        if (isPlayingSameMediaItem(mediaItem)) {
            return
        }

        this.mediaItem = mediaItem
        hide()
    }

    open fun onPlayerErrorEncountered(vdmsPlayerError: VDMSPlayerError?) {
        // The code is compared ignoring case; a null error or a null code fails the check, so the
        // panel is shown.
        if (vdmsPlayerError?.errorCode?.equals("50", true)==true) {
            return
        }

        show()
    }

    open fun show() {
        // The video surface is cleared before the panel becomes visible, whenever a player is
        // bound.
        UiThreadUtils.runOnUiThread(object : SafeRunnable() {
            override fun safeRun() {
                val player = player
                if (player != null) {
                    player.clearVideoSurface()
                }

                visibility = VISIBLE
            }
        })
    }
}
