/*
 * Backs the member tab: a ViewModel fetches each section in parallel, publishes every result into
 * its own LiveData, and a MediatorLiveData folds those updates, plus account and terms-of-service
 * changes and a sponsored ad, into one shared mutable collection that it re-emits. Each emission
 * is also copied into a process-wide cache, which a new instance reuses while the account GUID is
 * unchanged. Fetches start through the three public fetch methods, one at a time, and an ad loads
 * only after setActivity. Top-level helpers build the challenge progress header with bolded
 * numbers.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.announcement.Announcement
import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.common.announcement.toAnnouncementViewModel
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.abu.membership.model.currentProgress
import com.yahoo.mobile.client.android.abu.membership.model.getTodayChallenge
import com.yahoo.mobile.client.android.abu.membership.model.isAllCompleted
import com.yahoo.mobile.client.android.abu.membership.model.isChallengeProgressDefaultState
import com.yahoo.mobile.client.android.abu.membership.model.kimochiOfAcquired
import com.yahoo.mobile.client.android.abu.membership.model.kimochiOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.numberOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.totalProgress
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.shouldAskATos
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toPromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toRedeemViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cg.model.toImageTransform
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItemCollection
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabRedeemList
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabSMAdPlacement
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipConfiguration
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks one of three header states: DEFAULT when the default-state check holds or no progress was
 * made (shown progress forced to 0), COMPLETE when every given task is done, otherwise
 * IN_PROGRESS. The default and in-progress titles are formatted with the incomplete count and its
 * kimochi sum, and those two numbers are then bolded in the text.
 */
fun getChallengeProgressItem(challengeList: List<Challenge>): ChallengeViewModel {
    val numberOfIncompleted = challengeList.numberOfIncompleted()
    val kimochiOfIncompleted = challengeList.kimochiOfIncompleted()
    @Suppress("UNUSED_VARIABLE")
    val kimochiOfAcquired = challengeList.kimochiOfAcquired()
    val currentProgress = challengeList.currentProgress()
    val totalProgress = challengeList.totalProgress()

    return if (isChallengeProgressDefaultState() || currentProgress == 0) {
        val title = CommonModule.application.getString(
            R.string.membership_task_progress_default_title,
            numberOfIncompleted,
            kimochiOfIncompleted
        )
        ProgressChallengeViewModel(
            name = title.highlightSpannableString(
                listOf(numberOfIncompleted.toString(), kimochiOfIncompleted.toString())
            ),
            currentProgress = 0,
            totalProgress = totalProgress,
            state = ProgressChallengeViewModel.State.DEFAULT
        )
    } else {
        if (challengeList.isAllCompleted()) {
            val title = CommonModule.application.getString(R.string.membership_task_progress_complete_title)
            ProgressChallengeViewModel(
                name = title.highlightSpannableString(listOf()),
                description = CommonModule.application.getString(R.string.membership_task_progress_complete_description),
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                state = ProgressChallengeViewModel.State.COMPLETE
            )
        } else {
            val title = CommonModule.application.getString(
                R.string.membership_task_progress_in_progress_title,
                numberOfIncompleted,
                kimochiOfIncompleted
            )
            ProgressChallengeViewModel(
                name = title.highlightSpannableString(
                    listOf(numberOfIncompleted.toString(), kimochiOfIncompleted.toString())
                ),
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                state = ProgressChallengeViewModel.State.IN_PROGRESS
            )
        }
    }
}

/**
 * Bolds each highlight string in list order, searching from lastIndex, which is advanced past each
 * match; so for a text like "3 left, 3 more" and highlights ["3", "3"], the first span covers
 * index 0 and the second the later "3". A string not found adds no span, and an empty list returns
 * the text unstyled.
 */
private fun String.highlightSpannableString(highlight: List<String>) = SpannableString(this).apply {
    var lastIndex = 0
    highlight.forEach { text ->
        val startIndex = indexOf(text, lastIndex)
        if (startIndex != -1) {
            setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            lastIndex += (startIndex + text.length)
        }
    }
}

/**
 * smAdFetcher may be null, in which case no ad is loaded, refreshed or released.
 */
class MyTabViewModel(
    val accountLiveData: LiveData<IAccount>,
    val tosLiveData: LiveData<ATosData?>,
    val smAdFetcher: SMAdFetcher? = null,
) : ViewModel() {
    /**
     * Held weakly so that this ViewModel, which can outlive an Activity, does not keep the
     * Activity or ad placement reachable. A null smAdPlacementRef makes the next fetch call
     * loadAd; a set one lets a pull-to-refresh call refreshAd instead.
     */
    private var smAdPlacementRef: WeakReference<SMAdPlacement>? = null
    private var activityRef: WeakReference<Activity>? = null

    /**
     * One LiveData per fetched section; fetch assigns them and the mediator sources copy each
     * value into the shared collection.
     */
    private val redeemList: MutableLiveData<List<RedeemViewModel>> = MutableLiveData()
    private val promoBannerList: MutableLiveData<List<PromoBannerViewModel>> = MutableLiveData()
    private val announcementList: MutableLiveData<List<AnnouncementViewModel>> = MutableLiveData()
    private val kimochi: MutableLiveData<KimochiData> = MutableLiveData()
    private val shoppingPoint: MutableLiveData<ShoppingPoint> = MutableLiveData()
    private val challengeList: MutableLiveData<List<ChallengeViewModel>> = MutableLiveData()
    private val ad: MutableLiveData<SMAdPlacement> = MutableLiveData()

    /**
     * Holds the same mutable collection object after init: sources mutate its fields and then
     * reassign it to itself, since setting a LiveData value dispatches to observers even when it
     * is the identical object.
     */
    private val dataMerger = MediatorLiveData<MyTabAdapterItemCollection>()
    /**
     * Stores a copyForCache of each emission in the companion cache, which outlives this instance.
     */
    private val cacheUpdater = Observer<MyTabAdapterItemCollection> { cache = it.copyForCache() }
    val adapterItemCollection: LiveData<MyTabAdapterItemCollection> = dataMerger

    private val _loadingState = MutableLiveData<LoadingState>()
    val loadingState: LiveData<LoadingState> = _loadingState

    /**
     * The running fetch coroutine; while it is active, further fetch calls return immediately.
     */
    private var fetchJob: Job? = null

    init {
        // A cached collection is reused only when its accountGUID equals the current account's;
        // with no account value and a cache whose GUID is null, that cache is reused too. The
        // value must be set before sources are added because their callbacks dereference it with
        // !!.
        dataMerger.value =
            cache?.takeIf { it.accountGUID == accountLiveData.value?.getGuid() }
                ?: MyTabAdapterItemCollection()
        // Sources deliver only while the mediator has an active observer, so the observeForever
        // below is what makes them push their current values; it is removed again in onCleared.
        addDataMergerSources()
        adapterItemCollection.observeForever(cacheUpdater)
    }

    private fun addDataMergerSources() {
        // Account changes rewrite the GUID, icon and name and then re-emit; the cache check in
        // init depends on this GUID.
        dataMerger.addSource(accountLiveData) { fillAccountInfo(dataMerger.value!!); dataMerger.value = dataMerger.value }
        dataMerger.addSource(tosLiveData) { tos -> onTosDataChange(tos) }
        dataMerger.addSource(redeemList) { list ->
            dataMerger.value?.let { it.redeemList = MyTabRedeemList(list?.isNotEmpty() ?: false, list ?:emptyList()) }
            dataMerger.value = dataMerger.value // to trigger ui update
        }
        dataMerger.addSource(promoBannerList) { list ->
            dataMerger.value?.let { it.promoBannerList = list }
            dataMerger.value = dataMerger.value
        }
        dataMerger.addSource(announcementList) { list ->
            dataMerger.value?.let { it.announcementList = list }
            dataMerger.value = dataMerger.value
        }
        dataMerger.addSource(kimochi) { kimochiData ->
            dataMerger.value?.let { it.kimochiData = kimochiData }
            dataMerger.value = dataMerger.value
        }
        dataMerger.addSource(shoppingPoint) { point ->
            dataMerger.value?.let { it.shoppingPoint = point }
            dataMerger.value = dataMerger.value
        }
        dataMerger.addSource(challengeList) { list ->
            dataMerger.value?.let { it.challengeList = list }
            dataMerger.value = dataMerger.value
            // Publishing the challenge list ends loading while keeping the trigger. The !! relies
            // on challengeList being set only inside fetch, after _loadingState was set at its
            // start. Because fetch publishes in a fixed order, loading ends after points, shopping
            // points, banners and announcements but before the redeem list.
            _loadingState.value = LoadingState(false, _loadingState.value!!.trigger)
        }
        // A null placement dispatches nothing and leaves the previous ad in the collection; a
        // non-null one is wrapped, marked dirty, stored and re-emitted.
        dataMerger.addSource(ad) { placement ->
            placement?.let { p ->
                dataMerger.value?.let { value ->
                    val newPlacement = MyTabSMAdPlacement(p)
                    newPlacement.isDirty = true
                    value.ad = newPlacement
                }
                dataMerger.value = dataMerger.value
            }
        }
    }

    private fun fetch(
        context: Context,
        trigger: FetchingTrigger,
    ) {
        // Only one fetch runs at a time: a trigger arriving while one is active is dropped,
        // including its check-in call below.
        if ((fetchJob?.isActive) == true) return

        val isRefresh = trigger == FetchingTrigger.PULL_TO_REFRESH

        // Runs on viewModelScope, which is cancelled with the ViewModel and runs on the main
        // thread, where LiveData values may be set directly.
        fetchJob =
            viewModelScope.launch {
                _loadingState.value = LoadingState(true, trigger)

                // All six requests run concurrently; awaiting them in this fixed order means each
                // section is published only after every earlier one, even if it finished first,
                // and each assignment causes its own mediator re-emission.
                val fetchKimochi = async { getPointData() }
                val fetchShoppingPoint = async { getShoppingPoint() }
                val fetchPromoBannerList = async { getPromoBannerList() }
                val fetchAnnouncementList = async { getAnnouncementList() }
                val fetchChallengeList = async { getChallengeList() }
                val fetchRedeemList = async { getRedeemList(context) }

                kimochi.value = fetchKimochi.await()
                shoppingPoint.value = fetchShoppingPoint.await()
                promoBannerList.value = fetchPromoBannerList.await()
                announcementList.value = fetchAnnouncementList.await()
                challengeList.value = fetchChallengeList.await()
                redeemList.value = fetchRedeemList.await()

                // The ad step runs only if an Activity was set and is still alive. With no
                // placement yet, loadAd is called: the first callback clears the reference and
                // posts null, the second stores and posts the delivered placement. With a
                // placement and a pull-to-refresh, the reference is cleared and refreshAd is
                // called; resume and visibility fetches leave an existing ad alone.
                activityRef?.get()?.let { activity ->
                    if (smAdPlacementRef == null) {
                        smAdFetcher?.loadAd(activity, {
                            smAdPlacementRef = null
                            ad.value = null
                        }, {
                            smAdPlacementRef = WeakReference(it)
                            ad.value = it
                        })
                    } else if (isRefresh) {
                        smAdPlacementRef = null
                        smAdFetcher?.refreshAd(activity)
                    }
                }
            }

        // Runs right away, outside the coroutine, for resume and visibility fetches by a signed-in
        // account, never for pull-to-refresh.
        if (!isRefresh && isAccountLogin()) {
            MemberShip.callForCheckIn()
        }
    }

    /**
     * A null tos goes to shouldAskATos as is; the collection is re-emitted only when the resulting
     * flag differs from the stored one, so repeated equal values cause no UI update.
     */
    private fun onTosDataChange(tos: ATosData?) {
        dataMerger.value?.let { value ->
            val shouldAskATos = tos.shouldAskATos()
            if (value.shouldAskATos != shouldAskATos) {
                dataMerger.value!!.shouldAskATos = shouldAskATos
                dataMerger.value = dataMerger.value
            }
        }
    }

    /**
     * A null account clears all three fields, so the next emission caches the collection with a
     * null GUID.
     */
    private fun fillAccountInfo(data: MyTabAdapterItemCollection) {
        val account = accountLiveData.value

        if (account != null) {
            data.accountGUID = account.getGuid()
            data.accountIconUrl = account.imageUri
            data.accountDisplayName = account.nickname
        } else {
            data.accountGUID = null
            data.accountIconUrl = null
            data.accountDisplayName = null
        }
    }

    /**
     * Null when signed out or when the request throws, so a failed point fetch blanks that section
     * instead of failing the whole fetch.
     */
    internal suspend fun getPointData(): KimochiData? =
        if (isAccountLogin()) {
            try {
                MemberShipAPIClient.getKimochi()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }

    /**
     * Also null when exchange points are disabled in MembershipConfiguration.
     */
    internal suspend fun getShoppingPoint(): ShoppingPoint? =
        if (isAccountLogin() && MembershipConfiguration.exchangePointEnable) {
            try {
                MemberShipAPIClient.getShoppingPoint()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }

    /**
     * With the member page enabled, banners come from the editorial list chosen by build type,
     * requested with a member-banner image transform and fetched on the IO dispatcher by the
     * top-level getPromoBannerList. Otherwise the membership API list is filtered by isValid and
     * mapped, and an exception there yields an empty list.
     */
    internal suspend fun getPromoBannerList(): List<PromoBannerViewModel> {
        val listRequest =
            if (CGFeatureControl.isMemberPageEnabled()) {
                CGRequestFactory.createTwEditorialListRequest(
                    PROMO_BANNER_LIST_ID,
                    10,
                    listOf(StreamAdapterItem.ThumbnailResolution.MEMBER_BANNER.toImageTransform()),
                )
            } else {
                null
            }

        return if (listRequest == null) {
            try {
                MemberShipAPIClient
                    .getPromoBanner()
                    .asSequence()
                    .filter { isValid(it) }
                    .map { it.toPromoBannerViewModel() }
                    .toList()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        } else {
            withContext(Dispatchers.IO) {
                getPromoBannerList(listRequest)
            }
        }
    }

    private fun isValid(promoBanner: PromoBanner): Boolean {
        // Times are compared in whole epoch seconds and both bounds are strict: with now = 1000, a
        // banner starting at 1000 or finishing at 1000 is dropped, as is one with an empty
        // background image URL.
        val now = (System.currentTimeMillis() / 1000)
        return promoBanner.backgroundImageURL.isNotEmpty() &&
            promoBanner.dateStart < now &&
            promoBanner.dateFinish > now
    }

    /**
     * Same source choice as getPromoBannerList, with the announcement list ID and
     * cgAnnouncementList on the IO dispatcher; the API fallback keeps only titled announcements
     * inside their time window.
     */
    internal suspend fun getAnnouncementList(): List<AnnouncementViewModel> {
        val listRequest =
            if (CGFeatureControl.isMemberPageEnabled()) {
                CGRequestFactory.createTwEditorialListRequest(
                    ANNOUNCEMENT_LIST_ID,
                    10,
                    listOf(StreamAdapterItem.ThumbnailResolution.MEMBER_BANNER.toImageTransform()),
                )
            } else {
                null
            }

        return if (listRequest == null) {
            try {
                MemberShipAPIClient
                    .getAnnouncement()
                    .asSequence()
                    .filter { isValid(it) }
                    .map { it.toAnnouncementViewModel() }
                    .toList()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        } else {
            withContext(Dispatchers.IO) {
                cgAnnouncementList(listRequest)
            }
        }
    }

    private fun isValid(announcement: Announcement): Boolean {
        val now = (System.currentTimeMillis() / 1000)
        return announcement.title.isNotEmpty() &&
            announcement.startTime < now &&
            announcement.endTime > now
    }

    /**
     * The header is built from today's subset of all tasks, while only the first three tasks
     * follow it, numbered from 1. Example: five tasks give four entries, header then tasks 1 to 3.
     * Any exception gives an empty list, which still ends loading when published.
     */
    internal suspend fun getChallengeList(): List<ChallengeViewModel> =
        try {
            val raw: List<Challenge> = MemberShipAPIClient.getChallengeTask()
            val list: List<ChallengeViewModel> =
                raw
                    .take(3)
                    .mapIndexed { index, challenge ->
                        challenge.toChallengeViewModel(index + 1)
                    }
            listOf(getChallengeProgressItem(raw.getTodayChallenge())) + list
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    internal suspend fun getRedeemList(context: Context): List<RedeemViewModel> =
        try {
            // Requests REDEEM_LIST_COUNT items and numbers them from 1 in the order returned.
            MemberShipAPIClient.getRedeemList(REDEEM_LIST_COUNT).mapIndexed { index, redeem ->
                redeem.toRedeemViewModel(context, index + 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    /**
     * Signed in means the account value exists and has a non-empty GUID.
     */
    private fun isAccountLogin() = accountLiveData.value?.getGuid()?.isNotEmpty() == true

    /**
     * Pull-to-refresh skips the check-in call and makes fetch refresh an existing ad.
     */
    fun fetchByPullToRefresh(context: Context) {
        fetch(context, FetchingTrigger.PULL_TO_REFRESH)
    }

    fun fetchByResume(context: Context) {
        fetch(context, FetchingTrigger.ON_RESUME)
    }

    fun fetchByVisible(context: Context) {
        fetch(context, FetchingTrigger.ON_VISIBLE)
    }

    /**
     * Detaches the forever observer added in init, which would otherwise keep running past the
     * ViewModel, and releases the ad. The companion cache keeps its last snapshot for the next
     * instance.
     */
    override fun onCleared() {
        super.onCleared()
        dataMerger.removeObserver(cacheUpdater)
        smAdFetcher?.releaseAd()
        smAdPlacementRef = null
    }

    /**
     * Clearing smAdPlacementRef makes the next fetch load a new ad for this Activity rather than
     * refresh the old one.
     */
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        smAdPlacementRef = null
    }

    /**
     * isLoading turns true when a fetch coroutine starts and false when its challenge list is
     * published; trigger keeps the trigger that started that fetch.
     */
    data class LoadingState(
        val isLoading: Boolean, val trigger: FetchingTrigger)

    enum class FetchingTrigger {
        ON_RESUME,
        ON_VISIBLE,
        PULL_TO_REFRESH,
    }

    companion object {
        /**
         * Count passed to the API in getRedeemList.
         */
        const val REDEEM_LIST_COUNT = 8

        /**
         * Editorial list IDs differ between production and all other build types; they are read
         * once, when the companion is initialised.
         */
        private val PROMO_BANNER_LIST_ID: String =
            if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                "9021b050-2f5b-47df-813e-d9a7125b302b"
            } else {
                "897413c0-f3c6-414f-991e-e695ffcebf5a"
            }

        private val ANNOUNCEMENT_LIST_ID: String =
            if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                "449d1e9d-4a81-456a-b835-38cfe6b92652"
            } else {
                "e5ca94b4-384c-4ea7-ada2-34ce981bf0a9"
            }

        /**
         * Shared by every instance in the process; written by cacheUpdater and read in init.
         */
        private var cache: MyTabAdapterItemCollection? = null
    }
}
