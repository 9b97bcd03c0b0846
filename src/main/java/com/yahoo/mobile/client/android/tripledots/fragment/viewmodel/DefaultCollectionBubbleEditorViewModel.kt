/*
 * Lets a screen upload images through a ViewModel by delegating to a MediaFileRepository built
 * from the given notification and telemetry tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification

import androidx.lifecycle.ViewModel

import com.yahoo.mobile.client.android.tripledots.fragment.repository.MediaFileRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlin.Unit

internal class DefaultCollectionBubbleEditorViewModel(
    notification: Notification,
    telemetryTracker: TelemetryTracker
) : ViewModel() {
    /**
     * One repository is created per view model instance and is reused for every upload it makes.
     */
    private val repository = MediaFileRepository(notification, telemetryTracker)

    /**
     * Suspends the caller until the repository returns. The optional callback is handed on as is,
     * and the repository's result is returned unchanged.
     */
    suspend fun uploadImage(
        path: String,
        callback: ProgressCallback<Unit>? = null
    ): ImageUploadResult = repository.uploadImage(path, callback)
}
