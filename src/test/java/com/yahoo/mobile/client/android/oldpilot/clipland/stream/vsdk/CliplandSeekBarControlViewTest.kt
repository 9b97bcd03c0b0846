/*
 * Plays the clip land's first clip, pauses it with a tap, then drags its seek bar by hand with
 * made-up touch events and checks where the paused player lands. Three server rules feed the
 * launcher, the TV tab and the video itself; the player is reached through its view on every read,
 * since the view can be rebuilt while loading.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CliplandSeekBarControlViewTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val tv = StandInServer("servers.apactv.ApacTvServer", "tv-app.media-api.example")

    @get:Rule
    val video = StandInServer("servers.video.VideoSapiServer", "video-api.yql.corp.example")

    /** The clip land's playing clip pauses at a tap on it; a finger's drag on its seek bar moves the paused player there. */
    @Test
    fun aDragOnTheSeekBarMovesThePausedClip() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the navigation to exist before clicking its clip tab.
        settleUntil { main.findViewById<View>(R.id.main_navigation_clipland) != null }
        main.findViewById<View>(R.id.main_navigation_clipland).performClick()
        val playerView = { main.findViewById<AbuPlayerView>(R.id.video_root_view) }
        val player = { playerView()?.player }
        // A known duration is needed, because the position is checked below as a share of it.
        settleUntil(20) { player()?.engineState?.inPlayingState() == true && player()!!.durationMs > 0 }

        // The tap on the player view is what pauses it; the wait confirms the state before the
        // drag begins.
        playerView().performClick()
        settleUntil(5) { player()!!.engineState.inPausedState() }
        assertTrue(player()!!.engineState.inPausedState())

        val bar = playerView().findViewById<View>(R.id.clipland_stream_playerview_seekbar)
        // Touches along the bar's vertical middle.
        val y = bar.height / 2f
        val t = SystemClock.uptimeMillis()
        // The drag starts at half the bar's width, at time t.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.width * 0.5f, y, 0))
        for (i in 1..10) {
            // Ten moves, 10 ms apart, step 2.5% each: 0.525, 0.55, … up to 0.75 of the width at t
            // + 100.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, bar.width * (0.5f + 0.025f * i), y, 0))
        }
        // Lifted at t + 110 on the last point, 0.75 of the width.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, bar.width * 0.75f, y, 0))
        // Passing half the duration shows the seek took effect; the exact range is checked next.
        settleUntil(2) { player()!!.currentPositionMs > player()!!.durationMs / 2 }

        val at = player()!!.currentPositionMs.toDouble() / player()!!.durationMs
        // 0.7 to 0.8 allows for the bar's padding around the 0.75 target.
        assertTrue("at $at", at in 0.7..0.8)
        // The drag must not resume playback.
        assertTrue(player()!!.engineState.inPausedState())
    }
}
