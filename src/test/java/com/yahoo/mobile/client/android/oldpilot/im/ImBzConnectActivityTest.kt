/*
 * Signs in as alice and opens ImBzConnectActivity on its chat list tab. It then checks that the
 * channel "Book club", served by the chat StandInServer, appears in the window.
 */
package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the list's rows fit as on a device
class ImBzConnectActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Signed in, the chat's list shows the user's channels from the chat server. */
    @Test
    fun theChatListShowsTheUsersChannels() {
        signIn("alice", "alice-pass")
        // The key_landing_tab extra picks the tab the activity opens on: "chatlist" here, where
        // other tests in this package pass "discover".
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImBzConnectActivity::class.java)
            .putExtra("key_landing_tab", "chatlist")
        // The decor view is kept, not the activity, and texts reads the whole window again each
        // time the wait checks.
        val chat = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get().window.decorView
        settleUntil(20) { "Book club" in texts(chat) }
        assertTrue(texts(chat).toString(), "Book club" in texts(chat))
    }
}
