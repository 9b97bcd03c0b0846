package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener

/**
 * A control for showing a retry button over the playing video. When the user clicks the button,
 * the player tries to reconnect to the stream. By default, the button is hidden.
 */
class RetryControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl {
    var player: VDMSPlayer? = null

    private val playbackListener = PlaybackListener()

    init {
        setOnClickListener { player?.retry() }
    }

    override fun bind(player: VDMSPlayer?) {
        // The listener is taken off the previous player first, so errors from that player are no
        // longer handled.
        this.player?.removePlaybackEventListener(playbackListener)

        // set default visibility
        if (!isInEditMode) {
            visibility = View.GONE
        }

        this.player = player
        // With a null player the view stays unbound, and no text or listener is set.
        if (player == null) return

        text = context.getString(R.string.unified_player_retry_text)
        visibility = View.GONE

        player.addPlaybackEventListener(playbackListener)
    }

    inner class PlaybackListener : PlaybackEventListener.Base() {
        override fun onPlayerErrorEncountered(error: VDMSPlayerError?) {
            super.onPlayerErrorEncountered(error)
            // Only errors whose errorType is 2 hide the button. Any other error shows it so the
            // user can retry.
            if (error != null && error.errorType == 2) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        override fun onPlaying() {
            super.onPlaying()
            visibility = View.GONE
        }
    }
}
