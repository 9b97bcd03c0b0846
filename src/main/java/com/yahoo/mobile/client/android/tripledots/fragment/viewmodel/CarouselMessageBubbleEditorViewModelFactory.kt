/*
 * Creates CarouselMessageBubbleEditorViewModel with a notification and a telemetry tracker by
 * overriding NewInstanceFactory, since that view model has no no-argument constructor.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class CarouselMessageBubbleEditorViewModelFactory(
    private val notification: Notification,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not checked, so every request returns the carousel editor view model cast to
     * T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CarouselMessageBubbleEditorViewModel(notification, telemetryTracker) as T
    }
}
