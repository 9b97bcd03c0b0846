/*
 * Uploads an image or video from a Uri in two stages: it sends the bytes to S3 through the AWS
 * TransferUtility, then hands the resulting object URL to ApiClient, which registers the media
 * and, for video, transcodes it. upload() does its checks on the caller's coroutine, starts
 * TransferService, launches a background coroutine and returns an UploadTask right away. The
 * task's LiveData carries state and progress, and UploadStateUpdater lets callers observe them.
 * Unfinished transfers are tracked in a map keyed by transfer id, and that map decides when the
 * service may be stopped. Telemetry records failures and video timings.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.ParcelFileDescriptor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.getFirstError
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.AwsS3Utils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.toFileOrNull

import java.io.File
import java.io.FileInputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Constructing an instance empties the shared cache directory that saveFileToCache writes into, so
 * files cached before that point are deleted.
 */
class MediaUploader(
    private val telemetryTracker: TelemetryTracker,
    private val uploadNotificationFactory: UploadNotificationFactory? = null
) {

    /**
     * Handler() binds to the Looper of the constructing thread, so the uploader must be created on
     * a thread that has one. It is used only to delay and debounce stopping the service.
     */
    private val stopServiceHandler: Handler = Handler()
    /**
     * Keyed by the S3 transfer id. A task is added only once its transfer exists. It is removed by
     * the completion handler in upload() or by cancelUploadingTasks.
     */
    private val uploadingTasks = ConcurrentHashMap<Int, UploadTask>()

    /**
     * Receives exceptions thrown in the upload coroutine. That coroutine's parent is a standalone
     * Job rather than the caller's scope, so failures end up here instead of cancelling the
     * caller.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            telemetryTracker.logEvent(exception)
            TDSLog.e(TAG, exception.getStackTraceString())
        }
    }

    init {
        cleanUploadCache()
    }

    /**
     * Creates the directory on first use, then deletes each direct entry. File.delete does not
     * remove non-empty subdirectories, and a null listFiles result deletes nothing.
     */
    private fun cleanUploadCache() {
        val targetCacheDir = cacheDirectory

        if (!targetCacheDir.exists()) {
            targetCacheDir.mkdirs()
        }

        targetCacheDir.listFiles()?.forEach {
            it.delete()
        }
    }

    /**
     * Returns true as soon as any tracked task's transfer is in a non-terminal state. For example,
     * one task IN_PROGRESS gives true, while an empty map or only COMPLETED/CANCELED/FAILED tasks
     * gives false.
     */
    private fun hasUploadTask(): Boolean {
        uploadingTasks.values.forEach { uploadTask ->
            // a task without a transfer observer yet is still in progress
            when (uploadTask.transferObserver?.state) {
                TransferState.COMPLETED,
                TransferState.CANCELED,
                TransferState.FAILED -> {
                    // nothing to do
                }

                else -> {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns the duration as the raw metadata string in milliseconds, or null if the Uri cannot
     * be read. The retriever is released in both cases.
     */
    private fun getVideoDurationInMillis(context: Context, uri: Uri): String? {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        return try {
            mediaMetadataRetriever.setDataSource(context, uri)

            // get video duration (msec)
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: Exception) {
            TDSLog.e(TAG, e.getStackTraceString())
            null
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    /**
     * Adds video fields to the base info-level params. A null duration is written as the literal
     * text "null" because of toString().
     */
    private fun logVideoDuration(uri: Uri, channelType: TDSChannelType, fileSizeInBytes: Long, uploadingDurationInMillis: Long, transCodeDurationInMillis: Long) {
        val queryParams = PWTelemetryParams().apply {
            severity = "info"
        }.telemetryParams.toMutableMap().apply {
            put("sdkversion", "9.0.2")
            put("device", "Android")
            put("channel_type", channelType.value)
            put("video_duration", getVideoDurationInMillis(ContextRegistry.getApplicationContext(), uri).toString())
            put("video_size", fileSizeInBytes.toString())
            put("upload_duration", uploadingDurationInMillis.toString())
            put("transcode_duration", transCodeDurationInMillis.toString())
        }

        TDSLog.i(TAG, "logVideoDuration(): $queryParams")
        telemetryTracker.logEvent(args = queryParams)
    }

    /**
     * Any error in the credential response becomes an IllegalStateException carrying "[code]
     * message". For example, code 401 with message "denied" gives "[401] denied". The failure
     * propagates into the upload coroutine and ends the task in the Error state.
     */
    private suspend fun requirePixelFrameCredential() = ApiClient
        .getPixelFrameCredential(ROLE_CONTENT_UPLOAD).also {
            val errorMessage = it.error?.let { error ->
                "[${error.code}] ${error.message}"
            }

            check(errorMessage == null) {
                errorMessage.toString()
            }
        }

    /**
     * From Android O the service must start in the foreground, so a notification factory is
     * required. Without one, checkNotNull throws here, inside upload() and before the upload
     * coroutine is launched. The extras give TransferService its notification and id.
     */
    private fun startForegroundUploadService(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = checkNotNull(uploadNotificationFactory) {
                "uploadNotificationFactory is missing"
            }.createNotification()
            val intent = Intent(context, TransferService::class.java)
                .putExtra("notification", notification)
                .putExtra("ongoing-notification-id", NOTIFICATION_ID_TRANSFER_SERVICE)
                .putExtra("remove-notification", true)

            ContextCompat.startForegroundService(context, intent)
        } else {
            context.startService(
                Intent(context, TransferService::class.java)
            )
        }
    }

    /**
     * Before O the service is never stopped here. Otherwise any pending check is dropped and a new
     * one is scheduled 3 s later, so a burst of finishing uploads leads to a single check. The
     * service stops only if no tracked transfer is still unfinished at that moment.
     */
    private fun stopUploadServiceIfRequired(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        stopServiceHandler.removeCallbacksAndMessages(null)
        stopServiceHandler.postDelayed(
            {
                if (!hasUploadTask()) {
                    context.stopService(
                        Intent(context, TransferService::class.java)
                    )
                }
            },
            CHECK_STOP_SERVICE_DELAY_MS
        )
    }

    /**
     * A response error becomes a TDSRequestException whose code and message feed the error
     * telemetry in upload(). An empty url becomes an IllegalStateException.
     */
    private suspend fun uploadImageToPixelFrame(imageUrl: String): PixelFrameImageUploadResult {
        val property = TDSEnvironment.configProvider.papiProperty
        val result = ApiClient
            .uploadImageToPixelFrame(imageUrl, TARGET_TYPE_PROPERTY, property, APP_NAME_IM_SDK, TRANSCODING_PROFILE_IMSDK)
            .also {
                if (null != it.error) {
                    throw TDSRequestException.Factory.createRequestException(it.error.code.toString(), it.error.message)
                }
                check(!it.url.isNullOrEmpty()) {
                    "url is null"
                }
            }

        return result
    }

    /**
     * Suspends until the S3 transfer reports COMPLETED and then returns the object URL. It records
     * the transfer on the task, registers the task in uploadingTasks and posts Uploading as soon
     * as the transfer is created.
     */
    private suspend fun uploadMediaResourceToAwsS3(
        context: Context,
        credentialInfo: PixelFrameCredentialInfo,
        task: UploadTask,
        mediaType: MediaType,
        uploadState: MutableLiveData<UploadState>,
        uploadProgress: MutableLiveData<UploadProgress>
    ) = suspendCancellableCoroutine<String> { continuation ->
        val bucketName = checkNotNull(credentialInfo.bucketName) {
            "bucketName is null"
        }

        val path = checkNotNull(credentialInfo.path) {
            "path is null"
        }

        val client = AwsS3Utils.createClient(credentialInfo)
        val transferUtility = AwsS3Utils.createTransferUtility(context, credentialInfo, client)
        // For example, a credential path "media" gives a key such as "media/<random UUID>", so
        // repeated uploads never reuse a key.
        val fileKey = "${path}/${UUID.randomUUID()}"
        val objectMetadata = ObjectMetadata().apply {
            // The content type follows the requested media type, not the file contents.
            contentType = when (mediaType) {
                MediaType.Image -> "image/jpeg"
                MediaType.Video -> "video/mp4"
            }
        }

        val transferObserver = transferUtility.upload(fileKey, task.file, objectMetadata)
        val taskId = transferObserver.id
        task.id = taskId
        task.fileKey = fileKey
        task.transferObserver = transferObserver

        uploadingTasks[taskId] = task
        uploadState.postValue(UploadState.Uploading)

        transferObserver.setTransferListener(
            object : TransferListener {
                override fun onStateChanged(id: Int, state: TransferState?) {
                    // Only COMPLETED resumes the coroutine. Other state changes leave it
                    // suspended, and errors arrive through onError.
                    if (state == TransferState.COMPLETED) {
                        continuation.resume(
                            AwsS3Utils.getFileResourceUrl(client, bucketName, fileKey)
                        )
                    }
                }

                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    // postValue is used because listener callbacks may run off the main thread.
                    uploadProgress.postValue(UploadProgress(bytesCurrent, bytesTotal))
                }

                override fun onError(id: Int, ex: Exception?) {
                    ex?.let {
                        continuation.resumeWithException(it)
                    } ?: error("unknown error")
                }
            }
        )
        // Cancelling the coroutine, for example through UploadTask.cancel, also cancels the S3
        // transfer.
        continuation.invokeOnCancellation {
            transferUtility.cancel(taskId)
        }
    }

    /**
     * Works the same as the image variant. The caller times this call and reports the time as the
     * transcoding duration.
     */
    private suspend fun uploadVideoToPixelFrame(videoUrl: String): PixelFrameVideoUploadResult {
        val property = TDSEnvironment.configProvider.papiProperty
        val result = ApiClient
            .uploadVideoToPixelFrame(videoUrl, TARGET_TYPE_PROPERTY, property, APP_NAME_IM_SDK, TRANSCODING_PROFILE_IMSDK)
            .also {
                if (null != it.error) {
                    throw TDSRequestException.Factory.createRequestException(it.error.code.toString(), it.error.message)
                }
                check(!it.url.isNullOrEmpty()) {
                    "url is null"
                }
            }

        return result
    }

    /**
     * Listeners are cleared first so cancelled transfers stop posting progress. Cancelling each
     * job runs that task's completion handler, which posts Error with a CancellationException and
     * schedules the service stop check.
     */
    fun cancelUploadingTasks() {
        uploadingTasks.values.forEach {
            it.transferObserver?.cleanTransferListener()
            it.cancel()
        }

        uploadingTasks.clear()
    }

    interface UploadNotificationFactory {
        fun createNotification(): Notification
    }

    enum class MediaType {
        Video, Image
    }

    /**
     * Error can also carry a CancellationException when a task is cancelled.
     */
    open class UploadState {
        object Uploading : UploadState()
        class Completed(val result: PixelFrameUploadResult) : UploadState()
        class Error(val error: Throwable?) : UploadState()
    }

    data class UploadProgress(
        val bytesCurrent: Long,
        val bytesTotal: Long
    )

    /**
     * id, fileKey and transferObserver stay null until the S3 transfer is created. A task that
     * fails before that point is never registered in uploadingTasks.
     */
    data class UploadTask(
        val file: File,
        val uploadState: LiveData<UploadState>,
        val uploadProgress: LiveData<UploadProgress>,
        val job: Job,
        val createdTime: Long,
        val originalUri: Uri,
        val shouldDeleteFile: Boolean,
        var id: Int? = null,
        var fileKey: String? = null,
        var transferObserver: TransferObserver? = null
    ) {
        fun cancel() {
            job.cancel()
        }

        /**
         * Only files that upload() copied into the cache are marked for deletion. Files the caller
         * passed in are kept.
         */
        fun deleteFileIfRequired() {
            if (shouldDeleteFile) {
                file.delete()
            }
        }
    }

    interface StateListener {
        fun onStateChanged(task: UploadTask, state: UploadState, callback: TDSCallback<Uri>)
    }

    interface ProgressListener {
        fun onProgressUpdated(task: UploadTask, progress: UploadProgress)
    }

    /**
     * Forwards the task's LiveData to listeners. The same validationCallback is passed along with
     * every state change.
     */
    class UploadStateUpdater constructor(
        private val task: UploadTask,
        private val validationCallback: TDSCallback<Uri>
    ) {
        val localThumbnailPath: String
            get() = task.file.path

        /**
         * observeForever must be called on the main thread. Each call adds another observer, and a
         * new observer immediately receives the latest progress if one has been posted.
         */
        fun setProgressListener(listener: ProgressListener) {
            task.uploadProgress.observeForever {
                listener.onProgressUpdated(task, it)
            }
        }

        fun setStateListener(listener: StateListener) {
            task.uploadState.observeForever {
                listener.onStateChanged(task, it, validationCallback)
            }
        }
    }

    companion object {
        private const val APP_NAME_IM_SDK = "im_sdk"
        private const val TRANSCODING_PROFILE_IMSDK = "imsdk"
        private const val TARGET_TYPE_PROPERTY = "property"
        private const val ROLE_CONTENT_UPLOAD = "content-upload"
        private const val NOTIFICATION_ID_TRANSFER_SERVICE = 1000
        private const val CHECK_STOP_SERVICE_DELAY_MS = 3000L
        internal const val TAG = "MediaUploader"

        val cacheDirectory: File
            get() = File(ContextRegistry.getApplicationContext().cacheDir, "TDSMediaCache")

        /**
         * Copies the Uri's bytes into a cache file named after the current time in milliseconds.
         * Any failure prints the stack trace and returns null, and the descriptor is closed in
         * every case.
         */
        suspend fun saveFileToCache(context: Context, uri: Uri): File? = withContext(TDSDispatchers.IO) {
            var input: ParcelFileDescriptor? = null
            try {
                input = context.contentResolver.openFileDescriptor(uri, "r")
                    ?: throw IllegalStateException("Can't get file descriptor")

                val cachedFile = File(cacheDirectory, "tds_media_${System.currentTimeMillis()}")
                FileInputStream(input.fileDescriptor).use { inputStream ->
                    cachedFile.outputStream().use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                cachedFile
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            } finally {
                input?.close()
            }
        }
    }

    /**
     * Validation and service start happen before this returns and can throw to the caller. The
     * transfer itself runs in a coroutine that the scope does not wait for, so the returned task
     * is usually still uploading.
     */
    suspend fun upload(uri: Uri, mediaType: MediaType, channelType: TDSChannelType): UploadTask = coroutineScope {
        val context = ContextRegistry.getApplicationContext()
        val uploadState = MutableLiveData<UploadState>()
        val uploadProgress = MutableLiveData<UploadProgress>()

        // A Uri that maps to a local file is uploaded in place. Any other Uri is copied into the
        // cache and flagged for deletion.
        var localFile: File? = uri.toFileOrNull()
        var shouldDeleteFile = false

        if (localFile == null) {
            localFile = saveFileToCache(context, uri)
            shouldDeleteFile = true
        }

        // A failed copy makes saveFileToCache return null, which becomes an IllegalStateException
        // here.
        checkNotNull(localFile) {
            "$uri save temporary file fail"
        }
        check(localFile.exists()) {
            "$uri save temporary file fail"
        }
        var fileSize = localFile.length()
        // Only videos are size-checked. Images of any size go through. A cached copy is removed
        // before throwing.
        if (mediaType == MediaType.Video && fileSize > 209715200L) {
            if (shouldDeleteFile) {
                localFile.delete()
            }
            // only support video size up to 200 MB
            throw ExceedVideoUploadSizeException()
        }

        // telemetry
        var uploadingDurationInMillis: Long = 0
        // Both durations are written inside the coroutine and read later by the completion
        // handler. They stay 0 if a stage never finishes.
        var transcodingDurationInMillis: Long = 0

        // The task owns this Job so UploadTask.cancel can stop the transfer. Using it as the
        // launch's parent is also why coroutineScope returns without waiting.
        val localJob = Job()
        val uploadTask = UploadTask(
            localFile,
            uploadState,
            uploadProgress,
            localJob,
            System.currentTimeMillis(),
            uri,
            shouldDeleteFile
        )

        // Started before the launch so the transfer runs under the service. On O and later this
        // throws if there is no notification factory.
        startForegroundUploadService(context)

        launch(TDSDispatchers.IO + uploadTask.job + exceptionHandler) {
            val credentialInfo = requirePixelFrameCredential()

            // 1. upload local file to Aws S3
            val uploadStartTime = System.currentTimeMillis()
            val awsS3FileUrl = uploadMediaResourceToAwsS3(
                context,
                credentialInfo,
                uploadTask,
                mediaType,
                uploadState,
                uploadProgress
            )
            // Covers only the S3 transfer. Credential fetching happens before the start time is
            // taken.
            uploadingDurationInMillis = System.currentTimeMillis() - uploadStartTime

            // 2. upload aws file url to PixelFrame and trigger transcoding
            val pixelFrameUploadResult = when (mediaType) {
                MediaType.Video -> {
                    val transCodeStartTime = System.currentTimeMillis()
                    uploadVideoToPixelFrame(awsS3FileUrl).also {
                        transcodingDurationInMillis = System.currentTimeMillis() - transCodeStartTime
                    }
                }

                MediaType.Image -> {
                    uploadImageToPixelFrame(awsS3FileUrl)
                }
            }

            // 3. report the completed upload
            uploadState.postValue(
                UploadState.Completed(pixelFrameUploadResult)
            )
        }.invokeOnCompletion {
            // Non-null on failure and on cancellation. Both post Error and send error telemetry,
            // and a TDSRequestException replaces the generic message with its first error's code
            // and message.
            it?.let { throwable ->
                val errorParams = PWTelemetryParams()
                    .apply {
                        severity = "error"
                        type = "api"
                        message = throwable.message
                        if (throwable is TDSRequestException) {
                            errorcode = throwable.getFirstError()?.code
                            message = throwable.getFirstError()?.message
                        }
                    }

                uploadState.postValue(
                    UploadState.Error(throwable)
                )

                // push telemetry video upload error event
                telemetryTracker.logEvent(args = errorParams.telemetryParams)

                TDSLog.e(
                    TAG, "fail to upload media resource, error: ${throwable.getStackTraceString()}"
                )
            } ?: run {
                // push video upload duration
                if (mediaType == MediaType.Video) {
                    // A successful image upload logs nothing here.
                    logVideoDuration(uri, channelType, fileSize, uploadingDurationInMillis, transcodingDurationInMillis)
                }
            }

            // The id is null when the failure happened before the S3 transfer was created, for
            // example while fetching credentials. In that case there is nothing to remove.
            uploadTask.id?.let { taskId ->
                uploadingTasks.remove(taskId)
            }
            // Runs on every outcome, so the service stop is always reconsidered after a task ends.
            stopUploadServiceIfRequired(context)
        }

        uploadTask
    }
}
