package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts one finished backfill request, success or failure, and hands [results] to [listener] once
 * the last of [expectedTaskCount] requests has finished.
 */
internal fun checkAllTaskFinished(
    fetchedTaskCount: AtomicInteger,
    expectedTaskCount: Int,
    listener: ResponseListener<Map<String, Any>>,
    results: Map<String, Any>
) {
    if (fetchedTaskCount.incrementAndGet() == expectedTaskCount) {
        listener.onSuccess(results)
    }
}
