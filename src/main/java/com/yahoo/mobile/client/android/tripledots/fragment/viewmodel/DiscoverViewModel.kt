/*
 * Builds the Discover feed. loadDiscoverItems runs eight section loaders at once, joins their
 * non-null results in a fixed order into the shared items list, and publishes a copy de-duplicated
 * by id through discoverItems. refreshData clears that list and reloads it. loadMore appends
 * further personalised pages, using the pagination and canLoadMore state that each loadP13nItems
 * call leaves behind. setup registers the model as a channel listener so friend changes reach
 * addFriendResult, and onCleared undoes that registration. Toasts and error handling go through
 * optional callbacks that the owner assigns.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.fragment.repository.BizConnectCouponRepository
import com.yahoo.mobile.client.android.tripledots.listener.SimpleChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCouponAcquireStatus.Status
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectFriendStatus
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopicResult
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.gql.isFriend
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverBizConnectCouponComparator
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverP13nItem
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverPopularCategory
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverStoreCoupon
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Receives the exceptions from failed full loads and load-more pages through logEvent.
 */
class DiscoverViewModel(private val tracker: TelemetryTracker) :
    ViewModel(), SimpleChannelListener {

    /**
     * A copy of the environment property, used only to build the config for the core service
     * below.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )
    /**
     * Created on first use, either by the coupon section loader or by acquireBizConnectCoupon.
     */
    private val couponRepository: BizConnectCouponRepository by lazy { BizConnectCouponRepository() }

    /**
     * Working list mutated by loadDiscoverItems, refreshData and loadMore; observers only ever see
     * it through notifyDataSetChanged.
     */
    private val items = mutableListOf<DiscoverItem>()

    /**
     * True while a full load runs, so loadDiscoverItems can reject an overlapping load; in
     * functional tests it also drives the busy resource.
     */
    private val _isLoading = MutableLiveData(false)

    private val _discoverItems = MutableLiveData<List<DiscoverItem>>()
    val discoverItems: LiveData<List<DiscoverItem>> = _discoverItems


    private val _addFriendResult = MutableLiveData<TDSBizConnectFriend>()
    val addFriendResult: LiveData<TDSBizConnectFriend> = _addFriendResult

    private val _acquireCouponResult = MutableLiveData<BizConnectCouponAcquireStatus>()

    val acquireCouponResult: LiveData<BizConnectCouponAcquireStatus> = _acquireCouponResult

    /**
     * Set by every successful loadP13nItems call and reset to null when a load fails, which then
     * blocks loadMore until the next refresh.
     */
    private var pagination: TDSPagination? = null
    private var canLoadMore: Boolean = false
    /**
     * Guards against concurrent loadMore calls; it is cleared when the launched job completes.
     */
    private var isLoadingMore: Boolean = false

    /**
     * True after refreshData, false once a load-more page has been appended.
     */
    var isFirstPage: Boolean = true
        private set

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    /**
     * Holds the job launched by refreshData, so the next refresh can cancel a load that is still
     * running.
     */
    private var activeLoadMoreJob: Job? = null
    /**
     * Set to true by loadP13nItems when the user has no declared categories and the interest
     * picker has not been shown yet.
     */
    val showInterest = MutableLiveData<Boolean>()
    var refreshCarouselView: (() -> Unit)? = null

    var showToastHandler: ((message: String, type: TDSToastType, action: TDSToastAction?) -> Unit)? = null

    init {
        // Lets functional tests wait while the page is loading
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }

    /**
     * Collects the ids of each module's banner entity and content entities, skipping nulls; a null
     * result or null modules gives an empty list.
     */
    private fun ExploreTopicResult?.getTopicEntityIds(): List<String> {
        return buildList {
            this@getTopicEntityIds?.modules?.forEach { topic ->
                topic.banner?.entity?.id?.let { add(it) }
                topic.contents?.forEach { content ->
                    content.entity?.id?.let { add(it) }
                }
            }
        }
    }

    /**
     * An empty id list returns null without making a network call.
     */
    private suspend fun getFriendStatus(entityIds: List<String>): List<BizConnectFriendStatus>? {
        return if (entityIds.isNotEmpty()) {
            ApiClient.getFriendsStatus(entityIds)
        } else {
            null
        }
    }

    /**
     * Fetches pages until at least one coupon passes the filter, which keeps null, OK and
     * ALREADY_ACQUIRED statuses. For example, a first page with none kept, nextOffset 20 and total
     * 50 leads to a fetch at offset 20. A failed request yields a null response, so offset becomes
     * 0 and the loop stops. Because the loop ends once the list is non-empty, the kept coupons
     * come from one page only and are sorted with the comparator.
     */
    suspend fun loadBizConnectCouponItem(): DiscoverItem.BizConnectCoupon? {
        var offset = 0
        var total = 0
        val couponList = mutableListOf<DiscoverBizConnectCoupon>()
        val comparator = DiscoverBizConnectCouponComparator()
        // Pages forward until at least one acquirable coupon is found
        do {
            val response = runCatching {
                couponRepository.getExploreCoupons(offset = offset)
            }.getOrNull()
            response?.items
                ?.filterIsInstance<DiscoverBizConnectCoupon.Item>()
                ?.filter {
                    it.acquireStatus.let { status ->
                        status == null ||
                                status == Status.OK ||
                                status == Status.ALREADY_ACQUIRED
                    }
                }?.let { items ->
                    couponList.addAll(items.sortedWith(comparator))
                }
            // The offsets advance only while nothing has been kept, since a non-empty list already
            // ends the loop.
            if (couponList.isEmpty()) {
                offset = response?.pagination?.nextOffset ?: 0
                total = response?.pagination?.resultsTotal ?: 0
            }
        } while (couponList.isEmpty() && offset in 1..<total)
        // With more than eight coupons, the first eight are kept and the rest collapse into
        // SeeMore. For example, 11 coupons give 8 items plus a SeeMore holding 3 avatar URLs,
        // where a missing avatar becomes an empty string.
        val coupons = if (couponList.size > 8) {
            couponList.take(8) + DiscoverBizConnectCoupon.SeeMore(
                couponList.drop(8).filterIsInstance<DiscoverBizConnectCoupon.Item>()
                    .map { it.coupon.entity?.avatar?.url.orEmpty() }
            )
        } else couponList
        return if (coupons.isNotEmpty()) DiscoverItem.BizConnectCoupon(coupons) else null
    }

    /**
     * Returns null for logged-out users. When challenges are enabled, a failed check-in request
     * still yields a carousel, with null data. refreshCarouselView fires after either kind of
     * carousel is built.
     */
    suspend fun loadCarouselItem(): DiscoverItem.Carousel? {
        if (!UserProfileRegistry.isLoggedIn) {
            return null
        }
        return if (PreferenceUtils.enableChallenge) {
            val dsDailyCheckIn = runCatching {
                ApiClient.getDsDailyCheckIn()
            }.onFailure { TDSLog.e(TAG, it.toString()) }.getOrNull()
            DiscoverItem.Carousel(dsDailyCheckIn)
        } else {
            DiscoverItem.Carousel()
        }.also {
            refreshCarouselView?.invoke()
        }
    }

    /**
     * Pages through topics five at a time until nextOffset is null; a null response also ends the
     * loop. A failure on any page discards every topic collected so far and returns an empty list.
     */
    suspend fun loadTopicItems(): List<DiscoverItem.Topic> {
        val topics = mutableListOf<ExploreTopicResult>()
        var nextOffset: Int? = null
        try {
            do {
                val response = ApiClient.getExploreTopic(offset = nextOffset, limit = 5)
                response?.let { topics.add(it) }
                nextOffset = response?.pagination?.nextOffset
            } while (nextOffset != null)
        } catch (e: Throwable) {
            TDSLog.e(TAG, e.toString())
            return emptyList()
        }

        // Friend statuses are fetched only for Yahoo-logged-in users, once per topic; a topic
        // whose status request fails just contributes nothing.
        val friendStatuses: List<BizConnectFriendStatus> = if (!UserProfileRegistry.isYahooLoggedIn) {
            emptyList()
        } else {
            buildList {
                for (topic in topics) {
                    runCatching {
                        getFriendStatus(entityIds = topic.getTopicEntityIds())
                    }.getOrNull()?.let {
                        addAll(it)
                    }
                }
            }
        }

        return buildList {
            addAll(topics.flatMap { response ->
                (response.modules ?: emptyList()).map { module ->
                    DiscoverItem.Topic(
                        module.also {
                            // The modules are mutated in place. An entity counts as a friend only
                            // when a status with a matching targetId reports isFriend, and
                            // unmatched entities are set to false.
                            it.banner?.isFriend =
                                friendStatuses.firstOrNull { status -> status.targetId == it.banner?.entity?.id }?.isFriend == true
                            it.contents?.forEach { content ->
                                content.isFriend = friendStatuses.firstOrNull { status -> status.targetId == content.entity?.id }?.isFriend == true
                            }
                        }
                    )
                }
            })
        }
    }

    /**
     * Returns null when the request fails or the response has no banners or an empty banner list.
     */
    suspend fun loadNtkBannerItem(): DiscoverItem.NtkBanner? {
        return runCatching {
            ApiClient.getExploreNtkBanners()
        }.onFailure {
            TDSLog.e(TAG, it.toString())
        }.getOrNull()?.let { response ->
            response.banners?.takeIf { it.isNotEmpty() }?.let { banners ->
                DiscoverItem.NtkBanner(banners, response.ad)
            }
        }
    }

    /**
     * Keeps at most 18 of the 20 requested entities. Only when more than 15 remain are indices 14
     * and up collapsed into SeeMore. For example, 18 entities give ranks 1 to 14 plus a SeeMore
     * with up to 4 URLs, since null URLs are dropped, while 15 entities are all shown with no
     * SeeMore.
     */
    suspend fun loadPopularBizConnectItem(): DiscoverItem.PopularBizConnect? {
        return runCatching {
            ApiClient.getEntitiesRank(includedFields = null, limit = 20, offset = null)
        }.onFailure {
            TDSLog.e(TAG, it.toString())
        }.getOrNull()?.let {
            it.entities
                ?.take(18)
                ?.takeIf { entities -> entities.isNotEmpty() }
                ?.let { entities ->
                    val totalCount = entities.size
                    // Entities beyond the first 14 are collapsed into a "see more" entry
                    val seeMoreIconUrls = mutableListOf<String?>()
                    val popularItemList = entities.mapIndexedNotNull { index, rankEntity ->
                        if (totalCount > 15 && index >= 14) {
                            seeMoreIconUrls.add(rankEntity.entity?.avatar?.url)
                            null
                        } else {
                            DiscoverPopularBizConnect.Item(
                                imChannelId = rankEntity.entity?.imChannelId,
                                title = rankEntity.entity?.title.orEmpty(),
                                description = rankEntity.entity?.description,
                                iconUrl = rankEntity.entity?.avatar?.url,
                                aliasId = rankEntity.entity?.alias,
                                rank = index + 1,
                            )
                        }
                    }
                    val itemList = mutableListOf<DiscoverPopularBizConnect>()
                    itemList.addAll(popularItemList)
                    if (seeMoreIconUrls.isNotEmpty()) {
                        itemList.add(DiscoverPopularBizConnect.SeeMore(seeMoreIconUrls.filterNotNull()))
                    }
                    DiscoverItem.PopularBizConnect(itemList)
                }
        }
    }

    /**
     * Never returns null: the local "all" category is inserted at index 0 even when the request
     * fails, in which case it is the only entry.
     */
    suspend fun loadPopularCategoriesItem(): DiscoverItem.PopularCategories {
        val popularCategories = runCatching {
            ApiClient.getExploreCategories().orEmpty()
        }.onFailure {
            TDSLog.e(TAG, it.toString())
        }.getOrDefault(emptyList()).toMutableList().also { categories ->
            categories.add(
                index = 0,
                element = DiscoverPopularCategory(
                    id = "discover_popular_category_all",
                    name = string(R.string.tds_discover_popular_category_all),
                    lightIconResId = R.drawable.tds_vt_ic_discover_category_all_light,
                    darkIconResId = R.drawable.tds_vt_ic_discover_category_all_dark
                )
            )
        }

        return DiscoverItem.PopularCategories(popularCategories)
    }

    /**
     * On a request failure this returns an empty list and leaves pagination and canLoadMore as
     * they were. Otherwise both are overwritten, and canLoadMore is true only when nextOffset is
     * positive. Only entities with a lastMessage are kept, de-duplicated by id.
     */
    internal suspend fun loadP13nItems(offset: Int? = null): List<DiscoverItem> {
        val result = runCatching {
            ApiClient.getP13nEntities(includedFields = "friend,friendCount", limit = 20, offset = offset)
        }.getOrElse {
            TDSLog.e(TAG, it.toString())
            return emptyList()
        }

        pagination = result?.pagination
        canLoadMore = result?.pagination?.nextOffset?.let { it > 0 } == true
        val entities = result
            ?.entities
            ?.filter { it.entity?.lastMessage != null }
            ?.mapNotNull { it.entity }
            ?.distinctBy { it.id }

        if (entities.isNullOrEmpty()) {
            return emptyList()
        } else {
            // Each call starts with its own header, including load-more pages;
            // notifyDataSetChanged later drops entries whose id repeats.
            return buildList {
                add(DiscoverItem.P13nHeader)
                addAll(entities.map {
                    DiscoverItem.P13nItem(
                        DiscoverP13nItem(entity = it, isFriend = it.isFriend)
                    )
                })
                // Declared categories are requested only when logged in; a failure or a logged-out
                // user counts as having none.
                val declaredCategories = if (UserProfileRegistry.isLoggedIn) {
                    runCatching { ApiClient.getDeclaredCategories() }.getOrNull()
                } else {
                    null
                }
                if (declaredCategories.isNullOrEmpty() && !PreferenceUtils.isInterestPickerShown()) {
                    showInterest.value = true
                }
                // The list holds the header plus items, so size 5 means at least four entities,
                // and index 5 places the extra entry right after the fourth item. Users with
                // declared categories get a shuffled recommendation built from all returned
                // entities, including those filtered out above; others get the banner.
                if (size >= 5) {
                    val recommendItem = if (declaredCategories.isNullOrEmpty().not()) {
                        DiscoverItem.P13nRecommendation(
                            result?.entities.orEmpty().mapNotNull { it.entity }.map {
                                DiscoverP13nItem(entity = it, isFriend = it.isFriend, isRecommendation = true)
                            }.shuffled()
                        )
                    } else {
                        DiscoverItem.P13nBanner
                    }
                    add(5, recommendItem)
                }
            }
        }
    }

    /**
     * Returns null on failure or when there are no campaigns. Campaigns without products are
     * dropped. sortedBy on isFriend puts non-friends first, since false sorts before true, and at
     * most 11 are kept. Over eight, the extra ones (at most three) become SeeMore icon URLs.
     */
    suspend fun loadStoreCouponCampaignItem(): DiscoverItem.StoreCouponCampaign? {
        val couponCampaigns = runCatching {
            ApiClient.getCouponCampaigns("friend,coupon")
        }.onFailure {
            TDSLog.e(TAG, it.toString())
        }.getOrNull()?.campaigns.orEmpty()

        if (couponCampaigns.isEmpty()) {
            return null
        }

        val couponList: List<DiscoverStoreCoupon> = couponCampaigns
            .filter { it.products?.products?.isNotEmpty() == true }
            .map { campaign ->
                DiscoverStoreCoupon.DiscoverStoreCouponItem(
                    discountAmount = campaign.discountAmount,
                    title = campaign.entity?.title.orEmpty(),
                    description = campaign.title,
                    iconUrl = campaign.entity?.avatar?.url,
                    products = campaign.products,
                    url = campaign.entity?.coupon?.url,
                    isFriend = campaign.entity?.friend?.isFriend ?: false,
                    alias = campaign.entity?.alias,
                    categories = campaign.entity?.categories,
                )
            }.sortedBy { it.isFriend }.take(11)

        return if (couponList.size > 8) {
            val seeMoreItem = couponList.drop(8).filterIsInstance<DiscoverStoreCoupon.DiscoverStoreCouponItem>().map { item ->  item.iconUrl.orEmpty() }
            couponList.take(8).toMutableList().also { list -> list.add(DiscoverStoreCoupon.SeeMore(seeMoreItem)) }
        } else {
            couponList
        }.takeIf {
            it.isNotEmpty()
        }?.let {
            DiscoverItem.StoreCouponCampaign(it)
        }
    }

    /**
     * distinctBy keeps the first item for each id and publishes a new list, so later changes to
     * items do not alter the published value.
     */
    private fun notifyDataSetChanged() {
        _discoverItems.value = items.distinctBy { it.id }
    }

    /**
     * supervisorScope keeps one failing loader from cancelling its siblings, but await rethrows
     * that failure into the catch below. The sections are appended in the await order, not the
     * launch order; for example, store coupons come after the topics.
     */
    private suspend fun loadDiscoverItems() {
        supervisorScope {
            // A load that is already running makes this call a no-op, and nothing new is
            // published.
            if (_isLoading.value == true) {
                return@supervisorScope
            }
            try {
                _isLoading.value = true
                // The onboarding item is added only once, because the preference flag is set as
                // soon as it has been queued.
                if (!PreferenceUtils.isDiscoveryOnboardingShown) {
                    items.add(DiscoverItem.Onboarding)
                    PreferenceUtils.isDiscoveryOnboardingShown = true
                }
                val deferredCarouselItem = async { loadCarouselItem() }
                val deferredNtkBannerItem = async { loadNtkBannerItem() }
                val deferredPopularCategoriesItem = async { loadPopularCategoriesItem() }
                val deferredBizConnectCouponItem = async { loadBizConnectCouponItem() }
                val deferredCouponCampaignItem = async { loadStoreCouponCampaignItem() }
                val deferredPopularBizConnectItem = async { loadPopularBizConnectItem() }
                val deferredTopicItems = async { loadTopicItems() }
                val deferredP13nItems = async { loadP13nItems() }
                items.addAll(
                    listOfNotNull(
                        deferredCarouselItem.await(),
                        deferredNtkBannerItem.await(),
                        deferredPopularCategoriesItem.await(),
                        deferredBizConnectCouponItem.await(),
                        deferredPopularBizConnectItem.await(),
                        *deferredTopicItems.await().toTypedArray(),
                        deferredCouponCampaignItem.await(),
                        *deferredP13nItems.await().toTypedArray()
                    )
                )
                notifyDataSetChanged()
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.toString())
                pagination = null
                canLoadMore = false
                // On cancellation, for example when refreshData cancels an earlier load, nothing
                // is published or reported. Any other error publishes whatever items already
                // holds, which may be only the onboarding item.
                if (e !is CancellationException) {
                    notifyDataSetChanged()
                    onErrorOccurred?.invoke(e)
                    tracker.logEvent(e)
                }
            } finally {
                // Reset even after a failure or cancellation, so the next refresh is not rejected
                // by the guard above.
                _isLoading.value = false
            }
        }
    }

    fun setup() {
        service.registerChannelListener(this)
    }

    /**
     * The previous job is cancelled before items is cleared, so an earlier load cannot append into
     * the refreshed list.
     */
    fun refreshData() {
        isFirstPage = true
        activeLoadMoreJob?.cancel()
        activeLoadMoreJob = viewModelScope.launch {
            if (!isActive) {
                return@launch
            }
            items.clear()
            loadDiscoverItems()
        }
    }

    /**
     * The result is posted even when null, but a toast is shown only for a non-null status.
     */
    fun acquireBizConnectCoupon(couponId: String) {
        viewModelScope.launch {
            couponRepository.acquireCoupon(couponId).also {
                _acquireCouponResult.value = it
                it?.showToast()
            }
        }
    }

    /**
     * Only ALREADY_ACQUIRED gives a success toast. EXPIRED and LIMIT_EXCEEDED get their own error
     * messages, and every other status gets the generic error message.
     */
    private fun BizConnectCouponAcquireStatus.showToast() {
        if (status == Status.ALREADY_ACQUIRED) {
            showToastHandler?.invoke(
                string(R.string.tds_discover_biz_connect_coupon_acquire_success),
                TDSToastType.SUCCESS,
                null
            )
        } else {
            showToastHandler?.invoke(
                when (status) {
                    Status.EXPIRED -> string(R.string.tds_discover_biz_connect_coupon_acquire_error_expired)
                    Status.LIMIT_EXCEEDED -> string(R.string.tds_discover_biz_connect_coupon_acquire_error_limit_exceeded)
                    else -> string(R.string.tds_discover_biz_connect_coupon_acquire_error)
                },
                TDSToastType.ERROR,
                null
            )
        }
    }

    /**
     * Failures are only logged. Observers of addFriendResult are updated through onFriendChanged,
     * not from this call.
     */
    fun addBizConnectFriend(entityId: String) {
        viewModelScope.launch {
            runCatching {
                ApiClient.addBizConnectFriend(entityId)
            }.onFailure {
                TDSLog.e(TAG, it.toString())
            }
        }
    }

    /**
     * Does nothing while a page is loading, when the last page reported no positive nextOffset, or
     * after a failure has cleared pagination.
     */
    fun loadMore() {
        if (isLoadingMore || !canLoadMore || pagination == null) {
            return
        }
        isLoadingMore = true
        viewModelScope.launch {
            if (!isActive) {
                return@launch
            }
            runCatching {
                // Also overwrites pagination and canLoadMore, so each appended page sets up the
                // next call.
                val newItems = loadP13nItems(offset = pagination?.nextOffset)
                items.toList().also {
                    items.clear()
                    items.addAll(it)
                }
                items.addAll(newItems)
                isFirstPage = false
                notifyDataSetChanged()
            }.onFailure {
                pagination = null
                canLoadMore = false
                tracker.logEvent(it)
                TDSLog.e(TAG, it.stackTraceString)
            }
        }.invokeOnCompletion {
            // Runs on normal completion, failure or cancellation alike, so the guard always
            // reopens.
            isLoadingMore = false
        }
    }

    /**
     * Undoes the registration made in setup; without setup the listener was never added.
     */
    public override fun onCleared() {
        service.unregisterChannelListener(this)
    }

    /**
     * Turns the channel callback into a TDSBizConnectFriend on addFriendResult, so the UI can
     * update the friend state for that entity.
     */
    override fun onFriendChanged(isAdded: Boolean, entityId: String) {
        _addFriendResult.value = TDSBizConnectFriend(
            targetId = entityId,
            isFriend = isAdded
        )
    }

    companion object {
        private const val TAG = "DiscoverViewModel"

    }


}
