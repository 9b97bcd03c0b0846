package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the list's rows fit as on a device
class ExitChannelClickedActionTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Leaving a channel from its info sheet, once confirmed, takes the user out of it on the chat server: the list drops it. */
    @Test
    fun aLeftChannelIsGoneFromTheList() {
        signIn("alice", "alice-pass")
        openChannel(chatList(), "Book club", "The one we voted for last week.")
        tap(windows().firstNotNullOf { it.findViewById<View>(R.id.tds_iv_channel_header_more) })
        settleUntil(10) { windows().any { "Leave chat" in texts(it) } }
        tap("Leave chat")
        settleUntil(10) { windows().any { "OK" in texts(it) } }
        tap("OK")

        // The chat list as the chat entry opens it anew, until it no longer lists the channel (the leave is on its way).
        fun listed() = texts(chatList("Trail news").window.decorView)
        var shown = listed()
        settleUntil(30) { ("Book club" !in shown).also { if (!it) shown = listed() } }
        assertFalse(shown.toString(), "Book club" in shown)
    }
}
