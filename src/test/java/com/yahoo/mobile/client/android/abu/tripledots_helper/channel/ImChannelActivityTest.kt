package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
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
class ImChannelActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** The unread count that [list] shows on the row of [title] ("" while it shows none). */
    private fun unread(list: Activity, title: String): String {
        fun rows(view: View): List<View> = if (view is TextView && view.id == R.id.tds_tv_listitem_channel_list_title && view.text == title) listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { rows(g.getChildAt(it)) } }.orEmpty()
        var row = rows(list.window.decorView).single()
        while (row.findViewById<View>(R.id.tds_tv_listitem_channel_list_unread_count) == null) row = row.parent as View
        val count = row.findViewById<TextView>(R.id.tds_tv_listitem_channel_list_unread_count)
        return if (count.visibility == View.VISIBLE) count.text.toString() else ""
    }

    /** Signed in, a channel of the list opens with the chat server's messages, which it marks read there. */
    @Test
    fun aChannelShowsItsMessagesAndMarksThemRead() {
        signIn("alice", "alice-pass")
        val list = chatList()
        assertEquals("2", unread(list, "Book club"))
        // The row's last message, as the IM server's channel list gives it.
        assertTrue(texts(list.window.decorView).toString(), texts(list.window.decorView).any { "I have started reading it." in it })

        // The messages, each under its sender's name from the profile server.
        val shown = openChannel(list, "Book club", "The one we voted for last week.")
        settleUntil(10) { "Carol" in shown() }
        assertTrue(shown().toString(), shown().containsAll(listOf("This month's book is chosen.", "The one we voted for last week.", "Carol")))

        val again = chatList()
        settleUntil(10) { unread(again, "Book club") == "" }
        assertEquals("", unread(again, "Book club"))
    }
}
