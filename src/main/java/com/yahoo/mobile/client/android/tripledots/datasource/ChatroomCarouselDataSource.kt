/*
 * Loads the chatroom carousel from the channel repository and pushes the finished item list to a
 * ChatroomCarouselDataSourceListener. Channel pages go into a ChannelListCache, paged by the last
 * message timestamp. Once no channel pages remain, cached recommendations and OneIM business
 * channels are added after them, and the whole list is de-duplicated on every rebuild. Full
 * refreshes and page preloads run as cancellable jobs in the supplied scope. Live message, read
 * and setting events reach an actor and are processed one at a time against the same cache. setup
 * must be called to register the channel listener and the destroy hook that cancels the scope.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist.DefaultChannelListRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.manager.ChannelListCache
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.TDSError
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.containsLastMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState
import com.yahoo.mobile.client.android.tripledots.utils.exhaustive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ChatroomCarouselDataSource(
    private val carouselConfig: TDSChatroomCarouselConfig,

    /**
     * Custom error handler to handle exceptions
     */
    var errorHandler: TDSErrorHandler?,

    private val coroutineScope: CoroutineScope,
) {
    companion object {
        private const val TAG = "ChatroomCarouselDataSource"
    }

    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService: PartnerService = service.partnerService
    private val repository: DefaultChannelListRepository = DefaultChannelListRepository()
    private val channelListCache: ChannelListCache = ChannelListCache()
    /**
     * Fetched only while this list is empty, and refreshData never clears it. A non-empty
     * recommendation result is therefore reused across filters and pages, while an empty one is
     * fetched again on the next load.
     */
    private val `cachedRecommendedItems` = mutableListOf<CarouselItem>()
    /**
     * Same reuse rule as the recommended items. It is filled only for OneIM users with backfill
     * enabled, from business channels converted by toCarouselItemOrNull.
     */
    private val `cachedBackfillItems` = mutableListOf<CarouselItem>()

    private var listener: ChatroomCarouselDataSourceListener? = null
    private var channelListFilter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT
    private var isLoadingMore: Boolean = false
    /**
     * Gates preloadNextPage. It turns false on the load after canLoadMoreChannels has already
     * turned false, or on any failure other than cancellation. refreshData sets it back to true.
     */
    private var canLoadMore: Boolean = true
    /**
     * Turns false when a fetched page is shorter than pageSize, or when an override state says so.
     * While it is false, rebuilds append the recommended and backfill items after the channels.
     */
    private var canLoadMoreChannels: Boolean = true
    private var lastMessageTimeOffset: Long? = null  // null indicate the first load
    /**
     * Holds the latest refresh job so the next refreshData can cancel it, and so can a change of
     * config provider.
     */
    private var activeJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * setValue on MutableLiveData must run on the main thread, so coroutines in the supplied scope
     * that reach loadChannels need a main-thread dispatcher.
     */
    private val isChannelLoading = MutableLiveData<Boolean>()
    internal val isRecommendedChannelLoading = MutableLiveData<Boolean>()

    init {
        // expose loading states as busy resources for functional tests
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("isCarouselChannelLoading").busyOn(isChannelLoading, true)
                register("isCarouselRecommendedChannelLoading").busyOn(isRecommendedChannelLoading, true)
            }
        }
    }

    private var currentConfigProvider: ConfigProvider? = null

    /**
     * The actor reads events one at a time, so two channel events never run concurrently. They can
     * still interleave with loadChannels at suspension points, since both work on
     * channelListCache.
     */
    @ObsoleteCoroutinesApi
    internal val eventActor: SendChannel<ChannelEvent> = createEventActor(coroutineScope, this)

    @ObsoleteCoroutinesApi
    fun setup(lifecycleOwner: LifecycleOwner) {
        // The observer's onDestroy cancels the whole scope, which ends refreshes, preloads and the
        // event actor together.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        service.registerChannelListener(channelListener)
        // The current provider is stored before observing, so a delivered value that is the same
        // instance does not cancel running loads.
        currentConfigProvider = PropertyRegistry.currentConfigProvider
        PropertyRegistry.observeProperty(lifecycleOwner, onPropertyChanged)
    }

    fun setListener(listener: ChatroomCarouselDataSourceListener) {
        this.listener = listener
    }

    /**
     * isLoadingMore guards against overlapping page loads. It is cleared in the finally block of
     * loadChannels, or when the load-more job completes without running it.
     */
    fun preloadNextPage() {
        if (isLoadingMore || !canLoadMore) return
        isLoadingMore = true
        // The completion handler clears the flag only while this job is still loadMoreJob, so an
        // older job that finishes late cannot reset the flag for a newer one.
        loadMoreJob = coroutineScope.launch {
            if (!isActive) return@launch
            loadChannels()
        }.apply { invokeOnCompletion { if (loadMoreJob === this) isLoadingMore = false } }
    }

    /**
     * Keeps the current filter but passes the given state as an override, so loadChannels installs
     * its items and cursor instead of fetching a first page.
     */
    fun syncState(state: ChatroomCarouselTabsDataSource.State) {
        refreshData(channelListFilter, state)
    }

    fun refreshData(
        filter: TDSChannelListFilter,
        state: ChatroomCarouselTabsDataSource.State? = null
    ) {
        // Only one refresh runs at a time. Cancelling the previous refresh and load-more jobs keeps
        // a stale load from writing into the cache after it has been cleared for the new filter.
        activeJob?.cancel()
        loadMoreJob?.cancel()
        // The filter and paging reset happen inside the job. A refresh cancelled before it starts
        // therefore leaves the previous filter and cache untouched.
        activeJob = coroutineScope.launch {
            if (!isActive) return@launch
            channelListFilter = filter
            canLoadMore = true
            canLoadMoreChannels = true
            channelListCache.clear()
            lastMessageTimeOffset = null
            loadChannels(state)
        }
    }

    /**
     * Passes the cache and the channel-paging flag with the observer. lastMessageTimeOffset is not
     * included; an override state supplies its cursor through nextPageToken instead.
     */
    fun exportState(
        observer: ChatroomCarouselTabsDataSource.Observer
    ): ChatroomCarouselState {
        return ChatroomCarouselState(
            channelListCache,
            canLoadMoreChannels,
            observer
        )
    }

    /**
     * Example with pageSize 20: a page of 20 keeps canLoadMoreChannels true and moves the cursor
     * to the 20th item's timestamp. A following page of 7 sets it false. The preload after that
     * takes the else branch and sets canLoadMore false, yet still rebuilds the items.
     */
    private suspend fun loadChannels(
        overrideState: ChatroomCarouselTabsDataSource.State? = null
    ) {
        try {
            isChannelLoading.value = true
            // override state if any
            if (overrideState != null) {
                channelListCache.replaceAll(overrideState.channelItems)
                // The override token's timestamp becomes the cursor for the next fetched page; a
                // null token means the next fetch starts from the first page.
                lastMessageTimeOffset = overrideState.nextPageToken?.timestamp
                canLoadMoreChannels = overrideState.canLoadMore
            } else if (canLoadMoreChannels) {
                // For OneIM users, partner channels are wrapped with only the channel and its
                // image URL. They carry no title, so toCarouselItemOrNull shows an empty title
                // unless an event later fills one in.
                val channels = if (!UserProfileRegistry.isOneIM) {
                    repository.getMergedChannels(
                        channelTypeSet,
                        channelListFilter,
                        lastMessageTimeOffset,
                        pageSize
                    )
                } else {
                    repository.getPartnerChannels(
                        channelTypeSet,
                        channelListFilter,
                        lastMessageTimeOffset,
                        pageSize
                    ).map {
                        ChannelListItem.Channel(
                            channel = it,
                            imageUrl = it.imageUrl
                        )
                    }
                }
                // The size check uses the unfiltered page. If the last real page is exactly full,
                // one more fetch is made; it returns nothing, which sets the flag false and the
                // cursor to null.
                canLoadMoreChannels = channels.size == pageSize
                lastMessageTimeOffset = channels.lastOrNull()?.channel?.lastMessageTimestamp
                // Broadcast channels without a last message are dropped only after the page size
                // and cursor are taken. Filtering therefore never cuts paging short.
                channelListCache.addAll(filterBroadcastChannelWithoutMessage(channels))
            } else {
                canLoadMore = false
            }

            // recommend channels
            val recommendDataSource = carouselConfig.recommendDataSource
            if (recommendDataSource != null && `cachedRecommendedItems`.isEmpty()) {
                `cachedRecommendedItems`.addAll(loadRecommendedItems(recommendDataSource))
            }

            // backfill oneim biz channels at the end of chatroom carousel
            if (carouselConfig.isBackfillEnabled == true && `cachedBackfillItems`.isEmpty() && UserProfileRegistry.isOneIM) {
                `cachedBackfillItems` += repository.getRecommendedBizConnectChannels()
                    .mapNotNull { toCarouselItemOrNull(it) }
            }
            rebuildCarouselItemsFromCache()
        } catch (ex: Throwable) {
            if (ex !is CancellationException) {
                canLoadMore = false
                lastMessageTimeOffset = null
                errorHandler?.onError(ex)
                TDSLog.e(TAG, "Load more channels failed ${ex.getStackTraceString()}")
            }
            // After a failure in functional tests, only the header is published, so the carousel
            // is not left without items.
            if (Constants.isFunctionalTest && carouselConfig.isShowHeader && channelListFilter == TDSChannelListFilter.DEFAULT) {
                val headerItem = createHeaderItem()
                listener?.onItemsUpdated(listOf(headerItem))
            }
        } finally {
            // This runs for refresh loads as well as preloads, so a refresh also clears any
            // load-more flag.
            isLoadingMore = false
            isChannelLoading.value = false
        }
    }

    /**
     * Adapts the callback API to a suspend call. A failure resumes with an empty list instead of
     * throwing, so the recommendation fetch is simply tried again on the next load.
     */
    private suspend fun loadRecommendedItems(dataSource: TDSChatroomCarouselRecommendDataSource): List<CarouselItem> =
        suspendCancellableCoroutine { continuation ->
            isRecommendedChannelLoading.value = true
            dataSource.loadRecommendedItems(object : TDSCallback<List<TDSRecommendedChannel>> {
                override fun onSuccess(response: List<TDSRecommendedChannel>) {
                    isRecommendedChannelLoading.value = false
                    continuation.resume(response.map { CarouselItem.Recommendation(it) })
                }

                override fun onFailure(throwable: Throwable) {
                    isRecommendedChannelLoading.value = false
                    continuation.resume(emptyList())
                }
            })
        }

    /**
     * Builds the list in this order: header (default filter only), cached channels, then
     * recommendations and backfill once channel paging is done. Each cached channel goes through
     * toCarouselItemOrNull again, so every rebuild can repeat a lottery fetch.
     */
    private suspend fun rebuildCarouselItemsFromCache() {
        val carouselItems = mutableListOf<CarouselItem>().apply {
            if (carouselConfig.isShowHeader && channelListFilter == TDSChannelListFilter.DEFAULT) {
                add(createHeaderItem())
            }
        }
        carouselItems += channelListCache
            .mapNotNull { toCarouselItemOrNull(it) }

        // render recommended+biz channels when there is not more channels to load
        if (!canLoadMoreChannels) {
            carouselItems += `cachedRecommendedItems`
            carouselItems += `cachedBackfillItems`
        }

        // de-dup for each item
        val uniqueItems = mutableSetOf<Any?>()
        // Channel items are keyed by channel id and all other items by equality, and the first
        // occurrence wins. For example, a backfill channel whose id is already in the cache is
        // dropped in favour of the cached entry.
        val dedupItems = carouselItems.filter {
            val key = if (it is CarouselItem.Channel) {
                it.channel.id
            } else {
                it
            }
            // Set.add returns false for a key already seen, which filters the duplicate out.
            uniqueItems.add(key)
        }
        listener?.onItemsUpdated(dedupItems)
    }

    /**
     * Returns null only when the item has no channel. A failed lottery fetch is logged and
     * reported, and the item is still built with a null lottery.
     */
    private suspend fun toCarouselItemOrNull(channelItem: ChannelListItem.Channel): CarouselItem.Channel? {
        val channel = channelItem.channel ?: return null
        val lotteryId = channel.lastMessage?.event?.id
        val lottery = if (lotteryId != null) {
            try {
                repository.getLottery(lotteryId)
            } catch (ex: Throwable) {
                if (ex !is CancellationException) {
                    TDSLog.e(TAG, "fail to call toCarouselItemOrNull(): ${ex.getStackTraceString()}")
                    errorHandler?.onError(ex)
                }
                null
            }
        } else {
            null
        }
        return CarouselItem.Channel(
            channel,
            channelItem.title ?: "",
            channelItem.imageUrl ?: "",
            lottery,
            channelItem.entity,
            channelItem.isRecommended,
        )
    }

    /**
     * Applies only to SINGLE channels when the global IM profile is enabled. The peer's avatar and
     * nickname are written into the item itself before the caller stores it. An unparsable channel
     * id throws, which the calling event catches and logs.
     */
    private suspend fun updateUserInfoIfRequired(
        channelItem: ChannelListItem.Channel,
    ) {
        val channelId = channelItem.channel?.id ?: return
        val channelType = channelItem.channel?.type ?: return
        if (channelType != TDSChannelType.SINGLE) {
            return
        }

        val useGlobalProfile = TDSEnvironment.configProvider.useImGlobalProfile
        if (!useGlobalProfile) {
            return
        }

        val registerId = UserProfileRegistry.requireRegisterId()
        val peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(channelId, registerId)
            ?: throw IllegalStateException("Can't parse peerUserId from channel: $channelId")
        val userInfo = repository.getImGlobalProfile(peerUserId)
        channelItem.imageUrl = userInfo.avatar
        channelItem.title = userInfo.nickname
    }

    /**
     * Any failure, including one from requireRegisterId, yields a header with an empty avatar
     * instead of an exception.
     */
    private suspend fun createHeaderItem(): CarouselItem.Header {
        return try {
            val registeredUserId = UserProfileRegistry.requireRegisterId()
            val userInfo = repository.getUserInfo(registeredUserId)
            CarouselItem.Header(
                name = string(R.string.tds_carousel_header_title),
                avatarUrl = userInfo?.avatar ?: ""
            )
        } catch (e: Throwable) {
            CarouselItem.Header(
                name = string(R.string.tds_carousel_header_title),
                avatarUrl = ""
            )
        }
    }

    @ObsoleteCoroutinesApi
    private fun createEventActor(
        scope: CoroutineScope,
        dataSource: ChatroomCarouselDataSource
    ): SendChannel<ChannelEvent> = scope.actor {
        // The loop ends when the actor's channel closes or its scope is cancelled.
        for (event in channel) {
            when (event) {
                is ChannelEvent.OnMessageReceived -> event.process(dataSource)
                is ChannelEvent.OnSettingUpdated -> event.process(dataSource)
                is ChannelEvent.OnReadInfoUpdated -> event.process(dataSource)
            }.exhaustive
        }
    }

    @ObsoleteCoroutinesApi
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(lifecycleOwner: LifecycleOwner) {
            // Listener and error handler are cleared first, so work still unwinding after the
            // cancel cannot call back into a destroyed UI.
            listener = null
            errorHandler = null
            coroutineScope.cancel()
            service.unregisterChannelListener(channelListener)
        }
    }

    @ObsoleteCoroutinesApi
    private val channelListener = object : TDSChannelListener {
        @SuppressLint("VisibleForTests")
        override fun onMessageReceived(
            channelId: String,
            channelType: TDSChannelType,
            message: TDSMessage
        ) {
            // In functional tests that use the mock partner dispatcher, live events are ignored so
            // they cannot change the carousel under test.
            if (Constants.isFunctionalTest && TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                return
            }

            // Messages without content, or whose content is not meant to show in a channel, do not
            // reorder the carousel.
            val content = message.content ?: return
            if (!content.shouldDisplayInChannel()) {
                return
            }
            // send can suspend, so each event gets its own coroutine and this callback returns at
            // once.
            coroutineScope.launch {
                eventActor.send(ChannelEvent.OnMessageReceived(channelId))
            }
        }

        override fun onMessageRecalled(
            channelId: String,
            recallMessageId: String,
            recallStatus: TDSMessage.RecallStatus?
        ) = Unit

        override fun onMemberKicked(channelId: String, userIds: List<String>) = Unit

        override fun onMemberCountChanged(channelId: String, memberCount: Long) = Unit

        override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) = Unit

        @SuppressLint("VisibleForTests")
        override fun onReadInfoUpdated(
            channelId: String,
            userId: String,
            readTimestamp: Long
        ) {
            if (Constants.isFunctionalTest && TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                return
            }

            // Only read receipts from the current user clear the unread count.
            if (userId != UserProfileRegistry.currentRegisterId) {
                return
            }

            coroutineScope.launch {
                eventActor.send(ChannelEvent.OnReadInfoUpdated(channelId))
            }
        }

        @SuppressLint("VisibleForTests")
        override fun onSettingUpdated(channelId: String) {
            if (Constants.isFunctionalTest && TDSApiClientMockHelper.mockPartnerServiceDispatcher != null) {
                return
            }

            coroutineScope.launch {
                eventActor.send(ChannelEvent.OnSettingUpdated(channelId))
            }
        }
    }

    /**
     * A different provider instance cancels loads already in flight but does not start a new one;
     * a refresh must still be requested. The channel listener is registered again on every
     * delivered value.
     */
    private val onPropertyChanged = Observer<ConfigProvider?> { currentConfigProvider ->
        if (this.currentConfigProvider !== currentConfigProvider) {
            activeJob?.cancel()
            loadMoreJob?.cancel()
        }

        this.currentConfigProvider = currentConfigProvider
        service.registerChannelListener(channelListener)
    }

    /**
     * Items with a null channel are dropped. Broadcast channels are kept only if they have a last
     * message, and every other type is kept.
     */
    private fun filterBroadcastChannelWithoutMessage(
        channels: List<ChannelListItem.Channel>
    ): List<ChannelListItem.Channel> {
        val filteredChannels = mutableListOf<ChannelListItem.Channel>()
        channels.forEach { channelItem ->
            val channel = channelItem.channel ?: return@forEach
            when (channel.type) {
                TDSChannelType.BROADCAST -> {
                    if (channel.containsLastMessage()) {
                        filteredChannels.add(channelItem)
                    }
                }
                else -> {
                    filteredChannels.add(channelItem)
                }
            }
        }
        return filteredChannels
    }

    private val channelTypeSet: Set<TDSChannelType>
        get() = carouselConfig.channelTypeSet

    private val pageSize: Int
        get() {
            return if (Constants.isFunctionalTest) 10 else 20
        }

    sealed class ChannelEvent {

        abstract suspend fun process(dataSource: ChatroomCarouselDataSource)

        /**
         * Fetches the channel again and moves it to the front of the cache. Channels whose type is
         * not in the configured set, or that have no type, are ignored. Failures are only logged.
         */
        class OnMessageReceived(private val channelId: String) : ChannelEvent() {
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                val repository = dataSource.repository
                val channelTypeSet = dataSource.channelTypeSet
                val channelListCache = dataSource.channelListCache
                try {
                    val channelItem = repository.getChannel(channelId)
                    val channelType = channelItem.channel?.type
                    // event of this channel is not interested
                    if (channelType == null || !channelTypeSet.contains(channelType)) {
                        return
                    }
                    // update user info for `OneToOne` channel
                    dataSource.updateUserInfoIfRequired(channelItem)
                    channelListCache.moveToFirst(channelItem)
                    dataSource.rebuildCarouselItemsFromCache()
                } catch (ex: Throwable) {
                    TDSLog.e(TAG, ex.getStackTraceString())
                }
            }
        }

        /**
         * Works only on channels already cached and makes no network call. It swaps in a copy of
         * the channel with an unread count of 0, then rebuilds.
         */
        class OnReadInfoUpdated(private val channelId: String) : ChannelEvent() {
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                val channelListCache = dataSource.channelListCache
                val channelItem = channelListCache.getChannelOrNull(channelId) ?: return
                val channel = channelItem.channel ?: return
                channelItem.channel = channel.copy(unreadCount = 0)
                dataSource.rebuildCarouselItemsFromCache()
            }
        }

        /**
         * Unlike OnMessageReceived, there is no channel type check and the item's position is not
         * changed; the cache's replace call decides what happens to a channel that is not yet
         * cached.
         */
        class OnSettingUpdated(private val channelId: String) : ChannelEvent() {
            override suspend fun process(dataSource: ChatroomCarouselDataSource) {
                val repository = dataSource.repository
                val channelListCache = dataSource.channelListCache
                try {
                    val channelItem = repository.getChannel(channelId)
                    // update user info for `OneToOne` channel
                    dataSource.updateUserInfoIfRequired(channelItem)
                    channelListCache.replace(channelItem)
                    dataSource.rebuildCarouselItemsFromCache()
                } catch (ex: Throwable) {
                    TDSLog.e(TAG, ex.getStackTraceString())
                }
            }
        }
    }
}
