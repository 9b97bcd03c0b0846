/*
 * Builds BizConnectPickerViewModel for a ViewModelProvider and hands it this factory's telemetry
 * tracker, which may be null; a request for any other ViewModel class throws
 * IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class BizConnectPickerViewModelProvider(private val telemetryTracker: TelemetryTracker?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(BizConnectPickerViewModel::class.java) ->
                BizConnectPickerViewModel(telemetryTracker) as T
            else -> throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
