/*
 * Tests BrowserActivity.launch as a gate. It is called twice from a bare host activity, and only
 * the local asset page leads to a started activity. That started intent then builds the browser
 * itself, whose toolbar title, loaded web view address and back button are checked in turn.
 */
package com.valsatec.android.podcast.ui.common.activity

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.valsatec.android.podcast.ui.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrowserActivityTest {

    @Test
    fun launchOpensOnlyLocalAssetPagesAndShowsThem() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        BrowserActivity.launch(host, "Web", "http://127.0.0.1/page.html")
        // A plain loopback http address starts nothing, so launch refuses it before any intent is
        // sent.
        assertNull(shadowOf(host).nextStartedActivity)

        BrowserActivity.launch(host, "Terms", "file:///android_asset/pct/terms.html")
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component?.className)

        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        assertEquals("Terms", browser.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val webView = browser.findViewById<WebView>(R.id.wv_content)
        // Robolectric's shadow records the last URL given to loadUrl, so this shows the page was
        // loaded exactly as passed.
        assertEquals("file:///android_asset/pct/terms.html", shadowOf(webView).lastLoadedUrl)

        browser.findViewById<ImageView>(R.id.toolbar_image_button).performClick()
        assertTrue(browser.isFinishing)
    }
}
