/*
 * Signs in, opens the Camera deals channel at its lottery message and polls all windows for the
 * bubble's prize list until a prize shows. A third StandInServer rule serves the pixel host beside
 * the sign-in and chat hosts.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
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
class CollectionBubbleLotteryTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    @get:Rule
    val pixelServer = StandInServer("servers.pixel.PixelServer", "pixel.example")

    /** A business chat's lottery bubble shows the prizes of the lottery event that the chat server answers. */
    @Test
    fun theLotteryBubbleShowsTheEventsPrizes() {
        signIn("alice", "alice-pass")
        openChannel(chatList("Camera deals"), "Camera deals", "Lens giveaway: react to enter")
        // This is a function, so each check reads the windows again. While no window holds the
        // prize list yet, firstNotNullOfOrNull passes null to texts. The checks match by
        // substring, so an entry only has to contain the prize name.
        val prizes = { texts(windows().firstNotNullOfOrNull { it.findViewById<View>(R.id.tds_ll_message_bubble_collection_lottery_prize_list) }) }
        settleUntil(10) { prizes().any { "Camera strap" in it } }
        assertTrue(prizes().toString(), prizes().any { "Camera strap" in it })
    }
}
