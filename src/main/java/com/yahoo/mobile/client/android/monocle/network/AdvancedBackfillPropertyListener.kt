/*
 * Handles one property's search in an advanced backfill that shares its results map and task
 * counter with other listeners. A result with products is stored under that property's name, and
 * each outcome then makes the same checkAllTaskFinished call.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener

import java.util.concurrent.atomic.AtomicInteger

class AdvancedBackfillPropertyListener(
    private val results: MutableMap<String, Any>,
    private val property: MNCAppProperty,
    private val fetchedTaskCount: AtomicInteger,
    private val expectedTaskCount: Int,
    private val listener: ResponseListener<Map<String, Any>>
) : ResponseListener<MNCSearchResult> {

    override fun onSuccess(result: MNCSearchResult) {
        // Results with no products are dropped, so only properties with at least one hit appear as
        // keys. If two listeners share a property name, the later success replaces the earlier
        // entry.
        if (result.products.isNotEmpty()) {
            results[property.name] = result
        }

        checkAllTaskFinished(
            fetchedTaskCount = fetchedTaskCount,
            expectedTaskCount = expectedTaskCount,
            listener = listener,
            results = results
        )
    }

    /**
     * The failure is not stored or passed on, but this task still reaches the shared check, as it
     * does on success.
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
