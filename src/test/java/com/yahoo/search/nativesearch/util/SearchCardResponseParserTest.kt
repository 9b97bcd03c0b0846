/*
 * Feeds SearchCardResponseParser raw bytes of three kinds: a suggestion list under "r", which
 * becomes one search-assist card of requery links; a response wrapping a "search" object, which is
 * read from that object; and broken or null input, which gives null.
 */
package com.yahoo.search.nativesearch.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchCardResponseParserTest {

    private val parser = SearchCardResponseParser()

    @Test
    fun suggestionsBecomeOneSearchAssistCardWithARequeryLinkEach() {
        // Three suggestions: the first has an fd title, the second an fd subtitle, the third no fd
        // at all; whichever is present becomes the result's subtitle, empty when neither is.
        val gossip = """{"r":[{"k":"taipei weather","fd":{"title":"Rain"}},{"k":"tpe","fd":{"subtitle":"Airport"}},{"k":"mrt"}]}"""

        val container = parser.parse(gossip.toByteArray())!!

        val card = container.cardResponse.cardList.single()
        assertEquals("sa", card.type)
        assertEquals("dunkv2", card.renderEngine)
        val results = org.json.JSONObject(container.cardResponseString).getJSONArray("items").getJSONObject(0)
            .getJSONObject("data").getJSONObject("1505256307055-602959367-591494").getJSONArray("results")
        assertEquals(3, results.length())
        // The space in the suggestion is written as + in the link.
        assertEquals("action://app/requery?q=taipei+weather", results.getJSONObject(0).getString("url"))
        assertEquals("Rain", results.getJSONObject(0).getString("subtitle"))
        assertEquals("Airport", results.getJSONObject(1).getString("subtitle"))
        assertEquals("", results.getJSONObject(2).getString("subtitle"))
    }

    @Test
    fun aSuggestionWithReservedCharactersKeepsThemInItsRequeryLink() {
        val container = parser.parse("""{"r":[{"k":"at&t c++ #1"}]}""".toByteArray())!!

        val result = org.json.JSONObject(container.cardResponseString).getJSONArray("items").getJSONObject(0)
            .getJSONObject("data").getJSONObject("1505256307055-602959367-591494").getJSONArray("results").getJSONObject(0)
        // A literal + has to be escaped too, since a + read back from the query gives a space.
        assertEquals("at&t c++ #1", android.net.Uri.parse(result.getString("url")).getQueryParameter("q"))
    }

    @Test
    fun aSearchResponseIsReadFromItsSearchObjectAndBrokenJsonGivesNothing() {
        val wrapped = """{"response":{"search":{"items":[{"id":"c1","type":"web","renderEngine":"dunkv2"}]}}}"""

        val container = parser.parse(wrapped.toByteArray())!!

        assertEquals("c1", container.cardResponse.cardList.single().id)
        // The stored card string is the search object itself, not the outer wrapper.
        assertTrue(container.cardResponseString.startsWith("{\"items\""))
        assertNull(parser.parse("not json".toByteArray()))
        assertNull(parser.parse(null))
    }
}
