package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class C2cProfileBgEditorViewModelFactory(
    private val notification: Notification,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return C2cProfileBgEditorViewModel(notification, telemetryTracker) as T
    }
}
