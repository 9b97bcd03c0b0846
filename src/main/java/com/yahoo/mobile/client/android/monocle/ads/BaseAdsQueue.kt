package com.yahoo.mobile.client.android.monocle.ads

import java.util.LinkedList

/**
 * A base class to provide a simple implementation of the [AdsQueue] interface.
 */
open class BaseAdsQueue : AdsQueue {

    /**
     * Ads are handed out first in, first out.
     */
    private val availableAds = LinkedList<Any>()

    val size: Int
        get() = availableAds.size

    override fun hasMore(): Boolean {
        return availableAds.isNotEmpty()
    }

    operator fun plusAssign(ads: Any) {
        availableAds += ads
    }

    /**
     * Returns null instead of throwing once the queue is empty.
     */
    override fun poll(): Any? {
        if (!hasMore()) {
            return null
        }
        return availableAds.removeFirst()
    }
}
