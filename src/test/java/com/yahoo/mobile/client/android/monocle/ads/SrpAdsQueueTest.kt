package com.yahoo.mobile.client.android.monocle.ads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class SrpAdsQueueTest {

    private class Source(vararg ads: String) : AdsQueue {
        private val left = ArrayDeque(ads.toList())
        override fun poll(): Any? = left.removeFirstOrNull()
        override fun hasMore(): Boolean = left.isNotEmpty()
    }

    private fun AdsQueue.drain(max: Int = 20) = generateSequence { poll() }.take(max).toList()

    @Test
    fun orderedPhaseTakesOnePromotionThenRepeatedPhaseKeepsYielding() {
        val session = SrpAdsQueue.Session()
        val queue = SrpAdsQueue(
            session,
            intentDds = Source("intent"),
            promotionDds = Source("promo1", "promo2", "promo3"),
            relatedStoreDds = Source("store1", "store2"),
            keywordDds = Source("kw1", "kw2"),
        )
        // Ordered: intent, one shot of promotions, one of related stores, one keyword; then the
        // repeated phase alternates related stores and promotions until both are empty.
        assertEquals(listOf("intent", "promo1", "store1", "kw1", "store2", "promo2", "promo3"), queue.drain())
        assertEquals(1, session.queueTypeCursor)
        assertFalse(queue.hasMore())
    }

    @Test
    fun clearedSessionStartsAgainFromTheOrderedPhase() {
        val session = SrpAdsQueue.Session()
        val keywords = Source("kw1", "kw2", "kw3")
        val queue = SrpAdsQueue(session, keywordDds = keywords)
        assertEquals("kw1", queue.poll())
        // Keywords are not part of the repeated phase, so the one shot leaves them unread.
        assertNull(queue.poll())
        assertFalse(queue.hasMore())
        session.clear()
        assertEquals(0, session.queueTypeCursor)
        assertEquals("kw2", queue.poll())
    }
}
