package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.ui.util.TimeFormatUtil

/**
 * Text control showing the play time of the bound [VDMSPlayer]: each play time change of the
 * player is passed to [setPlaybackText], which subclasses override for their own format. The
 * default shows "position / duration", or the distance behind the live edge for live content.
 */
open class PlayTimeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), IPlayerControl {

    var player: VDMSPlayer? = null

    private val playTimeChangedListener = object : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(playTimeMS: Long, maxPlayTimeMS: Long) {
            super.onPlayTimeChanged(playTimeMS, maxPlayTimeMS)
            setPlaybackText(playTimeMS, maxPlayTimeMS)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.removePlaybackPlayTimeChangedListener(playTimeChangedListener)
        this.player = player
        player?.addPlaybackPlayTimeChangedListener(playTimeChangedListener)
    }

    open fun setPlaybackText(currentPositionMs: Long, durationMs: Long) {
        text = if (player?.isLive == true) {
            TimeFormatUtil.formatLiveTime(currentPositionMs, durationMs)
        } else {
            TimeFormatUtil.formatRemainingTimeVideo(currentPositionMs, durationMs)
        }
    }
}
