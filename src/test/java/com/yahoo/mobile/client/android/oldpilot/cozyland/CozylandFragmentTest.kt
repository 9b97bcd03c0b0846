/*
 * Switches the launcher to its cozy tab and waits until its land shows the server rule's kinds of
 * places, their places and their articles.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CozylandFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** A tap on the cozy tab shows its land: the gateway's kinds of places, each with its places and their articles. */
    @Test
    fun theCozyTabShowsPlacesAndTheirArticles() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicks the cozy tab's item view; the fragment appears only as the looper runs.
        activity.findViewById<BottomNavigationView>(R.id.main_navigation).findViewById<View>(R.id.main_navigation_cozyland).performClick()
        // Read again on each poll, so the land is found once its fragment is added, and null
        // before that.
        val land = { activity.supportFragmentManager.fragments.firstOrNull { it is CozylandFragment }?.view }
        // Two kinds, with a place under each and an article under the first, so every level of the
        // land is checked.
        val items = listOf("Restaurants", "Ma's Noodle House", "Five beef noodle shops worth the queue", "Hiking trails", "Ridge Trail")
        // texts of a null view is empty, so the wait holds until the land exists and shows all
        // five.
        settleUntil(20) { texts(land()).containsAll(items) }
        assertTrue(texts(land()).toString(), texts(land()).containsAll(items))
    }
}
