/*
 * Backs a channel list screen. It keeps one working list of list items: channels, optional Search,
 * NotifyBar and CustomHeader rows, and recommended BizConnect channels. It publishes a copied
 * snapshot of that list through `channels`. Pages are loaded by `loadChannels`, which is started
 * by `refreshData` (first page, after cancelling the previous refresh job) or `preloadNextPage`.
 * `canLoadMore` and `lastMessageTimeOffset` carry the paging state between those calls. Once
 * `setup` registers it as a `ChannelListener`, channel events patch single items in place and
 * re-publish, until `onCleared` unregisters it. Other methods fetch banners, announcements,
 * permissions, attributes and lotteries, and report failures through `onErrorOccurred` and the
 * tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist.ChannelListRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist.DefaultChannelListRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist.PureJuikerChannelListRepository
import com.yahoo.mobile.client.android.tripledots.listener.ChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncementResult
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerResult
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isVisibleInChannelList
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.requireChannel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import java.util.concurrent.CancellationException

/**
 * Coroutine paths publish with `notifyDataSetChanged`, which uses `setValue`. Listener callbacks
 * publish with `postValue`. All of them mutate the same `channelListItems`.
 */
class ChannelListViewModel(
        internal val config: ChannelListFragmentConfig,
        private val tracker: TelemetryTracker,
        private val userDataSource: TDSUserDataSource?,
        private val enableSearch: Boolean,
) : ViewModel(), ChannelListener {

    companion object {
        /**
         * Used as the log tag and, in functional tests, as the busy-resource key.
         */
        private val TAG = ChannelListViewModel::class.java.simpleName
    }

    /**
     * A copy of the environment property is passed to `ConfigProvider.get` to choose the core
     * service this view model talks to.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    internal val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService(configProvider = ConfigProvider.get(property))
    private val partnerService: PartnerService = service.partnerService
    /**
     * The repository is chosen once, at construction, from the `enablePureJuikerService` flag.
     * Only the PureJuiker variant receives `userDataSource`.
     */
    internal val repository: ChannelListRepository = if (TDSEnvironment.configProvider.enablePureJuikerService) {
        PureJuikerChannelListRepository(userDataSource)
    } else {
        DefaultChannelListRepository()
    }
    /**
     * The working list. Leading non-channel rows come first. Because the header, notify bar and
     * search helpers are called in that order and each inserts at index 0, one pass yields Search,
     * NotifyBar, CustomHeader. Channels follow, and `addToListIfNeeded` assumes they are ordered
     * newest `lastMessageTimestamp` first.
     */
    internal val channelListItems: MutableList<ChannelListItem> = ArrayList()
    /**
     * Set while one `loadChannels` call awaits the recommended deferred, so an overlapping call
     * skips that await. It is reset in a `finally` block.
     */
    private var isRecommendedChannelsLoading = false
    /**
     * Pool of recommended items not yet placed. `arrangeRecommendedItems` takes items from the
     * front, and whatever remains is appended once there are no more pages.
     */
    private val recommendedChannelListItems: MutableList<ChannelListItem> = ArrayList()
    /**
     * Stays true only while every page comes back with exactly 20 channels. Any failed load sets
     * it to false. It gates `preloadNextPage` and whether `addToListIfNeeded` may append at the
     * end of the list.
     */
    private var canLoadMore = true
    /**
     * Shared busy flag for both refresh and load-more. Each of those two methods refuses to start
     * while it is true.
     */
    private val _isLoadingMore = MutableLiveData<Boolean>()
    /**
     * Only `refreshData` stores its job here, so that the next refresh can cancel it. Load-more
     * jobs are not kept.
     */
    private var activeLoadMoreJob: Job? = null
    val isChannelFetchingError: Boolean get() = _isChannelFetchingError
    /**
     * Set to true by the error branch of `loadChannels`. Only `clearChannelFetchError` sets it
     * back to false.
     */
    private var _isChannelFetchingError: Boolean = false
    /**
     * Makes recommendations load once per refresh cycle. `refreshData` resets it so the next first
     * page fetches them again.
     */
    internal var isRecommendedChannelsLoaded = false
    /**
     * Timestamp of the last channel on the latest page. It is null after a refresh, after an empty
     * page, or after a failed load.
     */
    internal var lastMessageTimeOffset: Long? = null
    /**
     * Starts at `config.initialFilter`. It is internal and mutable, so other code in the module
     * can change it without triggering a reload.
     */
    internal val _selectedFilter = MutableLiveData<TDSChannelListFilter>().apply {
        value = config.initialFilter
    }
    val selectedFilter: LiveData<TDSChannelListFilter> = _selectedFilter
    private val _channels = MutableLiveData<List<ChannelListItem>>()
    val channels: LiveData<List<ChannelListItem>> = _channels
    private val _entityPermissions = MutableLiveData<List<BizConnectEntityPermission>>()
    val entityPermissions: LiveData<List<BizConnectEntityPermission>> = _entityPermissions
    private val _exploreBannerResult = MutableLiveData<ExploreBannerResult>()
    val exploreBannerResult: LiveData<ExploreBannerResult> = _exploreBannerResult
    private val _bizConnectAnnouncementResult = MutableLiveData<BizConnectAnnouncementResult>()
    val bizConnectAnnouncementResult: LiveData<BizConnectAnnouncementResult> = _bizConnectAnnouncementResult

    /**
     * Hooks set by the host. When they are null, failures are still logged and tracked, but
     * nothing is shown.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    var showToastHandler: ((message: String, type: TDSToastType) -> Unit)? = null

    /**
     * In functional tests, `_isLoadingMore` is registered as a busy resource, so tests wait while
     * it holds true.
     */
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoadingMore").busyOn(_isLoadingMore, true)
            }
        }
    }

    /**
     * Inserts the bar at index 0 only for a logged-in OneIM user who is not viewing as BizConnect,
     * with more than one channel type configured. For example, a type set of size 1 never gets the
     * bar. The bar is never removed here.
     */
    private fun addNotifyBarIfNeeded() {
        val hasAtLeastTwoChannelTypes = config.listChannelTypeSet.size > 1
        if (!UserProfileRegistry.isViewAsBizConnect &&
                hasAtLeastTwoChannelTypes &&
                UserProfileRegistry.isOneIM &&
                UserProfileRegistry.isLoggedIn
        ) {
            if (!channelListItems.contains(ChannelListItem.NotifyBar)) {
                channelListItems.add(0, ChannelListItem.NotifyBar)
            }
        }
    }

    /**
     * Does nothing when the chatroom carousel is shown or the user is OneIM. Any non-empty list
     * gets the header, even one holding only Search or NotifyBar rows. Callers run this before the
     * notify-bar and search helpers, so the header ends up below those rows.
     */
    private fun addOrRemoveCustomHeader() {
        if (config.showChatroomCarousel || UserProfileRegistry.isOneIM) {
            return
        }
        val containsHeader = channelListItems.contains(ChannelListItem.CustomHeader)
        // channel list 不為空且還沒有 header 時加入 header;
        // 否則若 list 中已沒有任何 channel, 就移除 header.
        if (channelListItems.isNotEmpty() && !containsHeader) {
            channelListItems.add(0, ChannelListItem.CustomHeader)
        } else {
            val firstChannelItem = channelListItems.firstOrNull { channelListItem ->
                channelListItem is ChannelListItem.Channel
            }
            if (firstChannelItem == null && containsHeader) {
                channelListItems.remove(ChannelListItem.CustomHeader)
            }
        }
    }

    /**
     * Inserts the Search row at index 0 once, when search is enabled. It is never removed.
     */
    private fun addSearchIfNeeded() {
        val containsSearch = channelListItems.contains(ChannelListItem.Search)
        if (enableSearch && !containsSearch) {
            channelListItems.add(0, ChannelListItem.Search)
        }
    }

    /**
     * Places the item before the first channel whose timestamp is not newer, with a null timestamp
     * counting as 0. For example, with [300, 200, 100] and an incoming 250, the index lands on
     * 200, giving [300, 250, 200, 100]. If the channel at that index has the same id, the item
     * replaces it instead. The header, notify-bar and search helpers run only on this found-index
     * path.
     */
    private fun addToListIfNeeded(channelListItem: ChannelListItem.Channel) {
        val channelItem = channelListItem.channel ?: return
        val lastMessageTimestamp = channelItem.lastMessageTimestamp ?: 0L
        val index = channelListItems.indexOfFirst { listItem ->
            listItem is ChannelListItem.Channel &&
                    lastMessageTimestamp >= (listItem.channel?.lastMessageTimestamp ?: 0L)
        }
        if (index < 0) {
            // 沒找到, 表示要到最後一頁的位置加入. 沒有下一頁可加時再加.
            if (channelListItems.isEmpty() || !canLoadMore) {
                channelListItems.add(channelListItem)
            }
        } else {
            // 找到了, 要看是不是相同 channel, 是的話 replace, 否則 insert.
            val listItem = channelListItems[index]
            if (listItem !is ChannelListItem.Channel) {
                return
            }
            if (listItem.channel?.id == channelItem.id) {
                channelListItems[index] = channelListItem
            } else {
                channelListItems.add(index, channelListItem)
            }
            addOrRemoveCustomHeader()
            addNotifyBarIfNeeded()
            addSearchIfNeeded()
        }
    }

    /**
     * The caller has just cleared `channelListItems`, so this rebuilds it. `i` counts over the
     * whole rebuilt channel list, so 5, 23 and 47 are overall positions, not positions within a
     * page. For example, with 8 channels and two pending recommendations, the result is c0 to c4,
     * then r0, then c5 to c7. The leftover r1 is appended only when no further page exists.
     */
    private fun arrangeRecommendedItems(distinctChannelItems: List<ChannelListItem>) {
        if (distinctChannelItems.size > 5) {
            for (i in distinctChannelItems.indices) {
                val channelItem = distinctChannelItems[i]
                val channel = channelItem as? ChannelListItem.Channel ?: continue
                // 在第 5, 23, 47 個 channel 前各插入一個 recommended item
                if (i in listOf(5, 23, 47) && !channel.isRecommended) {
                    recommendedChannelListItems.removeFirstOrNull()?.let { recommendedItem ->
                        channelListItems.add(recommendedItem)
                    }
                }
                channelListItems.add(distinctChannelItems[i])
            }
        } else {
            channelListItems.addAll(distinctChannelItems)
        }

        // Once the final page is in, all remaining recommendations go to the end and the pool is
        // emptied.
        if (!canLoadMore) {
            channelListItems.addAll(recommendedChannelListItems)
            recommendedChannelListItems.clear()
        }
    }

    /**
     * HIDDEN matches only `isVisible == false`. Every other filter first requires `isVisible ==
     * true`, so a null `isVisible` matches nothing. A null filter falls to `else` and yields
     * false. For example, UNREAD matches `unreadCount` 3, but not 0 or null.
     */
    private fun containsInFilter(channelItem: TDSChannel, filter: TDSChannelListFilter?): Boolean {
        if (filter == TDSChannelListFilter.HIDDEN) {
            return channelItem.isVisible == false
        }
        if (channelItem.isVisible != true) {
            return false
        }

        return when (filter) {
            TDSChannelListFilter.UNREAD -> {
                channelItem.unreadCount != null && channelItem.unreadCount != 0
            }
            TDSChannelListFilter.HAS_MEMO -> {
                channelItem.memo != null && channelItem.memo!!.isNotEmpty()
            }
            TDSChannelListFilter.TAG_RED -> {
                channelItem.tags?.contains(TDSChannelTag.RED) == true
            }
            TDSChannelListFilter.TAG_YELLOW -> {
                channelItem.tags?.contains(TDSChannelTag.YELLOW) == true
            }
            TDSChannelListFilter.TAG_BLUE -> {
                channelItem.tags?.contains(TDSChannelTag.BLUE) == true
            }
            TDSChannelListFilter.TAG_GREEN -> {
                channelItem.tags?.contains(TDSChannelTag.GREEN) == true
            }
            TDSChannelListFilter.DEFAULT -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns the index and the item of the first channel row with this id, or null when the id is
     * not listed. The index is valid only until the list is next mutated.
     */
    private fun fetchChannelFromLocal(channelId: String): Pair<Int, ChannelListItem.Channel>? {
        val channelIndex = channelListItems.indexOfFirst { listItem ->
            (listItem is ChannelListItem.Channel) && (listItem.channel?.id == channelId)
        }
        if (channelIndex < 0) {
            return null
        }
        val channelListItem = channelListItems[channelIndex] as? ChannelListItem.Channel
        return if (channelListItem != null) {
            Pair(channelIndex, channelListItem)
        } else {
            null
        }
    }

    /**
     * True when the test helper has a mock partner dispatcher. Together with `isFunctionalTest`,
     * it makes several listener callbacks return early.
     */
    @SuppressLint("VisibleForTests")
    private fun isPartnerServiceMocked(): Boolean {
        return TDSApiClientMockHelper.mockPartnerServiceDispatcher != null
    }

    /**
     * The three loads start concurrently. `supervisorScope` keeps a failure in one `async` from
     * cancelling its siblings or the caller, so each failure surfaces only at its own `await`.
     * Recommended and channel failures are rethrown into the outer catch. A block-list failure is
     * only logged.
     */
    internal suspend fun loadChannels(): Unit = supervisorScope {
        try {
            val channelsDeferred: Deferred<List<ChannelListItem.Channel>> = async {
                loadDeferredChannels()
            }
            val recommendedDeferred = async {
                loadRecommendedChannelsIfNeeded()
            }
            val blockDeferred = async {
                loadDeferredUserBlockList()
            }

            try {
                // A call that finds the flag already set does not wait for its own recommended
                // deferred. That deferred still runs inside the scope.
                if (!isRecommendedChannelsLoading) {
                    isRecommendedChannelsLoading = true
                    recommendedDeferred.await()
                }
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.toString())
                throw e
            } finally {
                isRecommendedChannelsLoading = false
            }
            try {
                blockDeferred.await()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.toString())
            }
            val channelsData = try {
                channelsDeferred.await()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.toString())
                throw e
            }

            // A page size of exactly 20 means more may follow. For example, a page of 13 marks the
            // last page, and an empty page also stops paging.
            canLoadMore = channelsData.size == 20
            // The cursor becomes the timestamp of this page's last channel, or null when the page
            // is empty or that timestamp is null.
            lastMessageTimeOffset = channelsData.lastOrNull()?.channel?.lastMessageTimestamp

            // The new page is appended after everything already listed: earlier pages, placed
            // recommendations and header rows. The next filter drops non-channel rows and channels
            // that should not be shown. The helpers after the rebuild re-add the header rows.
            channelListItems.addAll(channelsData)

            val allChannels = channelListItems.filter {
                it is ChannelListItem.Channel && it.channel?.isVisibleInChannelList() == true
            }
            // 可能回來的資料會有 duplicated Id -> 需要先過濾掉
            val validChannels = allChannels.distinctBy { listItem -> listItem.requireChannel().id }
            // Cleared here and rebuilt below from `validChannels`, either plainly or through
            // `arrangeRecommendedItems`.
            channelListItems.clear()

            // 把所有新的 channel list 加進來，若發現相同的 recommended channel -> 從 recommendedChannelListItems 移除
            val fetchedChannels = validChannels.filterIsInstance<ChannelListItem.Channel>()
            val recommendedChannels = recommendedChannelListItems.filterIsInstance<ChannelListItem.Channel>()
            // Iterates over a filtered snapshot, so removing from the pool during the loop is
            // allowed. This keeps a recommended channel from appearing twice when the user already
            // has it.
            recommendedChannels.forEach { recommendedChannel ->
                val exists = fetchedChannels.any { channel -> channel.channel?.id == recommendedChannel.channel?.id }
                if (exists) {
                    recommendedChannelListItems.remove(recommendedChannel)
                }
            }

            val isAllChannelFilter = selectedFilter.value == TDSChannelListFilter.DEFAULT
            // This local flag comes from the channel type count only. It is not
            // `UserProfileRegistry.isOneIM`.
            val isOneIM = config.listChannelTypeSet.size > 1
            val shouldRecommendBizConnectChannels = isAllChannelFilter && isOneIM

            // Recommendations are mixed in only for the DEFAULT filter with several channel types.
            // Otherwise the pool stays untouched for a later load.
            if (shouldRecommendBizConnectChannels && recommendedChannelListItems.isNotEmpty()) {
                arrangeRecommendedItems(validChannels)
            } else {
                channelListItems.addAll(validChannels)
            }

            addOrRemoveCustomHeader()
            addNotifyBarIfNeeded()
            addSearchIfNeeded()
            notifyDataSetChanged()

        } catch (err: Throwable) {
            // The list keeps its previous contents, but paging stops until the next `refreshData`.
            // The error flag lets the screen tell a failed load apart from an empty one.
            canLoadMore = false
            lastMessageTimeOffset = null
            _isChannelFetchingError = true
            notifyDataSetChanged()
            onErrorOccurred?.invoke(err)
            // A cancellation also lands here, for example when `refreshData` cancels the previous
            // job. It still resets paging and calls `onErrorOccurred`, but it is not logged.
            if (err !is CancellationException) {
                TDSLog.e(TAG, "Load more channels failed ${getStackTraceString(err)}")
            }
            tracker.logEvent(err)
        }
    }

    /**
     * Does nothing without a user profile, or once loaded in this refresh cycle. Viewing as
     * BizConnect marks the pool loaded but empty. A null repository result also leaves the pool
     * empty.
     */
    internal suspend fun loadRecommendedChannelsIfNeeded() {
        if (!UserProfileRegistry.hasUserProfile()) {
            return
        }
        val shouldLoadRecommendedChannels = !isRecommendedChannelsLoaded &&
                UserProfileRegistry.isOneIM &&
                config.listChannelTypeSet.size > 1

        if (shouldLoadRecommendedChannels) {
            recommendedChannelListItems.clear()
            if (UserProfileRegistry.isViewAsBizConnect) {
                // 以 BizConnect 身份瀏覽時, 不顯示推薦聊天室
                isRecommendedChannelsLoaded = true
                return
            }
            val recommendedItems = repository.getRecommendedBizConnectChannels()
            recommendedChannelListItems.addAll(recommendedItems.orEmpty())
            isRecommendedChannelsLoaded = true
        }
    }

    /**
     * Publishes a copy so that observers never see later in-place changes to the working list.
     * `setValue` requires the main thread.
     */
    private fun notifyDataSetChanged() {
        _channels.value = channelListItems.toList()
    }

    /**
     * Moves the channel to the top of the channel section, below any header rows. For example,
     * [Search, Header, A, B, C] with B at index 3 becomes [Search, Header, A, C] after removal,
     * then [Search, Header, B, A, C]. An index of -1 means the channel is new and is simply
     * inserted at the top.
     */
    private fun rearrangeItemPosition(
            channelIndex: Int,
            updatedChannel: ChannelListItem.Channel,
    ) {
        if (channelIndex >= 0) {
            channelListItems.removeAt(channelIndex)
        }

        val firstChannelItemIndex = channelListItems.indexOfFirst {
            it is ChannelListItem.Channel
        }

        if (firstChannelItemIndex == -1) {
            // list 中還沒有任何 channel, 直接加到最後.
            channelListItems.add(updatedChannel)
        } else {
            channelListItems.add(firstChannelItemIndex, updatedChannel)
        }

        addOrRemoveCustomHeader()
        addNotifyBarIfNeeded()
        addSearchIfNeeded()
    }

    /**
     * Matches by channel id and removes only the first match. If that was the last channel,
     * `addOrRemoveCustomHeader` drops the header.
     */
    private fun removeFromListIfNeeded(channelListItem: ChannelListItem.Channel) {
        val channelIndex = channelListItems.indexOfFirst { listItem ->
            (listItem as? ChannelListItem.Channel)?.channel?.id == channelListItem.channel?.id
        }
        if (channelIndex >= 0) {
            channelListItems.removeAt(channelIndex)
            addOrRemoveCustomHeader()
            addNotifyBarIfNeeded()
            addSearchIfNeeded()
        }
    }

    /**
     * Only SINGLE channels are changed, by writing the peer's avatar and nickname into the item
     * itself. The peer id is derived from the channel id and the registered id. Without
     * `userDataSource`, it uses the global profile when `useImGlobalProfile` is on and otherwise
     * leaves the item as is. With a data source, a missing peer id or an empty profile result
     * throws.
     */
    private suspend fun updateUserInfoIfRequired(channelListItem: ChannelListItem.Channel) {
        val channelId = channelListItem.channel?.id ?: return
        val channelType = channelListItem.channel?.type ?: return
        val useImGlobalProfile = TDSEnvironment.configProvider.useImGlobalProfile
        val partnerCoreProfileId = UserProfileRegistry.requireRegisterId("updateUserInfoIfRequired")
        when (channelType) {
            TDSChannelType.SINGLE -> {
                val peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(
                        channelId = channelId,
                        myId = partnerCoreProfileId
                )
                if (peerUserId == null) {
                    throw IllegalStateException("Can't parse peerUserId from channel: $channelId")
                }
                val peerUser = if (userDataSource == null) {
                    if (useImGlobalProfile) {
                        val profile = repository.getImGlobalProfile(
                                id = peerUserId
                        )
                        channelListItem.imageUrl = profile?.avatar
                        channelListItem.title = profile?.nickname
                    }
                    return
                } else {
                    userDataSource.loadUserProfilesFromApp(
                            userIds = listOf(peerUserId)
                    )
                }.firstOrNull() ?: throw IllegalStateException("Can't get userInfo")

                channelListItem.imageUrl = peerUser.avatarUrl
                channelListItem.title = peerUser.nickname
            }
            else -> {
                // only single will be updated
                return
            }
        }
    }

    /**
     * The new filter is stored first. `refreshData` returns early while a load is running, so no
     * reload is started from this call in that case.
     */
    fun applyFilter(filter: TDSChannelListFilter) {
        _selectedFilter.value = filter
        refreshData()
    }

    /**
     * Only resets the flag. It neither reloads nor publishes.
     */
    fun clearChannelFetchError() {
        _isChannelFetchingError = false
    }

    /**
     * A null result leaves the previous permissions in place.
     */
    fun fetchEntityPermissions() {
        viewModelScope.launch {
            try {
                val permissions = ApiClient.getBizConnectPermissions(true)
                if (permissions != null) {
                    _entityPermissions.value = permissions
                }
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Each call returns a new LiveData that receives at most one value. It never receives a value
     * under the PureJuiker flag, when the user has no attributes, or when the fetch fails.
     */
    fun fetchUserAttribute(): LiveData<List<TDSUserAttributes>> {
        val result = MutableLiveData<List<TDSUserAttributes>>()
        if (TDSEnvironment.configProvider.enablePureJuikerService) {
            return result
        }
        viewModelScope.launch {
            try {
                val partnerId = UserProfileRegistry.requireRegisterId("fetchUserAttribute")
                val user = ApiClient.getImUser(partnerId)
                user.userAttributes?.let { userAttributes ->
                    result.value = userAttributes
                }
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }

        return result
    }

    /**
     * The result is published as is. Failures are logged, passed to `onErrorOccurred` and tracked.
     */
    fun getBizConnectAnnouncement() {
        viewModelScope.launch {
            try {
                val result = ApiClient.getBizConnectAnnouncement()
                _bizConnectAnnouncementResult.value = result
            } catch (err: Throwable) {
                TDSLog.e(TAG, err.toString())
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * A Success response is cast to `TDSChannel`, and a Failure becomes null. Any other response
     * type would fail the cast.
     */
    suspend fun getChannel(channelId: String): TDSChannel? {
        val result = service.getChannel(channelId)
        return when (result) {
            is TDSApiResult.Success -> result.response as TDSChannel
            is TDSApiResult.Failure -> null
        }
    }

    /**
     * Failures leave the previous banner value in place.
     */
    fun getExploreBanner() {
        viewModelScope.launch {
            try {
                _exploreBannerResult.value = ApiClient.getExploreBanner()
            } catch (err: Throwable) {
                TDSLog.e(TAG, err.toString())
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * A null `eventId` returns null without any request. Repository failures are logged and
     * tracked, then turned into null. `onErrorOccurred` is not called.
     */
    suspend fun getLottery(eventId: String?): TDSLottery? {
        if (eventId == null) {
            return null
        }
        try {
            return repository.getLottery(eventId = eventId)
        } catch (err: Throwable) {
            TDSLog.e(TAG, getStackTraceString(err))
            tracker.logEvent(err)
        }
        return null
    }

    /**
     * Failures are only logged. They are neither tracked nor passed to `onErrorOccurred`, and the
     * result is null.
     */
    suspend fun getMeInMembers(channelId: String): TDSChannel.Member? {
        try {
            return repository.getMeInMembers(channelId)
        } catch (err: Throwable) {
            TDSLog.e(TAG, getStackTraceString(err))
        }
        return null
    }

    /**
     * Nothing from the call is stored in this class. Only failures are reported.
     */
    fun getUserAttribute() {
        viewModelScope.launch {
            try {
                val partnerId = UserProfileRegistry.requireRegisterId("getUserAttribute")
                repository.getUserAttribute(partnerId)
            } catch (err: Throwable) {
                TDSLog.e(TAG, err.toString())
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Swaps the channel on the matching row and keeps its position. It posts a snapshot even when
     * no row matches.
     */
    fun onChannelUpdated(channel: TDSChannel) {
        val channelListItemIndex = channelListItems.indexOfFirst {
            (it as? ChannelListItem.Channel)?.channel?.id == channel.id
        }
        if (channelListItemIndex >= 0) {
            val channelListItem = channelListItems[channelListItemIndex] as? ChannelListItem.Channel
            if (channelListItem != null) {
                channelListItems[channelListItemIndex] = channelListItem.copy(
                        channel = channel
                )
            }
        }

        _channels.postValue(channelListItems.toList())
    }

    /**
     * Unregisters first, so no further callbacks touch the list. The busy flag is reset at the
     * end.
     */
    override fun onCleared() {
        service.unregisterChannelListener(this)
        repository.clear()
        _isLoadingMore.value = false
    }

    /**
     * Triggers a full reload. The reload is skipped while a load is running.
     */
    override fun onFriendChanged(isAdded: Boolean, entityId: String) {
        refreshData()
    }

    /**
     * Only events about the current registered user apply. Under the UNREAD filter the channel is
     * now read, so it leaves the list. Otherwise its `unreadCount` becomes 0 in place.
     */
    override fun onGroupChannelUnreadUpdated(channelId: String, userId: String) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            return
        }
        val currentId = UserProfileRegistry.currentRegisterId
        if (userId != currentId) {
            return
        }
        val (listIndex, listItem) = fetchChannelFromLocal(channelId) ?: return
        if (_selectedFilter.value == TDSChannelListFilter.UNREAD) {
            removeFromListIfNeeded(listItem)
        } else {
            channelListItems[listIndex] = listItem.copy(
                    channel = listItem.channel?.copy(
                            unreadCount = 0
                    )
            )
        }
        _channels.postValue(channelListItems.toList())
    }

    /**
     * Applies only to GROUP channels, and it sets an absolute count. Rows for other types are left
     * alone and nothing is posted.
     */
    override fun onMemberCountChanged(channelId: String, memberCount: Long) {
        val (updateIndex, updateItem) = fetchChannelFromLocal(channelId) ?: return
        val channelType = updateItem.channel?.type ?: TDSChannelType.UNKNOWN
        if (channelType == TDSChannelType.GROUP) {
            channelListItems[updateIndex] = updateItem.copy(
                    channel = updateItem.channel?.copy(
                            memberTotal = memberCount
                    )
            )
            _channels.postValue(channelListItems.toList())
        }
    }

    /**
     * A missing `memberTotal` counts as 0. For example, 10 with a difference of -2 becomes 8, and
     * null with +3 becomes 3.
     */
    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val (updateIndex, updateItem) = fetchChannelFromLocal(channelId) ?: return
        val channelType = updateItem.channel?.type ?: TDSChannelType.UNKNOWN
        if (channelType == TDSChannelType.GROUP) {
            val memberCount = updateItem.channel?.memberTotal ?: 0L
            channelListItems[updateIndex] = updateItem.copy(
                    channel = updateItem.channel?.copy(
                            memberTotal = memberCount + difference
                    )
            )
            _channels.postValue(channelListItems.toList())
        }
    }

    /**
     * The first lookup avoids a network call for channels that are not listed. After the
     * suspending fetch, the row is looked up again because the list may have changed meanwhile.
     */
    override fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {
        viewModelScope.launch {
            try {
                fetchChannelFromLocal(channelId) ?: return@launch
                val latestChannel = repository.getChannel(channelId)?.channel ?: return@launch
                val (channelIndex, channelItem) = fetchChannelFromLocal(channelId) ?: return@launch

                channelListItems[channelIndex] = channelItem.copy(
                        channel = latestChannel
                )
                _channels.postValue(channelListItems.toList())
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Messages without content, or whose content should not show in the channel list, are dropped
     * before any coroutine starts. Channels of types outside `listChannelTypeSet` are ignored.
     */
    override fun onMessageReceived(channelId: String, channelType: TDSChannelType, message: TDSMessage) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            return
        }
        val content = message.content ?: return
        if (!content.shouldDisplayInChannel()) {
            return
        }

        viewModelScope.launch {
            try {
                if (config.listChannelTypeSet.contains(channelType).not()) {
                    return@launch
                }
                val channelItem = repository.getChannel(channelId) ?: return@launch
                updateUserInfoIfRequired(channelItem)
                val channelListItemIndex = channelListItems.indexOfFirst {
                    (it as? ChannelListItem.Channel)?.channel?.id == channelId
                }
                // The fresh channel, with any peer info filled in, replaces the old row and moves
                // to the top. A channel not yet listed is inserted there.
                rearrangeItemPosition(channelListItemIndex, channelItem)
                notifyDataSetChanged()
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Uses the same rule as `onGroupChannelUnreadUpdated`: only the current user's read events
     * apply, and they either remove the row under UNREAD or zero its unread count.
     */
    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            return
        }
        val currentId = UserProfileRegistry.currentRegisterId
        if (userId != currentId) {
            return
        }
        val (channelIndex, channelItem) = fetchChannelFromLocal(channelId) ?: return
        if (_selectedFilter.value == TDSChannelListFilter.UNREAD) {
            removeFromListIfNeeded(channelItem)
        } else {
            channelListItems[channelIndex] = channelItem.copy(
                    channel = channelItem.channel?.copy(
                            unreadCount = 0
                    )
            )
        }
        _channels.postValue(channelListItems.toList())
    }

    /**
     * Re-fetches the channel and places it by the selected filter. A matching channel is inserted
     * by timestamp or replaced, and a non-matching one is removed.
     */
    override fun onSettingUpdated(channelId: String) {
        if (Constants.isFunctionalTest() && isPartnerServiceMocked()) {
            return
        }
        viewModelScope.launch {
            // Skips the work if the scope was already cancelled before the coroutine started.
            if (!isActive) return@launch
            try {
                val channelItem = repository.getChannel(channelId) ?: return@launch
                if (channelItem.channel?.let { containsInFilter(it, _selectedFilter.value) } == true) {
                    // channel 符合目前的 filter: 更新使用者資訊後加入或更新列表
                    updateUserInfoIfRequired(channelItem)
                    addToListIfNeeded(channelItem)
                } else {
                    // channel 不符合目前的 filter: 從列表移除
                    removeFromListIfNeeded(channelItem)
                }
                notifyDataSetChanged()
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    override fun onMemberKicked(channelId: String, userIds: List<String>) {
        // 不處理
    }

    /**
     * Starts a load only when none is running and more pages exist. The job is not stored, and the
     * busy flag is cleared when it completes, successfully or not.
     */
    fun preloadNextPage() {
        val isLoading = _isLoadingMore.value ?: false
        if (isLoading.not() && canLoadMore) {
            _isLoadingMore.value = true

            viewModelScope.launch {
                if (!isActive) return@launch
                loadChannels()
            }.invokeOnCompletion {
                _isLoadingMore.value = false
            }
        }
    }

    /**
     * The server call comes first, so the list changes only after it succeeds. The row's members
     * are replaced by a single-element list holding the updated me-member from the passed item. If
     * that item has no me-member, the coroutine ends without a toast. A channel that is not listed
     * still gets the toast.
     */
    fun putChannelMemberSubscription(channelListItem: ChannelListItem.Channel, subscribe: Boolean) {
        val channelId = channelListItem.channel?.id ?: return
        viewModelScope.launch {
            try {
                repository.putChannelMemberSubscription(channelId, subscribe)
                val channelItemPosition = channelListItems.indexOfFirst {
                    (it as? ChannelListItem.Channel)?.channel?.id == channelId
                }
                if (channelItemPosition >= 0) {
                    val meInMembers = channelListItem.channel?.meInMembers ?: return@launch
                    val meInMembersCopy = meInMembers.copy(subscription = subscribe)
                    val channelListItemCopy = channelListItems[channelItemPosition]
                    if (channelListItemCopy is ChannelListItem.Channel) {
                        channelListItems[channelItemPosition] = channelListItemCopy.copy(
                                channel = channelListItemCopy.channel?.copy(
                                        members = listOf(meInMembersCopy)
                                )
                        )
                    }
                    notifyDataSetChanged()
                }
                showToastHandler?.invoke(
                        if (subscribe) {
                            R.string.tds_channel_turn_on_notification_successful.string()
                        } else {
                            R.string.tds_channel_turn_off_notification_successful.string()
                        },
                        TDSToastType.SUCCESS
                )
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Ignored while any load is running. Otherwise it marks the screen busy, clears the repository
     * and launches a first-page load that replaces the list.
     */
    fun refreshData() {
        val isLoading = _isLoadingMore.value ?: false
        if (isLoading) {
            return
        }

        _isLoadingMore.value = true
        repository.clear()

        val previousJob = activeLoadMoreJob
        activeLoadMoreJob = viewModelScope.launch {
            // 停止前一次的載入後, 從第一頁重新載入
            previousJob?.cancelAndJoin()
            // These resets come after `cancelAndJoin`, so the cancelled job cannot write paging
            // state over them.
            lastMessageTimeOffset = null
            isRecommendedChannelsLoaded = false
            channelListItems.clear()
            loadChannels()
        }.also {
            it.invokeOnCompletion { _isLoadingMore.value = false }
        }
    }

    /**
     * The toast appears only after the repository call succeeds. Failures leave the item
     * unchanged.
     */
    fun setChannelVisibility(channelListItem: ChannelListItem.Channel, isVisible: Boolean) {
        val channelId = channelListItem.channel?.id ?: return
        viewModelScope.launch {
            try {
                repository.setChannelVisibility(channelId, isVisible)
                // The flag is set to isVisible on the passed item only; the list and LiveData are
                // not updated here.
                channelListItem.channel = channelListItem.channel?.copy(
                        isVisible = isVisible
                )
                showToastHandler?.invoke(
                        if (isVisible) {
                            R.string.tds_channel_show_channel_successful.string()
                        } else {
                            R.string.tds_channel_hide_channel_successful.string()
                        },
                        TDSToastType.SUCCESS
                )
            } catch (err: Throwable) {
                TDSLog.e(TAG, getStackTraceString(err))
                onErrorOccurred?.invoke(err)
                tracker.logEvent(err)
            }
        }
    }

    /**
     * Must be called for any listener callback to arrive. `onCleared` undoes it.
     */
    fun setup() {
        service.registerChannelListener(this)
    }
}
