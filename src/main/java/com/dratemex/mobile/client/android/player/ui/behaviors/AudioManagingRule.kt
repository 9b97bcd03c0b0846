/*
 * Requests and abandons Android audio focus for a bound player, driven by its playback events and
 * by view detachment. The constructor picks one focus handler: an AudioFocusRequest-based one on
 * Oreo and later, or the stream-based call otherwise. Both handlers share one
 * AudioFocusChangeListener built from this rule. bind moves the playback listener onto the new
 * player and tries to grab focus at once. Playing and volume events grab focus only while the
 * player is playing and unmuted, and completion, silent volume or detachment release it. A granted
 * or failed request makes autoPlayControls play or pause.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior.AutoPlayControls
import com.dratemex.mobile.client.android.player.ui.behaviors.AutoManagedPlayerViewBehavior.Rule
import com.dratemex.mobile.client.android.player.ui.util.OSUtils

/**
 * AudioManagingRule
 *
 * A rule that will manage gaining and releasing audio focus if the player is not muted. This rule
 * will then listen to player state and update audio focus accordingly
 *
 * @param playbackUseCase - The [PlaybackUseCase] to tailor this rule's audio management to
 * @param autoPlayControls - Auto play controls to play or pause depending on the audio focus request result
 * @param context - A [Context]
 */
class AudioManagingRule(
        internal val autoPlayControls: AutoPlayControls,
        internal val playbackUseCase: PlaybackUseCase = DEFAULT_USECASE,
        context: Context
) : Rule {
    /**
     * The currently bound player. While it is null, updateAudioFocus can still release focus but
     * never grabs it.
     */
    internal var player: VDMSPlayer? = null

    /**
     * lateinit, so reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audioLevelBeforeDuck: AudioLevelBeforeDuck

    internal var audioFocusGranted = false

    /**
     * Set to true by either handler when the system answers AUDIOFOCUS_REQUEST_DELAYED, meaning
     * focus may arrive later through the change listener.
     */
    internal var focusDelayed = false

    /**
     * Snapshot of a volume level and whether it was taken while ducked; defaults to 0f and not
     * ducked.
     */
    data class AudioLevelBeforeDuck(
        val audioLevel: Float = 0f,
        val isAudioDuck: Boolean = false
    )

    // Player events we want to listen for
    private val playbackEventListener = object : PlaybackEventListener {
        override fun onAudioChanged(
            currentPositionMs: Long,
            voluemBegin: Float,
            volumeEnd: Float
        ) {
            super.onAudioChanged(currentPositionMs, voluemBegin, volumeEnd)
            // Any positive end volume counts as audible: a fade ending at 0f releases focus, while
            // one ending at 0.2f tries to grab it.
            updateAudioFocus(volumeEnd > 0)
        }

        override fun onPlayComplete() {
            super.onPlayComplete()
            // Finishing playback gives focus back so other apps can resume their audio.
            updateAudioFocus(false)
        }

        override fun onPlaying() {
            super.onPlaying()
            // Passing true only asks for focus; updateAudioFocus still checks the engine state and
            // mute flag.
            updateAudioFocus(true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    inner class AudioFocusHandlerPostAPI26(
        private val audioManager: AudioManager,
        audioFocusChangeListener: AudioFocusChangeListener,
        playbackUseCase: PlaybackUseCase
    ) : IAudioManagingRule {
        /**
         * All three requests ask for AUDIOFOCUS_GAIN and accept a delayed grant. Only AUDIO sets
         * willPauseWhenDucked, so the system does not lower its volume itself and instead reports
         * the duck to the listener.
         */
        private val focusRequest = when (playbackUseCase) {
            PlaybackUseCase.VIDEO -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(playbackUseCase.audioAttributes)
                setAcceptsDelayedFocusGain(true)
                setWillPauseWhenDucked(false)
                setOnAudioFocusChangeListener(audioFocusChangeListener)
                build()
            }
            PlaybackUseCase.AUDIO -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(playbackUseCase.audioAttributes)
                setAcceptsDelayedFocusGain(true)
                setWillPauseWhenDucked(true)
                setOnAudioFocusChangeListener(audioFocusChangeListener)
                build()
            }
            PlaybackUseCase.CAST -> AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
                setAudioAttributes(playbackUseCase.audioAttributes)
                setAcceptsDelayedFocusGain(true)
                setWillPauseWhenDucked(false)
                setOnAudioFocusChangeListener(audioFocusChangeListener)
                build()
            }
        }

        override fun grabAudioFocus() {
            // The result is one of the three constants below, and each maps to play, pause or a
            // delayed flag.
            val audioFocusResult = audioManager.requestAudioFocus(focusRequest)
            when (audioFocusResult) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> autoPlayControls.pause()
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> autoPlayControls.play()
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> focusDelayed = true
            }
        }

        override fun releaseAudioFocus() {
            // Must be passed the same AudioFocusRequest instance that was requested, which is why
            // it is kept in a field.
            audioManager.abandonAudioFocusRequest(focusRequest)
        }
    }

    /**
     * Used before Oreo: it requests STREAM_MUSIC with AUDIOFOCUS_GAIN and does not depend on the
     * playback use case.
     */
    inner class LegacyAudioFocusHandler(
        private val audioManager: AudioManager,
        private val audioFocusChangeListener: AudioFocusChangeListener
    ) : IAudioManagingRule {

        override fun grabAudioFocus() {
            val audioFocusResult =
                audioManager.requestAudioFocus(
                    audioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            when (audioFocusResult) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> autoPlayControls.pause()
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> autoPlayControls.play()
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> focusDelayed = true
            }
        }

        override fun releaseAudioFocus() {
            // The legacy API identifies the request by the listener object, so the same listener
            // given to requestAudioFocus is passed here.
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        }
    }

    /**
     * Assigned once in init, according to the OS version.
     */
    private val audioFocusHandler: IAudioManagingRule

    // Utility method for updating audio focus
    private fun updateAudioFocus(isAudible: Boolean) {
        with(audioFocusHandler) {
            // The safe calls compared with true and false mean that a null player, engine state or
            // mute flag never grabs focus. An audible but muted player matches neither branch, so
            // focus is left as it is.
            if (isAudible && player?.engineState?.inPlayingState() == true && player?.isMuted == false) {
                grabAudioFocus()
            } else if (!isAudible) {
                releaseAudioFocus()
            }
        }
    }

    override fun videoCanPlay() = true

    /**
     * The listener is detached from the previous player first, so that player's events stop
     * changing focus for this rule.
     */
    override fun bind(player: VDMSPlayer?) {
        // Unhook player event handlers
        this.player?.removePlaybackEventListener(playbackEventListener)

        this.player = player

        // Setup event handlers, manage audio focus as needed
        this.player?.run {
            // Focus is requested before the listener is added. It is granted only if the new
            // player is already playing and unmuted. Binding null skips this block and does not
            // release focus.
            updateAudioFocus(true)
            addPlaybackEventListener(playbackEventListener)
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        // nothing to do here
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Releases focus on detach whatever the player's state.
        audioFocusHandler.releaseAudioFocus()
    }

    /**
     * Runs after the property initializers above it, in textual order, so playbackEventListener
     * already exists when the handler is chosen.
     */
    init {
        // Pick the audio focus handler based on OS version
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioFocusChangeListener = AudioFocusChangeListener(this)
        audioFocusHandler = if (OSUtils.isOreoOrGreater()) {
            AudioFocusHandlerPostAPI26(audioManager, audioFocusChangeListener, playbackUseCase)
        } else {
            LegacyAudioFocusHandler(audioManager, audioFocusChangeListener)
        }
    }

    companion object {
        /**
         * VIDEO requests focus without pausing when ducked.
         */
        val DEFAULT_USECASE = PlaybackUseCase.VIDEO
    }
}
