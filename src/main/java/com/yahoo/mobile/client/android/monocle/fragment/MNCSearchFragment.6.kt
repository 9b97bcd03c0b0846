package com.yahoo.mobile.client.android.monocle.fragment

import android.util.TypedValue
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.AutoClearedValue
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCProductCompareTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import com.yahoo.mobile.client.android.monocle.view.AttributeSelectorBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import java.lang.ref.WeakReference

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {
    private var backToTopButtonOnClickListener: View.OnClickListener? = null
    internal lateinit var adapter: ProductListAdapter
    private var currentItemDecoration: RecyclerView.ItemDecoration? = null
    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
    private lateinit var dataSource: MNCSrpDataSource
    private var errorStatusCode: Int = 0
    private var fromBackStack = false
    private var productCompareTracker: IMNCProductCompareTracker? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null
    private lateinit var property: MNCAppProperty
    private var searchExtListener: IMNCSearchExtListener? = null
    private var searchItemDecorator: IMNCSearchItemDecorator? = null
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    private var similarProductsTracker: IMNCSimilarPanelTracker? = null
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()
    private var attributeSelectorBar: AttributeSelectorBar by AutoClearedValue(this)
    private var overlayLoadingView: MNCLoadingView by AutoClearedValue(this)
    private var emptyView: ComposeView by AutoClearedValue(this)
    private var loadingView: View by AutoClearedValue(this)
    /**
     * When the view is destroyed, listeners and the adapter are detached so the long-lived adapter
     * does not keep the old RecyclerView alive.
     */
    private var recyclerView: RecyclerView by AutoClearedValue<RecyclerView>(this) {
        it.clearOnScrollListeners()
        // Detach the adapter from the cleared view
        it.adapter = null
    }
    private val itemLayoutConfig = SrpItemLayoutConfig()
    private val scrollToTopBehavior = SrpScrollToTopBehavior(this)
    private var tracker: IMNCSrpTracker = object : IMNCSrpTracker {}
    private val srpLazyRequestListener = object : SrpLazyRequestListener {}

    /**
     * Only the two "modify filter" empty-view actions open the filter bar; scrolling to top first
     * makes the bar visible before it is clicked.
     */
    private val onEmptyViewAltActionClicked: (title: Int) -> Unit = { title ->
        if (title == R.string.ymnc_srp_empty_view_no_content_modify_filter
            || title == R.string.ymnc_srp_empty_contact_feature_modify_filter) {
            scrollToTop()
            filterBar.performClick()
        }
    }
    private val onCpProductsScrolled = CpProductsScrolledListener { position ->
        searchExtListener?.onCpProductsScrolled(conditionData, position)
    }
    private val onFeaturedProductsScrolled = FeaturedProductsScrolledListener { position ->
        searchExtListener?.onFeaturedProductsScrolled(conditionData, position)
    }
    private val onProductImageScrolled = ProductImageScrolledListener { position ->
        scrollToTopBehavior.notifyItemScrolled(position)
    }
    /**
     * Only the retry action asks for the comparison banner data to be reloaded; other titles are
     * ignored.
     */
    private val onCpHeaderEmptyViewActionClicked: (title: Int) -> Unit = {
        if (it == R.string.ymnc_compare_empty_view_retry) {
            searchExtListener?.onCpBannerReloadDataRequested()
        }
    }
    private val onCategoryButtonClicked = CategoryButtonClickedListener { categoryId ->
        searchExtListener?.onCpCategoryButtonClicked(categoryId)
    }
    private val onSimilarProductsEvent = SimilarProductsEventListener {
        searchExtListener?.onSimilarProductsEvent(it)
    }

    private fun openSimilarProductListDialog(product: MNCProduct, defaultExpanded: Boolean) {
        // Showing a dialog after state is saved would throw, so the request is dropped.
        if (childFragmentManager.isStateSaved) {
            return
        }
        val shouldShowCompareButton = ViewUtils.shouldShowCompareButton(
            requireThemedContext(),
            adapter.displayMode,
            conditionData,
            product
        )
        val dialog = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(MNCDisplayMode.List)
            .setDefaultExpanded(defaultExpanded)
            .setEnableSheetBackgroundTopRounded(property.isEnableSheetBackgroundTopRounded)
            .setEnableProductComparison(shouldShowCompareButton)
            .setCustomTrackingParams(trackingParams)
            .setForceThemeId(conditionData.uiSpec.forceThemeId)
            .build()
        // The reference is kept after building so the dialog can be reached later; trackers are
        // attached before show so early events are reported.
        similarProductListDialog = dialog
        similarProductsTracker?.let(dialog::addTracker)
        productCompareTracker?.let(dialog::setProductCompareTracker)
        dialog.setSearchPerformListener(onSimilarProductsEvent)
        dialog.show(childFragmentManager, "MNCSimilarProductsFragment")
    }

    private fun setupAttributeSelectorBar() {
        binding.ymncAttributeSelectorBar.apply {
            setOnFilterConfirmListener(this@MNCSearchFragment)
            visibility = View.GONE
            attributeSelectorBar = this
        }
    }

    private fun setupBackToTopButton() {
        val button = binding.ymncSrpBackTopTopButton.apply {
            // The early return leaves the button hidden with no click listener when the spec turns
            // it off.
            if (!conditionData.uiSpec.isShowBackToTopButton) {
                visibility = View.GONE
                return
            }
        }.also {
            // The listener hides the button before scrolling so it doesn't linger during the
            // scroll animation.
            backToTopButtonOnClickListener = View.OnClickListener { view ->
                it.hide()
                scrollToTopBehavior.scrollToTop()
            }
        }
        button.setOnClickListener(backToTopButtonOnClickListener)
        // The bottom margin is 16dp plus the configured gap in dp; a gap of 8 on a 2x screen gives
        // 32 + 16 = 48px. With no positive gap the layout's own margin is kept.
        if (conditionData.uiSpec.backToTopGap > 0) {
            val baseValue = getDpInt(16)
            val extraValue = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                conditionData.uiSpec.backToTopGap.toFloat(),
                resources.displayMetrics
            ).toInt()
            button.layoutParams = (button.layoutParams as CoordinatorLayout.LayoutParams).apply {
                bottomMargin = baseValue + extraValue
            }
        }
    }

    private fun setupDefaultFilter() {
        // With no filters yet, the defaults are applied; otherwise the existing filters are kept
        // and only the sort is adjusted to what the property allows.
        if (conditionData.filterSet.isEmpty()) {
            conditionData.applyDefaultFilterSet()
        } else {
            conditionData.applyAvailableSort(property)
        }
    }

    private fun setupFilterBar() {
        binding.ymncFilterBar.apply {
            setPromoButtonDelegate(promoButtonDelegate)
            setTracker(tracker)
            setFragmentManager(WeakReference(childFragmentManager))
            setOnFilterOpenListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            // Kept INVISIBLE rather than GONE so it still takes up layout space until results
            // arrive.
            visibility = View.INVISIBLE
            filterBar = this
        }
    }

    private fun setupFloatingPagination() {
        if (conditionData.uiSpec.isShowFloatPagination) {
            binding.ymncFloatingPagination.setup(recyclerView, layoutManager)
            // On return from the back stack the adapter already holds results, so the pagination
            // total is restored directly instead of waiting for a new load.
            if (fromBackStack && adapter.totalCount > 0) {
                binding.ymncFloatingPagination.totalCount = adapter.totalCount
            }
        }
    }

    private fun setupLayoutManager() {
        val displayMode = adapter.displayMode
        val spanCount = displayMode.getSpanCount()
        SrpGridLayoutManager(
            requireContext(),
            spanCount
        ).apply {
            spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
            layoutManager = this
            recyclerView.layoutManager = this
        }

        // Removing the previous decoration first keeps decorations from stacking when the layout
        // is rebuilt, e.g. after a display mode change.
        currentItemDecoration?.let(recyclerView::removeItemDecoration)
        itemLayoutConfig.createItemDecoration(spanCount).let {
            currentItemDecoration = it
            recyclerView.addItemDecoration(it)
        }
        recyclerView.apply {
            // Scroll listeners are cleared so that repeated setup never registers duplicate
            // preload or back-to-top listeners.
            clearOnScrollListeners()
            addOnScrollListener(buildPreloadScrollListener())
            if (conditionData.uiSpec.isShowBackToTopButton) {
                addOnScrollListener(buildBackToTopScrollListener())
            }
            addOnScrollListener(SrpDynamicAdsBehavior(this@MNCSearchFragment.adapter))
            SrpBackgroundBehavior(requireThemedContext()).setup(this, displayMode)
        }
    }

    private fun setupLoadingView() {
        binding.ymncSrpLoadingView.apply {
            visibility = View.GONE
            // Being clickable lets the loading view swallow taps so content beneath it cannot be
            // pressed while loading.
            isClickable = true
            loadingView = this
        }
    }

    private fun setupRecyclerViewAndAdapter() {
        // The adapter outlives the view: on first creation it is built, default filters applied
        // and data fetched; when the view is recreated (e.g. returning from the back stack) the
        // existing adapter and its data are reused instead of refetching.
        if (!::adapter.isInitialized) {
            emptyView.visibility = View.GONE
            adapter = ProductListAdapter(
                requireThemedContext(),
                property,
                dataSource,
                tracker
            )
            setupDefaultFilter()
            searchExtListener?.onDataReload(conditionData, "first_display")
            handleRefresh(false)
        } else {
            // A totalCount of -1 marks a failed load, so the error view is redrawn with the saved
            // status code rather than treating it as empty.
            if (adapter.totalCount == -1) {
                displayEmptyViewForError(errorStatusCode)
            } else if (cpBackfillProductData.isNotEmpty()) {
                handleDataFromBack()
            } else if (adapter.totalCount == 0) {
                displayEmptyViewForNoContent()
            } else {
                handleDataFromBack()
            }
            requireActivity().invalidateOptionsMenu()
            updateFilterBar()
            updateAttributeSelectorBar()
            enableStickyBars(conditionData.uiSpec.isShowFilterBar)
        }

        // Listeners are reattached on every view creation because they capture this fragment's
        // current view-bound state.
        adapter.apply {
            setCustomIntentDdPresenter(customIntentDdPresenter)
            setSearchExtListener(searchExtListener)
            setSrpRequestListener(srpLazyRequestListener)
            setSearchItemDecorator(searchItemDecorator)
            setOnCategoryButtonClickListener(onCategoryButtonClicked)
            setOnCategoryBarSwipeListener(buildCategoryBarSwipeListener())
            setMoreButtonClickListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            setOnImageScrollListener(onProductImageScrolled)
            setOnEmptyViewActionClickListener(onCpHeaderEmptyViewActionClicked)
            setOnEmptyViewAltActionClickListener(onEmptyViewAltActionClicked)
            setOnCpProductsScrollListener(onCpProductsScrolled)
            setOnFeaturedProductsScrollListener(onFeaturedProductsScrolled)
            eventHub { onAdapterEventHub() }
        }

        // The layout manager must exist before the adapter is attached, and its span lookup needs
        // the adapter's display mode, which is why the adapter is set up first.
        setupLayoutManager()
        recyclerView.adapter = adapter
    }
}
