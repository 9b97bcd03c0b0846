package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.hasConversation
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    private lateinit var service: BaseCoreService
    lateinit var channel: LiveData<TDSChannel>
        private set
    internal val repository = ChannelRepository()
    internal lateinit var messageDataSource: MessageDataSource

    private var channelDelegate: TDSChannelDelegate? = null
    internal lateinit var bubbleSender: BubbleSender
    internal var isTopicPreviewMode: Boolean = false
    var showToastHandler: ((message: String, type: TDSToastType) -> Unit)? = null
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null
    private lateinit var _isVideoUploading: MutableLiveData<Boolean>
    internal lateinit var telemetryTracker: TelemetryTracker

    // region Send message

    fun postStyleableMessage(content: TDSMessageContentText) {
        // Does nothing until the channel LiveData holds a value; the channel is captured once, so
        // the later post uses this snapshot.
        val channel = channel.value ?: return

        viewModelScope.launch {
            try {
                // Without a delegate, returns before any pending bubble is appended, so no pending
                // bubble is left without a post.
                val channelDelegate = channelDelegate ?: return@launch
                val pendingBubble = bubbleSender.appendPendingStyleableMessage(
                    channel = channel,
                    message = content.createMessage())

                createStyleableContentAndPost(
                        content = content,
                        pendingBubble = pendingBubble,
                        delegate = channelDelegate)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[postStyleableMessage]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    fun postVideoMessage(uri: Uri, validationCallback: TDSCallback<Uri>) {
        val channel = channel.value ?: return

        viewModelScope.launch {
            try {
                // Set before the first suspend call so observers see the upload as active at once;
                // every path into the catch block resets it to false.
                _isVideoUploading.value = true
                val launchUpdater = bubbleSender.sendUploadingVideoBubble(
                        channel,
                        uri,
                        validationCallback)
                // Progress and state listeners are attached only after the uploading bubble
                // exists; if sendUploadingVideoBubble throws, no listener is registered and the
                // catch block handles the failure.
                launchUpdater.setProgressListener(this@ChannelViewModel::onVideoUploadProgress)
                launchUpdater.setStateListener(this@ChannelViewModel::onVideoUploadStateChanged)
            } catch (error: Throwable) {
                _isVideoUploading.value = false
                error.printStackTrace()

                when (error) {
                    is ExceedVideoUploadSizeException -> {
                        val errorCode = TDSErrorCode.TDS_VIDEO_SIZE_ERROR
                        val customException = TDSRequestException.Factory.createRequestException(
                                errorCode.code, errorCode.message)
                        showToastHandler?.invoke(customException.getFirstErrorMessage(), TDSToastType.ERROR)
                        validationCallback.onFailure(customException)
                        telemetryTracker.logEvent(customException)
                    }
                    else -> {
                        validationCallback.onFailure(error)
                        // Telemetry records only TDSRequestException failures here; other errors
                        // reach the validation callback but are not logged as events.
                        if (error is TDSRequestException) {
                            telemetryTracker.logEvent(error)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Paging

    fun preloadNextPage(triggerPosition: Int) {
        // Checks the data source gate first, so no page token is read and no coroutine is launched
        // when preloading is not allowed.
        if (!messageDataSource.canPreloadNextPage()) {
            return
        }

        // A null next page token means there is nothing after the current page, so the call ends
        // quietly.
        val nextPageToken = messageDataSource.nextPageToken ?: return
        TDSLog.d(TAG, "preloadNextPage($triggerPosition)")

        viewModelScope.launch {
            loadMessages(direction = LoadMoreDirection.NextPage,
                         pageToken = nextPageToken,
                         showLoader = false,
                         clearMessages = isPreviewMode || isTopicPreviewMode)
        }
    }

    fun preloadPrevPage(triggerPosition: Int) {
        if (!messageDataSource.canPreloadPrevPage()) {
            return
        }

        // A null previous page token means the loaded messages already start at the first page.
        val prevPageToken = messageDataSource.prevPageToken ?: return
        TDSLog.d(TAG, "preloadPrevPage($triggerPosition)")

        viewModelScope.launch {
            loadMessages(direction = LoadMoreDirection.PrevPage,
                         pageToken = prevPageToken,
                         showLoader = false,
                         clearMessages = isPreviewMode || isTopicPreviewMode)
        }
    }

    // endregion

    // region Read all

    fun putReadInfo(
            readTimestamp: Long?,
            type: UpdateReadInfoType) {

        viewModelScope.launch {
            try {
                val currentChannel = channel.value ?: return@launch
                // Read info is sent only for channels that have a conversation; others are skipped
                // without a network call.
                if (!currentChannel.hasConversation()) return@launch

                // A null unread count is treated as zero.
                val unreadCount = currentChannel.unreadCount?.toInt() ?: 0

                repository.putReadInfo(readTimestamp, type)

                // PAPI reads also notify the core service of the group read update
                if (type == UpdateReadInfoType.PAPI) {
                    // The core service is notified only after repository.putReadInfo returns; if
                    // that call throws, no group read update is sent.
                    val service = TDSCoreServiceManager.getInternalCoreService()
                    service.notifyGroupReadUpdated(channelId, UserProfileRegistry.requireRegisterId())
                }
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[putReadInfo]${e.getStackTraceString()}")
                telemetryTracker.logEvent(e)
            }
        }
    }

    // endregion
}
