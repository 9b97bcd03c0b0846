package com.yahoo.mobile.client.android.monocle.ads

/**
 * An ads queue with distinct ID support
 */
abstract class DistinctAdsQueue(
    private val session: Session
) : BaseAdsQueue() {

    /**
     * The ids in this set outlive individual polls until the session is cleared, so queues sharing
     * one Session never hand out the same id twice.
     */
    class Session(
        val excludeIds: MutableSet<String> = mutableSetOf()
    ) : AdsQueueSession {
        override fun clear() {
            excludeIds.clear()
        }
    }

    fun hasAllocated(id: String): Boolean {
        return session.excludeIds.contains(id)
    }

    /**
     * A callback when the [poll] succeed.
     *
     * Adds the ids allocated by [adsHolder] to [excludeIds].
     */
    abstract fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any)

    /**
     * Polls the next ads holder and records its ids as allocated.
     *
     * @return The next ads holder, or null if there is none
     */
    override fun poll(): Any? {
        // Ids are recorded only when an item is actually returned; a null poll leaves the set
        // unchanged.
        while (true) {
            val adsHolder = super.poll() ?: return null
            val ids = mutableSetOf<String>()
            onAppendExcludeIds(ids, adsHolder)
            if (ids.none { hasAllocated(it) }) {
                session.excludeIds.addAll(ids)
                return adsHolder
            }
        }
    }
}
