/*
 * Follows a signed-in user who posts a comment, deletes it from its options menu and confirms. It
 * then checks that the comment is gone both from the open list and from a newly opened comments
 * page, so the deletion is not only local to the first list.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.yahoo.canvass.commentsPage
import com.yahoo.canvass.firstRow
import com.yahoo.canvass.openComments
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class OptionsDialogFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** A user deletes a comment of theirs from its options: it leaves the list, and the comments opened again lack it. */
    @Test
    fun aDeletedCommentLeavesTheComments() {
        val page = openComments()
        page.findViewById<EditText>(R.id.message_box).setText("Alice deletes this")
        tap(page.findViewById<View>(R.id.post_text_button_in_composer))
        // firstRow waits until a row with this exact text appears, so the post is in the list
        // before its options are opened.
        val row = firstRow(page) { it.findViewById<TextView>(R.id.comment_text)?.text?.toString() == "Alice deletes this" }

        tap(row.findViewById<View>(R.id.more_options))
        // The options open in a new window, so the newest of windows() is searched until its list
        // has rows.
        settleUntil { windows().last().findViewById<ListView>(R.id.options_list_view)?.childCount ?: 0 > 0 }
        val options = windows().last().findViewById<ListView>(R.id.options_list_view)
        // The row whose only text is Delete is picked, and performItemClick sends it through the
        // list's item click listener as a tap would.
        val delete = (0 until options.childCount).map { options.getChildAt(it) }.first { texts(it) == listOf("Delete") }
        options.performItemClick(delete, options.getPositionForView(delete), 0)
        settleUntil { "Delete this comment?" in texts(windows().last()) }
        tap("OK")
        settleUntil { "Alice deletes this" !in texts(page.window.decorView) }
        assertFalse("Alice deletes this" in texts(page.window.decorView))

        val again = commentsPage()
        assertFalse(texts(again.window.decorView).toString(), "Alice deletes this" in texts(again.window.decorView))
    }
}
