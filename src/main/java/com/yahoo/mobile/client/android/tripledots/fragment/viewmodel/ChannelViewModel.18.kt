package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import _COROUTINE.CoroutineErrorLogger
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min

class ChannelViewModel(
    val channelId: String,
    internal val telemetryTracker: TelemetryTracker,
    private val channelType: LiveData<TDSChannelType>,
    internal val repository: ChannelRepository
) : ViewModel(), TDSChannelListener {
    /**
     * Must be assigned before tagEmoji or updateCurrentVisibleBubbles runs, or the lateinit access
     * throws.
     */
    internal lateinit var messageDataSource: MessageDataSource
    lateinit var autoScrollHelper: MessagesAutoScroller

    // UI callbacks to return related data
    var onTopicPreviewErrorOccurred: ((Throwable) -> Unit)? = null
    var onDismiss: ((Long) -> Unit)? = null
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    var onMessageReceived: (() -> Unit)? = null
    var onSendingMessagePeerBlockedOccurred: ((TDSErrorCode) -> Unit)? = null

    var showToastHandler: ((message: String, type: TDSToastType) -> Unit)? = null
    var requestDisplayBubblesIndexRangeHandler: (() -> IntRange)? = null
    var progressUpdateHandler: ((Int) -> Unit)? = null

    fun scrollToMessage(
        msgId: String,
        scrollType: ScrollType? = null,
        offset: Int = -1,
        animateHighlight: Boolean = true
    ) {
        // Fire-and-forget; the scroll runs in viewModelScope and is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            scrollToMessageSuspendable(msgId, scrollType, offset, animateHighlight)
        }
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT
    }

    fun sendBeaconClickEvent(link: String?, linkId: String?, messageId: String?) {
        // Missing link, link id or message id drops the beacon without logging.
        if (link == null) return
        if (linkId == null) return
        if (messageId == null) return
        // Click beacons are only posted when UserProfileRegistry.isOneIM is true.
        if (UserProfileRegistry.isOneIM.not()) {
            return
        }
        viewModelScope.launch {
            try {
                repository.postBeacon(
                    channelId = channelId,
                    eventType = "click",
                    link = link,
                    linkId = linkId,
                    messageId = messageId
                )
            } catch (exception: Throwable) {
                // Beacon failures are logged only; nothing reaches onErrorOccurred or telemetry.
                CoroutineErrorLogger.logStackTrace(
                    "[postClickBeacon]",
                    exception.getStackTraceString(),
                    TDSLog,
                    "ChannelViewModel"
                )
            }
        }
    }

    fun tagEmoji(type: FeelingPickerType, bubble: MessageBubble): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            // With no channel type yet or no message id, no coroutine starts and the returned
            // LiveData never gets a value.
            channelType.value?.also { channelType ->
                bubble.message?.messageId?.also { messageId ->
                    viewModelScope.launch {
                        try {
                            val isBlocked = isChannelBlocked()
                            if (isBlocked.not()) {
                                val feelings = repository.postMessageEmoji(messageId, type)
                                val myFeeling = type.juikerId
                                // The bubble is changed in place and marked dirty before the
                                // payload is sent, so the list shows the new count even if a later
                                // post fails.
                                bubble.message?.myFeeling = myFeeling
                                bubble.message?.feelings = feelings
                                bubble.dirty = true

                                messageDataSource.notifyDataSetChanged("tagEmoji.succeed")

                                val payload: String =
                                    getFeelingsConverter().toUpdateEmojiCountActionPayload(
                                        messageId,
                                        myFeeling,
                                        feelings
                                    )
                                repository.postCustomMessageWithAttr(
                                    channelType,
                                    message = payload,
                                    attribute = MessageAttribute(false, false, true, false, false, false)
                                )

                                // Broadcast channels also record the feeling counts through
                                // postFeeling, in addition to the custom message.
                                if (channelType == TDSChannelType.BROADCAST) {
                                    repository.postFeeling(messageId, feelings)
                                }
                            }
                            // Emits true only when the channel was not blocked and every post
                            // above finished; a blocked channel emits false without posting
                            // anything.
                            value = isBlocked.not()
                        } catch (exception: Throwable) {
                            CoroutineErrorLogger.logStackTrace(
                                "[tagEmoji]",
                                exception.getStackTraceString(),
                                TDSLog,
                                "ChannelViewModel"
                            )
                            // Any failure in the emoji, custom-message or feeling posts reports
                            // false, even if the local bubble was already updated and redrawn.
                            value = false
                            telemetryTracker.logEvent(exception)
                        }
                    }
                }
            }
        }
    }

    suspend fun updateBlockState(
        peerUserId: String,
        isBlocked: Boolean
    ): UpdateChannelBlockedResult = suspendCoroutine { continuation ->
        viewModelScope.launch {
            // Bridges the caller's coroutine onto viewModelScope. If that scope is cancelled
            // before resume, the suspended caller never resumes.
            continuation.resume(updateBlockStateSuspendable(isBlocked, peerUserId))
        }
    }

    fun updateCurrentVisibleBubbles(
        threshold: Int = 2,
        predicate: (bubble: MessageBubble) -> Boolean
    ) {
        val messages = messageDataSource.currentMessages
        requestDisplayBubblesIndexRangeHandler?.also { requestIndexRange ->
            requestIndexRange()?.also { indexRange ->
                val start = max(indexRange.first - threshold, 0)
                // Clamps the widened window to the list; on an empty list lastIndex is -1, so
                // start..end is empty and nothing is marked, though the data source is still
                // notified.
                val end = min(indexRange.last + threshold, messages.lastIndex)

                for (i in start..end) {
                    val bubble = messages.getOrNull(i)
                    // getOrNull plus continue skips any index that vanished if the list shrank
                    // between reading the range and iterating; predicate only ever sees non-null
                    // bubbles.
                    if (predicate(bubble ?: continue)) {
                        bubble.dirty = true
                    }
                }

                messageDataSource.notifyDataSetChanged("updateCurrentVisibleBubbles()")
            }
        }
    }
}
