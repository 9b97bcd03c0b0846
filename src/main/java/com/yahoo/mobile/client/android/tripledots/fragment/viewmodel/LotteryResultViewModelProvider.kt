/*
 * Builds a LotteryResultViewModel with the given tracker. check throws IllegalStateException for
 * any requested class LotteryResultViewModel cannot be assigned to.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class LotteryResultViewModelProvider(
    private val telemetryTracker: TelemetryTracker?
): ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        check(modelClass.isAssignableFrom(LotteryResultViewModel::class.java)) {
            "Unsupported view model class: $modelClass"
        }
        // The unchecked cast holds because the check above ensures T is a supertype of
        // LotteryResultViewModel.
        return LotteryResultViewModel(telemetryTracker) as T
    }
}
