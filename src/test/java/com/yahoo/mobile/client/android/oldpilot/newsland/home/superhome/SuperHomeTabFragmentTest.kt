package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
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
import org.robolectric.Shadows.shadowOf
import servers.StandInServer
import java.net.URL
import java.time.Duration
import com.yahoo.mobile.client.android.oldpilot.webView

@RunWith(RobolectricTestRunner::class)
class SuperHomeTabFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** A tap on a story of the home stream opens its article in the app's browser, and the gateway serves that article. */
    @Test
    fun aStoryOpensItsArticle() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val stream = home.findViewById<RecyclerView>(R.id.newsland_home_tab_recycler_view)
        settleUntil(30) { FIRST in texts(stream) }
        // the story's own row (the need-to-know carousel above it may show the story too)
        tap(FIRST, within = (0 until stream.childCount).map { stream.getChildAt(it) }.last { FIRST in texts(it) })
        val article = startedBy(home) as AbuBrowserActivity
        settleUntil(30) { webView(article.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }

        val url = shadowOf(webView(article.window.decorView)!!).lastLoadedUrl
        assertTrue(url, "s-harbour-bridge" in url)
        assertTrue(URL(url).readText().contains(FIRST))
    }

    /** Flung to its end, the home stream loads the gateway's second page of stories below the first. */
    @Test
    fun theSecondPageLoadsOnScroll() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val stream = home.findViewById<RecyclerView>(R.id.newsland_home_tab_recycler_view)
        settleUntil(30) { FIRST in texts(stream) }
        val deadline = System.currentTimeMillis() + 40_000
        while (SECOND_PAGE !in texts(stream) && System.currentTimeMillis() < deadline) {
            // A finger's fling: the list settles, and its listeners see the scroll end.
            if (stream.scrollState == RecyclerView.SCROLL_STATE_IDLE) stream.smoothScrollBy(0, stream.height)
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(texts(stream).toString(), SECOND_PAGE in texts(stream))
    }

    /** The home tab's belt shows the belt setting's cards beside its entry: the weather and the horoscope. */
    @Test
    fun theBeltShowsItsCards() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val belt = { home.findViewById<RecyclerView>(R.id.newsland_stream_belt_item_card_list) }
        val cards = listOf("21°C", "Steady steps reach the top")
        settleUntil(30) { texts(belt()).containsAll(cards) }
        assertTrue(texts(belt()).toString(), texts(belt()).containsAll(cards))
    }

    private companion object {
        const val FIRST = "Harbour bridge reopens after a year of repairs"
        const val SECOND_PAGE = "Night market adds a lane of vegetarian stalls"
    }
}
