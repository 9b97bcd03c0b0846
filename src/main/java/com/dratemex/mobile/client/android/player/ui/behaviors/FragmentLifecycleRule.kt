/*
 * Gates and drives autoplay from the host fragment's pause and resume callbacks. The state field
 * records the last lifecycle signal. videoCanPlay reads that state, and for RESUMED it also checks
 * the fragment's visibility. fragmentPaused and fragmentResumed update the state and then pause or
 * play through autoPlayControls.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * Changes video state based fragment lifecycle pause/resume state changes
 */
class FragmentLifecycleRule(val fragmentRef: WeakReference<Fragment>,
                                     val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
                                     val backgroundAudioPreferenceManager: BackgroundAudioPreferenceManager)
    : AutoManagedPlayerViewBehavior.Rule {

    companion object {
        @Suppress("unused")
        val TAG = FragmentLifecycleRule::class.java.simpleName
    }

    enum class FragmentState {  PAUSED, RESUMED, UNKNOWN }

    /**
     * Starts as UNKNOWN, so videoCanPlay returns false until fragmentResumed has been called at
     * least once.
     */
    var state = FragmentState.UNKNOWN

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun bind(player: VDMSPlayer?) {
        // Nothing to do
    }


    override fun videoCanPlay() = when (state) {
        FragmentLifecycleRule.FragmentState.PAUSED -> {
            logFragment()
            false
        }
        FragmentLifecycleRule.FragmentState.UNKNOWN -> {
            logFragment()
            false
        }
        // RESUMED alone is not enough. The fragment must still be reachable through the weak
        // reference, visible, and have userVisibleHint set, so a cleared reference yields false.
        FragmentLifecycleRule.FragmentState.RESUMED -> {
            // double check that the fragment is actually visible
            fragmentRef.get().let { fragment ->
                (fragment != null && fragment.isVisible && fragment.userVisibleHint)
            }.also {
                logFragment()
            }
        }
    }

    private fun logFragment() {
        val fragment = fragmentRef.get()
        fragment?.toString()
    }

    /**
     * With background audio enabled, neither the state nor playback changes. A previously RESUMED
     * state therefore stays RESUMED and the video keeps playing while paused.
     */
    override fun fragmentPaused() {
        logFragment()
        if (!backgroundAudioPreferenceManager.isBackgroundAudioEnabled()) {
            state = FragmentState.PAUSED
            autoPlayControls.pause()
        }
    }

    /**
     * Unlike pausing, resuming always sets RESUMED and requests play, whatever the background
     * audio preference.
     */
    override fun fragmentResumed() {
        logFragment()
        state = FragmentState.RESUMED
        autoPlayControls.play()
    }

}
