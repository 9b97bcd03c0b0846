/*
 * Supplies ViewModelProvider with an editor view model built from the notification and telemetry
 * tracker, which the ViewModel constructor cannot receive without a factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class GroupChannelViewModelFactory(
    private val notification: Notification,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This ignores modelClass and always builds GroupChannelEditorViewModel behind an
        // unchecked cast.
        return GroupChannelEditorViewModel(notification, telemetryTracker) as T
    }
}
