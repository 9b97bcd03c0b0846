/*
 * Parses a TV-series search suggestion with JsonResultParser and checks how a whole-number IMDb
 * rating is shown.
 */
package com.yahoo.search.yhssdk.command

import android.app.Application
import com.yahoo.search.yhssdk.settings.SearchSDKSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonResultParserTest {
    /** A TV series suggestion whose IMDb rating is a whole number shows the rating with one decimal. */
    @Test
    fun aWholeNumberImdbRatingShowsWithOneDecimal() {
        // The builder is created and dropped, so only its constructor's effects are used.
        SearchSDKSettings.Builder()
        val json = """{"q":"lost","l":{"gprid":"g"},"r":[{"k":"lost","d":{"dn":"entity","subdn":"tvseries"},"fd":{"genre":["Drama"],"year":"2004","imdbRating":[8]}}]}"""

        val suggestion = JsonResultParser.parseSearchSuggestResults(null, json)!!.single()

        // The rating array holds the whole number 8, shown as "8.0/10".
        assertEquals("8.0/10", suggestion.subTitle2)
    }
}
