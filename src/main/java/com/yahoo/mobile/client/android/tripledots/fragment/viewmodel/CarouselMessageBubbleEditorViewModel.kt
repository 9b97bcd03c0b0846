/*
 * Holds the state of a carousel message editor: the whole carousel content and the block being
 * edited, each published as LiveData for observers. Image uploads pass straight through to a
 * MediaFileRepository built from the given notification and telemetry tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.repository.MediaFileRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel.Block
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class CarouselMessageBubbleEditorViewModel(
    notification: Notification,
    telemetryTracker: TelemetryTracker
) : ViewModel() {
    /**
     * The repository is created once per view model and reused for every upload.
     */
    private val repository = MediaFileRepository(notification, telemetryTracker)

    private val _content = MutableLiveData<TDSMessageContentCarousel>()
    val content: LiveData<TDSMessageContentCarousel>
        get() = _content

    private val _editingBlock = MutableLiveData<Block>()
    val editingBlock: LiveData<Block>
        get() = _editingBlock

    /**
     * Assigning value must happen on the main thread, and each call replaces the previous content
     * for all observers.
     */
    fun setContent(content: TDSMessageContentCarousel) {
        _content.value = content
    }

    fun setEditingBlock(block: Block) {
        _editingBlock.value = block
    }

    suspend fun uploadImage(path: String, callback: ProgressCallback<Unit>? = null): ImageUploadResult {
        return repository.uploadImage(path, callback)
    }
}
