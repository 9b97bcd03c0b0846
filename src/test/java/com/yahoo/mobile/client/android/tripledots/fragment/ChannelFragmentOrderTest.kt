package com.yahoo.mobile.client.android.tripledots.fragment

import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentOrderTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** An order message names only its order: its bubble shows the order's status and price from the server's order answer. */
    @Test
    fun anOrderBubbleShowsTheOrdersDetails() {
        signIn("alice", "alice-pass")
        openChannel(chatList("Camera deals"), "Camera deals", "Shipped")
        fun text(id: Int) = windows().firstNotNullOfOrNull { it.findViewById<TextView>(id) }?.text.toString()
        assertEquals("Shipped", text(R.id.tds_tv_message_bubble_order_status))
        assertEquals("$1,200", text(R.id.tds_tv_message_bubble_order_price))
    }
}
