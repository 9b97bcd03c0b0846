/*
 * Factory that passes the channel id, delegate and telemetry tracker into
 * PendingBubbleTimePickerViewModel, whose constructor cannot be called from outside its module.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class PendingBubbleTimePickerViewModelProvider(
    private val channelId: String,
    private val channelDelegate: TDSChannelDelegate,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // The check also succeeds for a supertype such as ViewModel itself; any other
            // requested class throws.
            modelClass.isAssignableFrom(PendingBubbleTimePickerViewModel::class.java) ->
                return PendingBubbleTimePickerViewModel(
                    channelId, channelDelegate, telemetryTracker
                ) as T
            else -> throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
