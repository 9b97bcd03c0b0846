/*
 * Runs the home tab of a news stream as a fragment with a refreshable list. It builds the stream
 * adapter and impression logger, and routes adapter events (belt cards, NTK groups, breaking news,
 * footer) to navigation, view-model calls and user logging. The view model is created lazily from
 * the widgets and the tab list stored in the arguments. It calls back into the fragment through a
 * location handler that pushes the last known location and then waits for one fresh fix. Resume,
 * pause and visibility changes toggle NTK auto-swipe, refresh the stream and belt when needed, and
 * register or unregister a listener for life-tool setting updates. Pull-to-refresh, release and
 * auto-swipe state reach the NTK item as adapter change payloads.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.itemdecoration.VerticalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.PerformanceUtils
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ads.smads.SponsoredMomentAdsManager
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.BookOfAnswerActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.NewslandStreamAdapterEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStory
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isEmptyItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.NewslandChildTabHost
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.StolenSalaryActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivity
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandBeltImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.NewslandStreamImpressionLogger
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logBeltClick
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logBeltSwipe
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logBreakingNewsClick
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logNewContentUpdateHintClick
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logNtkGroupSelection
import com.yahoo.mobile.client.android.oldpilot.newsland.logger.logNtkMoreItemClick
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTab
import com.yahoo.mobile.client.android.oldpilot.newsland.model.NewslandTabList
import com.yahoo.mobile.client.android.oldpilot.view.RecyclerViewOverScrollHintHelper
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.getSuperHomeNtkPosition
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityContract
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityResult
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.metro.MetroActivity
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivity
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch

class SuperHomeTabFragment : StreamTabFragment(), RecyclerViewOverScrollHintHelper.Enabler {

    /**
     * The factory lambda runs on the first access of viewModel and also assigns the lateinit
     * widgetsInfo as a side effect. Code that reads widgetsInfo, such as onWidgetsLoaded, relies
     * on viewModel having been touched first. The tab list is read back from the arguments under
     * the key that newInstance writes, and it may be null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    override val viewModel: SuperHomeTabViewModel by viewModels {
        widgetsInfo = NewslandTab.WidgetsInfo(widgets)
        val newslandTabList: NewslandTabList? = arguments?.getParcelable(ARG_KEY_NEWSLAND_TAB_LIST)
        SuperHomeTabViewModel.Factory(
            widgetsInfo,
            newslandTabList,
            SMAdFetcher(SponsoredMomentAdsManager.newsHomeTabStreamAdUnit)
        )
    }

    /**
     * Set back to true on every pull-to-refresh. This suppresses the content impression log for
     * the first NTK selection after a load or refresh, then is cleared once that selection has
     * been skipped.
     */
    private var shouldSkipNtkSelectedLogFirstTime = true

    /**
     * Both are assigned in onAttach and stay null before it, so getLocation and the removeUpdates
     * calls do nothing until the fragment is attached.
     */
    private var locationHelper: LocationHelper? = null
    private var locationManager: LocationManager? = null

    /**
     * Recomputed after each stream submit. It is true only while the stream contains the Footer
     * item, and it is read by isOverScrollEnable for the over-scroll hint helper.
     */
    private var enableOverScrollOffset: Boolean = false

    private lateinit var overScrollBottomHint: View
    private lateinit var overScrollBottomRipple: View
    private lateinit var unstoppableNewsContentUpdateHint: View
    /**
     * The scroll position at the moment the new-content hint became visible. The scroll listener
     * hides the hint once the user has scrolled down at least one swipe-refresh height past it.
     * For example, with 200 recorded and a height of 1500, the hint hides at position 1700 or
     * more.
     */
    private var unstoppableNewsContentUpdateHintVisibleYPos = 0

    private var overScrollHintHelper: RecyclerViewOverScrollHintHelper? = null

    private lateinit var widgetsInfo: NewslandTab.WidgetsInfo

    /**
     * Registered as a property initializer because AndroidX requires activity-result registration
     * before the fragment is created. The result goes to onWoodfishResult.
     */
    private val woodfishLauncher = registerForActivityResult(WoodfishActivityContract()) {
        onWoodfishResult(it)
    }

    private val adapterListener = object : NewslandStreamAdapterEventListener(this) {
        override val adapter: NewslandStreamAdapter get() = this@SuperHomeTabFragment.newslandStreamAdapter

        // Returns the first HomeTabSuperNtk in the adapter's current list, or null. Every NTK
        // callback below returns early when the stream has no such item.
        fun getHomeTabSuperNtk() = this@SuperHomeTabFragment.newslandStreamAdapter.currentList.filterIsInstance<StreamAdapterItem.HomeTabSuperNtk>().firstOrNull()

        override fun onBeltRecyclerViewReady(rv: RecyclerView) {
            // A new belt impression logger replaces the previous one each time the belt list
            // reports it is ready, so it always tracks the latest RecyclerView instance.
            this@SuperHomeTabFragment.impressionLogger.beltImpressionLogger = (
                NewslandBeltImpressionLogger(rv, this@SuperHomeTabFragment.spaceId, "newsland", this@SuperHomeTabFragment.tabId)
            )
        }

        override fun onBeltScrolled() {
            this@SuperHomeTabFragment.userLogger.logBeltSwipe()
        }

        override fun onBeltCardClick(beltCard: BeltCard, index: Int) {
            // The logged position is 1-based: the third card, at index 2, is logged as 3. Logging
            // happens before the type dispatch, so it is recorded for every card type.
            this@SuperHomeTabFragment.userLogger.logBeltClick(beltCard, index + 1)
            when (beltCard) {
                is BeltCard.Entry -> {
                    startActivity(LifeToolsActivity.getIntentByWidgetId(requireContext()))
                }

                is BeltCard.Weather,
                is BeltCard.Horoscope,
                is BeltCard.Stock,
                is BeltCard.Currency,
                is BeltCard.OilPrice,
                is BeltCard.DayCounter,
                is BeltCard.Carrier,
                is BeltCard.EarthQuake -> launchEverydayCardIntent(beltCard.cardKey.fieldValue)

                is BeltCard.Task -> beltCard.targetUrl?.let {
                    CommonModule.app.handleDeepLink(
                        requireContext(),
                        it
                    )
                }
                is BeltCard.Mail -> {
                    // A logged-in user with a null url gets no action at all. A logged-out user is
                    // sent to the login flow whatever the url is.
                    if (beltCard.isLogin) {
                        if (beltCard.url != null) {
                            CommonModule.app.handleDeepLink(
                                requireContext(),
                                beltCard.url
                            )
                        }
                    } else {
                        AccountHelper.getInstance().requestLogIn()
                    }
                }

                is BeltCard.TrafficCard -> when (val payload = beltCard.payload) {
                    is BeltCard.TrafficCard.Payload.Bike -> BikeComposeActivity.launch(requireContext())
                    is BeltCard.TrafficCard.Payload.Metro ->
                        MetroActivity.launch(requireContext())

                    is BeltCard.TrafficCard.Payload.THSR -> StationTimetableActivity.launchTHSR(
                        requireContext(),
                        null,
                        null
                    )

                    is BeltCard.TrafficCard.Payload.TRA ->
                        TrainScheduleHomeActivity.launch(requireContext())
                }

                is BeltCard.SlackerTimer -> {
                    StolenSalaryActivity.launch(requireContext())
                }

                is BeltCard.Trainer -> {
                    TrainerTimerActivity.launch(requireContext())
                }

                is BeltCard.WoodFish -> {
                    // The activity result is delivered to onWoodfishResult, which emits a settings
                    // event only if the state changed.
                    woodfishLauncher.launch(Unit)
                }

                is BeltCard.AnswerBook -> {
                    BookOfAnswerActivity.launch(requireContext())
                }
            }
        }

        private fun launchEverydayCardIntent(cardApiValue: String) {
            // The card is identified to the intent provider by its card key's field value, shared
            // by every everyday-card type listed above.
            CommonModule.app.intentProvider.getEverydayCardIntent(requireContext(), cardApiValue)
                .run {
                    startActivity(this)
                }
        }

        override fun onBeltLoadMoreTriggered() {
            this@SuperHomeTabFragment.viewModel.loadNextBelt()
        }

        override fun onStreamItemClicked(item: StreamAdapterItem, streamContent: StreamContent) {
            super.onStreamItemClicked(item, streamContent)
            this@SuperHomeTabFragment.handleItemClicked(item, streamContent)
        }

        override fun onNewsStoryEntryClicked(item: StreamAdapterItem, newsStory: NewsStory) {
            super.onNewsStoryEntryClicked(item, newsStory)
            this@SuperHomeTabFragment.userLogger.logNewsStoryEntryClicked(newsStory)
        }

        override fun onBreakingNewsClicked(item: StreamAdapterItem.BreakingNews.Item, index: Int) {
            super.onBreakingNewsClicked(item, index)
            this@SuperHomeTabFragment.userLogger.logBreakingNewsClick(index)
        }

        override fun onNtkGroupButtonScrolled(
            lastVisibleItemPosition: Int,
            firstVisibleItemPosition: Int,
            ntkGroups: List<NtkGroup>
        ) {
            this@SuperHomeTabFragment.impressionLogger
                .logNtkGroupImpression(lastVisibleItemPosition, firstVisibleItemPosition, ntkGroups)
        }

        override fun onNtkGroupButtonSelected(group: NtkGroup) {
            // Finds the selected group's position by groupId within the super NTK item. A group
            // that is not found (index -1) is not logged. A match at index 2 is logged as position
            // 3, and a null group name is logged as an empty string.
            val ntkStreamAdapter = getHomeTabSuperNtk() ?: return
            val index = ntkStreamAdapter.ntkGroups.indexOfFirst {
                it.groupId == group.groupId
            }
            if (index >= 0) {
                this@SuperHomeTabFragment.userLogger.logNtkGroupSelection(index + 1, group.groupName ?: "")
            }
        }

        override fun onNtkGroupPageNtkSwipe() {
            this@SuperHomeTabFragment.userLogger.logNtkGroupSwipe()
        }

        override fun onNtkGroupPageNtkMoreItemClicked(ntkMoreItem: NtkMoreItem) {
            super.onNtkGroupPageNtkMoreItemClicked(ntkMoreItem)
            this@SuperHomeTabFragment.userLogger
                .logNtkMoreItemClick(ntkMoreItem.linkTabId)
        }

        override fun onFooterButtonClicked() {
            this@SuperHomeTabFragment.newslandChildTabHost?.selectNextTab()
        }

        override fun onNtkGroupPageNtkSelected(ntkItem: NtkItem) {
            super.onNtkGroupPageNtkSelected(ntkItem)
            // The position is stored on the impression logger even for the skipped first
            // selection, so later impressions use the current position. An item with no resolvable
            // position stops the method before the skip flag is consumed.
            val ntkPosition = ntkItem.getSuperHomeNtkPosition(getHomeTabSuperNtk()) ?: return
            this@SuperHomeTabFragment.impressionLogger.superHomeNtkPosition = ntkPosition

            if (shouldSkipNtkSelectedLogFirstTime) {
                shouldSkipNtkSelectedLogFirstTime = false
                return
            }

            val ntkStreamAdapter = getHomeTabSuperNtk() ?: return
            // Selecting the "more" item records no content impression; only real NTK content items
            // are logged.
            if (ntkItem !is NtkMoreItem) {
                this@SuperHomeTabFragment.impressionLogger.logNtkContent(ntkStreamAdapter)
            }
        }

        override fun onNtkGroupPageNtkClicked(ntkItem: NtkItem) {
            super.onNtkGroupPageNtkClicked(ntkItem)
            val ntkPosition = ntkItem.getSuperHomeNtkPosition(getHomeTabSuperNtk()) ?: return

            this@SuperHomeTabFragment.userLogger.logNtkClick(
                ntkItem,
                ntkPosition.contentIndexOfAllGroups,
                ntkPosition.modulePosition,
                ntkPosition.group.expId.orEmpty(),
                true
            )
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the fragment is
     * resumed. A single event refreshes only its own card key. A batch refreshes the keys of all
     * total events, not just the new ones, and returns that full set.
     */
    private val eventUpdatedListener = object : LifeToolsSettingUpdatedManager.EventUpdatedListener {
        override fun onEventUpdated(event: LifeToolsSettingUpdatedEvent): Boolean {
            Log.d(TAG, "onEventUpdated $event")
            this@SuperHomeTabFragment.refreshCardsByKey(listOf(event.cardKey))
            return true
        }

        override fun onEventsUpdated(
            newComingUpdatedEvents: Set<LifeToolsSettingUpdatedEvent>,
            totalUpdatedEvents: Set<LifeToolsSettingUpdatedEvent>
        ): Set<LifeToolsSettingUpdatedEvent> {
            Log.d(TAG, "onEventsUpdated $totalUpdatedEvents")
            this@SuperHomeTabFragment.refreshCardsByKey(totalUpdatedEvents.map { it.cardKey })
            return totalUpdatedEvents
        }
    }

    override fun getRecyclerViewId() = R.id.newsland_home_tab_recycler_view

    override fun getSwipeRefreshViewId() = R.id.newsland_home_tab_swipe_refresh

    override fun getEmptyViewId() = R.id.newsland_home_tab_empty_view

    override fun getProgressBarViewId() = R.id.newsland_home_tab_progress_bar

    companion object {
        private const val TAG = "SuperHomeTabFragment"
        private const val ARG_KEY_NEWSLAND_TAB_LIST = "arg_newsland_tab_list"

        /**
         * The tab list goes into the bundle under ARG_KEY_NEWSLAND_TAB_LIST. Tab id, index, space
         * id and widgets are added by putCommonArgs on the same bundle, and the viewModel factory
         * reads them back later.
         */
        fun newInstance(
            tabId: String,
            tabIndex: Int,
            widgets: List<NewslandTab.Widget>,
            spaceId: Long,
            newslandTabList: NewslandTabList?
        ): SuperHomeTabFragment = SuperHomeTabFragment().apply {
            this.arguments = bundleOf(ARG_KEY_NEWSLAND_TAB_LIST to newslandTabList).apply {
                putCommonArgs(
                    tabId,
                    tabIndex,
                    spaceId,
                    widgets
                )
            }
        }
    }

    override fun getAdapterListener(): NewslandStreamAdapterEventListener =
        adapterListener

    private fun getI13N_P_SUBSEC() = tabId

    /**
     * Each guard returns silently: no helper, no location permission, no attached context, app not
     * in foreground, or no manager. The cached user location is pushed first. Updates are then
     * requested from the network provider if the device has one, and from GPS only with fine
     * permission. With a 0 ms interval and 0 m distance, the first fix from either provider
     * arrives quickly, and the listener then removes itself.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        val lh = locationHelper ?: return
        if (!lh.hasLocationPermission()) return
        val context = context ?: return
        if (!ContextUtils.isAppInForeground(context)) return
        val lm = locationManager ?: return
        updateLocation(
            locationHelper?.getUserLocation()
        )
        if (lm.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener)
        }
        if (locationHelper?.hasFineLocationPermission() == true &&
            lm.allProviders.contains(LocationManager.GPS_PROVIDER)
        ) {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener)
        }
    }

    /**
     * onLocationChanged forwards the fix and then calls removeUpdates(this), which cancels the
     * requests on both providers. Each getLocation call therefore yields at most one fresh
     * location. The status and provider callbacks do nothing.
     */
    private val locationListener = object : LocationListener {
        @SuppressLint("MissingPermission")
        override fun onLocationChanged(location: Location) {
            updateLocation(location)
            locationManager?.removeUpdates(this)
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }
    }

    /**
     * Called from doWhenViewCreated after the hint views are bound. The handler is cleared in
     * onDestroyView so the view model stops calling into a fragment without a view. The LiveData
     * observer is tied to the view lifecycle for the same reason.
     */
    private fun initViewModel() {
        viewModel.locationHandler = { getLocation() }

        viewModel.hasNewContent.observe(viewLifecycleOwner, this::onHasNewContentChanged)
    }

    /**
     * The impression is logged only on a change from not visible to visible. A repeated true while
     * the hint is already shown does not log again. The scroll position is re-recorded whenever
     * the hint ends up visible.
     */
    private fun onHasNewContentChanged(hasNewContent: Boolean) {
        // if visibility change from gone to visible, do impression log.
        if (hasNewContent && unstoppableNewsContentUpdateHint.visibility != View.VISIBLE) {
            impressionLogger.logNewContentUpdateHintImpression()
        }
        unstoppableNewsContentUpdateHint.isVisible = hasNewContent
        if (unstoppableNewsContentUpdateHint.isVisible) {
            unstoppableNewsContentUpdateHintVisibleYPos = getYScrollPosition()
        }
    }

    /**
     * The payload is posted to the view's queue rather than sent at once. Without a view, nothing
     * is sent.
     */
    private fun isPullRefreshing(isPullRefreshing: Boolean) {
        view?.post {
            notifySuperHomeNtkChanged("key_ntk_is_pull_refreshing", isPullRefreshing)
        }
    }

    /**
     * Sends a partial-bind payload to the NTK item: a Bundle holding one boolean under the given
     * key. The keys used in this fragment are key_ntk_is_pull_refreshing,
     * key_superhome_ntk_release and key_superhome_ntk_should_auto_swipe. If the stream has no
     * HomeTabSuperNtk item, indexOfFirst gives -1 and no notification is sent.
     */
    private fun notifySuperHomeNtkChanged(Key: String, value: Boolean) {
        val homeTabSuperNtkPosition = newslandStreamAdapter.currentList.indexOfFirst {
            it is StreamAdapterItem.HomeTabSuperNtk
        }
        if (homeTabSuperNtkPosition >= 0) {
            newslandStreamAdapter.notifyItemChanged(
                homeTabSuperNtkPosition,
                // paylod
                Bundle().apply {
                    putBoolean(
                        Key,
                        value
                    )
                }
            )
        }
    }

    /**
     * Receives the pending events handed over by consumeUpdatedCardKey in onResume, and refreshes
     * the belt cards for their keys.
     */
    private fun onUpdatedCardKeys(cardKeys: Set<LifeToolsSettingUpdatedEvent>) {
        Log.d(TAG, "Consume updated cardKeys: $cardKeys")
        refreshCardsByKey(cardKeys.map { it.cardKey })
    }

    /**
     * Only emits a WoodFish settings event. The registered eventUpdatedListener then performs the
     * card refresh, so no direct refresh is needed here.
     */
    private fun onWoodfishResult(woodfishActivityResult: WoodfishActivityResult) {
        // onEventUpdated is already listening. can skip refresh here
        if (woodfishActivityResult.hasStateChanged) {
            LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                LifeToolsSettingUpdatedEvent.WoodFish()
            )
        }
    }

    /**
     * The comparison is on the ordered list of widget ids, so a reorder counts as a change. For
     * example, [a, b] against [b, a] replaces widgetsInfo and calls updateWidgets. Identical ids
     * only reload the initial widgets. The belt is refreshed in both cases.
     */
    private fun onWidgetsLoaded(widgets: List<NewslandTab.Widget>) {
        // Compare widget ids to detect a changed widget set.
        val currentWidgetIDs = widgetsInfo.widgets.map { w -> w.id }
        val newWidgetIDs = widgets.map { w -> w.id }
        
        if (currentWidgetIDs != newWidgetIDs) {
            widgetsInfo = NewslandTab.WidgetsInfo(widgets)
            viewModel.updateWidgets(widgets)
        } else {
            viewModel.loadInitWidgets(true)
        }
        refreshBelt()
    }

    private fun refreshBelt() {
        // The slacker-timer earnings are updated before the belt reloads.
        LifeToolsFragment.updateSlackerTimerEarnings()
        viewModel.loadBelt()
    }

    private fun refreshCardsByKey(cardKeys: List<BeltCard.CardKey>) {
        // Failures are only logged through onRefreshCardsError; no retry or user-visible error
        // follows.
        viewModel.refreshCardsByKey(cardKeys) {
            onRefreshCardsError(it)
        }
    }

    private fun onRefreshCardsError(error: Throwable) {
        Log.e(TAG, "refreshCardsByKey error: $error")
    }

    private fun refreshStreamIfNeed() {
        // The view model decides whether a refresh is due; the refresh itself runs only when it
        // returns true.
        if (viewModel.checkToRefreshStream()) {
            refreshStreamRightAway()
        }
    }

    private fun refreshStreamRightAway() {
        // when not at the top of the stream, scroll to top first and then refresh
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.scrollToPosition(0)
            recyclerView.post {
                refresh()
            }
        } else {
            viewModel.loadInitWidgets(true)
        }
    }

    private fun releaseSuperHomeNtk() {
        notifySuperHomeNtkChanged("key_superhome_ntk_release", true)
    }

    private fun toggleAutoSwipe(shouldAutoSwipe: Boolean) {
        notifySuperHomeNtkChanged("key_superhome_ntk_should_auto_swipe", shouldAutoSwipe)
    }

    private fun updateLocation(location: Location?) {
        location ?: return
        viewModel.updateLocation(location)
    }

    override fun isScrolledOverDarkRegion(recyclerView: RecyclerView, dx: Int, dy: Int): Boolean {
        val adapter = recyclerView.adapter ?: return false
        // The cast assumes a LinearLayoutManager; any other layout manager would throw here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemPosition = layoutManager.findFirstVisibleItemPosition()
        if (itemPosition < 0 || itemPosition >= adapter.itemCount) {
            return false
        }
        val viewType = adapter.getItemViewType(itemPosition)
        val homeTabSuperNtkViewType = StreamAdapterItem.HomeTabSuperNtk::class.java.takeIf { StreamAdapterItem.getClazzFromViewType(viewType) == it }?.let { viewType }
        return homeTabSuperNtkViewType == null || viewType != homeTabSuperNtkViewType
    }

    override fun shouldShowAppBarElevationWhenPageScroll(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ): Boolean {
        // App-bar elevation follows the same rule: shown unless the NTK item is at the top of the
        // visible list.
        return isScrolledOverDarkRegion(recyclerView, dx, dy)
    }

    override fun isOverScrollEnable(): Boolean {
        return enableOverScrollOffset
    }

    override fun createNewslandStreamAdapter(): NewslandStreamAdapter {
        return NewslandStreamAdapter(adapterListener, videoStreamPlayerController, tabSpaceId = spaceId, tabId = tabId, taboolaStreamAdProvider = null)
    }

    override fun createNewslandStreamImpressionLogger(): NewslandStreamImpressionLogger {
        return NewslandStreamImpressionLogger(
            recyclerView,
            viewModel,
            spaceId,
            getI13N_P_SUBSEC(),
            "null"
        )
    }

    /**
     * Logs the screen view with the Yi13n helper and with Google Analytics.
     * impressionLogger.log(true) is called between the two.
     */
    override fun logScreen() {
        Yi13nUtil.logScreenView(
            "newsland_screen",
            true,
            spaceId,
            mapOf(Yi13nParam.P_SEC to "newsland", Yi13nParam.P_SUBSEC to "home")
        )
        impressionLogger.log(true)
        GoogleAnalyticsLogger.logScreenView("newsland_default_home", GA4Params.PageType.HOME)
    }

    override fun updateAdjustOffset(
        adjustTopOffset: Int,
        adjustBottomOffset: Int,
        scaleRefreshLayout: Boolean
    ) {
        super.updateAdjustOffset(adjustTopOffset, adjustBottomOffset, scaleRefreshLayout)
        // withStarted suspends until the lifecycle reaches STARTED, so the offset is applied to
        // the hint once the fragment is started. The translation follows the top offset passed to
        // this method.
        lifecycleScope.launch {
            lifecycle.withStarted {
                unstoppableNewsContentUpdateHint.translationY = adjustTopOffset.toFloat()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts the cold-start timer before super.onCreate. The matching record call is in
        // doWhenStreamObserved, once real content arrives.
        PerformanceUtils.onColdStartFreshContentStart()
        super.onCreate(savedInstanceState)
        Log.d(TAG, "I'm SuperHomeTabFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_newsland_home_tab, container, false)
    }

    override fun doAfterStreamDataSubmitToAdapter() {
        val streamList = viewModel.streamList.value ?: emptyList()
        // A Footer in the submitted stream enables the bottom over-scroll hint. A missing stream
        // value counts as an empty list and disables it.
        enableOverScrollOffset = streamList.contains(StreamAdapterItem.Footer)
    }

    override fun doWhenViewCreated(view: View, savedInstanceState: Bundle?) {
        // These lateinit views must be bound before initViewModel runs, because the hasNewContent
        // observer reads the update hint.
        overScrollBottomHint = view.findViewById(R.id.newsland_home_tab_overscroll_hint)
        overScrollBottomRipple = view.findViewById(R.id.newsland_home_tab_overscroll_ripple)
        unstoppableNewsContentUpdateHint =
            view.findViewById(R.id.newsland_home_tab_content_update_hint)

        val recyclerView = recyclerView
        recyclerView.addItemDecoration(
            VerticalSpaceItemDecoration(
                0,
                0,
                0,
                middleSpacingProvider = middleStreamSpaceProvider
            )
        )
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // A visible hint hides when scrolling down (dy > 0) has moved at least one
                // swipe-refresh height past the recorded position. A hidden hint reappears on any
                // upward scroll (dy < 0) while new content is still pending, and the position is
                // re-recorded. Other cases leave it unchanged.
                private fun updateUnstoppableContentUpdateHintVisibilityIfNeed(dy: Int) {
                    if (unstoppableNewsContentUpdateHint.isVisible) {
                        if (dy > 0 &&
                            getYScrollPosition() - unstoppableNewsContentUpdateHintVisibleYPos >= swipeRefresh.measuredHeight
                        ) {
                            unstoppableNewsContentUpdateHint.isVisible = false
                        }
                    } else {
                        if (dy < 0 && viewModel.hasNewContent.value == true) {
                            unstoppableNewsContentUpdateHint.isVisible = true
                            unstoppableNewsContentUpdateHintVisibleYPos = getYScrollPosition()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only act when the first visible position lies inside the adapter's range.
                    val adapter = recyclerView.adapter ?: return
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Also returns when no item is visible (position -1) or the position exceeds
                    // the current item count.
                    if (firstVisibleItemPosition < 0 ||
                        firstVisibleItemPosition >= adapter.itemCount
                    ) {
                        return
                    }
                    updateUnstoppableContentUpdateHintVisibilityIfNeed(dy)
                }
            }
        )
        // Pull-to-refresh is disabled while the bottom over-scroll is in progress and re-enabled
        // at its end. Completing the over-scroll selects the next tab. The fragment itself is
        // passed as the Enabler, so isOverScrollEnable gates the hint.
        overScrollHintHelper = RecyclerViewOverScrollHintHelper(
            recyclerView,
            overScrollBottomHint,
            overScrollBottomRipple,
            object : RecyclerViewOverScrollHintHelper.Listener {
                override fun onOverScrollStart() {
                    swipeRefresh.isEnabled = false
                }

                override fun onOverScrollEnd() {
                    swipeRefresh.isEnabled = true
                }

                override fun onActivateTrigger() {
                    newslandChildTabHost?.selectNextTab()
                }
            },
            this,
            true
        )

        // Reports the list's initial vertical scroll to the tab host.
        newslandChildTabHost?.onPageScrolled(
            false,
            false,
            recyclerView.scrollY,
            0
        )

        initViewModel()

        // Tapping the hint logs the click, shows the refresh spinner, tells the view model, and
        // refreshes. refreshStreamRightAway either scrolls to the top and runs refresh(), or
        // reloads widgets directly when the list is already at the top.
        unstoppableNewsContentUpdateHint.setOnClickListener {
            notifyUserAction.enable()
            userLogger.logNewContentUpdateHintClick()
            swipeRefresh.isRefreshing = true
            viewModel.onContentUpdateHintClicked()
            refreshStreamRightAway()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.setActivity(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the handler set in initViewModel so location requests are no longer routed to
        // this fragment after its view is gone.
        viewModel.locationHandler = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The location manager is taken from the helper, so both become available together.
        locationHelper = LocationHelper(context)
        locationManager = locationHelper?.locationManager
    }

    override fun onResume() {
        super.onResume()
        // The view model's permission flag is updated only when isUserAgeOfMajority is true;
        // otherwise it keeps its previous value.
        if (CommonModule.isUserAgeOfMajority()) {
            viewModel.hasLocationPermission = (
                locationHelper?.hasLocationPermission() == true
            )
        }
        // Auto-swipe, stream refresh and belt refresh run only when the host shows this tab.
        // onVisibilityChanged covers the tab becoming visible later.
        if (this.isHostVisible()) {
            toggleAutoSwipe(true)
            viewModel.onFragmentVisibilityChange(true)
            refreshStreamIfNeed()
            refreshBelt()
        }
        // Pending card-key events are consumed before the listener is registered, so updates
        // collected while paused are applied on resume.
        LifeToolsSettingUpdatedManager.consumeUpdatedCardKey(::onUpdatedCardKeys)
        LifeToolsSettingUpdatedManager.registerListener(eventUpdatedListener)
    }

    override fun onPause() {
        // Mirrors onResume. It stops auto-swipe, marks the fragment hidden, cancels location
        // updates and detaches the settings listener.
        toggleAutoSwipe(false)
        viewModel.onFragmentVisibilityChange(false)
        locationManager?.removeUpdates(locationListener)
        LifeToolsSettingUpdatedManager.unregisterListener(eventUpdatedListener)
        super.onPause()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        viewModel.onFragmentVisibilityChange(visible)
        toggleAutoSwipe(visible)
        // Becoming visible may refresh the stream and always refreshes the belt. Becoming hidden
        // cancels location updates.
        if (visible) {
            refreshStreamIfNeed()
            refreshBelt()
        } else {
            locationManager?.removeUpdates(locationListener)
        }
    }

    override fun doWhenSwipeToRefreshTriggered() {
        super.doWhenSwipeToRefreshTriggered()
        PerformanceUtils.onPullToRefreshStart()
        // Re-arms the skip so the NTK selection caused by the refreshed data is not logged as a
        // content impression.
        shouldSkipNtkSelectedLogFirstTime = true
        isPullRefreshing(true)
    }

    override fun doWhenRefreshFinish() {
        super.doWhenRefreshFinish()
        PerformanceUtils.onPullToRefreshEnd()
        isPullRefreshing(false)
    }

    override fun doWhenStreamObserved(streamList: List<StreamAdapterItem>) {
        // The cold-start time is recorded only when at least one item is not empty, not a Loader,
        // and, if it is the NTK item, has at least one group with a non-empty name. Non-NTK items
        // pass the last check through ?: true. For example, [Loader, HomeTabSuperNtk whose group
        // names are all null] records nothing.
        if (streamList
            .filter { streamAdapterItem ->
                !streamAdapterItem.isEmptyItem() &&
                    streamAdapterItem !is StreamAdapterItem.Loader &&
                    ((streamAdapterItem as? StreamAdapterItem.HomeTabSuperNtk)
                        ?.ntkGroups
                        ?.any { it.groupName.isNullOrEmpty().not() } ?: true)
            }.isNotEmpty()
        ) {
            PerformanceUtils.recordColdStartFreshContentTime()
        }
    }

    override fun refresh() {
        // The permission flag is updated for adult users before super.refresh, as in onResume.
        if (CommonModule.isUserAgeOfMajority()) {
            viewModel.hasLocationPermission = (
                locationHelper?.hasLocationPermission() == true
            )
        }
        super.refresh()

        // Release SuperHome NTK
        releaseSuperHomeNtk()

        newslandChildTabHost?.checkToRefreshTabListOrWidgets(NewslandTab.CustomizedTabId.Home.tabId) {
            onWidgetsLoaded(it)
        }
    }
}
