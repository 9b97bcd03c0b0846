/*
 * Converts a trending-now data response into a card response with BroadwayUtils and reads back the
 * search link of its first term.
 */
package com.yahoo.search.nativesearch.util

import android.app.Application
import android.net.Uri
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BroadwayUtilsTest {

    /** A trending term with an ampersand and a hash searches for the whole term. */
    @Test
    fun aTrendingTermSearchesForTheWholeTerm() {
        val trending = JSONObject("""{"data":[{"text":"m&m #2 price"}]}""")

        val card = JSONObject(BroadwayUtils.parseDataAPITrendingNowResponseToDunk(trending)).getJSONArray("items").getJSONObject(0)

        val data = card.getJSONObject("data")
        // The data object's first key is taken, whatever it is named, to reach the card's trending
        // terms.
        val url = Uri.parse(data.getJSONObject(data.keys().next()).getJSONArray("trendingTerms").getJSONObject(0).getString("url"))
        // Space, ampersand and hash must arrive escaped for the decoded q to equal the whole term.
        assertEquals(url.toString(), "m&m #2 price", url.getQueryParameter("q"))
        assertEquals("ps_searchland", url.getQueryParameter("fr2"))
    }
}
