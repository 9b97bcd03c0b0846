/*
 * Builds ChannelAttrTagEditViewModel with the given optional tracker for a ViewModelProvider, and
 * throws IllegalStateException for any other requested class.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class ChannelAttrTagEditViewModelProvider(
    private val telemetryTracker: TelemetryTracker?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ChannelAttrTagEditViewModel::class.java) -> {
                // The cast holds because this branch is taken only when modelClass can accept
                // ChannelAttrTagEditViewModel.
                ChannelAttrTagEditViewModel(telemetryTracker) as T
            }
            else -> throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
