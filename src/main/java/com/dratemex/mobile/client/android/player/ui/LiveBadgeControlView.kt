/*
 * Shows a live badge over the player only while a live stream is playing its own content rather
 * than an ad. Binding detaches the listeners from the old player, hides the view and checks the
 * badge once. After that, every play-time tick and every onPlaying event re-runs the same check
 * through refreshLiveBadge, so the badge appears once playback has begun.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener

open class LiveBadgeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr),
    IPlayerControl {
    var player: VDMSPlayer? = null

    /**
     * Re-checks on each play-time update, so a change in live or ad state shows up without waiting
     * for another playing event.
     */
    private val playTimeChangedListener = object : PlaybackPlayTimeChangedListener.Base() {
        override fun onPlayTimeChanged(playTimeMS: Long, maxPlayTimeMS: Long) {
            super.onPlayTimeChanged(playTimeMS, maxPlayTimeMS)

            player?.let {
                refreshLiveBadge(it)
            }
        }
    }

    var liveFlag = false
    private val playbackEventListener = object : PlaybackEventListener.Base() {
        override fun onPlaying() {
            super.onPlaying()

            player?.let {
                refreshLiveBadge(it)
            }
        }
    }

    private fun refreshLiveBadge(player: VDMSPlayer) {
        player.currentMediaItem
        val isLiveContent = isLive()
        // Fills in the default label only when no text is set, so text supplied from the layout is
        // kept.
        if (isLiveContent && TextUtils.isEmpty(text)) {
            text = resources.getString(R.string.vdms_acc_live)
        }
        setBackgroundResource(R.drawable.vdms_live_background)
        // GONE rather than INVISIBLE, so the badge takes no space while hidden.
        visibility = if (isLiveContent) View.VISIBLE else View.GONE
    }

    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            it.removePlaybackPlayTimeChangedListener(playTimeChangedListener)
            it.removePlaybackEventListener(playbackEventListener)
        }
        if (!isInEditMode) {
            visibility = View.GONE
        }

        if (player == null) {
            return
        }

        this.player = player
        this.liveFlag = player.isLive

        refreshLiveBadge(player)

        // listen new information about is live?
        player.addPlaybackPlayTimeChangedListener(playTimeChangedListener)
        player.addPlaybackEventListener(playbackEventListener)
    }

    /**
     * Open so subclasses can change the rule. It returns false with no bound player, and false
     * before playback begins even for a live stream.
     */
    open fun isLive(): Boolean {
        val player = player ?: return false

        return player.hasPlaybackBegun() && player.isLive && !player.isPlayingAd
    }
}
