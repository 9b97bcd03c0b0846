/*
 * Starts the video stream screen for a live video and checks that the live room it hands off to
 * shows the viewer count from the counts server. The OnDevice rule and three StandInServer rules,
 * one each for videos, chat and counts, wrap the test. The test captures the started LiveActivity,
 * then waits with settleUntil until the room's count text matches. It asserts the same text again
 * afterwards.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.view.viewercount

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class ConcurrentViewersViewTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val videos = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example")

    @get:Rule
    val viewerCounts = StandInServer("servers.video.VideoSapiServer", "video-api.example")

    /** A live video's room shows the viewer count that the counts server gives for it (the live video's 12000 views). */
    @Test
    fun theLiveRoomShowsItsVideosViewerCount() {
        val video = VodStreamActivity.getIntentForVideoId(ApplicationProvider.getApplicationContext(), "v-news-live", false)
        val stream = Robolectric.buildActivity(VodStreamActivity::class.java, video).setup().get()
        var room: LiveActivity? = null
        // The room only exists once the stream screen has started it, so it is captured inside the
        // condition. The safe cast keeps the condition false while nothing, or some other
        // activity, has been started.
        settleUntil { (startedBy(stream) as? LiveActivity)?.also { room = it } != null }
        // A lambda, so each call reads the view again. The safe calls give null while the view or
        // its text is missing, so the comparison stays false instead of throwing.
        val count = { room!!.findViewById<TextView>(R.id.live_followers)?.text?.toString() }
        settleUntil { count() == "12000 watching" }
        // Repeats the check so that a failure reports the text that was actually shown.
        assertEquals("12000 watching", count())
    }
}
