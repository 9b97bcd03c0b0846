/*
 * Drives one VOD stream player view: the item view itself is the player, registered with the given
 * stream controller at construction. bind stores the view model and video and gives the player a
 * media item built from the video's uuid; recycled clears that media source. Playback events are
 * forwarded to Callbacks with the bound model and dropped while none is bound, clicks pass the
 * model even when it is null, and fullscreen taps pass only the requested state. Landscape state
 * is kept here and mirrored onto the fullscreen toggle, which is looked up lazily as the player
 * adds child views.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.common.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.video.playerview.AbuFullscreenToggleControlView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * View holder for the VOD stream's video playback.
 */

class VodStreamPlayerViewHolder(
    context: Context,
    @LayoutRes layoutId: Int,
    videoStreamPlayerController: AbuVideoStreamPlayerController
) : ViewHolder<TvVideoViewModel, VodStreamPlayerViewHolder.Callbacks>(context, layoutId) {

    companion object {

        /**
         * Each new holder takes the current value as its id and then increments it; for example,
         * the third holder created gets id 2.
         */
        var instanceCounter = 0
    }

    /*
        An incrementing ID assigned to each instance at creation.
     */
    val id = instanceCounter++

    val playerView = itemView as AbuPlayerView
    /**
     * Null until bind; the event listeners skip their callbacks while it is null.
     */
    private var model: TvVideoViewModel? = null
    /**
     * Set from model.video in bind, so it can still be null after bind; videoId reads its uuid.
     */
    private var video: Video? = null
    private var isLandscape = false
    /**
     * Cached lookup result; filled by getFullscreenToggle.
     */
    private var fullscreenToggleControl: AbuFullscreenToggleControlView? = null
    /**
     * Reused by every isVideoCompletelyVisible call instead of allocating a new Rect.
     */
    private val visibilityRect = Rect()

    init {
        // The controller gets the player before any listener is attached or media is set.
        videoStreamPlayerController.register(playerView)
        playerView.addPlayerViewEventListener(object : PlayerViewEventListener {
            override fun onPlaying() {
                model?.let { m -> callbacks?.onVideoPlaying(m, playerView) }
            }

            override fun onPlayTimeChanged(playTime: Long, maxPlayTime: Long) {
                // isPlayingAd falls back to false when the player is null.
                model?.let { m -> callbacks?.onVideoPlayTimeChanged(m, playTime, maxPlayTime, playerView.player?.isPlayingAd ?: false) }
            }

            override fun onPlayComplete() {
                model?.let { m -> callbacks?.onVideoPlayComplete(m) }
            }
        })
        playerView.setOnClickListener(this::onPlayerClicked)
        // The toggle may be added to the player after construction, so each added child triggers a
        // lookup; once found, the toggle is synced to the current landscape state and its taps are
        // routed to toggleFullscreen.
        playerView.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                getFullscreenToggle()?.apply {
                    setFullscreenState(isLandscape())
                    setOnToggleFullscreenListener(this@VodStreamPlayerViewHolder::toggleFullscreen)
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    override fun onCreate(itemView: View) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(model: TvVideoViewModel) {
        this.model = model
        val myVideo = model.video
        video = myVideo
        // Without a uuid the model and video stay stored but no media source is set, so the player
        // keeps whatever source it already had.
        val uuid = myVideo?.uuid ?: return

        val playerViewBehavior = playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior
        // The label is "VOD:" plus the title's first four characters, e.g. "VOD:News" for
        // "Newsroom"; a null title gives "VOD:null".
        playerViewBehavior.setDebugInfo("VOD:" + model.title?.take(4))
        playerView.setMediaSource(SapiMediaItem().apply {
            mediaItemIdentifier = SapiMediaItemIdentifier.builder().id(uuid).build()
            experienceName = "lightbox"
        })
    }

    override fun recycled() {
        super.recycled()
        // Clears the media source so the next bind starts with no source.
        playerView.clearMediaSource()
    }

    private fun onPlayerClicked(v: View) {
        callbacks?.onVodStreamVideoWrapperClicked(model)
    }

    private fun toggleFullscreen(requestToFullscreen: Boolean): Boolean {
        // Reports false when no callbacks are set.
        return callbacks?.onToggleFullscreen(requestToFullscreen) ?: false
    }

    /**
     * Returns the cached toggle, otherwise searches the player's hierarchy and caches a hit; a
     * miss is not cached, so later calls search again.
     */
    internal fun getFullscreenToggle(): AbuFullscreenToggleControlView? {
        fullscreenToggleControl?.let { return it }
        playerView.findViewById<AbuFullscreenToggleControlView>(R.id.entity_vodstream_playerview_fullscreen_toggle)?.let {
            fullscreenToggleControl = it
            return it
        }

        return null
    }

    val videoId: String?
        get() = video?.uuid

    fun isLandscape() = isLandscape

    fun setLandscape(value: Boolean) {
        // Acts only on a change, so repeated calls with the same value leave the toggle untouched.
        if(value != isLandscape) {
            isLandscape = value
            getFullscreenToggle()?.setFullscreenState(value)
        }
    }

    fun isVideoCompletelyVisible(): Boolean {
        // Passes 0.9 as both thresholds and reuses visibilityRect as scratch space.
        return playerView.isVisibleEnough(visibilityRect, 0.9f, 0.9f)
    }

    interface Callbacks : ViewHolder.Callbacks {
        /**
         * Callback indicating VOD stream playerview is being clicked.
         *
         * @param model [TvVideoViewModel] tied to this view holder.
         *              Null if this view holder has not been bound.
         */
        fun onVodStreamVideoWrapperClicked(model: TvVideoViewModel?)

        /**
         * Callback to indicate user has clicked the fullscreen toggle control
         *
         * @param requestToFullscreen true to request fullscreen, false to request portrait
         *
         * @return true toggling fullscreen mode in response to this request succeeded,
         * false otherwise.
         */
        fun onToggleFullscreen(requestToFullscreen: Boolean): Boolean

        /**
         * Sent on each onPlaying event of the player, and only while a model is bound.
         */
        fun onVideoPlaying(model: TvVideoViewModel, playerView: AbuPlayerView)

        /**
         * Play times are passed on as the player reports them, together with whether an ad is
         * playing.
         */
        fun onVideoPlayTimeChanged(model: TvVideoViewModel, playTime: Long, maxPlayTime: Long, isPlayingAd: Boolean)

        fun onVideoPlayComplete(model: TvVideoViewModel)
    }
}
