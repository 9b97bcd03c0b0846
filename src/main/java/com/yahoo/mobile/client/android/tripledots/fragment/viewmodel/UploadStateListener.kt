/*
 * Connects MediaUploader state callbacks to a suspended coroutine. When the upload completes, the
 * continuation is resumed with a video message built by the view model. When the upload fails, it
 * is resumed with an exception. The coroutine stays suspended until one of those two states
 * arrives.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class UploadStateListener(
    private val viewModel: ChannelViewModel,
    private val myUserId: String,
    private val continuation: Continuation<TDSMessage>
) : MediaUploader.StateListener {
    override fun onStateChanged(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState,
        callback: TDSCallback<Uri>
    ) {
        // Only Completed and Error resume the continuation, and the callback argument is not used.
        // An Error without a throwable resumes with an IllegalStateException that names the
        // original URI.
        when (state) {
            is MediaUploader.UploadState.Completed -> continuation.resume(
                viewModel.createVideoMessageFromResult(state, myUserId)
            )
            is MediaUploader.UploadState.Error -> continuation.resumeWithException(
                state.error ?: IllegalStateException("${task.originalUri} video upload error")
            )
        }
    }
}
