/*
 * Builds SearchResultNavigationViewModel with the given channel id and tracker. It ignores the
 * requested class and casts to T, so it suits only that view model.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class SearchResultNavigationViewModelFactory(
    private val channelId: String,
    private val telemetryTracker: TelemetryTracker,
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchResultNavigationViewModel(
            channelId,
            telemetryTracker
        ) as T
    }
}
