/*
 * Builds one ad source from up to twelve child ad queues, split into an ordered phase that is
 * drained first and a repeated phase that is used once the ordered phase returns nothing. Each
 * phase is a PollingAdsQueue whose nested groups are PollingAdsQueue or OneshotPollingAdsQueue
 * wrappers, and every wrapper keeps its state in its own field of the shared Session. Several
 * child queues, such as eventDds and relatedStoreDds, are passed into both phases as the same
 * instances, so what one phase takes from them is gone for the other. Session.queueTypeCursor
 * records the current phase, and Session.clear returns everything to the start of the ordered
 * phase.
 */
package com.yahoo.mobile.client.android.monocle.ads

/**
 * SRP layer constructs the Ad Queue to fetch ads based on specific priority.
 *
 * [SrpAdsQueue] is composed by multiple instances of [PollingAdsQueue] to construct advanced
 * fetching logics.
 */
internal class SrpAdsQueue(
    private val session: Session,
    intentDds: AdsQueue = EmptyAdsQueue,
    productCompareDds: AdsQueue = EmptyAdsQueue,
    primaryPromotionDds: AdsQueue = EmptyAdsQueue,
    sasStorePromotionDds: AdsQueue = EmptyAdsQueue,
    promotionDds: AdsQueue = EmptyAdsQueue,
    campaignDds: AdsQueue = EmptyAdsQueue,
    relatedStoreDds: AdsQueue = EmptyAdsQueue,
    keywordDds: AdsQueue = EmptyAdsQueue,
    couponDds: AdsQueue = EmptyAdsQueue,
    attributeDds: AdsQueue = EmptyAdsQueue,
    eventDds: AdsQueue = EmptyAdsQueue,
    giftWithPurchaseDds: AdsQueue = EmptyAdsQueue,
) : AdsQueue {

    /**
     * In the ordered phase, intent and product-compare ads come first in the list. They are
     * followed by three one-shot groups: promotions, the related store, and attribute or keyword
     * ads, each tracked by its own session field.
     */
    private val orderedQueue: PollingAdsQueue = PollingAdsQueue(
        session.orderedQueue,
        listOf(
            intentDds,
            productCompareDds,
            OneshotPollingAdsQueue(
                session.oneshotPromotionDds,
                listOf(
                    eventDds,
                    primaryPromotionDds,
                    campaignDds,
                    sasStorePromotionDds,
                    promotionDds,
                    giftWithPurchaseDds,
                    couponDds,
                ),
            ),
            OneshotPollingAdsQueue(session.oneshotRelatedStoreDds, listOf(relatedStoreDds)),
            OneshotPollingAdsQueue(session.oneshotRelatedKeywordsDds, listOf(attributeDds, keywordDds)),
        ),
    )

    /**
     * The repeated phase holds only the related store and a polling group of the same seven
     * promotion-type queues as the first one-shot group, reusing those queue objects rather than
     * copies.
     */
    private val repeatedQueue: PollingAdsQueue = PollingAdsQueue(
        session.repeatedQueue,
        listOf(
            relatedStoreDds,
            PollingAdsQueue(
                session.pollingPromotionDds,
                listOf(
                    eventDds,
                    primaryPromotionDds,
                    campaignDds,
                    sasStorePromotionDds,
                    promotionDds,
                    giftWithPurchaseDds,
                    couponDds,
                ),
            ),
        ),
    )

    /**
     * Reports the phase named by queueTypeCursor; while the cursor is still 0 the repeated
     * phase is consulted as well, since poll falls through to it.
     */
    override fun hasMore(): Boolean =
        if (session.queueTypeCursor == 0) {
            orderedQueue.hasMore() || repeatedQueue.hasMore()
        } else {
            repeatedQueue.hasMore()
        }

    /**
     * Poll will try to poll from orderedQueue firstly.  If orderedQueue returns nothing,
     * it'll continue polling a value from [repeatedQueue].
     */
    override fun poll(): Any? {
        // A cursor of 0 means the ordered phase is still live. Once orderedQueue returns null the
        // cursor becomes 1, and this branch is skipped until Session.clear sets it back to 0.
        if (session.queueTypeCursor == 0) {
            val result = orderedQueue.poll()
            if (result != null) {
                return result
            }
            // Advancing here lets the same call fall straight through to repeatedQueue, so the
            // caller gets an ad from the repeated phase instead of null.
            session.queueTypeCursor++
        }
        return repeatedQueue.poll()
    }

    /**
     * Session retains the status of the underlying polling queue.
     */
    class Session(
        var queueTypeCursor: Int = 0,
        val orderedQueue: PollingAdsQueue.Session = PollingAdsQueue.Session(),
        val repeatedQueue: PollingAdsQueue.Session = PollingAdsQueue.Session(),
        val oneshotPromotionDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotRelatedStoreDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val oneshotRelatedKeywordsDds: OneshotPollingAdsQueue.Session = OneshotPollingAdsQueue.Session(),
        val distinctCampaignDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctPrimaryPromotionDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctSasStorePromotionDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctPromotionDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctEventDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctCouponDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctRelatedStoreDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val distinctGiftWithPurchaseDds: DistinctAdsQueue.Session = DistinctAdsQueue.Session(),
        val pollingPromotionDds: PollingAdsQueue.Session = PollingAdsQueue.Session(),
    ) : AdsQueueSession {

        /**
         * Resets the phase cursor and every sub-session, so a queue built on this session starts
         * again from the head of the ordered phase.
         */
        override fun clear() {
            queueTypeCursor = 0
            orderedQueue.clear()
            repeatedQueue.clear()
            oneshotPromotionDds.clear()
            oneshotRelatedStoreDds.clear()
            oneshotRelatedKeywordsDds.clear()
            distinctCampaignDds.clear()
            distinctPrimaryPromotionDds.clear()
            distinctSasStorePromotionDds.clear()
            distinctPromotionDds.clear()
            distinctEventDds.clear()
            distinctRelatedStoreDds.clear()
            distinctCouponDds.clear()
            distinctGiftWithPurchaseDds.clear()
            pollingPromotionDds.clear()
        }
    }
}
