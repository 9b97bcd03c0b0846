/*
 * Builds the Home tab stream. A WidgetLoader supplies widget items, and emitStreamItems merges
 * them with belt cards, Taboola ad slots, a sponsored-moment ad and footer or placeholder rows
 * into streamList. loadInitWidgets restarts widget loading, resets the for-you feed load-more
 * counters and requests ads; after each load it schedules a periodic check that compares the first
 * NTK item against a fresh fetch to drive hasNewContent. Belt cards load in pages of five through
 * loadBelt and loadNextBelt, which share totalCardIds and remainingCardIds. Visibility changes
 * pause that check and record background time, and a long enough background period resets the
 * for-you feed counter on the next init load.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import android.app.Activity
import android.location.Location
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.autorefresh.AutoRefreshConst
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isHomeNtk
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isStreamContentItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.common.WidgetLoader
import com.yahoo.mobile.client.android.oldpilot.newsland.common.insertItemToSublist
import com.yahoo.mobile.client.android.oldpilot.newsland.home.JediApiClient
import com.yahoo.mobile.client.android.oldpilot.newsland.home.UseLoadMoreDataWhenRefreshConfig
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterDbHelper
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.android.oldpilot.newsland.model.StreamItemPosition
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fixed at 6 whatever the widgets info holds; the default WidgetLoader receives it as its initial
 * size.
 */
val NewslandTab.WidgetsInfo.initialSize: Int
    get() = 6

/**
 * Fixed at 1; getNextLoadSize returns it for every loadNextWidget call.
 */
val NewslandTab.WidgetsInfo.nextLoadingSize: Int
    get() = 1

/**
 * When built through Factory, only initWidgetsInfo, newslandTabList and smAdFetcher are supplied,
 * so widgetLoader, taboolaAdUnit and tabIndex take their defaults (tabIndex is then null).
 */
class SuperHomeTabViewModel(
    private val initWidgetsInfo: NewslandTab.WidgetsInfo,
    newslandTabList: NewslandTabList? = null,
    private val smAdFetcher: SMAdFetcher,
    private val widgetLoader: WidgetLoader =
        WidgetLoader(
            initWidgetsInfo.widgets,
            newslandTabList,
            initWidgetsInfo.initialSize
        ),
    private val taboolaAdUnit: TaboolaConfig.TaboolaAdUnit = TaboolaConfig.TABOOLA_HOMEPAGE_STREAM_UNIT,
    private val tabIndex: Int? = null
) : ViewModel(), StreamTabViewModel {

    companion object {
        private const val TAG = "SuperHomeTabViewModel"

        // Background duration after which the pull-refresh-to-load-more status is reset.
        private const val PULL_REFRESH_TO_LOAD_MORE_MAX_DURATION = 15 * 60 * 1000L

        /**
         * The only widget recorded for new-content detection, and the one refetched by the
         * update-hint check.
         */
        private const val WIDGET_ID_NTK_GROUP = "ntk_group"

        /**
         * checkSessionValid pre-increments from 1, so the 17th p13n check raises the count to 18,
         * returns false and resets it to 1; the cycle then repeats.
         */
        private const val MAX_P13N_SESSION_COUNT = 17

        /**
         * Pairs the for-you feed widget id with an item limit of 20 * 4 = 80; the id selects which
         * items are counted, and the limit decides when the counter is considered full.
         */
        private val pullRefreshToLoadMoreCondition =
            NewslandTab.Widget.WIDGET_ID_FOR_YOU_FEED to 20 * 4
    }

    // The time when the fragment entered background.
    private var lastFragmentEnterBackgroundTime = 0L

    /**
     * Set to true only by the update-hint loop; cleared after each init load and when the hint is
     * clicked.
     */
    private val _hasNewContent = MutableLiveData(false)
    val hasNewContent: LiveData<Boolean> = _hasNewContent

    /**
     * Read when a weather belt card is built, to pass the permission state into the card.
     */
    var hasLocationPermission: Boolean = false
    /**
     * Read by BeltContentLoader to decide whether savedLocation goes into the belt request.
     */
    private var shouldGetLocation: Boolean = false
    /**
     * Replaced by updateLocation and passed with every belt content request made here.
     */
    private var savedLocation: Location? = null

    /**
     * Holds the latest init or next widget load. loadInitWidgets cancels it, loadNextWidget skips
     * while it is active, and isInitWidgetsAllLoaded reports on it.
     */
    private var widgetJob: Job? = null
    /**
     * loadBelt cancels any running belt job, while loadNextBelt does nothing while one is active.
     */
    private var beltJob: Job? = null
    private val beltRepository = BeltSettingRepository()
    /**
     * A source of streamList; each change goes through tryEmitStreamItems rather than forcing a
     * rebuild.
     */
    private val belt = MutableLiveData<StreamAdapterItem.Belt>()
    /**
     * Ordered list of every card id; remainingCardIds is what has not yet been paged in. For
     * example, 12 ids load as 5, then 5, then 2, after which the belt counts as totally loaded.
     */
    private var totalCardIds: List<String> = emptyList()
    private var remainingCardIds: List<String> = emptyList()

    /**
     * True from loadInitWidgets until the widget stream next emits; during that window belt and ad
     * callbacks do not rebuild the stream.
     */
    private var isInitialWidgetsRefreshing = false

    /**
     * Set after a long background period. loadInitWidgets resets the for-you counter while it is
     * set, and the config lambda clears it once read by the loader.
     */
    private var shouldResetPullRefreshToLoadMoreStatus: Boolean = false

    /**
     * The sponsored-moment ad is placed after the third content item of the stream.
     */
    private val sponsorMomentInStreamIndex = 3

    // Number of items loaded for the [pullRefreshToLoadMoreCondition] widget.
    @Volatile
    var forYouFeedLoadedItemSize = 0

    var locationHandler: (() -> Unit)? = null

    /**
     * Fills day counter belt cards when they are built.
     */
    private val dayCounterDbHelper = DayCounterDbHelper()

    /**
     * Set by the ad-load callback that drops the placement; once set it keeps the sponsored-moment
     * ad out of the stream and stops further loads until onCleared.
     */
    private var shouldHideSMAd = false
    /**
     * Held weakly, so a collected placement simply leaves the ad out of the next emission.
     */
    private var smAdPlacementRef: WeakReference<SMAdPlacement>? = null
    /**
     * Set by setActivity and held weakly; without a live activity no sponsored-moment ad is
     * requested.
     */
    private var activityRef: WeakReference<Activity>? = null

    // Time (in seconds) of the last check for new content.
    private var lastContentStreamUpdateCheckTime: Long? = null
    /**
     * The running update-hint loop; only one exists, because each schedule cancels the previous
     * one.
     */
    private var newUpdateHintContentCheckJob: Job? = null
    /**
     * Interval in seconds from remote config; when the config object or the field is missing, it
     * falls back to 5 * 60 = 300.
     */
    private val defaultNewUpdateHintContentCheckIntervalInSec by lazy {
        val ncJson = ConfigManager.getInstance(CommonModule.application).appConfig
            .getLatestJSONObject("super20.unstoppableNewsland")
        ncJson?.optLong("newUpdateHintCheckIntervalSec", 5L * 60L) ?: (5L * 60L)
    }
    /**
     * Epoch seconds of the last completed init load; null until the first one, which
     * checkToRefreshStream treats as due.
     */
    private var streamLoadedTime: Long? = null

    // Widgets whose first item is compared to detect new content.
    private val newContentUpdateCheckWidgets = listOf(WIDGET_ID_NTK_GROUP)
    /**
     * Maps a widget id to its first non-header item, which isNewContent compares with a freshly
     * fetched item.
     */
    private val firstItemForWidget = HashMap<String, StreamAdapterItem?>()

    // Incremented for each p13n widget request; reset after [MAX_P13N_SESSION_COUNT].
    private var p13NSessionCount = 1

    /**
     * Exposed stream fed by two sources, the widget loader's list and the belt; it first holds
     * placeholder items from emitLoadingItems.
     */
    override val streamList = MediatorLiveData<List<StreamAdapterItem>>()

    /**
     * Raw widget items, before belt, ad and footer decoration.
     */
    private val widgetStreamList: LiveData<List<StreamAdapterItem>>
        get() = widgetLoader.streamList

    /**
     * Rebuilds streamList from the raw widget items. Decoration happens only once an NTK item
     * exists and the breaking-news slot is resolved; until then the raw list is shown as is.
     */
    private fun emitStreamItems() {
        streamList.value = mutableListOf<StreamAdapterItem>().apply {
            // An empty or null widget list publishes an empty stream, replacing any placeholders.
            val narrowStreamList = widgetStreamList.value ?: emptyList()
            if (narrowStreamList.isNotEmpty()) {
                addAll(narrowStreamList)
                val ntkIndex: Int? = indexOfFirst { it.isHomeNtk() }.takeIf { it >= 0 }
                // check if breaking widget loaded
                val bkIndex: Int? = indexOfFirst { it is StreamAdapterItem.BreakingNews }.takeIf { it >= 0 } ?: run {
                    // When no breaking-news item is present, looks up its widget in the config. If
                    // the loader has already passed that index, -1 lets decoration go ahead;
                    // otherwise null holds it back. Example: breaking widget at index 2 with
                    // nextLoadWidgetIndex 1 gives null, and with 3 gives -1. If no breaking widget
                    // is configured, its index is -1.
                    val bkWidgetIndex: Int =
                        initWidgetsInfo.widgets.indexOfFirst {
                            it.presentationStyle == NewslandTab.Widget.PresentationStyle.BreakingNews
                        }
                    if (widgetLoader.nextLoadWidgetIndex >= bkWidgetIndex) -1 else null
                }
                // Until the belt has loaded, a placeholder belt with four empty cards takes its
                // slot.
                val beltItem = belt.value ?: StreamAdapterItem.Belt(List(4) { BeltCard.Empty })
                if (ntkIndex != null && bkIndex != null) {
                    // Only widgets whose presentation style is a stream module get Taboola slots
                    // and can host the sponsored-moment ad.
                    val modulesToBeAddedAds = widgetLoader.nonEmptyWidgetList.filter {
                        NewslandTab.Widget.WIDGET_STREAM_MODULE.contains(it.presentationStyle)
                    }
                    modulesToBeAddedAds.forEach { modular ->
                        val widgetId = modular.id
                        val widgetIndex = widgetLoader.getWidgetIndex(modular)
                        val presentationStyle = modular.presentationStyle
                        val appendWidgetInfo: StreamAdapterItem.() -> Unit = {
                            appendWidgetData(
                                widgetId,
                                widgetIndex,
                                presentationStyle,
                                contentFeedback = modular.extension.contentFeedback
                            )
                        }
                        // First and last non-header items of this module, recomputed on the
                        // current list so that slots inserted for earlier modules are taken into
                        // account.
                        val firstATIndex =
                            indexOfFirst { it.widgetId == modular.id && it !is StreamAdapterItem.WidgetHeader }
                        val lastATIndex =
                            indexOfLast { it.widgetId == modular.id && it !is StreamAdapterItem.WidgetHeader }
                        if (firstATIndex >= 0 && lastATIndex >= 0) {
                            // The request carries the position one past the module's first item,
                            // for example 8 when that item sits at index 7.
                            val taboolaAdRequest = TaboolaHelper.StreamAdManagerRequest(
                                taboolaAdUnit,
                                tabIndex,
                                firstATIndex + 1
                            )
                            // Passes the module's item range to insertItemToSublist, together with
                            // a factory that makes a TaboolaAd tagged with the module's widget
                            // data for each position it chooses.
                            insertItemToSublist(
                                firstATIndex,
                                lastATIndex,
                                { position ->
                                    StreamAdapterItem.TaboolaAd(position, taboolaAdRequest).apply(appendWidgetInfo)
                                },
                                { false }
                            )
                        }
                    }
                    // The sponsored-moment ad is placed only when a placement is still reachable
                    // and has not been hidden.
                    val smAdPlacement = smAdPlacementRef?.get()
                    if (smAdPlacement != null && !shouldHideSMAd) {
                        // Stays -1 until a module with items is found; the labeled run returns at
                        // the next module once an index is set, so only the first such module
                        // triggers the scan.
                        var insertAdIndex = -1
                        kotlin.run forEachModular@{
                            modulesToBeAddedAds.forEach {
                                if (insertAdIndex >= 0) {
                                    return@forEachModular
                                }
                                val firstATIndex =
                                    indexOfFirst { item -> item.widgetId == it.id && item !is StreamAdapterItem.WidgetHeader }
                                if (firstATIndex >= 0) {
                                    var contentCount = 0
                                    // Counts content items across the whole stream, not just the
                                    // module. Because the count stays at three until the fourth
                                    // content item, the index ends just before that item, or at
                                    // the end of the list if there is none. Example: C C H C X C
                                    // gives index 5.
                                    forEachIndexed insertPositionEach@{ index, streamAdapterItem ->
                                        if (streamAdapterItem.isStreamContentItem()) {
                                            contentCount++
                                        }
                                        if (contentCount == sponsorMomentInStreamIndex) {
                                            insertAdIndex = index + 1
                                        }
                                    }
                                }
                            }
                        }
                        // Checks the bounds so that add never throws when the computed index is
                        // past the end.
                        if (insertAdIndex >= 0 && insertAdIndex <= size) {
                            add(insertAdIndex, StreamAdapterItem.SMAd(smAdPlacement))
                        }
                    }
                    // Inserts the belt immediately after the NTK item, at the index found before
                    // the ad inserts.
                    add(ntkIndex + 1, beltItem)
                    // Streams longer than 6 items get a footer unless they end in the loader item;
                    // shorter ones get three empty rows, so 5 items become 8.
                    if (size > 6) {
                        if (last() != StreamAdapterItem.Loader) {
                            add(StreamAdapterItem.Footer)
                        }
                    } else {
                        repeat(3) {
                            add(StreamAdapterItem.StreamEmptyItem)
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholders are published first, so the UI has rows before the loader reports anything.
     */
    init {
        emitLoadingItems()

        // Each widget emission rebuilds the whole stream and ends the initial refreshing phase,
        // which lets later belt and ad updates emit again.
        streamList.addSource(widgetStreamList) {
            emitStreamItems()
            isInitialWidgetsRefreshing = false
        }
        // Belt changes re-emit only through the guarded path, so that during a refresh the belt
        // does not decorate a stale list.
        streamList.addSource(belt) {
            tryEmitStreamItems()
        }
        // Ties the loader's lifetime to this view model, so it is closed when the view model is
        // cleared.
        addCloseable(widgetLoader)
    }

    /**
     * Rebuilds only outside an initial refresh and only when the first raw item is the home NTK;
     * otherwise the update waits for the next widget emission.
     */
    private fun tryEmitStreamItems() {
        if (!isInitialWidgetsRefreshing) {
            val firstItem = widgetStreamList.value?.firstOrNull()
            if (firstItem.isHomeNtk()) {
                emitStreamItems()
            }
        }
    }

    // On initial loading
    private fun emitLoadingItems() {
        // One NTK card with four empty groups, followed by three empty rows, shown before any
        // widget data arrives.
        val loadingItems = listOf(
            StreamAdapterItem.HomeTabSuperNtk(
                listOf(
                    emptyNtkGroup(),
                    emptyNtkGroup(),
                    emptyNtkGroup(),
                    emptyNtkGroup()
                )
            ),
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem,
            StreamAdapterItem.StreamEmptyItem
        )
        streamList.value = loadingItems
    }

    /**
     * Load initial widgets on Home tab.
     */
    override fun loadInitWidgets(isRefresh: Boolean) {

        // Does nothing when items already exist and this is not a refresh; otherwise it restarts
        // the load.
        if (widgetStreamList.value.isNullOrEmpty() || isRefresh) {

            // Show empty items on refresh
            if (isRefresh && widgetStreamList.value.isNullOrEmpty()){
                emitLoadingItems()
            }

            // Cancels a running init or next load so that two loaders do not feed the stream at
            // once.
            if (widgetJob?.isActive == true)
                widgetJob?.cancel()

            isInitialWidgetsRefreshing = true
            // Re-armed on every init load; accumulateLoadMoreNewItems clears it as soon as for-you
            // items arrive.
            shouldUseLoadMoreDataWhenRefresh = true
            // Resets the counter when it has reached 80 or the app was in the background too long.
            // For example, 85 becomes 0, while 60 without the reset flag is kept.
            if (isLoadMoreOverLoaded(forYouFeedLoadedItemSize) || shouldResetPullRefreshToLoadMoreStatus) {
                forYouFeedLoadedItemSize = 0
            }
            widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                // The last config lambda reports the reset flag to the loader once: it returns
                // true and clears the flag, and returns false on later calls.
                widgetLoader.loadInitWidgets(
                    ::shouldLoadTheWidget,
                    ::handleWidgetLoaded,
                    ::checkSessionValid,
                    UseLoadMoreDataWhenRefreshConfig(
                        ::isPullRefreshToLoadMoreWidgetId,
                        ::accumulateLoadMoreNewItems,
                        null,
                        {
                            // change the flag status on time.
                            if (shouldResetPullRefreshToLoadMoreStatus) {
                                shouldResetPullRefreshToLoadMoreStatus = false
                                true
                            } else {
                                false
                            }
                        }
                    )
                )
                // Timestamps are in seconds; the hint check starts fresh after every completed
                // init load and assumes no new content yet.
                streamLoadedTime = System.currentTimeMillis() / 1000
                lastContentStreamUpdateCheckTime = streamLoadedTime
                _hasNewContent.value = false
                scheduleUpdateHintContentCheck()
            }
            // Taboola ads are reloaded only on an explicit refresh, not on the first load.
            if (isRefresh) {
                // requests to reload the Taboola ads.
                TaboolaHelper.getManagerFromCache(
                    taboolaAdUnit,
                    tabIndex
                )?.refreshAds()
            }
            // The sponsored-moment ad is requested on the first load; on a refresh an existing
            // placement is refreshed instead.
            val activity = activityRef?.get()
            val adPlacement = smAdPlacementRef
            if (activity != null && shouldHideSMAd.not()) {
                if (adPlacement == null) {
                    // The first callback hides the ad for the rest of the view model's life; the
                    // second stores the placement weakly. Each one then tries to re-emit the
                    // stream.
                    smAdFetcher.loadAd(
                        activity,
                        {
                            shouldHideSMAd = true
                            smAdPlacementRef = null
                            tryEmitStreamItems()
                        },
                        {
                            smAdPlacementRef = WeakReference(it)
                            tryEmitStreamItems()
                        }
                    )
                } else {
                    // With the reference cleared, emissions leave out the ad, and the next load
                    // with no placement goes through loadAd.
                    if (isRefresh) {
                        // clean and refresh new SMAd
                        smAdPlacementRef = null
                        smAdFetcher.refreshAd(activity)
                    }
                }
            }
        }
    }

    /**
     * True only for the for-you feed widget id.
     */
    private fun isPullRefreshToLoadMoreWidgetId(streamWidgetId: String): Boolean {
        return pullRefreshToLoadMoreCondition.first == streamWidgetId
    }

    private fun handleWidgetLoaded(widgetId: String, items: List<StreamAdapterItem>) {
        updateContentRecordForWidget(widgetId, items)
    }

    /**
     * Only the NTK group widget is recorded, keeping its first non-header item as the baseline for
     * isNewContent.
     */
    private fun updateContentRecordForWidget(widgetId: String, items: List<StreamAdapterItem>) {
        if (widgetId in newContentUpdateCheckWidgets) {
            firstItemForWidget[widgetId] =
                items.firstOrNull { it !is StreamAdapterItem.WidgetHeader }
        }
    }

    /**
     * Ignores startIndex and always returns nextLoadingSize, which is 1.
     */
    private fun getNextLoadSize(startIndex: Int): Int {
        return initWidgetsInfo.nextLoadingSize
    }

    /**
     * Only p13n requests advance the counter; every other widget id is always valid.
     */
    private fun checkSessionValid(widgetId: String): Boolean {
        if (widgetId == NewslandTab.Widget.WIDGET_ID_P13N && ++p13NSessionCount > MAX_P13N_SESSION_COUNT) {
            p13NSessionCount = 1
            return false
        }
        return true
    }

    /**
     * True before the first load, or once at least AUTO_REFRESH_DURATION has passed, measured in
     * seconds since the stream loaded.
     */
    fun checkToRefreshStream(): Boolean {
        val now = System.currentTimeMillis() / 1000
        val loadedTime = streamLoadedTime ?: return true
        return now - loadedTime >= AutoRefreshConst.AUTO_REFRESH_DURATION
    }

    /**
     * Restarts the belt from the first page: a running belt job is cancelled, all card ids are
     * fetched again, and the first five replace the current cards. The empty exception handler
     * swallows any failure.
     */
    fun loadBelt(isTriggeredByLocationUpdates: Boolean = false) {
        if (beltJob?.isActive == true) {
            beltJob?.cancel()
        }
        beltJob = viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            totalCardIds = fetchBeltAllCardIds()
            remainingCardIds = totalCardIds
            val nextPageCards = remainingCardIds.take(5)
            remainingCardIds = remainingCardIds.drop(5)
            val componentDeffer = async {
                beltRepository.getBeltContent(nextPageCards, savedLocation)
            }
            val components = componentDeffer.await()
            updateBelt(true, nextPageCards, components)
        }
    }

    /**
     * Builds one card's UI model from the fetched components. It returns null when the builder
     * gives no card or the wrong card type for the mail and day counter keys.
     */
    private suspend fun buildBeltCardUiModel(
        cardName: String,
        components: JSONObject?
    ): BeltCard? {
        return when (cardName) {
            BeltCard.CardKey.Weather.fieldValue -> {
                // Weather cards also receive the current location-permission state.
                val weatherCard = BeltCard.buildCard(cardName, components) as? BeltCard.Weather
                weatherCard?.apply {
                    setHasLocationPermissions(hasLocationPermission)
                }
            }
            BeltCard.CardKey.Mail.fieldValue -> {
                // Mail cards are copied with the login state and the unseen count; a failed count
                // request leaves the count null.
                val mailCard = BeltCard.buildCard(cardName, components) as? BeltCard.Mail ?: return null
                val isLoggedIn = AccountHelper.getInstance().isUserLoggedIn
                val mailCount = try {
                    JediApiClient.getUnseenCount()
                } catch (e: Exception) {
                    null
                }
                mailCard.copy(
                    isLogin = isLoggedIn,
                    unseenCount = mailCount
                )
            }
            // Day counter cards are filled from the local helper and marked dirty.
            BeltCard.CardKey.DayCounter.fieldValue -> {
                val dayCounterCard =
                    BeltCard.buildCard(cardName, components) as? BeltCard.DayCounter ?: return null
                dayCounterCard.fillData(dayCounterDbHelper)
                dayCounterCard.apply {
                    isDirty = true
                }
            }
            else -> {
                // Any other key is first tried as a railway traffic card and falls back to the
                // generic builder when that gives null.
                val railwayCard =
                    BeltCard.buildRailwayCard(cardName, components = components) as BeltCard.TrafficCard?
                railwayCard ?: BeltCard.buildCard(cardName, components)
            }
        }
    }

    /**
     * Refreshes chosen belt cards in place, sending any failure to refreshError.
     */
    @Suppress("unused")
    fun refreshCardsByKey(
        cardKeys: List<BeltCard.CardKey>,
        refreshError: (Throwable) -> Unit
    ) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> refreshError(throwable) }) {
            // if all cards, reload belt directly.
            totalCardIds = fetchBeltAllCardIds()
            val requestCardIds = cardKeys.map { it.fieldValue }
            // When the request covers every known card id (for example [a,b,c] against ids
            // [a,b,c]), the whole belt is reloaded instead; an empty id list also takes this path.
            if (requestCardIds.containsAll(totalCardIds)) {
                loadBelt()
                return@launch
            }

            val currentCards =
                belt.value?.cardList?.map { it.cardKey.fieldValue } ?: emptyList<String>()
            val nextPageCards = currentCards.intersect(requestCardIds.toSet())
            // Only cards currently shown and also requested are fetched; when none match, nothing
            // changes.
            if (nextPageCards.isEmpty()) {
                return@launch
            }

            val refreshCardIds = nextPageCards.toList()
            val componentDeffer = async {
                beltRepository.getBeltContent(refreshCardIds, savedLocation)
            }
            val components = componentDeffer.await()
            val newCards = mutableListOf<BeltCard>()
            // The map keeps the belt's order, so replaced cards stay in place. Every requested key
            // is rebuilt, and one not in the belt is appended when its build returns a card.
            val cardMap = belt.value?.cardList?.associateBy {
                it.cardKey.fieldValue
            }?.toMutableMap() ?: mutableMapOf()
            cardKeys.forEach {
                val newCard = buildBeltCardUiModel(it.fieldValue, components)
                newCard?.let { card -> cardMap[it.fieldValue] = card }
            }
            newCards.addAll(cardMap.values)
            belt.value = StreamAdapterItem.Belt(newCards.toList())
        }
    }

    /**
     * Orders ids as system cards, then customized cards, then the rest of all cards. For example,
     * system [w], customized [m] and all [w,m,t] give [w,m,t].
     */
    private suspend fun fetchBeltAllCardIds(): List<String> {
        val (systemItems, customizedItems, allItems) = beltRepository.getBeltCardsAndAllCards()
        return systemItems + customizedItems + (allItems - systemItems - customizedItems)
    }

    /**
     * Appends the next page of up to five cards, unless every id is already paged in or a belt job
     * is still running.
     */
    fun loadNextBelt() {
        // When user want to fetch belt, we need to make sure there no one is loading belt and belt isn't totally loaded.
        if (isBeltTotallyLoaded().not() && beltJob?.isActive != true) {
            beltJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                val nextPageCards = remainingCardIds.take(5)
                remainingCardIds = remainingCardIds.drop(5)
                val componentDeffer = async {
                    beltRepository.getBeltContent(nextPageCards, savedLocation)
                }
                val components = componentDeffer.await()
                updateBelt(false, nextPageCards, components)
            }
        }
    }

    private fun isBeltTotallyLoaded() = remainingCardIds.isEmpty()

    /**
     * Example: 80 or more counted items means the limit is reached.
     */
    private fun isLoadMoreOverLoaded(loadedItemSize: Int) =
        loadedItemSize >= pullRefreshToLoadMoreCondition.second

    // Returns true once the loaded item count reaches the load-more limit.
    private fun accumulateLoadMoreNewItems(loadedItems: List<StreamAdapterItem>): Boolean {
        // Counts only items from the for-you feed widget. For example, 60 already counted plus 25
        // new gives 85, which returns true. Any such item also clears
        // shouldUseLoadMoreDataWhenRefresh.
        val items = loadedItems.filter { it.widgetId == pullRefreshToLoadMoreCondition.first }

        val itemSize = items.size
        if (itemSize > 0) {
            shouldUseLoadMoreDataWhenRefresh = false
        }

        forYouFeedLoadedItemSize += itemSize
        return isLoadMoreOverLoaded(forYouFeedLoadedItemSize)
    }

    /**
     * Builds cards for one page. A refresh replaces the belt, while a later page is appended to
     * the cards already shown.
     */
    private suspend fun updateBelt(
        isRefresh: Boolean,
        nextPageCardIds: List<String>,
        components: JSONObject?
    ) {
        var weatherWaitingForLocation = false
        // Build new cards
        val newCards = mutableListOf<BeltCard>().apply {
            if (!isRefresh) {
                addAll(belt.value?.cardList ?: emptyList())
            }
            nextPageCardIds.forEach {
                // The task card is first built with true, and its presence sets the flag that
                // triggers the replacement below.
                val cardData = if (it == BeltCard.CardKey.Task.fieldValue) {
                    weatherWaitingForLocation = true
                    BeltCard.buildTaskCard(true)
                } else {
                    buildBeltCardUiModel(it, components)
                }
                cardData?.let { it1 -> add(it1) }
            }
        }

        // Update view
        belt.value = StreamAdapterItem.Belt(newCards.toList())

        val cardKeys = belt.value?.cardList?.map { card ->
            card.cardKey.fieldValue
        } ?: emptyList<String>()

        // The belt is published twice in this case: first with the initial task card, then with a
        // rebuilt one at the same index.
        val taskIndex = cardKeys.indexOf(BeltCard.CardKey.Task.fieldValue)
        if (weatherWaitingForLocation && taskIndex != -1) {
            // Replace the task card with a rebuilt one.
            val cards = belt.value?.cardList?.toMutableList() ?: emptyList<BeltCard>().toMutableList()
            cards.removeAt(taskIndex)
            val task = BeltCard.buildTaskCard()
            cards.add(taskIndex, task)
            belt.value = StreamAdapterItem.Belt(cards)
        }
    }

    /**
     * Every widget is loaded; the hook never filters.
     */
    private fun shouldLoadTheWidget(widgetId: String): Boolean {
        return true
    }

    /**
     * False before any load has started, because widgetJob is null then; it reflects whichever
     * init or next load ran last.
     */
    override fun isInitWidgetsAllLoaded(): Boolean {
        return widgetJob?.isCancelled == true || widgetJob?.isCompleted == true
    }

    override fun isAllDataCompleted(): Boolean {
        return widgetLoader.isCompleted
    }

    /**
     * The module index is the item's position among its widget's non-header items in the current
     * stream. It is -1 when the widget is not a stream module or the item is not found. A missing
     * widget index becomes 0.
     */
    override fun getStreamItemPosition(
        item: StreamAdapterItem,
        content: StreamContent
    ): StreamItemPosition {
        val widgetIndex = item.widgetIndex ?: 0
        val allStreamListItems = streamList.value ?: emptyList()
        val contentOrNtkList = allStreamListItems.filter {
            it.widgetId == item.widgetId && it !is StreamAdapterItem.WidgetHeader
        }
        val isTalaboolaAd = item.widgetPresentationStyle in NewslandTab.Widget.WIDGET_STREAM_MODULE
        val moduleItemIndex = if (isTalaboolaAd) {
            contentOrNtkList.indexOf(item)
        } else {
            -1
        }
        return StreamItemPosition(widgetIndex, moduleItemIndex)
    }

    /**
     * Unlike loadInitWidgets, this passes a live reference to shouldUseLoadMoreDataWhenRefresh, so
     * the loader reads its current value.
     */
    override fun loadNextWidget() {
        // prevent multiple retry
        if (widgetJob?.isActive == true)
            return
        widgetJob = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            widgetLoader.loadNext(
                ::getNextLoadSize,
                ::shouldLoadTheWidget,
                ::handleWidgetLoaded,
                ::checkSessionValid,
                UseLoadMoreDataWhenRefreshConfig(
                    ::isPullRefreshToLoadMoreWidgetId,
                    ::accumulateLoadMoreNewItems,
                    ::shouldUseLoadMoreDataWhenRefresh
                )
            )
        }
    }

    /**
     * Releases the sponsored-moment ad and clears its state, then drops the Taboola manager cached
     * for this ad unit and tab index.
     */
    override fun onCleared() {
        super.onCleared()
        smAdFetcher.releaseAd()
        smAdPlacementRef = null
        shouldHideSMAd = false
        TaboolaHelper.clearManager(taboolaAdUnit, tabIndex)
    }

    /**
     * A new activity drops the old placement, so the next init load requests a fresh ad through
     * loadAd.
     */
    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        smAdPlacementRef = null
    }

    /**
     * The belt reloads only when the new location is not equal to the saved one, so repeated
     * identical fixes are ignored.
     */
    fun updateLocation(location: Location) {
        if (savedLocation != location) {
            savedLocation = location
            loadBelt(true)
        }
    }

    /**
     * Swaps the widget configuration and forces a full refresh.
     */
    fun updateWidgets(widgets: List<NewslandTab.Widget>) {
        widgetLoader.widgets = widgets
        loadInitWidgets(true)
    }

    /**
     * Runs a loop that waits until the last check time plus the interval, fetches the NTK group
     * and sets hasNewContent. The loop ends once that value is not false, or when no check time
     * exists.
     */
    private fun scheduleUpdateHintContentCheck() {
        cancelUpdateHintContentCheck()
        newUpdateHintContentCheckJob =
            viewModelScope.launch(defaultCoroutineExceptionHandler()) {
                while (true) {
                    val checkTime = lastContentStreamUpdateCheckTime
                    if (checkTime == null || _hasNewContent.value != false) {
                        break
                    }
                    // Example: last check at 1000, interval 300, now 1100 gives a 200-second wait;
                    // an overdue check gives 0 and runs immediately.
                    var delaySec: Long = checkTime + defaultNewUpdateHintContentCheckIntervalInSec -
                        (System.currentTimeMillis() / 1000)
                    if (delaySec < 0) {
                        delaySec = 0
                    }
                    delay(delaySec * 1000L)
                    // A failed fetch counts as no new content instead of ending the loop.
                    val widgets = try {
                        withContext(Dispatchers.IO) {
                            loadNtkGroupWidgetForContentUpdateHint()
                        }
                    } catch (e: Exception) {
                        emptyList()
                    }

                    lastContentStreamUpdateCheckTime = System.currentTimeMillis() / 1000

                    _hasNewContent.value = isNewContent(widgets)
                }
            }
    }

    /**
     * Visibility restarts the hint loop and, if there was a background period, checks its length.
     * Hiding stops the loop and starts the background timer.
     */
    fun onFragmentVisibilityChange(isVisible: Boolean) {
        if (isVisible) {
            // start to check
            scheduleUpdateHintContentCheck()

            if (lastFragmentEnterBackgroundTime != 0L) {
                val backgroundDuration = System.currentTimeMillis() - lastFragmentEnterBackgroundTime
                // Example: 20 minutes is 1,200,000 ms, which is at least 900,000, so the flag is
                // set; it stays set until loadInitWidgets consumes it.
                shouldResetPullRefreshToLoadMoreStatus =
                    (backgroundDuration >= PULL_REFRESH_TO_LOAD_MORE_MAX_DURATION) || shouldResetPullRefreshToLoadMoreStatus
                lastFragmentEnterBackgroundTime = 0
            }
        } else {
            cancelUpdateHintContentCheck()
            // start to count duration
            lastFragmentEnterBackgroundTime = System.currentTimeMillis()
        }
    }

    private fun cancelUpdateHintContentCheck() {
        newUpdateHintContentCheckJob?.cancel()
        newUpdateHintContentCheckJob = null
    }

    /**
     * Reports new content only when both the recorded item and the fetched item are NTK cards
     * whose first group's first items have different ids; any missing piece gives false.
     */
    private fun isNewContent(items: List<StreamAdapterItem>): Boolean {
        if (items.isEmpty()) {
            return false
        }

        val ntkItem1 = firstItemForWidget[WIDGET_ID_NTK_GROUP] as? StreamAdapterItem.HomeTabSuperNtk
        val ntkItem2 = items[0] as? StreamAdapterItem.HomeTabSuperNtk
        return ntkItem1 != null &&
            ntkItem2 != null &&
            ntkItem1.ntkGroups.isNotEmpty() &&
            ntkItem2.ntkGroups.isNotEmpty() &&
            ntkItem1.ntkGroups[0].items.isNotEmpty() &&
            ntkItem2.ntkGroups[0].items.isNotEmpty() &&
            ntkItem1.ntkGroups[0].items[0].id != ntkItem2.ntkGroups[0].items[0].id
    }

    fun onContentUpdateHintClicked() {
        _hasNewContent.value = false
    }

    private fun emptyNtkGroup(): NtkGroup {
        return NtkGroup("", null, mutableListOf(), null)
    }

    /**
     * True at construction and on each init load, until for-you items arrive during that load.
     */
    private var shouldUseLoadMoreDataWhenRefresh = true

    /**
     * Fetches the NTK group widget directly. It returns an empty list when the widget or its URL
     * is missing, the response is null, or the request or parse throws, since addAll is the last
     * step.
     */
    @WorkerThread
    suspend fun loadNtkGroupWidgetForContentUpdateHint(): List<StreamAdapterItem> {
        return mutableListOf<StreamAdapterItem>().apply {
            val widget =
                widgetLoader.widgets.firstOrNull {
                    it.id == WIDGET_ID_NTK_GROUP
                } ?: return this
            val url = widget.url ?: return this
            val request = WidgetLoader.LegacyRequest(url)
            try {
                val response = request.make() ?: return this
                val streamJson = JSONObject(response.getBody() ?: "")
                addAll(WidgetResultParseHelper.parseSuperHomeNtk(streamJson, 1))
            } catch (e: Exception) {
                return this
            }
        }
    }

    /**
     * Creates a SuperHomeTabViewModel whatever modelClass is requested, casting it to T without a
     * check.
     */
    class Factory(
        private val initWidgets: NewslandTab.WidgetsInfo,
        private val newslandTabList: NewslandTabList?,
        private val smAdFetcher: SMAdFetcher
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SuperHomeTabViewModel(
                initWidgetsInfo = initWidgets,
                newslandTabList = newslandTabList,
                smAdFetcher = smAdFetcher
            ) as T
        }
    }
}
