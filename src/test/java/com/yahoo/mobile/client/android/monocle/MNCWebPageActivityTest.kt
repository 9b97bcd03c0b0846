/*
 * Checks that MNCWebPageActivity keeps working after a configuration change. Each test starts the
 * activity on a shopping URL and recreates it as a rotation would, then works with the new
 * instance. One test feeds a page start to the web view's client and reads the toolbar's secondary
 * title. The other presses back and expects the activity to finish.
 */
package com.yahoo.mobile.client.android.monocle

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.monocle.fragment.MNCWebPageFragment
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MNCWebPageActivityTest {
    @get:Rule
    val device = OnDevice()

    /** Turned, the page's toolbar still follows the URL of the page the web view starts. */
    @Test
    fun aTurnedPageStillShowsTheUrlInTheToolbar() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screen = Robolectric.buildActivity(
            MNCWebPageActivity::class.java,
            Intent(app, MNCWebPageActivity::class.java).setData(Uri.parse("https://tw.search.shopping.example/"))
        ).setup()
        screen.recreate()
        // After recreate, the fragment is looked up again by its class-name tag, so the test
        // reaches the restored instance and not the one created first.
        val fragment = screen.get().supportFragmentManager
            .findFragmentByTag(MNCWebPageFragment::class.java.name) as MNCWebPageFragment
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        // Robolectric's shadow exposes the web view's client, so onPageStarted can be called
        // directly without loading anything over the network.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://tw.search.shopping.example/next", null)
        assertEquals(
            "https://tw.search.shopping.example/next",
            screen.get().findViewById<TextView>(R.id.toolbar_secondary_title).text.toString()
        )
    }

    /** Turned, a page with no web history is left with back. */
    @Test
    fun backLeavesATurnedPageWithNoHistory() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val screen = Robolectric.buildActivity(
            MNCWebPageActivity::class.java,
            Intent(app, MNCWebPageActivity::class.java).setData(Uri.parse("https://tw.search.shopping.example/"))
        ).setup()
        screen.recreate()
        // With no web history to go back through, back reaches the activity and finishes it.
        screen.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.get().isFinishing)
    }
}
