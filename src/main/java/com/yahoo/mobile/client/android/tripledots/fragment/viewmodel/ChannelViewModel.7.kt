package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.createBubbleReplySpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isMuted
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import _COROUTINE.a_2
import kotlinx.coroutines.launch

class ChannelViewModel(
    internal val spec: TDSChannelTabUiSpec,
    internal val isTopicPreviewMode: Boolean,
    internal val repository: ChannelRepository
) : ViewModel(), TDSChannelListener {
    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT
    }

    var onErrorOccurred: ((Throwable) -> Unit)? = null
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null

    lateinit var messageDataSource: MessageDataSource

    internal val _announcements: MutableLiveData<List<Announcement>> = MutableLiveData()
    val announcements: LiveData<List<Announcement>> = _announcements

    private val _inputPanelStatus: MutableLiveData<KeyboardPanel.Status> = MutableLiveData()
    private val _headerConfig: MutableLiveData<ChannelHeaderConfig> = MutableLiveData()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig

    private val _previewMode: MutableLiveData<Boolean> = MutableLiveData()

    private fun scrollToDefaultMessageIfNeeded() {
        spec.defaultScrolledToMessageId?.let { messageId ->
            if (_previewMode.value == false) {
                viewModelScope.launch {
                    val isMessageExisted = checkMessageExistedForCurrentUser(messageId, isLegacy = false)
                    if (isMessageExisted) {
                        scrollToMessage(messageId)
                    }
                }
            }
        }
    }

    private suspend fun scrollToMessageSuspendable(msgId: String, scrollType: ScrollType? = null, offset: Int = 0, animateHighlight: Boolean = true) {
        try {
            val requestedMessage = repository.getMessage(msgId)

            // A recalled message is never scrolled to; only a toast is shown and nothing is
            // loaded.
            if (requestedMessage.recallStatus != null) {
                showToastHandler?.invoke(string(R.string.tds_reply_message_view_recalled), TDSToastType.NORMAL)
                return
            }

            // Only a scroll opened from the default message id checks visibility for the current
            // user; other scroll types go straight to the index lookup.
            if (scrollType == ScrollType.OPEN_FROM_DEFAULT) {
                val isRequestedMessageExistedForCurrentUser = repository.isMessageExistedForCurrentUser(requestedMessage)
                if (!isRequestedMessageExistedForCurrentUser) {
                    // Refresh bubbles if the scrolled-to-message is hidden for the current user.
                    refreshBubbles()
                    return
                }
            }

            val currentMessages = messageDataSource.getCurrentMessages()
            // The last match is taken, so if the same message id appears twice in the loaded list
            // the later bubble is the scroll target.
            val messageIndex = currentMessages.indexOfLast { it.message?.messageId == msgId }
            if (messageIndex >= 0) {
                autoScrollHelper.scrollTo(ScrollTarget.IndexWithOffset(messageIndex, offset, animateHighlight))
            } else {
                // The message is not loaded yet: schedule the scroll and load messages around it.
                autoScrollHelper.scheduleNextScrollTo(ScrollTarget.MessageId(msgId, offset, animateHighlight))
                // A missing send time falls back to timestamp 0, so the page token still forms and
                // loading goes both ways from that point; the refresh replaces the loaded list so
                // the scheduled target can be found in the new page.
                loadMessages(LoadMoreDirection.BiDirection, PageToken.ByTimestamp(requestedMessage.sendTime ?: 0L), isRefresh = true, isPreviewMode || isTopicPreviewMode, requestedMessage.isLegacy)
            }
        } catch (exception: Throwable) {
            // Any failure from fetching, checking or loading is logged and passed to the error
            // handler, so the launching coroutine does not fail.
            a_2.x(
                "[scrollToMessageSuspendable]",
                exception.getStackTraceString(),
                TDSLog,
                "ChannelViewModel"
            )
            onErrorOccurred?.invoke(exception)
        }
    }

    private suspend fun setReplyMessageUiSpec(bubble: MessageBubble, message: TDSMessage): Boolean {
        val replyMessageViewUiSpec = createBubbleReplySpec(message, repository)
        // A spec that is null or not valid leaves the bubble untouched and returns false.
        if (replyMessageViewUiSpec != null && replyMessageViewUiSpec.isValid) {
            bubble.setReplyMessageViewUiSpec(replyMessageViewUiSpec)
            return true
        }

        return false
    }

    internal fun updateAnnouncement(
        announcements: List<Announcement>?,
        status: AnnouncementStatus
    ) {
        // A null list is a no-op and leaves the current announcements unchanged, unlike an empty
        // list, which still republishes the list.
        if (announcements == null) {
            return
        }

        // A copy is edited so the published list is never changed in place; observers only see the
        // new list on assignment.
        val currentAnnouncementList = _announcements.value?.toMutableList() ?: mutableListOf()

        when (status) {
            AnnouncementStatus.Update -> {
                // Update only replaces entries whose id is already present; incoming announcements
                // with unknown ids are not added.
                currentAnnouncementList.forEachIndexed { index, currentAnnouncement ->
                    announcements.find { announcement ->
                        announcement.id == currentAnnouncement.id
                    }?.let { newAnnouncement ->
                        currentAnnouncementList[index] = newAnnouncement
                    }
                }
            }
            AnnouncementStatus.Insert -> {
                // Reversing before inserting at index 0 puts the incoming batch at the head in
                // reversed order; with current [C] and incoming [A, B], the result is [B, A, C].
                currentAnnouncementList.addAll(0, announcements.reversed())
            }
            AnnouncementStatus.Delete -> {
                // Deletion matches by id only, so every current entry sharing an id with any
                // incoming announcement is removed.
                currentAnnouncementList.removeAll { currentAnnouncement ->
                    announcements.find { announcement ->
                        announcement.id == currentAnnouncement.id
                    } != null
                }
            }
        }

        _announcements.value = currentAnnouncementList
    }

    private fun updateHeaderConfigForBlockState(model: ChannelViewModel, isInBlackList: Boolean) {
        // With no current header config the copy is null and updateHeaderConfig ignores it, but
        // the input panel status is still set.
        model.updateHeaderConfig(model.headerConfig.value?.copy(isInBlacklist = isInBlackList))
        model._inputPanelStatus.value = if (isInBlackList) {
            KeyboardPanel.Status.BLOCKED
        } else {
            KeyboardPanel.Status.INITIAL
        }
    }

    private fun updateHeaderConfig(headerConfig: ChannelHeaderConfig?) {
        if (headerConfig == null) return
        val originalTopFeeling = this.headerConfig.value?.topFeeling
        val newTopFeeling = headerConfig.topFeeling
        // The top feeling is kept when a current one exists and the new config has none or a count
        // no higher; e.g. current count 5, new count 5 or 3 keeps the current one, new count 6
        // replaces it.
        this._headerConfig.value = if (originalTopFeeling != null && (newTopFeeling == null || originalTopFeeling.count >= newTopFeeling.count)) {
            // Keep the current top feeling unless the new one has a higher count
            headerConfig.copy(topFeeling = originalTopFeeling)
        } else {
            headerConfig
        }
    }

    internal fun updateInputPanelStatusIfForbidden(channel: TDSChannel) {
        when {
            // Blacklisting is checked before muting, so a blocked user shows BLOCKED even when
            // also muted; when neither holds, the current status is kept.
            _headerConfig.value?.isInBlacklist == true -> KeyboardPanel.Status.BLOCKED
            channel.meInMembers?.isMuted() == true -> KeyboardPanel.Status.MUTED
            else -> null
        }?.let { status ->
            _inputPanelStatus.value = status
        }
    }

    private suspend fun uploadAndCreateVideoMessage(videoContent: TDSMessageContentVideo, callback: ProgressCallback<Unit>? = null): TDSMessage? {
        // Without a local video URI nothing is uploaded and null is returned.
        return videoContent.localVideoUriOrNull?.let { uploadVideo(it, callback) }
    }
}
