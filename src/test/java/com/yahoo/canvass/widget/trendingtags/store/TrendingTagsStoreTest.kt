/*
 * Checks TrendingTagsStore's two tag lists. Context tags stored again replace the old ones without
 * touching the trending tags, and each new set of trending tags reaches collectors of its flow.
 * Tags come out with a leading # added.
 */
package com.yahoo.canvass.widget.trendingtags.store

import android.app.Application
import com.yahoo.canvass.widget.trendingtags.data.entity.CanvassTrendingTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrendingTagsStoreTest {

    private fun tags(vararg names: String) = names.map { CanvassTrendingTag().apply { tag = it } }

    /** An article's context tags, stored again on the next load, replace the old ones and leave the trending tags. */
    @Test
    fun contextTagsStoredTwiceReplaceTheOldOnesAndKeepTheTrendingTags() = runBlocking {
        val store = TrendingTagsStore()
        store.addFormattedTrendingTags(tags("rain"), null)

        store.addFormattedContextTags(listOf("typhoon"), null)
        store.addFormattedContextTags(listOf("typhoon"), null)

        assertEquals(listOf("#typhoon"), store.getContextTags())
        assertEquals(listOf("#rain"), store.getTrendingTagsAsFormattedStrings())
    }

    /** A second set of trending tags reaches the views that watch the store. */
    @Test
    fun aNewSetOfTrendingTagsReachesTheWatchers() = runBlocking {
        val store = TrendingTagsStore()
        val seen = mutableListOf<List<String>>()
        // Unconfined starts the collector at once on this thread, so it is subscribed before the
        // first set is added.
        val watcher = launch(Dispatchers.Unconfined) { store.getTrendingTagsFlow().collect { seen.add(it.toList()) } }

        store.addFormattedTrendingTags(tags("rain"), null)
        store.addFormattedTrendingTags(tags("metro", "market"), null)
        watcher.cancel()

        // Only the last collected list is checked, so conflated or repeated emissions do not
        // change the outcome.
        assertEquals(listOf("#metro", "#market"), seen.last())
    }
}
