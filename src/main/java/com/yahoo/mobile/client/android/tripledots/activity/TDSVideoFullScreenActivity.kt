/*
 * Reads the intent built by createIntent and quits at once when the URL is missing or empty or the
 * environment has no video component; otherwise it wires that component's player and player view
 * together and prepares the media. Playback state comes from the saved bundle first, then the
 * intent, then a default TDSVideoState. The player and view are kept in fields so the lifecycle
 * callbacks can forward resume and pause to the view, save the position and release the player.
 */
package com.yahoo.mobile.client.android.tripledots.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.databinding.TdsActivityVideoPlayerBinding
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerStyle
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayerView
import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSVideoState

/**
 * Plays a video bubble of a channel full screen with the host app's video component, from the
 * position and mute state the bubble's inline player had.
 */
class TDSVideoFullScreenActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_VIDEO_URL = "extra_video_url"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val EXTRA_MESSAGE_ID = "extra_message_id"
        private const val EXTRA_VIDEO_STATE = "extra_video_state"
        private const val EXTRA_PLAYER_STYLE = "extra_player_style"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
         * activity; the state and style extras may be null.
         */
        fun createIntent(
            context: Context,
            videoUrl: String,
            channelId: String?,
            messageId: String,
            videoState: TDSVideoState? = null,
            playerStyle: TDSPlayerStyle? = null
        ): Intent = Intent(context, TDSVideoFullScreenActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_VIDEO_URL, videoUrl)
            .putExtra(EXTRA_CHANNEL_ID, channelId)
            .putExtra(EXTRA_MESSAGE_ID, messageId)
            .putExtra(EXTRA_VIDEO_STATE, videoState)
            .putExtra(EXTRA_PLAYER_STYLE, playerStyle)
    }

    private var player: TDSPlayer? = null
    private var playerView: TDSPlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = TdsActivityVideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        val component = TDSEnvironment.config.videoComponent
        // finish does not end onCreate, so the return keeps the code below from running without a
        // URL or a component.
        if (videoUrl.isNullOrEmpty() || component == null) {
            finish()
            return
        }
        // The saved bundle wins over the intent, so after recreation, such as the rotate button
        // switching orientation, playback resumes from the position saved in onSaveInstanceState
        // rather than the bubble's original one.
        @Suppress("DEPRECATION")
        val videoState = savedInstanceState?.getParcelable<TDSVideoState>(EXTRA_VIDEO_STATE)
            ?: intent.getParcelableExtra(EXTRA_VIDEO_STATE) ?: TDSVideoState()
        @Suppress("DEPRECATION")
        val playerStyle = intent.getParcelableExtra<TDSPlayerStyle>(EXTRA_PLAYER_STYLE)

        val player = component.playerFactory.createPlayer(this).also { this.player = it }
        val view = component.playerViewFactory.inflate(binding.tdsFullScreenPlayerContainer).also { this.playerView = it }
        binding.tdsFullScreenPlayerContainer.addView(view)
        view.setPlayer(player)
        view.setEnableController(true)
        // Zero means no colour is set; any other value is resolved as a colour resource against
        // this activity.
        playerStyle?.progressPlayedColor?.takeIf { it != 0 }?.let { view.setPlayedColor(ContextCompat.getColor(this, it)) }

        player.volume = if (videoState.isMuted) 0F else 1F
        view.muteButton.isActivated = videoState.isMuted
        view.muteButton.setOnClickListener {
            // muted is the state after the click: volume 1F gives muted true, so volume becomes 0F
            // and the button is activated; volume 0F reverses both.
            val muted = player.volume != 0F
            player.volume = if (muted) 0F else 1F
            it.isActivated = muted
        }
        view.rotateButton.setOnClickListener {
            // Any orientation but landscape, including the default unspecified one, switches to
            // landscape, so the first tap always goes landscape.
            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
        view.closeButton.setOnClickListener { finish() }

        player.prepare(component.mediaSourceFactory.create(this, videoUrl))
        player.seekTo(videoState.startTime)
        player.setPlayWhenReady(videoState.isAutoPlay)
    }

    override fun onResume() {
        super.onResume()
        playerView?.onResume()
    }

    override fun onPause() {
        playerView?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when onCreate finished early. Autoplay is saved as true, so a recreated
        // activity always plays, whatever the earlier state.
        val player = player ?: return
        outState.putParcelable(
            EXTRA_VIDEO_STATE,
            TDSVideoState(player.currentPosition, true, player.volume == 0F)
        )
    }

    override fun onDestroy() {
        // The view drops the player before the player is released.
        playerView?.setPlayer(null)
        player?.release()
        player = null
        super.onDestroy()
    }
}
