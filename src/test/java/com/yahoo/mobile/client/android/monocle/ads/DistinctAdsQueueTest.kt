/*
 * Checks that DistinctAdsQueue hands out each id at most once across all queues that share one
 * Session.
 */
package com.yahoo.mobile.client.android.monocle.ads

import org.junit.Assert.assertEquals
import org.junit.Test

class DistinctAdsQueueTest {

    private class Ids(session: Session, vararg ids: String) : DistinctAdsQueue(session) {
        init {
            ids.forEach { this += it }
        }

        /**
         * The subclass tells the queue which ids an ad holder covers; here the holder is the id
         * string itself.
         */
        override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
            excludeIds.add(adsHolder as String)
        }
    }

    /**
     * Polls until poll returns null.
     */
    private fun AdsQueue.drain() = generateSequence { poll() }.toList()

    @Test
    fun anIdIsHandedOutOncePerSession() {
        val session = DistinctAdsQueue.Session()
        assertEquals(listOf("s1", "s2"), Ids(session, "s1", "s2", "s1").drain())
        // A second queue on the same session skips what the first one handed out.
        assertEquals(listOf("s3"), Ids(session, "s2", "s3").drain())
    }
}
