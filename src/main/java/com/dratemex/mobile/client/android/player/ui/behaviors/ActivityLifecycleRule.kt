/*
 * Ties a player view's playback to the lifecycle of the activity that hosts it. Attaching the view
 * registers an application-wide activity callback, and detaching removes it. Each callback
 * compares the event's activity with the activity found from the view's context to decide whether
 * the owner activity or some other activity changed state. The rule's fields for the current view,
 * whether the owner counts as visible, and whether a pause made here should later be undone carry
 * state between the activity callbacks and the playback listener. The rule hears its player's
 * onPlaying events only after bind has been called.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.app.Application
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import java.lang.ref.WeakReference

/**
 * When used with [AutoManagedPlayerViewBehavior]:
 *
 * * Pauses playback when the activity the player view belongs to is stopped or paused (outside of
 *   picture-in-picture mode), unless [BackgroundAudioPreferenceManager] has background audio
 *   enabled or the view is an [AudioPlayerView].
 * * Resumes playback that it paused once that activity is started or resumed again.
 * * Pauses the player of a previous activity's view when another activity is started or resumed.
 * * Removes the playback notification when the owner activity is destroyed.
 *
 */
open class ActivityLifecycleRule internal constructor(
        private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls,
        private val backgroundAudioPreferences: BackgroundAudioPreferenceManager) : AutoManagedPlayerViewBehavior.Rule {

    /**
     * Set between attach and detach; while it is null, every activity callback skips its work.
     */
    private var playerView: PlayerView? = null
    /**
     * Set to true when this rule pauses a playing player. It is cleared when the owner activity
     * returns and playback is resumed, or when another activity's player is paused here.
     */
    private var shouldResumePlayback = false
    /**
     * Starts as true, so the video counts as playable before any lifecycle event arrives.
     */
    private var activityVisible = true
    private var player: VDMSPlayer? =null
    /**
     * Both listeners hold the rule only through a WeakReference, so the Application's strong hold
     * on the callback does not by itself keep the rule reachable.
     */
    private val activityListener = ActivityListener(this)
    private val playbackEventListener = PlaybackEventListenerImpl(this)

    // Verbose logging is disabled; the message is never evaluated.
    private fun logVerbose(message: () -> String) {
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        logVerbose { "onViewAttachedToWindow. PlayerView=$playerView player=$player" }

        this.playerView = playerView
        // The Application is used rather than the Activity, so callbacks arrive for every activity
        // and the rule can also react when a different activity comes forward.
        val applicationContext = playerView.context?.applicationContext as Application
        applicationContext.registerActivityLifecycleCallbacks(activityListener)
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        logVerbose { "onViewDetachedFromWindow. PlayerView=$playerView player=$player" }

        // Once the view is cleared, any callback that still runs finds no view and does nothing.
        this.playerView = null
        val applicationContext = playerView.context?.applicationContext as Application
        applicationContext.unregisterActivityLifecycleCallbacks(activityListener)
    }

    /**
     * Returns false after this rule has paused playback on a stop or pause of the owner activity.
     * It becomes true again when that activity starts or resumes.
     */
    override fun videoCanPlay(): Boolean {
        return activityVisible
    }

    override fun bind(player: VDMSPlayer?) {
        logVerbose { "binding to player: $player" }

        // The listener is removed from the previous player before a new one is attached, so events
        // from the old player no longer reach this rule.
        this.player?.removePlaybackEventListener(playbackEventListener)

        if (player == null) {
            return
        }

        this.player = player
        player.addPlaybackEventListener(playbackEventListener)
    }

    companion object

    /**
     * Receives lifecycle events for all of the app's activities and routes each one to the owner
     * branch or the other-activity branch.
     */
    internal class ActivityListener(rule: ActivityLifecycleRule): BaseActivityLifecycleCallbacks() {

        private val ruleRef = WeakReference(rule)

        override fun onActivityStarted(activity: Activity) {
            // If the rule has been garbage collected, the callback returns without doing anything.
            val rule = ruleRef.get() ?: return

            val player = rule.player
            val view = rule.playerView
            rule.logVerbose { "onActivityStarted(post24). playerView=$view, player=$player, Activity=$activity" }

            rule.playerView?.let { it ->
                val isSameContext = ActivityUtil.scanForActivity(it.context) == activity
                rule.logVerbose { "...isPlayerViewsContextTheSameAsActivity(onActivityStarted)=${isSameContext} " +
                        "playerView=$it activity=$activity" }

                // The comparison uses ==, so a context that does not resolve to this activity goes
                // to the other-activity branch.
                if(isSameContext) {
                    rule.activityVisible = true

                    rule.player?.let { player ->
                        //handle resume if previous state was playing
                        if(rule.shouldResumePlayback) {
                            // The flag is cleared before play is called, so a later start or
                            // resume does not resume playback a second time. Only a pause that
                            // this rule made leads to play here.
                            rule.shouldResumePlayback = false
                            rule.logVerbose { "...autoPlayControls.play()" }
                            player.play()
                        }
                    }
                } else {
                    // Another activity has come forward. The view's current player is paused only
                    // when it is a different instance from the one bound here and is playing.
                    // Clearing the flag keeps a later return from resuming it.
                    it.player?.let { nonMatchingRulePlayer ->
                        if (rule.player !== nonMatchingRulePlayer &&
                                nonMatchingRulePlayer.engineState.inPlayingState()) {
                            rule.logVerbose { "explicitly calling previous activity pause()"}
                            rule.shouldResumePlayback = false
                            nonMatchingRulePlayer.pause()
                        }
                    }
                }
            }
        }

        /**
         * Example: the owner stops while a video is playing, background audio is off and the view
         * is not an AudioPlayerView. The flag is then set, playback is paused and the video is
         * marked not playable. In any other case the video stays playable.
         */
        override fun onActivityStopped(activity: Activity) {
            val rule = ruleRef.get() ?: return

            val player = rule.player
            rule.logVerbose { "onActivityStopped(post24). player=$player, Activity=$activity" }

            rule.playerView?.let { playerView ->
                val isSameContext = ActivityUtil.scanForActivity(playerView.context) == activity
                rule.logVerbose { "...isPlayerViewsContextTheSameAsActivity(onActivityStopped)=${isSameContext} " +
                        "playerView=$playerView activity=$activity" }
                if(isSameContext) {
                    val rulePlayer = rule.player
                    //only for non-audio for BG audio enabled
                    if(rulePlayer != null &&
                            !rule.backgroundAudioPreferences.isBackgroundAudioEnabled() &&
                            rulePlayer.engineState.inPlayingState() &&
                            playerView !is AudioPlayerView) {
                        rule.shouldResumePlayback = true
                        rule.autoPlayControls.pause()
                        rule.activityVisible = false
                    } else {
                        // Reached, for example, by an AudioPlayerView or with background audio
                        // enabled. Playback continues and videoCanPlay stays true.
                        rule.activityVisible = true
                    }

                }
            }
        }

        /**
         * Does the same work as onActivityStarted, so either callback can restore playback.
         * Because the flag is cleared on the first of them, play is called once per pause.
         */
        override fun onActivityResumed(activity: Activity) {
            val rule = ruleRef.get() ?: return

            rule.playerView?.let { it ->
                val isSameContext = ActivityUtil.scanForActivity(it.context) == activity
                rule.logVerbose { "...isPlayerViewsContextTheSameAsActivity(onActivityStarted)=${isSameContext} " +
                        "playerView=$it activity=$activity" }

                if(isSameContext) {
                    rule.activityVisible = true

                    rule.player?.let { player ->
                        //handle resume if previous state was playing
                        if(rule.shouldResumePlayback) {
                            rule.shouldResumePlayback = false
                            rule.logVerbose { "...autoPlayControls.play()" }
                            player.play()
                        }
                    }
                } else {
                    it.player?.let { nonMatchingRulePlayer ->
                        if (rule.player !== nonMatchingRulePlayer &&
                                nonMatchingRulePlayer.engineState.inPlayingState()) {
                            rule.logVerbose { "explicitly calling previous activity pause()"}
                            rule.shouldResumePlayback = false
                            nonMatchingRulePlayer.pause()
                        }
                    }
                }
            }
        }

        /**
         * Acts only for the owner activity, and only while the view still has a behavior.
         */
        override fun onActivityDestroyed(activity: Activity) {
            val rule = ruleRef.get() ?: return

            val player = rule.player
            rule.logVerbose { "onActivityDestroyed(post24). player=$player, Activity=$activity" }

            rule.playerView?.let { playerView ->
                val isSameContext = ActivityUtil.scanForActivity(playerView.context) == activity
                rule.logVerbose { "...isPlayerViewsContextTheSameAsActivity(onActivityDestroyed)=${isSameContext} " +
                        "playerView=$playerView activity=$activity" }

                if(isSameContext && playerView.playerViewBehavior != null) {
                    //remove notification
                    val playbackUseCase = playerView.playbackUseCase
                    // Cast playback is skipped, so its notification is not removed here.
                    if(playbackUseCase != PlaybackUseCase.CAST) {
                        playbackUseCase.dispatchNotificationServiceAction(playerView.context, NotificationServiceAction.RemoveNotification)
                    }
                }

            }

        }

        override fun onActivityPaused(activity: Activity) {
            val rule = ruleRef.get() ?: return

            val player = rule.player
            rule.logVerbose { "onActivityPaused(post24) player=$player activity=$activity" }

            // An activity in picture-in-picture mode is paused but still on screen, so playback is
            // left running.
            if (!activity.isInPictureInPictureMode) {
                rule.playerView?.let { playerView ->
                    val isSameContext = ActivityUtil.scanForActivity(playerView.context) == activity
                    rule.logVerbose { "...isPlayerViewsContextTheSameAsActivity(onActivityStopped)=${isSameContext} " +
                            "playerView=$playerView activity=$activity" }
                    if (isSameContext) {
                        val rulePlayer = rule.player
                        // only for non-audio for BG audio enabled
                        if (rulePlayer != null &&
                                !rule.backgroundAudioPreferences.isBackgroundAudioEnabled() &&
                                rulePlayer.engineState.inPlayingState() &&
                                playerView !is AudioPlayerView) {
                            rule.shouldResumePlayback = true
                            rule.autoPlayControls.pause()
                            rule.activityVisible = false
                        } else {
                            rule.activityVisible = true
                        }
                    }
                }
            } else { rule.logVerbose { "skipping onActivityStoppedOrPaused since activity=$activity is in PiP mode" } }
        }

    }

    /**
     * Reacts to playback that starts while the owner activity counts as hidden.
     */
    internal class PlaybackEventListenerImpl(rule: ActivityLifecycleRule)
        : PlaybackEventListener.Base() {

        private val ruleRef = WeakReference(rule)

        override fun onPlaying() {
            super.onPlaying()

            ruleRef.get()?.let {
                // If playback begins while the owner is hidden, it is paused at once and flagged,
                // so the next start or resume of the owner plays it again.
                if (!it.activityVisible) {
                    it.logVerbose { "onPlaying...pausing via autoPlayControls.pause()" }
                    it.shouldResumePlayback = true
                    it.autoPlayControls.pause()
                }
            }
        }

    }
}
