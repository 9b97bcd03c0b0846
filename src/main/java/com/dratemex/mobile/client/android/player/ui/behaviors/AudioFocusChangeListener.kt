/*
 * Reacts to system audio focus changes by pausing, resuming or ducking playback through the shared
 * AudioManagingRule. Flags stored on the rule carry state from a focus loss to the next gain and
 * decide whether that gain resumes play. A duck saves the prior audio level on the rule so that a
 * later gain can restore it.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.media.AudioManager

import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerRepository

/**
 * Custom behaviour for [AudioManager.OnAudioFocusChangeListener] with play/pause
 * of media based on playback use case and run time context
 * @param rule, a [AudioManagingRule] instance
 */
class AudioFocusChangeListener(private val rule: AudioManagingRule) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        val autoPlayControls = rule.autoPlayControls
        when (focusChange) {

            // Playback resumes only if a transient loss found the player playing or focus was
            // delayed. Both flags are cleared first, so a repeated gain does not start play again.
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (rule.focusDelayed || rule.audioFocusGranted) {
                    rule.focusDelayed = false
                    rule.audioFocusGranted = false
                    autoPlayControls.play()
                }
                val player = rule.player
                // The level before ducking is only initialized once playback has been ducked
                val levelBeforeDuck = try {
                    rule.audioLevelBeforeDuck
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                // Restores the saved level once and marks the record as no longer ducked, so a
                // second gain leaves the level alone.
                if (player != null && levelBeforeDuck != null && levelBeforeDuck.isAudioDuck) {
                    player.audioLevel = levelBeforeDuck.audioLevel
                    rule.audioLevelBeforeDuck = AudioManagingRule.AudioLevelBeforeDuck(levelBeforeDuck.audioLevel, false)
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Records whether the player was playing, so the next gain resumes only in that
                // case. A missing player or engine state counts as not playing.
                rule.audioFocusGranted = rule.player?.engineState?.inPlayingState() ?: false
                rule.focusDelayed = false
                autoPlayControls.pause()
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                rule.focusDelayed = false
                rule.audioFocusGranted = false
                // A permanent loss schedules no resume. Pausing is skipped when the repository
                // allows video to keep playing alongside other audio.
                if (!PlayerRepository.INSTANCE.isConcurrentVideoPlaybackAllowed()) {
                    autoPlayControls.pause()
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Ducking applies only to the audio use case, and other use cases keep their
                // level.
                if (rule.playbackUseCase == PlaybackUseCase.AUDIO) {
                    rule.player?.apply {
                        val alreadyDucked = try {
                            rule.audioLevelBeforeDuck.isAudioDuck
                        } catch (e: UninitializedPropertyAccessException) {
                            false
                        }
                        // Each duck event halves the live level, so two ducks from 1.0 leave 0.25,
                        // while a gain still restores the saved 1.0.
                        if (!alreadyDucked) {
                            rule.audioLevelBeforeDuck = AudioManagingRule.AudioLevelBeforeDuck(audioLevel, true)
                        }
                        // A duck event while already ducked keeps the level saved by the first duck.
                        audioLevel /= 2
                    }
                }
            }
        }
    }
}
