package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.webView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class NavigationBookmarkButtonViewModelTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val contentGateway = StandInServer("servers.cg.CGServer", "cg-gateway.example")

    @get:Rule
    val bookmarks = StandInServer("servers.bookmarks.BookmarkServer", "bookmarks.example")

    /** Signed in, a user saves the story and goes on to another page before the save returns: the toast says it was saved. */
    @Test
    fun aSaveThatReturnsAfterLeavingThePageSaysSaved() {
        signIn("alice", "alice-pass")
        val url = "https://super-api.example/news/article/s-ocean-survey"
        val browser = Robolectric.buildActivity(AbuBrowserActivity::class.java,
            AbuBrowserActivity.getDataIntent(ApplicationProvider.getApplicationContext(), url)).setup().get()
        val web = webView(browser.window.decorView)!!
        settleUntil(30) { shadowOf(web).lastLoadedUrl != null }
        // The shadow web view never finishes a page by itself, so onPageFinished is called by hand
        // on its client with the URL it recorded.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // Gets the model from the browser activity's ViewModelStore; the test reads its state and
        // its toast event.
        val model = ViewModelProvider(browser)[NavigationBookmarkButtonViewModel::class.java]
        // Waiting for NOT_ADDED makes the tap start from a known unsaved state.
        settleUntil(30) { (model.state.value as? ArticleBookmarkStateData)?.isAdded == State.NOT_ADDED }
        val button = browser.findViewById<NavigationBookmarkButton>(R.id.browserNavigationBookmark)
        tap(button)
        button.url = "https://tw.portal.example/member/rewardcenter"   // the next page, before the save's answer
        settleUntil(30) { model.toastEvent.value != null }

        // Compares string resource ids, not the text shown.
        assertEquals(R.string.common_saved_to_save_list, model.toastEvent.value?.titleResId)
    }
}
