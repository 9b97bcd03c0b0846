/*
 * Creates C2cprofilePrivacySettingViewModel with its telemetry tracker when the lifecycle provider
 * asks for it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class C2cprofilePrivacySettingViewModelFactory(
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that C2cprofilePrivacySettingViewModel cannot be assigned to is rejected with
        // IllegalStateException.
        if (modelClass.isAssignableFrom(C2cprofilePrivacySettingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return C2cprofilePrivacySettingViewModel(telemetryTracker) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
