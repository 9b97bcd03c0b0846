package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {

    internal lateinit var messageDataSource: MessageDataSource
    private val telemetryTracker: TelemetryTracker
    private val channel: LiveData<TDSChannel>
    private val channelType: LiveData<TDSChannelType>
    private val service: BaseCoreService
    private val repository: ChannelRepository
    private val bubbleSender: BubbleSender
    private val _bizConnectEntity = MutableLiveData<TDSBizConnectEntity?>()
    private val _bcSubscription = MutableLiveData<BcSubscription?>()
    internal val _showLoading = MutableLiveData(false)
    private val _isVideoUploading = MutableLiveData(false)
    private val uploadVideoBubbleManager: UploadVideoBubbleManager
    private var progressUpdateHandler: ((Int) -> Unit)? = null
    private var showToastHandler: ((String, TDSToastType) -> Unit)? = null
    private var onErrorOccurred: ((Throwable) -> Unit)? = null
    private var onSendingMessagePeerBlockedOccurred: ((errorCode: TDSErrorCode) -> Unit)? = null

    private suspend fun getUserBlockList(forced: Boolean = false): List<String> {
        try {
            service.getUserBlockList(forced)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getUserBlockList]${e.stackTraceString}")
            telemetryTracker.logEvent(e)
        }

        // Reads the cached blocked ids even when the refresh above failed, so a network error
        // yields the last known list, or an empty one if none was loaded.
        return service.getBlockedUserIds().value ?: emptyList()
    }

    private suspend fun getUserInfo(bubble: MessageBubble): UserInfo? {
        TDSLog.d(TAG, "requestUserInfo: displaySender=${bubble.message?.displaySender}")
        // Prefers displaySender over sender; with neither there is nobody to look up, so null is
        // returned.
        val senderId = bubble.message?.displaySender ?: bubble.message?.sender ?: return null
        return getUserInfo(senderId)
    }

    internal fun handleUploadVideoState(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState,
        callback: TDSCallback<Uri?>
    ) {
        // Only the terminal states clear the uploading flag; every other state is ignored apart
        // from the log line.
        when (state) {
            is MediaUploader.UploadState.Completed -> {
                _isVideoUploading.value = false
                handleUploadVideoCompleted(task, state, callback)
            }
            is MediaUploader.UploadState.Error -> {
                _isVideoUploading.value = false
                handleUploadVideoFailed(task, state, callback)
            }
            else -> {
                // do nothing
            }
        }
        TDSLog.d(TAG, "upload state ${state::class.java.canonicalName} , task ${task.id}")
    }

    private fun handleUploadVideoCompleted(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState.Completed,
        callback: TDSCallback<Uri?>
    ) {
        // Without a channel or channel type this returns before the manager cleanup below, so the
        // uploading bubble stays registered and the file is not deleted.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        val videoResult =
            (state.result as? PixelFrameVideoUploadResult) ?: error("video upload error")
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null) {
            // The send runs in a coroutine, while the cleanup below runs at once, so the bubble is
            // removed from the manager and the file handled before the send has finished.
            viewModelScope.launch {
                try {
                     bubbleSender.sendVideoBubble(channel, channelType, uploadingBubble, videoResult)
                    callback.onSuccess(task.originalUri)
                    logSendMessage(uploadingBubble.message)
                } catch (e: Throwable) {
                    TDSLog.e(TAG, "[handleUploadVideoCompleted]${e.stackTraceString}")
                    // On a failed send the already uploaded URL is kept for retry, so a retry can
                    // resend without uploading again; with no URL nothing is queued.
                    videoResult.url?.let {
                        uploadVideoBubbleManager.addPendingRetryVideo(
                            it,
                            UploadVideoBubbleManager.VideoRetryInfo(
                                task.originalUri,
                                callback
                            )
                        )
                    }
                    // Marks the bubble failed and refreshes the list so the user sees the failed
                    // state in place of progress.
                    uploadingBubble.sendingStatus = MessageBubble.SendingStatus.FAILED
                    messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Completed")
                    telemetryTracker.logEvent(e)
                }
            }
        }

        // remove the task in manager
        uploadVideoBubbleManager.removeUploadingBubble(task)
        task.deleteFileIfRequired()
    }

    private fun handleUploadVideoFailed(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState.Error,
        callback: TDSCallback<Uri?>
    ) {
        // Looked up before removal below; after removeUploadingBubble the task no longer maps to
        // its bubble.
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null) {
            uploadingBubble.sendingStatus = MessageBubble.SendingStatus.FAILED
            messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Error")
        }

        uploadVideoBubbleManager.removeUploadingBubble(task)

        showToastHandler?.invoke(string(R.string.tds_error_message_default), TDSToastType.ERROR)

        // The callback always gets a Throwable, even when the uploader reported no error.
        callback.onFailure(state.error ?: IllegalStateException("${task.originalUri} video upload error"))
        TDSLog.e(TAG, "video uploading error: ${state.error?.stackTraceString}")
        // Queues the local file path for retry, unlike the completed path, which queues the remote
        // URL.
        uploadVideoBubbleManager.addPendingRetryVideo(task.file.path, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
    }

    internal fun handleUploadVideoProgressChanged(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null) {
            // Scales to at most 95 so the bar stops short of full until the send finishes; e.g. 50
            // of 200 bytes gives 23. A bytesTotal of zero throws ArithmeticException from the Long
            // division.
            val percent = ((progress.bytesCurrent * 95) / progress.bytesTotal).toInt()
            // Only a changed percent reaches the handler, so small byte steps that round to the
            // same value cause no redraw.
            if (uploadingBubble.sendingProgress != percent) {
                uploadingBubble.sendingProgress = percent
                // The index is -1 when the bubble is no longer in currentMessages; the handler
                // gets it as is.
                val index = messageDataSource.currentMessages.indexOf(uploadingBubble)
                progressUpdateHandler?.invoke(index)
            }
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, task ${task.id}")
    }

    // Helper Methods
    private fun handleValidateError(e: Throwable) {
        TDSLog.e(TAG, "[handleValidateError]${e.stackTraceString}")
        telemetryTracker.logEvent(e)

        val firstErrorCode = e.getFirstErrorCode()
        // The three block related codes go to the peer-blocked handler; any other code, or none,
        // goes to the general error handler. firstErrorCode is non-null in those branches because
        // it matched a constant.
        when (firstErrorCode) {
            TDSErrorCode.USER_HAS_BEEN_BLOCKED -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            TDSErrorCode.USER_HAS_NOT_BEEN_BLOCKED -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            TDSErrorCode.USER_HAS_BLOCKED -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            else -> {
                onErrorOccurred?.invoke(e)
            }
        }
    }

    /**
     * Mirrors the data source's loading flag into _showLoading; it sets value, so it must be
     * called on the main thread.
     */
    private val isLoadingObserver = Observer<Boolean> {
        TDSLog.i(TAG, "messageDataSource.isLoadingViewVisible: $it")
        _showLoading.value = it
    }

    internal suspend fun loadBcSubscription(){
        // A null result leaves the previous subscription in place instead of clearing it.
        repository.getCmsForBcSubscription()?.let{
            _bcSubscription.value = it
        }
    }

    internal suspend fun loadBizConnectEntityIfNeeded(channel: TDSChannel): TDSBizConnectEntity? {
        // Only broadcast channels with an id have a biz connect entity; others return null without
        // touching _bizConnectEntity.
        if (channel.id.isNullOrEmpty() || channel.type != TDSChannelType.BROADCAST) return null
        val result = repository.getBizConnectByChannelId(channel.id)
        // Set even when the result is null, which clears an entity loaded earlier.
        _bizConnectEntity.value = result
        return result
    }

    companion object {
        private const val TAG = "ChannelViewModel"
    }
}
