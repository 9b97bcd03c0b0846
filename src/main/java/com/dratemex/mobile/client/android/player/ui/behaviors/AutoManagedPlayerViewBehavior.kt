package com.dratemex.mobile.client.android.player.ui.behaviors

import android.util.AttributeSet

import androidx.annotation.CallSuper
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.ImaContentResumeTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.utils.MediaItemPalUtil
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil

import java.lang.ref.WeakReference

import kotlin.jvm.JvmField

/**
 * [AutoManagedPlayerViewBehavior] takes automated actions on the video player based on its
 * rules and the current behavior of all other video players.
 */

open class AutoManagedPlayerViewBehavior @JvmOverloads constructor(playerView: PlayerView, attrs: AttributeSet?, fragmentRef: WeakReference<Fragment>? = null) : PlayerViewBehavior(playerView, attrs, fragmentRef), TelemetryListener {
    companion object {
        const val TAG: String = "AutoManagedPVBehavior"
    }

    /**
     * [playerRepository] handles the game of "musical chairs" between all players in the hierarchy, as it relates to playing the media and playing audio
     */
    private val playerRepository: PlayerRepository = PlayerRepository.INSTANCE
    /**
     * [rules] is a list of behaviors (rules) that define when we should auto-play and auto-pause the video player
     */
    private val rules: MutableList<Rule> = ArrayList()
    private var vdmsPlayer: VDMSPlayer? = null
    private var currentFragmentRef: WeakReference<Fragment>? = null

    @JvmField
    var autoPlayControls: AutoPlayControls = AutoPlayControls()

    /**
     * This getter is open so a subclass can supply its own controls. The field itself stays public
     * for Java callers.
     */
    open fun getAutoPlayControls(): AutoPlayControls = autoPlayControls

    /**
     * [AutoPlayControls] is the set of primitive methods responsible for handling the automated (declarative rules) of play/pause
     *
     */
    open inner class AutoPlayControls {
        /**
         * [play] is intended to start playback immediately, but is blocked if the user manually paused this player, or any other player is already in the playing state.
         */
        @OptIn(UnstableApi::class)
        fun play() {
            if (vdmsPlayer != null) {
                val mediaItem = vdmsPlayer!!.currentMediaItem
                // The user-pause veto applies only when the current item carries customInfo. Items
                // without it never block here.
                if (mediaItem != null && null != mediaItem.customInfo) {
                    val userPaused = MediaItemInteractionUtil.isUserPaused(mediaItem)
                    if (userPaused) {
                        logVerbose { "...play() early exit due to isUserPaused()." }
                        return
                    }
                }
            }

            // When overlay-ad handling is on, a pause-with-override on any player blocks auto play
            // for every player, before the per-player checks run.
            if (PlayerConfig.DEFAULT.specialHandlingForOverlayAds) {
                /**
                 * If we have an override pause situation (either user or programmatic) then we don't even bother doing the rest of the work
                 */
                if (playerRepository.isAnyPlayerPauseWithOverride()) {
                    logVerbose { "...play() early exit due to isAnyPlayerPauseWithOverride()." }
                    return
                }
            }

            // Play is attempted only when the player is neither playing nor in error. An errored
            // player is left alone.
            if (vdmsPlayer != null &&
                    (!vdmsPlayer!!.engineState.inPlayingState() &&
                     !vdmsPlayer!!.engineState.inErrorState())) {
                /**
                 * Check if the REPOSITORY is configured to allow more than one video to be concurrently playing
                 */
                val concurrentVideoPlaybackAlowed = playerRepository.isConcurrentVideoPlaybackAllowed()
                var canThisPlayerPlayVideo = true // assume "true"
                if (!concurrentVideoPlaybackAlowed) {
                    // With concurrent playback disallowed, another player already playing is
                    // enough to keep this one from starting.
                    canThisPlayerPlayVideo = !playerRepository.isAnyoneElsePlaying(vdmsPlayer!!)
                    logVerbose { "...canThisPlayerPlay=" + canThisPlayerPlayVideo }
                }
                if (canThisPlayerPlayVideo) {
                    logVerbose { "...testing if videoCanPlay" }

                    /**
                     * Every registered rule must allow playback via videoCanPlay()
                     */
                    for (rule in rules) {
                        val videoCanPlay = rule.videoCanPlay()
                        if (!videoCanPlay) {
                            logVerbose { "...exiting without play(2) as rule cannot Play: rule=$rule" }
                            return
                        }
                    }

                    logVerbose { "...playing explicitly via player.play()" }
                    vdmsPlayer!!.play()
                    return
                }
            }

            // This branch only reports why play did not happen. It never starts playback.
            if (vdmsPlayer != null) {
                if (vdmsPlayer!!.engineState.inPlayingState()) return

                if (playerRepository.isConcurrentVideoPlaybackAllowed()) {
                    logVerbose { "...internal error, isConcurrentVideoPlaybackAlowed == true" }
                } else {
                    val canThisPlayerPlay = !playerRepository.isAnyoneElsePlaying(vdmsPlayer!!)
                    logVerbose { "...canThisPlayerPlay=" + canThisPlayerPlay }

                    if (!canThisPlayerPlay) {
                        logVerbose { "...cannot play because canThisPlayerPlay() is FALSE" }
                    } else {
                        logVerbose { "...internal error-no reason found why we cannot play" }
                    }
                }
            } else {
                logVerbose { "...cannot play because player == null" }
            }
        }

        fun pause() {
            logVerbose { "pause entered" }
            // pause the player unless it is missing or already paused
            val player = vdmsPlayer
            // The pause call is made only when a player is bound and not already paused, so
            // repeated calls have no further effect.
            if (player != null && !player.engineState.inPausedState()) {
                logVerbose { "pause() invoked!" }
                player.pause()
                return
            }
            logVerbose { "pause skipped because already in paused state" }
        }
    }

    /**
     * This hook is called from bind() with the newly bound, non-null player. The default does
     * nothing.
     */
    open fun ensurePreload(player: VDMSPlayer) {
    }

    /**
     * Fragment lifecycle is forwarded to each rule in registration order.
     */
    override fun fragmentPaused() {
        rules.forEach { it: Rule -> it.fragmentPaused() }
    }

    override fun fragmentResumed() {
        rules.forEach { it: Rule -> it.fragmentResumed() }
    }

    /**
     * The base behavior handles the attach first, then each rule is told.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rules.forEach { rule: Rule -> rule.onViewAttachedToWindow(playerView) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rules.forEach { rule: Rule -> rule.onViewDetachedFromWindow(playerView) }
    }

    @CallSuper
    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // The listener comes off the old player before the field is replaced. Otherwise the old
        // player's telemetry would keep updating the pause state of whatever item is now current.
        if (vdmsPlayer != null && null != vdmsPlayer) {
            vdmsPlayer!!.removeTelemetryListener(this)
        }
        vdmsPlayer = player
        // Rules are rebound even when the new player is null, so they drop the previous player.
        rules.forEach { rule: Rule -> rule.bind(player) }
        if (null == vdmsPlayer) return
        vdmsPlayer!!.addTelemetryListener(this)
        // The preload hook runs only after a non-null player is bound and listened to.
        ensurePreload(vdmsPlayer!!)
    }

    @OptIn(UnstableApi::class)
    override fun onEvent(event: TelemetryEvent) {
        var mediaItem: MediaItem<*, *, *, *, *, *>? = null

        if (vdmsPlayer != null && null != vdmsPlayer) {
            mediaItem  = vdmsPlayer!!.currentMediaItem
        }

        // Events are ignored when there is no current media item or it has no customInfo, because
        // the user-pause flag is stored on the media item itself.
        if (null == mediaItem || mediaItem.customInfo == null) return

        if (event is PlayPauseTapEvent) {
            val playPauseEvent = event
            // user intent is known
            if (playPauseEvent.action.equals("pause", ignoreCase = true)) {
                logVerbose { "PlayPauseTapEvent, user intended PAUSE" }
                MediaItemInteractionUtil.setUserPaused(mediaItem, true)
            } else {
                logVerbose { "PlayPauseTapEvent, user intended PLAY" }
                MediaItemInteractionUtil.setUserPaused(mediaItem, false)
            }
        } else if (event is PlayRequestedEvent) {
            // play reasons are not known from playerEvent, but we consider it "programmatic" since no user-event is tracked here.
            // since this is a programmatic *play*, we will infer that it steals any previous user-pause (for the specific mediaItem)
            val audioFocusSystemInitiated = MediaItemInteractionUtil.isUserPaused(mediaItem) // find status which is prior to unconditionally unpausing
            // A programmatic play marks the item as auto-played and clears the pause flag only
            // when the item was not already user-paused. A user pause therefore survives a
            // PlayRequestedEvent.
            if (!audioFocusSystemInitiated) {
                logVerbose { "PlayRequestedEvent, programmatic  PLAY, cleaning up custominfo userpause" }
                MediaItemPalUtil.setAutoPlayState(mediaItem, true)
                MediaItemInteractionUtil.setUserPaused(mediaItem, false)
            }
        } else if (event is ImaContentResumeTelemetryEvent) {
            if (PlayerConfig.DEFAULT.specialHandlingForOverlayAds) {
                // After IMA content resumes, auto play is retried only when overlay-ad handling is
                // enabled. It still goes through every check in play().
                autoPlayControls.play()
            }
        }
    }

    /**
     * A null rule is ignored. The list allows duplicates, so a rule registered twice gets every
     * callback twice.
     */
    open fun registerRule(rule: Rule?) {
        if (null == rule) return
        rules.add(rule)
        // A new rule is brought up to the current state: the stored fragment reference, an attach
        // callback if the view is already attached, and the bound player.
        rule.setFragmentRef(currentFragmentRef)
        if (playerView.isAttachedToWindow) {
            rule.onViewAttachedToWindow(playerView)
        }
        rule.bind(vdmsPlayer)
    }

    /**
     * Every rule is released the same way as in unregisterRule. The detach callback is sent only
     * while the view is attached, keeping attach and detach calls paired.
     */
    fun resetRules() {
        rules.forEach { rule: Rule ->
            rule.bind(null)
            rule.setFragmentRef(null)
            if (playerView.isAttachedToWindow) {
                rule.onViewDetachedFromWindow(playerView)
            }
        }
        rules.clear()
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // The reference is kept so that rules registered later receive it too.
        currentFragmentRef = fragmentRef
        rules.forEach { rule: Rule -> rule.setFragmentRef(fragmentRef) }
    }

    fun unregisterRule(rule: Rule) {
        // Only a rule that was actually in the list is released. remove() takes out just the first
        // occurrence.
        if (rules.remove(rule)) {
            rule.bind(null) // release the player
            rule.setFragmentRef(null) // freeze the behavior
            if (playerView.isAttachedToWindow) {
                rule.onViewDetachedFromWindow(playerView)
            }
        }
    }

    private fun logVerbose(message: () -> String) {
    }

    /**
     * These are the rules consulted by AutoPlayControls.play(). A rule receives its player, view
     * and fragment state from this behavior and can veto playback through videoCanPlay().
     */
    interface Rule {
        fun videoCanPlay(): Boolean
        fun bind(player: VDMSPlayer?)
        fun onViewAttachedToWindow(playerView: PlayerView)
        fun onViewDetachedFromWindow(playerView: PlayerView)
        fun fragmentPaused() {
            // override this if relevant to rule
        }

        fun fragmentResumed() {
            // override this if relevant to rule
        }

        fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
            // override this if relevant to rule
        }
    }
}
