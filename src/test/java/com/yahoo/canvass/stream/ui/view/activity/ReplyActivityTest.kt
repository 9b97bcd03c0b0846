/*
 * Walks one replies flow with a signed-in user. It opens the comments through openComments, taps
 * the first row's view all replies link and takes the ReplyActivity that the tap started. It then
 * posts a reply and waits for its text among the page's texts.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.view.View
import android.widget.EditText
import com.yahoo.canvass.firstRowWith
import com.yahoo.canvass.openComments
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class ReplyActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** A comment's replies open from its "view all replies", and a reply posted there shows among them. */
    @Test
    fun aPostedReplyShowsInTheReplies() {
        val stream = openComments()
        tap(firstRowWith(stream, R.id.view_all_replies).findViewById<View>(R.id.view_all_replies))
        val replies = startedBy(stream) as ReplyActivity
        val page = replies.window.decorView
        // The composer and more than five texts mark the replies as loaded; typing before then
        // would find no message box.
        settleUntil { page.findViewById<View>(R.id.message_box) != null && texts(page).size > 5 }

        page.findViewById<EditText>(R.id.message_box).setText("Reply from alice")
        page.findViewById<View>(R.id.post_text_button_in_composer).performClick()
        settleUntil { "Reply from alice" in texts(page) }
        // The message lists every text on the page, so a failure shows what was there.
        assertTrue(texts(page).toString(), "Reply from alice" in texts(page))
    }
}
