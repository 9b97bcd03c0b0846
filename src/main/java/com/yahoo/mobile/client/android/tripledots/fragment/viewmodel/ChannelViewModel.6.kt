package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import kotlinx.coroutines.launch

internal class ChannelViewModel : ViewModel(), TDSChannelListener {
    private val channelId: String
    internal val spec: TDSChannelTabUiSpec
    internal val tracker: ChannelTracker
    internal val isTopicPreviewMode: Boolean
    private val headerConfig: LiveData<ChannelHeaderConfig>

    internal val _channel: MutableLiveData<TDSChannel>
    private val channel: LiveData<TDSChannel>
    private val channelType: LiveData<TDSChannelType>
    internal val _showLoading: MutableLiveData<Boolean>
    private val _refreshHint = MutableLiveData<Boolean>()

    private val uploadVideoBubbleManager: UploadVideoBubbleManager

    internal val repository: ChannelRepository

    internal lateinit var messageDataSource: MessageDataSource

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT
    }

    private suspend fun loadMessagesForFirstPage(channel: TDSChannel) {
        val currentMessages = messageDataSource.currentMessages
        if (currentMessages.isEmpty()) {
            val lastViewedScrollTarget = autoScrollHelper.lastViewedScrollTarget
            val lastReadTimestamp = channel.lastReadTimestamp
            val defaultScrolledToMessageId = spec.defaultScrolledToMessageId
            val shouldScrollToLastReadMessage =
                (spec.messageStartPosition == TDSMessageStartPosition.UNREAD)

            if (lastViewedScrollTarget != null) {
                scrollToMessageSuspendable(
                    msgId = lastViewedScrollTarget.id,
                    scrollType = ScrollType.OPEN_FROM_DEFAULT,
                    offset = lastViewedScrollTarget.offsetFromTop,
                    animateHighlight = lastViewedScrollTarget.animateHighlight
                )
                // The saved target is consumed once, so a later first-page load falls through to
                // the default or last-read position instead of repeating it.
                autoScrollHelper.lastViewedScrollTarget = null
            } else {
                when {
                    // The configured default message is skipped in preview mode, and also when it
                    // cannot be found for the current user, falling back to the timestamp or
                    // latest-page load.
                    defaultScrolledToMessageId != null && !isPreviewMode
                            && checkMessageExistedForCurrentUser(
                        defaultScrolledToMessageId,
                        false
                    ) -> scrollToMessageSuspendable(
                        defaultScrolledToMessageId,
                        ScrollType.OPEN_FROM_DEFAULT
                    )
                    else -> {
                        val isPreview = isPreviewMode || isTopicPreviewMode
                        // Starting from the last-read timestamp loads in both directions so the
                        // reader lands in the middle with history above and unread below; without
                        // a timestamp it falls back to the newest page.
                        if (shouldScrollToLastReadMessage && lastReadTimestamp != null) {
                            loadMessages(
                                LoadMoreDirection.BiDirection,
                                PageToken.ByTimestamp(lastReadTimestamp),
                                isRefresh = false,
                                isPreview = isPreview
                            )
                        } else {
                            // An empty message id token with PrevPage starts from the newest end
                            // of the channel and pages backwards.
                            loadMessages(
                                LoadMoreDirection.PrevPage,
                                PageToken.ByMessageId(""),
                                isRefresh = false,
                                isPreview = isPreview
                            )
                        }
                    }
                }
            }
        } else {
            // Messages are already cached, so no network page is loaded here; the spinner is
            // cleared and the existing list is re-published.
            _showLoading.value = false
            val lastSentMessageId =
                currentMessages
                    .lastOrNull { it.sendingStatus == MessageBubble.SendingStatus.SENT }
                    ?.message?.messageId

            // Show the refresh hint when a newer displayable message exists on the server
            if (lastSentMessageId != null) {
                // Only runs when the current list already holds a sent message, so a newly opened
                // channel never shows the hint from this path.
                repository.getLatestMessageOrNull()?.apply {
                    // A differing id alone is not enough: system or hidden messages that would not
                    // appear in the list must not raise the hint.
                    if (messageId != lastSentMessageId &&
                        content?.shouldDisplayInChannel() == true
                    ) {
                        _refreshHint.value = true
                    }
                }
            }
            messageDataSource.notifyDataSetChanged("loadMessagesForFirstPage")
        }
    }

    private fun loadStickersIfNeeded(channelType: TDSChannelType) {
        if (!PreferenceUtils.enableStickers) return
        viewModelScope.launch {
            loadStickers(channelType, this@ChannelViewModel)
        }
    }

    private fun logSendMessage(message: TDSMessage?) {
        if (message == null) return
        val messageType = message.type ?: return
        val channel = channel.value
        val type = channelType.value
        // Group channels log category, subject and the view model's channel id; other types log
        // the loaded channel's id and subject, either of which may be null.
        if (type == TDSChannelType.GROUP) {
            tracker.logGroupChannelMessageSend(
                messageType,
                channel?.category?.id.orEmpty(),
                channel?.subject.orEmpty(),
                channelId
            )
        } else {
            tracker.logSendMessage(channel?.id, channel?.subject, messageType)
        }
    }

    private fun modifyChannel(channel: TDSMessageContentSystem.Channel) {
        // Fields missing from the system message keep their current values; if no channel is
        // loaded yet, the result is null and the header update receives null as well.
        val modifiedChannel = this.channel.value?.let {
            it.copy(
                subject = channel.subject ?: it.subject,
                imageUrl = channel.imageUrl ?: it.imageUrl,
                // An empty end timestamp keeps the current one
                endTs = channel.endTs.takeIf { ts -> !ts.isNullOrEmpty() } ?: it.endTs
            )
        }
        // The header config is refreshed from the merged channel rather than the raw system
        // content, so both always show the same subject and end time.
        _channel.value = modifiedChannel

        updateHeaderConfig(
            headerConfig.value?.copy(
                subject = modifiedChannel?.subject,
                endTs = modifiedChannel?.endTs
            )
        )

        messageDataSource.notifyDataSetChanged("modifyChannel()")
    }

    private fun refreshBubbles() {
        // The scroll target is scheduled before the reload is launched so it is in place when the
        // refreshed page arrives.
        if (isPreviewMode) {
            autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
        } else {
            autoScrollHelper.scheduleNextScrollTo(ScrollTarget.LastReadMessage())
        }

        // isRefresh = true distinguishes this reload from the first-page load, which passes false.
        viewModelScope.launch {
            loadMessages(
                LoadMoreDirection.PrevPage,
                PageToken.ByMessageId(""),
                isRefresh = true,
                isPreview = isPreviewMode || isTopicPreviewMode
            )
        }
    }

    private fun sendImageMessage(
        item: MessageBubble,
        viewModel: ChannelViewModel,
        message: TDSMessage
    ) {
        val imagePath = item.localImagePath
        // Without a local path there is nothing to resend, so the bubble is left untouched.
        if (imagePath.isNullOrEmpty()) {
            return
        }

        // An image that already has a remote URL is re-posted as is; otherwise the local file is
        // uploaded again.
        val imgUrl = (message.content as? TDSMessageContentImage)?.src?.url
        if (!imgUrl.isNullOrEmpty()) {
            viewModel.postMessage(message)
        } else {
            viewModel.postImageMessage(imagePath)
        }
    }

    private fun sendVideoMessage(
        viewModel: ChannelViewModel,
        item: MessageBubble,
        channel: TDSChannel,
        channelType: TDSChannelType,
        message: TDSMessage
    ) {
        // Unchecked cast: callers must only pass messages whose content is a video.
        val video = message.content as TDSMessageContentVideo
        val videoUrl = video.src?.url

        // A video with a URL is already uploaded; the bubble is appended before the upload
        // coroutine starts so it is visible while sending.
        if (!videoUrl.isNullOrEmpty()) {
            viewModel.messageDataSource.appendMessageBubble(channel, item)
            viewModel.viewModelScope.launch {
                uploadVideoBubble(viewModel, channel, channelType, item)
            }
        } else {
            // Without a URL, the retry is keyed by the local thumbnail path; if no pending entry
            // exists for it, nothing is posted.
            video.localThumbnailPath?.let {
                viewModel.uploadVideoBubbleManager.getPendingRetryVideo(it)
            }?.let { info ->
                viewModel.postVideoMessage(info.uri, info.callback)
            }
        }
    }
}
