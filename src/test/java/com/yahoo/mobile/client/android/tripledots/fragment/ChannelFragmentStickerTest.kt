/*
 * Checks that tapping the first sticker of the first set in the sticker panel sends it and shows a
 * sticker bubble in the channel. The sticker toggle opens the panel's pager. Before the tap, the
 * first page's first child must have a non-zero height, so the sticker is laid out and can take
 * the tap.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentStickerTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    @get:Rule
    val pixelServer = StandInServer("servers.pixel.PixelServer", "pixel.example")

    /** The sticker panel shows the chat server's sets; a sticker tapped there is sent and shows as a sticker bubble. */
    @Test
    fun aTappedStickerShowsAsAStickerBubble() {
        signIn("alice", "alice-pass")
        openChannel(chatList("Bob"), "Bob", "Yes, it is. Want to see it on Saturday?")
        // firstNotNullOf throws if no window holds the id, so a missing view fails the test at
        // once.
        fun view(id: Int) = windows().firstNotNullOf { it.findViewById<View>(id) }
        tap(view(R.id.tds_iv_input_panel_sticker_toggle))
        // Read again on each call; as? gives null while the pager's first child is not a
        // ViewGroup, which the wait below counts as height 0.
        val firstSet = { (view(R.id.tds_pager_input_panel_stickers) as ViewGroup).getChildAt(0) as? ViewGroup }
        settleUntil(10) { (firstSet()?.getChildAt(0)?.height ?: 0) > 0 }
        tap(firstSet()!!.getChildAt(0))
        // Searches only inside the channel's list, so only a bubble there counts.
        val sticker = { view(R.id.tds_rv_fragment_channel).findViewById<View>(R.id.tds_iv_message_bubble_sticker) }
        settleUntil(10) { sticker()?.isShown == true }
        assertTrue(sticker()?.isShown == true)
    }
}
