/*
 * Checks reporting a message. Alice holds a press on the centre of Bob's message in her chat with
 * him past the long-press timeout, picks Report in the pop-up and confirms with OK. The
 * report-sent text must then appear in some window. Each step waits for its text in any window
 * before tapping, since the pop-up and the confirmation open over the chat.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentReportTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** Bob's message reported from its pop-up and confirmed: the chat shows the view model's toast that the report is sent. */
    @Test
    fun aReportedMessageShowsThatTheReportIsSent() {
        signIn("alice", "alice-pass")
        val bobSays = "Yes, it is. Want to see it on Saturday?"
        openChannel(chatList("Bob"), "Bob", bobSays)
        // Uses the first view, window by window, whose text matches Bob's message; firstNotNullOf
        // throws if none does.
        val message = windows().firstNotNullOf { root -> ArrayList<View>().also { root.findViewsWithText(it, bobSays, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull() }
        val at = IntArray(2).also { message.getLocationInWindow(it) }
        // Centre of the view in window coordinates, for the events sent to the root view.
        val (x, y) = at[0] + message.width / 2f to at[1] + message.height / 2f
        val t = SystemClock.uptimeMillis()
        message.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holds the press 200 ms past the system long-press timeout, so the long click has fired
        // before the lift.
        settleUntil(2) { SystemClock.uptimeMillis() > t + ViewConfiguration.getLongPressTimeout() + 200 }
        message.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        settleUntil(10) { windows().any { "Report" in texts(it) } }
        tap("Report")
        settleUntil(10) { windows().any { "Report this message?" in texts(it) } }
        tap("OK")
        val sent = "Report sent. Thanks for letting us know."
        settleUntil(10) { windows().any { sent in texts(it) } }
        // The failure message lists every window's texts, to show what was on screen.
        assertTrue(windows().map { texts(it) }.toString(), windows().any { sent in texts(it) })
    }
}
