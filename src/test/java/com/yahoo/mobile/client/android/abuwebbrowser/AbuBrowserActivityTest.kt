package com.yahoo.mobile.client.android.abuwebbrowser

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer
import java.net.URL
import com.yahoo.mobile.client.android.oldpilot.webView

@RunWith(RobolectricTestRunner::class)
class AbuBrowserActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val portal = StandInServer("servers.rewards.RewardsServer", "tw.portal.example")

    /** The browser loads the page it is opened with once the analytics' cookies are set on it; the page's server answers it. */
    @Test
    fun theBrowserLoadsItsPage() {
        val url = "https://tw.portal.example/member/rewardcenter"
        val intent = AbuBrowserActivity.getDataIntent(ApplicationProvider.getApplicationContext(), url)
        val page = Robolectric.buildActivity(AbuBrowserActivity::class.java, intent).setup().get()
        // Robolectric's web view only records the URL it is asked to load, so the test waits until
        // such a URL exists instead of waiting for a page to render.
        settleUntil(30) { webView(page.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }

        assertEquals(url, shadowOf(webView(page.window.decorView)!!).lastLoadedUrl)
        // The direct read with URL.readText checks the server's answer on its own, since the web
        // view's shadow does not fetch the page.
        assertTrue(URL(url).readText().contains("兌換中心"))
    }
}
