/*
 * Parses one TV-series suggestion, loads it into a SuggestionsAdapter, creates and binds the row
 * for position 0, and checks the subtitle text the row shows.
 */
package com.yahoo.search.yhssdk.data

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.yahoo.search.yhssdk.R
import com.yahoo.search.yhssdk.command.JsonResultParser
import com.yahoo.search.yhssdk.settings.SearchSDKSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SuggestionsAdapterTest {
    /** A TV series suggestion's row shows its details and its rating with one separator between them. */
    @Test
    fun aTvSeriesRowShowsItsDetailsAndRating() {
        SearchSDKSettings.Builder()
        val json = """{"q":"lost","l":{"gprid":"g"},"r":[{"k":"lost","d":{"dn":"entity","subdn":"tvseries"},"fd":{"genre":["Drama"],"year":"2004","imdbRating":[8.3]}}]}"""
        val context = ApplicationProvider.getApplicationContext<Application>()
        val adapter = SuggestionsAdapter(context, R.layout.yssdk_empty_assist_item, false, false, -1, null, null)
        adapter.updateAdapterData(JsonResultParser.parseSearchSuggestResults(null, json))

        // The holder is created for position 0's own view type and cast to SuggestionViewHolder,
        // failing if the adapter picks another holder.
        val row = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0)) as SuggestionsAdapter.SuggestionViewHolder
        adapter.onBindViewHolder(row, 0)

        // Type, genre, year and rating from the JSON are joined by " · ", one separator each, with
        // the rating as 8.3/10.
        assertEquals("TV Series · Drama · 2004 · 8.3/10", row.subtitleView.text.toString())
    }
}
