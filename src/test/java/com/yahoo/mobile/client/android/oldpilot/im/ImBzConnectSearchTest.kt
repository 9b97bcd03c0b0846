/*
 * Signs in, opens ImBzConnectActivity with no landing tab and taps "Photography" once it shows. It
 * then checks that, of three business names, only "Lens & Light" is drawn in the search's view
 * pager. The helper drawn collects texts only from views that are shown and have part of their
 * area on screen, so pager pages that lie off screen do not count.
 */
package com.yahoo.mobile.client.android.oldpilot.im

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer
import com.yahoo.mobile.client.android.tripledots.R as TR

@RunWith(RobolectricTestRunner::class)
class ImBzConnectSearchTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val chatServer = StandInServer("servers.chat.ChatServer", "papi.example")

    /** A category's search (a tap on the discover page's "Photography") draws that category's businesses below its title. */
    @Test
    fun aCategorysSearchShowsItsBusinesses() {
        signIn("alice", "alice-pass")
        // No key_landing_tab extra is given; the wait below requires the page the activity opens
        // on to show "Photography".
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImBzConnectActivity::class.java)
        val discover = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get()
        settleUntil(20) { "Photography" in texts(discover.window.decorView) }
        tap("Photography")
        val results = { windows().firstNotNullOfOrNull { it.findViewById<View>(TR.id.tds_search_viewpager) }?.let { drawn(it) }.orEmpty() }
        settleUntil(20) { "Lens & Light" in results() }
        // The filter keeps only the three business names, so other texts in the pager don't affect
        // the comparison. The list must be exactly ["Lens & Light"], so a business from another
        // category drawn alongside it fails the test.
        assertEquals(listOf("Lens & Light"), results().filter { it in listOf("Lens & Light", "Page Turner Books", "Trail Supply") })
    }

    /** The texts that [view] and the views under it draw on the screen (shown, with some of their area in sight). */
    private fun drawn(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { drawn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
