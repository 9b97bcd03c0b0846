package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.content.pm.ActivityInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

/**
 * Pins a phone-sized screen, so the views that the test finds and touches are laid out as they
 * would be on a device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the rows that the test reads fit as on a device
class VodStreamActivityTest {
    /**
     * Device-wide test setup shared by these screen tests; it has to run before any activity is
     * built.
     */
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val tv = StandInServer("servers.apactv.ApacTvServer", "tv-app.media-api.example")

    @get:Rule
    val video = StandInServer("servers.video.VideoSapiServer", "video-api.yql.corp.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example")

    /**
     * A news video card opens its video in the stream's inline player, which plays and pauses; its full-screen button turns
     * the screen to landscape, full screen, and back returns to the inline player in portrait, its player still paused.
     */
    @Test
    fun aVideoCardPlaysInlineInFullScreenAndBack() {
        val news = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleUntil(20) { news.findViewById<View>(R.id.newsland_stream_video) != null }
        tap(news.findViewById<View>(R.id.newsland_stream_video))
        // The tap on the card started an activity; its recorded intent is used to build the stream
        // screen, so that screen opens on the card's video.
        val stream = Robolectric.buildActivity(VodStreamActivity::class.java, shadowOf(news).nextStartedActivity).setup()
        val screen = stream.get()
        // A lambda rather than a value: the view and its player may be replaced while the screen
        // settles or its configuration changes.
        val playerView = { screen.findViewById<AbuPlayerView>(R.id.simple_arrowplayer_view) }
        val player = { playerView()?.player }
        // Playback starts only once the stream's data is loaded, so the test waits for it; the
        // assertion then checks the same condition after the wait ends.
        settleUntil(20) { player()?.engineState?.inPlayingState() == true }
        assertTrue(player()!!.engineState.inPlayingState())

        // A finger on the playing video shows its controls.
        val controls = playerView().findViewById<ControlsLayout>(R.id.vdms_player_controls)
        // Window coordinates of the controls' top-left corner; the touch goes to their centre.
        val at = IntArray(2).also { controls.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // ACTION_DOWN is 0 and ACTION_UP is 1, so the event time t + 50 * action puts the down at
        // t and the up at t + 50 ms, like a short finger tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action, at[0] + controls.width / 2f, at[1] + controls.height / 2f, 0))
        // An alpha of 1 means the controls have finished fading in and are fully visible.
        settleUntil(3) { controls.alpha == 1f }
        assertEquals(1f, controls.alpha, 0f)
        tap(playerView().findViewById<View>(R.id.play_pause))
        settleUntil(5) { player()!!.engineState.inPausedState() }
        assertTrue(player()!!.engineState.inPausedState())

        tap(playerView().findViewById<View>(R.id.entity_vodstream_playerview_fullscreen_toggle))
        // The button only requests landscape. Robolectric does not rotate by itself, so the next
        // two lines switch the qualifiers and apply the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+land")
        stream.configurationChange()
        settleUntil(3) { playerView()?.isShown == true }
        assertTrue(screen.isFullscreen)
        assertTrue(playerView().isShown)

        // While the screen is in full screen, back leaves full screen instead of finishing the
        // activity; the later check on isFinishing confirms this.
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        RuntimeEnvironment.setQualifiers("+port")
        stream.configurationChange()
        settleUntil(3) { playerView()?.isShown == true }
        assertFalse(screen.isFullscreen)
        assertFalse(screen.isFinishing)
        assertTrue(playerView().isShown)
        // The pause made before full screen survives both configuration changes.
        assertTrue(player()!!.engineState.inPausedState())
    }
}
