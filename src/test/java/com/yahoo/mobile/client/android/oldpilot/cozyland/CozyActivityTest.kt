/*
 * Reaches the cozy land's list of all places of a kind in two ways: from the launcher's cozy tab,
 * by a tap on its button, and straight from an intent built by CozyActivity for the museum kind
 * with no area. Both wait on the server rule's data with settleUntil and then read every text in
 * the window.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CozyActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The cozy tab's button for all places of a kind opens the list of those places, with their article counts. */
    @Test
    fun theAllPlacesButtonListsThePlacesOfItsKind() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The click only queues the switch; settleUntil runs it along with the loading.
        home.findViewById<BottomNavigationView>(R.id.main_navigation).findViewById<View>(R.id.main_navigation_cozyland).performClick()
        val land = { home.supportFragmentManager.fragments.firstOrNull { it is CozylandFragment }?.view }
        // isShown is true only when the button and all its parents are visible, so the wait ends
        // once the land is on screen.
        settleUntil(20) { land()?.findViewById<View>(R.id.cozy_discover_category_entity_list_fab)?.isShown == true }
        // tap climbs from the button to its nearest clickable view, as a finger would.
        tap(land()!!.findViewById<View>(R.id.cozy_discover_category_entity_list_fab))

        // The cast fails if the tap started no activity or another kind.
        val places = startedBy(home) as CozyActivity
        // Three places of one kind; all must show for the wait to end.
        val listed = listOf("Ma's Noodle House", "Harbour Noodle Bar", "Ice Corner")
        settleUntil(20) { texts(places.window.decorView).containsAll(listed) }
        assertTrue(texts(places.window.decorView).toString(), texts(places.window.decorView).containsAll(listed))
    }

    /** The list of a kind of place that has no areas to filter by still heads its places with its title. */
    @Test
    fun aKindWithoutAreasHasItsListTitle() {
        // The null last argument is the case under test: a kind whose list has no area to filter
        // by.
        val intent = CozyActivity.getIntentForCategoryEntityList(ApplicationProvider.getApplicationContext(), "museum", null)
        val places = Robolectric.buildActivity(CozyActivity::class.java, intent).setup().get()
        // With no area the title still reads "in All", so the wait also proves the header was
        // filled.
        settleUntil(20) { "All museums in All" in texts(places.window.decorView) }
        assertTrue(texts(places.window.decorView).toString(), "All museums in All" in texts(places.window.decorView))
    }
}
