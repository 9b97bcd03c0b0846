/*
 * Supplies DefaultCollectionBubbleEditorViewModel instances built from a fixed notification and
 * telemetry tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

/**
 * A factory for [DefaultCollectionBubbleEditorViewModel]s.
 */
internal class DefaultCollectionBubbleEditorViewModelFactory(
    private val notification: Notification,
    private val telemetryTracker: TelemetryTracker
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never checked, so every request gets the same view model type. A mismatched T
     * is not caught here.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DefaultCollectionBubbleEditorViewModel(
            notification, telemetryTracker
        ) as T
    }
}
