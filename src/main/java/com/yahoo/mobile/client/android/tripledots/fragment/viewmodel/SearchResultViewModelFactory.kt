/*
 * Builds SearchResultViewModel instances for a ViewModelProvider, passing the tab, channel id,
 * channel type and telemetry tracker into the constructor.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

internal class SearchResultViewModelFactory(private val tab: SearchResultTab,
                                            private val channelId: String?,
                                            private val channelType: TDSChannelType?,
                                            private val telemetryTracker: TelemetryTracker) : ViewModelProvider.NewInstanceFactory() {


    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and returns a SearchResultViewModel; because of erasure the unchecked
        // cast is not checked here, so a request for an unrelated class fails only where the
        // result is used.
        return SearchResultViewModel(tab, channelId, channelType, telemetryTracker) as T
    }


}
