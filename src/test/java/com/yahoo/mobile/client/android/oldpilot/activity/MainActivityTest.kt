/*
 * Checks the launcher screen's bottom navigation against the podcast server rule and the device
 * rule: the tab switch, a single commit per tab change, and the news stream's first stories. Each
 * test builds MainActivity through its full lifecycle with Robolectric, then drives the main
 * looper by hand, either with one idle or with settleUntil, before it reads views or fragments.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The launcher, under the manifest's SuperApplication, shows the lands' tabs; a tap on one shows its land. */
    @Test
    fun aTabTapShowsItsLand() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work queued on the main thread during setup, so the first fragment transaction
        // is committed before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.main_navigation)
        // Requires at least four tabs, so the second menu item read below always exists.
        assertTrue(navigation.menu.size() >= 4)
        // single throws unless exactly one visible fragment sits in the main container, so a stale
        // or doubled fragment fails here.
        val first = activity.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.main_container }
        val second = navigation.menu.getItem(1).itemId

        // BottomNavigationView gives each item view its menu item's id, so this finds and clicks
        // the second tab's own view.
        navigation.findViewById<View>(second).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(second, navigation.selectedItemId)
        val shown = activity.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.main_container }
        // Checks identity rather than equality, so a fragment reused for the new tab still fails.
        assertNotSame(first, shown)
    }

    /** A tab's change is committed once (a second commit throws, which the activity prints), and the container then follows the tab: the edge-to-edge explore land drops the navigation's margin. */
    @Test
    fun aTabChangeIsCommittedOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The print stream flushes at once, so everything written during the click is in the
        // buffer before the check.
        val printed = ByteArrayOutputStream()
        val err = System.err
        System.setErr(PrintStream(printed, true))
        try {
            activity.findViewById<View>(R.id.main_navigation_exploreland).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Put back in finally so that later tests print to the real stream even if the click
            // throws.
            System.setErr(err)
        }
        assertFalse(printed.toString(), "commit already called" in printed.toString())
        // The cast throws if the container's layout params carry no margins; 0 means the explore
        // land's layout reached the container.
        assertEquals(0, (activity.findViewById<View>(R.id.main_container).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
    }

    /** The news land, the first that the launcher shows, lists the stories of the app's API gateway. */
    @Test
    fun theNewsStreamShowsTheGatewaysStories() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val stream = activity.findViewById<RecyclerView>(R.id.newsland_home_tab_recycler_view)
        // settleUntil returns quietly on timeout, so the next line is what reports a story that
        // never came.
        settleUntil(20) { "Harbour bridge reopens after a year of repairs" in texts(stream) }
        assertTrue(texts(stream).containsAll(listOf("Harbour bridge reopens after a year of repairs", "City Desk")))
    }
}
