/*
 * Drives inline auto-play of videos in a RecyclerView message list with one shared player. When
 * scrolling settles, it picks the bottom-most fully visible sent video bubble, pauses whatever was
 * playing, and prepares the player with that bubble's first resized video at its cached progress.
 * Bubble updates are sent as payloads through adapter.notifyItemChanged, and each bubble reacts to
 * its payload. Status and progress are cached per message ID so that rebound bubbles can be
 * resynced and videos resumed. The player is created on lifecycle start and, after the current
 * video is paused, released on stop, while player events clear the playing position and drive the
 * loading LiveData.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.activity.TDSVideoFullScreenActivity
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.payload.AttachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.DetachVideoPlayerPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoMutePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnErrorPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnFinishedPayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPausePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnPreparePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoOnResumePayload
import com.yahoo.mobile.client.android.tripledots.adapter.payload.NotifyVideoUnMutePayload
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSource
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackExceptionType
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackState
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerStyle
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoState
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTracker
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerInfo
import com.yahoo.mobile.client.android.tripledots.tracking.VideoTrackerManager
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ThemedContext

/**
 * Manager for message list video auto play
 */
internal class AutoPlayManager(
    themedContext: ThemedContext,
    lifecycle: Lifecycle,
    private val videoComponent: TDSVideoComponent,
    recyclerView: RecyclerView,
    private val adapter: MessageBubbleListAdapter,
    private val shouldAutoPlay: () -> Boolean
) {
    /**
     * The cast needs the RecyclerView to already have a LinearLayoutManager, or construction
     * throws a ClassCastException; playVideoAtLast relies on its completely-visible position
     * queries.
     */
    private val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

    // Video player
    private var player: TDSPlayer? = null
    /**
     * Ties the player to the lifecycle: it is created on start and released on stop, so between
     * stop and start player is null and most methods below return early.
     */
    private val onLifecycleEvent = object : DefaultLifecycleObserver {
        override fun onDestroy(lifecycleOwner: LifecycleOwner) {
            // Flushes pending tracker events and drops the tracker, then resets loading so a
            // functional-test busy resource goes idle.
            videoTracker?.fireAllEvents()
            videoTracker = null
            _isVideoLoading.value = false
        }

        override fun onStart(lifecycleOwner: LifecycleOwner) {
            getOrCreatePlayer()
        }

        override fun onPause(lifecycleOwner: LifecycleOwner) {
        }

        override fun onResume(lifecycleOwner: LifecycleOwner) {
        }

        // Pausing must come before release, because pauseVideoAt reads currentPosition from the
        // live player to cache progress; once player is null it returns early and the progress
        // would be lost.
        override fun onStop(lifecycleOwner: LifecycleOwner) {
            pausePlayingVideo()
            releasePlayer()
        }
    }

    // The current playing video position
    private var playingVideoPosition = NO_POSITION
    /**
     * Keyed by message ID rather than adapter position, so a cached state still finds its message
     * after list positions shift.
     */
    private val videoProgressMap = mutableMapOf<String, VideoState>()
    /**
     * Every callback acts on playingVideoPosition, so an event is applied to whichever bubble was
     * started most recently.
     */
    private val playerEventListener = object : TDSPlayerEventListener {
        override fun onPlayerError(error: TDSPlaybackExceptionType) {
            // Marks the bubble as Error, stops playback and detaches it; clearing the position
            // lets the next playVideoAtLast choose again.
            notifyVideoErrorAt(playingVideoPosition)
            playingVideoPosition = NO_POSITION
            _isVideoLoading.value = false
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: TDSPlaybackState) {
            when (playbackState) {
                // Video is ended
                TDSPlaybackState.Ended -> {
                    // The impression is logged before the position is cleared, because
                    // logVideoImpression needs the position to look up the message.
                    notifyVideoFinishedAt(playingVideoPosition)
                    player?.apply {
                        logVideoImpression(this, playingVideoPosition)
                    }
                    playingVideoPosition = NO_POSITION
                    _isVideoLoading.value = false
                }
                // Video is ready
                TDSPlaybackState.Ready -> {
                    // Switches the bubble to its playing view only once the player has data to
                    // show.
                    resumePlayerViewAt(playingVideoPosition)
                    // Only when video is ready to play, we consider loading finished.
                    _isVideoLoading.value = false
                }

                // In functional tests, true here marks the registered busy resource as busy until
                // Ready, Idle, Ended or an error resets it.
                TDSPlaybackState.Buffering -> _isVideoLoading.value = true
                TDSPlaybackState.Idle -> _isVideoLoading.value = false
                else -> {
                    // Do nothing
                }
            }
        }
    }
    /**
     * Written on the main thread through value, and read by the busy-resource registration in
     * init.
     */
    private val _isVideoLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Logs the user-driven video actions (play, replay, unmute, full screen), separate from the
     * per-channel impression tracker.
     */
    private val tracker = ChannelTracker(lifecycle)
    private var channelId: String? = null
    /**
     * Assigned only for broadcast channels; while null, logVideoImpression logs nothing.
     */
    private var videoTracker: VideoTracker? = null
    private val context = themedContext.value
    /**
     * Resolved once from the themed context and later used as the played-progress color of the
     * full-screen player.
     */
    private val actionColorResId: Int = context.getStyledAttrs()
        .getColorRes(R.attr.tdsActionColor)
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        // Only the settle to idle triggers a choice, so a fling selects a video once when it
        // stops, not on every scroll frame.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> playVideoAtLast()
            }
        }
    }

    // States
    internal enum class Status {
        Paused,
        Playing,
        Finished,
        Error
    }

    /**
     * progress is the player position that playVideoAt passes to seekTo; states built with only a
     * status keep progress 0, so Finished or Error videos restart from the beginning.
     */
    internal class VideoState(
        var status: Status = Status.Paused,
        var progress: Long = 0L
    )

    init {
        recyclerView.addOnScrollListener(onScrollListener)
        lifecycle.addObserver(onLifecycleEvent)

        /**
         * Only in functional tests is the loading LiveData registered as a busy resource, so tests
         * can wait while a video buffers.
         */
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource("AutoPlayManager") {
                register("_isVideoLoading").busyOn(_isVideoLoading, true)
            }
        }
    }

    /**
     * Without a player the attach is skipped silently; the bubble receives the player instance
     * inside the payload.
     */
    private fun attachVideoPlayerAt(position: Int) {
        if (position == NO_POSITION) return
        val player = player ?: return

        TDSLog.i(TAG, "attachVideoPlayerAt($position)")

        adapter.notifyItemChanged(
            position,
            AttachVideoPlayerPayload(player)
        )
    }

    /**
     * Uses only the first resized video; non-video content, a missing list or an empty list
     * returns null, which makes playVideoAt abort.
     */
    private fun createMediaSource(item: MessageBubble): TDSMediaSource? {
        val message = item.message
        val video = message?.content as? TDSMessageContentVideo
        val url = video?.resizeVideos?.getOrNull(0)?.url ?: return null

        return videoComponent.mediaSourceFactory.create(context, url)
    }

    /**
     * Starts muted, and assigns the field inside apply so getOrCreatePlayer reuses this instance
     * until releasePlayer clears it.
     */
    private fun createPlayer(): TDSPlayer {
        TDSLog.i(TAG, "createPlayer()")

        return videoComponent.playerFactory.createPlayer(context).apply {
            volume = 0F
            addPlayerListener(playerEventListener)
            player = this
        }
    }

    private fun detachVideoPlayerAt(position: Int) {
        if (position == NO_POSITION) return

        TDSLog.i(TAG, "detachVideoPlayerAt($position)")

        adapter.notifyItemChanged(
            position,
            DetachVideoPlayerPayload()
        )
    }

    /**
     * Scans from the bottom up, so the lowest qualifying bubble wins. With first=3 and last=7, and
     * sent videos at 4 and 6, it returns 6; if 6 is still sending, it returns 4.
     */
    private fun getNextPlayingPosition(firstPosition: Int, lastPosition: Int): Int {
        for (position in lastPosition downTo firstPosition) {
            val item = adapter.getItemAtOrNull(position)
            if (item?.sendingStatus == MessageBubble.SendingStatus.SENT &&
                item.message?.content is TDSMessageContentVideo
            ) return position
        }
        return NO_POSITION
    }

    private fun getOrCreatePlayer(): TDSPlayer {
        return player ?: createPlayer()
    }

    /**
     * Starts the full-screen player at the cached progress, or 0 if nothing is cached, and carries
     * over the inline mute state; it returns without launching if the message ID, URL or player is
     * missing.
     */
    private fun launchFullScreenVideoPlayer(message: TDSMessage) {
        val messageId = message.messageId ?: return
        val videoContent = message.content as TDSMessageContentVideo
        val videoUrl = videoContent.resizeVideos?.getOrNull(0)?.url ?: return
        val progress = videoProgressMap[messageId]?.progress ?: 0L
        val player = player ?: return
        val videoState = TDSVideoState(
            progress, true, player.volume == 0F
        )
        val playerStyle = TDSPlayerStyle.Builder()
            .setProgressPlayedColor(actionColorResId)
            .build()
        // The intent is built with the application context but started from the themed context
        // held by this manager.
        val intent = TDSVideoFullScreenActivity.createIntent(
            ContextRegistry.applicationContext,
            videoUrl, channelId, messageId, videoState, playerStyle
        )
        context.startActivity(intent)
    }

    /**
     * Logs only with a valid position and a tracker. It reports content.src.url with the player's
     * current position and duration, not the resized URL that was actually played.
     */
    private fun logVideoImpression(player: TDSPlayer, position: Int) {
        val vt = videoTracker
        val isValid = position != NO_POSITION && vt != null

        if (isValid) {
            adapter.getItemAtOrNull(position)?.message?.let { message ->
                val messageId = message.messageId ?: return@let
                val content = message.content as? TDSMessageContentVideo
                val videoUrl = content?.src?.url ?: return@let

                val info = VideoTrackerInfo(
                    messageId = messageId,
                    url = videoUrl,
                    currentPosition = player.currentPosition,
                    duration = player.duration
                )
                TDSLog.i(TAG, "VideoTrackerInfo: $info")
                vt?.logVideoEvent(info)
            }
        }
    }

    private fun notifyPlayerError(position: Int) {
        adapter.notifyItemChanged(
            position,
            NotifyVideoOnErrorPayload()
        )
    }

    private fun notifyPlayerMute(position: Int) {
        adapter.notifyItemChanged(
            position,
            NotifyVideoMutePayload()
        )
    }

    private fun notifyPlayerUnMute(position: Int) {
        adapter.notifyItemChanged(
            position,
            NotifyVideoUnMutePayload()
        )
    }

    private fun notifyPlayerViewFinished(position: Int) {
        adapter.notifyItemChanged(
            position,
            NotifyVideoOnFinishedPayload()
        )
    }

    private fun notifyVideoErrorAt(position: Int) {
        if (position == NO_POSITION) return
        val player = player ?: return
        TDSLog.i(TAG, "notifyVideoErrorAt($position)")

        // Caching Error with progress 0 makes syncVideoStateAt show the error on rebind, and a
        // later play starts from the start.
        updateVideoStateAt(position, VideoState(Status.Error))
        player.setPlayWhenReady(false)
        detachVideoPlayerAt(position)
        notifyPlayerError(position)
    }

    private fun notifyVideoFinishedAt(position: Int) {
        if (position == NO_POSITION) return
        val player = player ?: return
        TDSLog.i(TAG, "notifyVideoFinishedAt($position)")

        // Caching Finished with progress 0 means a later playVideoAt seeks to 0 and counts a
        // manual start as a replay.
        updateVideoStateAt(position, VideoState(Status.Finished))
        player.setPlayWhenReady(false)
        notifyPlayerViewFinished(position)
        detachVideoPlayerAt(position)
    }

    /**
     * Only the currently playing bubble gets a pause payload, so for any other bubble
     * syncVideoStateAt's Paused branch does nothing.
     */
    private fun pausePlayerViewAt(position: Int) {
        if (position == NO_POSITION ||
            position != playingVideoPosition
        ) return

        TDSLog.i(TAG, "pausePlayerViewAt($position)")
        adapter.notifyItemChanged(position, NotifyVideoOnPausePayload())
    }

    /**
     * The impression is logged and progress cached from the live player before playback stops and
     * the view is detached, so the resume point is exact.
     */
    private fun pauseVideoAt(position: Int) {
        if (position == NO_POSITION) return
        val player = player ?: return
        TDSLog.i(TAG, "pauseVideoAt($position)")

        logVideoImpression(player, position)

        // This is the only place that stores a non-zero progress; Playing states are cached with 0
        // and updated here on pause.
        updateVideoStateAt(position, VideoState(Status.Paused, player.currentPosition))
        player.setPlayWhenReady(false)
        pausePlayerViewAt(position)
        detachVideoPlayerAt(position)
    }

    private fun preparePlayerViewAt(position: Int) {
        if (position == NO_POSITION) return

        TDSLog.i(TAG, "preparePlayerViewAt($position)")
        adapter.notifyItemChanged(position, NotifyVideoOnPreparePayload())
    }

    private fun releasePlayer() {
        TDSLog.i(TAG, "releasePlayer()")
        player?.release()
        player = null
    }

    private fun resumePlayerViewAt(position: Int) {
        if (position == NO_POSITION) return

        TDSLog.i(TAG, "resumePlayerViewAt($position)")
        adapter.notifyItemChanged(position, NotifyVideoOnResumePayload())
    }

    /**
     * No-op when the item is missing or has no message ID, so such bubbles never get a cached
     * state.
     */
    private fun updateVideoStateAt(position: Int, videoState: VideoState) {
        if (position == NO_POSITION) return

        adapter.getItemAtOrNull(position)?.message?.messageId?.also { messageId ->
            videoProgressMap[messageId] = videoState
        }
    }

    /**
     * Returns true if the given message position is same as last playing position
     */
    fun isPlayingVideoAt(position: Int) = position == playingVideoPosition

    /**
     * Toggles between volume 0 and 1 and tells the bubble which icon to show; only unmuting is
     * tracked.
     */
    fun muteVideoAt(position: Int) {
        val player = player ?: return

        if (player.volume == 0F) {
            notifyPlayerUnMute(position)
            player.volume = 1F
            tracker.logVideoEvent(TrackLinkName.VideoInlineUnmute.i13nValue)
        } else {
            notifyPlayerMute(position)
            player.volume = 0F
        }
    }

    /**
     * Other channel types leave the tracker and channelId unchanged.
     */
    fun notifyChannelTypeUpdated(channelId: String, channelType: TDSChannelType) {
        if (channelType == TDSChannelType.BROADCAST) {
            videoTracker = VideoTrackerManager.getTracker(channelId)
            this.channelId = channelId
        }
    }

    /**
     * Unlike openVideoAt, this neither pauses inline playback nor logs the full-screen event, and
     * it works without a position.
     */
    fun openVideo(message: TDSMessage) {
        TDSLog.i(TAG, "openVideo(${message.messageId})")
        launchFullScreenVideoPlayer(message)
    }

    /**
     * Open video in the fullscreen mode
     */
    fun openVideoAt(position: Int) {
        TDSLog.i(TAG, "openVideoAt($position)")
        val player = player ?: return

        // Opening is refused while the player is loading; pausing first caches the current
        // progress, which launchFullScreenVideoPlayer then reads.
        val shouldOpenVideo = position != NO_POSITION &&
            !player.isLoading

        if (shouldOpenVideo) {
            adapter.getItemAtOrNull(position)?.let {
                val message = it.message ?: return@let

                pausePlayingVideo()
                tracker.logVideoEvent(TrackLinkName.VideoInlineFullScreen.i13nValue)
                launchFullScreenVideoPlayer(message)
            }
        }
    }

    /**
     * Pause playing video
     */
    fun pausePlayingVideo() {
        // Clears the position after pausing, because pauseVideoAt and pausePlayerViewAt need it to
        // match the playing bubble.
        if (playingVideoPosition == NO_POSITION) return

        TDSLog.i(TAG, "pausePlayingVideo($playingVideoPosition)")
        pauseVideoAt(playingVideoPosition)
        playingVideoPosition = NO_POSITION
    }

    /**
     * Play video
     * @param isAutoPlay whether it is auto play
     */
    fun playVideoAt(position: Int, isAutoPlay: Boolean = true) {
        if (position == NO_POSITION) return

        TDSLog.i(TAG, "playVideoAt($position)")

        val oldPosition = playingVideoPosition
        val item = adapter.getItemAtOrNull(position) ?: return
        val mediaSource = createMediaSource(item) ?: return
        // A message with no cached state starts as Paused at 0; a message without an ID aborts the
        // play.
        val videoState = item.message?.messageId?.let { messageId ->
            videoProgressMap[messageId] ?: VideoState(Status.Paused)
        } ?: return

        // If is playing, just skip
        if (oldPosition == position &&
            videoState.status == Status.Playing
        ) {
            return
        }

        // With no previous video, oldPosition is NO_POSITION and this returns at once; otherwise
        // the old bubble saves its progress and detaches.
        pauseVideoAt(oldPosition)
        getOrCreatePlayer().apply {
            // Volume is reset on every start, so each newly played video begins muted even after
            // the user unmuted an earlier one.
            volume = 0F
            prepare(mediaSource)
            seekTo(videoState.progress)
            setPlayWhenReady(true)
        }

        attachVideoPlayerAt(position)
        preparePlayerViewAt(position)
        // Cached as Playing with progress 0; the real progress is written only when the video is
        // paused.
        updateVideoStateAt(position, VideoState(Status.Playing))

        // Only manual starts are tracked: a finished video counts as a replay, a paused or new one
        // as a play, and a previous error logs nothing.
        if (!isAutoPlay) {
            when (videoState.status) {
                Status.Finished -> tracker.logVideoEvent(TrackLinkName.VideoInlineReplay.i13nValue)
                Status.Paused -> tracker.logVideoEvent(TrackLinkName.VideoInlinePlay.i13nValue)
                else -> {
                    // Do nothing;
                }
            }
        }

        // Assigned last, so pauseVideoAt above still treated oldPosition as the playing bubble.
        playingVideoPosition = position
    }

    /**
     * Called when scrolling settles; it does nothing while shouldAutoPlay returns false.
     */
    fun playVideoAtLast() {
        TDSLog.i(TAG, "playLastVideo(): shouldAutoPlay()=${shouldAutoPlay()}")
        if (!shouldAutoPlay()) {
            TDSLog.i(TAG, "shouldAutoPlay() is false: never auto play, skip!")
            return
        }

        // If no item is completely visible at either end, it returns without pausing the current
        // video.
        val lastPosition =
            layoutManager.findLastCompletelyVisibleItemPosition().takeIf { it != NO_POSITION } ?: run {
                TDSLog.i(TAG, "playLastVideo(): can't find lastCompletelyVisibleItemPosition")
                return
            }
        val firstPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != NO_POSITION } ?: run {
                TDSLog.i(TAG, "playLastVideo(): can't find firstCompletelyVisibleItemPosition")
                return
            }
        val nextPlayingPosition = getNextPlayingPosition(firstPosition, lastPosition)
        // An unchanged choice leaves playback alone, and having no candidate pauses the current
        // video.
        if (nextPlayingPosition != NO_POSITION && nextPlayingPosition != playingVideoPosition) {
            playVideoAt(nextPlayingPosition)
        } else if (nextPlayingPosition == NO_POSITION) {
            pausePlayingVideo()
        }
    }

    /**
     * Sync the cached video progress to ui
     */
    fun syncVideoStateAt(position: Int) {
        // Restores a rebound bubble's view from the cache without touching the player, except that
        // a Playing bubble gets the player attached again.
        if (position == NO_POSITION) return

        adapter.getItemAtOrNull(position)?.message?.messageId?.let { messageId ->
            when (videoProgressMap[messageId]?.status ?: Status.Paused) {
                Status.Finished -> notifyPlayerViewFinished(position)
                Status.Paused -> pausePlayerViewAt(position)
                Status.Playing -> {
                    attachVideoPlayerAt(position)
                    resumePlayerViewAt(position)
                }
                Status.Error -> notifyPlayerError(position)
            }
        }
    }

    companion object {
        private const val TAG = "AutoPlayManager"
        private const val NO_POSITION = RecyclerView.NO_POSITION
    }
}
