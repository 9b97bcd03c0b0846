/*
 * Keeps the activity's screen on while the bound player is playing, using the shared
 * YVideoScreenOnManager instance. bind moves a playback listener from the previous player to the
 * new one. It turns the flag off if the old player was playing and on if the new one already is.
 * After that, onPlaying and onPaused toggle the flag, each change posted to the UI thread. The
 * rule never blocks playback.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.UiThreadUtils
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.YVideoScreenOnManager

import java.lang.ref.WeakReference

open class KeepScreenOnRule(private val activity: Activity) : AutoManagedPlayerViewBehavior.Rule {

    private val screenManager: YVideoScreenOnManager = YVideoScreenOnManager.instance
    private var player: VDMSPlayer? = null
    private val playbackListener = PlaybackListener()

    override fun bind(player: VDMSPlayer?) {
        this.player?.let{
            it.removePlaybackEventListener(playbackListener)
            // Releases the flag for an old player that was still playing, so it does not stay on
            // after the switch.
            if (it.engineState.inPlayingState()) { toggleScreen(false) }
        }
        // A null bind returns after detaching, but this.player still refers to the old player.
        player ?: return
        this.player = player
        player.addPlaybackEventListener(playbackListener)
        // The ?. together with the == true comparison treats a null engine state as not playing.
        if (player.engineState?.inPlayingState() == true) { toggleScreen(true) }
    }

    private fun toggleScreen(on:Boolean) {
        // The screen-on change always runs on the UI thread, whichever thread the toggle came
        // from.
        UiThreadUtils.runOnUiThread(object : SafeRunnable() {
            override fun safeRun() {
                screenManager.toggleKeepScreenOn(activity, on)
            }
        })
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // nothing to do here
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // nothing to do here
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // nothing to do here
    }

    override fun fragmentResumed() {
        // nothing to do here
    }

    override fun fragmentPaused() {
        // nothing to do here
    }

    override fun videoCanPlay(): Boolean {
        return true
    }

    inner class PlaybackListener: PlaybackEventListener {
        override fun onPlaying() {
            toggleScreen(true)
        }
        override fun onPaused() {
            toggleScreen(false)
        }
    }
}
