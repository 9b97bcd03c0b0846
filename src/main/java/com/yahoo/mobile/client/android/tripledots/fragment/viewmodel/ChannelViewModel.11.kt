package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChannelViewModel(
    val channelId: String,
    internal val spec: TDSChannelTabUiSpec,
    internal val telemetryTracker: TelemetryTracker,
    internal val partnerService: PartnerService,
) : ViewModel(), TDSChannelListener {

    var onSendingMessagePeerBlockedOccurred: ((TDSErrorCode) -> Unit)? = null
    var onTopicPreviewErrorOccurred: ((Throwable) -> Unit)? = null
    var progressUpdateHandler: ((Int) -> Unit)? = null
    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange)? = null
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null

    val channel: LiveData<TDSChannel>
    val showLoading: LiveData<Boolean> = MutableLiveData(false)
    private val _inputPanelStatus: MutableLiveData<KeyboardPanel.Status>
    val refreshHint: LiveData<Boolean>

    private val _previewMode = MutableLiveData<Boolean>()
    val previewMode: LiveData<Boolean> = _previewMode

    val selfUserInfo: LiveData<UserInfo>
    private val repository: ChannelRepository
    private val bubbleSender: BubbleSender

    fun getPeerUserId(): String? {
        // Without a registered current user no peer can be derived from the channel id.
        UserProfileRegistry.getCurrentRegisterId()?.let {
            return partnerService.getPeerIdFromSingleTypeChannelId(channelId, it)
        }
        return null
    }

    /**
     * Preview mode holds when either the live flag or the spec turns it on; an unset live flag
     * counts as false.
     */
    fun isPreviewMode(): Boolean = _previewMode.value ?: false || spec.isPreviewMode

    fun getReplyMessagePreview(): LiveData<ReplyMessageViewUiSpec> =
        bubbleSender.repliedMessage

    fun getScheduleMessagesCount(): LiveData<Int> {
        val count = MutableLiveData<Int>()
        viewModelScope.launch {
            // The count is only set for the owner of a broadcast channel; otherwise the returned
            // LiveData keeps no value.
            if (channelType.value == TDSChannelType.BROADCAST && channel.value?.isOwner() == true) {
                count.value = try {
                    // Asks for at most 10 scheduled messages from now on, so the count is capped
                    // at 10.
                    repository.getScheduleMessagesByTimestamp(now(), false, 10, false)
                        .size
                } catch (e: Throwable) {
                    TDSLog.e(
                        "ChannelViewModel",
                        "[getScheduleMessagesCount] ${e.getStackTraceString()}"
                    )
                    telemetryTracker.logEvent(e)
                    // A failed lookup is logged and tracked, then shown as zero scheduled
                    // messages.
                    0
                }
            }
        }
        // Returned before the coroutine finishes; observers get the count once it has been set.
        return count
    }

    fun hideReplyMessagePreview() {
        bubbleSender.clearRepliedMessage()
    }

    // Validates a fake message; a validation error means the single channel is blocked
    suspend fun isChannelBlocked(): Boolean {
        if (channel.value?.type == TDSChannelType.SINGLE) {
            return try {
                val channelId = repository.ensureChannelExists(TDSChannelType.SINGLE)
                // Validation only passes or throws; a passing check means the single channel can
                // receive messages.
                repository.validateMessage(
                    message = TDSMessageContentText("fake message which checks the channel is blocked or not").createMessage(),
                    peerId = getPeerUserId(),
                    badWordTreatment = spec.badWordTreatment,
                    checkedChannelId = channelId,
                )
                false
            } catch (e: Throwable) {
                // Any failure, including the channel lookup, is routed to the validation error
                // handler and counted as blocked.
                handleValidateError(e)
                true
            }
        }
        // Channels that are not single, or not loaded yet, are never reported as blocked.
        return false
    }

    /**
     * Click events are only disabled while the input panel is muted; an unset status leaves them
     * enabled.
     */
    fun isClickEventEnabled(): Boolean = _inputPanelStatus.value != KeyboardPanel.Status.MUTED

    suspend fun handleMediaMessageIfRequired(
        messages: List<TDSMessage>,
        callback: ProgressCallback<Unit>?
    ): List<TDSMessage> {
        // Works on a copy so uploaded video messages can replace their originals without changing
        // the caller's list.
        val list = messages.toMutableList()
        var currentProgress = 0
        val videosInMessages = list.filter { it.content is TDSMessageContentVideo }
        val imageInMessages = list.filter { it.content is TDSMessageContentImage }
        val mediaNumber = videosInMessages.size + imageInMessages.size
        // With no images or videos the loop reports nothing, so 95 is reported up front; progress
        // from this method never goes past 95.
        if (mediaNumber == 0) {
            callback?.onProgressUpdated(95)
        }
        for ( i in list.indices) {
            val message = list[i]
            when (val content = message.content) {
                is TDSMessageContentImage -> {
                    uploadAndUpdateImageMessage(
                        MessageBubble(
                            message = message
                        ),
                        false
                    )
                    if (mediaNumber == 1) {
                        // With a single image the upload gives no progress of its own, so three
                        // timed 20-point steps bring the bar to 60, about 900 ms in all.
                        repeat(3) {
                            currentProgress += 20
                            callback?.onProgressUpdated(currentProgress)
                            delay(300)
                        }
                    } else {
                        // Each image adds an equal share of 95; with 3 media items each step adds
                        // 31 (integer division), so the total reaches 93 and the clamp only guards
                        // against overshoot.
                        currentProgress += 95 / mediaNumber
                        callback?.onProgressUpdated(
                            if (currentProgress > 95) 95 else currentProgress
                        )
                    }
                }
                is TDSMessageContentVideo -> {
                    val message = uploadAndCreateVideoMessage(
                        content,
                        object : ProgressCallback<Unit> {
                            override fun onProgressUpdated(progress: Int) {
                                // Maps the video's own progress onto its share of the overall progress
                                val overall = currentProgress + progress * 95 / 100 / mediaNumber
                                callback?.onProgressUpdated(if (overall > 95) 95 else overall)
                            }
                        }
                    )
                    // A null result leaves the original video message in place in the returned
                    // list.
                    if (message != null) {
                        list[i] = message
                    }
                }
            }
        }
        return list
    }
}
