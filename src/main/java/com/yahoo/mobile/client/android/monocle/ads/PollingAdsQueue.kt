package com.yahoo.mobile.client.android.monocle.ads

/**
 * A round-robin(actually, a cursor) polling ads queue.
 */
internal open class PollingAdsQueue(
    private val session: Session,
    private val queues: List<AdsQueue>
) : AdsQueue {

    class Session(
        var cursor: Int = 0,
    ) : AdsQueueSession {
        override fun clear() {
            cursor = 0
        }
    }

    override fun hasMore(): Boolean {
        return queues.any(AdsQueue::hasMore)
    }

    /**
     * Starts at the session cursor and moves it one step per queue tried. With three queues and
     * cursor 4, queue 1 is tried first, then 2, then 0.
     */
    override fun poll(): Any? {
        // poll the next ad
        do {
            // the queue from next index, if empty, query next
            val queue = queues[(session.cursor++) % queues.size]
            if (queue.hasMore()) {
                return queue.poll()
            }
        } while (hasMore())
        return null
    }
}
