/*
 * Shows a half-transparent overlay naming the cast device while video is sent to a cast receiver.
 * bind registers two inner listeners with the shared CastManager for a non-null player and removes
 * them for null, resetting alpha and visibility each time. Connectivity events either show a
 * connecting message with a spinner or hide the overlay. Playback-progress messages then switch
 * the text to connected and drop the spinner, but only when the receiver's content id matches the
 * bound player's current media item.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.cast.CastManager
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.caststatus.CastStatus
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.playbackprogress.CastPlaybackProgress

/**
 * Cast Overlay Layout hooked up to CastPlaybackListener for updating UI component
 */
internal class CastOverlayLayout: LinearLayout, IPlayerControl {

    /**
     * Read by the progress listener to compare media ids; null until bind receives a player.
     */
    private var player: VDMSPlayer? = null

    private val castPlaybackListener: CastPlaybackListener = LocalCastListener()
    private val customProtocolListener = CastOverlayProtocolListener()
    private val castManager = CastManager.getInstance()

    /**
     * Does nothing when CastManager is not initialized, leaving the player field and listeners as
     * they were. Listeners are removed only on bind(null) and added on every non-null bind.
     */
    override fun bind(player: VDMSPlayer?) {
        if (castManager.isInitialized) {
            castManager.apply {
                if (player == null) {
                    removeCastPlaybackListener(castPlaybackListener)
                    removeCustomProtocolListener(customProtocolListener)
                }
                this@CastOverlayLayout.player = player
                // findViewById also matches this view itself, so if the overlay carries this id
                // its own alpha becomes DEFAULT_ALPHA.
                findViewById<CastOverlayLayout>(R.id.player_view_cast_overlay)?.alpha = DEFAULT_ALPHA
                visibility = View.INVISIBLE
                if (player != null) {
                    addCastPlaybackListener(castPlaybackListener)
                    addCustomProtocolListener(customProtocolListener)
                }
            }
        }
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr:Int, defStyleRes:Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Local cast listener hooking for cast status change
     */
    private inner class LocalCastListener : CastPlaybackListener {
        override fun onPlaybackStatusChange(playbackStatus: CastManager.PlaybackStatus) {}

        // CONNECTED shows the same connecting text and spinner as CONNECTING. The connected text
        // and the hidden spinner come only from a later progress message.
        override fun onCastConnectivityStatusChange(connectivityStatus: CastPlaybackListener.ConnectivityStatus) {
            when (connectivityStatus) {
                CastPlaybackListener.ConnectivityStatus.DISCONNECTED,
                CastPlaybackListener.ConnectivityStatus.DISCONNECTING -> {
                    visibility = View.INVISIBLE
                }
                CastPlaybackListener.ConnectivityStatus.CONNECTING,
                CastPlaybackListener.ConnectivityStatus.CONNECTED ->  {
                    findViewById<TextView>(R.id.player_view_cast_overlay_text)?.text =
                            resources.getString(R.string.cast_connecting_to_device) + " " +
                            castManager.castDeviceName
                    findViewById<ProgressBar>(R.id.player_view_cast_progress)?.visibility = View.VISIBLE
                    visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Listen to CastDataHelper messages and update UI accordingly
     */
    private inner class CastOverlayProtocolListener : CastDataHelper.CustomProtocolListener {

        override fun onMessage(message: CastStatus) {}

        /**
         * Hides the overlay when the manager reports that the bound player is not casting the same
         * video.
         */
        override fun onMessage(message: CastPlaybackProgress) {
            if (castManager.isCastingSameVideo(player)) {
                // Walks from the player to its current media item and then to the item's
                // identifier. If any of these is null, the elvis returns early and the overlay
                // keeps its state. Otherwise sameMedia is true only for a non-empty id equal to
                // the manager's content id. For example, "abc" against "abc" shows the connected
                // text, while "" or "abc" against "xyz" hides the overlay.
                val sameMedia = player?.let {
                    it.currentMediaItem?.let {
                        it.mediaItemIdentifier?.let {
                            !TextUtils.isEmpty(it.id) && it.id == castManager.mCurrentContentId
                        }
                    }
                } ?: return

                if (sameMedia) {
                    findViewById<TextView>(R.id.player_view_cast_overlay_text)?.text =
                            resources.getString(R.string.cast_connected_to_device) + " " +
                            castManager.castDeviceName
                    visibility = View.VISIBLE
                    // Removing the spinner from layout undoes what the connectivity branch set
                    // once casting is confirmed.
                    findViewById<ProgressBar>(R.id.player_view_cast_progress)?.visibility = View.GONE
                } else {
                    visibility = View.INVISIBLE
                }
            } else {
                visibility = View.INVISIBLE
            }

        }

        override fun onMessage(message: CastPlaybackComplete) {}

        override fun onMessageNotUnderstood(type: String?, jsonString: String) {}

        override fun onMessageParseException(exception: Exception, messageType: CastDataHelper.MessageType) {}

    }

    companion object {
        /**
         * Applied in bind so the overlay covers the video at half opacity.
         */
        const val DEFAULT_ALPHA = 0.5f
    }
}
