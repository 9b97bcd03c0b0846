/*
 * Signs a user in through the sign-in server, opens the comments page for one article against the
 * comments server and posts a comment. It then waits for the comment to appear among the page's
 * texts. The page is the activity that CanvassActivity starts, found with startedBy, and each step
 * waits with settleUntil for the views it needs.
 */
package com.yahoo.mobile.client.android.abu.common.canvass

import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CanvassActivityTest {
    @get:Rule
    val device = OnDevice()

    /**
     * Each server rule answers for the host named beside it: one for sign-in and one for comments.
     */
    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** Signed in, a user posts a comment on an article's comments page, and it shows in the list. */
    @Test
    fun aPostedCommentShowsInTheList() {
        // Sign-in runs first, so the comments page opens for a signed-in account.
        signIn("alice", "alice-pass")
        val intent = CanvassActivity.getIntent(ApplicationProvider.getApplicationContext(),
            "a1b2c3d4-0001-3c7e-9f10-2a8e5b6c7d01", "https://news.example/a1", "Article")
        val page = startedBy(Robolectric.buildActivity(CanvassActivity::class.java, intent).setup().get())!!.window.decorView
        // Waits until the composer's message box exists and the page shows more than five texts
        // before typing.
        settleUntil { page.findViewById<View>(R.id.message_box) != null && texts(page).size > 5 }

        page.findViewById<EditText>(R.id.message_box).setText("Hello from alice")
        page.findViewById<View>(R.id.post_text_button_in_composer).performClick()
        settleUntil { "Hello from alice" in texts(page) }
        assertTrue(texts(page).toString(), "Hello from alice" in texts(page))
    }
}
