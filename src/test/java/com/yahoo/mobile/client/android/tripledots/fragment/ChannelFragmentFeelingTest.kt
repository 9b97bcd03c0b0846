/*
 * Checks that a feeling picked from a message's long-press pop-up appears under that message with
 * a count of 1. The test opens Alice's chat with Bob and finds the view holding Bob's text. It
 * holds a press on that view's centre past the long-press timeout, then taps the first feeling in
 * the top window's pop-up. The count is read from the list row that holds Bob's text, found again
 * on every poll.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.im.chatList
import com.yahoo.mobile.client.android.oldpilot.im.openChannel
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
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
class ChannelFragmentFeelingTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** A long press on Bob's message opens its pop-up; the feeling picked in its row shows under the message, counted once. */
    @Test
    fun aPickedFeelingShowsOnTheMessageWithItsCount() {
        signIn("alice", "alice-pass")
        val bobSays = "Yes, it is. Want to see it on Saturday?"
        openChannel(chatList("Bob"), "Bob", bobSays)
        // findViewsWithText fills a list with the matches under one root; the first match from the
        // first window that has one is used.
        fun find(text: String, how: Int) = windows().firstNotNullOfOrNull { root -> ArrayList<View>().also { root.findViewsWithText(it, text, how) }.firstOrNull() }
        val message = find(bobSays, View.FIND_VIEWS_WITH_TEXT)!!
        // getLocationInWindow writes the view's top-left corner in window coordinates into the
        // two-element array.
        val at = IntArray(2).also { message.getLocationInWindow(it) }
        // Adds half the size to get the centre: a 600 by 120 view at (40, 300) is pressed at (340,
        // 360).
        val (x, y) = at[0] + message.width / 2f to at[1] + message.height / 2f
        val t = SystemClock.uptimeMillis()
        // Sent to the root view, because the coordinates are window-relative rather than local to
        // the message view.
        message.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holds the press 200 ms past the system long-press timeout, so the long click fires
        // before the finger lifts.
        settleUntil(2) { SystemClock.uptimeMillis() > t + ViewConfiguration.getLongPressTimeout() + 200 }
        // The up event keeps down time t with the current event time, matching the down into one
        // gesture.
        message.rootView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // The pop-up's (the top window's) first feeling: emoji_1, the first of the chat server's feelings.
        val feeling = { windows().last().findViewById<View>(R.id.tds_emoji) }
        // The pop-up is taken as the last window; its tds_emoji view must be shown before its
        // description is checked.
        settleUntil(10) { feeling()?.isShown == true }
        assertEquals("emoji_1", feeling()?.contentDescription)
        tap(feeling()!!)
        // The list is found once, but count reads its children afresh, since rows can change
        // between polls.
        val list = windows().firstNotNullOf { it.findViewById<ViewGroup>(R.id.tds_rv_fragment_channel) }
        val count = { (0 until list.childCount).map { list.getChildAt(it) }.first { bobSays in texts(it) }.findViewById<TextView>(R.id.tds_tv_message_bubble_emoji_count) }
        // Waits until the count view is both shown and reads 1 before the assertion reads it
        // again.
        settleUntil(10) { count().isShown && count().text == "1" }
        assertEquals("1", count().text.toString())
    }
}
