/*
 * Backs the reward storefront screen. It loads the reward shop once, then fills one LiveData per
 * page section in a fixed order, and moves a general state from LOADING to either Failed or
 * SUCCESS. Each section keeps its own private MutableLiveData behind a read-only getter, and most
 * values are lists of zero or one UI model. The flash sale list is treated as a queue whose head
 * is the current activity: callers drop the head as it ends and refetch with startFetchFlashSale.
 * Coupon acquisition updates the UI before the request and rolls back on failure, with each state
 * change posted to the same coupon LiveData.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.config.MCSFeatureConfig
import com.yahoo.mobile.client.android.mcs.fragment.storefront.common.MCSCampaignViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate.CouponViewState
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.viewstate.SimpleStoreFrontViewState
import com.yahoo.mobile.client.android.mcs.logger.MCSLog
import com.yahoo.mobile.client.android.mcs.model.CouponResult
import com.yahoo.mobile.client.android.mcs.network.MCSUserCouponManager
import com.yahoo.mobile.client.android.mcs.network.repository.FlashSaleActivitiesRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSDailyDealsRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPrismRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MemberInfoRepository
import com.yahoo.mobile.client.android.mcs.network.repository.RewardPointRepository
import com.yahoo.mobile.client.android.mcs.network.repository.UserTargetRepository
import com.yahoo.mobile.client.android.mcs.model.RewardShop
import com.yahoo.mobile.client.android.mcs.ui.MCSCouponView.Status
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.uimodel.coupon.AcquireCouponItem
import com.yahoo.mobile.client.android.mcs.usecase.GetCampaignUseCase
import com.yahoo.mobile.client.android.mcs.usecase.GetYouMayLikePrismItemsUseCase
import com.yahoo.mobile.client.android.mcs.usecase.RemoteConfigsUseCase
import com.yahoo.mobile.client.android.mcs.util.MCSCollectionUtils.ensureEvenElements
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Gets all of its data sources through the constructor; provideFactory in the companion passes the
 * same thirteen arguments in the same order.
 */
@Suppress("TooManyFunctions")
class StoreFrontRewardViewModel(
    private val storeFrontTabRepository: MCSStoreFrontTabsRepository,
    private val storeFrontRepository: MCSStoreFrontRepository,
    private val dailyDealsRepository: MCSDailyDealsRepository,
    private val flashSaleActivitiesRepository: FlashSaleActivitiesRepository,
    private val prismRepository: MCSPrismRepository,
    private val userTargetRepository: UserTargetRepository,
    private val couponManager: MCSUserCouponManager,
    private val getYouMayLikePrismItemsUseCase: GetYouMayLikePrismItemsUseCase,
    private val getCampaignUseCase: GetCampaignUseCase,
    private val featureConfig: MCSFeatureConfig,
    private val rewardPointRepository: RewardPointRepository,
    private val memberInfoRepository: MemberInfoRepository,
    private val configUseCase: RemoteConfigsUseCase
) : ViewModel() {

    /**
     * Holds the coroutine from the latest fetchContent call, so a new call cancels the old load
     * before starting another one and two loads never write the same sections at the same time.
     */
    private var fetchingStoreFrontJob: Job? = null

    /**
     * Starts as LOADING. asLiveData collects the flow only while the LiveData has active
     * observers, and because StateFlow drops equal values, setting the same state twice does not
     * notify anyone again.
     */
    private val _generalUiState = MutableStateFlow<SimpleStoreFrontViewState>(SimpleStoreFrontViewState.LOADING)
    val generalUiState: LiveData<SimpleStoreFrontViewState> = _generalUiState.asLiveData()

    /**
     * Holds one padding item carrying the parsed theme color, so the top gap matches the banner
     * below it.
     */
    private val _topPaddingUIModel = MutableLiveData<List<StoreFrontRewardUiModel.TopPadding>>()
    val topPaddingUiModel: LiveData<List<StoreFrontRewardUiModel.TopPadding>>
        get() = _topPaddingUIModel

    private val _rewardTopicEventUIModel = MutableLiveData<List<StoreFrontRewardUiModel.RewardTopicEvent>>()
    val rewardTopicEventUIModel: LiveData<List<StoreFrontRewardUiModel.RewardTopicEvent>>
        get() = _rewardTopicEventUIModel

    private val _rewardCouponsUIModel = MutableLiveData<CouponViewState>()
    val rewardCouponsUIModel: LiveData<CouponViewState>
        get() = _rewardCouponsUIModel

    private val _bannerUIModel = MutableLiveData<List<StoreFrontRewardUiModel.Banner>>()
    val bannerUIModel: LiveData<List<StoreFrontRewardUiModel.Banner>>
        get() = _bannerUIModel

    private val _headerUIModel = MutableLiveData<List<StoreFrontRewardUiModel.Header>>()
    val headerUIModel: LiveData<List<StoreFrontRewardUiModel.Header>>
        get() = _headerUIModel

    /**
     * Nullable so that "never set" differs from a set value. When the user is not new, the value
     * is a single NO_VALUE entry rather than an empty list.
     */
    private val _mcsTargetingUIModel = MutableLiveData<List<StoreFrontRewardUiModel.MCSTargetingBanner>?>()
    val mcsTargetingUIModel: LiveData<List<StoreFrontRewardUiModel.MCSTargetingBanner>?>
        get() = _mcsTargetingUIModel

    private val _rewardBonusUIModel = MutableLiveData<List<StoreFrontRewardUiModel.SpecialBonus>>()
    val rewardBonusUIModel: LiveData<List<StoreFrontRewardUiModel.SpecialBonus>>
        get() = _rewardBonusUIModel

    private val _rewardTimeLimitedCampaignUIModel = MutableLiveData<List<StoreFrontRewardUiModel.TimeLimitedCampaign>>()
    val rewardTimeLimitedCampaignUIModelUIModel: LiveData<List<StoreFrontRewardUiModel.TimeLimitedCampaign>>
        get() = _rewardTimeLimitedCampaignUIModel

    /**
     * Stays null until a fetch finds unexpired activities. After that, element 0 is the activity
     * currently on screen, and removeFlashSaleCurrentActivity shifts the list forward.
     */
    private val _rewardFlashSaleUIModel = MutableLiveData<List<StoreFrontRewardUiModel.FlashSale>?>()
    val rewardFlashSaleUIModel: LiveData<List<StoreFrontRewardUiModel.FlashSale>?>
        get() = _rewardFlashSaleUIModel

    private val _rewardDailyDealsUIModel = MutableLiveData<List<StoreFrontRewardUiModel.DailyDeals>?>()
    val rewardDailyDealsUIModel: LiveData<List<StoreFrontRewardUiModel.DailyDeals>?>
        get() = _rewardDailyDealsUIModel

    private val _rewardYouMayLikeHeaderUIModel = MutableLiveData<List<StoreFrontRewardUiModel.YouMayLikeHeader>>()
    val rewardYouMayLikeHeaderUIModel: LiveData<List<StoreFrontRewardUiModel.YouMayLikeHeader>>
        get() = _rewardYouMayLikeHeaderUIModel

    private val _rewardCategoryUIModel = MutableLiveData<List<StoreFrontRewardUiModel.RewardCategory>>()
    val rewardCategoryUIModel: LiveData<List<StoreFrontRewardUiModel.RewardCategory>>
            get() = _rewardCategoryUIModel

    private val _rewardHotKeywordUIModel = MutableLiveData<List<StoreFrontRewardUiModel.RewardHotKeyword>>()
    val rewardHotKeywordUIModel: LiveData<List<StoreFrontRewardUiModel.RewardHotKeyword>>
        get() = _rewardHotKeywordUIModel

    /**
     * Because this is a getter, each read calls the use case again and caches a new paging flow in
     * viewModelScope, so the screen should read it once and keep the result.
     */
    val youMayLikeItemsPagingData get() = getYouMayLikePrismItemsUseCase().map { pagingData ->
        pagingData.map { pagingResponse ->
            StoreFrontRewardUiModel.YouMayLike.fromDataModel(pagingResponse)
        }
    }.cachedIn(viewModelScope)

    /**
     * Starts hidden and changes only after fetchContent's campaign lookup has finished.
     */
    private val _campaignViewState = MutableStateFlow<MCSCampaignViewState>(MCSCampaignViewState.HideCampaign)
    val campaignViewState: LiveData<MCSCampaignViewState> =
        _campaignViewState.asLiveData(viewModelScope.coroutineContext)

    /**
     * On success, listOfNotNull gives an empty list when fromDataModel returns null, and one item
     * otherwise. On failure it logs and sets an empty list so the section is hidden rather than
     * left stale.
     */
    private suspend fun fetchCategory() {
        prismRepository.getCategoryPersonalInformation().onSuccess {
            _rewardCategoryUIModel.value = listOfNotNull(StoreFrontRewardUiModel.RewardCategory.fromDataModel(it))
        }.onFailure {
            MCSLog.e("StoreFrontRewardViewModel", Log.getStackTraceString(it))
            _rewardCategoryUIModel.value = emptyList()
        }
    }

    /**
     * Acquired coupons fall back to an empty result when the manager returns null, and a failed
     * user-target lookup becomes a null targeting value. The section therefore always gets a
     * ShowCoupons state holding exactly one Coupons model.
     */
    private suspend fun fetchCoupons(counts: Int) {
        val acquirableCoupons = couponManager.getAcquirableCoupons(counts)
        val acquiredCoupons = couponManager.getAcquiredCoupons() ?: CouponResult.EMPTY_RESULT()
        val userTargeting = userTargetRepository.getUserTarget().getOrNull()?.userTargeting

        val coupons = StoreFrontRewardUiModel.Coupons.fromDataModel(acquirableCoupons, acquiredCoupons, userTargeting)
        _rewardCouponsUIModel.value = CouponViewState.ShowCoupons(listOf(coupons))
    }

    /**
     * Same success and failure pattern as fetchCategory. The watch-more button flag comes from the
     * feature config at the moment of the call.
     */
    private suspend fun fetchDailyDeals(themeColorHex: String?, @ColorInt defaultThemeColor: Int) {
        dailyDealsRepository.getDailyDeals().onSuccess { activity ->
            _rewardDailyDealsUIModel.value = listOfNotNull(
                StoreFrontRewardUiModel.DailyDeals.fromDataModel(
                    themeColor = themeColorHex,
                    defaultBackgroundColor = defaultThemeColor,
                    dailyDealsData = activity,
                    isWatchMoreButtonEnabled = featureConfig.isDailyDealWatchMoreButtonEnabled
                )
            )
        }.onFailure {
            MCSLog.e("StoreFrontRewardViewModel", Log.getStackTraceString(it))
            _rewardDailyDealsUIModel.value = emptyList()
        }
    }

    /**
     * Tracks the coroutine from startFetchFlashSale so a refetch can replace one that is still
     * running.
     */
    private var flashSaleJob: Job? = null
    /**
     * Theme color from the last fetch that found activities; startFetchFlashSale reuses it because
     * that call does not get the shop again.
     */
    private var themeColorHex: String? = null
    /**
     * Requests up to FLASH_SALE_FETCH_ACTIVITY_COUNT activities and keeps those not yet ended. A
     * failed result, or a list left empty after filtering, writes nothing, so the LiveData keeps
     * its previous value.
     */
    private suspend fun fetchFlashSale(themeColorHex: String?, @ColorInt defaultThemeColor: Int) {
        // Errors are simply swallowed and not shown in UI
        runCatching {
            val activityResult = flashSaleActivitiesRepository
                .getFlashSaleActivities(FLASH_SALE_FETCH_ACTIVITY_COUNT).getOrNull()
            val activities = activityResult?.activities?.filterNotNull()?.filter {
                // Elvis binds tighter than <, so a missing endTime compares against 0 and is
                // dropped. For example, with now at 500, an endTime of 1000 is kept and an endTime
                // of 400 is dropped.
                System.currentTimeMillis() < it.endTime?.time ?: 0L
            } ?: listOf()

            // Updates the cached theme color only together with a successful list, so the two
            // always come from the same fetch.
            if (activities.isNotEmpty()) {
                this.themeColorHex = themeColorHex
                _rewardFlashSaleUIModel.value = StoreFrontRewardUiModel.FlashSale.fromDataModel(
                    activities = activities,
                    themeColor = themeColorHex,
                    defaultBackgroundColor = defaultThemeColor,
                    isNextActivityButtonEnabled = featureConfig.isFlashSaleNextActivityButtonEnabled,
                )
            }
        }
    }

    /**
     * A successful call that returns a null keyword also yields an empty list. The rewards text is
     * passed in as the section title.
     */
    private suspend fun fetchHotKeyword(rewards: String) {
        storeFrontRepository.getHotKeyword().onSuccess {
            _rewardHotKeywordUIModel.value = listOfNotNull(it?.let { hotKeyword -> StoreFrontRewardUiModel.RewardHotKeyword.fromDataModel(rewards = rewards, hotKeyword = hotKeyword) })
        }.onFailure {
            MCSLog.e("StoreFrontRewardViewModel", Log.getStackTraceString(it))
            _rewardHotKeywordUIModel.value = emptyList()
        }
    }

    /**
     * A failed lookup returns without touching the LiveData, so it keeps any earlier value or
     * stays unset.
     */
    private suspend fun fetchNewUserSpecialBanner() {
        val userTarget = userTargetRepository.getMcsUserTargetBanner().getOrNull()
        userTarget ?: return

        val isNewUser = userTarget.userTargeting?.isNewUser() ?: false
        val userTargeting = userTarget.userTargeting
        if (isNewUser && userTargeting != null) {
            _mcsTargetingUIModel.value = listOf(
                StoreFrontRewardUiModel.MCSTargetingBanner.fromDataModel(
                    mcsUserTargeting = userTargeting
                )
            )
        } else {
            // Not-new users, and new users with null targeting, both get the NO_VALUE marker.
            _mcsTargetingUIModel.value = listOf(StoreFrontRewardUiModel.MCSTargetingBanner.NO_VALUE)
        }
    }

    /**
     * Read from the remote config use case on every call, not cached in this class.
     */
    private fun isEnableUniopen(): Boolean = configUseCase.isEnableUniopen()


    /**
     * Stops early for coupons that are not acquirable, out of stock or missing a campaign id. It
     * shows ACQUIRING and marks the item acquired before the request, then either confirms or
     * reverts. Because each step is a setValue on the main thread, observers see UpdateCoupon
     * before the message that follows it.
     */
    suspend fun acquireCoupon(coupon: AcquireCouponItem, concatAdapterPosition: Int, itemPosition: Int) {
        if (!coupon.isAcquirable() || coupon.isOutOfStock) return
        val campaignId = coupon.campaignId
        campaignId ?: return

        // Acquiring state
        _rewardCouponsUIModel.value = CouponViewState.UpdateCoupon(
            concatAdapterPosition, itemPosition, Status.ACQUIRING
        )
        // Changed before the network call. setAcquirable reverts it on both failure paths below.
        coupon.setAcquired()

        couponManager.acquireCoupons(campaignId, coupon.viewCode).onSuccess { result ->
            val alreadyAcquired = result.isAlreadyAcquired
            // A result counts as failed when it has no campaign id, or when it has an error that
            // is not "already acquired". For example, an error with isAlreadyAcquired true still
            // takes the success branch.
            if (result.campaignId == null || (result.error != null && !alreadyAcquired)) {
                // Acquire failed
                coupon.setAcquirable()
                _rewardCouponsUIModel.value = CouponViewState.UpdateCoupon(
                    concatAdapterPosition, itemPosition, Status.ACQUIRABLE
                )
                // The message LiveData value replaces the UpdateCoupon value just emitted, so
                // observers have to handle each value as it arrives.
                _rewardCouponsUIModel.value = CouponViewState.ShowAcquireFailedMessage(result.isExceedLimit)
            } else {
                // Acquire succeeded, or the coupon was already acquired
                _rewardCouponsUIModel.value = CouponViewState.UpdateCoupon(
                    concatAdapterPosition, itemPosition, Status.ACQUIRED_WITH_ANIMATION
                )
                coupon.setAvailableMessage()
                _rewardCouponsUIModel.value = CouponViewState.ShowAcquireSuccessMessage
            }
        }.onFailure {
            // Acquire failed
            Log.e("StoreFrontRewardViewMod", Log.getStackTraceString(it))
            coupon.setAcquirable()
            _rewardCouponsUIModel.value = CouponViewState.UpdateCoupon(
                concatAdapterPosition, itemPosition, Status.ACQUIRABLE
            )
            // For transport failures there is no result to read, so the exceed-limit flag is
            // always false.
            _rewardCouponsUIModel.value = CouponViewState.ShowAcquireFailedMessage(false)
        }
    }

    /**
     * Cancels any earlier load, then runs every section fetch one after another in this coroutine,
     * so sections fill in the order written below. If the shop cannot be loaded, only Failed is
     * set and all sections are skipped. The campaign lookup runs afterwards in both cases.
     */
    fun fetchContent(topPadding: Int, @ColorInt defaultThemeColor: Int) {
        fetchingStoreFrontJob?.cancel()
        fetchingStoreFrontJob = viewModelScope.launch {
            _generalUiState.value = SimpleStoreFrontViewState.LOADING
            // Fetch shop data
            val rewardShopResult = storeFrontTabRepository.getRewardShop()
            val rewardShopError = rewardShopResult.exceptionOrNull()
            if (rewardShopError != null) {
                _generalUiState.value = SimpleStoreFrontViewState.Failed(rewardShopError)
            } else {
                // The exception was null, so the Result holds a success and getOrThrow returns the
                // shop.
                val rewardShop = rewardShopResult.getOrThrow()
                configUseCase.initRemoteConfigs()

                // Both lambdas are null-tolerant, so a shop without rewardInfo gives a null color
                // and an empty title.
                val fetchThemeColorHex: (RewardShop?) -> String? = { it?.rewardInfo?.themeColor }
                val fetchHotKeywordTitle: (RewardShop?) -> String = { it?.rewardInfo?.rewards.orEmpty() }
                val themeColorHex = fetchThemeColorHex(rewardShop)
                val themeColor: Int = MCSColorUtils.parseColor(themeColorHex, defaultThemeColor)

                _topPaddingUIModel.value = listOf(StoreFrontRewardUiModel.TopPadding(
                    topPadding,
                    themeColor))

                // The banner uses the same parsed color as the padding, so the two sections line
                // up visually.
                _bannerUIModel.value = listOf(StoreFrontRewardUiModel.Banner.fromDataModel(themeColor, rewardShop.totalLook))

                // Fetch header, including login status
                refreshHeader(defaultThemeColor, rewardShop)

                // Fetch new user special offer
                fetchNewUserSpecialBanner()

                // Fetch Reward Topic Event
                rewardShop.rewardTopic?.let {
                    // The topic is shown only with six or more items. With four items, for
                    // example, nothing is written and any earlier value stays.
                    it.items?.ensureEvenElements()
                    when {
                        (it.items?.size ?: 0) < 6 -> {}
                        else -> {
                            _rewardTopicEventUIModel.value = listOf(StoreFrontRewardUiModel.RewardTopicEvent.fromDataModel(rewardTopic = it, isEnableUniopen = isEnableUniopen()))
                        }
                    }
                }

                // Coupons are requested with a count of COUPON_COUNT, which is 10.
                fetchCoupons(counts = COUPON_COUNT)

                // If bonus or rewardInfo is null, nothing is written, so their sections keep
                // whatever value they had before.
                rewardShop.bonus?.let {
                    _rewardBonusUIModel.value = listOf(
                        StoreFrontRewardUiModel.SpecialBonus.fromDataModel(
                            bonus = it, isEnableUniopen = isEnableUniopen()))
                }

                rewardShop.rewardInfo?.let {
                    _rewardTimeLimitedCampaignUIModel.value = listOf(
                        StoreFrontRewardUiModel.TimeLimitedCampaign.fromDataModel(
                            rewardInfo = it,
                            defaultBackgroundColor = defaultThemeColor,
                            isEnableUniopen = isEnableUniopen()))
                }

                fetchCategory()

                // The hot keyword title is the shop's rewards text, or empty when it is missing.
                fetchHotKeyword(fetchHotKeywordTitle(rewardShop))

                fetchFlashSale(fetchThemeColorHex(rewardShop), defaultThemeColor)

                // Both flash sale and daily deals get the raw hex so they can apply their own
                // default background.
                fetchDailyDeals(fetchThemeColorHex(rewardShop), defaultThemeColor)

                rewardShop.rewardInfo?.let {
                    _rewardYouMayLikeHeaderUIModel.value = listOf(StoreFrontRewardUiModel.YouMayLikeHeader
                        .fromDataModel(it, isEnableUniopen()))
                }

                // Set only after every awaited fetch above has returned; the header may still be
                // loading at this point.
                _generalUiState.value = SimpleStoreFrontViewState.SUCCESS
            }

            // The campaign is fetched whether or not the shop data could be loaded
            getCampaignUseCase().onSuccess { campaignInfo ->
                campaignInfo?.also {
                    val imgSrc = it.imgSrc ?: ""
                    val url = it.url ?: ""
                    _campaignViewState.value = MCSCampaignViewState.ShowCampaign(imgSrc, url)
                } ?: kotlin.run {
                    _campaignViewState.value = MCSCampaignViewState.HideCampaign
                }
            }.onFailure {
                _campaignViewState.value = MCSCampaignViewState.HideCampaign
            }
        }
    }

    /**
     * When shop is null it fetches the shop again. Failed point-overview and member-info lookups
     * become nulls, and opgid is requested only when uniopen is enabled. Any exception thrown
     * inside runCatching skips the update, so the header keeps its last value.
     */
    internal fun refreshHeader(@ColorInt defaultThemeColor: Int, shop: RewardShop? = null) {
        viewModelScope.launch {
            runCatching{
                val shop = shop ?: storeFrontTabRepository.getRewardShop().getOrNull()
                val rewardPointOverview = rewardPointRepository.getRewardPointOverview().getOrNull()
                val opgid = if (!isEnableUniopen()) null else memberInfoRepository.getMemberInfo().getOrNull()?.opgid
                StoreFrontRewardUiModel.Header.fromDataModel(isUserLogin = isUserLogin(), backgroundColor = MCSColorUtils.parseColor(shop?.rewardInfo?.themeColor, defaultThemeColor),
                    rewardInfo = shop?.rewardInfo, rewardPointOverview = rewardPointOverview,
                    isEnableUniopen = isEnableUniopen(), opgid = opgid)
            }.getOrNull()?.also {
                _headerUIModel.value = listOf(it)
            }
        }
    }

    /**
     * Shifts the queue forward: [A, B] becomes [B], then []. A null value also becomes an empty
     * list, which isFlashSaleEmpty then reports as true.
     */
    fun removeFlashSaleCurrentActivity() {
        _rewardFlashSaleUIModel.value = _rewardFlashSaleUIModel.value?.let {
            if (it.isEmpty()) {
                emptyList()
            } else {
                it.drop(1)
            }
        } ?: emptyList()
    }

    /**
     * Cancels the earlier refetch if it is still active. It uses the cached theme color, which is
     * null if no earlier fetch found activities.
     */
    fun startFetchFlashSale(@ColorInt defaultThemeColor: Int) {
        if (flashSaleJob != null && flashSaleJob?.isCancelled == false) {
            flashSaleJob?.cancel()
        }

        flashSaleJob = viewModelScope.launch {
            fetchFlashSale(themeColorHex = themeColorHex, defaultThemeColor = defaultThemeColor)
        }
    }

    /**
     * Changes the head item in place without setting a new value, so observers are not notified.
     * The caller must refresh the view itself.
     */
    fun switchFlashSaleToAvailable() {
        if (_rewardFlashSaleUIModel.value.isNullOrEmpty()) return
        _rewardFlashSaleUIModel.value?.get(0)?.switchToAvailable()
    }

    /**
     * Returns true only for a set, empty list; null (never loaded) returns false.
     */
    fun isFlashSaleEmpty(): Boolean {
        return _rewardFlashSaleUIModel.value?.isEmpty() == true
    }

    fun isCurrentFlashSaleFinished(): Boolean {
        // A null list counts as finished.
        val currentSale = _rewardFlashSaleUIModel.value?.first() ?: return true
        val now = System.currentTimeMillis()
        // Before the sale starts, the countdown targets startTime; after that it targets endTime.
        // With start 100 and end 200: at now 50 the target is 100 (not finished), at now 150 it is
        // 200 (not finished), and at now 250 it is 200 and 200 − 250 ≤ 0 (finished).
        val targetTime = if (now >= currentSale.startTime) currentSale.endTime else currentSale.startTime
        return targetTime - now <= 0
    }

    fun isUserLogin(): Boolean {
        // Login is judged by the current value of the shared profile LiveData at call time, so a
        // profile that has not loaded yet reads as logged out.
        return MCSCore.userProfileLiveData.value != null
    }

    companion object {
        /**
         * Builds a factory that ignores modelClass and always creates this view model, cast
         * unchecked to T.
         */
        fun provideFactory(
            storeFrontTabRepository: MCSStoreFrontTabsRepository,
            storeFrontRepository: MCSStoreFrontRepository,
            dailyDealsRepository: MCSDailyDealsRepository,
            flashSaleActivitiesRepository: FlashSaleActivitiesRepository,
            prismRepository: MCSPrismRepository,
            userTargetRepository: UserTargetRepository,
            couponManager: MCSUserCouponManager,
            getYouMayLikePrismItemsUseCase: GetYouMayLikePrismItemsUseCase,
            getCampaignUseCase: GetCampaignUseCase,
            featureConfig: MCSFeatureConfig,
            rewardPointRepository: RewardPointRepository,
            memberInfoRepository: MemberInfoRepository,
            remoteConfigsUseCase: RemoteConfigsUseCase
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return StoreFrontRewardViewModel(
                        storeFrontTabRepository, storeFrontRepository, dailyDealsRepository, flashSaleActivitiesRepository,
                        prismRepository, userTargetRepository, couponManager, getYouMayLikePrismItemsUseCase, getCampaignUseCase,
                    featureConfig, rewardPointRepository, memberInfoRepository, remoteConfigsUseCase) as T
                }
            }
        }

        /**
         * Caps the flash sale request at two activities: the current one and the next one.
         */
        private const val FLASH_SALE_FETCH_ACTIVITY_COUNT = 2
        private const val COUPON_COUNT = 10
    }
}
