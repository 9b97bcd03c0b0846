/*
 * Runs chat-message and BizConnect searches for one search tab and publishes loading, empty-view
 * and result-list state through LiveData. The public calls (query, queryCategory, loadMoreResult,
 * clearSearchResult) start coroutines in viewModelScope. The private query overloads and
 * queryBizConnect fetch from the core service or ApiClient, and convertToSearchResultItems turns
 * messages into UI items, looking up each counterpart's profile through a per-ViewModel cache. The
 * single-type and BizConnect fetches store pagination and canLoadMore, which loadMoreResult reads,
 * so a query must succeed before more pages can load; query and clearSearchResult reset
 * pagination.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiHitMessage
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab
import com.yahoo.mobile.client.android.tripledots.utils.toSeconds
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * The tab decides which search path every public call takes. channelId and channelType narrow
 * message searches. The per-type hit search falls back to SINGLE when channelType is null, while
 * the paged single-type search passes channelType unchanged.
 */
internal class SearchResultViewModel(
    private val tab: SearchResultTab,
    private val channelId: String? = null,
    private val channelType: TDSChannelType? = null,
    private val telemetryTracker: TelemetryTracker
) : ViewModel() {

    companion object {
        private const val TAG = "SearchResultViewModel"
        /**
         * Caps each result card. For example, a type with resultsTotal 12 shows 5 items with
         * shouldShowMore true, while a total of exactly 5 shows all 5 with shouldShowMore false.
         */
        private const val GROUPED_MESSAGES_LIMIT_PER_CARD = 5
    }

    /**
     * Resolved once when the ViewModel is built, and reused by both message-search paths.
     */
    private val coreService: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoading = _showLoading as LiveData<Boolean>

    private val _showEmptyView = MutableLiveData<Boolean>()
    val showEmptyView = _showEmptyView as LiveData<Boolean>

    private val _searchResultItemList = MutableLiveData<List<SearchResultItem>>()
    val searchResultItemList = _searchResultItemList as LiveData<List<SearchResultItem>>

    /**
     * Keyed by user id and kept for the ViewModel's lifetime. Only successful lookups are stored,
     * so a user whose fetch threw is requested again on the next lookup.
     */
    private val userInfoCache = mutableMapOf<String, UserInfo>()
    /**
     * Holds the next offset for paged fetches. A null value means the next fetch starts at the
     * first page, and it also blocks loadMoreResult.
     */
    private var pagination: TDSPagination? = null
    /**
     * True only when the last paged response reported a non-zero next offset.
     */
    private var canLoadMore = false
    /**
     * Keeps a second loadMoreResult from starting while one is still running.
     */
    private var isLoadingMore = false

    /**
     * Only query() sets this. loadMoreResult reuses it so later pages match the first page's
     * search.
     */
    var keyword: String? = null
        private set(value) {
            field = value
        }

    init {
        // register the loading state as a busy resource in functional tests
        if (Constants.isFunctionalTest()) {
            // While _showLoading is true, the resource reports busy, which lets functional tests
            // wait for a search to finish.
            BusyResourceConfig.configBusyResource(TAG) {
                register("_showLoading")
                    .busyOn(_showLoading, true)
            }
        }
    }

    /**
     * Resolves the other party's profile in three steps: memory cache first, then the network,
     * then UserInfo.newDefaultInstance(). A null id or any thrown error is logged and yields the
     * default, so callers always get a non-null profile.
     */
    private suspend fun getUserInfo(userId: String?): UserInfo {
        userId?.let {
            try {
                // fetch the user info from memory cache if the user info exists
                userInfoCache[userId]?.let { return it }

                // if not, fetch from the network and cache the result for further use
                val userInfo = if (TDSEnvironment.configProvider.useImGlobalProfile) {
                    UserInfo.fromImUser(ApiClient.getImUser(it))
                } else {
                    // Picks the user whose id matches. If the response has no match, the default
                    // instance is cached at the next step as if it were a real result.
                    ApiClient.getUserInfo(listOf(it)).users?.firstOrNull { user -> user.id == it }
                        ?: UserInfo.newDefaultInstance()
                }

                userInfoCache[it] = userInfo
                return userInfo
            } catch (t: Throwable) {
                telemetryTracker.logEvent(t)
                return UserInfo.newDefaultInstance()
            }
        }

        telemetryTracker.logEvent(IllegalStateException("userId is null"))
        return UserInfo.newDefaultInstance()
    }

    /**
     * Searches one message type with no offset, so only the first page comes back. resultsTotal
     * becomes 0 when the response has no pagination. Any failure returns null, and the caller
     * drops that type with filterNotNull.
     */
    internal suspend fun querySearchHitMessage(
        type: TDSMessageType,
        registerId: String,
        input: String
    ): PapiHitMessage? {
        return try {
            val tdsMessages = coreService.queryMessages(
                channelId,
                channelType ?: TDSChannelType.SINGLE,
                registerId,
                type,
                input,
                null
            )
            PapiHitMessage(
                type = type.value,
                messages = tdsMessages.messages,
                resultsTotal = tdsMessages.pagination?.resultsTotal ?: 0
            )
        } catch (t: Throwable) {
            TDSLog.e(TAG, "[$TAG:querySearchHitMessage] type: $type, keyword: $input")
            t.printStackTrace()
            return null
        }
    }

    /**
     * Builds one Card per message type that has hits, plus an optional BizConnect card. Each Card
     * holds at most GROUPED_MESSAGES_LIMIT_PER_CARD items.
     */
    private suspend fun convertToSearchResultCardItems(
        searchResult: PapiSearchResult,
        bizResult: BizConnectQueryResult?,
        keyword: String?,
        msgTypes: List<TDSMessageType>,
        isOneIMAvailable: Boolean
    ): List<SearchResultItem> {
        val cardItems = searchResult.hitMessagesPerType.map {
            // A type whose message list is null or empty maps to null here and is removed by
            // filterNotNull at the end.
            val searchResultItems = it.messages?.takeIf { list -> list.isNotEmpty() }?.let { msgList ->
                convertToSearchResultItems(msgList, keyword ?: "")
            } ?: return@map null

            // A type other than text, listing or order gets an empty card title.
            val title = when (it.type) {
                TDSMessageType.TEXT.value -> string(R.string.tds_search_result_text)
                TDSMessageType.LISTING.value -> string(R.string.tds_search_result_listing)
                TDSMessageType.ORDER.value -> string(R.string.tds_search_result_order)
                else -> ""
            }

            // show at most 5 items in each result group
            SearchResultItem.Card(type = title, list = searchResultItems.take(GROUPED_MESSAGES_LIMIT_PER_CARD),
                shouldShowMore = it.resultsTotal > GROUPED_MESSAGES_LIMIT_PER_CARD, keyword = keyword ?: "")
        }.toMutableList()

        // if BIZCONNECT is in the message types and OneIM is enabled, group the result into 1 card
        if (msgTypes.contains(TDSMessageType.BIZCONNECT) && isOneIMAvailable) {
            // The BizConnect card's shouldShowMore counts returned entities, not a server total.
            // For example, 7 entities show 5 items with shouldShowMore true.
            val bcItems = bizResult?.entities?.map { item ->
                SearchResultItem.BizConnect(
                    imageUrl = item.avatar?.url ?: "",
                    title = item.title ?: "",
                    subtitle = item.description ?: "",
                    isFriend = item.friend?.isFriend ?: false,
                    entityId = item.id ?: "",
                    badges = item.badges?.mapNotNull { it.iconUrl },
                    messageId = "",
                    channelId = item.imChannelId ?: "",
                    keyword = keyword ?: ""
                )
            } ?: emptyList()

            // No BizConnect card is added when the request failed or returned no entities.
            if (bcItems.isNotEmpty()) {
                cardItems.add(
                    SearchResultItem.Card(
                        type = string(R.string.tds_search_result_biz_connect),
                        list = bcItems.take(GROUPED_MESSAGES_LIMIT_PER_CARD),
                        shouldShowMore = bcItems.size > GROUPED_MESSAGES_LIMIT_PER_CARD,
                        keyword = keyword ?: ""
                    )
                )
            }
        }

        return cardItems.filterNotNull()
    }

    /**
     * Messages without a message id or channel id are skipped, and content types other than text,
     * listing and order are dropped. Profile lookups run one message at a time, so uncached users
     * add a network round trip each.
     */
    private suspend fun convertToSearchResultItems(hitMessages: List<TDSMessage>, keyword: String): List<SearchResultItem> {
        return hitMessages.mapNotNull { message ->
            val messageId = message.messageId ?: return@mapNotNull null
            val channelId = message.channelId ?: return@mapNotNull null
            // if the userId == displaySender, then lookup with the value of receiver
            val userId = UserProfileRegistry.requireRegisterId().let {
                // When the current user is the displayed sender, the receiver is looked up
                // instead, so the item always shows the other participant.
                if (it == message.displaySender) message.receiver else message.displaySender
            }
            val userInfo = getUserInfo(userId)
            // A missing send time gives an empty date string instead of failing the item.
            val sendTimeText = message.sendTime?.let { it.toSeconds().toTimeText(TDSDateTimeFormat.YMD) } ?: ""

            when (val messageContent = message.content) {
                is TDSMessageContentText -> {
                    SearchResultItem.Text(
                        imageUrl = userInfo.avatar ?: "",
                        title = userInfo.nickname ?: "",
                        message = messageContent.content ?: "",
                        date = sendTimeText,
                        messageId = messageId,
                        channelId = channelId,
                        keyword = keyword
                    )
                }
                is TDSMessageContentListing ->  {
                    // Listing items show the first image's thumbnail and put the counterpart's
                    // nickname in the type field.
                    SearchResultItem.Listing(
                        imageUrl = messageContent.images?.getOrNull(0)?.thumbnail?.url ?: "",
                        title = messageContent.title ?: "",
                        price = messageContent.price ?: "",
                        type = userInfo.nickname ?: "",
                        date = sendTimeText,
                        messageId = messageId,
                        channelId = channelId,
                        keyword = keyword
                    )
                }
                is TDSMessageContentOrder ->  {
                    SearchResultItem.Order(
                        imageUrl = userInfo.avatar ?: "",
                        title = userInfo.nickname ?: "",
                        orderId = messageContent.id ?: "",
                        date = sendTimeText,
                        messageId = messageId,
                        channelId = channelId,
                        keyword = keyword
                    )
                }
                else -> null
            }
        }
    }

    /**
     * Resetting pagination means the next paged fetch starts at offset null. Until a new query
     * sets pagination again, loadMoreResult returns early.
     */
    fun clearSearchResult() {
        _searchResultItemList.value = listOf()
        _showEmptyView.value = false
        // reset the next offset
        pagination = null
    }

    fun loadMoreResult(categoryId: String? = null) {
        // The All tab never pages. Other calls are ignored while a load is running, when the last
        // response had no next offset, or before any paged fetch has stored pagination.
        if (tab is SearchResultTab.All || isLoadingMore || !canLoadMore || pagination == null) return

        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so this flag and the LiveData writes all
            // happen on the main thread.
            isLoadingMore = true
            try {
                val newItems = when {
                    // The Category tab pages by categoryId with no keyword, while the BizConnect
                    // tab pages by the stored keyword.
                    tab is SearchResultTab.Category -> queryBizConnect(
                        keyword = null,
                        categoryId = categoryId
                    )
                    tab is SearchResultTab.BizConnect -> queryBizConnect(keyword = keyword, categoryId = null)
                    else -> query(keyword, tab.msgTypes.first())
                }

                // append the result from this load more
                _searchResultItemList.value = (_searchResultItemList.value ?: listOf()).toMutableList().also {
                    // Appends to a copy so observers receive a new list instance. A null current
                    // value is treated as empty.
                    it.addAll(newItems)
                }
            } catch (t: Throwable) {
                // A failed page leaves the items already shown in place.
                telemetryTracker.logEvent(t)
                TDSLog.e(TAG, t.getStackTraceString())
            } finally {
                // Cleared in finally so a failure or cancellation does not block later load-more
                // calls.
                isLoadingMore = false
            }
        }
    }

    /**
     * Starts a fresh search: clears pagination and stores the keyword before the coroutine runs.
     * Any tab other than All or BizConnect, Category included, searches only its first message
     * type. An empty msgTypes list makes first() throw, which the catch below turns into an empty
     * view.
     */
    fun query(keyword: String? = null, enableOneIM: Boolean = false) {
        pagination = null
        this.keyword = keyword
        // launch within the context of viewModelScope to ensure the query coroutine can be canceled or continue async
        // until the viewModel is finished
        viewModelScope.launch {
            // Reset in finally, so the loading indicator clears on success, failure or
            // cancellation.
            _showLoading.value = true
            try {
                val items = when {
                    tab is SearchResultTab.All -> query(keyword, tab.msgTypes, enableOneIM)
                    tab is SearchResultTab.BizConnect -> queryBizConnect(keyword, categoryId = null)
                    else -> query(keyword, tab.msgTypes.first())
                }

                _searchResultItemList.value = items
                // The empty view appears only when the search succeeded with no items.
                _showEmptyView.value = items.isEmpty()
            } catch (t: Throwable) {
                telemetryTracker.logEvent(t)
                TDSLog.e(TAG, t.getStackTraceString())
                // Any error clears the list and shows the empty view.
                _searchResultItemList.value = listOf()
                _showEmptyView.value = true
            } finally {
                _showLoading.value = false
            }
        }
    }

    /**
     * Searches BizConnect by category with an empty keyword. It does not reset pagination, so the
     * request offset is the current pagination.nextOffset, and the results replace the list.
     */
    fun queryCategory(categoryId: String? = null) {
        viewModelScope.launch {
            _showLoading.value = true
            try {
                val items = queryBizConnect(categoryId = categoryId)

                _searchResultItemList.value = items
                _showEmptyView.value = items.isEmpty()
            } catch (t: Throwable) {
                telemetryTracker.logEvent(t)
                TDSLog.e(TAG, t.getStackTraceString())
                _searchResultItemList.value = listOf()
                _showEmptyView.value = true
            } finally {
                _showLoading.value = false
            }
        }
    }

    /**
     * supervisorScope returns only after its children finish, so the message search completes
     * before the BizConnect request starts. The per-type queries inside still run concurrently,
     * and an error is held in the Deferred until await().
     */
    private suspend fun query(keyword: String? = null, msgTypes: List<TDSMessageType>, askOneIM: Boolean): List<SearchResultItem> {
        val userId = UserProfileRegistry.requireRegisterId()
        val papiResultDeferred = supervisorScope {
            async {
                // Types whose query failed come back as null and are dropped, so one failing type
                // does not hide the others.
                PapiSearchResult(
                    hitMessagesPerType = msgTypes.map { type ->
                        async { querySearchHitMessage(type, userId, keyword ?: "") }
                    }.awaitAll().filterNotNull()
                )
            }
        }
        // BizConnect is searched only when the tab includes that type and OneIM was requested. Any
        // failure yields null, which produces no BizConnect card.
        val bizConnectResults = if (msgTypes.contains(TDSMessageType.BIZCONNECT) && askOneIM) {
            val bizConnectDeferred = supervisorScope {
                async { ApiClient.queryBizConnect(keyword = keyword ?: "") }
            }
            try {
                bizConnectDeferred.await()
            } catch (t: Throwable) {
                TDSLog.e(TAG, t)
                null
            }
        } else null

        val papiResult = try {
            // await() rethrows a failure from the message search. In that case an empty result is
            // used, so the BizConnect card can still be shown.
            papiResultDeferred.await()
        } catch (t: Throwable) {
            TDSLog.e(TAG, t)
            // don't pass null into convertToSearchResultCardItems()
            PapiSearchResult(hitMessagesPerType = listOf())
        }
        return convertToSearchResultCardItems(
            searchResult = papiResult,
            bizResult = bizConnectResults,
            keyword = keyword,
            msgTypes = msgTypes,
            isOneIMAvailable = askOneIM
        )
    }

    /**
     * Fetches one page of a single message type, starting at the stored next offset, which is null
     * on the first page after a reset.
     */
    private suspend fun query(keyword: String? = null, msgType: TDSMessageType): List<SearchResultItem> {
        val tdsMessages = coreService.queryMessages(
            channelId,
            channelType,
            UserProfileRegistry.requireRegisterId(),
            msgType,
            keyword ?: "",
            pagination?.nextOffset
        )

        // A null message list returns early and leaves pagination and canLoadMore as they were.
        val messages = tdsMessages.messages ?: return listOf()
        tdsMessages.pagination.let {
            pagination = it
            // Example: nextOffset 20 allows loading more, while 0 or a missing value stops it.
            canLoadMore = it?.nextOffset?.let { nextOffset -> nextOffset != 0 }?: false
        }
        return convertToSearchResultItems(messages, keyword ?: "")
    }

    /**
     * Null keyword and category become empty strings. Pagination and canLoadMore are updated from
     * every response, even one with no entities.
     */
    private suspend fun queryBizConnect(keyword: String? = null, categoryId: String? = null): List<SearchResultItem> {
        val keyword = keyword ?: ""
        val categoryId = categoryId ?: ""
        val result = ApiClient.queryBizConnect(
            keyword = keyword,
            offset = pagination?.nextOffset,
            categoryId = categoryId
        )
        val entities = result.entities
        pagination = result.pagination
        // Same rule as the single-type fetch: only a present, non-zero nextOffset allows another
        // page.
        canLoadMore = result.pagination?.nextOffset?.let { nextOffset -> nextOffset != 0 }?: false
        // BizConnect entries have no message, so messageId is empty. A null entity list yields an
        // empty result.
        return entities?.map { item ->
            SearchResultItem.BizConnect(
                imageUrl = item.avatar?.url ?: "",
                title = item.title ?: "",
                subtitle = item.description ?: "",
                isFriend = item.friend?.isFriend ?: false,
                entityId = item.id ?: "",
                badges = item.badges?.mapNotNull { it.iconUrl },
                messageId = "",
                channelId = item.imChannelId ?: "",
                keyword = keyword
            )
        } ?: listOf()
    }
}
