package com.yahoo.mobile.client.android.monocle.ads

/**
 * Polling the [PollingAdsQueue] but only returns first item.
 */
internal class OneshotPollingAdsQueue(
    private val session: Session,
    queues: List<AdsQueue>
) : PollingAdsQueue(session.pollingSession, queues) {

    /**
     * A session wrapping a [PollingAdsQueue.Session] with shoot semantics.
     *
     * Shoot semantics means polling does not reset hasShoot. That is, no more polling until the
     * session is cleared, even if the underlying queues have multiple items.
     */
    class Session(
        var hasShoot: Boolean = false,
        val pollingSession: PollingAdsQueue.Session = PollingAdsQueue.Session()
    ) : AdsQueueSession {
        /**
         * Resets both the shot flag and the shared cursor, so the next poll starts again from the
         * first queue.
         */
        override fun clear() {
            hasShoot = false
            pollingSession.clear()
        }
    }

    override fun hasMore(): Boolean {
        // Checked first, so after one poll this reports no more items even when the queues still
        // hold some.
        return !session.hasShoot && super.hasMore()
    }

    override fun poll(): Any? {
        // The flag is set even when the poll returns null, so a failed attempt still uses up the
        // single shot.
        return super.poll()
            .also {
                // shoot
                session.hasShoot = true
            }
    }
}
