package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.UiThreadUtils
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference
import java.util.Objects

/**
 * Helps with toggling screen on/off according to specified behavior
 */
open class KeepScreenOnRule(activity: Activity,
                            keepScreenOnSpec: KeepScreenOnSpec,
                            val screenManager: YVideoScreenOnManager
                            = YVideoScreenOnManager.instance)
    : AutoManagedPlayerViewBehavior.Rule {

    companion object {
        val TAG = KeepScreenOnRule::class.java.simpleName

        // Helper function to define whether screen should be on based on player and spec data
        // Defaults to false if player is null
        private fun shouldForceOn(rule: KeepScreenOnRule): Boolean {
            // With no bound player this is always false; the mute check is skipped unless the spec
            // is mute sensitive.
            return rule.player?.let {
                (!rule.isSensitiveToMuteStatus || !it.isMuted)
                        && it.engineState.inPlayingState()
            } ?: false
        }

        /**
         * Posting happens only when the wanted state differs from the cached one; the cache is
         * updated when the posted action runs, so two calls before it runs can both post.
         */
        private fun toggleScreen(rule: KeepScreenOnRule, keepItOn: Boolean) {
            // if already set, nothing to do
            rule.lastForcePlaying.takeIf { it != keepItOn }
                // otherwise, post a toggle screen on/off action
                ?.also { UiThreadUtils.runOnUiThread(ToggleScreen(rule, keepItOn)) }
        }

    }

    private val playbackListener = PlaybackListener()

    /**
     * Activity ref required for toggling keep-screen-on.
     */
    internal val activityRef = WeakReference(activity)

    /**
     * Indication of whether toggling screen is updated and when muted or not.
     */
    private val isSensitiveToMuteStatus = when (keepScreenOnSpec) {
        KeepScreenOnSpec.WhenPlaying -> false
        KeepScreenOnSpec.WhenPlayingAndNotMuted -> true
        // Never has no rule to apply, so constructing with it fails; callers must filter it out
        // first.
        KeepScreenOnSpec.Never -> throw IllegalArgumentException("cannot accept NEVER as a spec")
    }

    /**
     * Cached mute state, so we only respond to changes on volume changes if
     * it relates to mute setting. If a volume change doesn't change mute
     * status, we can ignore such events. Only relevant if [isSensitiveToMuteStatus]
     * is true.
     */
    private var isPlayerMuted = false

    /**
     * Cached "force on" status, to avoid redundant events
     */
    @VisibleForTesting
    var lastForcePlaying = false

    /**
     * Current playback [VDMSPlayer] associated to [PlayerView]
     */
    @VisibleForTesting
    var player: VDMSPlayer? = null

    override fun videoCanPlay() = true

    override fun bind(player: VDMSPlayer?) {
        // Before switching players, the old listener is removed and a forced screen on is
        // released, so it is not kept on by a player no longer bound.
        this.player?.run {
            removePlaybackEventListener(playbackListener)
            if (lastForcePlaying) {
                UiThreadUtils.runOnUiThread(ToggleScreen(this@KeepScreenOnRule, false))
            }
        }

        this.player = player

        player?.run {
            // The mute cache is seeded from the new player so later audio events compare against
            // its real state.
            isPlayerMuted = isMuted
            addPlaybackEventListener(playbackListener)
            // Only turning on is handled here; if the screen should stay off, the release posted
            // above covers it.
            KeepScreenOnRule.shouldForceOn(this@KeepScreenOnRule)
                    .takeIf { it && !lastForcePlaying }
                    ?.also {
                        UiThreadUtils.runOnUiThread(ToggleScreen(this@KeepScreenOnRule, true))
                    }
        }

    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Nothing to do
    }

    override fun toString(): String {
        return "$TAG(activity=${activityRef.get()}, " +
                "isSensitiveToMuteStatus=$isSensitiveToMuteStatus, " +
                "isPlayerMuted=$isPlayerMuted, " +
                "lastForcePlaying=$lastForcePlaying, " +
                "player=$player)"
    }

    /**
     * The cache is written on the UI thread after the toggle, so lastForcePlaying reflects what
     * was last applied.
     */
    private class ToggleScreen(private val rule: KeepScreenOnRule,
                               private val keepScreenOn: Boolean)
        : SafeRunnable() {
        override fun safeRun() {
            // If the activity was collected, a null activity is passed to the screen manager.
            rule.screenManager.toggleKeepScreenOn(rule.activityRef.get(), keepScreenOn)
            rule.lastForcePlaying = keepScreenOn
        }
    }

    inner class PlaybackListener : PlaybackEventListener {
        override fun onPlaying() {
            toggleScreen(this@KeepScreenOnRule, shouldForceOn(this@KeepScreenOnRule))
        }

        override fun onPaused() {
            toggleScreen(this@KeepScreenOnRule, shouldForceOn(this@KeepScreenOnRule))
        }

        /**
         * Volume changes that keep the same mute status are ignored; only a flip re-evaluates the
         * screen state.
         */
        override fun onAudioChanged(time: Long, volume: Float, rightVolume: Float) {
            if (isSensitiveToMuteStatus) { //if the spec does not care about mute status no need to continue
                //get and compare to last known mute status.
                player?.run {
                    (isPlayerMuted != isMuted).also {
                        if (it) { //mute status change detected. will toggle based on current mute.
                            isPlayerMuted = isMuted
                            toggleScreen(this@KeepScreenOnRule, shouldForceOn(this@KeepScreenOnRule))
                        }
                    }
                } ?: run {
                    //should not happen
                    Objects.toString(this@KeepScreenOnRule)
                }
            }
        }
    }
}
