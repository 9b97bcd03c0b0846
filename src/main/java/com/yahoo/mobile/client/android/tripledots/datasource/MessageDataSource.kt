/*
 * Keeps a channel's message list as ordered message bubbles, loads pages of messages around a page
 * token, and publishes snapshots of that list through LiveData. load() is the main entry: it marks
 * the direction as loading, fetches read info and messages at the same time, fills nicknames and
 * avatars, hands the batch to MessageBubblesTransformer, replaces the list with the result and
 * then reports completion. Pages come from the partner source or from IMBE, and the two
 * isLoad*FromPartner flags choose between them for each direction. MessagePagination holds the
 * page tokens and can-load/is-loading state that both load() and appendMessageBubble() consult, so
 * these calls share one mutable list and should not run concurrently.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import _COROUTINE.CoroutineErrorLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.hasUnreadMessage
import com.yahoo.mobile.client.android.tripledots.model.isBlackCat
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble.SendingStatus
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class MessageDataSource(
    attachedMessageContent: TDSMessageContent? = null,
    private val spec: TDSChannelTabUiSpec,
    private val repository: ChannelRepository,
    private val channelCache: ChannelCache
) {

    companion object {
        private const val TAG = "MessageDataSource"
        /**
         * Page size for partner and legacy requests; loadMessagesByDirection also compares
         * returned sizes against it to decide whether a short page should be topped up from the
         * legacy source.
         */
        private const val PAGE_SIZE = 30
    }

    /**
     * The single ordered source of truth for bubbles; every public mutation edits this list, and
     * observers only see it after notifyDataSetChanged or notifyItemChanged publishes a copy.
     */
    private val messageBubbles = mutableListOf<MessageBubble>()

    /**
     * Receives a new list copy on each publish, so later edits to messageBubbles do not change a
     * value already delivered.
     */
    val messageBubblesWatcher = MutableLiveData<List<MessageBubble>>()

    /**
     * Written with postValue, so load() can toggle it from any dispatcher.
     */
    private val _isLoadingViewVisible = MutableLiveData<Boolean>()
    val isLoadingViewVisible: LiveData<Boolean> = _isLoadingViewVisible

    /**
     * Invoked once per load that started with an empty bubble list, with whether the new batch
     * contains unread messages.
     */
    var onFirstPageLoaded: ((hasUnreadMessage: Boolean) -> Unit)? = null

    /**
     * Invoked at the end of every load() call, including skipped and failed ones, after the
     * direction's loading flag is cleared.
     */
    internal var onLoadMoreCompleted: ((loadingDirection: ChannelViewModel.LoadMoreDirection, newMessages: List<MessageBubble>) -> Unit)? = null

    private val pagination = MessagePagination(spec, PAGE_SIZE)

    private val transformer = MessageBubblesTransformer(spec, attachedMessageContent)

    // Messages are loaded from the partner first; these flags switch to the legacy source when needed
    internal var isLoadPrevFromPartner = true

    internal var isLoadNextFromPartner = true

    /**
     * Stored here and forwarded to the transformer by updateRegulationPosition.
     */
    private var regulationPosition = TDSChannelRegulationPosition.BOTTOM

    /**
     * Fetches one page in the given direction, updates pagination tokens, and turns each
     * displayable message into a SENT bubble that is also written to the channel cache.
     */
    internal suspend fun loadMessagesByDirection(
            pageToken: PageToken,
            direction: ChannelViewModel.LoadMoreDirection,
            enablePreviewMode: Boolean,
            anchorFromLegacy: Boolean = false
    ): List<MessageBubble> {
        val isLegacy = channelCache.isLegacy()
        val newMessages = when (direction) {
            ChannelViewModel.LoadMoreDirection.NextPage -> {
                val messages = loadMessages(pageToken = pageToken, isPrevPage = false, enablePreviewMode).toMutableList()
                // A short partner page in a legacy channel is topped up from a second source; in
                // every other case the page is used as is.
                if (!isLegacy || messages.size >= PAGE_SIZE || isLoadNextFromPartner) {
                    pagination.setNextPageToken(messages)
                } else {
                    // Setting the flag to true before the follow-up request routes that request
                    // through loadMessagesFromPartner, because loadMessages reads this flag.
                    isLoadNextFromPartner = true
                    // Appending keeps the older partner messages first and the follow-up messages
                    // after them.
                    messages.addAll(loadLegacyMessagesIfNeeded(messages, isPrevPage = false, enablePreviewMode = enablePreviewMode))
                    pagination.setNextPageToken(messages)
                    // Reset canLoadNextPage after merging the legacy messages
                    pagination.resetCanLoadPage(ChannelViewModel.LoadMoreDirection.NextPage)
                }
                messages
            }

            ChannelViewModel.LoadMoreDirection.PrevPage -> {
                val messages = loadMessages(pageToken = pageToken, isPrevPage = true, enablePreviewMode).toMutableList()
                // Example: a legacy channel whose partner returns 12 older messages while the flag
                // is still true takes the else branch; the flag flips to false, so the follow-up
                // request goes to IMBE with isLegacy = true.
                if (!isLegacy || messages.size >= PAGE_SIZE || !isLoadPrevFromPartner) {
                    pagination.setPrevPageToken(messages)
                } else {
                    isLoadPrevFromPartner = false
                    // Inserted at index 0 because these are older than the partner page already
                    // held.
                    messages.addAll(0, loadLegacyMessagesIfNeeded(messages, isPrevPage = true, enablePreviewMode = enablePreviewMode))
                    pagination.setPrevPageToken(messages)
                    // Reset canLoadPrevPage after merging the legacy messages
                    pagination.resetCanLoadPage(ChannelViewModel.LoadMoreDirection.PrevPage)
                }
                messages
            }

            // Loads both sides of the anchor concurrently; coroutineScope makes a failure in
            // either request cancel the other and propagate.
            ChannelViewModel.LoadMoreDirection.BiDirection -> coroutineScope {
                // Update flag when want to load page again
                isLoadPrevFromPartner = !anchorFromLegacy
                // Both flags are set before either request starts, so each concurrent loadMessages
                // call sees the same source choice.
                isLoadNextFromPartner = !anchorFromLegacy

                val prevPageMessagesAsync = async {
                    loadMessages(pageToken = pageToken, isPrevPage = true, enablePreviewMode)
                }
                val nextPageMessagesAsync = async {
                    loadMessages(pageToken = pageToken, isPrevPage = false, enablePreviewMode)
                }
                val prevPageMessages = prevPageMessagesAsync.await()
                val nextPageMessages = nextPageMessagesAsync.await()
                pagination.setPrevPageToken(prevPageMessages)
                pagination.setNextPageToken(nextPageMessages)
                // When the older side came from legacy and returned less than a full page, only
                // the next-page state is reset; otherwise both directions are reset.
                if (!isLoadPrevFromPartner && prevPageMessages.size < PAGE_SIZE) {
                    // Reset canLoadNextPage to true if need to load more next page
                    pagination.resetCanLoadPage(ChannelViewModel.LoadMoreDirection.NextPage)
                } else {
                    pagination.resetCanLoadPage(ChannelViewModel.LoadMoreDirection.BiDirection)
                }
                // Older messages come first so the combined batch stays in chronological order
                // around the anchor.
                mutableListOf<TDSMessage>().apply {
                    addAll(prevPageMessages)
                    addAll(nextPageMessages)
                }
            }
        }

        return newMessages.mapNotNull { message ->
            val messageId = message.messageId
            // Messages without an id, without content, or whose content is not meant for the
            // channel are dropped rather than shown.
            if (messageId == null || message.content?.shouldDisplayInChannel() != true) {
                return@mapNotNull null
            }
            channelCache.saveCachedMessage(messageId, message)
            val bubble = MessageBubble(message, SendingStatus.SENT).apply {
                timestampDisplayMode = spec.timestampDisplayMode
            }
            bubble
        }
    }

    /**
     * Routes a single page request to the right source and always runs it on the IO dispatcher.
     */
    internal suspend fun loadMessages(
            pageToken: PageToken,
            isPrevPage: Boolean,
            enablePreviewMode: Boolean
    ): List<TDSMessage> {
        return withContext(TDSDispatchers.IO) {
            // Preview requests ignore the partner flags and always ask IMBE for 5 non-legacy
            // messages; each result is marked read-only.
            if (enablePreviewMode) {
                // Preview mode loads a few read-only messages from IMBE
                loadMessagesFromIMBE(
                    pageToken = pageToken,
                    isPrevPage = isPrevPage,
                    isPreview = true,
                    count = 5,
                    isLegacy = false
                ).orEmpty().map { it.isReadOnly = true; it; }
            } else {
                // A direction whose partner flag is false is served by IMBE in legacy mode;
                // otherwise the partner is used.
                if ((!isLoadPrevFromPartner && isPrevPage) || (!isLoadNextFromPartner && !isPrevPage)) {
                    loadMessagesFromIMBE(
                        pageToken = pageToken,
                        isPrevPage = isPrevPage,
                        isLegacy = true
                    ).orEmpty()
                } else {
                    loadMessagesFromPartner(pageToken, isPrevPage)
                }
            }
        }
    }

    /**
     * Chooses the repository query from the token type; the result may be null, which callers
     * replace with an empty list.
     */
    internal suspend fun loadMessagesFromIMBE(
            pageToken: PageToken,
            isPrevPage: Boolean,
            isPreview: Boolean? = null,
            isLegacy: Boolean,
            count: Int = PAGE_SIZE
    ): List<TDSMessage>? {
        return when (pageToken) {
            is PageToken.ByMessageId -> repository.getMessagesById(
                lastMessageId = pageToken.messageId,
                isPrevPage = isPrevPage,
                isPreview = isPreview,
                count = count,
                isLegacy = isLegacy
            )

            is PageToken.ByTimestamp -> repository.getMessagesByTimestamp(
                timestamp = pageToken.timestamp,
                isPrevPage = isPrevPage,
                isPreview = isPreview,
                count = count,
                includeSelfMessage = isPrevPage,
                isLegacy = isLegacy
            )
        }
    }

    /**
     * Requests one more page only when fewer than 30 bubbles are held or the last page was empty;
     * the token is derived from the page just loaded.
     */
    private suspend fun loadLegacyMessagesIfNeeded(lastPageMessages: List<TDSMessage>, isPrevPage: Boolean, enablePreviewMode: Boolean): List<TDSMessage> {
        // The literal 30 matches PAGE_SIZE.
        if (currentMessages.size < 30 || lastPageMessages.isEmpty()) {
            val pageToken = if (isPrevPage) {
                pagination.getPrevPageToken(lastPageMessages)
            } else {
                pagination.getNextPageToken(lastPageMessages)
            } ?: PageToken.ByMessageId("")
            // Goes back through loadMessages, so the source used depends on the flag the caller
            // has just changed.
            return loadMessages(pageToken = pageToken, isPrevPage = isPrevPage, enablePreviewMode)
        }
        return emptyList()
    }

    /**
     * Same token dispatch as loadMessagesFromIMBE but against the partner endpoints, always asking
     * for PAGE_SIZE messages and never returning null.
     */
    internal suspend fun loadMessagesFromPartner(
            pageToken: PageToken,
            isPrevPage: Boolean
    ): List<TDSMessage> {
        return when (pageToken) {
            is PageToken.ByMessageId -> repository.getMessagesByIdFromPartner(
                lastMessageId = pageToken.messageId,
                isPrevPage = isPrevPage,
                count = PAGE_SIZE
            )

            is PageToken.ByTimestamp -> repository.getMessagesByTimestampFromPartner(
                timestamp = pageToken.timestamp,
                isPrevPage = isPrevPage,
                count = PAGE_SIZE,
                includeSelfMessage = isPrevPage
            )
        }
    }

    /**
     * Logs one line per message; offset shifts the printed index, so an offset of 30 numbers the
     * first message as [30].
     */
    private fun logMessages(log: TDSLog, tag: String, offset: Int, newMessages: List<TDSMessage>) {
        newMessages.forEachIndexed { index, message ->
            val messageId = message.messageId
            val sendTime = message.sendTime
            val timeToSend = message.timeToSend
            val type = message.type
            val property = message.property
            log.i(tag, "[${index + offset}] $messageId, sendTime=$sendTime, timeToSend=$timeToSend, type=$type,property=$property")
        }
    }

    private fun notifyFirstPageLoaded(hasUnreadMessage: Boolean) {
        TDSLog.i(TAG, "notifyFirstPageLoaded(): hasUnreadMessage: $hasUnreadMessage")
        onFirstPageLoaded?.invoke(hasUnreadMessage)
    }

    private fun notifyLoadMoreComplete(
        loadingDirection: ChannelViewModel.LoadMoreDirection,
        newMessages: List<MessageBubble>
    ) {
        TDSLog.i(TAG, "notifyLoadMoreComplete($loadingDirection)")
        // The loading flag is cleared before the callback so the callback sees the direction as
        // idle and can start another load.
        pagination.setIsLoading(loadingDirection, false)
        onLoadMoreCompleted?.invoke(loadingDirection, newMessages)
    }

    private fun notifyLoadMoreStarted(loadingDirection: ChannelViewModel.LoadMoreDirection) {
        TDSLog.i(TAG, "notifyLoadMoreStarted($loadingDirection)")
        pagination.setIsLoading(loadingDirection, true)
    }

    /**
     * Resets pagination for the direction and empties the list, which makes the following load
     * count as an initial load.
     */
    private fun notifyRefresh(loadingDirection: ChannelViewModel.LoadMoreDirection) {
        TDSLog.i(TAG, "notifyRefresh($loadingDirection)")
        pagination.resetAll(loadingDirection)
        messageBubbles.clear()
    }

    /**
     * Appends a live bubble at the newest end; returns false without changes while pagination
     * still allows a next page, or when the same bubble is already last.
     */
    fun appendMessageBubble(channel: TDSChannel?, bubble: MessageBubble): Boolean {
        TDSLog.i(TAG, "appendMessageBubble()")
        when {
            pagination.canLoadNextPage() -> {
                TDSLog.i(TAG, "Skip! canLoadNextPage is true")
                return false
            }

            messageBubbles.lastOrNull() == bubble -> {
                TDSLog.i(TAG, "Skip! given bubble exists in last of message bubbles.")
                return false
            }
        }
        // Applies the spec's timestamp mode so appended bubbles match loaded ones.
        bubble.apply {
            timestampDisplayMode = spec.timestampDisplayMode
        }

        val lastBubble = messageBubbles.lastOrNull()
        // Example: [A, B, attached] becomes [A, B, new, attached], so the attached bubble stays
        // last.
        when {
            // Keep the attached message bubble in the last position
            lastBubble?.sendingStatus == SendingStatus.ATTACHED ->
                messageBubbles.add(messageBubbles.size - 1, bubble)
            else -> {
                messageBubbles.add(bubble)
            }
        }
        // Recomputes session grouping for the new bubble against the updated list.
        transformer.setupSessionPosition(channel, messageBubbles, bubble)
        return true
    }

    /**
     * Moves the add-emoji icon from the last bubble showing it to a newly received bubble; the
     * user's own bubbles leave the icon unchanged.
     */
    fun updateLastAddEmojiIconPosition(newBubble: MessageBubble) {
        if (newBubble.isSentByMe) {
            return
        }
        messageBubbles.lastOrNull { it.displayAddEmojiIcon }?.displayAddEmojiIcon = false
        newBubble.displayAddEmojiIcon = true
    }

    /**
     * Fetches read info only for SINGLE channels on the first page; any error is logged and
     * swallowed, so it never fails the surrounding load.
     */
    internal suspend fun loadReadInfoToCache(
        channelType: TDSChannelType,
        isFirstPage: Boolean
    ) {
        if (channelType != TDSChannelType.SINGLE) {
            return
        }
        if (!isFirstPage) {
            return
        }
        try {
            val readInfo = repository.getReadInfo()
            // A null result is saved as an empty collection.
            channelCache.saveCachedReadInfo(readInfo.orEmpty())
        } catch (t: Throwable) {
            CoroutineErrorLogger.logError("loadReadInfoToCache : ", t.getStackTraceString(), TDSLog, TAG)
        }
    }

    /**
     * Runs one full load cycle; the order is start, optional refresh, skip check, fetch,
     * transform, publish, and completion in finally.
     */
    internal suspend fun load(
            channel: TDSChannel?,
            direction: ChannelViewModel.LoadMoreDirection,
            pageToken: PageToken,
            isRefresh: Boolean,
            enablePreviewMode: Boolean,
            anchorFromLegacy: Boolean
    ) {
        TDSLog.i(TAG, "load($direction, $pageToken, isRefresh=$isRefresh)")
        var newMessages: List<MessageBubble> = emptyList()
        // Marked as loading before the skip check, so a skipped load must still call
        // notifyLoadMoreComplete to clear the flag.
        notifyLoadMoreStarted(direction)
        if (isRefresh) {
            notifyRefresh(direction)
        }
        // When loading is skipped, completion is reported here and nothing below runs.
        if (!pagination.shouldLoadMore(direction)) {
            TDSLog.i(TAG, "Skip! shouldLoadMore($direction) is false")
            notifyLoadMoreComplete(direction, newMessages)
            return
        }
        // True when no message bubble has been loaded yet
        val isInitialLoad = messageBubbles.isEmpty()
        try {
            // Display loading view when load messages for the first time
            if (isInitialLoad) {
                _isLoadingViewVisible.postValue(true)
            }

            // A null channel is treated as UNKNOWN, which also skips read-info loading.
            val channelType = channel?.type ?: TDSChannelType.UNKNOWN
            newMessages = loadMessagesByDirectionAndReadInfo(pageToken, direction, channelType, isInitialLoad, enablePreviewMode, anchorFromLegacy)

            // Black-cat channels skip nickname and avatar lookup; a null channel does not.
            if (channel == null || !channel.isBlackCat()) {
                fillNicknameAndAvatar(newMessages)
            }

            val transformedMessages = transformer.transform(channel, pagination, messageBubbles, newMessages, direction, enablePreviewMode)
            // Read marks are applied only when the transformer has no read-mark bubble yet.
            if (channelType == TDSChannelType.SINGLE && transformer.readMarkBubble == null) {
                transformer.markMyMessageAsRead(channelCache, newMessages)
            }
            // The transformer returns the complete new list, which replaces the old content
            // instead of being appended.
            messageBubbles.clear()
            messageBubbles.addAll(transformedMessages)
            notifyDataSetChanged("load($direction, $pageToken, isRefresh=$isRefresh)")
            // Notify first page loaded only on the initial load
            if (isInitialLoad) {
                notifyFirstPageLoaded(channel.hasUnreadMessage(newMessages))
            }
        } finally {
            _isLoadingViewVisible.postValue(false)
            notifyLoadMoreComplete(direction, newMessages)
        }
    }

    /**
     * Loads one older page in preview form and replaces the list with it, without touching loading
     * flags or the loading view.
     */
    internal suspend fun loadTopicChannelPreViewMessage(
            channel: TDSChannel?,
            direction: ChannelViewModel.LoadMoreDirection,
            pageToken: PageToken,
            isRefresh: Boolean,
            enablePreviewMode: Boolean
    ) {
        val newMessages = loadMessages(pageToken = pageToken, isPrevPage = true, enablePreviewMode).toMutableList()
        val newBubbles = newMessages.mapNotNull { message ->
            val messageId = message.messageId
            if (messageId == null || message.content?.shouldDisplayInChannel() != true) {
                return@mapNotNull null
            }
            channelCache.saveCachedMessage(messageId, message)
            // Each bubble built here is read-only, in addition to the read-only marking done in
            // preview mode.
            message.isReadOnly = true
            val bubble = MessageBubble(message, SendingStatus.SENT).apply {
                timestampDisplayMode = spec.timestampDisplayMode
            }
            bubble
        }

        // Cleared before transforming, so the transformer starts from an empty list.
        messageBubbles.clear()
        val transformedMessages = transformer.transform(channel, pagination, messageBubbles, newBubbles, direction, enablePreviewMode)
        messageBubbles.addAll(transformedMessages)

        notifyDataSetChanged("loadTopicChannelPreViewMessage($direction, $pageToken, isRefresh=$isRefresh)")
    }

    /**
     * Starts the read-info fetch and the message fetch together; read info is awaited first, so
     * the cache is filled before the messages are returned and marked as read.
     */
    private suspend fun loadMessagesByDirectionAndReadInfo(
        pageToken: PageToken,
        direction: ChannelViewModel.LoadMoreDirection,
        channelType: TDSChannelType,
        isFirstPage: Boolean,
        enablePreviewMode: Boolean,
        anchorFromLegacy: Boolean
    ): List<MessageBubble> {
        return coroutineScope {
            val readInfoJob = async {
                // The code snippet inside `loadReadInfoToCache` can not throw exceptions since it is wrapped in `try-catch` block.
                loadReadInfoToCache(channelType, isFirstPage)
            }
            val messageListJob = async {
                loadMessagesByDirection(pageToken, direction, enablePreviewMode, anchorFromLegacy)
            }
            readInfoJob.await()
            return@coroutineScope messageListJob.await()
        }
    }

    /**
     * Looks up only senders missing from the user cache, excluding the bot when logged in, and
     * asks the repository once for that deduplicated id list.
     */
    private suspend fun fillNicknameAndAvatar(newMessages: List<MessageBubble>) {
        val userIds = mutableListOf<String>().apply {
            val botId = if (UserProfileRegistry.isLoggedIn()) TDSCoreServiceManager.getBotId() else null
            for (message in newMessages) {
                val senderId = message.message?.sender ?: continue
                if (channelCache.getUserInfoOrNull(senderId) == null &&
                        !senderId.equals(botId, ignoreCase = true)) {
                    add(senderId)
                }
            }
        }.distinct()
        val userInfoList = repository.getUserInfoListAndSaveToCache(userIds = userIds)
        for (messageBubble in newMessages) {
            // Every bubble gets a nickname, with null replaced by an empty string.
            messageBubble.nickname = repository.getNickname(messageBubble.message).orEmpty()
            // Avatars are copied from the fetched list only when the pure Juiker service is
            // enabled; senders that were already cached get a null avatar here.
            if (TDSEnvironment.configProvider.enablePureJuikerService) {
                val message = messageBubble.message ?: continue
                val senderInfo = userInfoList.firstOrNull { it.id == message.sender }
                message.avatar = senderInfo?.avatar
            }
        }
    }

    /**
     * Keeps the first bubble for each message id in list order; bubbles without an id count as one
     * key. Example: ids [a, b, a, null, null] become [a, b, null].
     */
    fun distinctMessageBubbles() {
        TDSLog.i(TAG, "distinctMessageBubbles()")
        val messageIds = mutableSetOf<String?>()
        val result = mutableListOf<MessageBubble>()
        for (bubble in messageBubbles) {
            if (messageIds.add(bubble.message?.messageId)) {
                result.add(bubble)
            }
        }
        messageBubbles.clear()
        messageBubbles.addAll(result)
    }

    /**
     * Uses setValue, which LiveData requires on the main thread, and publishes a copy of the list.
     */
    fun notifyDataSetChanged(caller: String) {
        TDSLog.i(TAG, "notifyDataSetChanged() called by $caller")
        messageBubblesWatcher.value = messageBubbles.toList()
    }

    /**
     * Flags the bubble as dirty and republishes the list; an unknown id changes nothing.
     */
    fun notifyItemChanged(messageId: String) {
        val bubble = findMessageBubbleOrNull(messageId) ?: return
        bubble.isDirty = true
        messageBubblesWatcher.value = messageBubbles.toList()
    }

    /**
     * Changes only the internal list; observers see the removal at the next publish.
     */
    fun removeMessageBubble(bubble: MessageBubble) = messageBubbles.remove(bubble)

    fun findMessageBubbleOrNull(
        messageId: String
    ) = messageBubbles.firstOrNull { it.message?.messageId == messageId }

    /**
     * Removes the attached bubble from the list and from the transformer, so later appends no
     * longer keep a slot for it.
     */
    fun clearAttachedMessage() {
        val attachedBubble = transformer.attachedMessageBubble ?: return
        messageBubbles.remove(attachedBubble)
        transformer.clearAttachedMessage()
    }

    fun markMyMessageAsRead() {
        transformer.markMyMessageAsRead(channelCache, messageBubbles)
    }

    val lastReadBubbleIndexOrNull: Int?
        get() = transformer.lastReadBubbleIndexOrNull

    val nextPageToken: PageToken?
        get() = pagination.nextPageToken

    val prevPageToken: PageToken?
        get() = pagination.prevPageToken

    val attachedMessageBubble: MessageBubble?
        get() = transformer.attachedMessageBubble

    fun updateRegulationPosition(position: TDSChannelRegulationPosition) {
        regulationPosition = position
        transformer.updateRegulationPosition(position)
    }

    fun canLoadNextPage() = pagination.canLoadNextPage()

    fun canPreloadNextPage() = pagination.canPreloadNextPage()

    fun canPreloadPrevPage() = pagination.canPreloadPrevPage()

    /**
     * Returns the internal list itself, so callers that change it also change what the next
     * publish sends.
     */
    val currentMessages: MutableList<MessageBubble>
        get() = messageBubbles
}
