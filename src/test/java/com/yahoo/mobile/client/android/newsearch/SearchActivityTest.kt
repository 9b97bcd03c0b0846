package com.yahoo.mobile.client.android.newsearch

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.yahoo.mobile.client.android.oldpilot.startedBy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val search = StandInServer("servers.search.SearchServer", "api.search.yahoo.com")

    private val activity by lazy { Robolectric.buildActivity(SearchActivity::class.java).setup().get() }
    private val input by lazy { activity.findViewById<EditText>(R.id.searchInput) }
    private val model by lazy { ViewModelProvider(activity)[SearchControlViewModel::class.java] }

    /** The letters typed into the search bar bring the search server's suggestions that hold them. */
    @Test
    fun typedLettersBringTheirSuggestions() {
        input.setText("香港")
        settleUntil { !model.hintList.value.isNullOrEmpty() }
        val titles = model.hintList.value!!.map { it.title }
        assertTrue(titles.toString(), titles.isNotEmpty() && titles.all { "香港" in it })
    }

    /** The search key on an empty bar searches nothing: the entry screen stays. */
    @Test
    fun anEmptyQuerySearchesNothing() {
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(SearchControlViewModel.State.ENTRY, model.state.value)
    }

    /**
     * A word's results open in the browser on the web vertical, whose page lists them with a tab for each vertical; the
     * news tab is a link that the browser's page follows (the app does not take it) to the word's news results.
     */
    @Test
    fun aWordsResultsInTwoVerticals() {
        input.setText("香港天氣")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        val browser = startedBy(activity)!!
        val web = browser.findViewById<WebView>(R.id.webView)
        settleUntil { shadowOf(web).lastLoadedUrl != null }
        val page = shadowOf(web).lastLoadedUrl
        val results = java.net.URL(page).readText()
        assertTrue(page, "/search?p=" in page && "香港天氣" in results)

        val news = java.net.URL(java.net.URL(page), Regex("<a href=\"([^\"]+)\">News \\(").find(results)!!.groupValues[1]).toString()
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(news)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertFalse(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request))
        val newsPage = java.net.URL(news).readText()
        assertTrue(newsPage, "/search/news?p=" in news && "class=\"source\"" in newsPage && "香港天氣" in newsPage)
    }

    /** Turned, the screen keeps its one search fragment. */
    @Test
    fun aTurnedScreenKeepsOneSearchFragment() {
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup()
        screen.recreate()
        val fragments = screen.get().supportFragmentManager.fragments
        assertEquals(fragments.toString(), 1, fragments.filterIsInstance<SearchControlFragment>().size)
    }
}
