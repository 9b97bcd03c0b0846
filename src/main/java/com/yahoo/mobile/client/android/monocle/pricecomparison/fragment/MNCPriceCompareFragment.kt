/*
 * Shows a paged price-comparison search result list with filter bars, pull-to-refresh, a
 * back-to-top button and loading and empty views. The search condition from the arguments drives
 * every request. handleRefresh loads page 1 through PriceCompareDataSource into onFirstPageLoaded,
 * and scrolling runs onLoadMoreTriggered, which posts requestNextPage, whose result reaches
 * onLoadMoreFinished; page, canLoadMore and isLoading hold the paging state they share. The
 * adapter field survives view destruction, so a recreated view restores its error, empty or data
 * state from adapter.totalCount instead of always reloading. Item, chart and coupon clicks go
 * through the adapter's event hub to the IMNCSearchPerformListener navigation calls and the
 * tracker, while the view model fetches similar-product counts and acquires coupons.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentPriceCompareBinding
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.fragment.SrpBackgroundBehavior
import com.yahoo.mobile.client.android.monocle.fragment.SrpItemLayoutConfig
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.isLoggedIn
import com.yahoo.mobile.client.android.monocle.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCDynamicCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.PriceCompareProductAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCPartnerItemViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MNCYahooCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource.PriceCompareDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PriceCompareViewModel
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.io.IOException
import java.lang.ref.WeakReference

class MNCPriceCompareFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener {

    /**
     * Read from the arguments in onCreate and changed in place by filters, paging and display-mode
     * changes; getSearchCondition falls back to the arguments when this is not yet set.
     */
    internal lateinit var conditionData: MNCPartnerSearchConditionData

    private lateinit var adapter: PriceCompareProductAdapter
    /**
     * Rebuilt by setupLayoutManager on every display-mode change; ScrollToTopBehavior reads it
     * from outside, so it is internal.
     */
    internal lateinit var layoutManager: PriceCompareSrpGridLayoutManager
    private lateinit var tracker: PriceCompareTracker
    private lateinit var property: MNCAppProperty
    private val viewModel by viewModels<PriceCompareViewModel>()

    private val binding by viewBinding(YmncFragmentPriceCompareBinding::bind)
    /**
     * Holds a clone of conditionData taken on each successful first page; the clone is what gets
     * passed to the adapter.
     */
    private var originalConditionData: MNCPartnerSearchConditionData? = null
    private var searchResult: MNCPriceCompareResult? = null
    private lateinit var trackingParams: MNCTrackingParams

    private lateinit var dataSource: PriceCompareDataSource

    /**
     * These view references are filled in onViewCreated and cleared by autoCleared, so they can
     * only be used while a view exists.
     */
    private var emptyView: ComposeView by autoCleared()
    private var loadingView: View by autoCleared()
    private var overlayLoadingView: MNCLoadingView by autoCleared()
    /**
     * The cleanup block detaches scroll listeners and the adapter from the list, so the list view
     * keeps no reference to the adapter that this fragment keeps.
     */
    private var recyclerView: RecyclerView by autoCleared {
        it.clearOnScrollListeners()
        it.adapter = null
    }

    private val emptyViewPresenter by lazy { EmptyViewPresenter() }

    /**
     * The one in-flight first-page or next-page request; a new load replaces it, and cancelAllTask
     * cancels it.
     */
    private var currentSearchProductRequest: MNCCancellableRequest? = null
    private var backToTopButtonOnClickListener: View.OnClickListener? = null

    private var searchPerformListener: IMNCSearchPerformListener? = null
    /**
     * Set by onStop and cleared by onCreate; onResume uses it to log a screen view when the
     * fragment comes back.
     */
    private var fromBackStack = false
    /**
     * Guard for logScreenView, reset by handleRefresh and onStop so that each new load or return
     * is logged once.
     */
    private var screenViewLogged = false
    /**
     * Next page to request: handleRefresh sets 1, a successful first page makes it 2, and each
     * full next page adds 1.
     */
    private var page = 1
    /**
     * Used as a flag rather than observed: true while a first-page or next-page load runs, which
     * keeps onLoadMoreTriggered from starting a second one.
     */
    private val isLoading = MutableLiveData<Boolean>()
    private var canLoadMore = true
    private var searchExtListener: IMNCSearchExtListener? = null
    /**
     * Kept so that a recreated view can show the error empty view with the same status code that
     * failed before.
     */
    private var errorStatusCode = 0
    private var errorMsg: String? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null
    private val itemLayoutConfig = SrpItemLayoutConfig()
    /**
     * Holds this fragment only weakly, because it is also registered as a broadcast receiver for
     * as long as the fragment is attached.
     */
    private val scrollToTopBehavior = ScrollToTopBehavior(WeakReference(this))

    private var queryCountTypeForLog = MNCQueryCountType.None

    /**
     * One-shot listener: once the first page has been laid out it requests similar-product counts
     * for the visible rows, then unregisters itself.
     */
    private fun buildLayoutManagerEventListener(): PriceCompareSrpGridLayoutManager.EventListener {
        return object : PriceCompareSrpGridLayoutManager.EventListener {
            override fun onFirstPageLayoutCompleted() {
                getSimilarProductCountIfNeeded()
                layoutManager.setEventListener(null)
            }
        }
    }

    /**
     * Hides the button before scrolling, so it is not shown while the list jumps back to position
     * 0.
     */
    private fun onBackToTopClicked(v: View) {
        binding.ymncSrpBackTopTopButton.hide()
        scrollToTopBehavior.scrollToTop()
    }

    /**
     * A cancelled first-page request reports failure code -99, which onFirstPageLoaded ignores.
     */
    private fun cancelAllTask() {
        currentSearchProductRequest?.cancel()
        currentSearchProductRequest = null
    }

    private fun createTrackingParams() = MNCTrackingParams.buildTrackingParams {
        setEventPrefix(TrackEventPrefix.PriceCompareSrp)
        setSpaceId(MNCSpaceId.PriceCompareListing)
    }

    /**
     * The status code travels as actionCode; handleEmptyViewAction gets it back and turns it into
     * a reload reason before refreshing.
     */
    private fun displayEmptyViewForError(statusCode: Int) {
        emptyViewPresenter.showEmptyView(
            emptyView,
            MNCEmptyViewPresentSpec(
                message = string(R.string.ymnc_search_no_network),
                actionText = string(R.string.ymnc_search_refresh),
                actionCode = statusCode,
                onActionClicked = onEmptyViewActionClicked
            )
        )
    }

    /**
     * This spec has no action text or click handler, so the no-content view offers no refresh
     * button.
     */
    private fun displayEmptyViewForNoContent() {
        emptyViewPresenter.showEmptyView(
            emptyView,
            MNCEmptyViewPresentSpec(
                message = string(R.string.ymnc_search_no_content),
                actionCode = -4,
            )
        )
    }

    /**
     * Scans only the visible range and asks the view model about General products whose count is
     * still -1; results come back through viewModel.updatedProduct, which onViewCreated applies to
     * the adapter.
     */
    private fun getSimilarProductCountIfNeeded() {
        val startIndex = layoutManager.findFirstVisibleItemPosition()
        val endIndex = layoutManager.findLastVisibleItemPosition()
        for (i in startIndex..endIndex) {
            val product = adapter.getOrNull(i) as? MNCPriceCompareProduct
            // -1 means the similar product count has not been loaded yet
            if (product?.type == MNCPriceCompareProduct.Type.General
                && product.similarProductCount == -1
            ) {
                viewModel.getSimilarProductCount(product)
            }
        }
    }

    /**
     * Uses the page counter as it stands; onLoadMoreFinished advances it only when a full page of
     * 20 arrives. Unlike handleRefresh, this passes its listener to the data source without the
     * weak wrapper.
     */
    private fun requestNextPage() {
        if (enableTelemetry) TelemetryTracker.startDurationEvent("search_query_response")
        adapter.setLoadingMoreVisible(true)
        // Page size 20 must match the full-page test in onLoadMoreFinished, which decides
        // canLoadMore.
        conditionData.pageSize = 20
        conditionData.page = page
        conditionData.spaceId = trackingParams.spaceId.toString()
        currentSearchProductRequest = dataSource.load(conditionData, onLoadMoreFinished)
    }

    /**
     * Used when a recreated view finds data already in the adapter: nothing is reloaded, only the
     * screen view is logged and a "back" reload reason is reported.
     */
    private fun handleDataFromBack() {
        emptyView.visibility = View.GONE
        logScreenView()
        searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "back")
    }

    /**
     * Pull-to-refresh keeps the swipe spinner as its progress indicator, so it calls
     * handleRefresh(true) and the full-screen loading view stays hidden.
     */
    private fun handlePullToRefresh() {
        queryCountTypeForLog = MNCQueryCountType.None
        searchExtListener?.onDataReload(
            conditionData.toSearchConditionData(),
            "pull_to_refresh"
        )
        handleRefresh(true)
    }

    /**
     * Fetch the first page of current search condition.
     *
     * @param byUserSwipe indicates if the refresh was started by the user's swipe
     */
    private fun handleRefresh(byUserSwipe: Boolean) {
        // Cancelling first keeps a late reply from the old request from landing on top of the new
        // page 1.
        cancelAllTask()
        page = 1
        canLoadMore = true
        adapter.notifyLoadMoreStarted()
        // A user swipe already shows the refresh spinner, so the blocking loading view is only
        // shown for refreshes started by code.
        if (!byUserSwipe) {
            loadingView.visibility = View.VISIBLE
        }
        emptyView.visibility = View.GONE
        // Setting this to true makes onLoadMoreTriggered ignore scroll triggers until the first
        // page answers.
        isLoading.value = true
        screenViewLogged = false
        conditionData.pageSize = 20
        conditionData.page = page
        conditionData.spaceId = trackingParams.spaceId.toString()
        // The weak wrapper around onFirstPageLoaded is applied only here, for first-page loads.
        currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from(onFirstPageLoaded))
    }

    /**
     * The type is the actionCode of the empty view that was tapped, for example the failed status
     * code from displayEmptyViewForError.
     */
    private fun handleEmptyViewAction(type: Int) {
        searchExtListener?.onDataReload(
            conditionData.toSearchConditionData(),
            IMNCSearchExtListener.Companion.getReloadReason(type)
        )
        handleRefresh(false)
    }

    /**
     * Any change of user profile, including a logout that passes null, reloads page 1, since the
     * results may depend on the user.
     */
    private fun notifyUserProfileChanged(userProfile: MonocleEnvironment.UserProfile?) {
        Log.i(
            TAG,
            "onUserProfileChanged: guid=${userProfile?.guid}"
        )
        handleRefresh(false)
    }

    /**
     * Turned off in onCreate when onCreate runs again on an instance that already has a data
     * source; it then stops the telemetry duration events for this fragment.
     */
    private var enableTelemetry = true

    /**
     * Hot products log as coupon impressions when they carry a dynamic coupon, or else as hot item
     * impressions.
     */
    private fun logItemsDisplayed(result: MNCPriceCompareResult) {
        result.hotProducts.forEach {
            if (it.hasDynamicCoupon()) {
                tracker.logYahooCouponDdDisplayed(conditionData, it)
            } else {
                tracker.logHotItemDisplayed(conditionData, it)
            }
        }

        // In the main list only chart rows and EC products with a dynamic coupon are logged; plain
        // partner rows log nothing here.
        result.products.forEach {
            val product = it.ecProduct
            if (it.type == MNCPriceCompareProduct.Type.Chart) {
                tracker.logChartDdDisplayed(conditionData, it)
            } else if (product != null && product.hasDynamicCoupon()) {
                tracker.logYahooCouponDdDisplayed(conditionData, product)
            }
        }
    }

    /**
     * Logs at most once until screenViewLogged is reset by handleRefresh or onStop.
     */
    @Synchronized
    private fun logScreenView() {
        if (screenViewLogged) {
            return
        }
        screenViewLogged = true
        tracker.logScreen(conditionData)
    }

    /**
     * Returns without navigating when the product lacks a product group id or an encoded title.
     */
    private fun openChartPage(product: MNCPriceCompareProduct) {
        val productGroupId = product.productGroupId ?: return
        val title = product.encodedTitle ?: return
        // This local condition shadows the fragment's conditionData, so the chart page and the
        // click log both use the new condition, not the current search.
        val conditionData = MNCPartnerSearchConditionData(_productGroupId = productGroupId, _encodedTitle = title)
        searchPerformListener?.showPriceCompareChartPage(conditionData)
        tracker.logChartDdClicked(conditionData, product)
    }

    private fun openItemPage(product: MNCProduct, atPosition: Int, clickedView: View) {
        searchPerformListener?.showProductItemPage(product)
        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        tracker.logHotItemClicked(conditionData, product)
    }

    private fun openPriceCompareItemPage(product: MNCPriceCompareProduct, atPosition: Int, clickedView: View) {
        searchPerformListener?.showPriceCompareProductItemPage(product)
        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        viewModel.sendProductClickEvent(product)
        tracker.logItemClicked(conditionData, product)
    }

    /**
     * Needs a title, an image URL and an integer price; if any is missing, nothing opens and
     * nothing is logged.
     */
    private fun openSimilarProductsPage(product: MNCPriceCompareProduct) {
        val title = product.encodedTitle ?: return
        val imageUrl = product.imageUrl ?: return
        // toIntOrNull gives null for a non-integer string: "1990" opens the page with 1990, but
        // "1990.5" gives null and the method returns.
        val price = product.price?.toIntOrNull() ?: return
        val conditionData = MNCPartnerSearchConditionData(
            _encodedTitle = title,
            _image = imageUrl,
            _price = price
        )
        searchPerformListener?.showPriceCompareSimilarProductsPage(conditionData)
        tracker.logSimilarCountClicked(conditionData, product)
    }

    /**
     * When the spec hides the button, no click listener is set and the margin is left unchanged.
     */
    private fun setupBackToTopButton() {
        if (!conditionData.uiSpec.isShowBackToTopButton) {
            binding.ymncSrpBackTopTopButton.visibility = View.GONE
            return
        }
        backToTopButtonOnClickListener = View.OnClickListener(::onBackToTopClicked)
        binding.ymncSrpBackTopTopButton.setOnClickListener(backToTopButtonOnClickListener)

        // The gap is in dp and is added to the base 16 dp margin: a gap of 24 at density 2.0 gives
        // 48 px, so the bottom margin is 32 + 48 = 80 px.
        if (conditionData.uiSpec.backToTopGap > 0) {
            val bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                conditionData.uiSpec.backToTopGap.toFloat(),
                resources.displayMetrics
            ).toInt()
            binding.ymncSrpBackTopTopButton.also { fab ->
                val lp = fab.layoutParams as CoordinatorLayout.LayoutParams
                lp.bottomMargin = 16.dpInt + bottomMargin
                fab.layoutParams = lp
            }
        }
    }

    /**
     * An empty filter set gets the defaults; otherwise only the sort is adjusted to what is
     * available.
     */
    private fun setupDefaultFilter() {
        if (conditionData.filterSet.isEmpty()) {
            conditionData.applyDefaultFilterSet()
        } else {
            conditionData.applyAvailableSort()
        }
    }

    private fun setupFilterBar() {
        binding.ymncFilterBarView.apply {
            setTracker(tracker)
            setFragmentManager(WeakReference(childFragmentManager))
            setOnFilterOpenListener(this@MNCPriceCompareFragment)
            setOnFilterConfirmListener(this@MNCPriceCompareFragment)
        }
        binding.ymncPriceRangeFilterBarView.apply {
            setTracker(tracker)
            setOnFilterConfirmListener(this@MNCPriceCompareFragment)
        }
    }

    /**
     * Builds a grid layout manager whose span count comes from the adapter's display mode, so it
     * must run after the adapter's mode is set.
     */
    private fun setupLayoutManager() {
        val displayMode = adapter.displayMode
        val spanCount = displayMode.getSpanCount()
        layoutManager = PriceCompareSrpGridLayoutManager(requireContext(), spanCount).apply {
            spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
        }

        recyclerView.apply {
            layoutManager = this@MNCPriceCompareFragment.layoutManager
            // The previous decoration is kept in currentItemDecoration and removed here, so
            // decorations from earlier display modes do not stack up.
            currentItemDecoration?.let { item -> removeItemDecoration(item) }

            val decoration = itemLayoutConfig.createItemDecoration(spanCount)
            currentItemDecoration = decoration
            addItemDecoration(decoration)

            // This also drops any feature-hint scroll listener that was added earlier, which is
            // why onFirstPageLoaded shows hints only after setDisplayMode has rebuilt the layout.
            clearOnScrollListeners()
            addOnScrollListener(buildPreloadScrollListener())
            addOnScrollListener(buildSimilarProductCountScrollListener())

            SrpBackgroundBehavior(requireThemedContext())
                .setup(this, displayMode)
        }
    }

    /**
     * The preload trigger gets threshold 10 and calls onLoadMoreTriggered, which decides whether a
     * next page is actually requested.
     */
    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(
            layoutManager = layoutManager,
            adapter = adapter,
            preloadThreshold = 10,
            onLoadMoreNeeded = onLoadMoreTriggered
        )
    }

    /**
     * Catches rows that scroll into view after the first layout; counts are only requested once
     * scrolling comes to rest.
     */
    private fun buildSimilarProductCountScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getSimilarProductCountIfNeeded()
                }
            }
        }
    }

    /**
     * The decoration currently attached by setupLayoutManager; null until the first setup.
     */
    private var currentItemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Starts hidden; handleRefresh shows it for non-swipe refreshes and the load listeners hide it
     * again.
     */
    private fun setupLoadingView() {
        loadingView = binding.ymncSrpLoadingView.apply {
            visibility = View.GONE
            isClickable = true // just disable the clicking from landing to the underlying items and parent.
        }
    }

    @ExperimentalCoroutinesApi
    private fun setupRecyclerViewAndAdapter() {
        // An uninitialized adapter means this is the first view of this instance: build it, apply
        // the default filters and start loading page 1.
        if (!::adapter.isInitialized) {
            emptyView.visibility = View.GONE
            adapter = PriceCompareProductAdapter(requireThemedContext())
            setupDefaultFilter()
            searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "first_display")
            handleRefresh(false)
        } else {
            // Otherwise the adapter survived from an earlier view: -1 marks an error recorded by
            // onFirstPageLoaded, 0 means no products or an unfinished first load, and any other
            // value means data is present.
            when (adapter.totalCount) {
                -1 -> {
                    displayEmptyViewForError(errorStatusCode)
                }
                0 -> if (isLoading.value == true) {
                    // The first load was cancelled with the previous view, so start it again.
                    handleRefresh(false)
                } else {
                    displayEmptyViewForNoContent()
                }
                else -> {
                    handleDataFromBack()
                }
            }
            // Restores the menu, filter bar and sticky offsets that the previous view had, since
            // no load result will arrive to set them.
            requireActivity().invalidateOptionsMenu()
            updateFilterBar()
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
        }

        // Set on every view creation, for both a new and a reused adapter.
        adapter.setOnFeebeeUrlClickListener(onFeebeeUrlClicked)

        // bind event handler to adapter so we don't have to attach listeners to individual
        // view holders one by one - instead, we drop the listeners in one place and leave ViewHolder alone.
        adapter.eventHub {
            setOnClickListener(HotProductViewHolder::class.java, onHotItemClicked)
            setOnClickListener(childOf(MNCPartnerItemViewHolder::class.java), onItemClicked)
            setOnClickListener(MNCChartDdViewHolder::class.java, onChartDdClicked)
            setOnClickListener(childOf(MNCYahooCouponDdViewHolder::class.java), onYahooCouponDdClicked)
        }
        // The layout manager is built after the adapter exists, because the span lookup and span
        // count read it.
        setupLayoutManager()
        recyclerView.adapter = adapter // assign adapter right after defining view holder
    }

    /**
     * The spinner color comes from the themed ymncLinkActive attribute.
     */
    private fun setupSwipeRefreshLayout() {
        binding.ymncSrpSwiperefresh.run {
            setOnRefreshListener { handlePullToRefresh() }
            val styledAttrs = requireThemedContext().styledAttrs
            setColorSchemeColors(styledAttrs.getColor(R.attr.ymncLinkActive))
        }
    }

    /**
     * Called after load results, so the filter bar reflects the latest searchResult; the
     * price-range bar is shown only when the result has at least one price range.
     */
    private fun updateFilterBar() {
        setupDefaultFilter()
        val trackingParams = getTrackingParams()
        binding.ymncFilterBarView.setData(
            conditionData,
            searchResult,
            MNCPartnerUiFilterSet.createDefaultFilterSet(),
            trackingParams
        )
        val priceRanges = searchResult?.priceRanges?.takeIf { it.isNotEmpty() }
        if (priceRanges != null) {
            binding.ymncPriceRangeFilterBarView.setData(conditionData, searchResult, trackingParams)
            binding.ymncPriceRangeFilterBarView.visibility = View.VISIBLE
        } else {
            binding.ymncPriceRangeFilterBarView.visibility = View.GONE
        }
    }

    /**
     * Pushes the list and the empty view down by the height of the visible bars: the filter bar
     * height, plus the price-range bar height when that bar is visible, or 0 when disabled.
     */
    fun enableStickyFilterBar(enable: Boolean) {
        var offset: Int
        if (enable) {
            offset = resources.getDimensionPixelSize(R.dimen.ymnc_filterbar_height_v2)
            val priceRangeFilterBarHeight =
                resources.getDimensionPixelSize(R.dimen.ymnc_price_range_filterbar_height)
            binding.ymncFilterBarView.visibility = View.VISIBLE
            // This reads the price-range bar's current visibility, so updateFilterBar must run
            // before this method, as it does in both load listeners.
            if (binding.ymncPriceRangeFilterBarView.visibility == View.VISIBLE) {
                offset += priceRangeFilterBarHeight
            }
        } else {
            binding.ymncFilterBarView.visibility = View.GONE
            offset = 0
        }
        val lp = binding.ymncSrpSwiperefresh.layoutParams as CoordinatorLayout.LayoutParams
        lp.setMargins(0, offset, 0, 0)
        val epLp = emptyView.layoutParams as CoordinatorLayout.LayoutParams
        epLp.setMargins(0, offset, 0, 0)
    }

    fun getDisplayMode(): MNCDisplayMode = adapter.displayMode

    /**
     * Before onCreate sets conditionData, the condition is read straight from the arguments;
     * requireNotNull throws if they lack it.
     */
    fun getSearchCondition(): MNCPartnerSearchConditionData {
        return if (::conditionData.isInitialized) {
            conditionData
        } else {
            requireNotNull(arguments?.getParcelable<MNCPartnerSearchConditionData>("arg_search_conditions"))
        }
    }

    fun getTitle(): String? {
        return getSearchCondition().keyword
    }

    /**
     * Before onCreate this returns fresh params each call without storing them.
     */
    fun getTrackingParams(): MNCTrackingParams {
        return if (::trackingParams.isInitialized) trackingParams else createTrackingParams()
    }

    /**
     * The receiver is registered while attached and removed in onDetach; getInstance resolves to
     * the same application-wide manager in both, even though the contexts passed differ.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(scrollToTopBehavior, IntentFilter("action_request_scroll_to_top"))
    }

    /**
     * Delegates the back press to the shared dispatcher and returns its handled flag.
     */
    fun onBackPressed(): Boolean {
        return BackEventDispatcher.onBackPressed()
    }

    /**
     * Runs before onGetLayoutInflater, which reads conditionData for the theme, so the condition
     * must be read here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromBackStack = false
        // A missing condition in the arguments throws at once.
        arguments?.let { args ->
            conditionData = args.getParcelable<MNCPartnerSearchConditionData>("arg_search_conditions")
                ?: throw IllegalStateException("searchConditionData is missing")
            trackingParams = createTrackingParams()
        }

        property = MonocleEnvironment.appProperty
        // A second onCreate on an instance that already has a data source keeps that source and
        // turns off i13n and telemetry logging.
        if (!::dataSource.isInitialized) {
            dataSource = PriceCompareDataSource(viewModel.viewModelScope)
        } else {
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
        }
        if (!::tracker.isInitialized) {
            tracker = PriceCompareTracker(trackingParams)
        }

        // Hints from the spec are queued here and shown one at a time by showFeatureHintIfNeeded
        // after results appear.
        conditionData.uiSpec.featureHints?.let {
            if (it.isNotEmpty()) {
                pendingFeatureHints.addAll(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_price_compare, container, false)
    }

    /**
     * The profile observer is registered in onViewCreated with the fragment as owner, and it is
     * removed only here.
     */
    override fun onDestroy() {
        UserProfileRegistry.removeObserveUserProfile(onUserProfileChanged)
        backToTopButtonOnClickListener = null
        searchItemDecorator = null
        super.onDestroy()
    }

    /**
     * Cancelling here is why a recreated view can find totalCount 0 with isLoading still true, a
     * case that setupRecyclerViewAndAdapter restarts.
     */
    override fun onDestroyView() {
        layoutManager.setEventListener(null)
        MNCFeatureHintManager.removeAll()
        cancelAllTask()
        super.onDestroyView()
    }

    /**
     * Unregisters the scroll-to-top receiver that onAttach registered.
     */
    override fun onDetach() {
        LocalBroadcastManager.getInstance(ContextRegistry.getApplicationContext())
            .unregisterReceiver(scrollToTopBehavior)
        super.onDetach()
    }

    /**
     * Of the filter bar buttons, this only handles the display-mode button.
     */
    override fun onFilterClicked(view: View, filterTitle: String) {
        if (view.id == R.id.ymnc_filter_bar_display_mode) {
            toggleDisplayMode()
        }
    }

    /**
     * Copies the confirmed filters into the current condition, redraws the bar, reloads page 1,
     * then tells the host the condition changed.
     */
    override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
        conditionData.filterSet.copyFrom(filterSet as MNCPartnerUiFilterSet)

        val trackingParams = getTrackingParams()
        binding.ymncFilterBarView.setData(
            conditionData,
            searchResult,
            MNCPartnerUiFilterSet.createDefaultFilterSet(),
            trackingParams
        )

        searchExtListener?.onDataReload(conditionData.toSearchConditionData(), "filter_changed")
        handleRefresh(false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }

    /**
     * Wraps the inflater in the Monocle theme, with any theme forced by the condition's spec, so
     * the views inflated for this fragment use that style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId))
    }

    /**
     * When the fragment comes back after onStop with results showing, it logs a screen view; an
     * empty or error view suppresses the log.
     */
    override fun onResume() {
        super.onResume()
        if (fromBackStack && !emptyView.isShown) {
            logScreenView()
        }
    }

    /**
     * Resetting screenViewLogged lets the next onResume log the screen again.
     */
    override fun onStop() {
        fromBackStack = true
        screenViewLogged = false
        super.onStop()
    }

    /**
     * The view references must be set before the setup calls, and setupLoadingView must run before
     * setupRecyclerViewAndAdapter, because a first refresh shows loadingView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = binding.ymncSrpList
        emptyView = binding.ymncSrpEmptyview
        overlayLoadingView = binding.ymncSrpOverlayLoadingView
        setupLoadingView()
        setupFilterBar()
        setupRecyclerViewAndAdapter()
        setupBackToTopButton()
        setupSwipeRefreshLayout()
        viewModel.showToastHandler = showToastHandler
        // Each similar-count result from the view model is applied on the next list frame, not
        // inside the LiveData callback.
        viewModel.updatedProduct.observe(viewLifecycleOwner) { product ->
            recyclerView.post { adapter.updateSimilarProductCount(product!!) }
        }

        // Registered with the fragment as owner, not the view lifecycle owner; onDestroy removes
        // it explicitly.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    /**
     * Queue of feature hints from the spec; only the first entry is looked at, and entries are
     * removed when shown or refused.
     */
    private var pendingFeatureHints: MutableList<MNCFeatureHintType> = mutableListOf()

    /**
     * Refused hints are dropped one per call; only PriceCompareChallenge has display logic, and
     * any other type stays queued with no action.
     */
    private fun showFeatureHintIfNeeded() {
        val feature = pendingFeatureHints.firstOrNull() ?: return
        if (!MNCFeatureHintManager.canShowFeatureHint(feature)) {
            pendingFeatureHints.remove(feature)
            return
        }

        if (feature == MNCFeatureHintType.PriceCompareChallenge) {
            // A laid-out list can take the scroll listener now; otherwise it waits for the next
            // layout change, removes that one-shot layout listener, and then adds it.
            if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
                recyclerView.addOnScrollListener(buildFeatureHintScrollListener())
            } else {
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        recyclerView.addOnScrollListener(buildFeatureHintScrollListener())
                    }
                })
            }
        }
    }

    /**
     * Shows the hint only once scrolling stops with a fully visible row of view type 1; it then
     * dequeues the hint and removes itself, so it fires once.
     */
    private fun buildFeatureHintScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val feature = pendingFeatureHints.firstOrNull() ?: return
                    if (feature == MNCFeatureHintType.PriceCompareChallenge) {
                        val begin = layoutManager.findFirstCompletelyVisibleItemPosition()
                        val end = layoutManager.findLastCompletelyVisibleItemPosition()
                        for (pos in begin..end) {
                            if (adapter.getItemViewType(pos) == 1) {
                                adapter.showFeatureHint(feature)
                                pendingFeatureHints.remove(feature)
                                recyclerView.removeOnScrollListener(this)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads page 1 for the current conditionData, for use after the caller has changed it.
     */
    fun refreshForConditionChanged() {
        handleRefresh(false)
    }

    /**
     * A user choice is always stored; a code choice is stored only if the user has not chosen yet.
     * Example: after a user picks List, a later code call with Grid leaves the spec unchanged.
     */
    fun setDisplayMode(newMode: MNCDisplayMode?, fromUser: Boolean) {
        if (newMode == null) {
            return
        }
        if (fromUser || !conditionData.uiSpec.isDisplayModeSetFromUser) {
            conditionData.uiSpec.setDisplayMode(newMode, fromUser)
        }

        // The layout is rebuilt only when the mode really changes; reassigning the adapter rebinds
        // rows with the new layout.
        if (newMode != adapter.displayMode) {
            adapter.displayMode = newMode
            // Taken from the old layout manager before it is replaced, so the new one can scroll
            // back to the same first row.
            val topPos = layoutManager.findFirstVisibleItemPosition()
            setupLayoutManager()
            setupBackToTopButton()
            recyclerView.adapter = adapter

            // try to scroll the list to the origin position.
            layoutManager.scrollToPosition(topPos)
        }

        binding.ymncFilterBarView.updateDisplayModeButton(newMode == MNCDisplayMode.List)
    }

    /**
     * The host receiving navigation and login requests; when it is null, clicks only log.
     */
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        this.searchPerformListener = listener
    }

    /**
     * Flips between List and Grid as a user choice and saves it in preferences, the fallback mode
     * used when the spec sets none.
     */
    fun toggleDisplayMode() {
        val newMode = if (adapter.displayMode == MNCDisplayMode.List) MNCDisplayMode.Grid else MNCDisplayMode.List
        setDisplayMode(newMode, true)
        PreferenceUtils.userDisplayMode = newMode
    }

    interface IMNCSearchPerformListener {
        fun notifySearchConditionChanged(condition: MNCPartnerSearchConditionData)
        fun onLoginRequired()
        fun showPriceCompareChartPage(conditionData: MNCPartnerSearchConditionData)
        fun showPriceCompareProductItemPage(product: MNCPriceCompareProduct)
        fun showPriceCompareSimilarProductsPage(conditionData: MNCPartnerSearchConditionData)
        fun showProductItemPage(product: MNCProduct)
        fun showWebPage(url: String): Boolean
    }

    /**
     * Triggered both by the back-to-top button and by the scroll-to-top broadcast; it does nothing
     * once the fragment has been collected.
     */
    class ScrollToTopBehavior(private val fragmentRef: WeakReference<MNCPriceCompareFragment>) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            scrollToTop()
        }

        fun scrollToTop() {
            val fragment = fragmentRef.get()
            fragment?.run { layoutManager.scrollToPosition(0) }
        }
    }

    companion object {

        private const val TAG = "MNCPriceCompareFragment"

        /**
         * Stores the condition under the argument key read by onCreate and getSearchCondition, and
         * turns on the options menu.
         */
        @JvmStatic
        fun newInstance(conditionData: MNCPartnerSearchConditionData): MNCPriceCompareFragment {

            val args = Bundle()
            args.putParcelable("arg_search_conditions", conditionData)
            val fragment = MNCPriceCompareFragment()
            fragment.arguments = args
            fragment.setHasOptionsMenu(true)
            return fragment
        }
    }

    /**
     * Handles the first page of a search. A failure that arrives before the fragment is STARTED and
     * a result that arrives after the view is gone are dropped, because they would touch views that
     * may already be gone. handleRefresh wraps this listener with WeakSrpDataLoadedListener.from
     * before passing it to the data source.
     */
    private val onFirstPageLoaded = object : IMNCPartnerSrpDataLoadedListener {

        // The STARTED check and the -99 test decide whether the error is shown at all.
        override fun onFailure(statusCode: Int, msg: String?) {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            // -99 marks a cancelled request
            if (statusCode == -99) {
                return
            }

            errorStatusCode = statusCode
            errorMsg = msg
            // -1 is the error mark that setupRecyclerViewAndAdapter checks to show the error view
            // again after the view is recreated.
            adapter.totalCount = -1
            isLoading.value = false
            binding.ymncSrpSwiperefresh.isRefreshing = false
            loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)

            // The menu is hidden on error and shown again by the next successful first page.
            setMenuVisibility(false)
            updateFilterBar()
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
        }

        override fun onSuccess(result: MNCPriceCompareResult?) {
            if (view == null) {
                return
            }

            if (enableTelemetry) TelemetryTracker.stopDurationEvent("search_page_first_load")

            searchResult = result
            binding.ymncSrpSwiperefresh.isRefreshing = false
            isLoading.value = false
            this@MNCPriceCompareFragment.loadingView.visibility = View.GONE

            // A null result only stops the loading indicators; the adapter keeps what it showed
            // before.
            result ?: return

            setMenuVisibility(true)
            updateFilterBar()

            // The clone stays as the baseline for this result, while conditionData keeps changing
            // with later filters and paging.
            val original = conditionData.clone()
            originalConditionData = original
            // Only main-list products are counted: a result with 3 hot products and 0 products
            // gets totalCount 0, so the list is shown but onLoadMoreTriggered never asks for page
            // 2.
            adapter.totalCount = result.products.size
            adapter.clearData()
            // Page goes from 1 to 2 here, so the first next-page request asks for page 2.
            page++

            if (result.hotProducts.isEmpty() && result.products.isEmpty()) {
                displayEmptyViewForNoContent()
            } else {
                // The spec's mode wins, with the saved user preference as fallback; this is passed
                // as a code choice, so an earlier user choice in the spec is not overwritten.
                setDisplayMode(conditionData.uiSpec.displayMode ?: PreferenceUtils.userDisplayMode, false)
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)

                emptyView.visibility = View.GONE
                // Set just before the data is bound, so its first-layout callback reports the rows
                // of this result.
                layoutManager.setEventListener(buildLayoutManagerEventListener())
                adapter.setSearchResultData(result, original, conditionData, trackingParams)

                showFeatureHintIfNeeded()
                // This calls tracker.logScreen directly, not logScreenView, so the
                // screenViewLogged flag is not set here. While stopped, onResume logs it instead.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) tracker.logScreen(conditionData)
                logItemsDisplayed(result)
            }
        }
    }

    /**
     * Ignores triggers while a load runs; with no products or no more pages it only keeps the flag
     * false, and otherwise it marks loading at once and posts the request to the next frame.
     */
    private val onLoadMoreTriggered: () -> Unit = {
        val isLoadingNow = isLoading.value ?: false
        if (!isLoadingNow) {
            if (adapter.totalCount == 0 || !canLoadMore) {
                isLoading.value = false
            } else {
                recyclerView.post { requestNextPage() }
                isLoading.value = true
            }
        }
    }

    /**
     * Listener for page 2 and later; unlike the first-page listener it does not check the
     * lifecycle or the view.
     */
    private val onLoadMoreFinished = object : IMNCPartnerSrpDataLoadedListener {

        // A failure leaves page and canLoadMore unchanged, so the next scroll trigger requests the
        // same page again.
        override fun onFailure(statusCode: Int, msg: String?) {
            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
        }

        override fun onSuccess(result: MNCPriceCompareResult?) {
            if (enableTelemetry) TelemetryTracker.stopDurationEvent("search_query_response")

            isLoading.value = false
            adapter.setLoadingMoreVisible(false)
            result ?: return

            // Exactly 20 items means a full page: page 2 returning 20 sets page 3 and keeps
            // loading, while 13 items sets canLoadMore false and paging stops.
            if (result.productCount == 20) {
                page++
                canLoadMore = true
            } else {
                canLoadMore = false
            }

            adapter.appendData(result)
            logItemsDisplayed(result)
        }
    }

    /**
     * Created once so that onViewCreated and onDestroy register and remove the same observer
     * instance.
     */
    private val onUserProfileChanged = Observer(::notifyUserProfileChanged)

    private val onEmptyViewActionClicked: (Int) -> Unit = ::handleEmptyViewAction

    /**
     * Links from the attribution view: some prefixes also report a click to the view model, then
     * the host gets first chance to open the URL.
     */
    private val onFeebeeUrlClicked = object : MNCPoweredByFeebeeView.OnUrlClickListener {
        override fun onUrlClicked(url: String) {
            if (url.startsWith("https://feebee.com.tw/?utm_source=yahoo&utm_medium=")) {
                viewModel.sendFeebeeUrlClickEvent(url)
            }

            // A true return means the host handled the URL, so no external activity is started.
            if (searchPerformListener?.showWebPage(url) == true) {
                return
            }

            // Any failure to start a viewer, such as no activity for the URL, is only printed.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Uses the enclosing HotProductViewHolder when the click came from a nested holder, else the
     * clicked holder; clicks on non-product data are ignored.
     */
    private val onHotItemClicked = OnViewHolderClickListener { (view, holder, containerHolders) ->
        val itemHolder = containerHolders.firstOrNull { it is HotProductViewHolder } ?: holder
        val itemData = itemHolder.configuration.data as? MNCProduct ?: return@OnViewHolderClickListener
        openItemPage(itemData, itemHolder.adapterPosition, view)
    }

    /**
     * Finds the partner row holder the same way; a tap on the similar-count view opens similar
     * products, and any other tap clears the challenge hint and opens the product.
     */
    private val onItemClicked = OnViewHolderClickListener { (view, holder, containerHolders) ->
        val itemHolder = containerHolders.firstOrNull { it is MNCPartnerItemViewHolder } ?: holder
        val itemData = itemHolder.configuration.data as? MNCPriceCompareProduct ?: return@OnViewHolderClickListener
        if (view.id == R.id.ymnc_srp_item_similar_product_count) {
            openSimilarProductsPage(itemData)
        } else {
            MNCFeatureHintManager.remove(MNCFeatureHintType.PriceCompareChallenge)
            openPriceCompareItemPage(itemData, itemHolder.adapterPosition, view)
        }
    }

    /**
     * Chart rows open the chart page only when their data is a price-compare product.
     */
    private val onChartDdClicked = OnViewHolderClickListener { event ->
        val product = event.holder.configuration.data as? MNCPriceCompareProduct ?: return@OnViewHolderClickListener
        openChartPage(product)
    }

    /**
     * A coupon-button tap asks a logged-out user to log in, acquires an available coupon, or else
     * opens the product; any other tap on the cell opens the product page.
     */
    @ExperimentalCoroutinesApi
    private val onYahooCouponDdClicked = OnViewHolderClickListener { (view, holder, _) ->
        val couponHolder = (holder as? MNCYahooCouponDdViewHolder) ?: return@OnViewHolderClickListener
        val product = couponHolder.configuration.data as? MNCProduct ?: return@OnViewHolderClickListener
        if (view.id == R.id.ymnc_srp_item_coupon) {
            val userProfile = MonocleEnvironment.userProfile
            // A null profile is not treated as logged out, so the tap goes on to the coupon logic.
            if (userProfile != null && !userProfile.isLoggedIn) {
                searchPerformListener?.onLoginRequired()
                return@OnViewHolderClickListener
            }

            val coupon = product.dynamicCoupon ?: return@OnViewHolderClickListener
            // The status is set to Processing before the request, so another tap while it runs
            // takes the else branch and opens the item instead of acquiring twice.
            if (coupon.status == MNCDynamicCoupon.Status.Available) {
                coupon.status = MNCDynamicCoupon.Status.Processing
                couponHolder.updateCouponStatus(coupon.status)
                // Each emitted status is applied to the coupon and holder by CouponStatusUpdater;
                // the flow runs in lifecycleScope, so it is cancelled with the fragment.
                viewModel.acquireDynamicCoupon(product.id)
                    .onEach(CouponStatusUpdater(coupon, couponHolder)::invoke)
                    .catch {
                        // Network failures show the network warning; any other error shows the
                        // try-later warning.
                        if (it is IOException) {
                            showToastHandler(string(R.string.ymnc_coupon_failed_network), MNCToastType.Warning)
                        } else {
                            showToastHandler(string(R.string.ymnc_coupon_failed_later), MNCToastType.Warning)
                        }
                    }
                    .launchIn(lifecycleScope)

                tracker.logYahooCouponDdClicked(conditionData, product, "coupon_dynamic")
            } else {
                openItemPage(product, couponHolder.adapterPosition, view)
                tracker.logYahooCouponDdClicked(conditionData, product, "coupon_goitem")
            }
        } else {
            openItemPage(product, couponHolder.adapterPosition, view)
            tracker.logYahooCouponDdClicked(conditionData, product, "item_click")
        }
    }

    /**
     * Shared with the view model; null or empty messages are skipped, so no blank toast appears.
     */
    private val showToastHandler: (String?, MNCToastType) -> Unit = { msg, type ->
        if (msg?.isNotEmpty() == true) {
            MonocleEnvironment.showToast(type, msg)
        }
    }
}
