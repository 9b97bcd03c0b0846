/*
 * Factory that lets the ViewModel framework build ChannelDialogViewModel with a possibly null
 * telemetry tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelDialogViewModelProvider(
        private val telemetryTracker: TelemetryTracker?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
            modelClass: Class<T>
    ): T {
        // isAssignableFrom also accepts a supertype of ChannelDialogViewModel, and any other class
        // fails with IllegalStateException.
        if (modelClass.isAssignableFrom(ChannelDialogViewModel::class.java)) {
            return ChannelDialogViewModel(telemetryTracker) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
