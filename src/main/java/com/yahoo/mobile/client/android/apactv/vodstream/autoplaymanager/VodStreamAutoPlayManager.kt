/*
 * Extends the video SDK's inline autoplay manager so that only the topmost, nearly fully visible
 * presentation plays, and reports playback events to a Callback. setupContainer equips each
 * presentation with overlays, a tap-to-toggle controls listener and sink listeners. The main sink
 * listener marks a presentation as current when it starts PLAYING and records whether a pause came
 * from the user. shouldPresentationPlay reads that state so a presentation the user paused is not
 * restarted. A fullscreen or windowed switch leaves a one-shot record of the prior playing state,
 * which the next play decision for that presentation uses instead of visibility.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Rect
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener
import com.dratemex.mobile.client.android.player.listeners.VideoEventListenerDispatcher
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.core.utils.setOrientationLandscape
import com.yahoo.mobile.client.android.abu.core.utils.setOrientationPortrait
import com.yahoo.mobile.client.android.abu.core.utils.unlockOrientationAfterDelay
import com.yahoo.mobile.client.android.abu.video.getVideoUuid
import com.yahoo.mobile.client.android.abu.video.isVerticallyHighestIn
import com.yahoo.mobile.client.android.abu.video.isViewVisible
import com.yahoo.mobile.client.android.abu.video.isViewVisibleEnough
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager
import com.yahoo.mobile.client.android.yvideosdk.YVideoContinuousPlayDelegate
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.data.YVideo
import com.yahoo.mobile.client.android.yvideosdk.manager.InlineAutoPlayManager
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache
import com.yahoo.mobile.client.android.yvideosdk.network.SapiMediaItemToYVideoAdapterUtil
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultErrorVideoOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.DefaultPreVideoOverlay
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.InlineVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.MinimalVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PopOutVideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationControlListener
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.PresentationListener
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoSink
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "VodStreamAutoPlayManager"

@SuppressLint("VisibleForTests")
class VodStreamAutoPlayManager(
    internal val activity: FragmentActivity,
    private val scope: CoroutineScope,
    cache: YVideoStateCache?,
    private val seedPresentation: VideoPresentation?,
    private val delayForResetOrientation: Long,
    private val hidePlayControlsInterval: Long,
    defaultAsMuted: Boolean,
    private val callback: Callback
) : InlineAutoPlayManager(activity,
    cache,
    YVideoSdk.getInstance().popOutManager,
    YVideoSdk.getInstance().castPopoutManager) {

    /**
     * Set once, to the first presentation judged playable, and held softly so memory pressure can
     * drop it.
     */
    private var firstPresentationRef: SoftReference<VideoPresentation>? = null
    /**
     * Points at the presentation that last reached PLAYING, or at one whose player was in a fatal
     * error when chosen to play.
     */
    internal var currentPresentationRef: WeakReference<VideoPresentation>? = null
    /**
     * Written by setVideoPresentationWindowState and cleared by the next shouldPresentationPlay
     * call for that presentation, so it applies only once.
     */
    private var windowStateChangedPresentationRef: WeakReference<VideoPresentation>? = null
    /**
     * Null means the prior state is unknown, and shouldPresentationPlay then falls back to a
     * visibility check.
     */
    private var isPlayingBeforeWindowStateChanged: Boolean? = null
    /**
     * True only when the current presentation went from PLAYING to PAUSED while still visible;
     * PLAYING and a fatal-error pick reset it.
     */
    private var isCurrentPresentationPausedByUserClick = false
    private var continuousPlayVideos: List<SapiMediaItem>? = null

    /**
     * Scratch buffers reused by the visibility and position checks so they do not allocate on
     * every call.
     */
    private val tempScreenLocation = intArrayOf(0, 0)
    private val visibilityRect = Rect()

    val currentVideoPresentation: VideoPresentation?
        get() = currentPresentationRef?.get()

    val currentVideoUuid: String?
        get() = currentPresentationRef?.get()?.getVideoUuid()

    val firstVideoPresentation: VideoPresentation?
        get() = firstPresentationRef?.get()

    /**
     * Acts only on a real change, then pushes the new fader level (0 or 1) to every live
     * presentation.
     */
    override fun setMute(mute: Boolean) {
        if (isMute != mute) {
            super.setMute(mute)
            updateAllPresentationAudioLevel(mute)
        }
    }

    var debugUUID: String? = null

    init {
        // Calls super directly so construction sets the flag without walking presentations through
        // the override.
        super.setMute(defaultAsMuted)
        // Registers the seed presentation with the base manager's cache.
        addCachedPresentation(seedPresentation)
    }

    /**
     * Remembers the presentation and whether it was playing, so that after the rotation-driven
     * layout change it resumes or stays paused as before.
     */
    fun setVideoPresentationWindowState(videoPresentation: VideoPresentation, isFullscreen: Boolean) {
        windowStateChangedPresentationRef = WeakReference(videoPresentation)
        isPlayingBeforeWindowStateChanged = videoPresentation.player.isPlaying
        if (isFullscreen) {
            videoPresentation.windowState = YVideoPlayer.WindowState.FULLSCREEN
        } else {
            videoPresentation.windowState = YVideoPlayer.WindowState.WINDOWED
        }
    }

    /**
     * Before a pop-out, gives the seed player a continuous-play playlist positioned at its current
     * video and links the active presentation back to the seed presentation.
     */
    fun swapSeedPlayer(videoPresentation: VideoPresentation) {
        val continuousPlayVideos = continuousPlayVideos
        // Without a player there is nothing to swap, so nothing is changed.
        val seedPlayer = videoPresentation.player ?: return
        val activePresentation = seedPlayer.presentation

        // A playlist is built only when more than one item is queued; with zero or one item the
        // player keeps its own playlist.
        if (continuousPlayVideos != null && continuousPlayVideos.size > 1) {
            val continuousPlayDelegate = YVideoContinuousPlayDelegate(
                YVideoSdk.getInstance().mediaItemDelegate,
                continuousPlayVideos.toMutableList(),
                seedPlayer)
            var currentVideo = continuousPlayDelegate.videoPlayList.currentVideo

            // Advance the playlist until it reaches the video the seed player is showing
            while (!seedPlayer.videoInfo!!.yVideo.isSameVideoAs(currentVideo.yVideo) &&
                continuousPlayDelegate.hasNextVideo()) {
                currentVideo = continuousPlayDelegate.videoPlayList.pop()
            }

            activePresentation?.apply {
                lightboxVideosMode = "cont-play"
                isContinuousPlayEnabled = true
            }

            seedPlayer.setContinuousPlayDelegate(continuousPlayDelegate)
        }

        activePresentation?.let {
            try {
                // Any NullPointerException from the setter is printed and swallowed, so the
                // pop-out still goes ahead.
                activePresentation.previousPresentation = seedPresentation
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun setupContainer(container: FrameLayout?): InlineVideoPresentation {
        val videoPresentation = super.setupContainer(container)

        // With autoplay off, paused and completed presentations show the pre-video overlay, which
        // offers a play action, and errors show the error overlay.
        if (!isAutoplayActive) {
            videoPresentation.setupDefaultOverlays()
            videoPresentation.apply {
                overlayManager.setCustomOverlay(DefaultPreVideoOverlay(overlayPlaybackInterface), YCustomOverlayType.PAUSED)
                overlayManager.setCustomOverlay(DefaultPreVideoOverlay(overlayPlaybackInterface), YCustomOverlayType.COMPLETED)
                overlayManager.setCustomOverlay(DefaultErrorVideoOverlay(overlayPlaybackInterface), YCustomOverlayType.ERROR)
            }
        }
        // Every presentation gets the shared sink and attach listeners, so all managed
        // presentations feed the same current-presentation state.
        videoPresentation.mainSink.registerListener(mainSinkListener)
        videoPresentation.adSink.registerListener(adSinkListener)
        videoPresentation.addPresentationListener(playerAttachedListener)

        // Each presentation gets its own listener, with its own controls-shown flag and auto-hide
        // job.
        videoPresentation.presentationControlListener = object : PresentationControlListener.ContextBase(context) {
            var isControlsShown = false
            var hideControlsJob: Job? = null

            // Moves the seed player into the pop-out manager. Without picture-in-picture the
            // activity closes; otherwise the inline controls are hidden and the Callback is told
            // so.
            override fun onPopOutRequested(popOutManager: PopOutManager) {
                super.onPopOutRequested(popOutManager)
                val seedPlayer = videoPresentation.player
                swapSeedPlayer(videoPresentation)
                popOutManager.swap(seedPlayer)
                if (seedPlayer.presentation is PopOutVideoPresentation) {
                    seedPlayer.presentation.lightboxVideosMode = "cont-play"
                }
                if (!YVideoSdk.getInstance().featureManager.isPipEnabled) {
                    activity.finish()
                } else {
                    videoPresentation.hideControls()
                    isControlsShown = false
                    callback.onPlayControlShown(false)
                }
            }

            override fun onZoomInRequested() {
                this@VodStreamAutoPlayManager.setVideoPresentationWindowState(videoPresentation, true)
                activity.setOrientationLandscape()
            }

            // Forces portrait for the zoom-out, then releases the orientation lock after
            // delayForResetOrientation so the device can rotate again.
            override fun onZoomOutRequested() {
                this@VodStreamAutoPlayManager.setVideoPresentationWindowState(videoPresentation, false)
                activity.setOrientationPortrait()
                activity.unlockOrientationAfterDelay(delayForResetOrientation, scope)
            }

            // Taps on a presentation that is not current are ignored. A tap in PRE_PLAY, or on the
            // paused overlay when autoplay is off, starts playback; any other tap toggles the
            // controls.
            override fun onClick() {
                super.onClick()

                if (videoPresentation.mainSink == null) {
                    return
                }

                if (videoPresentation !== currentPresentationRef?.get()) {
                    return
                }

                // play state 1 is PRE_PLAY
                if (videoPresentation.mainSink.getPlayState() == 1 ||
                    (!isAutoplayActive() &&
                        videoPresentation.overlayManager.isOverlayTypeVisible(YCustomOverlayType.PAUSED)
                        )) {
                    videoPresentation.player.play()
                } else {
                    videoPresentation.setControlsEnabled(true)
                    isControlsShown = !isControlsShown

                    if (isControlsShown) videoPresentation.showControls() else videoPresentation.hideControls()
                    callback.onPlayControlShown(isControlsShown)
                    // Each showing cancels the previous timer, so the controls hide
                    // hidePlayControlsInterval after the latest tap that showed them.
                    if (isControlsShown) {
                        hideControlsJob?.cancel()
                        hideControlsJob = scope.launch(defaultCoroutineExceptionHandler()) {
                            delay(hidePlayControlsInterval)
                            videoPresentation.hideControls()
                            isControlsShown = false
                            callback.onPlayControlShown(false)
                        }
                    }
                }
            }
        }
        // New presentations start with the pre-play overlay until the main sink reports another
        // state.
        videoPresentation.overlayManager.showCustomOverlay(YCustomOverlayType.PRE_PLAY)

        return videoPresentation
    }

    /**
     * Only the vertically highest presentation among those managed can be chosen. A pending
     * window-state record for it decides the outcome; otherwise it must be at least 90% visible
     * and must not be the current presentation paused by the user. For example, a current, fully
     * visible, non-playing presentation with the user-pause flag set returns false.
     */
    override fun shouldPresentationPlay(preso: InlineVideoPresentation): Boolean {
        var shouldPlay = false

        val visiblePresentations = getPresentations()
        val videoUuid = preso.getVideoUuid()
        if (preso.isVerticallyHighestIn(visiblePresentations, tempScreenLocation)) {
            shouldPlay = if (windowStateChangedPresentationRef?.get() === preso) {
                windowStateChangedPresentationRef = null
                val shouldPlayBeforeWindowStateChanged = isPlayingBeforeWindowStateChanged
                isPlayingBeforeWindowStateChanged = null
                // The pre-change playing state wins; a visibility check is used only when that
                // state is unknown.
                shouldPlayBeforeWindowStateChanged ?: preso.isViewCompletelyVisible()
            } else {
                val isCompletelyVisible = preso.isViewCompletelyVisible()
                log(preso, "shouldPresentationPlay "
                        + "current? ${preso === currentPresentationRef?.get()} / "
                        + "playing? ${preso.player.isPlaying} / "
                        + "isCompletelyVisible? $isCompletelyVisible")
                // A non-current presentation passes on visibility alone; the current one passes if
                // it is playing or was not paused by the user.
                isCompletelyVisible &&
                    (preso !== currentPresentationRef?.get()
                        || preso.player.isPlaying
                        || !isCurrentPresentationPausedByUserClick)
            }

            if (shouldPlay) {
                log(preso, "shouldPresentationPlay -- isBeingCurrent!")

                videoUuid?.let { callback.onVideoIsBeingCurrent(it) }

                if (firstPresentationRef == null) {
                    firstPresentationRef = SoftReference(preso)
                }
                // A player in a fatal error becomes current, so taps reach it, but playback is not
                // requested.
                if (preso.player.inFatalErrorState) {
                    currentPresentationRef = WeakReference(preso)
                    isCurrentPresentationPausedByUserClick = false
                    shouldPlay = false
                }
            }
        }

        return shouldPlay
    }

    override fun startManagingPresentation(container: FrameLayout?, options: InputOptions?, video: YVideo?): InlineVideoPresentation {
        // Converts the YVideo to a media item and uses the media-item overload, so both entry
        // points share one setup.
        return startManagingPresentation(container, options, SapiMediaItemToYVideoAdapterUtil.getSapiMediaItemFromYVideo(video))
    }

    override fun startManagingPresentation(container: FrameLayout?,
                                           options: InputOptions?,
                                           mediaItem: SapiMediaItem?): InlineVideoPresentation {
        val presentation = super.startManagingPresentation(container, options, mediaItem)
        // Window state follows the device orientation: portrait is windowed and landscape is
        // fullscreen.
        presentation.windowState = if (isPortraitOrientation()) {
            YVideoPlayer.WindowState.WINDOWED
        } else {
            YVideoPlayer.WindowState.FULLSCREEN
        }
        // Controls stay off until the first non-play tap turns them on in onClick.
        presentation.setControlsEnabled(false)
        presentation.playerControlOptions = YVideoPlayerControlOptions.builder()
            .withPopOutVisible(false)
            .withCastVisible(false)
            .withFullScreenToggleVisible(true)
            .build()
        // New presentations start at the manager's current mute level, matching what setMute
        // applies to existing ones.
        val audioLevel = if (isMute) 0.0f else 1.0f
        presentation.mainContentSink?.audioFaderLevel = audioLevel
        presentation.adSink?.audioFaderLevel = audioLevel
        return presentation
    }

    /**
     * Receives playback events: current-video changes, play starts, completions that ask for the
     * next video, controls visibility and play-time progress.
     */
    interface Callback {
        fun onPlayVideo(presentation: VideoPresentation)
        fun onPlayNextVideo(currentUuid: String)
        fun hasNextVideo(): Boolean
        fun onVideoIsBeingCurrent(uuid: String)
        fun onPlayControlShown(isShowControl: Boolean)
        fun onVideoPlayTimeUpdate(uuid: String, playTime: Long, maxPlayTime: Long)
    }

    /**
     * Forwards play-time updates of main content for one presentation, tagged with its video UUID.
     */
    class PlayerTimeListener(
        private val presentation: VideoPresentation,
        private val onVideoWatchTimeUpdate: (videoUuid: String, currentTimeMs: Long, totalTimeMs: Long) -> Unit
    ) :
        PlaybackPlayTimeChangedListener {

        var uuid: String? = null

        override fun onPlayTimeChanged(currentTimeMs: Long, totalTimeMs: Long) {
            // A total of zero or less carries no usable duration, so the update is dropped.
            if (totalTimeMs <= 0L) { return }

            // Uses the cached UUID, otherwise looks it up and caches it, otherwise drops the
            // update until a UUID exists.
            val localVideoUuid = uuid
                ?: presentation.getVideoUuid()
                ?.also { uuid = it }
                ?: return

            // Ad playback is excluded, so only content watch time is reported.
            if (presentation.player.isCurrentStreamAnAd) { return }

            onVideoWatchTimeUpdate(localVideoUuid, currentTimeMs, totalTimeMs)
        }
    }

    private fun isPortraitOrientation(): Boolean {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Ad sinks only toggle overlays: the paused overlay while an ad is PAUSED, and no overlays in
     * any other state.
     */
    private val adSinkListener = object : VideoSink.Listener.Base() {
        override fun onPlayStateChanged(videoSink: VideoSink, playState: Int, old: Int) {
            super.onPlayStateChanged(videoSink, playState, old)
            (videoSink.presentation as? MinimalVideoPresentation)?.apply {
                // play state 4 is PAUSED
                if (playState == 4) {
                    overlayManager.showCustomOverlay(YCustomOverlayType.PAUSED)
                } else {
                    overlayManager.hideAllCustomOverlays()
                }
            }
        }
    }

    private val mainSinkListener = object : VideoSink.Listener.Base() {

        override fun onPlayStateChanged(videoSink: VideoSink, playState: Int, old: Int) {
            // Events from presentations that are not presenting are ignored, so they cannot change
            // the current presentation.
            if (!videoSink.presentation.isPresenting) { return }
            log(videoSink.presentation, "state from ${old.toState()} to ${playState.toState()}")
            val currentPresentation = currentPresentationRef?.get()
            val overlayManager =
                (videoSink.presentation as? MinimalVideoPresentation)?.overlayManager
            when (playState) {
                5 -> { // POST_PLAY
                    // Only a direct move from PLAYING to POST_PLAY outside live scrubbing counts
                    // as completion; any other arrival at POST_PLAY restarts playback.
                    if (old == 3 && !videoSink.presentation.player.mediaPlayer!!.isLiveScrubbing) {
                        overlayManager?.showCustomOverlay(YCustomOverlayType.COMPLETED)
                        currentPresentation?.getVideoUuid()?.let {
                            // Reports the current presentation's UUID, which may belong to a
                            // different presentation than the sink that completed.
                            callback.onPlayNextVideo(it)
                        }
                    } else {
                        videoSink.presentation.player.play()
                        overlayManager?.hideAllCustomOverlays()
                    }
                }
                3 -> { // PLAYING
                    if (currentPresentation !== videoSink.presentation) {
                        // Reaching PLAYING is the usual way a presentation becomes current, and it
                        // clears any user-pause mark.
                        currentPresentationRef = WeakReference(videoSink.presentation)
                    }
                    isCurrentPresentationPausedByUserClick = false
                    overlayManager?.hideAllCustomOverlays()
                    callback.onPlayVideo(videoSink.presentation)
                }
                4 -> { // PAUSED
                    if (currentPresentation === videoSink.presentation) {
                        // A pause straight from PLAYING while the view is visible counts as a user
                        // pause; a pause while the view is not visible does not.
                        isCurrentPresentationPausedByUserClick = old == 3
                            && videoSink.presentation.isViewVisible(visibilityRect)
                        log(videoSink.presentation,
                            "isCurrentPresentationPausedByUserClick: $isCurrentPresentationPausedByUserClick"
                        )
                    }
                    overlayManager?.showCustomOverlay(YCustomOverlayType.PAUSED)
                }
                1 -> overlayManager?.showCustomOverlay(YCustomOverlayType.PRE_PLAY) // PRE_PLAY
                6 -> { // ERROR
                    overlayManager?.showCustomOverlay(YCustomOverlayType.ERROR)
                    // The message is logged and left as a crash breadcrumb, but nothing is retried
                    // here.
                    val errorMsg = composeErrorMessage(videoSink.presentation.player)
                    Log.e(TAG, errorMsg)
                    YCrashManager.leaveBreadcrumb(errorMsg)
                }
                else -> overlayManager?.hideAllCustomOverlays()
            }
        }
    }

    /**
     * When a presenting presentation receives a player, attaches a PlayerTimeListener to its
     * play-time dispatcher so progress reaches Callback.onVideoPlayTimeUpdate.
     */
    private val playerAttachedListener = object : PresentationListener.Base() {
        override fun onTransitionedTo(
            transitionedTo: VideoPresentation?,
            transitionedFrom: VideoPresentation?
        ) {
            if (transitionedTo == null || !transitionedTo.isPresenting) {
                return
            }
            transitionedTo.mainContentSink.playtimeInterface?.run {
                // Only a dispatcher of play-time listeners can take the listener; any other
                // play-time interface is skipped.
                if (this is VideoEventListenerDispatcher<PlaybackPlayTimeChangedListener>) {
                    val listener = PlayerTimeListener(transitionedTo, callback::onVideoPlayTimeUpdate)
                    this.registerListener(listener)
                }
            }
        }
    }

    /**
     * Builds "player status; video status". For example, a non-fatal error on a player with no
     * SapiMediaItem yields "NonFatal; null", and a healthy player yields an empty player part
     * before the semicolon.
     */
    private fun composeErrorMessage(player: YVideoToolbox): String {
        val playerStatus = when {
            player.inFatalErrorState -> "Fatal-${player.fatalErrorStatusCode}"
            player.inNonFatalErrorState -> "NonFatal"
            else -> ""
        }
        val video = player.videoInfo?.mediaItem as? SapiMediaItem
        val videoStatus =
            video?.run { "$statusCode[$statusMessage] for ${player.videoInfo?.uuid}" }
        return "$playerStatus; $videoStatus"
    }

    private fun VideoPresentation.isViewCompletelyVisible(): Boolean {
        // Uses 0.9 for both thresholds, which is the "nearly fully visible" rule behind play
        // decisions.
        return isViewVisibleEnough(visibilityRect, 0.9f, 0.9f)
    }

    /**
     * Logs only for the presentation whose UUID equals debugUUID; with debugUUID null nothing is
     * logged.
     */
    private fun log(presentation: VideoPresentation, msg: String) {
        if (debugUUID == null) return
        if (presentation.getVideoUuid() != debugUUID) return
        Log.d(TAG, "hash@${presentation.hashCode()} -- preso[${debugUUID}] - $msg")
    }

    /**
     * Names the numeric play states for log lines; any other code prints as unknown(n).
     */
    private fun Int.toState(): String {
        return when (this) {
            3 -> "PLAYING"
            1 -> "PRE_PLAY"
            4 -> "PAUSED"
            6 -> "ERROR"
            0 -> "UNINITIALIZED"
            2 -> "STARTING"
            5 -> "POST_PLAY"
            else -> "unknown($this)"
        }
    }

    private fun updateAllPresentationAudioLevel(isMute: Boolean) {
        val visiblePresentations = getPresentations()
        val audioLevel = when {
            isMute -> 0.0f
            else -> 1.0f
        }
        // Presentations are held as references; any that have been collected are skipped.
        visiblePresentations.forEach {
            it.get()?.let {
                it.mainContentSink?.audioFaderLevel = audioLevel
                it.adSink?.audioFaderLevel = audioLevel
            }
        }
    }

    private companion object {
        const val TAG = "VodStreamAutoPlayManager"
    }
}
