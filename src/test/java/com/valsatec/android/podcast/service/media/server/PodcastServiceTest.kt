package com.valsatec.android.podcast.service.media.server

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import com.valsatec.android.podcast.service.media.client.PodcastServiceConnection
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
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

    /** Signed in, a user opens a program from its link and plays an episode: the podcast service's session plays it at
     *  the clock's pace, pauses it where it is, and the player's fast-forward skips on from there. */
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
        val shownSeconds = { screen.findViewById<SeekBar>(R.id.pct_ui_audio_seekbar).progress }

        // The player loads the episode's stream from the server and plays it: the page's seek bar moves on.
        tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
        settleUntil(20) { shownSeconds() >= 2 }
        assertTrue("${player()?.playbackState} ${player()?.playerError}", player()?.isPlaying == true)
        // The 42-second episode plays as the seconds pass, not to its end at once.
        assertTrue("at ${player()!!.currentPosition} ms", player()!!.currentPosition in 1_000..10_000)

        tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
        settleUntil(10) { player()?.playWhenReady == false }
        // A second later (the player's own thread has paused too), the position stays where it is.
        settleUntil(1) { false }
        val pausedAt = player()!!.currentPosition
        settleUntil(1) { false }
        assertFalse(player()!!.isPlaying)
        assertEquals(pausedAt, player()!!.currentPosition)

        tap(screen.findViewById(R.id.pct_ui_audio_fast_forward_btn))
        settleUntil(10) { player()!!.currentPosition > pausedAt + 10_000 }
        assertTrue("at ${player()!!.currentPosition} ms, paused at $pausedAt ms", player()!!.currentPosition > pausedAt + 10_000)

        // The session's player pauses (as the notification's pause does) while the page's speed spinner sends its speed:
        // the page hears of the pause once that command is answered, though the command changes nothing.
        val page = PodcastServiceConnection.getInstance(screen)
        tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
        settleUntil(10) { page.playbackState.value?.isPlaying == true }
        player()!!.pause()
        page.changePlaySpeed(1.0f)
        settleUntil(5) { page.playbackState.value?.isPlaying == false }
        assertFalse("${page.playbackState.value}", page.playbackState.value!!.isPlaying)
    }
}
