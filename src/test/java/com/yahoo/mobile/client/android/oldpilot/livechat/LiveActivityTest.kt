/*
 * Signs in, opens "v-news-live" in VodStreamActivity and takes the LiveActivity that it starts. It
 * sends a message through the room's input with the send editor action, then checks that the
 * message list shows the text. StandInServer rules serve the sign-in, video and live chat hosts.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val videos = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val liveChat = StandInServer("servers.livechat.LiveChatServer", "chat-token.example")

    /** Signed in, a user opens a live video that has a chat room: its live room opens, and a message sent there shows. */
    @Test
    fun aMessageSentInALiveRoomShows() {
        signIn("alice", "alice-pass")
        val video = VodStreamActivity.getIntentForVideoId(ApplicationProvider.getApplicationContext(), "v-news-live", false)
        val stream = Robolectric.buildActivity(VodStreamActivity::class.java, video).setup().get()
        var room: LiveActivity? = null
        // startedBy is asked again on each check until it returns a LiveActivity, which is kept in
        // room. Every later step relies on room being set here.
        settleUntil { (startedBy(stream) as? LiveActivity)?.also { room = it } != null }
        val input = { room!!.findViewById<EditText>(android.R.id.input) }
        // The input is used only once it is enabled; while the view is absent, input() gives null
        // and the check stays false.
        settleUntil { input()?.isEnabled == true }

        input().setText("Hello from Alice")
        // onEditorAction with IME_ACTION_SEND sends the text as the keyboard's send key would,
        // with no send button involved.
        input().onEditorAction(EditorInfo.IME_ACTION_SEND)
        settleUntil { "Hello from Alice" in texts(room!!.findViewById(R.id.rvMessages)) }
        assertTrue("Hello from Alice" in texts(room!!.findViewById(R.id.rvMessages)))
    }
}
