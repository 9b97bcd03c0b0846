package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Two messages typed and sent show in the channel once each, and the chat server keeps them for the next opening. */
    @Test
    fun twoSentMessagesShowInTheChannel() {
        signIn("alice", "alice-pass")
        val shown = openChannel(chatList(), "Book club", "The one we voted for last week.")
        for (text in listOf("Hello book club", "Second message")) {
            settleUntil(2) { false } // a person's pause: the send button ignores a second tap at once
            windows().firstNotNullOf { it.findViewById<EditText>(R.id.tds_et_input_panel) }.setText(text)
            tap(windows().firstNotNullOf { it.findViewById<View>(R.id.tds_iv_input_panel_send) })
            settleUntil(10) { text in shown() }
        }
        settleUntil(5) { false }
        assertEquals(shown().toString(), 1, shown().count { it == "Hello book club" })
        assertEquals(shown().toString(), 1, shown().count { it == "Second message" })

        val reopened = openChannel(chatList(), "Book club", "Second message")
        assertTrue(reopened().toString(), reopened().containsAll(listOf("Hello book club", "Second message")))
    }
}
