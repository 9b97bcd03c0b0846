package com.yahoo.canvass.userprofile.ui.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the rows that the test reads fit as on a device
class UserProfileActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** A tap on a comment's author opens that user's profile: the user and, from the server, the user's comments. */
    @Test
    fun aCommentsAuthorOpensTheirProfile() {
        val stream = openComments()
        val row = firstRowWith(stream, R.id.author_name)
        val name = row.findViewById<TextView>(R.id.author_name).text.toString()
        val comment = row.findViewById<TextView>(R.id.comment_text).text.toString()
        tap(row.findViewById<TextView>(R.id.author_name))
        val profile = (startedBy(stream) as UserProfileActivity).window.decorView
        // The user's activity list takes the rest of the page: it scrolls to the comment as a finger would.
        settleUntil { (comment in texts(profile)).also { if (!it) profile.findViewById<RecyclerView>(R.id.user_activity_stream_recycler_view)?.let { list -> list.scrollBy(0, list.height / 2) } } }
        assertTrue(texts(profile).toString(), name in texts(profile) && comment in texts(profile))
    }
}
