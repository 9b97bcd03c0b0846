/*
 * Shares one muted player among the video view holders attached to a RecyclerView, binding it to
 * whichever holder should play. setup stores the list, creates the player and registers a
 * lifecycle observer: start recreates the player, resume plays the first visible registered holder
 * when auto play is on, and stop detaches and releases the player. Attach and detach callbacks
 * keep the list of registered holders, and playVideoByHolder moves the player's view binding to
 * the new holder and prepares that holder's URL. Player events are forwarded to the focused
 * holder, and focus is cleared when playback ends or fails.
 */
package com.yahoo.mobile.client.android.monocle.manager

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayer
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerEventListener
import com.yahoo.mobile.client.android.monocle.video.IMNCPlayerVideoListener
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackExceptionType
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackState
import com.yahoo.mobile.client.android.monocle.video.MNCPlayerView

/**
 * Manage video player play between multiple video container view.
 *
 * One container view can play one video. When auto play is enabled, the first visible video
 * container view will play.
 */
class VideoPresentManager(
    private val context: Context,
    private val videoComponent: IMNCVideoComponent,
    private val videoPresentListener: IMNCVideoPresentListener,
    private val tracker: VideoTracker
) {
    /**
     * Holders currently attached; only these can receive the player, and playNextVideo searches
     * them in attach order.
     */
    private val videoViewHolders = mutableListOf<VideoDdViewHolder>()
    /**
     * Holder whose player view is bound to the player; null when nothing plays, after playback
     * ends or fails, or after detachPlayer.
     */
    private var focusViewHolder: VideoDdViewHolder? = null
    private var recyclerView: RecyclerView? = null
    /**
     * The single shared player; null after releasePlayer until getOrCreatePlayer runs again on
     * start.
     */
    private var player: IMNCPlayer? = null

    private val onLifecycleEvent = object : LifecycleObserver {
        // nothing to do on pause
        @Suppress("EmptyFunctionBlock")
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // Recreates the player released by the previous onStop, since player is null after it.
            getOrCreatePlayer()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (videoPresentListener.shouldAutoPlayVideo()) {
                playNextVideo()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            // Detach comes before release so exit tracking and view unbinding happen while the
            // player still exists.
            detachPlayer()
            releasePlayer()
        }
    }

    private val playerEventListener = object : IMNCPlayerEventListener {
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: MNCPlaybackState
        ) {
            focusViewHolder?.notifyPlaybackState(playbackState)
            if (playbackState == MNCPlaybackState.Ended) {
                // Clearing focus on end lets playNextVideo choose this holder again, since it
                // skips only the focused one.
                focusViewHolder?.playerViewOrNull?.setPlayer(null)
                focusViewHolder = null
            }
        }

        override fun onPlayerError(error: MNCPlaybackExceptionType) {
            focusViewHolder?.notifyPlayerError(error)
            focusViewHolder?.playerViewOrNull?.setPlayer(null)
            focusViewHolder = null
        }
    }

    private val videoListener = object : IMNCPlayerVideoListener {
        override fun onRenderedFirstFrame() {
            focusViewHolder?.notifyRenderVideoFirstFrame()
        }
    }

    private fun getOrCreatePlayer(): IMNCPlayer =
        player ?: videoComponent.getPlayerFactory().createPlayer(context).also {
            // Every player created here starts muted.
            it.setVolume(0f)
            it.addPlayerListener(playerEventListener)
            it.addVideoListener(videoListener)
            player = it
        }

    private fun detachPlayer() {
        // Exit tracking is reported first, while the holder is still the focused one.
        focusViewHolder?.let { tracker.onExitScreen(it) }
        player?.setPlayWhenReady(false)
        focusViewHolder?.let {
            it.playerViewOrNull?.setPlayer(null)
            it.notifyDetachedFromWindow()
            focusViewHolder = null
        }
    }

    /**
     * The 1st visible video container view by layout manager will play video
     */
    private fun playNextVideo() {
        val manager = recyclerView?.layoutManager as? GridLayoutManager ?: return
        // Example: visible positions 3 to 6 and holders registered at positions 8 then 4 gives the
        // holder at 4, the first in attach order inside the range.
        val visibleFirstPosition = manager.findFirstVisibleItemPosition()
        val visibleLastPosition = manager.findLastVisibleItemPosition()
        videoViewHolders.find {
            visibleFirstPosition <= it.adapterPosition && it.adapterPosition <= visibleLastPosition
        }?.let {
            // Avoids restarting the video that is already playing.
            if (it != focusViewHolder) playVideoByHolder(it)
        }
    }

    private fun releasePlayer() {
        player?.let {
            it.release()
            player = null
        }
    }

    /**
     * Set recycler view and setup player with lifecycle.
     */
    fun setup(lifecycle: Lifecycle, recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // getOrCreatePlayer also assigns player, so calling setup again reuses the existing
        // player.
        player = getOrCreatePlayer()
        lifecycle.addObserver(onLifecycleEvent)
    }

    /**
     * Detach player if container view was holding player object before, and stop tracking the
     * container view.
     */
    fun onDetachVideoViewHolder(holder: VideoDdViewHolder) {
        if (holder == focusViewHolder) {
            detachPlayer()
        }
        // Once removed, the holder can no longer be chosen by playNextVideo or playVideoByHolder.
        videoViewHolders.remove(holder)
    }

    /**
     * Register container view and play the first visible video if auto play is enabled.
     */
    fun onAttachVideoViewHolder(holder: VideoDdViewHolder) {
        videoViewHolders.add(holder)
        val isAutoPlay = videoPresentListener.shouldAutoPlayVideo()
        // Deferred to the holder view's message queue, so the visible range is read after the
        // current attach work finishes.
        if (isAutoPlay) holder.itemView.post { playNextVideo() }
        tracker.onEnterScreen(holder, isAutoPlay)
    }

    /**
     * Pause current player-holding video container view playing.
     */
    fun pauseVideoByHolder(holder: VideoDdViewHolder) {
        if (focusViewHolder != holder) return
        detachPlayer()
    }

    /**
     * Play video in request container view, detaching player from the previous container view.
     */
    fun playVideoByHolder(nextViewHolder: VideoDdViewHolder) {
        // Only registered holders may take focus; other requests are ignored.
        if (nextViewHolder !in videoViewHolders) return
        if (player == null || nextViewHolder.videoUrlOrNull == null) return
        switchFocusViewHolder(focusViewHolder, nextViewHolder)
        // Focus moves only after the previous holder's view has been unbound.
        focusViewHolder = nextViewHolder
    }

    private fun switchFocusViewHolder(
        focusViewHolder: VideoDdViewHolder?,
        nextViewHolder: VideoDdViewHolder
    ) {
        // Without a player (after ON_STOP) or a video URL nothing is switched; the caller checks
        // both first and keeps focus on the previous holder.
        val player = player ?: return
        val videoUrl = nextViewHolder.videoUrlOrNull ?: return
        val playerView: MNCPlayerView = nextViewHolder.getOrInflatePlayerView(videoComponent).also {
            // The new view is bound first; the previous view is unbound next only if it is a
            // different view, so a holder refocused with the same view keeps the player.
            it.setPlayer(player)
        }
        focusViewHolder?.playerViewOrNull?.let {
            if (it != playerView) it.setPlayer(null)
        }
        // Each switch prepares a new media source from the holder's URL and then starts playback.
        player.prepare(
            videoComponent.getMediaSourceFactory().create(
                context,
                videoUrl,
                MonocleApiClient.getDefaultUserAgent(),
                false
            )
        )
        player.setPlayWhenReady(true)
    }
}
