/*
 * Shows a black, vertically scrolling list of player items from LightBoxAdapter inside a
 * FrameLayout, plays whichever item is the first completely visible one after each scroll, and
 * autoscrolls to the next item when a video finishes. Most actions reach the "current" player
 * through playingPosition, which prefers a visible item whose engine is playing and otherwise
 * takes the first visible one. Until setMediaItems runs, a centred indeterminate ProgressBar is
 * shown, but only when no seed player id was given. Picture-in-picture uses a MediaSessionCompat
 * whose play and pause callbacks drive the current player. onPipModeChanged switches that session
 * on and off, onConfigurationChanged swaps layouts and list direction, and onDestroy releases the
 * session.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.dratemex.mobile.client.android.analytics.events.player.ScreenModeUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.UiTelemetryManager
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.widget.WindowUtils.getPxFromDp
import com.valsatec.mobile.client.android.opss.ui.GestureOutcome
import com.valsatec.mobile.client.android.opss.ui.OPSSEnableGestureListener
import com.valsatec.mobile.client.android.opss.ui.OnGestureOutcome
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.ui.android.CustomRecyclerView
import com.yahoo.mobile.client.android.yvideosdk.ui.android.TopSnapHelper
import com.yahoo.mobile.client.android.yvideosdk.util.WindowUtils

import kotlin.jvm.JvmName
import kotlin.math.min

/**
 * Vertically scrolling list of players.
 *
 * @property playerLayoutRes Layout resource for the player UI, picked by the orientation at construction
 */
class LightBoxView(
    activity: Activity,
    autoPlayType: NetworkAutoPlayConnectionRule.Type,
    private val seedPlayerId: String?,
    @LayoutRes private val portraitLayoutId: Int,
    @LayoutRes private val landscapeLayoutId: Int
) {
    /**
     * Set only by onPipModeChanged; while true, finishing a video does not autoscroll and
     * scrolling does not start the top video.
     */
    private var isInPIPMode = false
    /**
     * The global layout listener still pending from the last scrollToPosition call, or null once
     * its target position has been reached.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val containerView: FrameLayout
    /**
     * Created per view with TAG as its session tag; onDestroy must release it, and it is active
     * only while in picture-in-picture.
     */
    private val mediaSessionCompat: MediaSessionCompat = MediaSessionCompat(activity, TAG)

    init {
        // Session controls act on the player at playingPosition and then report the new state
        // back, so the session's playback state follows each tap.
        mediaSessionCompat.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPause() {
                super.onPause()
                pausePiPVideo()
                setMediaSessionState(PlaybackStateCompat.STATE_PAUSED)
            }

            override fun onPlay() {
                super.onPlay()
                playPiPVideo()
                setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)
            }

        })
    }

    /**
     * Null when the item at playingPosition is not bound yet or has no player attached.
     */
    private fun getPlayer(): VDMSPlayer? = getCurrentPlayerView()?.player

    private val layoutManager = LinearLayoutManager(activity)

    private val recyclerView = CustomRecyclerView(activity)

    private var progressBar: ProgressBar? = null

    /**
     * Handed to the adapter, so each player view reports here when it starts playing or finishes.
     */
    private val playerViewEventListener = object : PlayerViewEventListener {
        override fun onPlaying() {
            currentPlayingPosition = playingPosition()
            // Only position 0 counts as windowed; any later item, e.g. position 2, logs the
            // light-box experience mode.
            if (currentPlayingPosition > 0) {
                getPlayer()?.logEvent(
                    ExperienceUpdateEvent(
                        ExperienceUpdateEvent.ExperienceMode.LIGHT_BOX_EXP_MODE.mode,
                        null, null
                    )
                )
            } else {
                getPlayer()?.logEvent(
                    ExperienceUpdateEvent(
                        ExperienceUpdateEvent.ExperienceMode.WINDOWED_EXP_MODE.mode,
                        null, null
                    )
                )
            }
        }

        override fun onPlayComplete() {
            if (!isInPIPMode) { // Only autoscroll when not in PiP mode
                // This shadows the property with the next index, so the check below reads the
                // stored value through this@LightBoxView. Autoscroll only happens when a playing
                // position was recorded and the next index is below itemCount, so it also
                // scrolls onto the last item: with 5 items, finishing item 3 scrolls to 4.
                val currentPlayingPosition = currentPlayingPosition + 1
                if (this@LightBoxView.currentPlayingPosition != -1 && currentPlayingPosition < lightboxAdapter.itemCount) {
                    smoothScrollToPosition(currentPlayingPosition)
                    // Clearing the position means a later completion does nothing until onPlaying
                    // records a position again.
                    this@LightBoxView.currentPlayingPosition = -1
                }
            }
        }

        private fun smoothScrollToPosition(position: Int) {
            // SNAP_TO_START lines the target's top up with the list's top, which is where
            // playTopVideoInLightBoxAlways looks for the next player.
            val smoothScroller = object : LinearSmoothScroller(containerView.context) {

                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(smoothScroller)
        }

    }

    /**
     * The adapter's layout is picked once from the starting orientation; onConfigurationChanged
     * swaps it later through setPlayerLayoutRes.
     */
    internal val lightboxAdapter: LightBoxAdapter =
            LightBoxAdapter(
                autoPlayType,
                seedPlayerId,
                isPortraitOrientation(activity.resources.configuration).let { isPortraitOrientation ->
                    when (isPortraitOrientation) {
                        true -> portraitLayoutId
                        false -> landscapeLayoutId
                    }
                }, playerViewEventListener
            )

    /**
     * -1 means no playing position is recorded; onPlaying sets it and onPlayComplete resets it
     * after autoscrolling.
     */
    var currentPlayingPosition: Int = -1

    private val onGestureOutcome = object : OnGestureOutcome {
        override fun result(gestureOutcome: GestureOutcome) {
            when (gestureOutcome) {
                // Only the OPSS outcome does anything: it shows OPSS on the current player view,
                // and every other outcome is ignored.
                GestureOutcome.OPSS -> getCurrentPlayerView()?.showOpss()
                else -> return
            }
        }
    }

    private val opssEnableGestureListener =
        OPSSEnableGestureListener(onGestureOutcome)

    private val uiTelemetryManager = UiTelemetryManager()

    /**
     * Registered on the current player only while in picture-in-picture, so a finished video shows
     * as paused in the session controls.
     */
    private val pipPlaybackEventListener = object : PlaybackEventListener.Base() {
        override fun onPlayComplete() {
            super.onPlayComplete()
            setMediaSessionState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    init {
        recyclerView.setBackgroundColor(activity.resources.getColor(android.R.color.black))
        recyclerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = layoutManager
        // Pads the list by the system window insets outside landscape, and not at all in landscape
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { view, windowInsetsCompat ->
            if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.setPadding(0, 0, 0, 0)
            } else {
                view.setPadding(
                    windowInsetsCompat.getSystemWindowInsetLeft(),
                    windowInsetsCompat.getSystemWindowInsetTop(),
                    windowInsetsCompat.getSystemWindowInsetRight(),
                    windowInsetsCompat.getSystemWindowInsetBottom()
                )
            }
            // Returns the insets unchanged after padding the list, so the padding does not consume
            // them.
            windowInsetsCompat
        }

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val contentRect = Rect()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // Bottom margin of half the item height on the last item, 16dp on all others
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The base implementation leaves every offset at zero, so landscape items sit
                    // with no gaps.
                    super.getItemOffsets(outRect, view, parent, state)
                    return
                }
                if (contentRect.isEmpty) {
                    WindowUtils.getContentGlobalVisibleRect(activity, contentRect)
                }

                val position = parent.getChildAdapterPosition(view)
                when {
                    // Position 0 is excluded, so a one-item list gets the 16dp gap; with 5 items,
                    // position 4 gets half its own height. The height reads 0 before the view's
                    // first layout.
                    position != 0 &&
                            position + 1 == lightboxAdapter.itemCount -> {
                        outRect.set(0, 0, 0, view.height / 2)
                    }
                    else -> outRect.set(0, 0, 0, getPxFromDp(16))
                }
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Returns true only when the view is a PlayerView that has a player attached.
            private fun checkIfPlayerIsNull(viewByPosition: View?): Boolean {
                if (
                    checkIfPlayerView(viewByPosition) &&
                    (viewByPosition as? PlayerView)?.player != null
                ) {
                    return true
                }
                return false
            }

            private fun checkIfPlayerView(viewByPosition: View?) =
                viewByPosition is PlayerView

            private fun getPlayer(viewByPosition: View?): VDMSPlayer? {
                if (checkIfPlayerIsNull(viewByPosition)) {
                    return (viewByPosition as PlayerView?)?.player
                }
                return null
            }

            // findFirstCompletelyVisibleItemPosition gives NO_POSITION when no item fits fully,
            // e.g. midway between two tall items, and then nothing starts. Other players are not
            // paused here.
            private fun playTopVideoInLightBoxAlways() {
                val firstVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    val viewByPosition = layoutManager.findViewByPosition(
                        firstVisibleItemPosition
                    )
                    val player = getPlayer(viewByPosition)
                    if (!isInPIPMode) {
                        player?.play()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Both positions are -1 when the list shows nothing, so the loop below runs once
                // with i = -1 and finds no view.
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val viewHeight = recyclerView.height.toFloat()
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    val viewByPosition = layoutManager.findViewByPosition(i)
                    if (viewByPosition != null) {
                        val fadeOverlay = viewByPosition.findViewById<View>(R.id.fade_overlay)
                        // overlay alpha grows with the item's distance from the top, capped at 0.9
                        fadeOverlay?.alpha = min((viewByPosition.top / viewHeight).toDouble(), 0.9).toFloat()
                    }
                }
                // This runs on every scroll callback, so the top video keeps being told to play as
                // the list moves.
                playTopVideoInLightBoxAlways()
            }
        })

        // The adapter is set before the snap helper is attached and before scrollToPosition can be
        // called, since scrollToPosition returns early while no adapter is set.
        recyclerView.adapter = lightboxAdapter
        recyclerView.let {
            val helper = TopSnapHelper()
            helper.attachToRecyclerView(it)
        }

        containerView = object : FrameLayout(activity) {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                // Every touch event goes through the two-finger long-press check before normal
                // dispatch. The check's return value is ignored, and its outcome reaches
                // onGestureOutcome instead.
                opssEnableGestureListener.isEventTwoFingerLongPress(ev)
                return super.dispatchTouchEvent(ev)
            }
        }.apply {
            // A seed player id means content is there from the start, so the loading spinner is
            // left out.
            if (seedPlayerId == null) {
                progressBar = ProgressBar(activity).also {
                    it.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                    it.isIndeterminate = true
                    addView(it)
                }
            }

            addView(recyclerView)
        }
    }

    /**
     * Picked by the orientation at construction and never updated, even after
     * onConfigurationChanged switches the adapter to the other layout.
     */
    val playerLayoutRes: Int = when (isPortraitOrientation(activity.resources.configuration)) {
        true -> portraitLayoutId
        false -> landscapeLayoutId
    }

    // PUBLIC METHODS START //
    /**
     * Gets the list of media items that the view currently holds
     */
    fun getMediaItems(): List<MediaItem<*, *, *, *, *, *>> = lightboxAdapter.getMediaItems()

    /**
     * Returns the view that contains the recycler view
     */
    fun getView(): View = containerView

    /**
     * Gets the [PlayerView] at the playing position
     */
    fun getCurrentPlayerView(): PlayerView? {
        // Returns null when no view is laid out at that position, including -1 for an empty list.
        val playingPosition = playingPosition()
        return layoutManager.findViewByPosition(playingPosition) as PlayerView?
    }

    /**
     * Hides the controls for the current playing player view.
     */
    fun hideControls() {
        getCurrentPlayerView()?.hideControls()
    }

    /**
     * Updates layout depending on orientation
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        hideControls()
        // The position is read before the layout swap, so the same item can be restored once the
        // list has changed direction.
        val firstVisiblePosition = playingPosition()
        if (isPortraitOrientation(newConfig)) {
            lightboxAdapter.setPlayerLayoutRes(portraitLayoutId)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            getPlayer()?.logEvent(ScreenModeUpdateEvent(ScreenModeE.LIGHTBOX))
            recyclerView.enableVerticalScrolling(true)
        } else {
            lightboxAdapter.setPlayerLayoutRes(landscapeLayoutId)
            // In landscape the list pages sideways and vertical scrolling is turned off on
            // CustomRecyclerView. Portrait restores vertical scrolling.
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            getPlayer()?.logEvent(ScreenModeUpdateEvent(ScreenModeE.FULLSCREEN))
            recyclerView.enableVerticalScrolling(false)
        }
        // scrollToPosition keeps reapplying this position across the layout passes the swap
        // triggers.
        scrollToPosition(firstVisiblePosition)
    }

    /**
     * On Destroy of the view
     */
    fun onDestroy() {
        // The callback is cleared before release, so session controls can no longer reach the
        // player.
        mediaSessionCompat.setCallback(null)
        mediaSessionCompat.release()
    }

    /**
     * Handle PiP mode changed event.
     */
    fun onPipModeChanged(isInPictureInPictureMode: Boolean) {
        val playerView = getCurrentPlayerView()
        // Stays false when there is no player, so the session reports playing in that case.
        var isPaused = false
        isInPIPMode = isInPictureInPictureMode

        playerView?.player?.let { player ->
            isPaused = player.engineState?.inPausedState() ?: false
            if (isInPictureInPictureMode) {
                player.addPlaybackEventListener(pipPlaybackEventListener)
            } else {
                // Leaving picture-in-picture removes the listener added on entry and logs a return
                // to light-box mode.
                player.removePlaybackEventListener(pipPlaybackEventListener)
                player.logEvent(
                    ExperienceUpdateEvent(
                        ExperienceUpdateEvent.ExperienceMode.LIGHT_BOX_EXP_MODE.mode,
                        null, null
                    )
                )
            }
        }
        if (isPaused) {
            setMediaSessionState(PlaybackStateCompat.STATE_PAUSED)
        } else {
            setMediaSessionState(PlaybackStateCompat.STATE_PLAYING)
        }
        // The state is set before the session is activated or deactivated, so it is current when
        // controls appear.
        mediaSessionCompat.isActive = isInPictureInPictureMode
    }

    /**
     * Gets the position of the first visible item whose player is playing,
     * or the first visible position if none is playing.
     */
    @JvmName("playingPosition")
    fun playingPosition(): Int {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // For example, with items 2..4 visible and item 3 playing, 3 is returned. If none is
        // playing, the first visible position is returned.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            // findViewByPosition may return null, and the PlayerView check also rejects null.
            layoutManager.findViewByPosition(i).let { view ->
                if (view is PlayerView) {
                    val player = view.player
                    if (player != null && player.engineState.inPlayingState()) {
                        return i
                    }
                }
            }
        }
        return layoutManager.findFirstVisibleItemPosition().let {
            // Both values are -1 when nothing is visible, so -1 is returned for an empty or
            // unlaid-out list.
            if (it == -1) firstVisiblePosition else it
        }
    }

    /**
     * Scrolls to the given position
     *
     * @param itemPosition Position to scroll to
     */
    fun scrollToPosition(itemPosition: Int) {
        // if no adapter is set, do nothing
        recyclerView.adapter ?: return

        // make sure to stop listeners
        layoutListener?.let {
            // Drops the listener from an earlier call, so only the newest target keeps being
            // enforced.
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        // Each layout pass scrolls again until the target is the first completely visible item,
        // then the listener unregisters itself. If the item never fits fully, the listener stays
        // until the next call replaces it.
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (layoutListener != null) {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == itemPosition) {
                        layoutListener = null
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    // The scroll is still applied on the pass that unregisters the listener.
                    layoutManager.scrollToPositionWithOffset(itemPosition, 0)
                }
            }
        }

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener!!)
        // Scrolls at once, and the listener corrects the position when later layouts, such as
        // after an orientation change, move it.
        layoutManager.scrollToPositionWithOffset(itemPosition, 0)
    }

    /**
     * Set the list of media items for the LightBoxView
     *
     * @param mediaItems The newlist of media items to set to
     */
    fun setMediaItems(mediaItems: List<MediaItem<*, *, *, *, *, *>>) {
        lightboxAdapter.setMediaItems(mediaItems)
        // The spinner reference is kept after removal, so later calls only repeat the removal.
        progressBar?.let {
            containerView.removeView(it)
        }
    }

    /**
     * Show controls for the current playing player view.
     */
    fun showControls() {
        getCurrentPlayerView()?.showControls(true)
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    private fun isPortraitOrientation(configuration: Configuration) =
        configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    private fun pausePiPVideo() {
        getPlayer()?.let {
            it.pause()
            // Logged as a pause tap (false) for the player that was paused.
            uiTelemetryManager.logPlayPauseTap(it, false)
        }
    }

    private fun playPiPVideo() {
        getPlayer()?.let {
            val playerState: VDMSPlayer.EngineState = it.engineState
            // A finished video is rewound to 0 first, so play restarts it instead of staying at
            // the end.
            if (playerState.inCompleteState()) {
                it.seek(0)
            }
            it.play()
            uiTelemetryManager.logPlayPauseTap(it, true)
        }
    }

    private fun setMediaSessionState(state: Int) {
        // Position is reported as unknown with speed 0. The actions advertise play, pause and
        // play/pause, so session controllers can send any of them to the callbacks set in init.
        val playbackState = PlaybackStateCompat.Builder()
            .setState(
                state,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                0f
            )
            .setActions(
                PlaybackStateCompat.ACTION_PLAY_PAUSE
                        or PlaybackStateCompat.ACTION_PLAY
                        or PlaybackStateCompat.ACTION_PAUSE
            ).build()
        mediaSessionCompat.setPlaybackState(playbackState)
    }

    companion object {
        private val TAG: String = LightBoxView::class.java.simpleName
    }
}
