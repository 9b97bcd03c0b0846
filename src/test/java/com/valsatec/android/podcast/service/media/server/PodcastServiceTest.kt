package com.valsatec.android.podcast.service.media.server

import android.content.Intent
import android.net.Uri
import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import androidx.media3.common.Player
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class PodcastServiceTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val podcasts = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** Signed in, a user opens a program from its link and plays an episode: the podcast service's session plays it,
     *  pauses it, and goes on with the player's "next" (fast-forward) from where it was paused. */
    @Test
    fun anEpisodePlaysInThePodcastService() {
        signIn("alice", "alice-pass")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://podcast/pod-morning"))
        var screen = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        settleUntil { screen.findViewById<View>(R.id.pct_ui_item_episode_play_button) != null }
        tap(screen.findViewById(R.id.pct_ui_item_episode_play_button))
        settleUntil {
            startedBy(screen)?.let { screen = it }
            screen.findViewById<View>(R.id.pct_ui_audio_play_btn) != null
        }
        val player = { device.podcastService.sessions.firstOrNull()?.player }
        // A tap before the page has reached the service's session does nothing, and a stream that failed to load stops
        // the player (idle); the user taps again.
        for (attempt in 1..3) {
            if (player()?.playWhenReady != true || player()?.playbackState == Player.STATE_IDLE) tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
            // The player first loads the episode's stream from the server.
            settleUntil(20) { player()?.isPlaying == true }
            if (player()?.isPlaying == true) break
        }
        assertTrue("${player()?.playbackState} ${player()?.playerError}", player()?.isPlaying == true)

        // The page learns from the session that the episode plays a moment later; a tap before that plays, and the user taps again.
        for (attempt in 1..3) {
            if (player()?.playWhenReady == true) tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
            settleUntil(10) { player()?.playWhenReady == false }
            if (player()?.playWhenReady == false) break
        }
        assertFalse(player()!!.isPlaying)
        val pausedAt = player()!!.currentPosition
        tap(screen.findViewById(R.id.pct_ui_audio_fast_forward_btn))
        settleUntil(20) { player()!!.currentPosition > pausedAt || player()!!.playbackState == Player.STATE_ENDED }
        assertTrue(player()!!.currentPosition > pausedAt || player()!!.playbackState == Player.STATE_ENDED)
    }
}
