package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isBlackCat
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import _COROUTINE.CoroutineErrorLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ChannelViewModel(
    private val channelId: String,
    private val isTopicPreviewMode: Boolean,
    private val repository: ChannelRepository,
    private val telemetryTracker: TelemetryTracker,
) : ViewModel(), TDSChannelListener {
    private val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    private val _articleMessages = MutableLiveData<List<TDSMessage>>()
    private val feelingsConverter by lazy { JuikerFeelingsConverter(channelId) }
    private val imageUploadHelper by lazy { ImageUploadHelper() }

    // Fetch article messages of the channel from the backend
    private suspend fun fetchArticleMessage() {
        try {
            val resultMsgs = ArrayList<TDSMessage>()
            val firstResponse = ApiClient.getMessages(
                channelId = channelId,
                messageType = TDSMessageType.ARTICLE.value,
                limit = 40,
                sortBy = TDSCoreService.getValueForSortBy(
                    TDSCoreService.SortBy.CREATE_TIME,
                    TDSCoreService.SortOrder.DESCENDING
                )
            )
            resultMsgs.addAll(firstResponse.messages.orEmpty())
            var nextOffset = firstResponse.pagination?.nextOffset

            // Keep loading pages until the backend reports no further offset
            while (nextOffset != null) {
                val response = ApiClient.getMessages(
                    channelId = channelId,
                    messageType = TDSMessageType.ARTICLE.value,
                    nextOffset = nextOffset,
                    limit = 40,
                    sortBy = TDSCoreService.getValueForSortBy(
                        TDSCoreService.SortBy.CREATE_TIME,
                        TDSCoreService.SortOrder.DESCENDING
                    )
                )
                val list = response.messages.orEmpty()
                resultMsgs.addAll(list)
                nextOffset = response.pagination?.nextOffset
            }
            // The LiveData is set only after all pages load, so a failure on any page leaves the
            // previous value in place and discards the partial list.
            _articleMessages.value = resultMsgs
        } catch (e: Throwable) {
            CoroutineErrorLogger.logError("[fetchArticleMessage]", e.getStackTraceString(), TDSLog, "ChannelViewModel")
            telemetryTracker.logEvent(e)
        }
    }

    // Call the API to fetch the read counts of the given bubbles.
    private suspend fun fetchMessageReadCountInfoIfNeeded(bubbleMessages: List<MessageBubble>) {
        // Read counts are requested only once the channel is known and has read count analytics
        // enabled; otherwise the call returns without any request.
        val currentChannel = channel.value ?: return
        if (!currentChannel.isReadCountAnalyticsEnabled()) {
            return
        }
        // Filter out messages before the start date of the anto_read_count feature to skip calling APIs.
        val messageIds =
            bubbleMessages.filter { (it.message?.sendTime ?: 0L) >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis && (it.message?.messageId?.isNotEmpty() == true) }
        val idList = messageIds.map { it.message?.messageId ?: "" }.toList()

        // The supervisor scope keeps a failed child inside the block from cancelling the caller's
        // coroutine.
        supervisorScope {
            readCountInfoBlock(idList, this)
        }
    }

    // Get the channel info along with its members and admins.
    @Suppress("TooGenericExceptionCaught")
    private suspend fun getChannelWithInitialData(): TDSChannel {
        // Fetch channel information
        val channelInfo = try {
            repository.getChannel() ?: error("Can't find this channel")
        } catch (exception: Throwable) {
            // Fetching channel from the backend is failed
            // Create single channel if user has access to it
            if (peerUserId.isNullOrEmpty() || !UserProfileRegistry.isAccessibleSingleChannel(
                    channelId
                )
            ) {
                throw exception
            }

            // The fallback is a bare single channel with only the id and type set, so later steps
            // see no members or admins from the backend.
            TDSChannel(channelId, TDSChannelType.SINGLE)
        }

        // In either preview mode the member and admin fetches are skipped, so the published
        // channel keeps whatever members and admins the fetched or fallback value already had.
        if (isPreviewMode() || isTopicPreviewMode) {
            _channel.value = channelInfo
            return channelInfo
        }

        // Fetching members and admins lists
        val memberDeferred = supervisorScope { membersDeferredBlock(channelInfo, this) }
        val adminDeferred = supervisorScope { adminsDeferredBlock(channelInfo, this) }

        // Both deferreds are created before either is awaited, so the member and admin requests
        // can run at the same time; a failure in either await aborts the method before the channel
        // is published.
        val members = memberDeferred.await().members
        val admins = adminDeferred.await().admins
        val finalChannel = channelInfo.copy(members = members, admins = admins)

        _channel.value = finalChannel
        return finalChannel
    }

    private fun getLottery(tdsMessage: TDSMessage, bubbleReadyMessage: TDSMessageContent) {
        // Without an event id there is nothing to look up, so no coroutine is started.
        val lotteryId = tdsMessage.event?.id ?: return
        viewModelScope.launch {
            try {
                val tdsLottery = repository.getLottery(lotteryId)
                // The lottery is cached before the bubbles are refreshed so that the redrawn
                // bubble can read it.
                channelCache.saveCachedLottery(lotteryId, tdsLottery)

                @Suppress("MagicNumber")
                updateCurrentVisibleBubbles(3) {
                    // Only visible bubbles whose content equals the message that triggered the
                    // lookup are refreshed.
                    it.message?.content == bubbleReadyMessage
                }
            } catch (exception: Throwable) {
                CoroutineErrorLogger.logError("[getLottery]", exception.getStackTraceString(), TDSLog, "ChannelViewModel")
                telemetryTracker.logEvent(exception)
            }
        }
    }

    // Handle track screen from channel type
    private fun getTrackScreen(channelType: TDSChannelType) =
        when (channelType) {
            TDSChannelType.SINGLE -> TrackScreen.ChannelSingle
            TDSChannelType.GROUP -> {
                // The group and broadcast screens depend on the currently published channel;
                // before it loads they fall back to the group and audience screens.
                if (channel.value?.isBlackCat() == true) {
                    TrackScreen.ChannelBlackCat
                } else {
                    TrackScreen.ChannelGroup
                }
            }
            TDSChannelType.BROADCAST -> {
                if (channel.value?.isOwner() == true) {
                    TrackScreen.ChannelBroadcastHost
                } else {
                    TrackScreen.ChannelBroadcastAudience
                }
            }
            else -> null
        }
}
