package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import servers.StandInServer

// A class of its own: the member panel's data stays in the process, so a signed-out video before it would show it signed out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the rows that the test reads fit as on a device
class VodStreamMemberPanelTest {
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

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val rewardsServer = StandInServer("servers.rewards.RewardsServer", "rewards-api.example")

    /** Signed in, a video shows the member panel under it: the kimochi balance in its title and the watch-a-video challenge. */
    @Test
    fun signedInAVideoShowsTheMemberPanelsVideoChallenge() {
        signIn("alice", "alice-pass")
        val intent = VodStreamActivity.getIntentForVideoId(RuntimeEnvironment.getApplication(), "v-reef-2")
        val screen = Robolectric.buildActivity(VodStreamActivity::class.java, intent).setup().get()
        settleUntil(30) { "觀看一支影片滿 30 秒" in texts(screen.window.decorView) }
        val panel = listOf("Membership member panel can play title 1280 :kimochi", "看影片", "觀看一支影片滿 30 秒", "+15")
        assertTrue(texts(screen.window.decorView).toString(), texts(screen.window.decorView).containsAll(panel))
    }
}
