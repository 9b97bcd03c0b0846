package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the discover page's rows fit as on a device
class DiscoverCarouselTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** The discover page's carousel shows, after its header, a broadcast room that the member is in; a tap opens it. */
    @Test
    fun theCarouselShowsAndOpensTheMembersRooms() {
        signIn("alice", "alice-pass")
        chatList() // the chat has its member before the discover page loads
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImBzConnectActivity::class.java)
            .putExtra("key_landing_tab", "discover")
        val discover = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get()
        val carousel = { discover.window.decorView.findViewById<View>(R.id.tds_rv_chatroom_carousel_view) }
        settleUntil(30) { "Trail news" in texts(carousel()) }
        assertTrue(texts(carousel()).toString(), "Trail news" in texts(carousel()))
        assertTrue((carousel() as ViewGroup).getChildAt(0).height > 0) // the header card
        val messages = openChannel(discover, "Trail news", "The ridge path is open again after the repairs.")
        assertTrue(messages().toString(), "The ridge path is open again after the repairs." in messages())
    }
}
