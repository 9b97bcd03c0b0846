/*
 * Adapts media3 to the SDK's video interfaces. The factories hand out a `DefaultPlayer` that wraps
 * a new ExoPlayer, a `DefaultPlayerView` that hosts a media3 PlayerView under a row of buttons,
 * and a `DefaultMediaSource` that wraps a MediaItem built from the URL. These types only work with
 * each other: `prepare` uses only a `DefaultMediaSource`, and `setPlayer` binds only a
 * `DefaultPlayer`. Other implementations are ignored. Each SDK listener is wrapped in a media3
 * `Player.Listener`, and the wrapper is kept in a map so the same SDK listener can later be
 * removed.
 */
package com.yahoo.mobile.client.android.tripledots.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSource
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSMediaSourceFactory
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackExceptionType
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlaybackState
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerEventListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerFactory
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerVideoListener
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerViewFactory
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoComponent

/**
 * The default video component of the chat SDK: players, player views and media sources on media3.
 */
class TDSDefaultVideoComponent : TDSVideoComponent {

    // TDSEnvironment.Builder.videoComponent takes only components of version 110 or later.
    override val version: Int = 110

    /**
     * Each call builds a separate ExoPlayer, which stays alive until `release` is called on the
     * returned player.
     */
    override val playerFactory: TDSPlayerFactory = object : TDSPlayerFactory {
        override fun createPlayer(context: Context): TDSPlayer = DefaultPlayer(ExoPlayer.Builder(context).build())
    }

    /**
     * The parent only supplies the context. The new view is not added to it.
     */
    override val playerViewFactory: TDSPlayerViewFactory = object : TDSPlayerViewFactory {
        override fun inflate(parent: ViewGroup): TDSPlayerView = DefaultPlayerView(parent.context)
    }

    /**
     * The URL is parsed as given. Nothing is fetched until a player prepares this source.
     */
    override val mediaSourceFactory: TDSMediaSourceFactory = object : TDSMediaSourceFactory {
        override fun create(context: Context, videoUrl: String): TDSMediaSource =
            DefaultMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
    }

    /**
     * Carries the MediaItem that `DefaultPlayer.prepare` sets on the ExoPlayer.
     */
    internal class DefaultMediaSource(val mediaItem: MediaItem) : TDSMediaSource

    internal class DefaultPlayer(val exoPlayer: ExoPlayer) : TDSPlayer {
        /**
         * Maps each SDK listener to the media3 wrapper registered for it. Removal looks the
         * wrapper up here, since the ExoPlayer only knows the wrapper.
         */
        private val playerListeners = mutableMapOf<TDSPlayerEventListener, Player.Listener>()
        private val videoListeners = mutableMapOf<TDSPlayerVideoListener, Player.Listener>()

        override val isLoading: Boolean get() = exoPlayer.isLoading

        override var volume: Float
            get() = exoPlayer.volume
            set(value) {
                exoPlayer.volume = value
            }

        /**
         * Converted from the media3 integer state on every read.
         */
        override val playbackState: TDSPlaybackState get() = exoPlayer.playbackState.toTDSPlaybackState()

        override fun setPlayWhenReady(playWhenReady: Boolean) {
            exoPlayer.playWhenReady = playWhenReady
        }

        override fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

        override val currentPosition: Long get() = exoPlayer.currentPosition

        override val duration: Long get() = exoPlayer.duration

        override fun addPlayerListener(listener: TDSPlayerEventListener) {
            val exoListener = object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    listener.onPlayerError(error.toTDSPlaybackExceptionType())
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Both callbacks report the pair (playWhenReady, state), reading the half that
                    // did not change from the player. The SDK listener therefore sees the combined
                    // state whichever half changed.
                    listener.onPlayerStateChanged(exoPlayer.playWhenReady, playbackState.toTDSPlaybackState())
                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                    listener.onPlayerStateChanged(playWhenReady, exoPlayer.playbackState.toTDSPlaybackState())
                }
            }
            // `put` returns the wrapper already stored for this listener. Unregistering it means a
            // listener added twice still gets each event only once.
            playerListeners.put(listener, exoListener)?.let(exoPlayer::removeListener)
            exoPlayer.addListener(exoListener)
        }

        override fun removePlayerListener(listener: TDSPlayerEventListener) {
            // A listener that was never added, or was already removed, changes nothing.
            playerListeners.remove(listener)?.let(exoPlayer::removeListener)
        }

        override fun addVideoListener(listener: TDSPlayerVideoListener) {
            val exoListener = object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    listener.onRenderedFirstFrame()
                }
            }
            videoListeners.put(listener, exoListener)?.let(exoPlayer::removeListener)
            exoPlayer.addListener(exoListener)
        }

        override fun removeVideoListener(listener: TDSPlayerVideoListener) {
            // Same lookup as for player listeners: only the wrapper registered for this listener
            // is removed.
            videoListeners.remove(listener)?.let(exoPlayer::removeListener)
        }

        override fun prepare(source: TDSMediaSource) {
            // Any other kind of source returns here without touching the player.
            val mediaItem = (source as? DefaultMediaSource)?.mediaItem ?: return
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
        }

        override fun stop() = exoPlayer.stop()

        override fun release() {
            // The wrapper maps are emptied before the ExoPlayer is released. After this the player
            // must not be used again.
            playerListeners.clear()
            videoListeners.clear()
            exoPlayer.release()
        }

        /**
         * Maps the four media3 state constants. Any other integer gives Unknown.
         */
        private fun Int.toTDSPlaybackState(): TDSPlaybackState = when (this) {
            Player.STATE_IDLE -> TDSPlaybackState.Idle
            Player.STATE_BUFFERING -> TDSPlaybackState.Buffering
            Player.STATE_READY -> TDSPlaybackState.Ready
            Player.STATE_ENDED -> TDSPlaybackState.Ended
            else -> TDSPlaybackState.Unknown
        }

        /**
         * Relies on media3 grouping its error codes in numeric blocks, with `until` excluding the
         * upper bound. IO and parsing codes (from ERROR_CODE_IO_UNSPECIFIED up to just below
         * ERROR_CODE_DECODER_INIT_FAILED) give Source; for example,
         * ERROR_CODE_PARSING_CONTAINER_MALFORMED lands there. Decoder and audio-track codes, up to
         * just below ERROR_CODE_DRM_UNSPECIFIED, give Render. DRM codes and codes such as
         * ERROR_CODE_TIMEOUT fall to Unknown.
         */
        private fun PlaybackException.toTDSPlaybackExceptionType(): TDSPlaybackExceptionType = when (errorCode) {
            in PlaybackException.ERROR_CODE_IO_UNSPECIFIED until PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ->
                TDSPlaybackExceptionType.Source
            in PlaybackException.ERROR_CODE_DECODER_INIT_FAILED until PlaybackException.ERROR_CODE_DRM_UNSPECIFIED ->
                TDSPlaybackExceptionType.Render
            PlaybackException.ERROR_CODE_REMOTE_ERROR -> TDSPlaybackExceptionType.Remote
            PlaybackException.ERROR_CODE_UNSPECIFIED -> TDSPlaybackExceptionType.Unexpected
            else -> TDSPlaybackExceptionType.Unknown
        }
    }

    /**
     * A media3 player view with the rotate, mute and close buttons on top.
     */
    internal class DefaultPlayerView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
    ) : TDSPlayerView(context, attributeSet, defStyleAttr) {

        /**
         * Fills the whole frame. It is added before the button row, so the row draws on top of the
         * video.
         */
        private val playerView = PlayerView(context)

        override val rotateButton: ImageView = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_rotate)
        }
        override val muteButton: ImageView = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_lock_silent_mode)
        }
        override val closeButton: ImageView = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tds_vt_ic_close))
        }

        init {
            addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            val buttons = LinearLayout(context).apply {
                gravity = Gravity.END
                addView(rotateButton)
                addView(muteButton)
                addView(closeButton)
            }
            // The row spans the width at the top of the frame, and END gravity pushes the three
            // buttons to the end side.
            addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        override fun setPlayer(player: TDSPlayer?) {
            // Any other player type, or null, leaves the media3 view with no player.
            playerView.player = (player as? DefaultPlayer)?.exoPlayer
        }

        override fun setPlayedColor(color: Int) {
            // Looks up media3's default time bar by its id inside the controller layout. When the
            // layout has no such bar, the safe call makes this a no-op.
            playerView.findViewById<androidx.media3.ui.DefaultTimeBar>(androidx.media3.ui.R.id.exo_progress)?.setPlayedColor(color)
        }

        override fun setEnableController(isEnabled: Boolean) {
            playerView.useController = isEnabled
        }

        /**
         * Forwards the host's resume and pause to the media3 view.
         */
        override fun onResume() = playerView.onResume()

        override fun onPause() = playerView.onPause()
    }
}
