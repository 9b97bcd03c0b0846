/*
 * Creates StickerMessageEditorViewModel with the given optional telemetry tracker when a
 * ViewModelProvider asks for it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class StickerMessageEditorViewModelProvider(private val telemetryTracker: TelemetryTracker?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts this class or any supertype of it, such as ViewModel itself; any other class
        // throws IllegalStateException.
        return if (modelClass.isAssignableFrom(StickerMessageEditorViewModel::class.java)) {
            StickerMessageEditorViewModel(telemetryTracker) as T
        } else throw IllegalStateException("Unsupported view model class: $modelClass")
    }
}
