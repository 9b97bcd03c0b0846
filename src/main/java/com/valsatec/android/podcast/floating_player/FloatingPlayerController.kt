/*
 * Keeps one floating podcast player on top of whichever activity is attached, and keeps playback
 * in step with a three-value UI state. attachActivity adds three views to the activity's decor
 * view: a trash strip, a trash target, and a FloatingLayout holding an ExpandablePlayerView.
 * detachActivity removes them, and only one activity is held at a time, through a weak reference.
 * Media item and playback state updates from PodcastServiceConnection drive the title, artwork,
 * play/pause icon and a position ticker. Touch handling drags the shrunk player, snaps it to a
 * side edge or drops it on the trash, while expand and shrink animations slide the layout
 * sideways. Position, bounds, expand direction and state live in the object, so they carry over
 * from one activity to the next.
 */
package com.valsatec.android.podcast.floating_player

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.media3.common.MediaItem
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.core.sub_module.ui_state.PCTUiAudioPageState
import com.valsatec.android.podcast.core.utils.doOnAttached
import com.valsatec.android.podcast.core.utils.getDisplayHeightPixels
import com.valsatec.android.podcast.core.utils.getDisplayWidthPixels
import com.valsatec.android.podcast.core.utils.getWindowBoundaryVertical
import com.valsatec.android.podcast.core.utils.tracking.FloatingPlayerTracker
import com.valsatec.android.podcast.floating_player.utils.convertDurationToPlayerDescription
import com.valsatec.android.podcast.floating_player.utils.convertPlaybackPositionToDescription
import com.valsatec.android.podcast.floating_player.utils.fade
import com.valsatec.android.podcast.floating_player.utils.isClick
import com.valsatec.android.podcast.floating_player.utils.noFade
import com.valsatec.android.podcast.service.media.client.NOTHING_PLAYING
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.valsatec.android.podcast.service.media.client.model.PlaybackState
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A process-wide singleton: views are rebuilt per activity, but state, position and jobs outlive
 * any single activity.
 */
@SuppressLint("ClickableViewAccessibility", "StaticFieldLeak")
internal object FloatingPlayerController {

    /**
     * HIDE_AND_NOT_PLAYING hides the layout and pauses playback. The two SHOW states make the
     * layout visible and either resume or pause playback, as applied in applyState.
     */
    enum class PlayerUiMediaState {
        HIDE_AND_NOT_PLAYING,
        SHOW_AND_PLAYING,
        SHOW_AND_NOT_PLAYING
    }

    /**
     * Default spot for the shrunk player, computed once in AttachedViewsListener at the right edge
     * above the trash area, and reused for every later activity.
     */
    private var initialPosition: Pair<Int, Int>? = null

    /**
     * Current translation of the layout. A negative value means "unset", which makes
     * applyStoredPosition fall back to initialPosition.
     */
    private var lastX: Float = -1f
    private var lastY: Float = -1f

    /**
     * Vertical bounds for updatePosition. They stay -1 until the decor view of an attached
     * activity reports its window boundaries.
     */
    private var minY = -1
    private var maxY = -1

    private var activityRef: WeakReference<Activity>? = null
    private val tracker = FloatingPlayerTracker()
    /**
     * Non-null while the player is expanded, so a newly attached activity can show it already
     * expanded in the same direction.
     */
    private var expandMethod: ExpandablePlayerView.ExpandMethod? = null

    @JvmField
    var playerView: ExpandablePlayerView? = null
    private var layout: FloatingLayout? = null
    private var trashBackground: View? = null
    private var trashView: TrashView? = null

    @JvmField
    var state: PlayerUiMediaState = PlayerUiMediaState.HIDE_AND_NOT_PLAYING
    /**
     * State to restore on the next show(), recorded by hide() from whether audio was playing at
     * that moment.
     */
    private var pendingState: PlayerUiMediaState? = null

    private var playbackPositionJob: Job? = null
    private var autoShrinkJob: Job? = null

    /**
     * Null means the next SHOW_AND_PLAYING counts as a fresh show, which logs a screen view and
     * expands the player.
     */
    private var shownActivityName: String? = null

    /**
     * Set on the first attachActivity only. Every method that reads playback state needs it, so
     * calling them before any activity was attached throws UninitializedPropertyAccessException.
     */
    private lateinit var podcastServiceConnection: PodcastServiceConnection

    @JvmStatic
    fun detachActivity(activity: Activity) {
        // A late detach from an older activity must not tear down views that belong to the
        // activity attached since.
        if (activityRef?.get() != activity) {
            return
        }
        // Clears the callbacks so the discarded views hold no references back into this object.
        playerView?.apply {
            onControlClicked = null
            onExpandStateChanged = null
            onPlayerInfoClicked = null
            expandAnimationListener = null
            onFastForwardClicked = null
        }
        playerView = null

        val container = activity.window.decorView as ViewGroup

        layout?.apply {
            setOnTouchListener(null)
            container.removeView(this)
        }
        layout = null

        trashView?.apply {
            container.removeView(this)
            onDropTrashListener = null
        }
        trashView = null

        trashBackground?.apply {
            container.removeView(this)
        }
        trashBackground = null

        activityRef = null
    }

    fun attachActivity(activity: Activity) {
        val applicationContext = activity.applicationContext
        // The observers are registered once with observeForever and never removed. They reach the
        // current views through playerView, so they keep working across activities.
        if (!::podcastServiceConnection.isInitialized) {
            podcastServiceConnection = PodcastServiceConnection.getInstance(applicationContext)
            podcastServiceConnection.nowPlaying.observeForever { mediaItem ->
                playerView?.let { bindMediaItem(it, mediaItem) }
            }
            podcastServiceConnection.playbackState.observeForever(
                PlaybackStateListener(
                    applicationContext
                )
            )
        }

        this.activityRef = WeakReference(activity)

        val container = activity.window.decorView as ViewGroup

        // The trash strip and the trash target start hidden and become visible only while the
        // player is being dragged.
        trashBackground = View(activity).apply {
            background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.pct_floating_player_bg_trash,
                null
            )
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.pct_floating_player_trash_background_height)
            ).apply {
                gravity = Gravity.BOTTOM
            }
        }
        trashBackground?.visibility = View.GONE
        container.addView(trashBackground, trashBackground?.layoutParams)

        trashView = TrashView(activity).apply {
            onDropTrashListener = ::onDropTrash
            visibility = View.GONE
        }
        container.addView(trashView, trashView?.layoutParams)

        playerView = ExpandablePlayerView(activity).apply {
            onControlClicked = ::onPlayerControlClicked
            onExpandStateChanged = ::onPlayerExpandStateChanged
            onPlayerInfoClicked = ::onPlayerInfoClicked
            onFastForwardClicked = ::onFastForwardClicked
            expandAnimationListener = playerExpandAnimationListener

            // Binds the current item and state right away, because the observers only fire on
            // later changes.
            bindMediaItem(this, podcastServiceConnection.nowPlaying.value)
            updatePlayerState(this, podcastServiceConnection.playbackState.value)
        }

        layout = FloatingLayout(activity).apply {
            addView(playerView, playerView?.layoutParams)
            setOnTouchListener(floatingLayoutTouchListener)
            // The new activity shows the player only in a shown state, as applyState does.
            visibility = if (FloatingPlayerController.isShown()) View.VISIBLE else View.GONE
        }

        container.addView(layout, layout?.layoutParams)

        // Bounds and the initial position need the window's insets, so they are computed once the
        // decor view is attached.
        container.doOnAttached(AttachedViewsListener(activity, trashView, playerView))

        // Restores an expansion that was open in the previous activity, with zero duration so it
        // appears without animation.
        if (expandMethod != null) {
            playerView?.expand(expandMethod!!, 0)
        }
    }

    fun isShown(): Boolean {
        return state == PlayerUiMediaState.SHOW_AND_PLAYING ||
                state == PlayerUiMediaState.SHOW_AND_NOT_PLAYING
    }

    /**
     * Does nothing if no views are attached or the player is already expanded. A pending
     * auto-shrink is dropped so it cannot close the player being expanded.
     */
    fun expand() {
        var floatingLayout = layout ?: return
        var pv = playerView ?: return

        if (pv.isExpand()) return

        autoShrinkJob?.cancel()
        autoShrinkJob = null

        // The direction follows the side the layout sits on, for example LEFT_TO_RIGHT when it is
        // at x 0.
        pv.expand(getPlayerExpandMethodByPosition(floatingLayout))
    }

    fun hide() {
        // Snaps to an edge first, so the player reappears at a side of the screen when shown
        // again.
        layout?.apply {
            moveToEdge(this, lastX, lastY)
        }

        // Read before setState: applying HIDE pauses playback, so reading isPlaying afterwards
        // could give the wrong state to restore.
        pendingState = if (isPlaying()) {
            PlayerUiMediaState.SHOW_AND_PLAYING
        } else {
            PlayerUiMediaState.SHOW_AND_NOT_PLAYING
        }

        setState(PlayerUiMediaState.HIDE_AND_NOT_PLAYING)
    }

    fun show() {
        // Set before the state: a player coming back from hide() is no fresh show, so applyState
        // neither logs a screen view nor expands it.
        shownActivityName = activityRef?.get()?.javaClass?.simpleName
        // Without a pending state, show() defaults to playing. If the resolved state equals the
        // current one, setState does nothing.
        setState(pendingState ?: PlayerUiMediaState.SHOW_AND_PLAYING)
        pendingState = null
    }

    /**
     * Makes the service's play state match the UI state by toggling only when they differ, since
     * switchNowPlayingPlayState flips rather than sets.
     */
    private fun applyState() {
        when (state) {
            PlayerUiMediaState.HIDE_AND_NOT_PLAYING -> {
                if (isPlaying()) {
                    podcastServiceConnection.switchNowPlayingPlayState()
                }
                layout?.visibility = View.GONE
                shownActivityName = null
            }
            PlayerUiMediaState.SHOW_AND_NOT_PLAYING -> {
                if (isPlaying()) {
                    podcastServiceConnection.switchNowPlayingPlayState()
                }
                layout?.visibility = View.VISIBLE
                applyStoredPosition()
            }
            PlayerUiMediaState.SHOW_AND_PLAYING -> {
                if (!isPlaying()) {
                    podcastServiceConnection.switchNowPlayingPlayState()
                }
                // show() fills shownActivityName before calling setState, so this is true only
                // when the state is reached with the name still null, such as when setState is
                // called directly or no activity is attached.
                val shouldExpand = shownActivityName == null

                if (shouldExpand) {
                    shownActivityName = activityRef?.get()?.javaClass?.name
                    tracker.logScreenView()
                }

                layout?.visibility = View.VISIBLE
                // Positioned before expand() so the expand direction is chosen from the restored
                // x.
                applyStoredPosition()

                if (shouldExpand) {
                    expand()
                }
            }
        }
    }

    private fun getActivityScope(): LifecycleCoroutineScope? {
        // Returns null when no activity is attached or the activity is not a LifecycleOwner. In
        // that case the ticker and auto-shrink jobs are simply not started.
        return (activityRef?.get() as? LifecycleOwner)?.lifecycle?.coroutineScope
    }

    private fun getPlayerExpandMethodByPosition(view: View): ExpandablePlayerView.ExpandMethod {
        // Compares the layout's x with half the screen width. With a 1080 px display, x 400 gives
        // LEFT_TO_RIGHT and x 920 gives RIGHT_TO_LEFT.
        return if (view.translationX < getDisplayWidthPixels(view.context) / 2) {
            ExpandablePlayerView.ExpandMethod.LEFT_TO_RIGHT
        } else {
            ExpandablePlayerView.ExpandMethod.RIGHT_TO_LEFT
        }
    }

    private fun bindMediaItem(playerView: ExpandablePlayerView, item: MediaItem?) {
        // An empty or NOTHING_PLAYING item hides the player, except while buffering, when the item
        // may be about to arrive.
        if (item == null || item == NOTHING_PLAYING) {
            val isBuffering = podcastServiceConnection.playbackState.value?.isBuffering ?: false
            if (!isBuffering) {
                setState(PlayerUiMediaState.HIDE_AND_NOT_PLAYING)
            }
            return
        }

        playerView.apply {
            setTitle(item.mediaMetadata.displayTitle?.toString()?.trim() ?: "")

            // While playing, a ticker keeps the description current. Otherwise the description
            // shows the total duration.
            if (isPlaying()) {
                startUpdatePlaybackPosition(this)
            } else {
                playbackPositionJob?.cancel()
                setDescription(convertDurationToPlayerDescription(context, getDuration()))
            }
            item.mediaMetadata.artworkUri?.let { artworkUri ->
                setImageIcon(artworkUri, PCTSdk.sConfig.imageLoader)
            }
        }
    }

    @JvmStatic
    fun updatePlayerState(playerView: ExpandablePlayerView, playbackState: PlaybackState?) {
        // A missing playback state counts as neither buffering nor playing. Buffering takes
        // precedence over playing when choosing the icon.
        val isBuffering = playbackState?.isBuffering ?: false
        val isPlaying = playbackState?.isPlaying ?: false

        when {
            isBuffering -> {
                playerView.showLoading()
            }
            isPlaying -> {
                playerView.apply {
                    startUpdatePlaybackPosition(this)
                    showPause()
                }
            }
            else -> {
                // Stops the ticker so the description stops changing while paused.
                playbackPositionJob?.cancel()
                playerView.showPlay()
            }
        }
    }

    /**
     * Defaults to 0 ms when no playback state is known. getDuration below does the same.
     */
    private fun getPlaybackPosition() = podcastServiceConnection.playbackState.value?.currentPlaybackPosition ?: 0L

    @JvmStatic
    fun getDuration() = podcastServiceConnection.playbackState.value?.duration ?: 0L

    private fun onPlayerControlClicked() {
        playerView?.let {
            // Read before anything else so the check below sees the icon as it was when this
            // handler started.
            val isShowingPlay = it.isShowingPlay

            val item = podcastServiceConnection.nowPlaying.value ?: return

            val state = podcastServiceConnection.playbackState.value
            val episodeTitle = item.mediaMetadata.displayTitle?.toString()
            if (state != null && episodeTitle != null) {
                val isPlaying = state.isPlaying
                // Tracks with the playing flag from before the toggle below.
                tracker.onPlayBackStackChange(episodeTitle, true, isPlaying)
            }

            // clickOnControl has already flipped the icon, so a pause icon here means the user
            // pressed play.
            if (!isShowingPlay) {
                // An episode that played to its end restarts from 0 instead of resuming at the
                // end.
                if (shouldRestartPlayback(getPlaybackPosition())) {
                    podcastServiceConnection.seekTo(0)
                }
            }

            podcastServiceConnection.switchNowPlayingPlayState()
        }
    }

    @JvmStatic
    fun shouldRestartPlayback(currentPosition: Long): Boolean {
        // Restart only applies when nothing is prepared or playing and a real item is set. It then
        // returns true once the position reaches the duration, for example 60000 ≥ 60000. With no
        // playback state at all, position and duration are both 0, so it also returns true.
        val shouldOnStartObservers = podcastServiceConnection.playbackState.value?.isPrepared ?: false
        if (shouldOnStartObservers || isPlaying()) {
            return false
        }
        val mediaItem = podcastServiceConnection.nowPlaying.value
        if (mediaItem == null || mediaItem == NOTHING_PLAYING) {
            return false
        }
        return currentPosition >= getDuration()
    }

    private fun onFastForwardClicked() {
        // Fast-forwards only when an item is set, but the click is logged either way.
        if (podcastServiceConnection.nowPlaying.value != null) {
            podcastServiceConnection.fastForward()
        }
        tracker.logFastForwardClick()
    }

    private fun onPlayerExpandStateChanged(expandMethod: ExpandablePlayerView.ExpandMethod?) {
        // Receives null when the player shrinks. This keeps expandMethod in line with what
        // attachActivity replays.
        this.expandMethod = expandMethod
    }

    private fun onPlayerInfoClicked() {
        val activity = activityRef?.get() ?: return

        val mediaItem = podcastServiceConnection.nowPlaying.value ?: return

        // if hasn't changed, just go back
        val oldPageEpisode = PCTSdk.getUiPageState()?.value?.let {
            if (it is PCTUiAudioPageState) {
                // Builds the media id of the episode whose page is showing, in the same format as
                // the now-playing item's mediaId, so the two can be compared.
                MediaIdUtil.generateMediaIdForEpisode(it.podcastId, it.episodeId)
            } else null
        }

        if (oldPageEpisode == mediaItem.mediaId) {
            return
        }
        val trackedEpisodeName = mediaItem.mediaMetadata.displayTitle.toString()
        tracker.logEpisodeClick(trackedEpisodeName)

        // getDataIds splits the media id into the podcast id at index 0 and the episode id at
        // index 1.
        val podcastId = MediaIdUtil.getDataIds(mediaItem.mediaId)[0]
        val episodeId = MediaIdUtil.getDataIds(mediaItem.mediaId)[1]

        PCTSdk.showAudioPage(activity, podcastId, episodeId)
    }

    /**
     * Each "before" callback slides the layout horizontally to make room for the expand or shrink,
     * and the "after" callbacks settle position or start the auto-shrink timer. With a margin of
     * 16 px, shrinking left goes 16→0, shrinking right goes 16→32, expanding left goes 32→16, and
     * expanding right goes from lastX to 16.
     */
    private val playerExpandAnimationListener = object : ExpandablePlayerView.ExpandAnimationListener {
        override fun onBeforeShrinkToLeft(view: ExpandablePlayerView) {
            // An animation starting cancels any pending auto-shrink so the timer cannot shrink the
            // player mid-animation.
            cancelScheduledAutoShrink()

            val floatingLayout = layout ?: return

            animateTranslation(
                layout = floatingLayout,
                from = view.horizontalMarginForExpand.toFloat(),
                to = 0f,
                duration = 400L
            )
        }

        override fun onBeforeShrinkToRight(view: ExpandablePlayerView) {
            cancelScheduledAutoShrink()

            val floatingLayout = layout ?: return
            val margin = view.horizontalMarginForExpand.toFloat()

            animateTranslation(
                layout = floatingLayout,
                from = margin,
                to = 2 * margin,
                duration = 400L
            )
        }

        override fun onBeforeExpandToLeft(view: ExpandablePlayerView, duration: Long) {
            cancelScheduledAutoShrink()

            val floatingLayout = layout ?: return
            val margin = view.horizontalMarginForExpand.toFloat()

            animateTranslation(
                layout = floatingLayout,
                from = 2 * margin,
                to = margin,
                duration = duration
            )
        }

        override fun onBeforeExpandToRight(view: ExpandablePlayerView, duration: Long) {
            cancelScheduledAutoShrink()

            val floatingLayout = layout ?: return
            val margin = view.horizontalMarginForExpand.toFloat()

            animateTranslation(
                layout = floatingLayout,
                from = lastX,
                to = margin,
                duration = duration
            )
        }

        override fun onAfterShrinkToLeft(view: ExpandablePlayerView) {
        }

        // After shrinking on the right, the square is pinned flush to the right edge at display
        // width minus its size, keeping the current y.
        override fun onAfterShrinkToRight(view: ExpandablePlayerView) {
            layout?.let {

                updatePosition(
                    it,
                    getDisplayWidthPixels(view.context)
                        .toFloat() - ExpandablePlayerView.getShrinkSquareSize(view.context),
                    lastY
                )
            }
        }

        override fun onAfterExpandToLeft(view: ExpandablePlayerView) {
            scheduleAutoShrink(view)
        }

        override fun onAfterExpandToRight(view: ExpandablePlayerView) {
            scheduleAutoShrink(view)
        }

        // Only the latest expansion gets a timer, and it is tied to the activity's lifecycle
        // scope. The player shrinks only if it is still expanded when the delay ends.
        private fun scheduleAutoShrink(view: ExpandablePlayerView) {
            cancelScheduledAutoShrink()

            val scope = getActivityScope() ?: return
            val ms = view.context.resources.getInteger(R.integer.pct_floating_player_auto_shrink_milliseconds)
                .toLong()

            autoShrinkJob = scope.launch {
                delay(ms)

                if (view.isExpand()) {
                    view.shrink()
                }
            }
        }

        private fun animateTranslation(
            layout: FloatingLayout,
            from: Float,
            to: Float,
            duration: Long
        ) {
            // Every frame goes through FloatingLayoutUpdateListener, which also writes lastX.
            val valueAnimator = ValueAnimator.ofFloat(from, to)
            valueAnimator.addUpdateListener(FloatingLayoutUpdateListener(layout))
            valueAnimator.setDuration(duration).start()
        }
    }

    private fun onDropTrash() {
        // Cancelled so a pending shrink does not run on a player that is being hidden.
        autoShrinkJob?.cancel()
        autoShrinkJob = null

        // forget the horizontal position so the stored initial position is used when shown again
        lastX = -1f

        // Hiding also pauses playback if it is running, through applyState.
        setState(PlayerUiMediaState.HIDE_AND_NOT_PLAYING)
    }

    /**
     * Drags the shrunk player, tells clicks from drags, and shows the trash target while dragging.
     * The fields remember where and when the current gesture started.
     */
    private val floatingLayoutTouchListener = object : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var downTime = 0L
        private var dragging = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null) return false

            val floatingLayout = layout ?: return false
            val playerView = playerView ?: return false
            val trashView = trashView ?: return false
            val trashBackground = trashBackground ?: return false

            // Later events count only for a gesture that began with ACTION_DOWN here. Every event
            // is ignored while an expand or shrink animation runs.
            if (event.action != MotionEvent.ACTION_DOWN && !dragging) return false
            if (playerView.isAnimating()) return false

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = true
                    downTime = System.currentTimeMillis()
                    downX = event.x
                    downY = event.y

                    // Returning true claims the gesture so the MOVE and UP events are delivered to
                    // this listener.
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    // An expanded player cannot be dragged.
                    if (playerView.isExpand()) return false

                    // Raw screen coordinates minus half the layout size keep the layout centred
                    // under the finger. The y value is clamped by updatePosition.
                    updatePosition(
                        floatingLayout,
                        event.rawX - floatingLayout.width / 2,
                        event.rawY - floatingLayout.height / 2
                    )
                    trashBackground.visibility = View.VISIBLE
                    trashView.visibility = View.VISIBLE
                    // Fades the player while it overlaps the trash target, so the user can tell a
                    // release there would drop it.
                    if (trashView.onIntersect(floatingLayout.getVisibleRect())) {
                        playerView.fade()
                    } else {
                        playerView.noFade()
                    }
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    dragging = false

                    val expand = playerView.isExpand()

                    // A click is judged from the start and end points and the start time. The
                    // expand direction is taken from the layout's current side.
                    if (isClick(event.x, event.y, downX, downY, downTime)) {
                        if (expand) {
                            playerView.clickInside(
                                event.rawX.toInt(),
                                event.rawY.toInt(),
                                getPlayerExpandMethodByPosition(floatingLayout)
                            )
                        } else {
                            playerView.clickOnIcon(getPlayerExpandMethodByPosition(floatingLayout))
                        }
                    } else if (!expand && !trashView.onDrop(floatingLayout.getVisibleRect())) {
                        moveToEdge(
                            floatingLayout,
                            event.rawX - floatingLayout.width / 2,
                            event.rawY - floatingLayout.height / 2
                        )
                    }

                    // Resets the drag visuals for every ending, including cancel.
                    playerView.noFade()

                    trashView.setTrashCanNormal()
                    trashBackground.visibility = View.GONE
                    trashView.visibility = View.GONE
                    return true
                }
            }

            return false
        }
    }

    private fun cancelScheduledAutoShrink() {
        autoShrinkJob?.cancel()
        autoShrinkJob = null
    }

    /**
     * Only one ticker runs at a time. It rewrites the description every 500 ms until cancelled or
     * until the activity's scope ends.
     */
    private fun startUpdatePlaybackPosition(playerView: ExpandablePlayerView) {
        playbackPositionJob?.cancel()

        playbackPositionJob = getActivityScope()?.launch {
            while (isActive) {
                playerView.setDescription(
                    convertPlaybackPositionToDescription(
                        playerView.context,
                        getDuration(),
                        getPlaybackPosition()
                    )
                )
                delay(500)
            }
        }
    }

    private fun applyStoredPosition() {
        val floatingLayout = layout ?: return

        val position = initialPosition

        // If either coordinate is unset, both are replaced with initialPosition, which is why
        // onDropTrash only needs to reset lastX.
        if ((lastX < 0 || lastY < 0) && position != null) {
            lastX = position.first.toFloat()
            lastY = position.second.toFloat()
        }

        updatePosition(floatingLayout, lastX, lastY)
    }

    // Snaps the view to the nearest horizontal screen edge
    private fun moveToEdge(view: View, x: Float, y: Float) {
        // A width of 0 means the view has not been laid out, so there is no edge to snap to yet.
        val width = view.width
        if (width == 0) return
        val screenWidth = getDisplayWidthPixels(view.context)
        // The decision uses the view's centre. With a 1080 px screen and a 160 px view, x 400
        // gives a centre of 480, which goes to the left edge at 0, while x 500 gives 580, which
        // goes to the right edge at 920.
        if (x + width / 2 < screenWidth / 2.0f) {
            updatePosition(view, 0f, y)
        } else {
            updatePosition(view, (screenWidth - width).toFloat(), y)
        }
    }

    /**
     * x is used as given, but y is clamped so the whole view stays between minY and maxY. For
     * example, with bounds 72–2200 and a height of 160, y 2100 becomes 2040.
     */
    private fun updatePosition(view: View, x: Float, y: Float) {
        lastX = x
        view.translationX = lastX

        lastY = y.coerceIn(minY.toFloat(), maxY.toFloat() - view.height.toFloat())
        view.translationY = lastY
    }

    private fun isPlaying() = podcastServiceConnection.playbackState.value?.isPlaying ?: false

    fun setState(newState: PlayerUiMediaState) {
        // Repeating the current state is a no-op, so applyState's playback toggles only run on
        // real changes.
        if (newState == state) return

        state = newState
        applyState()
    }

    /**
     * Runs once the decor view is attached and has its insets: the player may move between the
     * status bar and the navigation bar, and first shows at the right edge, above the trash area.
     */
    private class AttachedViewsListener(
        private val activity: Activity,
        private val trashView: TrashView?,
        private val playerView: ExpandablePlayerView?
    ) : () -> Unit {
        /**
         * Skipped if another activity was attached or this one was detached before the callback
         * ran.
         */
        override fun invoke() {
            if (activityRef?.get() != activity) return
            val (top, bottom) = getWindowBoundaryVertical(activity)
            // Negative boundary values are treated as 0.
            minY = maxOf(top, 0)
            maxY = getDisplayHeightPixels(activity) - maxOf(bottom, 0)
            if (initialPosition == null && playerView != null) {
                val size = ExpandablePlayerView.getShrinkSquareSize(activity)
                val trashHeight = activity.resources.getDimensionPixelSize(R.dimen.pct_floating_player_trash_background_height)
                // Set only once per process. With a width of 1080, a size of 160, a maxY of 2200
                // and a trash height of 300, the result is (920, 1740).
                initialPosition = Pair(getDisplayWidthPixels(activity) - size, maxY - trashHeight - size)
            }
            // Applied only while shown, so the first position is set once the bounds are known.
            if (isShown()) {
                applyStoredPosition()
            }
        }
    }

    /** Moves the floating layout along x as the animator runs, keeping [lastX] in step. */
    private class FloatingLayoutUpdateListener(private val layout: FloatingLayout) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The cast holds because animateTranslation always builds the animator with ofFloat.
            lastX = animation.animatedValue as Float
            layout.translationX = lastX
        }
    }
}
