/*
 * Coordinates autoplay, mute state and fragment lifecycle across every AbuPlayerView whose
 * reference sits in a shared weak-reference pool. The controller observes the host lifecycle
 * passed in at construction. It refreshes the autoplay network rule on resume and listens for
 * network speed only between resume and pause. Settings such as canPlay, screenTopY, fragmentRef
 * and isMuted are stored here and pushed to each live view or behavior when set, while register
 * copies the current values onto a newly added view. A fragment observer forwards resume and pause
 * to the views, and destroy detaches listeners and empties the pool.
 */
package com.yahoo.mobile.client.android.abu.video.playerview

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.video.R
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.abu.video.network.NetworkDetection
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AbuVideoStreamPlayerController(
    private val lifecycle: Lifecycle,
    private val playerViewPool: PlayerViewWeakReferencePool = PlayerViewWeakReferencePool(),
    private val context: Context = CommonModule.application,
) : LifecycleEventObserver {

    /**
     * Reacts to speed reports from NetworkDetection; it is registered only while the host
     * lifecycle is between ON_RESUME and ON_PAUSE.
     */
    private val networkDetectionListener: NetworkDetection.Listener =
        object : NetworkDetection.Listener {
            override fun onNetworkSpeedChanged(speed: NetworkDetection.Listener.Speed) {
                // A speed change only swaps the connection rule on each behavior, passing false so
                // playback is not paused and restarted.
                updateAutoPlay(false)
            }

            override fun onNetworkSpeedCurrent(speed: NetworkDetection.Listener.Speed, downloadKbps: Int) {

            }

            override fun onNetworkSpeedSteady(speed: NetworkDetection.Listener.Speed) {
                // Only a steady SLOW reading shows the five-second info toast; other steady
                // readings show nothing.
                if (NetworkDetection.Listener.Speed.SLOW == speed) {
                    FujiToastUtils.showMessage(
                        context.getString(R.string.network_speed_slow_message_auto_play),
                        ToastType.INFO,
                        durationMs = 5000,
                    )
                }
            }
        }

    /**
     * Derives the controller-wide mute flag from the volume of whichever registered view reports
     * an audio change.
     */
    private val audioLevelListener : PlayerViewEventListener = object : PlayerViewEventListener {
        override fun onAudioChanged(
            currentPositionMs: Long,
            voluemBegin: Float,
            volumeEnd: Float
        ) {
            super.onAudioChanged(currentPositionMs, voluemBegin, volumeEnd)
            // The listener is taken off every view while isMuted's setter changes all their
            // volumes, so any audio events those calls raise do not re-enter this method; it is
            // re-added afterwards.
            playerViewPool.forEachAbuPlayerView {
                it.removePlayerViewEventListener(this)
            }
            // For example, volumeEnd 0.0005 is below 0.001 and mutes every view, while 0.5 unmutes
            // them all to volume 1.
            isMuted = volumeEnd < AUDIO_LEVEL_MUTE_THRESHOLD
            muteStateChangeEventListener?.onMuteStateChanged(isMuted)
            playerViewPool.forEachAbuPlayerView {
                it.addPlayerViewEventListener(this)
            }
        }
    }

    interface MuteStateChangeEventListener {

        fun onMuteStateChanged(isMute: Boolean)

    }

    /**
     * Told of the new state after isMuted has already been applied to the views.
     */
    var muteStateChangeEventListener : MuteStateChangeEventListener? = null

    /**
     * Attached to the fragment held in fragmentRef, not to the lifecycle the controller itself
     * observes.
     */
    private val fragmentLifecycleObserver: DefaultLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                // A view is resumed only when the fragment view has window focus, while pause
                // below is forwarded unconditionally.
                playerViewPool.forEachAbuPlayerView {
                    if (isViewHasWindowFocus()) {
                        it.fragmentResumed()
                    }
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                playerViewPool.forEachAbuPlayerView {
                    it.fragmentPaused()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }
        }

    /**
     * Skips references whose view has been collected and views that are not AbuPlayerView.
     */
    private inline fun PlayerViewWeakReferencePool.forEachAbuPlayerView(
        crossinline action: (AbuPlayerView) -> Unit,
    ) = iterator().forEach {
        val playerView = it.get()
        if (playerView is AbuPlayerView) {
            action.invoke(playerView)
        }
    }

    /**
     * Yields only behaviors of type AbuVideoStreamPlayerBehavior, skipping collected views and
     * other behavior types.
     */
    private inline fun PlayerViewWeakReferencePool.forEachAbuPlayerViewBehavior(
        crossinline action: (AbuVideoStreamPlayerBehavior) -> Unit,
    ) = iterator().forEach {
        val playerView = it.get()
        val abuPlayerViewBehavior = playerView?.playerViewBehavior
        if (abuPlayerViewBehavior is AbuVideoStreamPlayerBehavior) {
            action.invoke(abuPlayerViewBehavior)
        }
    }

    /**
     * The saved weak reference of Fragment, for setting behavior.
     */
    var fragmentRef: WeakReference<Fragment>? = null
        set(value) {
            // The observer is removed from the old fragment before the field is replaced, so only
            // the current fragment forwards resume and pause; a null value leaves no fragment
            // observed.
            field?.get()?.lifecycle?.removeObserver(fragmentLifecycleObserver)
            field = value
            playerViewPool.forEachAbuPlayerViewBehavior {
                it.setFragmentRef(value)
            }
            field?.get()?.lifecycle?.addObserver(fragmentLifecycleObserver)
        }

     /**
      * Requires the view's behavior to be AbuVideoStreamPlayerBehavior, otherwise the cast throws.
      * It copies canPlay, screenTopY and the fragment reference onto the behavior, since the
      * setters only push values to views found in the pool at the moment they run.
      */
     fun register(playerView: AbuPlayerView) {
        (playerView.playerViewBehavior as AbuVideoStreamPlayerBehavior).let { behavior ->
            behavior.setCanPlay(canPlay)
            behavior.setScreenTopY(screenTopY)
            fragmentRef?.let { fragRef ->
                behavior.setFragmentRef(fragRef)
                // A view registered while the fragment is already resumed will not see a later
                // onResume, so it is resumed here straight away if the fragment view has window focus.
                if (fragRef.get()?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true &&
                    isViewHasWindowFocus()
                ) {
                    playerView.fragmentResumed()
                }
            }
            behavior.setup(
                playerViewPool,
                object : AbuVideoStreamPlayerBehavior.OnBindListener {
                    // Each newly bound player inherits the current mute state; an unmuted
                    // controller leaves its volume untouched.
                    override fun onBindPlayer(playerView: AbuPlayerView) {
                        if (isMuted) {
                            playerView.setMuted()
                        }
                    }
                },
            )
        }
        // Lets this view's volume changes update the shared mute state.
        playerView.addPlayerViewEventListener(audioLevelListener)
        playerView.shouldHandleFocusChanged = true
    }

    init {
        // Registering in init means the controller receives host lifecycle events from
        // construction onward.
        lifecycle.addObserver(this)
    }

    /**
     * The saved screen top Y for behavior usage.
     */
    var screenTopY: Int = 0
        set(value) {
            field = value
            playerViewPool.forEachAbuPlayerViewBehavior {
                it.setScreenTopY(value)
            }
        }

    /**
     * The boolean value to lock playable when register new AbuVideoStreamPlayers.
     */
    var canPlay: Boolean = true
        set(value) {
            field = value
            playerViewPool.forEachAbuPlayerViewBehavior {
                it.setCanPlay(value)
            }
        }

    /**
     * Read only by updateAutoPlay, where true overrides both a slow network and the stored
     * setting.
     */
    var isForceAutoPlay: Boolean = false

    var isMuted: Boolean = false
        set(value) {
            field = value
            playerViewPool.forEachAbuPlayerView {
                // Unmuting always restores full volume 1, not any earlier level.
                if (value) it.setMuted()
                else it.setVolume(1f)
            }
        }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> { }
            // Resume pauses, updates and, with focus, restarts each behavior, then starts
            // listening for speed changes.
            Lifecycle.Event.ON_RESUME -> {
                updateAutoPlay(true)
                NetworkDetection.addListener(networkDetectionListener)
            }
            Lifecycle.Event.ON_START -> { }
            Lifecycle.Event.ON_PAUSE -> {
                NetworkDetection.removeListener(networkDetectionListener)
            }
            Lifecycle.Event.ON_STOP -> { }

            // Teardown detaches the audio listener from each view, drops all references and stops
            // observing, so no later host events reach this controller.
            Lifecycle.Event.ON_DESTROY -> {
                playerViewPool.forEachAbuPlayerView {
                    it.removePlayerViewEventListener(audioLevelListener)
                }
                playerViewPool.clear()
                lifecycle.removeObserver(this)
            }
            Lifecycle.Event.ON_ANY -> {  }
        }
    }

    /**
     * False when there is no fragment, when it has been collected, or when it has no view.
     */
    private fun isViewHasWindowFocus(): Boolean {
        return fragmentRef?.get()?.view?.hasWindowFocus() ?: false
    }

    private fun updateAutoPlay(shouldInterruptPlayState: Boolean) {
        // The work is queued on the main thread through a new MainScope rather than run inside the
        // caller.
        MainScope().launch {
            // Forced autoplay wins, then a SLOW current speed means never, otherwise the stored
            // setting applies; for example, isForceAutoPlay false with speed SLOW gives
            // AUTO_PLAY_NEVER.
            val type = when {
                isForceAutoPlay -> NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
                NetworkDetection.Listener.Speed.SLOW == NetworkDetection.currentSpeed -> {
                    NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
                }
                else -> VideoSettings.getNetworkConnectionType(context)
            }
            playerViewPool.forEachAbuPlayerViewBehavior {
                // Pausing before the rule change and playing again only with window focus keeps an
                // unfocused screen from starting playback.
                if (shouldInterruptPlayState) {
                    it.autoPlayControls.pause()
                    it.updateNetworkConnectionRule(type)
                    if (isViewHasWindowFocus()) {
                        it.autoPlayControls.play()
                    }
                } else {
                    it.updateNetworkConnectionRule(type)
                }
            }
        }
    }

    companion object {
        /**
         * Volumes below this value count as muted.
         */
        private const val AUDIO_LEVEL_MUTE_THRESHOLD = 0.001f
    }

}
