/*
 * Drives autoplay for a stream of player views: the behavior registers activity-lifecycle, audio,
 * stream and network rules, and the nested stream rule lets a player play only while it is the
 * highest sufficiently visible one on screen. setup must run before the view attaches, because
 * attaching adds the view to the shared pool and requireNotNull throws otherwise. Each scroll or
 * layout event runs one check at once and schedules a final check 200 ms later, and each new event
 * cancels the pending one. The last focused media item lives in the companion object, so all rule
 * instances share it.
 */
package com.yahoo.mobile.client.android.abu.video.playerview

import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.mediaitemprovider.api.AdsDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PosterControlView
import com.dratemex.mobile.client.android.player.ui.behaviors.ActivityLifecycleRule
import com.dratemex.mobile.client.android.player.ui.behaviors.AudioManagingRule
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.BaseAutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.FragmentLifecycleRule
import com.dratemex.mobile.client.android.player.ui.behaviors.KeepScreenOnSpec
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.util.MediaItemInteractionUtil
import com.yahoo.mobile.client.android.abu.common.utils.findChild
import com.yahoo.mobile.client.android.abu.common.utils.isVisibleEnough
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.abu.video.network.NetworkDetection
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Autoplay behavior that keeps the screen on while playing; construction throws
 * IllegalStateException unless the view is an AbuPlayerView.
 */
class AbuVideoStreamPlayerBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null
) : BaseAutoManagedPlayerViewBehavior(
    playerView,
    attrs,
    fragmentRef,
    KeepScreenOnSpec.WhenPlaying,
    ActivityUtil.scanForActivity(playerView.context)
) {

    /**
     * Called after every bind with the view cast to AbuPlayerView, so a listener can configure the
     * newly bound player.
     */
    interface OnBindListener {
        fun onBindPlayer(playerView: AbuPlayerView)
    }

    /**
     * Created in init; disableStreamRule unregisters it, but the field keeps the instance, so the
     * debug-info and canPlay setters still reach it.
     */
    private val videoStreamRule: AbuVideoStreamRule
    /**
     * Null until the first fragment pause, and also null if there was no player then; it is never
     * reset after a resume.
     */
    private var isPreviousPlaying: Boolean? = null
    /**
     * The currently registered fragment rule, kept so setFragmentRef can unregister it before
     * registering a replacement.
     */
    private var fragmentLifecycleRule: FragmentLifecycleRule? = null
    private var onBindListener: OnBindListener? = null

    init {
        if (playerView !is AbuPlayerView) {
            throw IllegalStateException("PlayerView is not AbuPlayerView")
        }

        // Rules are registered in this order: activity lifecycle, audio, stream, then the network
        // rule through updateNetworkConnectionRule.
        registerRule(ActivityLifecycleRule(autoPlayControls, backgroundAudioPreferenceManager))
        registerRule(
            AudioManagingRule(
                autoPlayControls,
                playerView.playbackUseCase,
                playerView.context
            )
        )
        videoStreamRule = AbuVideoStreamRule(autoPlayControls)
        registerRule(videoStreamRule)
        updateNetworkConnectionRule()
    }

    private fun updateNetworkConnectionRule() {
        // A SLOW connection forces AUTO_PLAY_NEVER whatever the user setting; any other speed uses
        // the type stored in VideoSettings.
        val type = when (NetworkDetection.currentSpeed) {
            NetworkDetection.Listener.Speed.SLOW -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
            else -> VideoSettings.getNetworkConnectionType(playerView.context)
        }
        updateNetworkConnectionRule(type)
    }

    /**
     * Re-evaluates the network rule on each bind, since the connection speed may have changed
     * since construction.
     */
    override fun bind(aVdmsPlayer: VDMSPlayer?) {
        super.bind(aVdmsPlayer)
        updateNetworkConnectionRule()

        (playerView as? AbuPlayerView)?.let { abuPlayerView ->
            onBindListener?.onBindPlayer(abuPlayerView)
        }
    }

    fun disableStreamRule() {
        unregisterRule(videoStreamRule)
    }

    override fun fragmentPaused() {
        // Read before the base class handles the pause, so the value reflects the state the user
        // left.
        isPreviousPlaying = playerView.player?.engineState?.inPlayingState()

        super.fragmentPaused()
    }

    override fun fragmentResumed() {
        super.fragmentResumed()

        // Resumes only a player that was playing at pause. With AUTO_PLAY_NEVER, for example on a
        // slow network, nothing else would restart it, so play is called here when the stream rule
        // still allows it; with any other type this branch does nothing.
        if (isPreviousPlaying == true) {
            val networkRule = this.networkAutoPlayConnectionRule
            if (networkRule?.type == NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER &&
                videoStreamRule.videoCanPlay()
            ) {
                playerView.play()
            }
        }
    }

    /**
     * This label prefixes this rule's log lines and appears in other rules' logs when they yield
     * to this player.
     */
    fun getDebugInfo(): String? = videoStreamRule.debugInfo

    fun setDebugInfo(s: String) {
        videoStreamRule.debugInfo = s
    }

    /**
     * The setter on the rule plays or pauses at once.
     */
    internal fun setCanPlay(canPlay: Boolean) {
        videoStreamRule.canPlay = canPlay
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // Unregistering first keeps at most one fragment rule registered; a null reference leaves
        // none.
        fragmentLifecycleRule?.let { unregisterRule(it) }

        if (fragmentRef == null) {
            super.setFragmentRef(null)
            return
        }

        FragmentLifecycleRule(
            fragmentRef,
            autoPlayControls,
            backgroundAudioPreferenceManager
        ).also {
            fragmentLifecycleRule = it
            super.setFragmentRef(fragmentRef)
            registerRule(it)
        }
    }

    /**
     * Decides from on-screen position whether its player may play, re-checking on every scroll and
     * layout change of the attached view.
     */
    class AbuVideoStreamRule(
        private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls
    ) : AutoManagedPlayerViewBehavior.Rule,
        ViewTreeObserver.OnScrollChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener {

        companion object {
            private const val TAG = "AbuVideoStreamRule"
            /**
             * Shared by every instance, so the user-paused flag is reset only when focus moves to
             * a different item, not when another player refocuses the same one.
             */
            @Volatile
            private var lastFocusMediaItem: MediaItem<out Break<*>, out Source<*>, *, out MediaItemDelegate<*, *, *>, *, out AdsDelegate<*>>? = null
            private const val DEFAULT_FINAL_CHECK_DELAY_IN_MS = 200L

            /**
             * Passed as both arguments to isVisibleEnough.
             */
            private const val VISIBLE_ENOUGH_PERCENTAGE = 0.9f

            /**
             * Global switch for this rule's logging; defaults to true.
             */
            var debug = true
        }

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        /**
         * The pending delayed check; a newer event cancels it before scheduling its own.
         */
        private var updateInternalJob: Job? = null
        /**
         * Scratch buffers reused on every check, so scroll events do not allocate.
         */
        private val tempRect = Rect()
        private val tempScreenLocation = IntArray(2)
        private var playerView: PlayerView? = null
        internal var debugInfo: String? = null
        /**
         * Setting true plays without checking position; the next scroll or layout check pauses it
         * again if another player is higher.
         */
        internal var canPlay: Boolean = true
            set(value) {
                field = value

                if (value) {
                    log { "canPlay TRUE" }
                    autoPlayControls.play()
                } else {
                    log { "canPlay FALSE" }
                    autoPlayControls.pause()
                }
            }

        private fun PlayerView.getScreenLocationY(): Int {
            getLocationOnScreen(tempScreenLocation)
            return tempScreenLocation[1]
        }

        /**
         * If there's only one player, that player should play as long as it's visible enough on the screen.
         * If there are more than one player, only the highest one that is visible enough should play.
         */
        private fun isVerticallyHighestAndVisibleEnough(): Boolean {
            // Copied to a local so the null check smart-casts.
            val playerView = this.playerView
            if (playerView == null) {
                log { "found no PlayerView!" }
                return false
            }

            val locationY = playerView.getScreenLocationY()

            // A view whose top is above screenTopY counts as off screen: with screenTopY 200 and
            // locationY 150 the result is false.
            if (locationY < screenTopY) {
                log { "out of screen $locationY < $screenTopY" }
                return false
            }

            // In landscape the visibility and pool checks are skipped.
            val orientation = playerView.resources.configuration.orientation
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                // always consider YES if not portrait
                return true
            }

            if (!playerView.isVisibleEnough()) {
                log { "not visible enough" }
                return false
            }

            // Another player wins if it is on screen, strictly higher and visible enough. Example:
            // this view at y 800, another at y 400, screenTopY 200, the other 90% visible, so this
            // view returns false. Two views at equal y do not block each other.
            for (playerView2BeCheck in requireNotNull(playerViewPool)) {
                val playerView2 = playerView2BeCheck.get()
                if (playerView2 != null && (playerView2 != playerView)) {
                    val locationY2 = playerView2.getScreenLocationY()
                    if (screenTopY <= locationY2 && // the other view is inside the screen
                        locationY2 < locationY && // the other view must be higher then current
                        playerView2.isVisibleEnough()
                    ) {
                        // The cast runs only when debug is on, because the log lambda is evaluated
                        // only then.
                        log { "others playing ---> ${(playerView2.playerViewBehavior as AbuVideoStreamPlayerBehavior).getDebugInfo()}" }
                        return false
                    }
                }
            }
            return true
        }

        override fun bind(player: VDMSPlayer?) {
        }

        /**
         * The immediate check reacts during the scroll; the delayed one settles the state once
         * events stop.
         */
        override fun onScrollChanged() {
            sendFinalCheck()
            updateInternal()
        }

        override fun onGlobalLayout() {
            sendFinalCheck()
            updateInternal()
        }

        private fun sendFinalCheck() {
            updateInternalJob?.cancel()
            // Events at 0, 50 and 120 ms leave only the check launched at 120 ms, which runs on
            // the main thread at 320 ms.
            updateInternalJob = scope.launch {
                delay(DEFAULT_FINAL_CHECK_DELAY_IN_MS)
                updateInternal()
            }
        }

        /**
         * Same condition as updateInternal; fragmentResumed uses it before calling play.
         */
        override fun videoCanPlay() = canPlay && isVerticallyHighestAndVisibleEnough()

        private fun updateInternal() {
            if (canPlay && isVerticallyHighestAndVisibleEnough()) {
                // If there is no player or no current item, nothing is played or paused.
                playerView?.player?.let { vdmsPlayer ->
                    vdmsPlayer.currentMediaItem?.let { playingMediaItem ->
                        if (!playingMediaItem.isSameAsBasedOnIdentifier(lastFocusMediaItem)) {
                            // Compared by identifier, so a rebuilt item with the same identifier
                            // keeps its user-paused state.
                            lastFocusMediaItem = playingMediaItem

                            // a newly focused item starts without the user-paused state
                            MediaItemInteractionUtil.setUserPaused(playingMediaItem, false)
                        }

                        autoPlayControls.play()
                    }
                }
            } else {
                autoPlayControls.pause()
            }
        }

        /**
         * Adding to the pool throws if setup was not called first.
         */
        override fun onViewAttachedToWindow(playerView: PlayerView) {
            if (playerView !is AbuPlayerView) {
                throw IllegalStateException("PlayerView is not AbuPlayerView")
            }

            this.playerView = playerView
            playerView.addToPool()
            playerView.viewTreeObserver.addOnScrollChangedListener(this)
            playerView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        override fun onViewDetachedFromWindow(playerView: PlayerView) {
            // Cancelling first stops a delayed check from running against a view that has left the
            // window.
            updateInternalJob?.cancel()
            // Removes the stored view, not the parameter, from the pool.
            this.playerView?.removeFromPool()
            this.playerView = null

            playerView.viewTreeObserver.removeOnScrollChangedListener(this)
            playerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // Clears the poster image of the first PosterControlView child, if any.
            playerView.findChild { it is PosterControlView }
                ?.let { it as? PosterControlView }
                ?.setPosterUrl(null)
        }

        /**
         * Assigned by setup, shared with other behaviors so each rule can compare its view against
         * the rest.
         */
        internal var playerViewPool: PlayerViewWeakReferencePool? = null
        /**
         * Screen-space y below which a view counts as on screen; 0 means the top of the screen.
         */
        internal var screenTopY: Int = 0

        private fun PlayerView.addToPool() {
            val playerViewPool = requireNotNull(playerViewPool) {
                "AbuVideoStreamPlayerBehavior.setup was not called"
            }
            playerViewPool.add(this)
        }

        private fun PlayerView.removeFromPool() {
            requireNotNull(playerViewPool).remove(this)
        }

        private fun PlayerView.isVisibleEnough() = isVisibleEnough(tempRect, VISIBLE_ENOUGH_PERCENTAGE, VISIBLE_ENOUGH_PERCENTAGE)

        /**
         * Taking a lambda avoids building the message when debug is off.
         */
        private fun log(msg: () -> String) {
            if (debug) {
                Log.d(TAG, "[$debugInfo (has player:${playerView?.player != null})] ${msg()}")
            }
        }
    }

    /**
     * Must be called before the view attaches to a window.
     */
    internal fun setup(pool: PlayerViewWeakReferencePool, onBindListener: OnBindListener? = null) {
        videoStreamRule.playerViewPool = pool
        this.onBindListener = onBindListener
    }

    /**
     * Sets the on-screen top edge, such as the bottom of a header, that views must lie below to
     * play.
     */
    internal fun setScreenTopY(screenTopY: Int) {
        videoStreamRule.screenTopY = screenTopY
    }
}
