/*
 * Starts MainActivity on a fixed screen size and taps the explore item of the bottom navigation.
 * It then checks that the ExplorelandFragment's view comes to show eight shortcut labels from the
 * gateway.
 */
package com.yahoo.mobile.client.android.oldpilot.exploreland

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
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi") // the start's phone: the sections below the first fit as on a device
class ExplorelandFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** A tap on the explore tab shows the Y menu: the gateway's shortcuts by section. */
    @Test
    fun theExploreTabShowsTheShortcutsBySection() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.main_navigation).findViewById<View>(R.id.main_navigation_exploreland).performClick()
        // A lambda rather than a value, so the fragment is looked up again on each check. The wait
        // can then see the fragment once the tab switch has added it, and gets null while no
        // ExplorelandFragment is attached.
        val land = { activity.supportFragmentManager.fragments.firstOrNull { it is ExplorelandFragment }?.view }
        // The labels come from several sections, so the wait holds only once sections past the
        // first are laid out, which the screen size in @Config makes room for.
        val items = listOf("Home", "World", "Restaurants", "Weather", "Life", "Hiking trails", "Tools", "Currency")
        settleUntil(20) { texts(land()).containsAll(items) }
        assertTrue(texts(land()).toString(), texts(land()).containsAll(items))
    }
}
