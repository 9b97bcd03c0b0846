/*
 * Checks the broadcast draft flow for a channel host. Bob opens Camera deals and confirms the
 * host's clear and primary buttons are visible. He adds a text through the memo editor, goes on
 * with Next and sends with Send now. Each step waits for a text or view to appear or go before the
 * next tap, and the result is checked in the channel's shown texts and by both editors having
 * closed.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import android.widget.EditText
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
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
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone
class ChannelFragmentBroadcastTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** The host of a broadcast channel writes a text in the draft editor and sends it now: it shows in the channel. */
    @Test
    fun theHostSendsABroadcastText() {
        signIn("bob", "bob-pass")
        val shown = openChannel(chatList("Camera deals"), "Camera deals", "Shipped")
        // Searches windows from the top down, so when an id repeats, the view in the newest window
        // (the editor over the channel) wins.
        fun <T : View> view(id: Int) = windows().reversed().firstNotNullOfOrNull { it.findViewById<T>(id) }
        fun showing(text: String) = windows().any { text in texts(it) }

        for (id in listOf(R.id.tds_bun_clear, R.id.tds_primary_button))
            // getGlobalVisibleRect is true only if part of the view is visible on screen, which is
            // stricter than the view existing.
            assertTrue("the host's buttons show", view<View>(id)!!.getGlobalVisibleRect(android.graphics.Rect()))
        tap("Add broadcast messages")
        settleUntil { showing("Text") }
        tap("Text")
        settleUntil { view<EditText>(R.id.tds_text_bubble_edit_memo_text) != null }
        view<EditText>(R.id.tds_text_bubble_edit_memo_text)!!.setText("Summer lens sale")
        tap(view<View>(R.id.tds_submit)!!)
        // Both conditions must hold: the memo field is gone and the text shows in the draft, so
        // Next is tapped on the draft screen.
        settleUntil { view<EditText>(R.id.tds_text_bubble_edit_memo_text) == null && showing("Summer lens sale") }
        tap("Next")
        settleUntil { showing("Send now") }
        tap("Send now")
        // shown, returned by openChannel, is called again on each poll to read the channel's
        // current texts; Send now disappearing shows that the send screen closed.
        settleUntil(20) { "Summer lens sale" in shown() && !showing("Send now") }
        assertTrue(shown().toString(), "Summer lens sale" in shown())
        assertTrue("the editors close", !showing("Next") && !showing("Send now"))
    }
}
