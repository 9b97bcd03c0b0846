/*
 * Turns MediaUploader byte counts into a whole percentage for an optional ProgressCallback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader

import kotlin.Unit

internal class UploadProgressListener(
    private val callback: ProgressCallback<Unit>?
) : MediaUploader.ProgressListener {
    override fun onProgressUpdated(
        task: MediaUploader.UploadTask,
        progress: MediaUploader.UploadProgress
    ) {
        // Float division keeps fractions before scaling, and toInt then truncates. For example,
        // 512 of 2048 bytes gives 0.25 × 100 = 25.
        callback?.onProgressUpdated(
            (progress.bytesCurrent.toFloat() / progress.bytesTotal.toFloat() * 100).toInt()
        )
    }
}
