package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.BaseChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.DefaultChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.PureJuikerChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    private val repository: ChannelRepository

    private val channelId: String
    private val _channel = MutableLiveData<TDSChannel>()

    /**
     * Starts as false and is true only while styleable content is being created.
     */
    private val _isCreatingStyleContent: MutableLiveData<Boolean> = MutableLiveData(false)

    // Task and callback
    private var progressUpdateHandler: ((Int) -> Unit)? = null
    /**
     * Optional UI hooks; when null, toasts and errors are silently skipped.
     */
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private val extraDataSource: MessageExtraDataSource?
    private val channelDelegate: TDSChannelDelegate?
    private val channelCache: ChannelCache
    private val spec: TDSChannelTabUiSpec
    private val tracker: ChannelTracker
    private val telemetryTracker: TelemetryTracker
    /**
     * Must be assigned before createStyleableContentAndPost runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageDataSource: MessageDataSource
    private val onMessageAppended: () -> Unit
    /**
     * Must be assigned before createChannelRepository is called, because both repository types
     * take it.
     */
    private lateinit var mediaUploader: MediaUploader

    private fun defaultAbuseReport(messageId: String) {
        TDSLog.i(TAG, "defaultAbuseReport called")

        // Runs in viewModelScope, so the report is dropped if the ViewModel is cleared first. The
        // toast and click tracking happen only after the repository call returns.
        viewModelScope.launch {
            try {
                repository.reportAbuseMessage(messageId)
                showToastHandler?.invoke(string(R.string.tds_message_bubble_popup_window_report_abuse_has_sent), TDSToastType.NORMAL)
                tracker.logMessageClick(TrackLinkName.AbuseMessageSend.i13nValue)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[defaultAbuseReport]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Suspends until the delegate answers. The pending bubble is removed on both paths and a
     * message is posted either way: the styled response on success, the original text on failure.
     * The caller therefore always sees a message, and only the exception tells it that styling
     * failed.
     */
    private suspend fun createStyleableContentAndPost(
        content: TDSMessageContentText,
        pendingBubble: MessageBubble,
        delegate: TDSChannelDelegate
    ) {
        return suspendCancellableCoroutine { cont ->
            _isCreatingStyleContent.value = true
            // The delegate gets a copy, so whatever it does to its argument cannot alter the
            // content reposted on failure.
            val request = delegate.createStyleableContent(content.copy(), object : TDSCallback<TDSMessageContentText> {
                override fun onSuccess(response: TDSMessageContentText) {
                    messageDataSource.removeMessageBubble(pendingBubble)
                    postMessage(response.createMessage())
                    messageDataSource.notifyDataSetChanged("postStyleableMessage")
                    // Reset before resuming, so code that runs after this call returns reads
                    // false.
                    _isCreatingStyleContent.value = false
                    cont.resume(Unit)
                }

                override fun onFailure(throwable: Throwable) {
                    messageDataSource.removeMessageBubble(pendingBubble)
                    postMessage(content.createMessage())
                    messageDataSource.notifyDataSetChanged("postStyleableMessage")
                    // Reset on failure as well; otherwise the flag would stay true after an error.
                    _isCreatingStyleContent.value = false
                    cont.resumeWithException(throwable)
                }
            })
            // If the coroutine is cancelled, the pending delegate request is cancelled too. The
            // request may be null, in which case nothing is cancelled.
            cont.invokeOnCancellation { request?.cancel() }
        }
    }

    /**
     * The service flag is read each time this is called. The PureJuiker variant also takes the
     * user data source, which is null when there is no extra data source. Each repository gets its
     * own WebPageMetaLocalDataSource over the shared database's DAO.
     */
    private fun createChannelRepository(): BaseChannelRepository {
        return if (TDSEnvironment.configProvider.enablePureJuikerService) {
            PureJuikerChannelRepository(
                channelId,
                _channel,
                channelDelegate,
                spec,
                channelCache,
                WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                extraDataSource?.userDataSource,
                mediaUploader,
                progressUpdateHandler,
                onMessageAppended
            )
        } else {
            DefaultChannelRepository(
                channelId,
                _channel,
                channelDelegate,
                spec,
                channelCache,
                WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                mediaUploader,
                progressUpdateHandler,
                onMessageAppended
            )
        }
    }

    private suspend fun checkMessageExistedForCurrentUser(messageId: String, isLegacy: Boolean): Boolean {
        return repository.isMessageExistedForCurrentUser(messageId, isLegacy)
    }

    /**
     * Only a PixelFrameVideoUploadResult can become a message. Any other result type, or a null
     * result, throws IllegalStateException, so callers must treat this as a failed upload.
     */
    private fun createVideoMessageFromResult(state: MediaUploader.UploadState.Completed, myUserId: String): TDSMessage =
        (state.result as? PixelFrameVideoUploadResult)?.let { result ->
            TDSMessageContentVideo(
                fileId = result.id,
                video = TDSVideo(
                    url = result.url,
                    width = result.width,
                    height = result.height
                ),
                resizedVideos = result.resizeVideos?.map { it.toTDSVideo() },
                thumbnail = result.thumbnail?.toTDSVideoThumbnail()
            ).createMessage().apply {
                // The message is marked as sent by the current user, so sender and display sender
                // both use myUserId.
                sentByMe = true
                sender = myUserId
                displaySender = myUserId
            }
        } ?: throw IllegalStateException("video upload error")
}
