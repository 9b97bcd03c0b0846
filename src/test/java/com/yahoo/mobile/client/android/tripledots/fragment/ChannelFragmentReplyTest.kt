/*
 * Checks the reply flow started by swiping a message. A horizontal drag on Bob's bubble shows a
 * reply preview with his text, and tapping the preview's close cancels the reply. The message
 * Alice sends next must not carry Bob's text. The bubble lambda finds a list row by its text on
 * each call, so it serves both Bob's message and the new one after the list changes.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the channel's rows fit as they do on a device
class ChannelFragmentReplyTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /**
     * A finger's swipe on Bob's message starts a reply: the input panel shows the message replied to; its close
     * cancels the reply, so the message sent next quotes nothing.
     */
    @Test
    fun aSwipedMessageShowsItsReplyPreview() {
        signIn("alice", "alice-pass")
        val bobSays = "Yes, it is. Want to see it on Saturday?"
        val shown = openChannel(chatList("Bob"), "Bob", bobSays)
        // Returns the first row of the channel list whose texts contain the given text; first
        // throws if no row does.
        val bubble = { text: String ->
            val list = windows().firstNotNullOf { it.findViewById<ViewGroup>(R.id.tds_rv_fragment_channel) }
            (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
        }
        // Another's message moves from left to right.
        val swipe = bubble(bobSays).findViewById<View>(R.id.tds_bubble_swipe_action_container)
        val t = SystemClock.uptimeMillis()
        val y = swipe.height / 2f
        // Coordinates are local to the swipe container, at its mid height.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        // Ten moves 10 ms apart, each 40 px further right: x goes 50, 90 and so on to 410.
        for (i in 1..10) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10f + i * 40, y, 0))
        // Lifts at 410 px after 110 ms, so the drag covers 400 px from its start at 10.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 410f, y, 0))

        // The preview view is found once, and the wait below polls its visibility.
        val preview = windows().firstNotNullOf { it.findViewById<View>(R.id.tds_vg_reply_message_view) }
        settleUntil(5) { preview.isShown }
        assertTrue(texts(preview).toString(), preview.isShown && bobSays in texts(preview))

        // The reply is cancelled before typing, so the next message is sent without a quote.
        tap(preview.findViewById<View>(R.id.tds_iv_reply_message_view_close))
        windows().firstNotNullOf { it.findViewById<EditText>(R.id.tds_et_input_panel) }.setText("See you then")
        tap(windows().firstNotNullOf { it.findViewById<View>(R.id.tds_iv_input_panel_send) })
        settleUntil(10) { "See you then" in shown() }
        // Fails if the new message's row also holds Bob's text; the row's texts are printed on
        // failure.
        assertFalse(texts(bubble("See you then")).toString(), bobSays in texts(bubble("See you then")))
    }
}
