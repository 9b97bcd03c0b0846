/*
 * A queue with no ads, whose hasMore always returns false and poll always returns null.
 */
package com.yahoo.mobile.client.android.monocle.ads

/**
 * An empty ads queue
 */
internal object EmptyAdsQueue : AdsQueue {

    override fun hasMore(): Boolean {
        return false
    }

    override fun poll(): Any? {
        return null
    }
}
