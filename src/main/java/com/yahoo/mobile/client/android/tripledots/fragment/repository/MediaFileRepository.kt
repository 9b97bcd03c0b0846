/*
 * Uploads an image given as a Uri or a file path and suspends until the upload ends, returning an
 * ImageUploadResult. Both public uploadImage overloads go through uploadMediaFile to
 * uploadByPixelFrame. That method starts a MediaUploader task on the IO dispatcher, then attaches
 * an UploadStateUpdater. Its state listener resumes the coroutine on completion or error, and its
 * progress listener reports scaled percentages. The Notification given to the constructor is
 * handed to the uploader through a factory.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import android.app.Notification
import android.net.Uri
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.ProgressListener
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.StateListener
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.UploadProgress
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.UploadState
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.UploadStateUpdater
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader.UploadTask
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class MediaFileRepository internal constructor(
    private val notification: Notification,
    telemetryTracker: TelemetryTracker
) {

    /**
     * The factory hands back the constructor's notification instance on each call instead of
     * building a new one.
     */
    private val mediaUploader: MediaUploader = MediaUploader(telemetryTracker, object : MediaUploader.UploadNotificationFactory {
        override fun createNotification(): Notification {
            return notification
        }
    })

    /**
     * Only the Completed and Error states resume the coroutine, so the caller stays suspended
     * through every other state the task reports.
     */
    private suspend fun uploadByPixelFrame(uri: Uri, progressCallback: ProgressCallback<Unit>? = null): ImageUploadResult {
        // The upload call runs on the IO dispatcher and returns an UploadTask, whose outcome is
        // observed through the listeners below.
        val uploadTask = withContext(TDSDispatchers.IO) {
            mediaUploader.upload(uri, MediaUploader.MediaType.Image, TDSChannelType.BROADCAST)
        }
        return suspendCoroutine { continuation ->
            UploadStateUpdater(uploadTask, object : TDSCallback<Uri> {
                // This callback does nothing with its result, because the result is read from the
                // state listener instead.
                override fun onSuccess(response: Uri) {}
                override fun onFailure(throwable: Throwable) {}
            }).also {
                it.setStateListener(object : StateListener {
                    override fun onStateChanged(task: UploadTask, state: UploadState, callback: TDSCallback<Uri>) {
                        when (state) {
                            is UploadState.Completed -> {
                                // A Completed result of any type other than
                                // PixelFrameImageUploadResult ends the call with an
                                // IllegalStateException.
                                val uploadImageResult = state.result as? PixelFrameImageUploadResult
                                if (uploadImageResult != null) {
                                    continuation.resume(ImageUploadResult.fromPixelFrameResult(uploadImageResult))
                                } else {
                                    continuation.resumeWithException(IllegalStateException("Not expected result"))
                                }
                            }
                            is UploadState.Error -> {
                                // When the error state carries no throwable, a fallback exception
                                // naming the task's original Uri is thrown to the caller.
                                val error = state.error ?: IllegalStateException("${task.originalUri} image upload error")
                                continuation.resumeWithException(error)
                            }
                            else -> {}
                        }
                    }
                })
            }.setProgressListener(object : ProgressListener {
                override fun onProgressUpdated(task: UploadTask, progress: UploadProgress) {
                    // Upload progress is scaled to at most 95%.
                    val percent = if (progress.bytesTotal > 0) ((95 * progress.bytesCurrent) / progress.bytesTotal).toInt() else 95
                    progressCallback?.onProgressUpdated(percent)
                }
            })
        }
    }

    private suspend fun uploadMediaFile(uri: Uri, progressCallback: ProgressCallback<Unit>? = null): ImageUploadResult {
        return uploadByPixelFrame(uri, progressCallback)
    }

    suspend fun uploadImage(uri: Uri, progressCallback: ProgressCallback<Unit>? = null): ImageUploadResult {
        return uploadMediaFile(uri, progressCallback = progressCallback)
    }

    suspend fun uploadImage(path: String, progressCallback: ProgressCallback<Unit>? = null): ImageUploadResult {
        // The path is wrapped as a file Uri, so both overloads share the same upload route.
        val uri = Uri.fromFile(File(path))
        return uploadMediaFile(uri, progressCallback = progressCallback)
    }
}
