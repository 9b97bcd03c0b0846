/*
 * A deferred first-page refresh. It holds the inflated items and a hasMore flag, and when invoked
 * it marks the activity's i13n log helper ready, then replaces the adapter data through
 * LoadMoreAdapter.refreshData.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.yahoo.mobile.client.android.abu.core.view.adapter.LoadMoreAdapter
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdapterData

internal class RefreshAdapterAction(
    private val activity: VodStreamActivity,
    private val inflated: List<VodStreamAdapterData>,
    private val hasMore: Boolean
) : () -> Unit {

    override fun invoke() {
        with(activity) {
            // Set before refreshData runs, so the flag is already true when the new data reaches
            // the adapter.
            i13nLogHelper.readyToLog = true
            (vodStreamAdapter as LoadMoreAdapter<*, VodStreamAdapterData>).refreshData(inflated, hasMore)
        }
    }
}
