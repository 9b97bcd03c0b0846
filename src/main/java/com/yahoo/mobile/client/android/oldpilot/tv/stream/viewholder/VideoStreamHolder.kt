/*
 * Plays one stream video in a player view that is the item view itself. The constructor registers
 * that view with the shared stream player controller and adds a play-complete listener and a click
 * listener. Both listeners report the most recently bound model to VideoStreamHolderListener and
 * do nothing before the first bind. bind stores the model and, when its video has a uuid, sets a
 * media source built from that uuid. recycled clears the source, so a reused holder does not keep
 * the old video.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

class VideoStreamHolder(
    context: Context,
    @LayoutRes layoutId: Int,
    videoStreamPlayerController: AbuVideoStreamPlayerController,
    private val listener: VideoStreamHolderListener
) : ViewHolder<TvVideoViewModel, ViewHolder.Callbacks>(context, layoutId) {

    /** Kept for the click and completion callbacks. */
    private var model: TvVideoViewModel? = null
    /** Retrieved during bind */
    private var video: Video? = null

    /**
     * The cast throws if the inflated layout's root is not this player view type.
     */
    private val playerView: AbuPlayerView = itemView as AbuPlayerView

    interface VideoStreamHolderListener {
        /**
         * When a video stream is selected.
         * @param model the model for the selected video
         */
        fun onVideoClicked(model: TvVideoViewModel)

        /**
         * When a video stream ends.
         * @param model the model for the end-video
         */
        fun onVideoCompleted(model: TvVideoViewModel)
    }

    init {
        videoStreamPlayerController.register(playerView)
        playerView.addPlayerViewEventListener(
            object : PlayerViewEventListener {
                override fun onPlayComplete() {
                    // model is null until bind, so a completion before any bind is ignored.
                    model?.let {
                        listener.onVideoCompleted(it)
                    }
                }
            }
        )
        playerView.setOnClickListener(::onPlayerViewClicked)
    }

    override fun bind(model: TvVideoViewModel) {
        this.model = model
        this.video = model.video

        // If the video or its uuid is null, no source is set, and the view keeps whatever source
        // it still holds.
        this.video?.uuid?.let { uuid ->
            (playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior).also {
                // take(4) keeps at most four characters, so "Highlights" becomes "High"; a null
                // title gives null, and toString then yields the text "null".
                it.setDebugInfo(model.title?.take(4).toString())
            }

            playerView.setMediaSource(SapiMediaItem().also {
                it.setMediaItemIdentifier(
                    SapiMediaItemIdentifier.builder().id(uuid).build()
                )
                // Every source built here uses the same experience name, "feed-content".
                it.experienceName = "feed-content"
            })
        }
    }

    /**
     * Nothing is needed here, because all the wiring happens in init.
     */
    override fun onCreate(itemView: View) {}

    private fun onPlayerViewClicked(view: View) {
        model?.let(listener::onVideoClicked)
    }

    override fun recycled() {
        super.recycled()
        // The source is cleared after the base cleanup, so a recycled view stops holding the
        // previous video.
        playerView.clearMediaSource()
    }
}
