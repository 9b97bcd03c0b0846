/*
 * Factory that hands out a LotteryEditViewModel built with the given telemetry tracker, and throws
 * for any view model class it cannot supply.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class LotteryEditViewModelProvider(
    private val tracker: TelemetryTracker,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A requested supertype such as ViewModel also passes here, which keeps the unchecked cast
        // below valid.
        if (!modelClass.isAssignableFrom(LotteryEditViewModel::class.java)) {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
        return LotteryEditViewModel(tracker) as T
    }
}
