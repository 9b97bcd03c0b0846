/*
 * Opens RedeemWebViewActivity with the member-passes intent and checks that it starts
 * PopupActivity showing the "Member passes" tutorial once its page has loaded. Robolectric's
 * WebView loads nothing, so the test waits until a URL has been requested and then calls the
 * client's onPageFinished itself. The start of the popup and its title are each awaited with
 * settleUntil.
 */
package com.yahoo.mobile.client.android.oldpilot.popup

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberPasses
import com.yahoo.mobile.client.android.abu.membership.redeem.RedeemWebViewActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.yahoo.mobile.client.android.oldpilot.webView

@RunWith(RobolectricTestRunner::class)
class PopupActivityTest {
    @get:Rule
    val device = OnDevice()

    /** Once the member's passes page has finished loading, the passes tutorial pops up over it. */
    @Test
    fun thePassesPageShowsItsTutorial() {
        val passes = Robolectric.buildActivity(RedeemWebViewActivity::class.java,
            getIntentForMemberPasses(ApplicationProvider.getApplicationContext())).setup().get()
        val web = webView(passes.window.decorView)!!
        // onPageFinished is sent only after a URL was requested, and it carries that same URL.
        settleUntil { shadowOf(web).lastLoadedUrl != null }
        // The browser's part: the page finishes loading.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // peekNextStartedActivity looks without consuming, which leaves the intent for startedBy
        // to read next.
        settleUntil { shadowOf(passes).peekNextStartedActivity() != null }

        assertTrue(startedBy(passes) is PopupActivity)
        val title = "Member passes"
        settleUntil { windows().any { title in texts(it) } }
        assertTrue(windows().map { texts(it) }.toString(), windows().any { title in texts(it) })
    }
}
