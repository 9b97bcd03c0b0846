/*
 * Uploads a local image file through MediaUploader and suspends the caller until the upload
 * reaches a terminal state, which becomes an ImageUploadResult. upload() reads the path from a
 * bubble's image content, can first mark the bubble SENDING and append it to the message data
 * source, and then calls uploadByPixelFrame. uploadByPixelFrame starts the upload on the IO
 * dispatcher and turns the updater's state and progress callbacks into one coroutine resume.
 * Progress events from a bubble upload scale the bytes sent to 0–95 and report the bubble's list
 * index to the optional handler. uploadMediaFile uploads a bare path with no bubble, so it reports
 * no progress.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.net.Uri

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.withContext


internal class ImageUploadHelper(
    private val channel: TDSChannel,
    private val mediaUploader: MediaUploader,
    private val messageDataSource: MessageDataSource,
    private val progressUpdateHandler: ((Int) -> Unit)? = null,
    private val onMessageAppended: () -> Unit) {

    companion object {
        private const val TAG = "ImageUploadHelper"
    }

    private fun appendSendingBubble(newBubble: MessageBubble, targetChannel: TDSChannel) {
        // The status is set before appending, so the bubble is already marked sending when the
        // data source holds it.
        newBubble.sendingStatus = MessageBubble.SendingStatus.SENDING

        messageDataSource.appendMessageBubble(targetChannel, newBubble)

        onMessageAppended()
    }

    internal fun handleUploadImageProgressChanged(uploadingBubble: MessageBubble, progress: MediaUploader.UploadProgress) {
        // A zero total would divide by zero, so the event is dropped without logging.
        if (progress.bytesTotal == 0L) return
        // The product is computed as a Long before truncation, so the value runs from 0 to 95. For
        // example, 500 of 1000 bytes gives 47.
        val percentageProgress = (progress.bytesCurrent * 95 / progress.bytesTotal).toInt()
        if (uploadingBubble.sendingProgress != percentageProgress) {
            // Zero progress is never stored or announced. Repeated values cause no notification.
            if (percentageProgress > 0) {
                uploadingBubble.sendingProgress = percentageProgress
                // indexOf returns -1 if the bubble is not in currentMessages, and that -1 is
                // passed on unchanged.
                val index = messageDataSource.currentMessages.indexOf(uploadingBubble)
                progressUpdateHandler?.invoke(index)

                messageDataSource.notifyDataSetChanged("sendImage().updateProgressbar")
            }
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, bubble ${uploadingBubble.message}")
    }

    private suspend fun uploadByPixelFrame(path: String, bubble: MessageBubble? = null): ImageUploadResult {
        val validationCallback = object : TDSCallback<Uri> {
            override fun onSuccess(response: Uri) { }

            override fun onFailure(throwable: Throwable) { }
        }
        // If the channel type is null, UNKNOWN is sent instead.
        val uploadTask = withContext(TDSDispatchers.IO) { mediaUploader.upload(Uri.fromFile(File(path)), MediaUploader.MediaType.Image, channel.type ?: TDSChannelType.UNKNOWN) }
        val updater = MediaUploader.UploadStateUpdater(
            uploadTask,
            validationCallback)
        // Suspends until the state listener resumes. Any state other than Completed or Error is
        // ignored, so the coroutine keeps waiting.
        return suspendCoroutine { continuation ->
            updater.setStateListener(object : MediaUploader.StateListener {
                override fun onStateChanged(task: MediaUploader.UploadTask, state: MediaUploader.UploadState, callback: TDSCallback<Uri>) {
                    when (state) {
                        is MediaUploader.UploadState.Completed -> {
                            val result = state.result
                            if (result is PixelFrameImageUploadResult) {
                                continuation.resume(ImageUploadResult.fromPixelFrameResult(result))
                            } else {
                                // A completed upload whose result is any other type is reported as
                                // a failure.
                                continuation.resumeWithException(IllegalStateException("Not expected result"))
                            }
                        }
                        is MediaUploader.UploadState.Error -> {
                            // If the error state carries no throwable, a new one naming the task's
                            // original URI takes its place.
                            val throwable = state.error ?: IllegalStateException("${task.originalUri} image upload error")
                            continuation.resumeWith(Result.failure(throwable))
                        }
                        else -> {
                        }
                    }
                }

            })

            updater.setProgressListener(object : MediaUploader.ProgressListener {
                override fun onProgressUpdated(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
                    // Only bubble uploads report progress. Calls from uploadMediaFile pass null
                    // and skip this.
                    if (bubble != null) {
                        handleUploadImageProgressChanged(bubble, progress)
                    }
                }
            })
        }
    }

    /**
     * Throws IllegalStateException before appending anything if the message, its image content or
     * the local path is null. With needAppend false, the bubble is uploaded without being marked
     * or appended.
     */
    suspend fun upload(imageUploadingBubble: MessageBubble, needAppend: Boolean = true): ImageUploadResult {
        val imageContent = imageUploadingBubble.message?.content as? TDSMessageContentImage
        imageContent?.localImagePath?.also { path ->
            if (needAppend) {
                appendSendingBubble(imageUploadingBubble, channel)
            }
            val result = uploadByPixelFrame(path, imageUploadingBubble)
            return result
        } ?: throw IllegalStateException("upload with invalid image content")
    }

    suspend fun uploadMediaFile(path: String): ImageUploadResult {
        return uploadByPixelFrame(path)
    }
}
