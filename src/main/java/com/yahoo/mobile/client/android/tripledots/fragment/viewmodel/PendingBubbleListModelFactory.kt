/*
 * Builds PendingBubbleListViewModel for ViewModelProvider, passing it the data source and the
 * optional telemetry tracker held by the factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class PendingBubbleListModelFactory(
    private val dataSource: PendingBubbleDataSource,
    private val telemetryTracker: TelemetryTracker?
) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws IllegalStateException; the cast to T is unchecked,
        // relying on this isAssignableFrom test.
        if (modelClass.isAssignableFrom(PendingBubbleListViewModel::class.java)) {
            return PendingBubbleListViewModel(dataSource, telemetryTracker) as T
        }
        throw IllegalStateException("Unsupported view model class: $modelClass")
    }
}
