/*
 * Signs in, opens an article URL in the app's browser, and fires the web view's page-finished
 * callback by hand. It waits until the bookmark view model reports NOT_ADDED, taps the bookmark
 * button, and waits for ADDED. Then it opens the mysave deep link and checks that the saved list
 * shows the story's title. The state is read from the browser's ViewModelProvider, and each wait
 * polls it with settleUntil. The order is sign-in, page finished, known state, tap, and saved
 * list.
 */
package com.yahoo.mobile.client.android.oldpilot.mysave

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.ArticleBookmarkStateData
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButtonViewModel
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.State
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.webView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class SaveStoryTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val contentGateway = StandInServer("servers.cg.CGServer", "cg-gateway.example")

    @get:Rule
    val bookmarks = StandInServer("servers.bookmarks.BookmarkServer", "bookmarks.example")

    /** Signed in, a user saves the story that the browser shows with its bookmark button: the saved list shows it. */
    @Test
    fun aSavedStoryShowsInTheSavedList() {
        // Signing in first ties the bookmark to a member account.
        signIn("alice", "alice-pass")
        val url = "https://super-api.example/news/article/s-chip-plant"
        val browser = Robolectric.buildActivity(AbuBrowserActivity::class.java,
            AbuBrowserActivity.getDataIntent(ApplicationProvider.getApplicationContext(), url)).setup().get()
        // The !! fails at once if the browser has no web view in its tree.
        val web = webView(browser.window.decorView)!!
        // Robolectric's shadow WebView records the URL handed to it without loading it. This waits
        // until the browser has asked for a load.
        settleUntil(30) { shadowOf(web).lastLoadedUrl != null }
        // The shadow never calls page callbacks by itself, so onPageFinished is called on the
        // browser's own client with the recorded URL.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)   // the page loads as a browser's does
        // With the browser as owner, ViewModelProvider returns the instance already in the
        // browser's store for this class, if one exists. The test then watches the same state the
        // browser holds.
        val state = ViewModelProvider(browser)[NavigationBookmarkButtonViewModel::class.java].state
        // The safe cast keeps the wait going while the state holds some other kind of data.
        // Waiting for NOT_ADDED makes the tap toggle from a known state.
        settleUntil(30) { (state.value as? ArticleBookmarkStateData)?.isAdded == State.NOT_ADDED }
        tap(browser.findViewById<NavigationBookmarkButton>(R.id.browserNavigationBookmark))
        // Waiting for ADDED makes the save come before the saved list is opened.
        settleUntil(30) { state.value?.isAdded == State.ADDED }

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://mysave"))
        // DeepLinkActivity only routes the link. startedBy gives the activity it started, and the
        // !! fails the test if none was started.
        val saved = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        settleUntil(30) { "New chip plant starts trial production" in texts(saved.window.decorView) }
        // The message is the full text list, so a failure shows what the saved page held.
        assertTrue(texts(saved.window.decorView).toString(), "New chip plant starts trial production" in texts(saved.window.decorView))
    }
}
