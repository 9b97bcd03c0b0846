package com.yahoo.mobile.client.android.monocle.ads

/**
 * This interface indicates the scope of the AdsQueue.
 */
interface AdsQueueSession {

    /**
     * Clear this session scope.
     */
    fun clear()
}
