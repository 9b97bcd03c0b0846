/*
 * Checks that the Back key, pressed while the channel's input field has focus, clears that focus
 * and leaves the channel's activity running. The test opens the Book club chat from the chat list
 * and keeps the activity it started. It waits until a known message is in the channel's list,
 * focuses the input, then sends one down and up Back key pair to the top window.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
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
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

/**
 * At xhdpi (2x), the 411 by 891 dp screen is 822 by 1782 px.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentBackTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Back while typing in the channel's input field ends the typing; the channel stays open. */
    @Test
    fun backWhileTypingKeepsTheChannelOpen() {
        signIn("alice", "alice-pass")
        val list = chatList()
        tap("Book club")
        // The !! stops the test here if tapping the row started no activity.
        val channel = startedBy(list)!!
        settleUntil(20) { "The one we voted for last week." in texts(windows().last().findViewById<View>(R.id.tds_rv_fragment_channel)) }
        val input = windows().last().findViewById<EditText>(R.id.tds_et_input_panel)
        input.requestFocus()
        // The condition is never true, so this is used as a fixed pause that lets focus settle
        // before Back.
        settleUntil(1) { false }

        val t = SystemClock.uptimeMillis()
        // Down and up share one timestamp t and a repeat count of 0, so the pair forms a single
        // short press.
        windows().last().dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        windows().last().dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
        settleUntil(2) { false }

        // Focus lost shows the input took Back; isFinishing false shows the activity was not
        // closed by it.
        assertFalse(input.hasFocus())
        assertFalse(channel.isFinishing)
    }
}
