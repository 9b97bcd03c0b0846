/*
 * Checks that an up-vote persists. The first row showing an up-vote count is read for its comment
 * text and count, and its count is tapped. A newly opened comments page must then show that same
 * comment with the count one higher.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.widget.TextView
import com.yahoo.canvass.commentsPage
import com.yahoo.canvass.firstRow
import com.yahoo.canvass.firstRowWith
import com.yahoo.canvass.openComments
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class StreamFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** An up-vote on a comment adds one to its count, which the comments show when opened again. */
    @Test
    fun anUpVoteCountsOnTheComment() {
        val row = firstRowWith(openComments(), R.id.thumbs_up_count)
        val comment = row.findViewById<TextView>(R.id.comment_text).text.toString()
        // An empty or non-numeric count reads as 0, so a comment with no votes expects 1
        // afterwards.
        val before = row.findViewById<TextView>(R.id.thumbs_up_count).text.toString().toIntOrNull() ?: 0
        tap(row.findViewById<TextView>(R.id.thumbs_up_count))
        settleUntil(3) { false }

        // Matching by the comment's text ties the check to the same comment on a page built anew.
        val again = firstRow(commentsPage()) { it.findViewById<TextView>(R.id.comment_text)?.text?.toString() == comment }
        assertEquals("${before + 1}", again.findViewById<TextView>(R.id.thumbs_up_count).text.toString())
    }
}
