package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.concurrent.CancellationException

class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    /**
     * Set while a topic refresh runs and reset to null in its finally block.
     */
    private var activeFetchDataJob: Job? = null

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    /**
     * The callbacks below are set only from inside this class; a null callback means the event is
     * dropped after logging.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null
        private set
    var onTopicPreviewErrorOccurred: ((Throwable) -> Unit)? = null
        private set
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null
        private set

    private val telemetryTracker: TelemetryTracker = tdsPlugin.telemetry.tracker

    /**
     * This flag engages with the preview type of Topic's Channel UI.
     */
    private val isTopicPreviewMode: Boolean =
        tdsPlugin.tdsConfig.topicConfig.previewType == ChannelPreviewType.ICON

    private lateinit var messageDataSource: MessageDataSource

    private val _showLoading: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * If the value is `true`, refresh from latest messages when user scroll to bottom. Otherwise,
     * scroll without refreshing.
     */
    private val _refreshHint: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * A flag to control message loading, used to avoid multiple same load request.
     */
    private val _isMessageLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * A flag to control chat room's channel loading.
     */
    private val _isChannelLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val repository: ChannelRepository = ChannelRepository()

    private val bubbleSender: BubbleSender = BubbleSender(repository)

    /**
     * Recall the [bubble] sent before.
     */
    fun recall(bubble: MessageBubble) {
        // A bubble with no message has nothing to recall, so it is skipped silently.
        val target = bubble.message ?: return

        viewModelScope.launch {
            try {
                bubbleSender.recall(target)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[recall]${e.getStackTraceString()}")
                // A blocked channel is logged but shown to no one; a missing message id gets a
                // generic toast; anything else goes to the error callback and telemetry.
                when (e) {
                    is BlockedChannelException -> {
                        // Ignored.
                    }
                    is NullOrEmptyMessageIdException -> showToastHandler?.invoke(
                        /* message = */ string(R.string.tds_error_message_default),
                        /* tdsToastType = */ TDSToastType.NORMAL
                    )
                    else -> {
                        onErrorOccurred?.invoke(e)
                        telemetryTracker.logEvent(e)
                    }
                }
            }
        }
    }

    /**
     * 1. Refresh channel metadata, like activeMemberList.
     * 2. Refresh message list.
     */
    fun refreshChannel() {
        viewModelScope.launch {
            try {
                _isChannelLoading.value = true

                // The two IO children run in a supervisor scope, so a failure in one does not
                // cancel the other; the scope still rethrows to the catch below once both finish.
                supervisorScope {
                    val tdsConfig = tdsPlugin.tdsConfig
                    launch(Dispatchers.IO) {
                        // User config is fetched only for an activated user who is not already
                        // banned; otherwise blocked viewers are left unchanged.
                        if (tdsConfig.isUserActivated && !tdsConfig.isUserBanned) {
                            val userConfig = repository.getUserConfig()

                            // Check if user is banned.
                            if (userConfig.isBanned) {
                                setUserBanned()
                            }

                            // Update blocked viewers.
                            repository.channel.setBlockedViewers(
                                (userConfig.viewerStates ?: emptyList())
                                    .asSequence()
                                    .filter { it.isBlocked }
                                    .map { it.publicEncryptedViewerId }
                                    .toList()
                            )
                        }
                    }

                    launch(Dispatchers.IO) {
                        repository.channel.run {
                            setActiveMemberCount(getActiveMemberCount())
                            setPendingModeratedMessageCount(getPendingModeratedMessageCount())
                        }
                    }
                }
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[refreshChannel]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            } finally {
                _isChannelLoading.value = false
            }
        }
        // These run right after the launch is queued, not after the channel refresh completes, so
        // bubbles refresh in parallel with the metadata update.
        refreshBubbles()
        scrollToDefaultMessageIfNeeded()
    }

    /**
     * Reload the channel together with its initial data.
     */
    fun refreshChannelData() {
        viewModelScope.launch {
            try {
                _isChannelLoading.value = true
                getChannelWithInitialData()
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[refreshChannelData]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            } finally {
                _isChannelLoading.value = false
            }
        }
    }

    fun refreshOrScrollToBottom() {
        (_refreshHint.value ?: false).takeIf { it || canLoadNextPage() }?.let {
            refreshBubbles()
            _refreshHint.value = false
        } ?: autoScrollHelper.scrollTo(ScrollTarget.Bottom)
    }

    /**
     * Get topic latest data via polling.
     */
    fun refreshTopicChannel() {
        activeFetchDataJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                _isChannelLoading.value = true

                // Checked after the loading flags are set, so an early return still runs the
                // finally block and resets them; the message-loading flag is also cleared there,
                // which lets the next poll proceed.
                if (_isMessageLoading.value == true) return@launch

                _isMessageLoading.value = true

                // Uses the cached channel when present; only falls back to fetching the channel
                // with its initial data when none is loaded yet.
                val channel = channel.value ?: getChannelWithInitialData()

                repository.checkServiceThrottle(ServiceThrottleType.GetMessage)

                // A preview always loads the page before the current time, going backwards, so
                // each poll fetches the newest messages rather than continuing from an older
                // token.
                messageDataSource.loadTopicChannelPreViewMessage(
                    channel = channel,
                    loadMoreDirection = LoadMoreDirection.PrevPage,
                    pageToken = PageToken.ByTimestamp(timestamp = now()),
                    isGetNextPage = false,
                    isTopicPreviewMode = isTopicPreviewMode
                )
            } catch (t: Throwable) {
                // Cancellation is logged at info level only and is not reported as an error, so
                // cancelling the job does not trigger the topic preview error callback or
                // telemetry.
                when (t) {
                    is CancellationException -> {
                        TDSLog.i(TAG, "refreshTopicChannel(): cancelled.")
                    }
                    else -> {
                        TDSLog.e(TAG, "[refreshTopicChannel]${t.getStackTraceString()}")
                        onTopicPreviewErrorOccurred?.invoke(t)
                        telemetryTracker.logEvent(t)
                    }
                }
            } finally {
                _showLoading.value = false
                _isChannelLoading.value = false
                activeFetchDataJob = null
                _isMessageLoading.value = false
            }
        }
    }

    fun removeAttachedMessage(message: TDSMessage) {
        (messageDataSource.currentMessages.lastOrNull()
            ?.takeIf {
                it.sendingStatus == MessageBubble.SendingStatus.ATTACHED &&
                    it.message == message
            })?.let { messageBubble ->
            if (messageDataSource.removeMessageBubble(messageBubble)) {
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
        }
    }

    /**
     * Remove a message bubble.
     */
    fun removeMessageBubble(bubble: MessageBubble) {
        when (bubble.sendingStatus) {
            MessageBubble.SendingStatus.ATTACHED -> {
                // An attached bubble is cleared instead of being removed.
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
            else -> {
                // The visible bubbles are recomputed only when removal succeeded, avoiding a
                // needless UI update for a bubble not in the list.
                if (messageDataSource.removeMessageBubble(bubble)) {
                    updateCurrentVisibleBubbles()
                }
            }
        }
    }
}
