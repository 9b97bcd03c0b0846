package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val telemetryTracker: TelemetryTracker = TelemetryTracker()

    private val _channel = MutableLiveData<TDSChannel>()
    private val _showLoading = MutableLiveData<Boolean>()
    private val _refreshHint = MutableLiveData<Boolean>()
    private val _bizConnectEntity = MutableLiveData<TDSBizConnectEntity>()

    private lateinit var mediaUploader: MediaUploader

    private val repository: ChannelRepository = ChannelRepository()

    private suspend fun uploadAndUpdateImageMessage(
        bubble: MessageBubble,
        needAppend: Boolean = true,
    ) {
        // Bubbles without image content are skipped silently, so nothing is uploaded for them.
        val content = bubble.message?.content as? TDSMessageContentImage ?: return
        val newImage = imageUploadHelper.upload(
            targetBubble = bubble,
            needAppend = needAppend,
        )
        content.updateImage(newImage)
    }

    /**
     * Suspends until the continuation is resumed; only failure paths resume it here, each resuming
     * with an exception, so a caller waits on the upload task's error or a thrown step.
     */
    private suspend fun uploadVideo(
        videoUri: Uri,
        callback: ProgressCallback<Unit>? = null
    ): TDSMessage = suspendCoroutine { continuation ->
        viewModelScope.launch {
            try {
                // Checked before any upload starts, so a blocked channel fails without creating an
                // upload task.
                if (isChannelBlocked()) throw BlockedChannelException()

                val taskId = UserProfileRegistry.requireRegisterId()
                val uploadTask = mediaUploader.upload(
                    mediaUrl = videoUri,
                    mediaType = MediaUploader.MediaType.Video,
                    channelType = _channel.value?.type ?: TDSChannelType.UNKNOWN,
                )

                val stateUpdater = MediaUploader.UploadStateUpdater(
                    uploadTask = uploadTask,
                    stateUpdaterSource = object : MediaUploader.StateUpdaterSource {},
                )

                stateUpdater.setProgressListener(object : MediaUploader.UploadProgressListener {
                    override fun onProgress(
                        totalBytes: Long,
                        completedBytes: Long,
                    ) {
                        // totalBytes of zero gives NaN (or infinity if completedBytes is nonzero),
                        // since float division does not throw; e.g. 512 of 2048 bytes reports
                        // 25.0.
                        val percentage = completedBytes.toFloat() / totalBytes.toFloat() * 100f

                        callback?.onProgress(percentage)
                    }
                })

                stateUpdater.setStateListener(object : MediaUploader.UploadStateListener {
                    override fun onStart() {}

                    override fun onComplete(data: String?) = Unit

                    // Resumes only on error; a second resume of the same continuation throws
                    // IllegalStateException, so this must not fire after the catch block has
                    // already resumed.
                    override fun onError(error: Throwable) {
                        continuation.resumeWithException(error)
                    }
                })
            } catch (e: Throwable) {
                e.printStackTrace()
                // An oversize video is rewrapped as a TDSRequestException carrying
                // TDS_VIDEO_SIZE_ERROR so callers see the same exception type as request failures.
                when (e) {
                    is ExceedVideoUploadSizeException -> {
                        val errorCode = TDSErrorCode.TDS_VIDEO_SIZE_ERROR
                        val requestException =
                            TDSRequestException.createRequestException(
                                errorCode = errorCode.code,
                                errorMessage = errorCode.message,
                            )

                        // Resumed before logging, so a telemetry failure cannot leave the caller
                        // suspended.
                        continuation.resumeWithException(requestException)
                        telemetryTracker.logEvent(requestException)
                    }

                    else -> {
                        continuation.resumeWithException(e)

                        // Only request exceptions are sent to telemetry; other throwables reach
                        // the caller without being logged.
                        if (e is TDSRequestException) {
                            telemetryTracker.logEvent(e)
                        }
                    }
                }
            }
        }
    }

    /******** Biz connect Function *******/

    fun addBizConnectFriend(referralUrl: String?) {
        // Does nothing while no entity is loaded or the entity has no id, and loading is not shown
        // in that case.
        _bizConnectEntity.value?.let { entity ->
            if (entity.id.isNullOrEmpty()) return

            _showLoading.value = true

            viewModelScope.launch {
            }
        }
    }

    fun autoRefreshOnScrolledToBottom() {
        // Refreshes once per hint; the flag is cleared afterwards so further scrolls to the bottom
        // do not refresh again until the hint is set anew.
        if (_refreshHint.value == true) {
            refreshBubbles()
            _refreshHint.value = false
        }
    }

    fun banUser(userId: String) {
        viewModelScope.launch {
            try {
                // Bans a single user as a shadow block, wrapping the id in a one-element list.
                repository.banChannelMembers(listOf(userId), isShadowBlock = true)
            } catch (tr: Throwable) {
                // Failures are logged, handed to onErrorOccurred if set, and tracked; they do not
                // propagate out of the coroutine.
                TDSLog.e(TAG, "[banUser]${tr.getStackTraceString()}")
                onErrorOccurred?.invoke(tr)

                telemetryTracker.logEvent(tr)
            }
        }
    }

    fun cancelLotteryEvent(eventId: String, cancelReason: String) {
        viewModelScope.launch {
            // Any exception from cancelLottery is not caught here, so the cache is only written
            // with a successful result.
            repository.cancelLottery(eventId, cancelReason).let { newLottery ->
                channelCache.saveCachedLottery(eventId, newLottery)
            }
        }
    }

}
