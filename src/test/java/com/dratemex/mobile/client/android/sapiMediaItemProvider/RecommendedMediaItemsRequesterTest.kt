/*
 * Checks that a recommendations answer holding only unplayable items still reaches the waiting
 * listener once, with an empty list.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.app.Application
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendedMediaItemsRequesterTest {

    /** Recommendations that are all unplayable still answer the one waiting for them, with no items. */
    @Test
    fun allInvalidRecommendationsAnswerWithNoItems() {
        // Each list the listener gets is recorded, so both the number of answers and their content
        // can be checked.
        val got = mutableListOf<List<*>>()
        val seed = SapiMediaItem()
        val answer = ResponseListenerWrapper(null, seed, MediaItemResponseListener<SapiMediaItem> { got.add(it) })
        // The seed item is the same one the wrapper was given.
        val requester = RecommendedMediaItemsRequester(seed, null, answer, 0, 20)
        // The 404 status code makes the item unplayable.
        val unplayable = SapiMediaItem().apply { statusCode = "404" }

        // The listener is an inner class, so this instance is bound to the requester above.
        requester.RecommendedMediaItemsListener().onMediaItemsAvailable(mutableListOf(unplayable))

        // Exactly one answer, even though every item was dropped.
        assertEquals(1, got.size)
        assertTrue(got[0].isEmpty())
    }
}
