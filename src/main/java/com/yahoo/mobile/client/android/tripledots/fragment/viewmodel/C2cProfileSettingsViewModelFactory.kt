/*
 * Builds C2cProfileSettingsViewModel instances for ViewModelProvider, passing along the telemetry
 * tracker and IM user captured when the factory is constructed.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class C2cProfileSettingsViewModelFactory(
    private val telemetryTracker: TelemetryTracker,
    private val imUser: TDSImUser
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a new view model on each call, cast to the requested type.
        return C2cProfileSettingsViewModel(telemetryTracker, imUser) as T
    }
}
