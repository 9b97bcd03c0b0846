/*
 * Builds MediaSearchResultViewModel for a ViewModelProvider from a channel id, message type and
 * tracker fixed at construction. Any requested class that MediaSearchResultViewModel cannot be
 * assigned to fails the check with IllegalStateException.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class MediaSearchResultViewModelProvider(
    private val channelId: String,
    private val msgType: TDSMessageType,
    private val telemetryTracker: TelemetryTracker,
): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        check(modelClass.isAssignableFrom(MediaSearchResultViewModel::class.java)) {
            "Unsupported view model class: ${modelClass}"
        }
        // The constructor takes msgType before channelId, the reverse of this factory's parameter
        // order.
        return MediaSearchResultViewModel(msgType, channelId, telemetryTracker) as T
    }
}
