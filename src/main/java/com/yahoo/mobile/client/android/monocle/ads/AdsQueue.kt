package com.yahoo.mobile.client.android.monocle.ads

/**
 * [AdsQueue] helps to queue ads products which are designed for DD ads.
 */
interface AdsQueue {

    /**
     * Returns next ads or returns null
     */
    fun poll(): Any?

    fun hasMore(): Boolean
}
