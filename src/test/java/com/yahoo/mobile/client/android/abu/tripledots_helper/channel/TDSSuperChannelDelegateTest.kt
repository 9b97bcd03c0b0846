package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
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
class TDSSuperChannelDelegateTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    private fun channelRows(list: Activity): Int {
        fun count(view: View): Int = if (view.id == R.id.tds_tv_listitem_channel_list_title) 1
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { count(g.getChildAt(it)) } } ?: 0
        return count(list.window.decorView)
    }

    /**
     * A shop's broadcast channel offers a private chat with its seller: the chat opens, and its first message creates
     * the channel on the chat server, which lists it from then on.
     */
    @Test
    fun theFirstMessageToASellerCreatesTheirChat() {
        signIn("alice", "alice-pass")
        val list = chatList("Trail news")
        tap("Trail news")
        startedBy(list)!!
        settleUntil(20) { windows().any { "Ask the seller" in texts(it) } }
        tap("Ask the seller")
        settleUntil(10) { windows().last().findViewById<View>(R.id.tds_et_input_panel) != null }

        val chat = windows().last()
        chat.findViewById<EditText>(R.id.tds_et_input_panel).setText("Are the boots waterproof?")
        tap(chat.findViewById<View>(R.id.tds_iv_input_panel_send))
        val messages = { texts(chat.findViewById(R.id.tds_rv_fragment_channel)) }
        settleUntil(10) { "Are the boots waterproof?" in messages() }
        assertTrue(messages().toString(), "Are the boots waterproof?" in messages())

        // The list's one-to-one channels: the one with Bob of the server's data, and the new one.
        val again = chatList("Trail news")
        tap("Single")
        settleUntil(10) { channelRows(again) == 2 }
        assertEquals(2, channelRows(again))
    }
}
