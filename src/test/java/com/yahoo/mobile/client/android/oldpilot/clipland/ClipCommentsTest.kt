/*
 * Opens the clip land from the launcher, checks that the first clip's comment entry shows its
 * count, then clicks it and waits for the comments page that the server rule's comments fill.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the comments page shows the clip's third comment
class ClipCommentsTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    @get:Rule
    val commentsServer = StandInServer("servers.canvass.CanvassServer", "canvass-yql.media.yahoo.com")

    /** The first clip's comment entry (its count from the clip data) opens the comments page with that clip's comments. */
    @Test
    fun aClipsCommentEntryOpensItsComments() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicked right after setup; settleUntil then runs the switch along with the network work.
        activity.findViewById<BottomNavigationView>(R.id.main_navigation).findViewById<View>(R.id.main_navigation_clipland).performClick()
        // Returns null until the entry is on screen, so a view that exists but is hidden does not
        // end the wait.
        val entry = { activity.findViewById<View>(R.id.video_comment)?.takeIf { it.isShown } }
        settleUntil(20) { entry() != null }
        // The failure message dumps every text in the window, not just the entry's.
        assertTrue(texts(activity.window.decorView).toString(), "3" in texts(entry()))

        entry()!!.performClick()
        // startedBy builds and shows the activity the click started; !! fails here if the click
        // started none.
        val page = startedBy(activity)!!.window.decorView
        val comment = "The crust looks perfect. Which bakery is this?"
        // page is read again on each poll, so comments that arrive late are found.
        settleUntil { comment in texts(page) }
        assertTrue(texts(page).toString(), comment in texts(page))
    }
}
