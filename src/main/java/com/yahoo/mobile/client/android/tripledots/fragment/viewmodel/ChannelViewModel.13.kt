package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.CustomData
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.recall
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {

    private val repository: ChannelRepository

    private val telemetryTracker: TelemetryTracker

    private val channel: LiveData<TDSChannel?>

    private val _channel = MutableLiveData<TDSChannel?>()

    private val channelCache: ChannelCache

    private val channelType: LiveData<TDSChannelType?>

    private val _inputPanelStatus: MutableLiveData<KeyboardPanel.Status>

    private val _addingAnnouncement: MutableLiveData<Boolean>

    private val _deletingAnnouncement: MutableLiveData<Boolean>

    private lateinit var messageDataSource: MessageDataSource

    private val service: BaseCoreService

    private val isTopicPreviewMode: Boolean

    var onErrorOccurred: ((throwable: Throwable) -> Unit)? = null

    private var onMessageReceived: (() -> Unit)? = null

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

    override fun onMemberCountChanged(channelId: String, memberCount: Long) {
        val channel = channel.value
        val channelType = channelType.value ?: TDSChannelType.UNKNOWN

        // Returns early only when a channel is loaded and its total already matches. With no
        // channel loaded, the update still runs and the header is rebuilt.
        if (channel != null && channel.memberTotal == memberCount) {
            // Ignore if no member change
            return
        }

        when (channelType) {
            TDSChannelType.GROUP -> {
                // If no channel is loaded, `copy` is skipped, so `_channel` is set to null and the
                // header is built from a null channel.
                val updatedChannel = channel?.copy(memberTotal = memberCount)
                _channel.value = updatedChannel
                viewModelScope.launch {
                    try {
                        val headerConfig: ChannelHeaderConfig = repository.getHeaderConfig(
                            channelType,
                            updatedChannel,
                            peerUserId,
                            isPreviewMode || isTopicPreviewMode
                        )
                        updateHeaderConfig(headerConfig)
                    } catch (throwable: Throwable) {
                        TDSLog.e("ChannelViewModel", "[onMemberCountChanged]${throwable.getStackTraceString()}")
                        telemetryTracker.logEvent(throwable)
                    }
                }
            }
            else -> {
                // Other type of channel don't care
            }
        }
    }

    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val channel = channel.value
        val channelType = channelType.value ?: TDSChannelType.UNKNOWN

        when (channelType) {
            TDSChannelType.GROUP -> {
                // With no channel loaded, the difference is applied to 0. For example, a total of
                // 10 and a difference of -2 gives 8, while a missing channel and +3 gives 3.
                val originTotal = channel?.memberTotal ?: 0L
                val newTotal = originTotal + difference
                val updatedChannel = channel?.copy(memberTotal = newTotal)
                _channel.value = updatedChannel
                viewModelScope.launch {
                    try {
                        val headerConfig: ChannelHeaderConfig = repository.getHeaderConfig(
                            channelType,
                            updatedChannel,
                            peerUserId,
                            isPreviewMode || isTopicPreviewMode
                        )
                        updateHeaderConfig(headerConfig)
                    } catch (throwable: Throwable) {
                        TDSLog.e(
                            "ChannelViewModel",
                            "[onMemberCountDifferenceChanged]${throwable.getStackTraceString()}"
                        )
                        telemetryTracker.logEvent(throwable)
                    }
                }
            }
            else -> {
                // Other type of channel don't care
            }
        }
    }

    override fun onMemberKicked(channelId: String, userIds: List<String>) {
        viewModelScope.launch {
            handleMemberKicked(userIds, this@ChannelViewModel)
        }
    }

    override fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {
        // Uses the last bubble with a matching message id. If no bubble matches, the recall is
        // ignored and no UI update happens.
        val recalledBubble = messageDataSource.currentMessages.lastOrNull {
            it.message?.messageId == recallMessageId
        } ?: return

        // Changes the message object in place, and the refresh below redraws the visible bubbles.
        recalledBubble.message?.recall(recallStatus)
        updateCurrentVisibleBubbles(onUpdate = onMessageRecalledCallback(recallMessageId))
    }

    override fun onMessageReceived(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ) {
        TDSLog.i("ChannelViewModel", "onMessageReceived: $channelId, message: $message")

        // Read info is updated before the content type is checked, so every received message
        // advances the read position, including system messages that return early below.
        putReadInfo(message.sendTime, channel.value.toUpdateReadInfoType())

        val content = message.content
        when (content) {
            is TDSMessageContentSystem -> {
                TDSLog.i("ChannelViewModel", "onMessageReceived: $channelId, ${content.action}")
                when (content.action) {
                    // Channel updates, mute changes and emoji count updates return early and are
                    // never appended as messages. Announcement actions and unknown actions fall
                    // through and are appended.
                    TDSMessageContentSystem.Action.UPDATE_CHANNEL.value -> {
                        content.channel?.let { modifyChannel(it) }
                        return
                    }
                    TDSMessageContentSystem.Action.ADD_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Insert)
                        // The insert has come back from the server, so the pending "adding" state
                        // is cleared. Delete clears its own flag the same way.
                        _addingAnnouncement.value = false
                    }
                    TDSMessageContentSystem.Action.UPDATE_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Update)
                    }
                    TDSMessageContentSystem.Action.DELETE_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Delete)
                        _deletingAnnouncement.value = false
                    }
                    TDSMessageContentSystem.Action.MUTE_CHANNEL_MEMBER.value -> {
                        // Only a mute or unmute aimed at the current user changes the input panel.
                        // Actions aimed at other members are dropped without being shown.
                        if (content.userId == UserProfileRegistry.getCurrentRegisterId()) {
                            _inputPanelStatus.value = KeyboardPanel.Status.MUTED
                        }
                        return
                    }
                    TDSMessageContentSystem.Action.UNMUTE_CHANNEL_MEMBER.value -> {
                        if (content.userId == UserProfileRegistry.getCurrentRegisterId()) {
                            _inputPanelStatus.value = KeyboardPanel.Status.INITIAL
                        }
                        return
                    }
                    TDSMessageContentSystem.Action.UPDATE_EMOJI_COUNT.value -> {
                        val customData = content.customData
                        // Emoji updates without `UpdateEmoji` data are dropped. So are updates for
                        // a message id that is not among the loaded bubbles.
                        if (customData is CustomData.UpdateEmoji) {
                            val emoji: CustomData.UpdateEmoji = customData
                            val messageId = emoji.messageId
                            messageDataSource.findMessageBubbleOrNull(messageId)?.message?.let {
                                // `isSentByMe()` refers to the system message that carries the
                                // update, not the message whose feelings are changed.
                                it.updateFeeling(
                                    message.isSentByMe(),
                                    emoji.myFeeling,
                                    feelingsConverter.toMap(emoji.feelings),
                                )
                                // Only the changed bubble is refreshed, not the whole list.
                                messageDataSource.notifyItemChanged(messageId)
                            }
                        }
                        return
                    }
                }
            }
            is TDSMessageContentEvent -> {
                // Event messages go through the lottery handling and are also appended below.
                getLottery(message, content)
            }
        }
        appendReceivedMessageIfRequired(message)
    }

    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        // Read receipts are kept only in one-to-one channels, and only for the other user. The
        // current user's own read updates are ignored.
        if (channelType.value == TDSChannelType.SINGLE && userId != UserProfileRegistry.getCurrentRegisterId()) {
            channelCache.saveCachedReadInfo(userId, readTimestamp)
            messageDataSource.markMyMessageAsRead()
            // After the cached read time is stored, the whole list is redrawn so read marks on the
            // user's messages update.
            messageDataSource.notifyDataSetChanged("onReadInfoUpdated()")
        }
    }

    override fun onSettingUpdated(channelId: String) {
        // Any setting change reloads the whole channel rather than patching single fields.
        refreshChannelData()
    }

    fun postBlockUser(ids: List<String>) {
        viewModelScope.launch {
            try {
                // Unlike the member count handlers, a failure here is also passed to
                // `onErrorOccurred` so the caller can react.
                service.postBlockUser(ids)
            } catch (throwable: Throwable) {
                TDSLog.e("ChannelViewModel", "[postBlockUser]${throwable.getStackTraceString()}")
                telemetryTracker.logEvent(throwable)
                onErrorOccurred?.invoke(throwable)
            }
        }
    }
}
