/*
 * Handles the merchant search of an advanced backfill that shares its results map and task counter
 * with other listeners. Each outcome, success or failure, ends in checkAllTaskFinished with the
 * shared counter, the expected count, the final listener and the map.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import java.util.concurrent.atomic.AtomicInteger

class AdvancedBackfillMerchantListener(
    private val results: MutableMap<String, Any>,
    private val fetchedTaskCount: AtomicInteger,
    private val expectedTaskCount: Int,
    private val listener: ResponseListener<Map<String, Any>>
) : ResponseListener<MNCSearchResult> {

    override fun onSuccess(result: MNCSearchResult) {
        // A result with no sellers adds no merchant_backfill key, so an empty search leaves the
        // map as it was.
        if (result.sellers.isNotEmpty()) {
            results["merchant_backfill"] = result
        }

        checkAllTaskFinished(
            fetchedTaskCount = fetchedTaskCount,
            expectedTaskCount = expectedTaskCount,
            listener = listener,
            results = results
        )
    }

    /**
     * A failure adds nothing to the map, but it still makes the same check call as a success, so
     * this task reaches it either way.
     */
    override fun onFailure(statusCode: Int, msg: String?) {
        checkAllTaskFinished(
            fetchedTaskCount = fetchedTaskCount,
            expectedTaskCount = expectedTaskCount,
            listener = listener,
            results = results
        )
    }
}
