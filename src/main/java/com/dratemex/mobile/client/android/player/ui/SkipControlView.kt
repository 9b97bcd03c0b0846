/*
 * Seeks the bound player by a fixed number of milliseconds on each tap and hides itself whenever
 * no player is bound or the content is live. The skip amount comes from a styled attribute read
 * once at construction. bind moves a listener from the old player to the new one, so that content
 * changes and the start of playback re-run updateVisibility. The setVisibility override stops
 * outside callers from showing the view while the player reports live content.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener

/** Fast forward and rewind control widget which is driven by the timeline positions. */
open class SkipControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), IPlayerControl {
    /**
     * Signed offset added to the current position, so a negative value rewinds: at 30000 ms with
     * -10000 the seek goes to 20000. It is 0 when the attribute is absent.
     */
    open var skipAmountMS: Long = 0L
    private val telemetryManager = UiTelemetryManager()
    /**
     * While true, updateVisibility keeps the view GONE; setting it does not refresh visibility by
     * itself.
     */
    open var isPermanentlyInvisible = false
    private var player: VDMSPlayer? = null
    private val playbackEventListener = object : VDMSPlayerListener.Base() {
        override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
            updateVisibility()
        }

        override fun onPlaybackBegun() {
            updateVisibility()
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SkipControlView).apply {
            try {
                skipAmountMS = getInt(R.styleable.SkipControlView_skipAmountMS, 0).toLong()
            } finally {
                // Recycling in finally returns the typed array even if reading the attribute
                // throws.
                recycle()
            }
        }
        setOnClickListener {
            player?.let {
                val dest = it.currentPositionMs + skipAmountMS
                // Telemetry is logged before the seek, with the skip amount rather than the
                // destination.
                telemetryManager.logPlaybackSkip(it, skipAmountMS)
                it.seek(dest)
            }
        }
    }

    private fun updateVisibility() {
        // Calls super to bypass the override below, so the view is VISIBLE only with a bound,
        // non-live player and isPermanentlyInvisible false.
        super.setVisibility(if ((player != null) && !isPermanentlyInvisible) {
            if (player?.isLive == false) View.VISIBLE else View.GONE
        } else {
            View.GONE
        })
    }

    override fun bind(player: VDMSPlayer?) {
        // Detach from the previous player first so its events no longer change this view's
        // visibility.
        this.player?.removeVDMSPlayerListener(playbackEventListener)
        this.player = player
        player?.addVDMSPlayerListener(playbackEventListener)
        updateVisibility()
    }

    override fun setVisibility(visibility: Int) {
        // Only VISIBLE requests are turned into GONE while live; GONE and INVISIBLE pass through,
        // and isPermanentlyInvisible is not consulted here.
        if (visibility == View.VISIBLE && (player?.isLive == true)) {
            super.setVisibility(View.GONE)
        } else {
            super.setVisibility(visibility)
        }
    }
}
