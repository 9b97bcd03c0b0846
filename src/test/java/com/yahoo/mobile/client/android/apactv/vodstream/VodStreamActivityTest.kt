package com.yahoo.mobile.client.android.apactv.vodstream

import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the second row shows as on a device
class VodStreamActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "gateway-apac.media-api.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example") // asked whether the video has a chat room

    /** A video's stream page shows the video, then its related videos (the other episodes of its channel). */
    @Test
    fun aVideoShowsItsRelatedVideos() {
        val intent = VodStreamActivity.getIntentForVideoId(ApplicationProvider.getApplicationContext(), "v-reef-2", null, false)
        val page = Robolectric.buildActivity(VodStreamActivity::class.java, intent).setup().get()
        settleUntil { "Coral reefs, part 3: warmer water" in texts(page.window.decorView) }

        val shown = texts(page.window.decorView)
        assertTrue(shown.toString(), "Coral reefs, part 2: the visitors" in shown)
        assertTrue(shown.toString(), "Coral reefs, part 3: warmer water" in shown)
    }
}
