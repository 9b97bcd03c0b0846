/*
 * Builds C2cProfileViewModel instances that carry a user id, a profile data delegate and a
 * telemetry tracker, so the lifecycle provider can create that view model with constructor
 * arguments.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDataDelegate
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class C2cProfileViewModelFactory(
    private val imUserId: String,
    private val dataDelegate: TDSC2cProfileDataDelegate,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when C2cProfileViewModel can be assigned to the requested class, so a
        // supertype also succeeds; any other class throws.
        if (modelClass.isAssignableFrom(C2cProfileViewModel::class.java)) {
            return C2cProfileViewModel(imUserId, dataDelegate, telemetryTracker) as T
        } else {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }
    }
}
